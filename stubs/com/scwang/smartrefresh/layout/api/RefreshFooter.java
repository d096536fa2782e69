// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a footer the layout shows
// below its content while it loads more, or when there is no more data.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Returns true when the footer shows the "no more data" text. */
    boolean setNoMoreData(boolean noMoreData);
}
