// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// that holds one content view (declared inside it in XML), shows its header above the content while
// refreshing and its footer below the content while loading more (or, with footer-follow, when there
// is no more data). A pull-down at the top starts a refresh, a pull-up at the end (or, with auto
// load-more, scrolling a RecyclerView to its end) starts loading more; autoRefresh() starts a
// refresh at once. It calls the listeners and tracks the state until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /** Set once setEnableLoadMore was called; then setting a load-more listener no longer enables it. */
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableScrollContentWhenLoaded = true;
    private boolean mEnableFooterFollowWhenLoadFinished = false;
    private boolean mNoMoreData = false;

    private final int mTouchSlop;
    /** How far a pull must go before it starts a refresh or a load. */
    private final int mTriggerDistance;
    private float mDownY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int mDragDirection;

    private RecyclerView mObservedRecyclerView;
    private final RecyclerView.OnScrollListener mAutoLoadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.onStateChanged(this, RefreshState.None, mState);
        }
        updateChildren();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(mNoMoreData);
            footer.onStateChanged(this, RefreshState.None, mState);
        }
        updateChildren();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        updateChildren();
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mEnableFooterFollowWhenLoadFinished = enabled;
        updateChildren();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore && listener != null) {
            mEnableLoadMore = true;
            updateChildren();
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // Marking the end while a refresh or a load runs also ends it.
        if (noMoreData && mState != RefreshState.None) {
            setState(RefreshState.None);
        }
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        updateChildren();
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // The library first animates the header into view and only then calls the refresh
        // listener. Here the state changes and the listener runs at once, inside this call. With
        // no listener, the refresh ends again before autoRefresh returns.
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            // The library ends a refresh with a short delay and a closing animation of the header.
            // This stub goes back to None at once.
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            int footerHeight = mRefreshFooter != null ? mRefreshFooter.getView().getHeight() : 0;
            // Brings the newly loaded items up into the place the footer held. This scroll is the
            // layout's own, not the person's: it runs while still loading, so it starts no load.
            View scrollable = getScrollableView();
            if (mEnableScrollContentWhenLoaded && scrollable != null && footerHeight > 0
                    && scrollable.canScrollVertically(1)) {
                scrollable.scrollBy(0, footerHeight);
            }
            setState(RefreshState.None);
        }
        return this;
    }

    private boolean startLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mNoMoreData) {
            return false;
        }
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
        return true;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
        updateChildren();
    }

    /** The header shows while refreshing; the footer while loading, or at the end with footer-follow. */
    private void updateChildren() {
        // The library keeps the header laid out above the top and the footer below the end, and
        // reveals them by moving the content. This stub only switches their visibility and stacks
        // them around the content, so the content jumps by the header's or footer's height instead
        // of sliding.
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(mState == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (mRefreshFooter != null) {
            boolean show = mState == RefreshState.Loading
                    || (mNoMoreData && mEnableLoadMore && mEnableFooterFollowWhenLoadFinished);
            mRefreshFooter.getView().setVisibility(show ? VISIBLE : GONE);
        }
        requestLayout();
    }

    // ---- children ----

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isHeaderOrFooter(child)) {
                return child;
            }
        }
        return null;
    }

    /** The view whose scrolling decides whether a pull may start: the first RecyclerView in the content, else the content. */
    private View getScrollableView() {
        View content = getContentView();
        View recyclerView = findRecyclerView(content);
        return recyclerView != null ? recyclerView : content;
    }

    private static View findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void observeRecyclerView() {
        View scrollable = getScrollableView();
        if (scrollable instanceof RecyclerView && scrollable != mObservedRecyclerView) {
            if (mObservedRecyclerView != null) {
                mObservedRecyclerView.removeOnScrollListener(mAutoLoadMoreListener);
            }
            mObservedRecyclerView = (RecyclerView) scrollable;
            mObservedRecyclerView.addOnScrollListener(mAutoLoadMoreListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        observeRecyclerView();
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int usedHeight = 0;
        View[] bars = {mRefreshHeader != null ? mRefreshHeader.getView() : null,
                mRefreshFooter != null ? mRefreshFooter.getView() : null};
        for (View bar : bars) {
            if (bar != null && bar.getVisibility() != GONE) {
                measureChildWithMargins(bar, widthMeasureSpec, 0, heightMeasureSpec, usedHeight);
                MarginLayoutParams lp = (MarginLayoutParams) bar.getLayoutParams();
                usedHeight += bar.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                maxWidth = Math.max(maxWidth, bar.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        int contentHeight = 0;
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, usedHeight);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int width = resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + usedHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View header = mRefreshHeader != null ? mRefreshHeader.getView() : null;
        if (header != null && header.getVisibility() != GONE) {
            top = layoutChild(header, left, top);
        }
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            top = layoutChild(content, left, top);
        }
        View footer = mRefreshFooter != null ? mRefreshFooter.getView() : null;
        if (footer != null && footer.getVisibility() != GONE) {
            layoutChild(footer, left, top);
        }
        observeRecyclerView();
    }

    /** Lays the child out at (left, top) and returns the top for the next child. */
    private int layoutChild(View child, int left, int top) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childLeft = left + lp.leftMargin;
        int childTop = top + lp.topMargin;
        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        return childTop + child.getMeasuredHeight() + lp.bottomMargin;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- pulling ----

    private void detectDrag(float y) {
        if (mDragDirection != 0 || mState != RefreshState.None) {
            return;
        }
        float dy = y - mDownY;
        View scrollable = getScrollableView();
        if (scrollable == null) {
            return;
        }
        if (dy > mTouchSlop && mEnableRefresh && !scrollable.canScrollVertically(-1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !scrollable.canScrollVertically(1)) {
            mDragDirection = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev.getY());
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev.getY());
                break;
            // Nothing moves while the finger drags here. The library pulls the content along with
            // the finger and tells the header or footer how far it has moved. In this stub the
            // choice is made only at release: a refresh or a load starts only if the finger ended
            // at least mTriggerDistance from where it went down.
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 1 && dy >= mTriggerDistance) {
                    autoRefresh();
                } else if (mDragDirection == -1 && -dy >= mTriggerDistance) {
                    startLoadMore();
                }
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
