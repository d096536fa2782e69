/*
 * Scans a QR code and routes the decoded text by its prefix. In keystore mode the raw text is
 * broadcast back, recovery links are broadcast, web links open in an in-app web view, and bind
 * links start a chain of network calls. That chain runs checkMinerDetail, then
 * apiAccountDeviceBind, then startBindDeviceFromQRCode, then residentSpaceList, and each step
 * starts the next from its success callback on the main thread. Every request joins one
 * SubscriptionList that onDestroy unsubscribes, and each network callback that ends the chain
 * dismisses the progress dialog before the activity finishes.
 */
package cn.com.dorrovan.hashspace.utils.qrcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.BaseMinerBean;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.account.Account;
import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMiner;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.DeviceBindResult;
import cn.com.dorrovan.hashspace.core.space.MainInfo;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.aries.ui.widget.progress.UIProgressDialog;
import com.gcssloop.encrypt.base.TextUtils;
import com.google.gson.Gson;
import com.smarx.notchlib.NotchScreenManager;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class ScanQRCodeActivity extends BaseActivity {

    /**
     * Its size is compared with the fetched space list in residentSpaceList. From the space guide,
     * that comparison decides whether the new resident is put into MainInfo.
     */
    private ArrayList<Space> mCurrentSpaceList = new ArrayList<>();
    @BindView(R.id.btn_close)
    ImageView btnClose;

    /**
     * Created one message-loop turn after initView and put in place of fl_my_container; it reports
     * decode results through analyzeCallback.
     */
    private CustomCaptureFragment captureFragment;
    /**
     * Holds every request subscription of the bind chain so onDestroy can cancel them all at once;
     * it is null after onDestroy.
     */
    private SubscriptionList subscriptionList;
    /**
     * Read from the intent in initView. When true, any decoded text is broadcast back unchanged
     * instead of being routed by prefix.
     */
    private boolean isFromKeyStore;
    /**
     * When true, web links are rejected and a successful bind opens MainActivity with the
     * resulting MainInfo.
     */
    private boolean isFromSpaceGuide;
    private AssetsMiner assetsMiner;
    /**
     * Modal spinner shown while a bind or recovery is processed; back press and outside touch
     * cannot cancel it, so the user waits for the chain to end.
     */
    private UIProgressDialog uiProgressDialog;

    @Override
    protected void setTitleBar(TextView titleTextView) {
        titleTextView.setText(R.string.scan_qrcode);
    }

    /**
     * Reads both mode flags first because analyzeCallback consults them, and creates the
     * SubscriptionList before any scan can start a request.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        NotchScreenManager.getInstance().setDisplayInNotch(this);

        isFromKeyStore = getIntent().getBooleanExtra("NAME_IS_KEYSTORE", false);
        isFromSpaceGuide = getIntent().getBooleanExtra("NAME_IS_FROM_SPACE_GUIDED", false);

        subscriptionList = new SubscriptionList();

        btnClose.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                finish();
            }
        });
        // Posting the fragment setup through the close button's queue, with a 1 ms delay, runs it
        // after initView returns. The scanner fragment then replaces fl_my_container and is wired
        // to analyzeCallback.
        btnClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureFragment = new CustomCaptureFragment();
                CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_scan_qrcode);
                captureFragment.setAnalyzeCallback(analyzeCallback);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
            }
        }, 1);


        assetsMiner = getIntent().getParcelableExtra("NAME_ASSETS_MINER");
        uiProgressDialog = new UIProgressDialog.NormalBuilder(this)
                .setMessage(0)
                .setIndeterminateDrawable(0)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setBackgroundRadiusResource(0)
                .create()
                .setDimAmount(0.6f);
    }


    /**
     * Cancels every pending request so no callback calls finish or touches the dialog after
     * destruction. The list is then nulled, so no request may be added afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionList.unsubscribe();
        subscriptionList = null;
    }

    private void dismissLoading() {
        uiProgressDialog.dismiss();
    }

    private void showLoading() {
        uiProgressDialog.show();
    }


    /**
     * First step of the bind chain. The query parameter a holds slash-separated segments; for
     * example a=K1/7/0xab/SN9 gives auth key K1, user id 7, address 0xab and serial SN9. With
     * fewer than four segments, or no parameter at all, the activity ends with an invalid-code
     * toast.
     */
    private void checkMinerDetail(String urlScheme) {
        LoggerUtil.d(urlScheme);
        Uri uri = Uri.parse(urlScheme);
        String a = uri.getQueryParameter("a");
        LoggerUtil.d(a);
        //  授权码/用户id/账户地址/矿机SN码
        String[] split = a == null ? new String[0] : a.split("/");
        if (split.length < 4) {
            ToastUtils.showToastLong("二维码无效.");
            finish();
            return;
        }
        String auth_key = split[0];
        String account_id = split[1];
        String accountAddress = split[2];
        String deviceSN = split[3];

        BindAccountParam param = new BindAccountParam();

        Account account = UserRepository.getInstance().getAccount();

        param.setAuth_key(auth_key);
        param.setAccount_id(account.getAccount_id());
        param.setAccount_address(account.getAccount_address());

        // The serial is URL-encoded into the __sn query, so characters such as / or & in it cannot
        // change the request path or query.
        String url = "http://miner-api.example:8096/dmagic-api/device/details?__sn=" + Uri.encode(deviceSN);
        subscriptionList.add(DorroVanHttpService.getMinerApi()
                .getDeviceDetails(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseMinerBean<BindDeviceDetail>>() {
                    @Override
                    public void call(BaseMinerBean<BindDeviceDetail> bean) {
                        // On success the device details feed the next step, along with the same
                        // scanned text, so the third step can parse the segments again.
                        if (bean.isSuccessful()) {
                            LoggerUtil.json(new Gson().toJson(bean));
                            BindDeviceDetail data = bean.getData();
                            apiAccountDeviceBind(data, urlScheme);
                        } else {
                            dismissLoading();
                            LoggerUtil.json(new Gson().toJson(bean));
                            ToastUtils.showToast(bean.getMessage());
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Network or parse errors become a user message through ErrorMessageFactory
                    // and end the activity; every step of the chain handles them the same way.
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToastLong(ErrorMessageFactory.create(throwable));
                        finish();
                    }
                }));
    }

    /**
     * Second step: binds the device to the current account on the common API, using the IP,
     * serial, name and address from the details call. A reply with no data counts as a finished
     * bind. A reply with data moves on to binding the account on the device itself.
     */
    private void apiAccountDeviceBind(BindDeviceDetail detail, String urlStr) {

        AccountDeviceBindParam param = new AccountDeviceBindParam();
        param.setAccount_id(UserRepository.getInstance().getAccountId());
        param.setDevice_ip(detail.getIp());
        param.setDevice_sn(detail.getDeviceSerialNumber());
        param.setDevice_name(detail.getDeviceName());
        param.setDevice_address(detail.getAddress());
        subscriptionList.add(DorroVanHttpService
                .getCommonApi()
                .accountDeviceBind(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean<DeviceBindResult>>() {
                    @Override
                    public void call(BaseBean<DeviceBindResult> bean) {
                        // A failed bind ends here and shows the server's error text.
                        if (bean.isFailed()) {
                            ToastUtils.showToast(bean.getError());
                            dismissLoading();
                            finish();
                            return;
                        }
                        DeviceBindResult data = bean.getData();
                        if (data == null) {
                            ToastUtils.showToastLong("绑定设备成功!");
                            dismissLoading();
                            finish();
                        } else {
                            startBindDeviceFromQRCode(urlStr, data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToastLong(ErrorMessageFactory.create(throwable));
                        finish();
                    }
                })
        );

    }

    /**
     * Third step: sends the account binding to the device by its serial. It relies on
     * checkMinerDetail having already required four segments from the same text.
     */
    private void startBindDeviceFromQRCode(String urlStr, DeviceBindResult deviceBindResult) {
        LoggerUtil.d(urlStr);
        Uri uri = Uri.parse(urlStr);
        String a = uri.getQueryParameter("a");
        LoggerUtil.d(a);
        // 授权码/用户id/账户地址/矿机SN码
        String[] split = a.split("/");

        String auth_key = split[0];
        String account_id = split[1];
        String accountAddress = split[2];
        String deviceSN = split[3];

        BindAccountParam param = new BindAccountParam();

        // Unlike the first step, this payload also carries the ucenter id, set to the account id,
        // and the stored public key.
        Account account = UserRepository.getInstance().getAccount();
        param.setAuth_key(auth_key);
        param.setAccount_id(account.getAccount_id());
        param.setAccount_address(account.getAccount_address());
        param.setUcenter_id(account.getAccount_id());
        param.setPublic_key(UserRepository.getInstance().getPublicKey());

        // The key type label depends on the OS level: API 28 (Android P) and above send RSA, and
        // older versions send BC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            param.setPublic_key_type("RSA");
        } else {
            param.setPublic_key_type("BC");
        }

        // The full payload is stored as JSON in the repository before the request is sent, so it
        // is recorded even when the call fails.
        UserRepository.getInstance().initMinerSessionValue(new Gson().toJson(param));
        String url = "http://miner-api.example:8096/dmagic-api/device/bindAccount?__sn=" + Uri.encode(deviceSN);
        subscriptionList.add(DorroVanHttpService.getMinerApi().postMinerBindAccount(url, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseMinerBean>() {
                    @Override
                    public void call(BaseMinerBean bean) {
                        LoggerUtil.json(new Gson().toJson(bean));
                        // Only the first resident of the bind result is followed. With no
                        // residents, the bind is reported as done and the screen closes.
                        if (bean.isSuccessful()) {
                            List<Resident> residentlist = deviceBindResult.getResidentlist();
                            if (ListUtils.isEmpty(residentlist)) {
                                ToastUtils.showToastLong("绑定设备成功");
                                dismissLoading();
                                finish();
                            } else {
                                Resident resident = residentlist.get(0);
                                residentSpaceList(resident);
                            }
                        } else {
                            ToastUtils.showToast(bean.getMessage());
                            dismissLoading();
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToastLong(ErrorMessageFactory.create(throwable));
                        finish();
                    }
                })
        );
    }

    /**
     * Last step: loads the user's spaces, tells listeners which space the bound resident belongs
     * to and, from the space guide, opens MainActivity. The loading dialog is dismissed first on
     * the success path, since every branch below ends the activity.
     */
    private void residentSpaceList(Resident resident) {
        int spaceId = resident.getSpace_id();
        subscriptionList.add(DorroVanHttpService
                .getCommonApi()
                .residentSpaceList()
                .lift(new OperatorNewRequestMap<ArrayList<Space>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Space>>() {
                    @Override
                    public void call(ArrayList<Space> spaces) {
                        dismissLoading();
                        if (!ListUtils.isEmpty(spaces)) {
                            MainInfo mainInfo = new MainInfo();
                            // The resident is attached only when coming from the space guide and
                            // the fetched list is larger than mCurrentSpaceList.
                            if (isFromSpaceGuide) {
                                if (spaces.size() > mCurrentSpaceList.size()) {
                                    mainInfo.setResident(resident);
                                }
                            }
                            mainInfo.setSpaces(spaces);
                            // The position is the index of the first space whose id matches the
                            // resident's; for ids [3, 8, 12] and space id 8 it is 1. With no
                            // match, setPosition is not called.
                            for (int i = 0; i < spaces.size(); i++) {
                                if (spaces.get(i).getSpace_id() == spaceId) {
                                    mainInfo.setPosition(i);
                                    break;
                                }
                            }
                            // Listeners get the same MainInfo by local broadcast, whether or not
                            // MainActivity is started below.
                            Intent mIntentPersonal = new Intent("ACTION_DEVICE_BIND_SUCCESS");
                            mIntentPersonal.putExtra("NAME_MAIN_INFO", mainInfo);
                            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(mIntentPersonal);

                            if (isFromSpaceGuide) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("NAME_MAIN_INFO", mainInfo);
                                AppUtils.startActivity(mContext, MainActivity.class, bundle);
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToastLong(ErrorMessageFactory.create(throwable));
                        finish();
                    }
                })
        );
    }

    /**
     * Shows a failure dialog with the device name as its message; it cannot be cancelled by back
     * press or outside touch. The positive button opens the system Wi-Fi settings. Both buttons
     * close the dialog and then this activity.
     */
    private void showDialogForDeviceBindingErrorWifi(String deviceName) {
        UIAlertDialog setNetDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                .setTitle(R.string.bind_failed)
                .setMessage(deviceName)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setMinHeight(SizeUtil.dp2px(160.f))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
                .setDimAmount(0.6f);
        setNetDialog.show();
    }

    /**
     * Receives the scanner's decode result. Order matters: keystore mode wins over every prefix.
     * The space-guide rejection of http links must come before the general http branch, or guide
     * users would be sent to the web view.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if (isFromKeyStore) {
                Intent intent1 = new Intent("ACTION_KEYSTORE_SCAN_INPUT_RESULT");
                intent1.putExtra("NAME_KEYSTORE_SCAN_OUTPUT_RESULT", result);
                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent1);
                finish();
            } else {
                // Recovery links are not handled here. They are broadcast under NAME_MINE_SCHEME
                // for a receiver to process, and the activity closes.
                if (result.startsWith("hs://recovery") && !TextUtils.isEmpty(result)) {
                    showLoading();
                    Intent intent1 = new Intent("ACTION_KEYSTORE_SCAN_OUTPUT_RESULT");
                    intent1.putExtra("NAME_MINE_SCHEME", result);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent1);
                    finish();
                } else if (result.startsWith("hs://bind") && !TextUtils.isEmpty(result)) {

                    // The loading dialog stays up through the whole bind chain started here.
                    showLoading();
                    checkMinerDetail(result);

                } else if (isFromSpaceGuide && result.startsWith("http")) {
                    ToastUtils.showToast("不能识别的二维码");
                    finish();
                } else if (result.startsWith("http") && !TextUtils.isEmpty(result)) {
                    // Any other text starting with http, including https, opens in the in-app web
                    // view.
                    Bundle bundle = new Bundle();
                    bundle.putString("NAME_WEBVIEW_URL", result);
                    AppUtils.startActivity(mContext, CommonWebViewActivity.class, bundle);
                    finish();
                } else {
                    // Unrecognised text is shown as it is, and the activity finishes however the
                    // dialog is dismissed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle("不合法")
                            .setMessage(result)
                            .setCancelable(true)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                    builder.show();
                }
            }
        }

        // A failed decode ends the screen with a toast instead of letting the user retry.
        @Override
        public void onAnalyzeFailed() {
            ToastUtils.showToast("解析二维码失败");
            finish();
        }
    };

    /**
     * Layout for the activity. It must contain btn_close for the view binding and fl_my_container
     * for the scanner fragment.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_qrcode_scan;
    }
}
