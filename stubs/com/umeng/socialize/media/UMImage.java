// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): a picture to share, given as a
// bitmap, a drawable resource or a URL, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String mDescription;
    private UMImage mThumb;

    public UMImage(Context context, Bitmap bitmap) {
        mDescription = bitmap == null ? "no bitmap" : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public UMImage(Context context, int resId) {
        mDescription = "resource 0x" + Integer.toHexString(resId);
    }

    public UMImage(Context context, String url) {
        mDescription = "url " + url;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    @Override
    public String toString() {
        return "UMImage(" + mDescription + (mThumb != null && mThumb != this ? ", thumb " + mThumb : "") + ")";
    }
}
