// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the states the layout passes
// to its header and footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing,
    Loading
}
