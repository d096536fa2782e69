/*
 * Minimal lazy fragment whose content is an empty TextView, created with a lazy-load flag stored
 * in its arguments.
 */
package cn.com.dorrovan.hashspace.base.fragment;

import android.os.Bundle;
import android.widget.TextView;

public class PlaceholderFragment extends LazyFragment {

    public static PlaceholderFragment newInstance(boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The TextView gets no text, so the page shows nothing.
        TextView textView = new TextView(getContext());
        setContentView(textView);
    }
}
