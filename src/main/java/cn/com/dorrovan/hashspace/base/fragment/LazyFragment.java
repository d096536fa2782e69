/*
 * A FrameLayout placeholder is returned as the fragment's view at once. createViewLazy fills it
 * only once per view, either immediately or on the first visible hint after the view exists.
 * onDestroyView calls the teardown hook only if content was made, then resets every flag so the
 * next view creation starts over.
 */
package cn.com.dorrovan.hashspace.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载 fragment：参数 "intent_boolean_lazyLoad" 为 true 时，等 fragment 对用户可见
 * （setUserVisibleHint(true)）才调用 onCreateViewLazy 创建内容；否则随视图一起创建。
 * 没有参数（在布局里用 &lt;fragment&gt; 声明）时按不懒加载处理。
 */
public class LazyFragment extends BaseFragment {

    /**
     * The placeholder returned to the fragment manager. The real content is added into it later.
     */
    private FrameLayout mLazyLayout;
    private View mContentView;
    /**
     * Kept so a deferred onCreateViewLazy still receives the state given to onCreateContentView.
     */
    private Bundle mSavedInstanceState;
    private boolean isLazyLoad;
    private boolean isViewCreated = false;
    /**
     * Guards against repeated setUserVisibleHint(true) calls creating the content twice.
     */
    private boolean isLazyViewCreated = false;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        isLazyLoad = args != null && args.getBoolean("intent_boolean_lazyLoad");
        mSavedInstanceState = savedInstanceState;
        mLazyLayout = new FrameLayout(inflater.getContext());
        isViewCreated = true;
        // The content is created now if lazy loading is off, or if the hint was already true
        // before the view existed. Otherwise it waits for setUserVisibleHint.
        if (!isLazyLoad || getUserVisibleHint()) {
            createViewLazy();
        }
        return mLazyLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is only recorded by super. The check above
        // picks it up once the view is created.
        if (isVisibleToUser && isViewCreated) {
            createViewLazy();
        }
    }

    private void createViewLazy() {
        if (isLazyViewCreated) {
            return;
        }
        isLazyViewCreated = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    /**
     * 内容创建时调用，子类在这里 setContentView。
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * 已创建内容的视图销毁时调用。
     */
    protected void onDestroyViewLazy() {
    }

    @Override
    public void onDestroyView() {
        // onDestroyViewLazy runs only for views whose content was created, matching exactly one
        // onCreateViewLazy.
        if (isLazyViewCreated) {
            onDestroyViewLazy();
        }
        isViewCreated = false;
        isLazyViewCreated = false;
        mContentView = null;
        mLazyLayout = null;
        mSavedInstanceState = null;
        // Super runs after the local fields are cleared.
        super.onDestroyView();
    }

    protected void setContentView(int layoutResID) {
        // The view is inflated with mLazyLayout as parent so its layout parameters fit a
        // FrameLayout, then added by the overload below.
        setContentView(mInflater.inflate(layoutResID, mLazyLayout, false));
    }

    protected void setContentView(View view) {
        // Any earlier content is removed, so a second setContentView replaces it instead of
        // stacking.
        mLazyLayout.removeAllViews();
        mLazyLayout.addView(view);
        mContentView = view;
    }

    protected View getContentView() {
        return mContentView;
    }

    public Context getApplicationContext() {
        return application;
    }
}
