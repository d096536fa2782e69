/*
 * A subclass of SwipeRefreshLayout with no behaviour of its own; both constructors pass straight
 * to the parent, which gives the refresh wrapper its own type.
 */
package cn.com.dorrovan.hashspace.base.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * {@link EPocketRecyclerView} 的下拉刷新外壳，EPocketRecyclerView 会在需要时自己包一层。
 */
public class EPocketSwipeRefreshLayout extends SwipeRefreshLayout {

    public EPocketSwipeRefreshLayout(Context context) {
        super(context);
    }

    public EPocketSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
