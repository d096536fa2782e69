/*
 * Shows the about screen: the app version, three links that open CommonWebViewActivity with a URL
 * passed in a Bundle, a cropped background image, an animated APNG read from assets, and a contact
 * number fetched from the server. initView wires every view and starts the one network request.
 * That request's subscription is kept in subscriptionList so that onDestroy can unsubscribe it,
 * and a late reply then never writes to tv_contact_us after the activity is gone.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.SpaceConfig;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class AboutUSActivity extends BaseActivity {

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.btn_official_website)
    TextView btnOfficialWebsite;
    @BindView(R.id.btn_terms_of_service)
    TextView btnTermsOfService;
    @BindView(R.id.btn_privacy_policy)
    TextView btnPrivacyPolicy;
    @BindView(R.id.tv_contact_us)
    TextView tv_contact_us;
    @BindView(R.id.bj)
    ImageView bj;
    @BindView(R.id.iv_about_us)
    ImageView iv_about_us;
    /**
     * Holds the subscription from spaceConfig; it is created in initView and set to null in
     * onDestroy, so spaceConfig may only run between those two calls.
     */
    private SubscriptionList subscriptionList;

    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void setTitleBar(TextView mTitleTV) {
        mTitleTV.setText(R.string.about_us);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subscriptionList = new SubscriptionList();
        // For example, version name 1.2.0 with code 12 produces the text "Version 1.2.0 Code 12".
        String versionName = "Version " + AppUtils.getVersionName() + " Code " + AppUtils.getVersionCode();
        tvAppVersion.setText(versionName);
        // Each link puts its address under NAME_WEBVIEW_URL. Both legal pages also set
        // NAME_IS_HIDE_TITLE to true, while the official site leaves it unset.
        btnOfficialWebsite.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL", "http://www.official-site.example/");
                // The activity is taken from the clicked view's context and passed to
                // AppUtils.startActivity together with the bundle.
                AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
            }
        });
        btnTermsOfService.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL",
                        "http://www.legal-pages.example/serviceagreement.html");
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
            }
        });
        btnPrivacyPolicy.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL", "http://www.legal-pages.example/privacy.html");
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
            }
        });

        // Glide.with(this) ties the load to this activity's lifecycle; centerCrop scales the stars
        // image to fill bj, cutting off any overflow.
        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions().centerCrop())
                .into(bj);

        // The APNG is loaded by its path inside the assets folder and shown as the drawable of
        // iv_about_us.
        AssetStreamLoader loader = new AssetStreamLoader(this, "apng/apng_loading.png");
        APNGDrawable giftDrawable = new APNGDrawable(loader);
        iv_about_us.setImageDrawable(giftDrawable);
        spaceConfig();

    }

    /**
     * Reads the current user's space id, runs the request on the io scheduler, unwraps the reply
     * through OperatorNewRequestMap and delivers it on the main thread, so the TextView may be
     * updated inside the callback.
     */
    private void spaceConfig() {
        int spaceId = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getCommonApi()
                .spaceConfig(spaceId)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SpaceConfig>() {
                    @Override
                    public void call(SpaceConfig spaceConfig) {
                        // service_mobile is a long, so it prints as plain digits: 4001234567 gives
                        // "联系我们：4001234567", and any leading zero would not appear.
                        long service_mobile = spaceConfig.getService_mobile();
                        tv_contact_us.setText("联系我们：" + service_mobile);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is only logged, through a message built by
                        // ErrorMessageFactory; the contact label keeps whatever text the layout
                        // gave it.
                        LoggerUtil.d(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy cancels a request still in flight, so its callback
        // cannot set text on a destroyed screen.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        super.onDestroy();
    }
}
