/*
 * Ignores clicks that arrive within maxTime milliseconds (500 by default) of the last accepted
 * click; subclasses put their action in onContinuousClick, which runs only for accepted clicks.
 */
package cn.com.dorrovan.hashspace.base.widget.dialog;

import android.view.View;

/**
 * 防重复点击
 */
public abstract class OnContinuousClickListener implements View.OnClickListener {

    private int maxTime = 500;
    private long lastClickTime;

    public OnContinuousClickListener() {
    }

    public OnContinuousClickListener(int maxTime) {
        this.maxTime = maxTime;
    }

    @Override
    public void onClick(View v) {
        if (isContinuousClick()) {
            return;
        }
        onContinuousClick(v);
    }

    /**
     * Clearing the timestamp makes the next click count as accepted.
     */
    public void reset() {
        lastClickTime = 0;
    }

    private boolean isContinuousClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Example: accepted at 1000 ms, tapped again at 1300 ms gives 300 < 500, so it is ignored
        // and the timestamp stays 1000; a zero or negative gap is accepted.
        if (0 < timeD && timeD < maxTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public abstract void onContinuousClick(View v);
}
