/*
 * EditText that logs when the back key is released before the input method handles it, then still
 * runs the default pre-IME handling.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

public class CustomEditTextView extends AppCompatEditText
{
    public CustomEditTextView(Context context)
    {
        super(context);
    }
    public CustomEditTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            Log.i("CustomEditTextView","键盘向下 ");
            // Back key released: let the default handling run but do not consume the event
            super.onKeyPreIme(keyCode, event);
            return false;
        }
        // Every other key, and the back key's press, gets the superclass result unchanged.
        return super.onKeyPreIme(keyCode, event);
    }
}
