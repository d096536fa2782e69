// Stand-in for AvatarStudio (com.wyp.avatarstudio.AvatarStudio): picks an avatar from the camera
// or the gallery and crops it. There is no camera or gallery here: a run hands in the picture the
// user would pick with AvatarStudio.setPicture(file); show() then hands it to the callback at once
// (cropped to the aspect and output size when needCrop is set). With no picture handed in, show()
// only logs, as if the user cancelled.
package com.wyp.avatarstudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AvatarStudio {

    private static volatile File sPicture;

    private AvatarStudio() {
    }

    /** Hands in the picture that the next show() returns; null takes it back. */
    public static void setPicture(File picture) {
        sPicture = picture;
    }

    public interface CallBack {

        void callback(String uri);
    }

    public static class Builder {

        private final FragmentActivity mActivity;
        private boolean mNeedCrop;
        private int mAspectX = 1;
        private int mAspectY = 1;
        private int mOutputX;
        private int mOutputY;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder needCrop(boolean needCrop) {
            mNeedCrop = needCrop;
            return this;
        }

        public Builder setTextColor(int color) {
            return this;
        }

        public Builder dimEnabled(boolean dimEnabled) {
            return this;
        }

        public Builder setAspect(int aspectX, int aspectY) {
            mAspectX = aspectX;
            mAspectY = aspectY;
            return this;
        }

        public Builder setOutput(int outputX, int outputY) {
            mOutputX = outputX;
            mOutputY = outputY;
            return this;
        }

        /** Texts of the camera, gallery and cancel choices; there is no chooser to show them on. */
        public Builder setText(String camera, String gallery, String cancel) {
            return this;
        }

        public void show(CallBack callBack) {
            File picture = sPicture;
            if (picture == null) {
                Log.i("AvatarStudio", "no camera or gallery here and no picture handed in");
                return;
            }
            File result = mNeedCrop ? crop(picture) : picture;
            callBack.callback(result.getAbsolutePath());
        }

        /** Cuts the largest centred part of the given aspect and scales it to the output size. */
        private File crop(File picture) {
            Bitmap source = BitmapFactory.decodeFile(picture.getAbsolutePath());
            if (source == null || mAspectX <= 0 || mAspectY <= 0) {
                return picture;
            }
            int w = source.getWidth();
            int h = source.getHeight();
            int cropW = w;
            int cropH = w * mAspectY / mAspectX;
            if (cropH > h) {
                cropH = h;
                cropW = h * mAspectX / mAspectY;
            }
            int outW = mOutputX > 0 ? mOutputX : cropW;
            int outH = mOutputY > 0 ? mOutputY : cropH;
            Bitmap cut = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            Bitmap out = Bitmap.createScaledBitmap(cut, outW, outH, true);
            Context context = mActivity.getApplicationContext();
            File file = new File(context.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            try {
                OutputStream stream = new FileOutputStream(file);
                try {
                    out.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } finally {
                    stream.close();
                }
                return file;
            } catch (IOException e) {
                Log.w("AvatarStudio", "cannot write " + file, e);
                return picture;
            }
        }
    }
}
