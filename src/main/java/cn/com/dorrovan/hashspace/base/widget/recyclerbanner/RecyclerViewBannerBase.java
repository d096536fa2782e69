/*
 * An abstract horizontal banner built on a RecyclerView with page snapping; subclasses supply the
 * layout manager, the adapter and the scroll hooks. initBannerView loads the list, jumps to a far
 * position that maps to the first item and reports it. Auto play runs playTask on a main-thread
 * Handler, moving currentIndex on by one every four seconds. setPlaying is the single gate that
 * cancels and reposts that task, and touches, attach and detach pause or resume play through it.
 */
package cn.com.dorrovan.hashspace.base.widget.recyclerbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.dorrovan.hashspace.core.space.notice.SpaceNotice;

import java.util.List;

/**
 * RecyclerView 做的轮播：一次显示一项，可以拖动翻页，自动播放时每隔几秒翻到下一项。
 * 适配器的条目数是无限的，真实位置是 currentIndex % bannerSize。
 *
 * @param <L> 布局管理器
 * @param <A> 适配器
 */
public abstract class RecyclerViewBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter<?>>
        extends FrameLayout {

    /**
     * Time each item stays before the next one scrolls in.
     */
    private static final long AUTO_PLAY_DURATION = 4000;

    /**
     * Created in the constructor and kept for the view's life; subclasses can read these in their
     * scroll hooks.
     */
    protected RecyclerView mRecyclerView;
    protected L mLayoutManager;
    protected A adapter;
    /**
     * Number of real items.
     */
    protected int bannerSize;
    /**
     * Adapter position of the item shown.
     */
    protected int currentIndex;

    private OnBannerItemChangeListener onBannerItemChangeListener;
    /**
     * isAutoPlaying holds the caller's choice; isPlaying says whether a play task is actually
     * scheduled.
     */
    private boolean isAutoPlaying;
    private boolean isPlaying;
    /**
     * Bound to the main looper, so playTask always runs on the UI thread, where the RecyclerView
     * can be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // Guards against a task that was already running when play stopped, and against lists
            // too short to cycle.
            if (!isPlaying || bannerSize < 2) {
                return;
            }
            // In this class only auto play and initBannerView move currentIndex; the scroll hooks
            // are where a subclass can follow a drag.
            currentIndex++;
            mRecyclerView.smoothScrollToPosition(currentIndex);
            // The listener hears about the new item when the smooth scroll begins, not when it
            // lands.
            refreshIndicator();
            mHandler.postDelayed(this, AUTO_PLAY_DURATION);
        }
    };

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnBannerItemChangeListener {
        /**
         * @param position  真实位置，从 0 开始
         * @param realCount 真实条目数
         */
        void onItemChange(int position, int realCount);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        // The subclass factory runs from this superclass constructor, before the subclass's own
        // fields are initialised, so it should rely only on its arguments.
        mLayoutManager = getLayoutManager(context, RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snapping leaves exactly one item in view after a drag.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        // Forwarding to the abstract hooks lets each subclass track scrolling without owning the
        // listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onBannerScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onBannerScrollStateChanged(recyclerView, newState);
            }
        });
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract void onBannerScrolled(RecyclerView recyclerView, int dx, int dy);

    protected abstract void onBannerScrollStateChanged(RecyclerView recyclerView, int newState);

    protected abstract L getLayoutManager(Context context, int orientation);

    protected abstract A getAdapter(Context context, List<SpaceNotice> list,
                                    OnBannerItemClickListener onBannerItemClickListener);

    /**
     * 设置数据，从第一项开始显示
     */
    public void initBannerView(List<SpaceNotice> list, OnBannerItemClickListener onBannerItemClickListener,
                               OnBannerItemChangeListener onBannerItemChangeListener) {
        // Stops any running play before the adapter changes, so no tick scrolls an old list.
        setPlaying(false);
        this.onBannerItemChangeListener = onBannerItemChangeListener;
        // A null list counts as empty: nothing is reported and play never starts.
        bannerSize = list == null ? 0 : list.size();
        adapter = getAdapter(getContext(), list, onBannerItemClickListener);
        mRecyclerView.setAdapter(adapter);
        // With several items the banner starts far from position 0 so it can also be dragged
        // backwards; the start is a multiple of the size, so it shows the first item.
        if (bannerSize > 1) {
            // For 3 items, Integer.MAX_VALUE / 2 is 1073741823, which divides exactly by 3, so
            // currentIndex is 1073741823 and 1073741823 % 3 is 0; for 4 items it is 1073741820.
            currentIndex = (Integer.MAX_VALUE / 2) / bannerSize * bannerSize;
        } else {
            currentIndex = 0;
        }
        // Jumps without animation, so the far position is reached at once.
        mRecyclerView.scrollToPosition(currentIndex);
        refreshIndicator();
        // Play starts only if setAutoPlaying(true) was called earlier, because setPlaying checks
        // that flag.
        setPlaying(true);
    }

    /**
     * 是否自动播放（少于两项时不播放）
     */
    public void setAutoPlaying(boolean isAutoPlaying) {
        // Set before setPlaying, which reads it; calling this before initBannerView only records
        // the choice, since bannerSize is still 0.
        this.isAutoPlaying = isAutoPlaying;
        setPlaying(isAutoPlaying);
    }

    /**
     * Tells the change listener which real item is shown.
     */
    protected void refreshIndicator() {
        if (bannerSize > 0 && onBannerItemChangeListener != null) {
            // Maps the huge adapter position back to a real one; for example, 1073741824 % 3 gives
            // 1.
            onBannerItemChangeListener.onItemChange(currentIndex % bannerSize, bannerSize);
        }
    }

    private void setPlaying(boolean playing) {
        // Every call cancels the pending task first, so each resume waits a full four seconds and
        // two calls never queue two tasks.
        mHandler.removeCallbacks(playTask);
        // All three must hold: a request to play, auto play switched on, and at least two items.
        isPlaying = playing && isAutoPlaying && bannerSize > 1;
        if (isPlaying) {
            mHandler.postDelayed(playTask, AUTO_PLAY_DURATION);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto play pauses while the finger is down and picks up again when it lifts.
        switch (ev.getActionMasked()) {
            // This runs before any child sees the event, so the pause applies even when the
            // RecyclerView consumes the drag.
            case MotionEvent.ACTION_DOWN:
                setPlaying(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPlaying(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if auto play is on and there are enough items to cycle.
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps the Handler from holding a task for a view that is off screen.
        setPlaying(false);
        super.onDetachedFromWindow();
    }
}
