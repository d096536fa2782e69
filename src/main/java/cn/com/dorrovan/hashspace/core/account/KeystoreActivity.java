/*
 * Shows and manages keystore text saved on the phone for one device, identified by the serial in
 * the DeviceBean passed in the launching intent. initView registers a local broadcast receiver,
 * loads the newest saved Keystore for that serial from ObjectBox, and wires two buttons. Both
 * buttons launch the QR scanner through cameraTask and differ only in the isKeystoreSave flag they
 * pass. Scan results return as local broadcasts. An input result is checked against the device
 * serial, stored as a new Keystore and displayed. An output result sends the newest stored
 * keystore to the device's import endpoint. onDestroy unregisters the receiver and cancels pending
 * requests.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseMinerBean;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.dao.ObjectBox;
import cn.com.dorrovan.hashspace.utils.permission.MyEasyPermissionUtil;
import cn.com.dorrovan.hashspace.utils.qrcode.KeystoreParam;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class KeystoreActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

  ImageView bj;
  ImageView btnScan;
  CommonEmptyView cev;
  TextView tvTime;
  TextView tvKeystoreLite;
  TextView btnOutputKeystore;
  LinearLayout containerKeystore;
  CommonLoadingView clv;
  /**
   * Collects network subscriptions so onDestroy can cancel them all at once. It is null after
   * destroy.
   */
  private SubscriptionList subscriptionList;
  private DeviceBean mDeviceBean;
  private KeystoreActivity.LocalBroadcastReceiver mLocalReceiver;
  private Box<Keystore> keystoreBox;
  private Query<Keystore> keystoreQuery;
  /**
   * True for the scan button and false for the output button. It is read whenever cameraTask runs,
   * including a rerun after the camera permission is granted, so the last button pressed decides
   * which mode the scanner gets.
   */
  private boolean isKeystoreSave;

  @Override
  protected int getLayout() {
    return R.layout.activity_keystore;
  }

  @Override
  protected void setTitleBar(TextView title) {
    title.setText("keystore");
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    subscriptionList = new SubscriptionList();
    mLocalReceiver = new LocalBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_KEYSTORE_SCAN_INPUT_RESULT");
    intentFilter.addAction("ACTION_KEYSTORE_SCAN_OUTPUT_RESULT");
    // The receiver is registered before either button can start a scan, and it is paired with the
    // unregister call in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);

    Glide.with(this)
        .load(R.drawable.bjstars)
        .apply(new RequestOptions().centerCrop())
        .into(bj);

    btnScan.setOnClickListener(new OnContinuousClickListener() {
      @Override
      public void onContinuousClick(View v) {
        isKeystoreSave = true;
        cameraTask();
      }
    });

    btnOutputKeystore.setOnClickListener(new OnContinuousClickListener() {
      @Override
      public void onContinuousClick(View v) {
        isKeystoreSave = false;
        cameraTask();
      }
    });

    // The intent must carry a DeviceBean, because getDevice_sn is called on it right away.
    // Launching without one throws NullPointerException.
    mDeviceBean = (DeviceBean) getIntent().getSerializableExtra("NAME_DEVICE_BEAN");
    String device_sn = mDeviceBean.getDevice_sn();

    keystoreBox = ObjectBox.get().boxFor(Keystore.class);
    // The query is built once and reused by the receiver. Ordering by descending id makes
    // findFirst return the most recently stored keystore for this serial. Each new scan adds
    // another record instead of replacing the old one.
    keystoreQuery = keystoreBox.query().equal(Keystore_.sn, device_sn).orderDesc(Keystore_.id).build();
    Keystore keystore = keystoreQuery.findFirst();

    if (keystore == null) {
      cev.show();
    } else {
      showKeystore(keystore);
    }
  }

  /**
   * Hides the empty view and makes the long keystore text scrollable inside its TextView. The
   * saved date is formatted as year, month, day, then 24-hour time using the default locale.
   */
  private void showKeystore(Keystore keystore) {
    cev.hide();
    tvKeystoreLite.setMovementMethod(ScrollingMovementMethod.getInstance());
    String keystoreText = keystore.getKeystore();
    TextViewUtils.setTextAndVisibility(tvKeystoreLite, keystoreText);

    Date date = keystore.getDate();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    String time = simpleDateFormat.format(date);
    TextViewUtils.setTextAndVisibility(tvTime, time);
  }

  /**
   * The serial is the part of the URI's "a" query parameter before the first "/"; for example, a =
   * "SN1/x" gives "SN1". The scheme must carry that parameter. A serial that does not match the
   * stored keystore's serial stops the method with a toast before any request is sent.
   */
  private void importKeystoreNoPassword(String schemeString, Keystore keystore) {
    LoggerUtil.d(schemeString);
    Uri uri = Uri.parse(schemeString);
    String a = uri.getQueryParameter("a");
    LoggerUtil.d(a);

    String[] split = a.split("/");
    String sn = split[0];
    if (!keystore.getSn().equals(sn)) {
      ToastUtils.showToast("sn不一致");
      return;
    }
    clv.show();

    KeystoreParam keystoreParam = new KeystoreParam();
    keystoreParam.setKeystore_json(keystore.getKeystore());
    // The serial is URL-encoded into the __sn query parameter, and the keystore JSON travels in
    // the request body.
    String url = "http://miner.example:8096/dmagic-api/wallet/importKeystoreNoPassword?__sn=" + Uri.encode(sn);
    // Called with the Gson JSON of the same parameter object, before the request starts.
    UserRepository.getInstance().initMinerSessionValue(new Gson().toJson(keystoreParam));
    // The request runs on the io scheduler and its result is handled on the main thread. Both
    // callbacks hide the loading view. Code 0 means success; any other code is shown together with
    // its message.
    subscriptionList.add(
        DorroVanHttpService.getMinerApi().importKeystoreNoPassword(url, keystoreParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<BaseMinerBean>() {
              @Override
              public void call(BaseMinerBean dMagicBaseApiBean) {
                clv.hide();
                int code = dMagicBaseApiBean.getCode();
                if (code == 0) {
                  ToastUtils.showToastLong("恢复私钥成功");
                } else {
                  ToastUtils.showToast(code + " : " + dMagicBaseApiBean.getMessage());
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                clv.hide();
                ToastUtils.showToastLong(ErrorMessageFactory.create(throwable));
              }
            })
    );
  }

  private class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (StringUtil.isEmpty(action)) {
        return;
      }
      // The input result's text is parsed as JSON to read "sn". A parse failure or a missing key
      // leaves device_sn empty, because optString returns "" when the key is absent, so the empty
      // check below rejects it.
      if (action.equals("ACTION_KEYSTORE_SCAN_INPUT_RESULT")) {
        String keystore = intent.getStringExtra("NAME_KEYSTORE_SCAN_OUTPUT_RESULT");
        String device_sn = "";

        try {
          JSONObject jsonObject = new JSONObject(keystore);
          device_sn = jsonObject.optString("sn");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        if (StringUtil.isEmpty(device_sn)) {
          ToastUtils.showToast("sn为空");
          return;
        }
        // The scanned serial must match the device this screen was opened for; otherwise nothing
        // is stored.
        if (!device_sn.equals(mDeviceBean.getDevice_sn())) {
          ToastUtils.showToast("sn不一致，请确定设备sn相同");
          return;
        }

        if (mDeviceBean == null) {
          return;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"
            , Locale.CHINESE);

        // The record is stamped with the current time and inserted. It is then shown directly,
        // without querying the box again.
        Keystore keystoreObject = new Keystore();
        keystoreObject.setDate(new Date());
        keystoreObject.setSn(mDeviceBean.getDevice_sn());
        keystoreObject.setKeystore(keystore);

        if (keystoreBox == null) {
          return;
        }
        keystoreBox.put(keystoreObject);
        showKeystore(keystoreObject);

      } else if (action.equals("ACTION_KEYSTORE_SCAN_OUTPUT_RESULT")) {

        // For an output result, the same query supplies the newest stored keystore, and the scheme
        // extra from the scanner is passed on for the import.
        Keystore keystore = keystoreQuery.findFirst();
        if (keystore == null) {
          ToastUtils.showToast("keystore is null");
        } else {
          String scheme = intent.getStringExtra("NAME_MINE_SCHEME");
          importKeystoreNoPassword(scheme, keystore);
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    // Cancels any import request still in flight, so its callbacks do not touch views after the
    // activity is destroyed.
    subscriptionList.unsubscribe();
    subscriptionList = null;
    mContext = null;
    super.onDestroy();
  }


  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

    // When the user has chosen not to be asked again, the system request cannot be shown again, so
    // a dialog leads the user to the app settings instead.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).setThemeResId(R.style.EasyPermissionsAlert).build().show();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passing the result to EasyPermissions is what triggers the granted and denied callbacks and
    // the rerun of the @AfterPermissionGranted method.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * EasyPermissions calls this method again after a grant for request code 130. With the camera
   * permission, it opens the scanner and passes the current isKeystoreSave value; without it, it
   * requests the permission.
   */
  @AfterPermissionGranted(130)
  public void cameraTask() {
    if (MyEasyPermissionUtil.hasCameraPermissions()) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("NAME_IS_KEYSTORE", isKeystoreSave);
      AppUtils.startActivity(this, ScanQRCodeActivity.class,
          bundle);
    } else {
      MyEasyPermissionUtil.askForBothPermissionsCamera(this);
    }
  }
}
