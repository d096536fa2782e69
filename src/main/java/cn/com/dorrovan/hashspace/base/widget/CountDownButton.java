package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮。start() 后按钮不可点，文字每秒显示剩余秒数（如 "60s"），倒计时结束恢复原文字。
 */
public class CountDownButton extends Button {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private CountDownTimer mTimer;
    private CharSequence mOriginalText;
    private boolean isCounting;
    /**
     * The state asked for by enableButton/disableButton. While counting the button stays
     * disabled; when the count ends it goes back to this state.
     */
    private boolean isEnableRequested;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (isCounting) {
            mTimer.cancel();
        } else {
            mOriginalText = getText();
        }
        isCounting = true;
        setButtonEnabled(false);
        // The extra half second keeps the first tick at "60s" instead of "59s".
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                finishCounting();
            }
        };
        setText((COUNT_DOWN_MILLIS / 1000) + "s");
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (isCounting) {
            finishCounting();
        }
    }

    public void enableButton() {
        isEnableRequested = true;
        // A running count keeps the button locked; it is enabled when the count ends.
        if (isCounting) {
            return;
        }
        setButtonEnabled(true);
    }

    public void disableButton() {
        isEnableRequested = false;
        setButtonEnabled(false);
    }

    private void finishCounting() {
        isCounting = false;
        mTimer = null;
        setText(TextUtils.isEmpty(mOriginalText) ? "获取验证码" : mOriginalText);
        setButtonEnabled(isEnableRequested);
    }

    private void setButtonEnabled(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks from reaching the view after it leaves the window and ends the count.
        stop();
        super.onDetachedFromWindow();
    }
}
