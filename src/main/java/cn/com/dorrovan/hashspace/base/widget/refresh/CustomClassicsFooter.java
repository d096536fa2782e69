/*
 * Load-more footer for the SmartRefreshLayout library: a centred grey label whose text follows the
 * layout's callbacks. onStateChanged and setNoMoreData each store their value and then call
 * updateText, which picks one of three strings, with no-more-data taking priority over loading.
 */
package cn.com.dorrovan.hashspace.base.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 上拉加载底部：一行居中的提示文字。REFRESH_FOOTER_ALLLOADED 是静态的，页面改了它，
 * 之后显示“全部加载完”的每个底部都用新的文字。
 */
public class CustomClassicsFooter extends LinearLayout implements RefreshFooter {

    private static final String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    private static final String REFRESH_FOOTER_LOADING = "正在加载...";
    /**
     * Public and mutable; it is read only when updateText runs, so a change shows on an existing
     * footer at its next state or flag change.
     */
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    private final TextView mTitleText;
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;

    public CustomClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 14 dp of vertical padding converted to pixels, which is 42 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#999999"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setText(REFRESH_FOOTER_PULLUP);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only the new state is kept; the old one plays no part in the text.
        mState = newState;
        updateText();
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateText();
        return true;
    }

    private void updateText() {
        // Order matters: once no-more-data is set, the loading text does not show again until
        // setNoMoreData(false).
        if (mNoMoreData) {
            mTitleText.setText(REFRESH_FOOTER_ALLLOADED);
        } else if (mState == RefreshState.Loading) {
            mTitleText.setText(REFRESH_FOOTER_LOADING);
        } else {
            mTitleText.setText(REFRESH_FOOTER_PULLUP);
        }
    }
}
