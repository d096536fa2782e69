/*
 * Pull-to-refresh header for the SmartRefreshLayout library: a centred grey label. The layout's
 * state callback switches its text between two fixed strings, so the header has no animation and
 * keeps no state of its own.
 */
package cn.com.dorrovan.hashspace.base.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 下拉刷新头部：一行居中的提示文字，刷新时显示“正在刷新...”。
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private static final String REFRESH_HEADER_PULLDOWN = "下拉刷新";
    private static final String REFRESH_HEADER_REFRESHING = "正在刷新...";

    private final TextView mTitleText;

    public CustomRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 16 dp of vertical padding converted to pixels, which is 48 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#999999"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        // The header is its own content, so the layout shows this view directly.
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every state other than Refreshing, including the end of a refresh, brings back the
        // pull-down text.
        if (newState == RefreshState.Refreshing) {
            mTitleText.setText(REFRESH_HEADER_REFRESHING);
        } else {
            mTitleText.setText(REFRESH_HEADER_PULLDOWN);
        }
    }
}
