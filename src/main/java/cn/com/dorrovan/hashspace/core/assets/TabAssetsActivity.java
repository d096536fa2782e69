/*
 * Hosts a three-page pager of asset pages with a tab row above it, a back button and two
 * background images. initView sizes the tab masks and wires each mask to jump to its page. It also
 * fills two parallel view lists, whose enabled state the page listener flips so that only the
 * selected tab and its label are enabled. The starting page comes from an intent extra. A
 * subscription list is created in initView and unsubscribed in onDestroy.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CustomScrollViewPager;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.SizeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import rx.internal.util.SubscriptionList;

/**
 * 描述： 资产管理Activity
 */
public class TabAssetsActivity extends BaseActivity {

  /**
   * Leaves the given title view unchanged.
   */
  @Override protected void setTitleBar(TextView title) {
  }

  //放置3个Layout 用于切换资产类型
  @BindView(R.id.tab_rights_container) LinearLayout tabRights;
  @BindView(R.id.tab_miner_container) LinearLayout tabMiner;
  @BindView(R.id.tab_token_container) LinearLayout tabToken;
  //viewpager布局
  @BindView(R.id.viewpager) CustomScrollViewPager viewpager;

  //阻挡字层
  @BindView(R.id.tab_rights_mask) FrameLayout tabRightsMask;
  @BindView(R.id.tab_miner_mask) FrameLayout tabMinerMask;
  @BindView(R.id.tab_token_mask) FrameLayout tabTokenMask;
  //图片
  @BindView(R.id.iv_tab_rights) ImageView ivTabRights;
  @BindView(R.id.tv_tab_rights) TextView tvTabRights;
  @BindView(R.id.iv_tab_miner) ImageView ivTabMiner;
  @BindView(R.id.tv_tab_miner) TextView tvTabMiner;
  @BindView(R.id.iv_tab_token) ImageView ivTabToken;
  @BindView(R.id.tv_tab_token) TextView tvTabToken;

  /**
   * Parallel lists filled in initView in page order: rights, miner, token. The page listener reads
   * index i from both, so they must keep the same length and order.
   */
  private ArrayList<View> tabViews = new ArrayList<>();
  private ArrayList<View> tvViews = new ArrayList<>();
  @BindView(R.id.btn_go_back) ImageView btnGoBack;
  @BindView(R.id.bj) ImageView bj;
  @BindView(R.id.stars) ImageView stars;

  /**
   * Sizes all three tab masks alike from the screen width, so the tabs scale with the device. For
   * a width of 1080: 1080 × 0.266 = 287.28, and 287.28 × 0.32 = 91.93. The casts truncate these to
   * 287 and 91.
   */
  private void planningLayout() {
    //计算Item规划大小
    double maskWidth = SizeUtil.getScreenWidth() * 0.266;
    //图标缩放比例
    double maskHeight = maskWidth * 0.32;

    ViewGroup.LayoutParams layoutParams = tabRightsMask.getLayoutParams();
    layoutParams.height = (int) (maskHeight);
    layoutParams.width = (int) maskWidth;
    tabRightsMask.setLayoutParams(layoutParams);

    ViewGroup.LayoutParams layoutParams1 = tabMinerMask.getLayoutParams();
    layoutParams1.height = (int) (maskHeight);
    layoutParams1.width = (int) maskWidth;
    tabMinerMask.setLayoutParams(layoutParams1);

    ViewGroup.LayoutParams layoutParams2 = tabTokenMask.getLayoutParams();
    layoutParams2.height = (int) (maskHeight);
    layoutParams2.width = (int) maskWidth;
    tabTokenMask.setLayoutParams(layoutParams2);
  }

  @Override protected void initView(Bundle savedInstanceState) {
    planningLayout();
    Glide.with(this).load(R.drawable.bjstarsonly)
        .apply(new RequestOptions().centerCrop()).into(stars);

    subscriptionList = new SubscriptionList();
    tabRightsMask.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        // false switches pages without the sliding animation; onPageSelected still runs and
        // updates the tab states.
        viewpager.setCurrentItem(0, false);
      }
    });

    tabMinerMask.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        viewpager.setCurrentItem(1, false);
      }
    });

    tabTokenMask.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        viewpager.setCurrentItem(2, false);
      }
    });

    btnGoBack.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        TabAssetsActivity.this.finish();
      }
    });

    tabViews.add(tabRights);
    tabViews.add(tabMiner);
    tabViews.add(tabToken);
    // Every tab and label starts disabled; the page listener or the start-page branch below
    // enables one.
    for (int i = 0; i < tabViews.size(); i++) {
      tabViews.get(i).setEnabled(false);
    }


    tvViews.add(tvTabRights);
    tvViews.add(tvTabMiner);
    tvViews.add(tvTabToken);
    for (int i = 0; i < tvViews.size(); i++) {
      tvViews.get(i).setEnabled(false);
    }

    AssetsViewPagerAdapter assetsViewPagerAdapter =
        new AssetsViewPagerAdapter(getSupportFragmentManager(), 3);
    viewpager.setAdapter(assetsViewPagerAdapter);
    // A limit of 2 with three pages keeps every page's view attached, whichever page is current.
    viewpager.setOffscreenPageLimit(2);

    // Must be registered before the initial setCurrentItem below, so that the call's selection
    // reaches it.
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

        // Enables only the container and label at the selected index and disables the rest; the
        // icon image views are not touched here.
        for (int i = 0; i < tabViews.size(); i++) {
          View view = tabViews.get(i);
          if (i == position) {
            view.setEnabled(true);
          } else {
            view.setEnabled(false);
          }

          View tv = tvViews.get(i);
          if (i == position) {
            tv.setEnabled(true);
          } else {
            tv.setEnabled(false);
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    //获取选中的下标
    int position = getIntent().getIntExtra("NAME_ASSERT_TAB_POSITION", 0);
    // A missing extra gives 0. A value above 0 makes setCurrentItem fire onPageSelected, which
    // enables that tab, and 1 also swaps the background to bj2. Page 0 is already current, so no
    // callback fires, and the rights tab, label and icon are enabled directly.
    if (position > 0) {
      viewpager.setCurrentItem(position);
      if (position == 1) {
        setBJ(R.drawable.bj2);
      }
    } else {
      tabRights.setEnabled(true);
      tvTabRights.setEnabled(true);
      ivTabRights.setEnabled(true);
    }
  }

  /**
   * Loads the given drawable resource id into the bj view with center crop; initView calls it when
   * the miners page is the start page.
   */
  public void setBJ(int id) {
    Glide.with(this).load(id)
        .apply(new RequestOptions().centerCrop()).into(bj);
  }

  private SubscriptionList subscriptionList;

  @Override
  protected void onDestroy() {
    // Requires initView to have created the list.
    subscriptionList.unsubscribe();
    subscriptionList = null;
    mContext = null;
    super.onDestroy();
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_aseerts;
  }
}
