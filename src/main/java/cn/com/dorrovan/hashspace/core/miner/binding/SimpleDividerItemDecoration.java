/*
 * Leaves a fixed-height gap below each RecyclerView item and paints a divider drawable into it.
 * getItemOffsets reserves the space and onDrawOver draws into it. Both use mDividerHeight, so the
 * drawable fills exactly the reserved strip.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.dorrovan.hashspace.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Falls back to the shape_dash_line_normal drawable when no drawable is given or the one
     * passed is null.
     */
    private Drawable mDivider;
    private int mDividerHeight;//分割线高度

    //使用默认样式的间隔线
    public SimpleDividerItemDecoration(Context context, int dividerHeight) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.shape_dash_line_normal);
        mDividerHeight = dividerHeight;
    }

    //自行设置间隔线样式，为空时使用默认样式
    public SimpleDividerItemDecoration(Context context, Drawable divider, int dividerHeight) {
        if (divider == null) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.shape_dash_line_normal);
        } else {
            mDivider = divider;
        }
        mDividerHeight = dividerHeight;
    }

    //在每个条目下方预留间隔
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces any offset set by the super call and gives space only at the bottom. For
        // example, a height of 2 adds 2 px under every item, including the last one.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin. A child bottom of 200 with
            // margin 8 and height 2 gives bounds 208 to 210, spanning the parent's width inside
            // its padding. Only children currently attached to the parent get a divider.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + mDividerHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
