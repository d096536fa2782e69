/*
 * Gates horizontal scrolling behind a flag that starts false, so the list cannot scroll sideways
 * until setmCanVerticalScroll(true) is called. Despite its name, that setter controls only this
 * horizontal check.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class RvPageViewLayoutManager extends LinearLayoutManager {
    private boolean mCanHorizontallyScroll;

    public RvPageViewLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mCanHorizontallyScroll ? true : false;
    }

    public void setmCanVerticalScroll(boolean isCanScroll) {
        this.mCanHorizontallyScroll = isCanScroll;
    }
}
