/*
 * A banner strip of SpaceNotice items that keeps the inherited currentIndex in step with
 * horizontal scrolling and calls refreshIndicator only when that index actually changes.
 * mLayoutManager, bannerSize and currentIndex come from RecyclerViewBannerBase. This subclass
 * supplies an RvBannerLayoutManager and a NormalRecyclerAdapter built from the notice list and the
 * click listener.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dorrovan.hashspace.base.widget.recyclerbanner.RecyclerViewBannerBase;
import cn.com.dorrovan.hashspace.base.widget.recyclerbanner.RvBannerLayoutManager;

import java.util.List;

public class RecyclerViewBannerNormal extends RecyclerViewBannerBase<LinearLayoutManager,NormalRecyclerAdapter> {

    public RecyclerViewBannerNormal(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBannerNormal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {

        // With fewer than two items, scrolling never changes the index.
        if(bannerSize < 2){
            return;
        }
        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        View firstView = mLayoutManager.findViewByPosition(firstVisiblePosition);
        float width = getWidth();
        // A zero width would make the ratio below meaningless, and a null first view leaves
        // nothing to measure.
        if(width == 0 || firstView == null){
            return;
        }
        // radio is the share of the banner width still covered by the first visible item's right
        // edge. With width 1000, an edge at 850 gives 0.85 and keeps that item current, and an
        // edge at 150 gives 0.15 and moves to the next item. Any value from 0.2 to 0.8 changes
        // nothing.
        double radio = firstView.getRight() / width;
        if(radio > 0.8){
            if(currentIndex != firstVisiblePosition){
                currentIndex = firstVisiblePosition;
                refreshIndicator();
            }
        }else if(radio < 0.2){
            if(currentIndex != firstVisiblePosition+1){
                currentIndex = firstVisiblePosition+1;
                refreshIndicator();
            }
        }
    }

    @Override
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Once exactly one item fills the view and it differs from currentIndex, that item becomes
        // current; this catches scrolls that ended without crossing either ratio threshold.
        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
        if(currentIndex != firstVisiblePosition){
            if(firstVisiblePosition == lastVisiblePosition){
                currentIndex = firstVisiblePosition;
                refreshIndicator();
            }
        }
    }

    @Override
    protected RvBannerLayoutManager getLayoutManager(Context context, int orientation) {
        return new RvBannerLayoutManager(context,orientation,false);
    }

    @Override
    protected NormalRecyclerAdapter getAdapter(Context context, List<SpaceNotice> urls, OnBannerItemClickListener itemClickListener) {
        return new NormalRecyclerAdapter(context, urls,itemClickListener);
    }

}
