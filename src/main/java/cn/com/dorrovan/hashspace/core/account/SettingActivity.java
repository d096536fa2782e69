/*
 * Settings screen that shows the user's mobile number and routes button taps to the wallet, about,
 * device, help, logout and customer-service actions. Logout goes through a confirmation dialog
 * first. Customer service opens the Unicorn service screen with a source string built by
 * getCustomUserAgent. The device section is hidden when the launching intent sets
 * NAME_IS_FROM_SPACE_GUIDED to true.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.AssetsTokenActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.NetworkUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.net.URLEncoder;

import rx.internal.util.SubscriptionList;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.bj)
    ImageView bj;
    @BindView(R.id.layout_token_device)
    View layout_token_device;
    private SubscriptionList subscriptionList;

    @Override
    protected void setTitleBar(TextView textView) {
        textView.setText(R.string.setting);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subscriptionList = new SubscriptionList();

        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions().centerCrop())
                .into(bj);
        TextViewUtils.setTextAndVisibility(tvMobile, UserRepository.getInstance().getMobile());
        // The extra defaults to false, so the device row shows unless the caller passes true.
        if (getIntent().getBooleanExtra("NAME_IS_FROM_SPACE_GUIDED", false)) {
            layout_token_device.setVisibility(View.GONE);
        } else {
            layout_token_device.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    /**
     * The dialog is cancelable. Only btn_ok logs out; cancel and close just dismiss it.
     */
    void showDialogLogout() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_space_logout))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();
        view.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The dialog is dismissed before logout runs with mContext.
                dialog.dismiss();
                UserRepository.getInstance().logout(mContext);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Every id listed here has a case below, and each case launches a screen or shows a dialog.
     */
    @OnClick({R.id.btn_wallet, R.id.btn_about_us, R.id.btn_device, R.id.btn_help, R.id.btn_contact_customer_service, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wallet:
                AppUtils.startActivity(mContext, AssetsTokenActivity.class, null);
                break;
            case R.id.btn_about_us:
                AppUtils.startActivity(mContext, AboutUSActivity.class, null);
                break;
            case R.id.btn_device:
                // Device management gets an empty Bundle, while wallet and about get null.
                AppUtils.startActivity(this, DeviceManagementActivity.class, new Bundle());
                break;
            case R.id.btn_help:
                Bundle bundle = new Bundle();
                // The web view screen reads its page address from NAME_WEBVIEW_URL.
                bundle.putString("NAME_WEBVIEW_URL", "http://help.example/help.html");
                AppUtils.startActivity(this, CommonWebViewActivity.class, bundle);
                break;
            case R.id.btn_logout:
                showDialogLogout();
                break;
            case R.id.btn_contact_customer_service:
                openContact();
                break;
        }
    }

    private void openContact() {
        // The consult source label ends with getCustomUserAgent(), which passes device and app
        // details to the service.
        Unicorn.openServiceActivity(this, "Hashii客服",
                new ConsultSource(null, "我的-联系客服-" + getCustomUserAgent(), null));
    }

    /**
     * Builds "hashii/<versionName>-<versionCode> (<manufacturer>/<model>,<w>/<h>/<dpi>,Android
     * <release>) net/<type>". For example, version 1.2.0 code 12 on a 1080x1920 screen at 480 dpi
     * gives "hashii/1.2.0-12 (maker/model,1080/1920/480.0,Android 9) net/<type>". The dpi is a
     * float, so it prints with ".0".
     */
    private static String getCustomUserAgent() {
        String encodedModel = "";
        try {
            // URL-encoding keeps spaces and separators in the model name from breaking the format;
            // a space becomes "+". If encoding throws, the model stays empty and the stack trace
            // is printed.
            encodedModel = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int w = SizeUtil.getScreenWidth();
        int h = SizeUtil.getScreenHeight();
        float densityDpi = SizeUtil.getDensityDpi();
        String ua = "hashii/" + AppUtils.getVersionName() + "-" + AppUtils.getVersionCode()
                + " (" + Build.MANUFACTURER + "/" + encodedModel + "," + w + "/" + h + "/" + densityDpi + ",Android " + Build.VERSION.RELEASE + ")" +
                " net/" + NetworkUtil.getNetworkType(App.getInstance());
        return ua;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }
}
