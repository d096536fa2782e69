/*
 * One-method callback; implementations receive the index of the item left selected.
 */
package cn.com.dorrovan.hashspace.base.widget.loopview;

/**
 * 滚轮停下后回调选中的位置
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
