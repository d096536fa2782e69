/*
 * RecyclerView that pairs with an EPocketSwipeRefreshLayout for pull-to-refresh and repeats
 * CustomRecyclerView's scroll-to-bottom detection. setOnActionListener finds the parent refresh
 * layout or wraps itself in a new one, then routes the pull gesture to OnActionListener.onRefresh.
 * finishRefreshing and showRefreshing drive the spinner through a weak reference. disableRefresh
 * and enableHomeProgressOffset only take effect if called before setOnActionListener.
 */
package cn.com.dorrovan.hashspace.base.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 配合{@link EPocketSwipeRefreshLayout}使用，
 * 集成在{@link #setOnActionListener(OnActionListener)}中
 * 回调{@link OnActionListener#onRefresh()}方法
 * 完成刷新效果的回调。
 */
public class EPocketRecyclerView extends RecyclerView {
    private OnActionListener mActionListener;

    private boolean canLoadMore = true;

    private boolean canRefresh = true;

    private boolean isHomeProgressOffset;

    private boolean isLoadingMore;

    private int firstVisibleItem = 0;

    private int lastVisibleItem = 0;

    private int lastVisibleItemPosition;

    private int visibleCount = 0;

    /**
     * Stays null until initRefreshLayout runs while a parent is present.
     */
    private WeakReference<EPocketSwipeRefreshLayout> mRefreshLayout;

    public EPocketRecyclerView(Context context) {
        super(context);
    }

    public EPocketRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPocketRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnActionListener(OnActionListener listener) {
        mActionListener = listener;
        // With refresh disabled, the listener is stored but no refresh layout is created or wired.
        if (!canRefresh) {
            return;
        }
        // Call this only once the view has a parent; initRefreshLayout leaves mRefreshLayout unset
        // when getParent() is null.
        if (mRefreshLayout == null || mRefreshLayout.get() == null) {
            initRefreshLayout();
        }
        mRefreshLayout.get().setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener is read when the pull happens, so a null listener makes the gesture
                // a no-op.
                if (mActionListener == null) {
                    return;
                }
                mActionListener.onRefresh();
            }
        });
    }

    public interface OnActionListener {
        void onLoadMore();

        void onRefresh();
    }

    public void finishRefreshing() {
        // Expects the refresh layout set up by setOnActionListener.
        mRefreshLayout.get().setRefreshing(false);
    }

    public void finishLoadingMore() {
        // Acts only when loading more is allowed and a load is marked in progress. The flag is
        // cleared first, so a repeated call returns early.
        if (!canLoadMore || !isLoadingMore) {
            return;
        }
        isLoadingMore = false;
        // Requires a MultiTypeAdapter; the Footer is removed from the list that getItems returns.
        MultiTypeAdapter adapter = (MultiTypeAdapter) getAdapter();
        List list = adapter.getItems();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // With 11 items the last index is 10; if that item is a Footer, it is removed and only
        // position 10 is notified.
        int lastPosition = list.size() - 1;
        Object firstObject = list.get(lastPosition);
        if (firstObject instanceof Footer) {
            list.remove(lastPosition);
            adapter.notifyItemRemoved(lastPosition);
        }
    }

    public void showRefreshing() {
        // No-op until the refresh layout exists.
        if (mRefreshLayout != null && mRefreshLayout.get() != null) {
            mRefreshLayout.get().setRefreshing(true);
        }
    }

    /**
     * 初始化{@link EPocketSwipeRefreshLayout}
     */
    private void initRefreshLayout() {
        if (getParent() == null) {
            return;
        }
        // 1. parent可能直接是EPocketSwipeRefreshLayout，直接拿过来初始化
        if (getParent() instanceof EPocketSwipeRefreshLayout) {
            mRefreshLayout = new WeakReference<>(((EPocketSwipeRefreshLayout) getParent()));
            return;
        }
        // 2. parent不是一个容器则抛出 RuntimeException
        if (getParent() instanceof ViewGroup) {
            EPocketSwipeRefreshLayout refreshLayout = new EPocketSwipeRefreshLayout(getContext());
            refreshLayout.setColorSchemeResources(R.color.black);
            if (isHomeProgressOffset) {
                // Places the spinner's start at 240dp and its end 50 px further down.
                refreshLayout.setProgressViewOffset(false,
                        AppUtils.dip2px(getContext(), 240),
                        AppUtils.dip2px(getContext(), 240) + 50);
            }
            refreshLayout.setDistanceToTriggerSync(192);//改这个距离可以调整刷新的距离
            // Copying the params lets the wrapper occupy the space the list had in the parent.
            if (getLayoutParams() != null) {
                refreshLayout.setLayoutParams(getLayoutParams());
            }
            ViewGroup parent = (ViewGroup) getParent();
            // 3. 在parent中用SwipeRefreshLayout替换自身，并把自身放入SwipeRefreshLayout中
            for (int i = 0; i < parent.getChildCount(); i++) {
                // Removing this at i and inserting the wrapper at i keeps sibling order.
                // Afterwards index i holds the wrapper, so the loop cannot match again.
                if (parent.getChildAt(i) == this) {
                    parent.removeViewAt(i);
                    refreshLayout.addView(this);
                    parent.addView(refreshLayout, i);
                }
            }
            mRefreshLayout = new WeakReference<>(refreshLayout);
        } else {
            throw new RuntimeException("You must attach this RecyclerView to a ViewGroup!!");
        }
    }

    @Override
    public void onScrolled(final int dx, final int dy) {
        super.onScrolled(dx, dy);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // This is the index span, e.g. first 3 and last 7 give 4.
            visibleCount = lastVisibleItem - firstVisibleItem;
        } else {
            Log.e(EPocketRecyclerView.class.getSimpleName(), "The EPocketRecyclerView only support " +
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
            if (state == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItemPosition >= totalItemCount - 1) {
                onBottom();
            }
        }
        // Runs on every idle state while Wi-Fi is connected, whether or not the bottom was
        // reached.
        if (state == RecyclerView.SCROLL_STATE_IDLE && NetUtils.isWifiConnected(App.getInstance())) {
            autoPlayVideo(VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
        }

    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    public void onBottom() {
    }

    public void enableLoadingMore() {
        canLoadMore = true;
    }

    public void disableLoadingMore() {
        canLoadMore = false;
    }

    public void enableRefresh() {
        canRefresh = true;
    }

    /**
     * canRefresh is read only in setOnActionListener, so disabling it afterwards leaves an
     * installed refresh listener working.
     */
    public void disableRefresh() {
        canRefresh = false;
    }

    public void enableHomeProgressOffset() {
        // Read only when initRefreshLayout builds a new wrapper, not when the parent already is an
        // EPocketSwipeRefreshLayout.
        this.isHomeProgressOffset = true;
    }

    //pause Audio
    private void autoPauseAudio() {
    }

    //auto start to play Video
    private void autoPlayVideo(VideoTagEnum videoEnum) {
    }

    /**
     * Tag passed to autoPlayVideo; onScrollStateChanged passes only TAG_AUTO_PLAY_VIDEO.
     */
    private enum VideoTagEnum {
        TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO
    }
}
