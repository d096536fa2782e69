/*
 * Base fragment that wraps each subclass's content view inside a shared FrameLayout root and
 * releases per-view state when that view is torn down. onCreateView inflates the root, gets the
 * content from the subclass through onCreateContentView and attaches it. onDestroyView drops both
 * view references and unsubscribes any RxJava subscriptions collected in subscriptionList. Both
 * toast helpers do nothing while the fragment has no activity.
 */
package cn.com.dorrovan.hashspace.base.fragment;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import java.lang.reflect.Field;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {


    protected LayoutInflater mInflater;
    protected FrameLayout mRootFrameLayout;
    protected Application application;
    private View mContentView;
    /**
     * Stays null unless a subclass creates it; onDestroyView unsubscribes and clears it, so a
     * subclass needs a new instance for each view lifecycle.
     */
    protected CompositeSubscription subscriptionList;

    public BaseFragment() {
        application = App.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflating with a null parent drops the layout parameters of the root element, which is
        // why full-size params are set explicitly below; the cast needs the layout's root to be a
        // FrameLayout.
        mRootFrameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_base, null);
        mContentView = onCreateContentView(inflater, container, savedInstanceState);
        mRootFrameLayout.addView(mContentView);
        mRootFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRootFrameLayout;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
        mRootFrameLayout = null;
        if (subscriptionList != null) {
            subscriptionList.unsubscribe();
            // Clearing the field matters because an unsubscribed CompositeSubscription immediately
            // unsubscribes anything added to it later.
            subscriptionList = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns without a toast when detached, and for this text version also when the text is null
     * or empty.
     */
    public void showToast(String text) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.showToast(getActivity(), text, Toast.LENGTH_SHORT);
    }

    public void showToast(@StringRes int msgId) {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showToast(getActivity(), msgId, Toast.LENGTH_SHORT);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the private child fragment manager via reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
