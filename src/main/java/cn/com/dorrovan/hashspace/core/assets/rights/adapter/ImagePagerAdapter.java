/*
 * Pages through a caller-supplied list of prebuilt views. Each page object is the view itself: it
 * is added to the pager's container when instantiated and removed when destroyed.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<View> viewLists;

    public ImagePagerAdapter() {

    }

    public ImagePagerAdapter(ArrayList<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewLists.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key object, so an identity comparison is
        // enough to match a view to its page.
        return view == object;
    }


}
