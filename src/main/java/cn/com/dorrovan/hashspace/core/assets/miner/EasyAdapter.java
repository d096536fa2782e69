/*
 * A base RecyclerView adapter that adds single selection: one remembered position, shown through
 * each item view's selected state. onBindViewHolder sets that state and a click handler, then
 * hands off to the subclass's whenBindViewHolder. A click goes through setSelected, which rebinds
 * the old and new rows and tells the listener. Nothing can be selected until
 * setSelectMode(SINGLE_SELECT) is called.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可选中的 RecyclerView 适配器。单选模式下点击条目即选中它（之前选中的取消），
 * 并回调 {@link OnItemSingleSelectListener}。绑定前条目 View 的 selected 状态已按选中情况设置好，
 * 子类在 {@link #whenBindViewHolder} 里读 itemView.isSelected() 即可。
 */
public abstract class EasyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum SelectMode {
        SINGLE_SELECT
    }

    public interface OnItemSingleSelectListener {
        void onSelected(int position, boolean newState);
    }

    private SelectMode mSelectMode;
    private OnItemSingleSelectListener mOnItemSingleSelectListener;
    /**
     * The first item starts selected.
     */
    private int mSingleSelected = 0;

    public abstract void whenBindViewHolder(VH holder, int position);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // With no mode set the comparison fails, so no row shows as selected even though position
        // 0 is remembered.
        holder.itemView.setSelected(mSelectMode == SelectMode.SINGLE_SELECT && position == mSingleSelected);
        // Set before whenBindViewHolder, so an item that needs its own click action can replace it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because rows may have moved since binding; a row being
                // removed reports NO_POSITION and the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelected(adapterPosition);
            }
        });
        whenBindViewHolder(holder, position);
    }

    public void setSelectMode(SelectMode selectMode) {
        mSelectMode = selectMode;
        // Rebinds every row, so the selected state appears or clears at once.
        notifyDataSetChanged();
    }

    public void setOnItemSingleSelectListener(OnItemSingleSelectListener listener) {
        mOnItemSingleSelectListener = listener;
    }

    /**
     * @return 单选模式下选中的位置
     */
    public int getSingleSelected() {
        return mSingleSelected;
    }

    /**
     * 选中 position 并回调监听。没有设置单选模式时不做任何事。
     */
    public void setSelected(int position) {
        if (mSelectMode != SelectMode.SINGLE_SELECT) {
            return;
        }
        // Out-of-range positions are ignored, and when the list is empty every position is.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int old = mSingleSelected;
        mSingleSelected = position;
        // Only the two changed rows rebind; clicking the row that is already selected rebinds
        // nothing but still calls the listener.
        if (old != position) {
            // The old position can lie past the end after items are removed, so it is notified
            // only while it is still in range.
            if (old >= 0 && old < getItemCount()) {
                notifyItemChanged(old);
            }
            notifyItemChanged(position);
        }
        if (mOnItemSingleSelectListener != null) {
            // newState is always true here; a deselection is never reported.
            mOnItemSingleSelectListener.onSelected(position, true);
        }
    }
}
