/*
 * Binds a device to the user's account over Bluetooth LE, or over the local network when a QR-code
 * URL is passed in. The BLE path is a chain of callbacks. Bluetooth, location-permission and GPS
 * checks lead to a filtered scan, and the user's pick arrives as a local broadcast. The app then
 * connects, raises the MTU, runs a pairing exchange on the D003 characteristic and a Wi-Fi
 * exchange on the D004 characteristic, and ends on the activation page or closes. Both
 * notification handlers share one chunk buffer, and the Wi-Fi write depends on the fields that the
 * pairing step stores. While the activity is resumed, a Wi-Fi broadcast receiver keeps the
 * spinner's network list current.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseMinerBean;
import cn.com.dorrovan.hashspace.base.widget.BluetoothOperationLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.miner.DeviceInfo;
import cn.com.dorrovan.hashspace.core.miner.bluetooth.BleDeviceItemViewBinder;
import cn.com.dorrovan.hashspace.core.miner.bluetooth.DorroVanBleUtils;
import cn.com.dorrovan.hashspace.core.miner.bluetooth.DeviceBlePairAESModel;
import cn.com.dorrovan.hashspace.core.miner.bluetooth.DeviceBleStatus;
import cn.com.dorrovan.hashspace.core.miner.bluetooth.DeviceBleWifiModel;
import cn.com.dorrovan.hashspace.core.miner.bluetooth.DeviceBleWifiParam;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.CollectionUtils;
import cn.com.dorrovan.hashspace.utils.KeyboardUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.wifi.WifiSupport;
import cn.com.dorrovan.hashspace.utils.wifi.WifiUtils;
import cn.com.dorrovan.hashspace.utils.wifi.bean.WifiBean;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.internal.util.SubscriptionList;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Every BLE and Wi-Fi callback here runs against this activity's fields, so the flow keeps its
 * state in instance fields rather than passing it along. The back key is swallowed, so leaving
 * goes through the close button's confirmation dialog.
 */
public class DeviceBindActivity extends BaseActivity {

  /**
   * Characteristic used for the second stage: notifications on it return the encrypted Wi-Fi/bind
   * result, and the Wi-Fi credentials are written to it.
   */
  public static final String CHARACTERISTIC_UUID_WIFI_AND_BIND_D004 =
      "0000d004-0000-1000-8000-00805f9b34fb";
  /**
   * Characteristic used for pairing: the fixed pair request is written to it, and the base64
   * pairing reply arrives as notifications on it.
   */
  public static final String CHARACTERISTIC_UUID_PAIR_D003 = "0000d003-0000-1000-8000-00805f9b34fb";

  /**
   * Request code for the system location-settings screen; onActivityResult starts the scan only if
   * GPS is on when the user comes back.
   */
  private static final int REQUEST_CODE_OPEN_GPS = 1;
  /**
   * Request code for the fine-location request made before a BLE scan. It is kept apart from
   * PERMISSION_REQUEST_CODE (0), which guards the Wi-Fi list, so onRequestPermissionsResult can
   * route the two results differently.
   */
  private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
  /**
   * Request code for the system "enable Bluetooth" prompt; declining it closes the activity.
   */
  private static final int REQUEST_CODE_OPEN_BLUETOOTH = 3;

  @BindView(R.id.btn_to_close) ImageView btnToClose;
  @BindView(R.id.btn_help) TextView btnHelp;
  @BindView(R.id.layout_miner_searched_list) RelativeLayout layoutMinerSearchedList;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.layout_miner_wifi_select) LinearLayout layoutMinerWifiSelect;
  @BindView(R.id.mBluetoothOperationLoadingLayout)
  BluetoothOperationLoadingView mBluetoothOperationLoadingView;
  @BindView(R.id.spinner) AppCompatSpinner spinner;
  @BindView(R.id.layout_wifi_name) LinearLayout layoutWifiName;
  @BindView(R.id.et_wifi_name) EditText etWifiName;
  @BindView(R.id.et_wifi_password) EditText etWifiPassword;
  @BindView(R.id.iv_cleartext) ImageView ivCleartext;
  @BindView(R.id.btn_rescan) Button btnRescan;
  @BindView(R.id.btn_connect_miner_wifi) TextView btnConnectMinerWifi;

  /**
   * Both location permissions must be granted before the Wi-Fi scan list is read; checkPermission
   * returns false if either is missing.
   */
  private static final String[] NEEDED_PERMISSIONS = new String[] {
      android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION
  };

  private static final int PERMISSION_REQUEST_CODE = 0x0;

  private WifiUtils wifiUtils;
  /**
   * Cached result of checkPermission, refreshed each time the Wi-Fi selection view is shown and
   * set again from the permission result.
   */
  private boolean mHasPermission;
  /**
   * List position of the device last chosen via the local broadcast. The pair-failed dialog's
   * retry rebroadcasts it so the same device is reconnected. It holds -1 until the first broadcast
   * arrives.
   */
  private int prePosition = -1;
  /**
   * Starts false, so the first tap on the eye icon applies password masking. Later taps alternate
   * between masked and plain text.
   */
  private boolean showPassword;

  private CustomSpinnerArrayAdapter wifiNamesAdapter;
  /**
   * Backing list of the spinner adapter. initWifiView replaces it before creating the adapter, and
   * later code only clears and refills it in place. The adapter must keep seeing the same list
   * instance, so it should not be reassigned again.
   */
  private LinkedList<String> wifiNames = new LinkedList<>();
  /**
   * Scanned networks as WifiBean rows, kept in WifiBean's sort order. wifiNames is rebuilt from
   * it, so the two stay index-aligned, apart from a connected SSID that may be prepended.
   */
  List<WifiBean> realWifiList = new ArrayList<>();

  /**
   * Result of a successful Wi-Fi exchange; its IP is copied onto the DeviceInfo before activation.
   */
  private DeviceBleWifiModel deviceBleWifiModel;
  /**
   * Pairing result (holding bindAuth) kept for the later Wi-Fi write. It is set together with
   * mBleDevice and mBleCharacteristicWifi in doBluetoothPair, and startSetDeviceWifi reads all
   * three.
   */
  private DeviceBlePairAESModel mBlePairAESModel;
  private BleDevice mBleDevice;
  private BluetoothGattCharacteristic mBleCharacteristicWifi;

  private String urlScheme;
  private MultiTypeAdapter adapter;
  private LinkedList<Object> mainItems;
  private DeviceBindActivity.LocalBroadcastReceiver mReceiver;
  private WifiBroadcastReceiver wifiReceiver;
  private SubscriptionList subscriptionList;

  /**
   * Index picked in the spinner. getWifiName uses it to look up wifiNames whenever that list is
   * not empty.
   */
  private int wifiNamePosition;

  /**
   * Service UUID that the scan filters on and the GATT service is looked up by. initBLE builds it
   * from the user's space id.
   */
  private String serviceUUIDByStar;
  /**
   * Total payload bytes gathered so far: the sum of (chunk length - 1) over the chunks in
   * arrayList, since each chunk's first byte is a flag.
   */
  private int arrayLength;
  /**
   * Raw notification chunks awaiting reassembly. They are shared by the D003 and D004 handlers,
   * and cleared at pairing start and after each complete message.
   */
  private ArrayList<byte[]> arrayList = new ArrayList<>();

  @Override protected void setTitleBar(TextView tvTitle) {
  }

  @Override protected int getLayout() {
    return R.layout.activity_device_binding;
  }

  /**
   * initBLE must run before any scan, since it installs the scan rule and the service UUID. When a
   * QR URL is present, the method returns before the BLE scan, so that path never touches
   * Bluetooth.
   */
  @Override protected void initView(Bundle savedInstanceState) {

    initBLE();
    hideSubLayout();

    wifiUtils = new WifiUtils();
    initWifiView();

    subscriptionList = new SubscriptionList();
    adapter = new MultiTypeAdapter();
    adapter.register(BleDevice.class, new BleDeviceItemViewBinder());
    mainItems = new LinkedList<>();
    adapter.setItems(mainItems);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, 5));
    recyclerView.setAdapter(adapter);

    mReceiver = new LocalBroadcastReceiver();
    // Device selection arrives through this local broadcast carrying a list position. The
    // pair-failed retry also sends it, so both paths reconnect through LocalBroadcastReceiver.
    LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
        new IntentFilter("IntentConstants.ACTION_BLUETOOTH_PAIRING"));

    btnToClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onTipsQuitBindActivationClick();
      }
    });

    btnHelp.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
      }
    });
    //显示明文密码
    ivCleartext.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        String password = etWifiPassword.getText().toString();
        if (TextUtils.isEmpty(password)) return;
        if (showPassword) {//显示密文 设为明文
          etWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          etWifiPassword.setSelection(etWifiPassword.getText().toString().length()); //设置光标
          showPassword = !showPassword;
        } else { //显示明文 设为密文
          //密文转换
          etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
          //设置光标
          etWifiPassword.setSelection(etWifiPassword.getText().toString().length());
          showPassword = !showPassword;
        }
      }
    });

    // Two checks run before sending credentials. Wi-Fi must be enabled, and the network chosen for
    // the device must equal the SSID the phone is on, compared with plain String.equals. If the
    // spinner shows "Office" but the phone reports another network, the toast names the phone's
    // network and nothing is written.
    btnConnectMinerWifi.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //判断手机的wifi
        WifiUtils wifiUtils = new WifiUtils();
        //无可用Wifi
        if (wifiUtils.isWifiDisable()) {
          ToastUtils.showToast(R.string.wifi_not_available);
          return;
        }
        //判断是否和矿机WIFI一致
        final String minerWifiName = getWifiName();
        final String connectedSsid = wifiUtils.getConnectedSSID();
        if (!minerWifiName.equals(connectedSsid)) {
          ToastUtils.showToast("请与手机WIFI保持一致：" + connectedSsid);
          return;
        }
        startSetDeviceWifi();
      }
    });

    btnRescan.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startScanDevices();
      }
    });
    // When the NAME_URL_SCHEME extra is non-empty, the QR flow runs instead of scanning.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      urlScheme = bundle.getString("NAME_URL_SCHEME");
    }
    if (!TextUtils.isEmpty(urlScheme)) {//说明是二维码扫描的页面 这里会跳过蓝牙配对
      startBindDeviceFromQRCode(urlScheme);
      return;
    }

    //蓝牙校验扫描
    startScanDevices();
  }

  private void requestStarInfo(final DeviceInfo deviceInfo) {
    deviceInfo.getStar_id();
  }

  /**
   * Parses the QR URL and checks that the phone is on the device's network. It then builds a bind
   * payload from the account id, the QR auth key and the stored public key, and saves it as the
   * miner session value in UserRepository.
   */
  private void startBindDeviceFromQRCode(String urlScheme) {
    mBluetoothOperationLoadingView.showBinding();
    //通过解析二维码 扫描之后可以拿到当前矿机的IP地址,用户的自定义名字,认证的私钥 接下来就是和矿机通信
    String temp_url = "dorrovan://device/bind/";
    int startIndex = urlScheme.lastIndexOf(temp_url);
    // replace removes the fixed prefix wherever it occurs. The remainder must hold at least five
    // '/'-separated parts: "a/b/c/d/e" gives ip=a, deviceSN=b, deviceSsidName=c, authKey=d,
    // accountId=e. Fewer parts raise ArrayIndexOutOfBoundsException.
    String parseRet = urlScheme.replace(temp_url, "");
    String[] strs = parseRet.split("/");
    final String ip = strs[0];
    final String deviceSN = strs[1];
    final String deviceSsidName = strs[2];
    final String authKey = strs[3];
    final String accountId = strs[4];
    //进行权限校验
    //1.判断当前手机是否连接了矿机的SSID名称对应的Wifi
    WifiUtils wifiUtils = new WifiUtils();
    // The phone's connected SSID must equal the SSID from the QR code. If it does not, the error
    // dialog shows both names and its retry runs this whole method again with the same urlScheme.
    if (!wifiUtils.getConnectedSSID().equals(deviceSsidName)) {
      String msg = "请保持手机和设备处于同一网络\n设备 "
          + deviceSsidName
          + "\n手机 "
          + wifiUtils.getConnectedSSID();
      showDialogForDeviceBindingError(msg);
      return;
    }
    final String url = "http://" + ip + ":8091/";
    DeviceBleWifiParam.BindUser bindUser = new DeviceBleWifiParam.BindUser();
    bindUser.setUcenter_id(UserRepository.getInstance().getAccountId());
    bindUser.setAuth_key(authKey);
    bindUser.setPublic_key(UserRepository.getInstance().getNewPublicKey());
    UserRepository.getInstance().initMinerSessionValue(new Gson().toJson(bindUser));
    final String deviceApiUrl = url + "device/bindAccount";
  }

  /**
   * Last step of the BLE flow. It tags the DeviceInfo with the LAN IP from the Wi-Fi result and
   * shows a non-cancelable success dialog. After 2000 ms it either opens the activation page or
   * closes the activity.
   */
  private void startActivationDevice(final DeviceInfo deviceInfo) {
    deviceInfo.setClient_lan_ip(deviceBleWifiModel.getIp());
    LoggerUtil.json(new Gson().toJson(deviceInfo));
    deviceInfo.getStar_id();
    deviceInfo.getUser_id();
    postChooseStar(deviceInfo.getStar_id());
    DialogPlus dialogPlus = DialogPlus.newDialog(mContext)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_bt_wifi_sucessful))
        .setContentWidth(WRAP_CONTENT)
        .setCancelable(false)
        .setExpanded(false) //设置展开模式 需要设置高度
        .create();
    dialogPlus.show();
    // Only a status equal to NOT_ACTIVE's type id leads to the activation page; any other status
    // just closes after the delay.
    if (deviceInfo.getStatus() == ActivationStatusEnum.NOT_ACTIVE.getTypeId()) {//未激活的矿机
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          openDeviceActivationPage(deviceInfo);
        }
      }, 2000);
    } else {//已经激活
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          finish();
        }
      }, 2000);
    }
  }

  private void hideSubLayout() {
    layoutMinerWifiSelect.setVisibility(View.GONE);
    layoutMinerSearchedList.setVisibility(View.GONE);
  }

  private void hideLoading() {
    if (mBluetoothOperationLoadingView != null) mBluetoothOperationLoadingView.hide();
    hideSubLayout();
  }

  /**
   * Configures the shared BleManager: a split-write size of 19 bytes, one reconnect try after 5000
   * ms, a 20000 ms connect timeout and a 5000 ms operation timeout. The scan rule sets a 10000 ms
   * timeout and autoConnect false.
   */
  private void initBLE() {
    BleManager.getInstance().init(App.getInstance());
    BleManager.getInstance()
        .enableLog(false)

        .setSplitWriteNum(19)

        .setReConnectCount(1, 5000)

        .setConnectOverTime(20000)
        .setOperateTimeout(5000);

    //Set SerivceUUID Rule
    serviceUUIDByStar = "0000" + UserRepository.getInstance().getSpaceId() + "-0000-1000-8000-00805f9b34fb";
    // UUID.fromString throws IllegalArgumentException if the space id does not yield a well-formed
    // UUID string.
    UUID[] serviceUuids = { UUID.fromString(serviceUUIDByStar) };
    BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setServiceUuids(serviceUuids)  //只扫描指定广播的服务
        .setAutoConnect(false)      //连接时的autoConnect参数
        .setScanTimeOut(10000)              //扫描超时时间
        .build();
    BleManager.getInstance().initScanRule(scanRuleConfig);
  }

  /**
   * Entry point for scanning from start-up, the rescan button and the no-devices dialog. The
   * actual scan waits until Bluetooth, permission and GPS checks pass.
   */
  private void startScanDevices() {
    checkBlueToothPermissions();
  }

  /**
   * BLE teardown comes first so that no callback reaches this activity after destruction. The
   * local receiver registered in initView is unregistered here, because onPause only handles the
   * Wi-Fi receiver.
   */
  @Override protected void onDestroy() {
    BleManager.getInstance().disconnectAllDevice();
    BleManager.getInstance().destroy();

    LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

    subscriptionList.unsubscribe();
    subscriptionList = null;
    super.onDestroy();
  }

  /**
   * Returning true for BACK consumes the key, so the system back gesture never closes this screen.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Seeds the list with the phone's current SSID. The adapter is only attached to the spinner in
   * sortScaResult, once the Wi-Fi selection view is shown.
   */
  private void initWifiView() {
    wifiNames = new LinkedList<>();
    String connectedSSID = wifiUtils.getConnectedSSID();
    wifiNames.add(connectedSSID);
    wifiNamesAdapter = new CustomSpinnerArrayAdapter(this, wifiNames);

    // Moves the dropdown 56 dp down so it opens below the spinner instead of covering it.
    spinner.setDropDownVerticalOffset(AppUtils.dip2px(this, 56));

    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        wifiNamePosition = position;
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Shows the pairing loader, then connects. If the device is already connected, the method
   * returns early and the connect callbacks do not run again.
   */
  private void startBleConnect(final BleDevice bleDevice) {
    hideSubLayout();
    mBluetoothOperationLoadingView.showPairing();
    //不重复连接 这是一种容错机制之一
    if (BleManager.getInstance().isConnected(bleDevice)) {
      return;
    }
    BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
      @Override public void onStartConnect() {
        LoggerUtil.d("BleManager - onStartConnect");
      }

      // The OK button calls startBleConnect again for the same device. Cancel drops back to the
      // scanned-device list.
      @Override public void onConnectFail(BleDevice bleDevice, BleException e) {
        LoggerUtil.e("BleManager - onConnectFail: ", new Throwable(e.toString()));
        final DialogPlus dialogPlus = DialogPlus.newDialog(mContext)
            .setGravity(Gravity.CENTER)
            .setContentHolder(new ViewHolder(R.layout.dialog_bt_pair_failed))
            .setContentWidth(WRAP_CONTENT)
            .setExpanded(false) //设置展开模式 需要设置高度
            .create();

        View holderView = dialogPlus.getHolderView();
        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
          @Override public void onContinuousClick(View v) {
            dialogPlus.dismiss();
            startBleConnect(bleDevice);
          }
        });
        holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
          @Override public void onContinuousClick(View v) {
            dialogPlus.dismiss();
            hideLoading();
            layoutMinerSearchedList.setVisibility(View.VISIBLE);
          }
        });
        dialogPlus.show();
      }

      // The MTU request is posted 100 ms after connecting rather than issued inside the callback,
      // and pairing only continues from the MTU callback.
      @Override public void onConnectSuccess(final BleDevice bleDevice, final BluetoothGatt gatt, int status) {
        LoggerUtil.d("BleManager - onConnectSuccess");
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            broadenMTU(bleDevice, gatt);
          }
        }, 100);
      }

      // isActiveDisConnected is true for a disconnect the app asked for, which is only logged. For
      // any other disconnect, the stage is read from the loader text. A "WiFi" loader means the
      // credential write was pending, so the user goes back to Wi-Fi selection. Anything else is
      // treated as a pairing failure, which also disconnects all devices.
      @Override
      public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        if (isActiveDisConnected) {
          LoggerUtil.d("BleManager - onDisConnecte：断开了");
        } else {
          LoggerUtil.d("BleManager - onDisConnecte：连接开了");
          //连接开了
          if (mBluetoothOperationLoadingView.getContentText().contains("WiFi")) {
            hideLoading();
            showSelectWifiView();
            showDialogByWifiFailed("蓝牙连接被断开！");
          } else {
            showDialogByPairFailed("蓝牙连接被断开！");
          }
        }
      }
    });
  }

  private void broadenMTU(final BleDevice bleDevice, final BluetoothGatt gatt) {
    // Requests a 256-byte MTU. Pairing continues only from onMtuChanged; an MTU failure shows the
    // pairing-failed dialog.
    BleManager.getInstance().setMtu(bleDevice, 256, new BleMtuChangedCallback() {
      @Override public void onSetMTUFailure(BleException exception) {
        LoggerUtil.e("onSetMTUFailure: " + exception.getDescription(), new Throwable());
        showDialogByPairFailed("StartBlePair: onSetMTUFailure");
      }

      @Override public void onMtuChanged(int mtu) {
        LoggerUtil.d("onMtuChanged: mtu==" + mtu);
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            startBlePair(bleDevice, gatt);
          }
        }, 100);
      }
    });
  }

  /**
   * Clears the shared chunk buffer, finds the service by serviceUUIDByStar and both
   * characteristics on it, then enables notifications on D003. The pair request is written only
   * after notify succeeds, so the reply cannot arrive before a listener exists.
   */
  private void startBlePair(final BleDevice bleDevice, BluetoothGatt gatt) {
    arrayLength = 0;
    arrayList.clear();
    // first to get the characteristic by UUID

    final BluetoothGattService bluetoothGattService =
        gatt.getService(UUID.fromString(serviceUUIDByStar));
    final BluetoothGattCharacteristic mCharacteristicByPair = bluetoothGattService.getCharacteristic(
        UUID.fromString(CHARACTERISTIC_UUID_PAIR_D003));
    final BluetoothGattCharacteristic mCharacteristicByWifiBind =
        bluetoothGattService.getCharacteristic(UUID.fromString(CHARACTERISTIC_UUID_WIFI_AND_BIND_D004));

    BleManager.getInstance()
        .notify(bleDevice, mCharacteristicByPair.getService().getUuid().toString(),
            mCharacteristicByPair.getUuid().toString(),

            new BleNotifyCallback() {
              @Override public void onNotifySuccess() {
                LoggerUtil.d("蓝牙配对D003 - onNotifySuccess");
                new Handler().postDelayed(new Runnable() {
                  @Override public void run() {
                    //write characteristic to ble
                    writeBlePair(bleDevice, mCharacteristicByPair);
                  }
                }, 100);
              }

              @Override public void onNotifyFailure(BleException exception) {
                LoggerUtil.e("蓝牙配对D003 - onNotifyFailure: " + exception.toString(), new Throwable(exception.toString()));
                showDialogByPairFailed("StartBlePair: onNotifyFailure");
              }

              // Reassembles a message from several notifications. Byte 0 of each chunk is a flag,
              // and the rest is payload. Chunks of 20, 20 and 8 bytes with the last one flagged
              // '1' give arrayLength 19+19+7 = 45. The copy then places bytes 1..19, 1..19 and
              // 1..7 back to back. Empty notifications are ignored.
              @Override public void onCharacteristicChanged(byte[] data) {
                if (data == null || data.length == 0) return;
                arrayLength += (data.length - 1);
                arrayList.add(data);
                byte firstByte = data[0];
                // The character '1' marks the final chunk; any other flag value means more chunks
                // follow.
                if (firstByte == '1') {
                  byte[] writeBytesArray = new byte[arrayLength];
                  int startPos = 0;
                  for (byte[] bytes : arrayList) {
                    System.arraycopy(bytes, 1, writeBytesArray, startPos, bytes.length - 1);
                    startPos += bytes.length - 1;
                  }
                  doBluetoothPair(writeBytesArray, bleDevice, mCharacteristicByPair, mCharacteristicByWifiBind);
                  // Reset after each complete message so the next reply starts from an empty
                  // buffer.
                  arrayLength = 0;
                  arrayList.clear();
                }
              }
            });
  }

  /**
   * Base64-decodes the reassembled bytes into a JSON string and parses it as
   * BaseMinerBean<DeviceBlePairAESModel>. A successful reply with a non-empty bindAuth moves the
   * flow to the Wi-Fi stage.
   */
  private void doBluetoothPair(byte[] data, final BleDevice bleDevice, final BluetoothGattCharacteristic characteristic,
      final BluetoothGattCharacteristic mCharacteristicByWifiBind) {
    String base64String = DorroVanBleUtils.decodeBase64String(data);
    LoggerUtil.d("蓝牙配对D003 - onCharacteristicChanged");
    BaseMinerBean bleResultBean = new Gson().fromJson(base64String, new TypeToken<BaseMinerBean<DeviceBlePairAESModel>>() {
    }.getType());
    // Notify on D003 is stopped before D004 notify is opened 300 ms later, so the two handlers do
    // not fill the shared chunk buffer at the same time.
    if (bleResultBean.isSuccessful()) {
      //此时不需要蓝牙配对了(停止监听)
      BleManager.getInstance()
          .stopNotify(bleDevice, characteristic.getService().getUuid().toString(),
              characteristic.getUuid().toString());
      final DeviceBlePairAESModel pairAESModel = (DeviceBlePairAESModel) bleResultBean.getData();
      String bindAuth = pairAESModel.getBindAuth();
      // A successful reply with an empty bindAuth is shown as "device already bound", and the flow
      // stops there.
      if (TextUtils.isEmpty(bindAuth)) {
        showDialogByPairFailedForAlreadyBind();
      } else {
        // These three fields are what startSetDeviceWifi later writes with. They are set only
        // here, so the connect button depends on pairing having reached this branch.
        mBleDevice = bleDevice;
        mBleCharacteristicWifi = mCharacteristicByWifiBind;
        mBlePairAESModel = pairAESModel;

        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            openBleWifiSetNotify(bleDevice, mCharacteristicByWifiBind, pairAESModel);
          }
        }, 300);
      }
    } else {
      showDialogByPairFailed(bleResultBean.getMessage());
    }
  }

  /**
   * Lets the user acknowledge an already-bound device and returns to the scanned list without
   * disconnecting.
   */
  void showDialogByPairFailedForAlreadyBind() {
    final DialogPlus dialogPlus = DialogPlus.newDialog(DeviceBindActivity.this)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_bt_device_already_bind))
        .setContentWidth(WRAP_CONTENT)
        .setExpanded(false) //设置展开模式 需要设置高度
        .create();
    dialogPlus.getHolderView().findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        hideLoading();
        layoutMinerSearchedList.setVisibility(View.VISIBLE);
      }
    });
    dialogPlus.show();
  }

  /**
   * Disconnects every device first, so the retry starts from a fresh connection. Retry
   * rebroadcasts prePosition, which sends LocalBroadcastReceiver back through startBleConnect for
   * the same list item. Cancel shows the list again. The message text is set after show().
   */
  private void showDialogByPairFailed(String message) {
    BleManager.getInstance().disconnectAllDevice();
    final DialogPlus dialogPlus = DialogPlus.newDialog(DeviceBindActivity.this)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_bt_pair_failed))
        .setContentWidth(WRAP_CONTENT)
        .setExpanded(false) //设置展开模式 需要设置高度
        .create();

    View holderView = dialogPlus.getHolderView();
    TextView tv_content = holderView.findViewById(R.id.tv_content);
    holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        hideLoading();
        layoutMinerSearchedList.setVisibility(View.VISIBLE);
      }
    });
    holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        Intent intent = new Intent("IntentConstants.ACTION_BLUETOOTH_PAIRING");
        intent.putExtra("position", prePosition);
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
      }
    });
    dialogPlus.show();
    tv_content.setText(message);
  }

  /**
   * Opens notifications on D004. Once they are active, the Wi-Fi selection view is shown and the
   * user can submit credentials. A notify failure offers only a Quit button, which closes the
   * activity.
   */
  private void openBleWifiSetNotify(final BleDevice bleDevice, final BluetoothGattCharacteristic bleCharacteristicWifi,
      final DeviceBlePairAESModel blePairAESModel) {
    BleManager.getInstance()
        .notify(bleDevice, bleCharacteristicWifi.getService().getUuid().toString(),
            bleCharacteristicWifi.getUuid().toString(),

            new BleNotifyCallback() {
              @Override public void onNotifySuccess() {
                LoggerUtil.d("设置硬件工作Wifi - onNotifySuccess");
                showSelectWifiView();
              }

              @Override public void onNotifyFailure(BleException exception) {
                LoggerUtil.e("设置硬件工作Wifi - onNotifyFailure: " + exception.toString(), new Throwable());
                UIAlertDialog uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext).setTitle(
                    "SetWiFi onNotifyFailure").setMessage(exception.toString()).setPositiveButton("Quit",
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface iface, int id) {
                        finish();
                      }
                    }).setMinHeight(SizeUtil.dp2px(160))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create()
                    .setDimAmount(0.6f);
                uiAlertDialog.show();
              }

              // Same chunk reassembly as the D003 handler, on the same shared buffer. Complete
              // messages go to doBluetoothWifiBind, together with the pairing model needed to
              // decrypt them.
              @Override public void onCharacteristicChanged(byte[] data) {
                if (data == null || data.length == 0) return;
                arrayLength += (data.length - 1);
                arrayList.add(data);
                byte firstByte = data[0];
                if (firstByte == '1') {
                  byte[] writeBytesArray = new byte[arrayLength];
                  int startPos = 0;
                  for (byte[] bytes : arrayList) {
                    System.arraycopy(bytes, 1, writeBytesArray, startPos, bytes.length - 1);
                    startPos += bytes.length - 1;
                  }
                  doBluetoothWifiBind(writeBytesArray, blePairAESModel, bleDevice, bleCharacteristicWifi);
                  arrayLength = 0;
                  arrayList.clear();
                }
              }
            });
  }

  /**
   * Decrypts the reply with the key material from pairing and parses it as
   * BaseMinerBean<DeviceBleWifiModel>. On success it stops D004 notify and starts activation with
   * the bind info from the reply.
   */
  private void doBluetoothWifiBind(byte[] data, DeviceBlePairAESModel blePairAESModel, final BleDevice bleDevice,
      final BluetoothGattCharacteristic characteristic) {
    //解密过程
    String aesString = DorroVanBleUtils.decryptAESString(data, blePairAESModel);
    LoggerUtil.d("设置硬件工作Wifi - onCharacteristicChanged: " + aesString);
    BaseMinerBean bleResultBean = new Gson().fromJson(aesString, new TypeToken<BaseMinerBean<DeviceBleWifiModel>>() {
    }.getType());
    if (bleResultBean.isSuccessful()) {
      //此时不需要监听(停止监听)
      BleManager.getInstance()
          .stopNotify(bleDevice, characteristic.getService().getUuid().toString(),
              characteristic.getUuid().toString());
      deviceBleWifiModel = (DeviceBleWifiModel) bleResultBean.getData();
      startActivationDevice(deviceBleWifiModel.getBind());
      LoggerUtil.d("设置硬件工作Wifi成功 - onCharacteristicChanged: " + deviceBleWifiModel.getDomain());
    } else {
      LoggerUtil.d("设置硬件工作Wifi失败 - onCharacteristicChanged: code==" + bleResultBean.getCode());
      // On failure the Wi-Fi selection view comes back, so the user can correct the network or
      // password and send again over the same connection.
      hideSubLayout();
      showSelectWifiView();
      // hardware_error stays as the message for any code that DeviceBleStatus does not map, or
      // that is missing from this switch.
      String message = getString(R.string.hardware_error);
      DeviceBleStatus bleStatus = DeviceBleStatus.valueOf(bleResultBean.getCode());
      if (bleStatus != null) {
        switch (bleStatus) {
          case ERR_STAR_ID_NOT_MATCH_FIRST:
          case ERR_STAR_ID_NOT_MATCH:
            message = getString(R.string.err_starid_not_match);
            break;
          // Both star-id mismatch codes share one message.
          case ERR_SYSTEM_BUDY:
            message = getString(R.string.system_busy);
            break;
          case ERR_CAN_NOT_CONNECT_WIFI:
            message = getString(R.string.wifi_connection_failed);
            break;
          case ERR_CANNOT_GET_IP_ADDRESS:
            message = getString(R.string.not_get_ip_address);
            break;
          case ERR_WPA_PASSWD_ERROR:
            message = getString(R.string.wifi_password_error);
            break;
          case ERR_NOT_FIND_WIFI_CONFIGURE:
            message = getString(R.string.wifi_configuration_not_found);
            break;
        }
      }
      // A password error gets its own dialog instead of the generic one with its help panel.
      if (bleStatus == DeviceBleStatus.ERR_WPA_PASSWD_ERROR) {
        showDialogByWifiPasswordFailed();
      } else {
        showDialogByWifiFailed(message);
      }
    }
  }

  /**
   * Its single OK button only dismisses. The selection view shown by the caller stays visible, so
   * the user can retype the password.
   */
  private void showDialogByWifiPasswordFailed() {
    final DialogPlus dialogPlus = DialogPlus.newDialog(DeviceBindActivity.this)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_bt_wifi_failed_password))
        .setContentWidth(WRAP_CONTENT)
        .setExpanded(false) //设置展开模式 需要设置高度
        .create();
    dialogPlus.getHolderView().findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
      }
    });

    dialogPlus.show();
  }

  /**
   * A non-cancelable dialog with two panels in one layout: the failure panel shows the message,
   * and the help panel is swapped in by btn_help and out by btn_ok_mac. Cancel and retry both
   * dismiss and reopen Wi-Fi selection; neither resends on its own.
   */
  private void showDialogByWifiFailed(String message) {
    LoggerUtil.d("showDialogByWifiFailed: " + message);
    final DialogPlus dialogPlus = DialogPlus.newDialog(DeviceBindActivity.this)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_bt_wifi_failed_mac))
        .setContentWidth(WRAP_CONTENT)
        .setExpanded(false) //设置展开模式 需要设置高度
        .setCancelable(false)
        .create();
    View holderView = dialogPlus.getHolderView();
    final View ll_wifi_failed = holderView.findViewById(R.id.ll_wifi_failed);
    final View ll_mac = holderView.findViewById(R.id.ll_mac);
    final TextView tv_content = holderView.findViewById(R.id.tv_content);
    tv_content.setText(message);
    ll_mac.setVisibility(View.GONE);
    ll_wifi_failed.setVisibility(View.VISIBLE);
    holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        showSelectWifiView();
      }
    });
    holderView.findViewById(R.id.btn_retry).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        showSelectWifiView();
      }
    });
    holderView.findViewById(R.id.btn_help).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        ll_mac.setVisibility(View.VISIBLE);
        ll_wifi_failed.setVisibility(View.GONE);
      }
    });
    holderView.findViewById(R.id.btn_ok_mac).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        ll_mac.setVisibility(View.GONE);
        ll_wifi_failed.setVisibility(View.VISIBLE);
      }
    });
    dialogPlus.show();
  }

  /**
   * Writes the fixed pair request to D003. Write success is only logged, because the reply arrives
   * through the D003 notification handler opened in startBlePair.
   */
  private void writeBlePair(BleDevice device, BluetoothGattCharacteristic characteristic) {
    final byte[] writeValue = DorroVanBleUtils.getWriteBytesByBlePair();
    DorroVanBleUtils.write(device, characteristic.getService().getUuid().toString(),
        characteristic.getUuid().toString(), writeValue, new BleWriteCallback() {
          @Override public void onWriteSuccess(int current, int total, final byte[] justWrite) {
            LoggerUtil.d(
                "writeBlePair success, current: " + current + " total: " + total + " justWrite.length: "
                    + justWrite.length + "justWrite==" + Arrays.toString(justWrite));
          }

          @Override public void onWriteFailure(BleException exception) {
            LoggerUtil.e("onWriteFailure:" + exception.getDescription(), new Throwable());
            showDialogByPairFailed("WriteBlePair: onWriteFailure");
          }
        });
  }

  /**
   * Both the network name and the password must be non-empty, so a network with no password cannot
   * be sent from here. The credentials are encrypted with the pairing model before writing to
   * D004, and the device's answer comes back through the D004 notification handler.
   */
  private void writeBleWifiSet(BleDevice bleDevice, BluetoothGattCharacteristic bleCharacteristicWifi,
      DeviceBlePairAESModel blePairAESModel) {
    final String wifiName = getWifiName();
    if (TextUtils.isEmpty(wifiName)) {
      ToastUtils.showToast("请输入Wifi名称");
      return;
    }
    final String wifiPassword = getWifiPassword();
    if (TextUtils.isEmpty(wifiPassword)) {
      ToastUtils.showToast("请输入Wifi密码");
      return;
    }
    final byte[] writeValue = DorroVanBleUtils.getWriteBytesByBleWifi(blePairAESModel, wifiName, wifiPassword);
    DorroVanBleUtils.write(bleDevice, bleCharacteristicWifi.getService().getUuid().toString(),
        bleCharacteristicWifi.getUuid().toString(), writeValue, new BleWriteCallback() {
          @Override public void onWriteSuccess(int current, int total, byte[] justWrite) {
            LoggerUtil.d(
                "writeBleWifiSet success, current: " + current + " total: " + total + " justWrite.length: "
                    + justWrite.length);
          }

          @Override public void onWriteFailure(BleException exception) {
            String msg = "Bluetooth Write Failure\n" + exception.getDescription();
            LoggerUtil.e(msg, new Throwable());
            showSelectWifiView();
            showDialogByWifiFailed(msg);
          }
        });
    //和固件通信需要等待一段时间 所以给用户一个提示
    hideSubLayout();
    mBluetoothOperationLoadingView.showWiFiSetting();
  }

  /**
   * Uses the typed name only while the scanned-name list is empty; otherwise it returns the
   * spinner's pick. With wifiNames ["Home", "Lab"] and position 1, the result is "Lab".
   */
  private String getWifiName() {
    String wifiName = "";
    if (wifiNames.isEmpty()) {
      wifiName = etWifiName.getText().toString();
    } else {
      wifiName = wifiNames.get(wifiNamePosition);
    }
    return wifiName;
  }

  /**
   * Trims outer whitespace. "  pass  " becomes "pass", and a password of only spaces becomes "",
   * which writeBleWifiSet then rejects.
   */
  private String getWifiPassword() {
    String wifiPassword = etWifiPassword.getText().toString();
    if (TextUtils.isEmpty(wifiPassword)) {
      return wifiPassword;
    } else {
      return wifiPassword.trim();
    }
  }

  /**
   * Hides the keyboard, then writes using the fields saved during pairing. It assumes
   * doBluetoothPair has already stored them.
   */
  private void startSetDeviceWifi() {
    KeyboardUtils.hideKeyboard(this);
    writeBleWifiSet(mBleDevice, mBleCharacteristicWifi, mBlePairAESModel);
  }

  /**
   * Passes the DeviceInfo as an extra and closes this activity, so back from the activation page
   * does not return here.
   */
  private void openDeviceActivationPage(DeviceInfo deviceInfo) {//需要激活
    Intent intent = new Intent(this, DeviceActivationActivity.class);
    intent.putExtra("NAME_DEVICE_INFO", deviceInfo);
    startActivity(intent);
    finish();
  }

  /**
   * Always shows the selection layout. With Wi-Fi on and permissions missing, it asks for them,
   * and the list is filled from onRequestPermissionsResult. With both present, it fills the list
   * at once. With Wi-Fi off, it only shows a toast.
   */
  private void showSelectWifiView() {
    hideLoading();
    layoutMinerWifiSelect.setVisibility(View.VISIBLE);
    mHasPermission = checkPermission();
    if (!mHasPermission && WifiSupport.isOpenWifi(this)) {
      requestPermission();
    } else if (mHasPermission && WifiSupport.isOpenWifi(this)) {
      initWiFiList();
    } else {
      Toast.makeText(this, R.string.wifi_is_close, Toast.LENGTH_SHORT).show();
    }
  }

  private void initWiFiList() {
    if (WifiSupport.isOpenWifi(this) && mHasPermission) {
      sortScaResult();
    } else {
      Toast.makeText(this, R.string.wifis_is_closed_or_privilege_acquisition_failed, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Deduplicates scan results by name and turns each into a WifiBean marked not connected, with a
   * computed signal level. It sorts them by WifiBean's own ordering and copies the names into
   * wifiNames. If the phone's SSID is not already first, it is put in front.
   */
  public void sortScaResult() {
    final List<ScanResult> wifiScanResult = WifiSupport.noSameName(WifiSupport.getWifiScanResult(this));
    realWifiList.clear();
    wifiNames.clear();
    if (!CollectionUtils.isNullOrEmpty(wifiScanResult)) {
      for (int i = 0; i < wifiScanResult.size(); i++) {
        WifiBean info = new WifiBean();
        info.setWifiName(wifiScanResult.get(i).SSID);
        info.setState("未连接");
        info.setCapabilities(wifiScanResult.get(i).capabilities);
        info.setLevel(WifiSupport.getLevel(wifiScanResult.get(i).level) + "");
        realWifiList.add(info);
        // Sorting after each add leaves the same final order as one sort after the loop.
        Collections.sort(realWifiList);
      }
      for (WifiBean wifiBean : realWifiList) {
        wifiNames.add(wifiBean.getWifiName());
      }
      String currentSSID = wifiUtils.getConnectedSSID();
      // Example: with sorted names ["Lab", "Home"] and the phone on "Home", the list becomes
      // ["Home", "Lab", "Home"]. The connected name is prepended even when it appears further
      // down.
      if (!currentSSID.equals(wifiNames.getFirst())) {
        wifiNames.addFirst(currentSSID);
      }
      spinner.setAdapter(wifiNamesAdapter);
      if (wifiNames.isEmpty()) {
        layoutWifiName.setVisibility(View.VISIBLE);
      }
    } else {
      String currentSSID = wifiUtils.getConnectedSSID();
      wifiNames.addFirst(currentSSID);
      spinner.setAdapter(wifiNamesAdapter);
    }
  }

  private void requestPermission() {
    ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE);
  }

  private boolean checkPermission() {
    for (String permission : NEEDED_PERMISSIONS) {
      if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * The receiver is created and registered on every resume and unregistered in onPause, so
   * registrations stay paired across pause and resume cycles.
   */
  @Override protected void onResume() {
    super.onResume();
    //wifi状态广播
    wifiReceiver = new WifiBroadcastReceiver();
    IntentFilter filter = new IntentFilter();
    // 监听wifi是开关变化的状态
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    //监听wifi连接状态广播,是否连接了一个有效路由
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    // 监听wifi列表变化（开启一个热点或者关闭一个热点）
    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    registerReceiver(wifiReceiver, filter);
  }

  @Override protected void onPause() {
    super.onPause();
    unregisterReceiver(wifiReceiver);
  }

  //wifi列表的某一项的连接状态
  public void wifiListSet(String SSID, int type) {
    int pos = -1;
    WifiBean wifiBean1 = new WifiBean();
    if (CollectionUtils.isNullOrEmpty(realWifiList)) return;
    for (int i = 0; i < realWifiList.size(); i++) {
      realWifiList.get(i).setState("未连接");
    }
    Collections.sort(realWifiList);
    for (int i = 0; i < realWifiList.size(); i++) {
      WifiBean wifiBean = realWifiList.get(i);
      // The name is wrapped in double quotes because the SSID from WifiInfo comes quoted for UTF-8
      // names: a row named Home matches the SSID "\"Home\"".
      if (pos == -1 && ("\"" + wifiBean.getWifiName() + "\"").equals(SSID)) {//找到了同名的
        wifiBean1.setLevel(wifiBean.getLevel());
        wifiBean1.setWifiName(wifiBean.getWifiName());
        wifiBean1.setCapabilities(wifiBean.getCapabilities());
        if (type == 1) {//连接状态
          wifiBean1.setState("已连接");
        } else {
          wifiBean1.setState("正在连接");
        }
        pos = i;
      }
    }
    if (pos != -1) {
      realWifiList.remove(pos);
      realWifiList.add(0, wifiBean1);
      wifiNames.clear();
      for (WifiBean wifiBean : realWifiList) {
        wifiNames.add(wifiBean.getWifiName());
      }
      wifiNamesAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 当wifi列表发生变化后
   */
  public void wifiListChange() {
    sortScaResult();
    WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(this);
    if (wifiInfo != null) {
      wifiListSet(wifiInfo.getSSID(), 2);
    }
  }

  //wifi状态广播监听
  public class WifiBroadcastReceiver extends BroadcastReceiver {

    /**
     * Handles three system Wi-Fi broadcasts. The list is rebuilt when Wi-Fi turns on or new scan
     * results arrive, and the connected network moves to the top once a connection completes.
     */
    @Override public void onReceive(Context context, Intent intent) {
      if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
        // If the extra is missing, 0 is returned, which is the WIFI_STATE_DISABLING value, so only
        // the log line runs.
        int i = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        switch (i) {
          case WifiManager.WIFI_STATE_DISABLING:
            Log.d(TAG, "正在关闭");
            break;
          case WifiManager.WIFI_STATE_DISABLED:
            Log.d(TAG, "已经关闭");
            Toast.makeText(DeviceBindActivity.this, R.string.wifi_is_close, Toast.LENGTH_SHORT).show();
            break;
          case WifiManager.WIFI_STATE_ENABLING:
            Log.d(TAG, "正在打开");
            break;
          case WifiManager.WIFI_STATE_ENABLED:
            Log.d(TAG, "已经打开");
            sortScaResult();
            break;
          case WifiManager.WIFI_STATE_UNKNOWN:
            Log.d(TAG, "未知状态");
            break;
        }
      } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        Log.d(TAG, "--NetworkInfo--" + networkInfo.toString());
        if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {//wifi没连接上
          Log.d(TAG, "wifi没连接上");
        } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {//wifi连接上了
          Log.d(TAG, "wifi连接上了");
          WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(DeviceBindActivity.this);
          // A completed connection marks the now-connected SSID with type 1 (connected) and moves
          // it to the top of the list.
          wifiListSet(wifiInfo.getSSID(), 1);
        } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {//正在连接
          Log.d(TAG, "wifi正在连接");
        }
      } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
        Log.d(TAG, "网络列表变化了");
        wifiListChange();
      }
    }
  }

  /**
   * Two request codes arrive here. Code 0 belongs to the Wi-Fi list: all results must be granted
   * before the list is built. Code 2 belongs to the BLE scan: each granted permission is passed to
   * onPermissionGranted. Denials under code 2 get no message, and the scan does not start.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION_REQUEST_CODE) {
      boolean hasAllPermission = true;
      for (int grantResult : grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
          hasAllPermission = false;
          break;
        }
      }
      if (hasAllPermission) {
        mHasPermission = true;
        if (WifiSupport.isOpenWifi(this) && mHasPermission) {
          initWiFiList();
        } else {
          Toast.makeText(this, R.string.wifis_is_closed_or_privilege_acquisition_failed, Toast.LENGTH_SHORT).show();
        }
      } else {
        mHasPermission = false;
        Toast.makeText(this, R.string.failure_to_obtain_permission, Toast.LENGTH_SHORT).show();
      }
    }
    if (requestCode == REQUEST_CODE_PERMISSION_LOCATION && grantResults.length > 0) {
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          onPermissionGranted(permissions[i]);
        }
      }
    }
  }

  /**
   * 设备蓝牙状态权限的处理
   */
  private void checkBlueToothPermissions() {
    // Runs the scan preconditions in order: Bluetooth enabled, then fine location, then GPS inside
    // onPermissionGranted. Each unmet step hands off to a system screen or prompt, and its result
    // callback resumes the chain.
    LoggerUtil.d("checkBlueToothPermissions");
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // When Bluetooth is off, the method asks the user to enable it and returns. onActivityResult
    // calls this method again if Bluetooth came on, and closes the activity if it did not.
    if (!bluetoothAdapter.isEnabled()) {
      startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_OPEN_BLUETOOTH);
      return;
    }
    String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION };
    List<String> deniedPermissions = new ArrayList<>();
    for (String permission : permissions) {
      // An already-granted permission proceeds at once; only missing ones are requested, with
      // REQUEST_CODE_PERMISSION_LOCATION.
      if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
        onPermissionGranted(permission);
      } else {
        deniedPermissions.add(permission);
      }
    }
    if (!deniedPermissions.isEmpty()) {
      ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]),
          REQUEST_CODE_PERMISSION_LOCATION);
    }
  }

  /**
   * Only fine location leads anywhere. On API 23 and above with GPS off, a non-cancelable dialog
   * either closes the activity or opens location settings. Otherwise the scan starts.
   */
  private void onPermissionGranted(String permission) {
    switch (permission) {
      case Manifest.permission.ACCESS_FINE_LOCATION:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
          new AlertDialog.Builder(this).setTitle(R.string.notifyTitle)
              .setMessage(R.string.gpsNotifyMsg)
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  finish();
                }
              })
              .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                }
              })
              .setCancelable(false)
              .show();
        } else {
          startScan();
        }
        break;
    }
  }

  /**
   * Reports false when there is no LocationManager, which takes the same path as GPS being off.
   */
  private boolean checkGPSIsOpen() {
    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    if (locationManager == null) return false;
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from location settings starts the scan only if GPS is now on. If it is still off,
    // nothing happens and the user can press rescan.
    if (requestCode == REQUEST_CODE_OPEN_GPS) {
      if (checkGPSIsOpen()) {
        startScan();
      }
    }

    if (requestCode == REQUEST_CODE_OPEN_BLUETOOTH) {
      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter.isEnabled()) {
        checkBlueToothPermissions();
      } else {
        finish();
      }
    }
  }

  /**
   * Starts a scan under the rule from initBLE, so results are limited to devices advertising
   * serviceUUIDByStar and the scan stops after 10000 ms.
   */
  private void startScan() {
    BleManager.getInstance().scan(new BleScanCallback() {
      @Override public void onScanStarted(boolean success) {
        mBluetoothOperationLoadingView.showScanning();
      }

      @Override public void onLeScan(BleDevice bleDevice) {
        super.onLeScan(bleDevice);
      }

      @Override public void onScanning(BleDevice result) {
        LoggerUtil.d("蓝牙扫描: " + result.getName() + "  mac== " + result.getMac());
      }

      // The loader is hidden and the list shown before the empty check, so the no-devices dialog
      // appears over the list. Devices with an empty name are skipped: results [A, (no name), B]
      // show A and B. mainItems is only cleared when at least one device was found.
      @Override public void onScanFinished(List<BleDevice> scanResultList) {
        //扫描结束 先隐藏loading page
        hideLoading();
        layoutMinerSearchedList.setVisibility(View.VISIBLE);
        if (ListUtils.isEmpty(scanResultList)) {//没有扫描到任何蓝牙设备
          showDialogForNoScanBle();
          return;
        }
        if (!ListUtils.isEmpty(mainItems)) {
          mainItems.clear();
        }
        for (BleDevice item : scanResultList) {
          if (TextUtils.isEmpty(item.getName())) continue;
          mainItems.add(item);
        }
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Non-cancelable. Retry restarts the full precondition chain through startScanDevices, and
   * cancel closes the activity.
   */
  private void showDialogForNoScanBle() {
    final DialogPlus dialogPlus = DialogPlus.newDialog(DeviceBindActivity.this)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_bt_not_found_device))
        .setContentWidth(WRAP_CONTENT)
        .setCancelable(false)
        .setExpanded(false) //设置展开模式 需要设置高度
        .create();

    View holderView = dialogPlus.getHolderView();
    holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        startScanDevices();
      }
    });
    holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        finish();
      }
    });
    dialogPlus.show();
  }

  /**
   * Retry re-runs the QR bind with the same urlScheme; cancel closes the activity. Back and
   * outside taps do not dismiss it.
   */
  private void showDialogForDeviceBindingError(String message) {
    UIAlertDialog uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext).setTitle(R.string.bind_failed)
        .setMessage(message)
        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface iface, int id) {
            startBindDeviceFromQRCode(urlScheme);
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            finish();
          }
        })
        .setMinHeight(SizeUtil.dp2px(160))
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .create()
        .setDimAmount(0.6f);
    uiAlertDialog.show();
  }

  /**
   * Confirmation before leaving. Since the back key is swallowed, the close button and this dialog
   * are the user's way out of the flow.
   */
  void onTipsQuitBindActivationClick() {
    final DialogPlus dialogPlus = DialogPlus.newDialog(DeviceBindActivity.this)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_bt_quit_bind_activation))
        .setContentWidth(WRAP_CONTENT)
        .setExpanded(false) //设置展开模式 需要设置高度
        .create();
    View holderView = dialogPlus.getHolderView();
    holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
        finish();
      }
    });
    holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        dialogPlus.dismiss();
      }
    });
    dialogPlus.show();
  }

  private void postChooseStar(int newChooseStar) {
  }

  private class LocalBroadcastReceiver extends BroadcastReceiver {

    /**
     * A missing "position" extra falls back to 0. The position indexes mainItems directly, so it
     * must be a valid index into the current list. It is stored in prePosition, so a pairing retry
     * can resend the same position.
     */
    @Override public void onReceive(Context context, Intent intent) {
      int position = intent.getIntExtra("position", 0);
      prePosition = position;
      BleDevice bleDevice = (BleDevice) mainItems.get(position);
      startBleConnect(bleDevice);
      // Refreshes the chosen row, so the item view binder can redraw it after the connect attempt
      // has started.
      adapter.notifyItemChanged(position);
    }
  }
}
