/*
 * Supplies the asset pager's pages in order: the rights page, the miners page and the token page.
 * The page count comes from the constructor and is independent of how many page types getItem
 * knows.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.dorrovan.hashspace.core.assets.miner.TabMinersFragment;
import cn.com.dorrovan.hashspace.core.assets.rights.TabMyRightsFragment;
import cn.com.dorrovan.hashspace.core.assets.token.TabTokenFragment;

public class AssetsViewPagerAdapter extends FragmentPagerAdapter {

  private int size;

  /**
   * Create the AssetsViewPagerAdapter Adapter.
   * @param size 适配的Fragment数量
   */
  public AssetsViewPagerAdapter(FragmentManager fm, int size) {
    super(fm);
    this.size = size;
  }

  @Override
  public Fragment getItem(int position) {
    // Positions above 1 all yield the token page; with size 3 that means only position 2.
    if (position == 0) {
      return TabMyRightsFragment.newInstance(true);
    } else if (position == 1) {
      return TabMinersFragment.newInstance(true);
    }
    return TabTokenFragment.newInstance(true);
  }

  @Override
  public int getCount() {
    return size;
  }
}
