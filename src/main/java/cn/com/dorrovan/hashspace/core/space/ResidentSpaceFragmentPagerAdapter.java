/*
 * Supplies a ViewPager with one ResidentSpaceFragment per space in the MainInfo list. getCount and
 * getItem read that list, and refreshItems replaces it with a new one.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ResidentSpaceFragmentPagerAdapter  extends FragmentPagerAdapter {

    private ArrayList<Space> spaces;
    private MainInfo mainInfo;

    /**
     * mainInfo and its space list must be non-null, because getCount calls size on the list.
     */
    public ResidentSpaceFragmentPagerAdapter(FragmentManager fm,MainInfo mainInfo) {
        super(fm);
        this.mainInfo = mainInfo;
        this.spaces = mainInfo.getSpaces();
    }
    @Override
    public Fragment getItem(int position) {
        Space space = spaces.get(position);
        if(position == mainInfo.getPosition()){
            return ResidentSpaceFragment.newInstance(space);
        }
        return ResidentSpaceFragment.newInstance(space);
    }

    @Override
    public int getCount() {
        return spaces.size();
    }


    public void refreshItems(ArrayList<Space> objects) {
        spaces = objects;
        // FragmentPagerAdapter keeps the fragments it has already created, so getItem runs only
        // for positions that have no fragment yet.
        notifyDataSetChanged();
    }
}
