/*
 * Shows pages in a horizontal RecyclerView that snaps one page at a time with PagerSnapHelper and
 * reports the page it settles on. onScrolled adds every dx into transX. When scrolling goes idle,
 * transX divided by the screen width is passed to PageScrollListener. bind decides whether the
 * user may swipe, setCurrentPosition unlocks scrolling for programmatic moves, and the idle
 * handler then restores bind's setting.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.com.dorrovan.hashspace.utils.SizeUtil;

public class RvPagerView extends RecyclerView {
    private final RvPageViewLayoutManager rvPageViewLayoutManager;
    private final PagerSnapHelper mSnapHelper;
    private int transX; //记过水平方向的偏移量
    private int screenW; //屏幕宽度

    public RvPagerView(Context context) {
        this(context, null);
    }

    public RvPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RvPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rvPageViewLayoutManager = new RvPageViewLayoutManager(context) {
            @Override
            protected int getExtraLayoutSpace(State state) {
                // Lays out 300 extra pixels beyond the visible area so neighbouring pages are
                // ready before they slide in.
                return 300;
            }
        };
        rvPageViewLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(rvPageViewLayoutManager);
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(this);
        init();
    }

    public PagerSnapHelper getSnapHelper() {
        return mSnapHelper;
    }

    private void init() {
        screenW = SizeUtil.getScreenWidth();
    }

    public void setCurrentPosition(int currentPosition) {
        // Horizontal scrolling is enabled first because a smooth scroll cannot move a layout
        // manager that refuses horizontal scrolling. The listener added by bind puts the flag back
        // once the scroll stops.
        rvPageViewLayoutManager.setmCanVerticalScroll(true);
        smoothScrollToPosition(currentPosition);
    }


    public void bind(boolean isCanVerticalScroll) {
        // Each call adds another listener, so calling bind twice reports each settled page twice.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState ==0 表示滑动停止了
                if (newState == SCROLL_STATE_IDLE) {
                    // This assumes every page is as wide as the screen. Integer division rounds
                    // down, so with screenW 1080 a transX of 2160 gives page 2 and 2000 gives page
                    // 1.
                    int currentPosition = transX / screenW;
                    rvPageViewLayoutManager.setmCanVerticalScroll(isCanVerticalScroll);
                    if (pageScrollListener != null) {
                        pageScrollListener.onPageSelected(currentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                transX += dx;
            }
        });
        rvPageViewLayoutManager.setmCanVerticalScroll(isCanVerticalScroll);
    }


    private PageScrollListener pageScrollListener;

    public void setPageScrollListener(PageScrollListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }

    public interface PageScrollListener {
        void onPageSelected(int position);
    }

}
