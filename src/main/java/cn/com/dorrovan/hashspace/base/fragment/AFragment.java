/*
 * The content view is built synchronously inside BaseFragment's onCreateContentView. The
 * onCreateView(Bundle) hook calls setContentView, which inflates into mContentView using
 * mRootFrameLayout only for layout parameters. That view is returned as the fragment's content and
 * dropped in onDestroyView.
 */
package cn.com.dorrovan.hashspace.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子类在 onCreateView(Bundle) 中 setContentView 设置内容，随视图一起创建。
 */
public class AFragment extends BaseFragment {

    private View mContentView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        onCreateView(savedInstanceState);
        // Null if the subclass never called setContentView in the hook.
        return mContentView;
    }

    /**
     * 视图创建时调用，子类在这里 setContentView。
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

    protected void setContentView(int layoutResID) {
        mContentView = mInflater.inflate(layoutResID, mRootFrameLayout, false);
    }

    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, so the next view creation starts with no stale content.
        mContentView = null;
    }
}
