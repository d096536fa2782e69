// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.CaptureFragment): the QR scanner
// fragment. There is no camera here: the fragment shows the layout given by
// CodeUtils.setFragmentArgs (or an empty black view), and a run hands in what the camera would
// have decoded with handInDecodedText(text), which calls the AnalyzeCallback on the caller's thread.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback mAnalyzeCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    /**
     * Hands in a scan: a text is reported to onAnalyzeSuccess together with a QR picture of it,
     * null is reported as a code that could not be decoded (onAnalyzeFailed).
     */
    public void handInDecodedText(String text) {
        if (mAnalyzeCallback == null) {
            return;
        }
        if (text == null) {
            mAnalyzeCallback.onAnalyzeFailed();
        } else {
            Bitmap picture = CodeUtils.createImage(text, 400, 400, null);
            mAnalyzeCallback.onAnalyzeSuccess(picture, text);
        }
    }
}
