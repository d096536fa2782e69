/*
 * RecyclerView that caches the visible item range from a LinearLayoutManager while scrolling and,
 * once scrolling stops with the last item showing, calls onBottom. The bottom check reads the
 * position that onScrolled cached. With any other layout manager only an error is logged, and the
 * cached position keeps its old value.
 */
package cn.com.dorrovan.hashspace.base.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class CustomRecyclerView extends RecyclerView {
    private OnActionListener mActionListener;

    private boolean canLoadMore = true;

    private boolean canRefresh = true;

    private boolean isLoadingMore;

    private int firstVisibleItem = 0;

    private int lastVisibleItem = 0;

    private int lastVisibleItemPosition;

    private int visibleCount = 0;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    public interface OnActionListener {
        void onLoadMore();

        void onRefresh();
    }

    @Override
    public void onScrolled(final int dx, final int dy) {
        super.onScrolled(dx, dy);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            // Cached for onScrollStateChanged. LinearLayoutManager returns -1 here when nothing is
            // visible.
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // This is the difference of indices, one less than the number of visible rows: first 3
            // and last 7 give 4.
            visibleCount = lastVisibleItem - firstVisibleItem;
        } else {
            Log.e(CustomRecyclerView.class.getSimpleName(), "The EPocketRecyclerView only support " +
                    "LinearLayoutManager");
        }
    }

    @Override
    public void onScrollStateChanged(final int state) {
        super.onScrollStateChanged(state);
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        final int visibleItemCount = layoutManager.getChildCount();
        final int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0) {
            // Idle with 20 items and last visible index 19 (19 >= 19 - 0) fires onBottom. The
            // visibleItemCount guard skips the check when no children are laid out.
            if (state == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItemPosition >= totalItemCount - 1) {
                onBottom();
            }
        }

    }


    /**
     * Empty here, so reaching the bottom does nothing unless a subclass overrides it.
     */
    public void onBottom() {
    }
}
