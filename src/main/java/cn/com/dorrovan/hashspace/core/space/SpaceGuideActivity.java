/*
 * Shows the entry screen for the space: it loads a star background and an enter button through
 * Glide, plays an APNG asset, and keeps four number views re-animating on a two-second loop driven
 * by one Handler. Taps go through onViewClicked to the settings screen, the cosmos screen, or a QR
 * scanner gated on location and camera permissions through EasyPermissions. A local broadcast
 * receiver registered in initView waits for a device-bind success and then opens MainActivity with
 * the received MainInfo. onDestroy undoes what initView set up, removing the four callbacks,
 * unregistering the receiver and unsubscribing the list, so the two methods must be changed
 * together.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.anim.NumberAnimTextView;
import cn.com.dorrovan.hashspace.core.account.SettingActivity;
import cn.com.dorrovan.hashspace.core.space.cosmos.CosmosSpaceActivity;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.permission.MyEasyPermissionUtil;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.internal.util.SubscriptionList;

public class SpaceGuideActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

  /**
   * Each field is assigned by SpaceGuideActivity_ViewBinding from the layout by id and nulled
   * again in its unbind.
   */
  @BindView(R.id.iv_bg_space_decorate) ImageView ivBgSpaceDecorate;
  @BindView(R.id.iv_bg_space_decorate_center) ImageView ivBgSpaceDecorateCenter;
  @BindView(R.id.btn_space_guide_enter) ImageView btnSpaceGuideEnter;
  @BindView(R.id.apng_space_guide_enter) ImageView apng_space_guide_enter;
  @BindView(R.id.iv_avatar) ImageView ivAvatar;
  @BindView(R.id.tv_resident_name) TextView tvAccountName;
  @BindView(R.id.ll_space_info) LinearLayout llSpaceInfo;
  @BindView(R.id.ll_space_info_bottom) LinearLayout llSpaceInfoBottom;
  @BindView(R.id.tv_token_today) NumberAnimTextView tvTokenToday;
  @BindView(R.id.tv_token_num) NumberAnimTextView tvTokenNum;
  @BindView(R.id.tv_debris_num) NumberAnimTextView tvDebrisNum;
  @BindView(R.id.tv_rights_num) NumberAnimTextView tvRightsNum;
  @BindView(R.id.ll_resident_assets_info) LinearLayout llResidentAssetsInfo;
  @BindView(R.id.btn_scan) LinearLayout btnScan;
  @BindView(R.id.menu_layout) LinearLayout menuLayout;
  @BindView(R.id.btn_cosmos) LinearLayout btnCosmos;
  @BindView(R.id.iv_bg) ImageView ivBg;

  /**
   * Kept as a field so onDestroy unregisters the same instance that initView registered.
   */
  private LocalBroadcastReceiver mLocalReceiver;
  /**
   * Created in initView, then unsubscribed and set to null in onDestroy.
   */
  private SubscriptionList subscriptionList;

  @Override protected void initView(Bundle savedInstanceState) {
    mLocalReceiver = new LocalBroadcastReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("ACTION_DEVICE_BIND_SUCCESS");
    // Only in-process broadcasts reach this receiver, and ACTION_DEVICE_BIND_SUCCESS is the only
    // action it accepts; the registration stays live until onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, filter);
    subscriptionList = new SubscriptionList();

    // centerCrop scales the star image to fill ivBg and crops whatever overflows, so the
    // background has no empty bands on any aspect ratio.
    Glide.with(this)
        .load(R.drawable.bjstars)
        .apply(
            new RequestOptions()
                .centerCrop()
        )
        .into(ivBg);

    Glide.with(this)
        .load(R.drawable.img_space_guide_enter)
        .into(btnSpaceGuideEnter);

    // The APNG is read from the assets folder rather than from resources, and the drawable runs
    // its own animation once set on the view.
    AssetStreamLoader loader=new AssetStreamLoader(this,"apng/apng_guide_0.png");
    apng_space_guide_enter.setImageDrawable(new APNGDrawable(loader));

    // Each post starts a loop that repeats itself: the first run comes on a later turn of the
    // message loop, after which each runnable re-posts itself 2000 ms later, so all four counters
    // tick about every two seconds until onDestroy removes them.
    handler.post(runnableToday);
    handler.post(runnableToken);
    handler.post(runnableDebris);
    handler.post(runnableRights);
  }

  /**
   * Fields are initialized when the activity is constructed, before initView runs; the no-argument
   * Handler binds to the constructing thread's looper, so every runnable runs on the main thread,
   * where views may be updated.
   */
  Handler handler = new Handler();
  /**
   * Re-posting `this` keeps one Runnable instance in circulation, which is what lets
   * removeCallbacks(runnableToday) cancel the loop; posting a new instance would escape that call.
   */
  Runnable runnableToday = new Runnable() {
    @Override public void run() {
      runAnimationToady();
      handler.postDelayed(this, 2000);//每两秒执行一次runnable.
    }
  };
  Runnable runnableToken = new Runnable() {
    @Override public void run() {
      runAnimationToken();
      handler.postDelayed(this, 2000);//每两秒执行一次runnable.
    }
  };
  Runnable runnableDebris = new Runnable() {
    @Override public void run() {
      runAnimationDebris();
      handler.postDelayed(this, 2000);//每两秒执行一次runnable.
    }
  };
  Runnable runnableRights = new Runnable() {
    @Override public void run() {
      runAnimationRights();
      handler.postDelayed(this, 2000);//每两秒执行一次runnable.
    }
  };

  /**
   * Every tick hands the view the same fixed pair, 200 and 999, so each cycle repeats the same
   * values.
   */
  private void runAnimationToady() {
    tvTokenToday.setNumberString("200", "999");
  }
  private void runAnimationToken() {
    tvTokenNum.setNumberString("100", "999");
  }
  private void runAnimationDebris() {
    tvDebrisNum.setNumberString("300", "999");
  }
  private void runAnimationRights() {
    // Uses a five-digit pair, 10000 and 99999, where the other three counters use three-digit
    // values.
    tvRightsNum.setNumberString("10000","99999");
  }

  /**
   * The callbacks are removed first so that no tick reaches the views after teardown; the receiver
   * is unregistered so that a late bind broadcast cannot start MainActivity or finish this screen.
   */
  @Override protected void onDestroy() {
    handler.removeCallbacks(runnableToday);
    handler.removeCallbacks(runnableToken);
    handler.removeCallbacks(runnableDebris);
    handler.removeCallbacks(runnableRights);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    subscriptionList.unsubscribe();
    subscriptionList = null;
    mContext = null;
    super.onDestroy();
  }

  /**
   * The screen's layout id is supplied to BaseActivity through this override.
   */
  @Override protected int getLayout() { return R.layout.activity_space_guide; }

  /**
   * Left empty, so this screen sets no title text.
   */
  @Override protected void setTitleBar(TextView mTitle) {}

  @OnClick({ R.id.btn_setting, R.id.btn_space_guide_enter, R.id.btn_cosmos, R.id.btn_scan, R.id.ll_space_info })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_setting:
        Bundle bundle = new Bundle();
        // Each launch from this screen sets NAME_IS_FROM_SPACE_GUIDED to true so that the target
        // screen can tell where it was opened from.
        bundle.putBoolean("NAME_IS_FROM_SPACE_GUIDED", true);
        AppUtils.startActivity(mContext, SettingActivity.class, bundle);
        break;
      // The cosmos button and the enter image share one path, and finish removes this guide, so
      // pressing back from the cosmos screen does not return here.
      case R.id.btn_cosmos:
      case R.id.btn_space_guide_enter:
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("NAME_IS_FROM_SPACE_GUIDED", true);
        AppUtils.startActivity(mContext, CosmosSpaceActivity.class, bundle1);
       finish();
        break;
      case R.id.btn_scan:
        // Either opens the scanner at once or only asks for permissions; in the second case
        // EasyPermissions calls the method again once both permissions are granted.
        locationAndCameraTask();

        break;

    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // After the superclass handles the result, EasyPermissions dispatches it to
    // onPermissionsGranted or onPermissionsDenied and reruns any @AfterPermissionGranted method
    // whose code matches.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forward results to EasyPermissions
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Only logs; opening the scanner after a grant comes from the annotation on
    // locationAndCameraTask, not from this callback.
    Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    // When the user has chosen "don't ask again", a new request gets no prompt, so the dialog
    // sends the user to the app's system settings to grant it there.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this)
          .setThemeResId(R.style.EasyPermissionsAlert)
          .build()
          .show();
    }
  }

  /**
   * EasyPermissions reruns this method when request code 125 is fully granted, so the request made
   * by askForBothPermissionsLocationAndCamera has to use that same code.
   */
  @AfterPermissionGranted(125)
  public void locationAndCameraTask() {
    if (MyEasyPermissionUtil.hasLocationAndCameraPermissions()) {
      Bundle args = new Bundle();
      args.putBoolean("NAME_IS_FROM_SPACE_GUIDED", true);
      AppUtils.startActivity(this, ScanQRCodeActivity.class, args);
    } else {
      MyEasyPermissionUtil.askForBothPermissionsLocationAndCamera(this);
    }
  }
  /**
   * Declared as a non-static inner class so that onReceive can call finish and read mContext on
   * the enclosing activity.
   */
  private class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // A broadcast with a null or empty action is ignored.
      if (TextUtils.isEmpty(action)) return;

      switch (action) {
        case "ACTION_DEVICE_BIND_SUCCESS":
          // The MainInfo is passed on unchanged under the same key; if the extra is absent, null
          // is passed on.
          MainInfo mainInfo = intent.getParcelableExtra("NAME_MAIN_INFO");
          Bundle bundle = new Bundle();
          bundle.putParcelable("NAME_MAIN_INFO",mainInfo);
          AppUtils.startActivity(mContext, MainActivity.class, bundle);
          // The guide is finished so that it does not stay beneath MainActivity.
          finish();
          break;

      }
    }
  }
}
