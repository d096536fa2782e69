/*
 * Shows the signed-in resident's profile and lets the user change it: avatar, name, gender, age
 * bracket, constellation and signature, with the mobile number shown read-only. onResume reloads
 * the resident from UserRepository into mResident and fills the views. Each picker changes one
 * field of mResident in place, then sends the whole record through modifyResidentApi; on success
 * the server's copy replaces mResident, refreshes the views and is cached again. A new avatar goes
 * through a chain: permission check, AvatarStudio crop, Luban compression, upload token request,
 * Qiniu upload, then modifyResidentApi with the new avatar address. Name and signature are edited
 * in other activities. subscriptionList holds the network subscriptions and is cancelled and
 * nulled in onDestroy.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;
import cn.com.dorrovan.hashspace.core.account.QiNiuUploadToken;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.DorroVanHttpClient;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.QiNiuUploadKeyUtils;
import cn.com.dorrovan.hashspace.utils.ScreenUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.permission.PermissionCheckerCameraStorage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ResidentDetailActivity extends BaseActivity {

    /**
     * Option lists filled once by getOptionData in initView. The pickers index into them, and the
     * age and constellation pickers store the chosen entry's text itself on the resident.
     */
    private ArrayList<String> genderList = new ArrayList<>();
    private ArrayList<String> ageList = new ArrayList<>();
    private ArrayList<String> constellationList = new ArrayList<>();
    /**
     * Working copy of the profile. It is set in onResume and after each successful update, and the
     * pickers write into it before sending it.
     */
    private ResidentDetail mResident;
    /**
     * Created in initView and set to null in onDestroy; that null is the guard modifyResidentApi
     * and getUploadToken check before starting a request.
     */
    private SubscriptionList subscriptionList;
    @BindView(R.id.img_talk_fans_avatar)
    ImageView imgTalkFansAvatar;
    @BindView(R.id.btn_head_portrait)
    LinearLayout btnHeadPortrait;
    @BindView(R.id.btn_user_name)
    LinearLayout btnUserName;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.btn_gender)
    LinearLayout btnGender;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.btn_age)
    LinearLayout btnAge;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.btn_constellation)
    LinearLayout btnConstellation;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.btn_signature)
    LinearLayout btnDescription;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.clv)
    CommonLoadingView clv;
    @BindView(R.id.bj)
    ImageView bj;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @Override
    protected void setTitleBar(TextView titleBar) {
        titleBar.setText("个人资料");
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_resident_detail;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Must exist before any click can reach modifyResidentApi, so it is created before the
        // listeners are attached.
        subscriptionList=new SubscriptionList();
        // getOptionData appends to the lists, and it is called only here, so each list is filled
        // exactly once per activity instance.
        getOptionData();
        TextViewUtils.setTextAndVisibility(tvMobile, UserRepository.getInstance().getMobile());
        btnHeadPortrait.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // If the check fails this click does nothing more; onRequestPermissionsResult
                // starts the studio when a grant arrives.
                if(checkCameraStoragePermissionIsOK()){
                    startAvatarStudio((FragmentActivity) v.getContext());
                }
            }
        });

        btnGender.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showActionSheetByGender();
            }
        });
        btnAge.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showActionSheetByAge();
            }
        });
        btnConstellation.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showActionSheetByConstellation();
            }
        });

        btnUserName.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Bundle bundle=new Bundle();
                // The rename screen receives the current resident as a Parcelable under this key;
                // the signature screen below gets no extras.
                bundle.putParcelable("NAME_RESIDENT_DETAIL",mResident);
                AppUtils.startActivity((Activity) v.getContext(),ResidentDetailRenameActivity.class,bundle);
            }
        });

        btnDescription.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                AppUtils.startActivity((Activity) v.getContext(),ResidentDetailAutographActivity.class,null);
            }
        });
        RequestOptions centerCrop = new RequestOptions().centerCrop();
        Glide.with(ResidentDetailActivity.this).load(R.drawable.bjstars).apply(centerCrop).into(bj);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means a profile cached while this screen was paused is shown
        // when the user comes back, for example from the rename screen.
        mResident = UserRepository.getInstance().getResident();//利用用户信息填充控件
        initResidentDetailView(mResident);
    }

    /**
     * Opens a bottom wheel of age brackets positioned on the resident's current value, and on
     * submit saves the chosen bracket text as the birthday.
     */
    void showActionSheetByAge() {
        String resident_birthday = mResident.getResident_birthday();
        // With no birthday stored, the wheel opens on index 2, the third entry added by
        // getOptionData (the age80s string). A stored value equal to ageList.get(3) opens on 3.
        int initialIndex = 2;
        if (!TextUtils.isEmpty(resident_birthday)) {
            // an unknown value falls back to the first entry
            initialIndex = 0;
            for (int i = 0; i < ageList.size(); i++) {
                if (ageList.get(i).equals(resident_birthday)) {
                    initialIndex = i;
                    break;
                }
            }
        }
        // The same dialog setup is used by all three pickers: bottom gravity, full width,
        // translucent backgrounds, cancelable by tapping outside or back.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.pickerview_common))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        //this代表上下文
        int screenHeight = ScreenUtils.getScreenHeightAvailable(this);
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        // Fixes the sheet at 35.8% of the available screen height, truncated to int; with 2000 px
        // available, 2000 * 0.358 = 716 px.
        layoutParams.height = (int)(screenHeight*0.358);
        holderView.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView)holderView.findViewById(R.id.tv_pv_title);
        tvTitle.setText(R.string.choose_your_age);
        holderView.findViewById(R.id.iv_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        final LoopView loopView2 = (LoopView) holderView.findViewById(R.id.loopView2);
        loopView2.setNotLoop();
        loopView2.setItems(ageList);
        loopView2.setCurrentPosition(initialIndex);
        View iv_submit=(View)holderView.findViewById(R.id.iv_submit);
        iv_submit.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                // The selection is read from the wheel after dismiss; the view object still holds
                // its position.
                int selectedItem = loopView2.getSelectedItem();
                String string = ageList.get(selectedItem);
                // The stored birthday is the bracket's display text, which is why setBirthday
                // shows it as-is and the lookup above can match it with equals.
                mResident.setResident_birthday(string);
                modifyResidentApi(mResident);
            }
        });
        dialog.show();
    }

    /**
     * Same flow as the age picker over the twelve constellation entries; an empty value opens on
     * index 2, an unmatched one on index 0.
     */
    void showActionSheetByConstellation() {
        String resident_constellation = mResident.getResident_constellation();
        int initialIndex = 2;
        if (!TextUtils.isEmpty(resident_constellation)) {
            // an unknown value falls back to the first entry
            initialIndex = 0;
            for (int i = 0; i < constellationList.size(); i++) {
                String s = constellationList.get(i);
                if (s.equals(resident_constellation)) {
                    initialIndex = i;
                    break;
                }
            }
        }
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.pickerview_common))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        //this代表上下文
        int screenHeight = ScreenUtils.getScreenHeightAvailable(this);
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        layoutParams.height = (int)(screenHeight*0.358);
        holderView.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView)holderView.findViewById(R.id.tv_pv_title);
        tvTitle.setText(R.string.choose_your_constellatory);
        holderView.findViewById(R.id.iv_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        final LoopView loopView2 = (LoopView) holderView.findViewById(R.id.loopView2);
        loopView2.setNotLoop();
        loopView2.setItems(constellationList);
        loopView2.setCurrentPosition(initialIndex);
        View iv_submit=(View)holderView.findViewById(R.id.iv_submit);
        iv_submit.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                int selectedItem = loopView2.getSelectedItem();
                String string = constellationList.get(selectedItem);
                mResident.setResident_constellation(string);
                modifyResidentApi(mResident);
            }
        });
        dialog.show();
    }

    /**
     * Maps the sex code to a wheel position: 1 to 0, 2 to 1, and any other code also to 0.
     */
    void showActionSheetByGender() {
        int resident_sex = mResident.getResident_sex();
        int initial = 0;
        if (resident_sex == 1) {
            initial = 0;
        } else if (resident_sex == 2) {
            initial = 1;
        }
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.pickerview_common))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        //this代表上下文
        int screenHeight = ScreenUtils.getScreenHeightAvailable(this);
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        layoutParams.height = (int)(screenHeight*0.358);
        holderView.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView)holderView.findViewById(R.id.tv_pv_title);
        tvTitle.setText(R.string.choose_gender);
        holderView.findViewById(R.id.iv_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        final LoopView loopView2 = (LoopView) holderView.findViewById(R.id.loopView2);
        loopView2.setNotLoop();
        loopView2.setItems(genderList);
        loopView2.setCurrentPosition(initial);
        View iv_submit=(View)holderView.findViewById(R.id.iv_submit);
        iv_submit.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                int selectedItem = loopView2.getSelectedItem();
                // Wheel index plus one gives the sex code: index 0 saves 1 and index 1 saves 2,
                // the two codes setGender displays.
                mResident.setResident_sex(selectedItem+1);
                modifyResidentApi(mResident);
            }
        });
        dialog.show();
    }

    /**
     * Below API 23 (M) no runtime check is made and the result is true; a refused check is only
     * logged before returning false.
     */
    private boolean checkCameraStoragePermissionIsOK() {
        boolean result = true;
        PermissionCheckerCameraStorage checker=new PermissionCheckerCameraStorage(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = checker.checkPermission();
        }
        if (!result) {
            Log.e(ResidentDetailActivity.class.getSimpleName(), "有些权限未被批准！！！");
        }
        return result;
    }

    /**
     * Decides from the grant results delivered to onRequestPermissionsResult whether the camera
     * and storage permissions are now held.
     */
    private boolean verifyCameraStoragePermissionIsOK(int[] grantResults){
        PermissionCheckerCameraStorage checker=new PermissionCheckerCameraStorage(this);
        return checker.verifyPermissions(grantResults);
    }

    /**
     * Order matters: the wheel positions index these lists, and gender positions 0 and 1 become
     * sex codes 1 and 2.
     */
    private void getOptionData() {
        genderList.add(getString(R.string.male));
        genderList.add(getString(R.string.female));
        ageList.add(getString(R.string.age00s));
        ageList.add(getString(R.string.age90s));
        ageList.add(getString(R.string.age80s));
        ageList.add(getString(R.string.age70s));
        ageList.add(getString(R.string.age60s));

        constellationList.add(getString(R.string.aquarius));
        constellationList.add(getString(R.string.pisces));
        constellationList.add(getString(R.string.aries));
        constellationList.add(getString(R.string.taurus));
        constellationList.add(getString(R.string.gemini));
        constellationList.add(getString(R.string.cacer));
        constellationList.add(getString(R.string.leo));
        constellationList.add(getString(R.string.virgo));
        constellationList.add(getString(R.string.libra));
        constellationList.add(getString(R.string.scorpio));
        constellationList.add(getString(R.string.sagittarius));
        constellationList.add(getString(R.string.capricom));
    }

    /**
     * Hiding is posted through runOnUiThread so it can be called from the compression and upload
     * callbacks as well as from Rx callbacks; showLoading has no such wrapping.
     */
    private void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clv.hide();
            }
        });
    }

    /**
     * Each setter except setAvatar leaves its view unchanged when the value is empty (or, for
     * gender, not 1 or 2), so a blank field keeps showing whatever text the view already had.
     */
    private void initResidentDetailView(ResidentDetail resident) {
        setAvatar(resident);
        setName(resident);
        setGender(resident);
        setBirthday(resident);
        setConstellation(resident);
        setAutograph(resident);
    }

    /**
     * An empty address loads the default avatar drawable; otherwise the URL is loaded
     * center-cropped, with the same drawable and crop as the error fallback.
     */
    private void setAvatar(ResidentDetail resident){
        String resident_avatar = resident.getResident_avatar();
        if(TextUtils.isEmpty(resident_avatar)){
            Glide.with(this).load(R.drawable.ic_general_avatar).into(imgTalkFansAvatar);
        }else{
            RequestOptions options=RequestOptions.bitmapTransform(new CenterCrop());
            Glide.with(this)
                    .load(resident_avatar)
                    .apply(options)
                    .error(Glide.with(this).load(R.drawable.ic_general_avatar).apply(options))
                    .into(imgTalkFansAvatar);
        }
    }

    private void setAutograph(ResidentDetail resident){
        String resident_autograph = resident.getResident_autograph();
        if (TextUtils.isEmpty(resident_autograph)) {
        } else {
            TextViewUtils.setTextAndVisibility(tvSignature, resident_autograph);
        }
    }

    private void setConstellation(ResidentDetail resident){

        String resident_constellation = resident.getResident_constellation();
        if (TextUtils.isEmpty(resident_constellation)) {

        } else {
            TextViewUtils.setTextAndVisibility(tvConstellation, resident_constellation);
        }
    }

    private void setBirthday(ResidentDetail resident) {
        String resident_birthday = resident.getResident_birthday();
        if (TextUtils.isEmpty(resident_birthday)) {

        } else {
            TextViewUtils.setTextAndVisibility(tvAge, resident_birthday);
        }
    }

    /**
     * Only codes 1 and 2 write text; any other code leaves tvGender as it was.
     */
    private void setGender(ResidentDetail resident) {
        int resident_sex = resident.getResident_sex();
        if (resident_sex == 1) {
            TextViewUtils.setTextAndVisibility(tvGender, "男");
        } else if (resident_sex == 2) {
            TextViewUtils.setTextAndVisibility(tvGender, "女");
        }
    }

    private void setName(ResidentDetail resident) {
        String resident_name = resident.getResident_name();
        if (TextUtils.isEmpty(resident_name)) {
        } else {
            TextViewUtils.setTextAndVisibility(tvUserName, resident_name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels pending token and update requests so their callbacks do not reach this
        // destroyed screen. Once the list is null, getUploadToken and modifyResidentApi start no
        // request.
        subscriptionList.unsubscribe();
        subscriptionList=null;
    }

    /** 更新用户信息 */
    private void modifyResidentApi(ResidentDetail resident) {
        // After onDestroy the list is null, so no request is started and no loading view is shown.
        if (null == subscriptionList) {
            return;
        }
        // The loading view stays up until one of the callbacks below hides it; in the avatar flow
        // it was already shown by startCompress, and show is called again here.
        showLoading();
        // All seven fields are copied, so changing one picker resends the whole profile with the
        // other values as mResident holds them.
        ResidentParam residentParam = new ResidentParam();
        residentParam.setResident_id(resident.getResident_id());
        residentParam.setResident_name(resident.getResident_name());
        residentParam.setResident_birthday(resident.getResident_birthday());// 已经是String
        residentParam.setResident_constellation(resident.getResident_constellation());
        residentParam.setResident_sex(resident.getResident_sex());
        residentParam.setResident_autograph(resident.getResident_autograph());
        residentParam.setResident_avatar(resident.getResident_avatar());
        Subscription subscription = DorroVanHttpService
                .getCommonApi()
                .residentModify(residentParam)
                .lift(new OperatorNewRequestMap<ResidentDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentDetail>() {
                    @Override
                    public void call(ResidentDetail residentDetail) {
                        // A null result hides the loading view, shows the failure dialog and
                        // returns before the cache update.
                        if (residentDetail == null) {
                            dismissLoading();
                            showFailView("用户资料变更失败");
                            return;
                        }
                        // The views are refreshed from the server's record before it replaces
                        // mResident and the cached copy, so later pickers and the next onResume
                        // start from what the server returned.
                        initResidentDetailView(residentDetail);
                        mResident = residentDetail;
                        UserRepository.getInstance().cacheResident(residentDetail);
                        dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures hide the loading view and show a toast whose text
                        // ErrorMessageFactory builds from the throwable.
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        // Registered so onDestroy can cancel it.
        subscriptionList.add(subscription);
    }

    private void showLoading() {
        clv.show();
    }

    /**
     * Second step of the avatar chain. The loading view was shown by startCompress; a failed token
     * request hides it, while a token goes to uploadFile with the loading view still shown.
     */
    private void getUploadToken(final File file) {
        if (null == subscriptionList) {
            return;
        }
        Subscription subscription = DorroVanHttpService.getCommonApi().accountQiniuToken().lift(new OperatorNewRequestMap<QiNiuUploadToken>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<QiNiuUploadToken>() {
                    @Override
                    public void call(QiNiuUploadToken o) {
                        String token = o.getToken();
                        uploadFile(token, file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast("申请上传凭证失败!");
                        dismissLoading();
                    }
                });

        // Added to the same list as the profile updates, so onDestroy cancels a pending token
        // request too.
        subscriptionList.add(subscription);
    }

    /**
     * First step after cropping; shows the loading view, which stays up through the token, upload
     * and update steps, and each failure branch hides it.
     */
    private void startCompress(final File file) {
        showLoading();
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory().getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for an empty path or a name ending in .gif in any case,
                        // for example "A.GIF" lowercases to "a.gif", so such files are not
                        // compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The file Luban hands back, compressed or not, goes on to the token step.
                        getUploadToken(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Compression errors hide the loading view and show the exception message
                        // in the failure dialog.
                        showFailView(e.getMessage());
                    }
                }).launch();
    }

    /**
     * Uploads the file with the given token under a key from QiNiuUploadKeyUtils.getKeyForJPG;
     * only the progress handler is set in the options, and it just logs the percentage.
     */
    private void uploadFile(String uploadToken, final File file) {
        UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.d(TAG, "percent==" + percent);
            }
        }, null);
        UploadManager uploadManager = new UploadManager(DorroVanHttpClient.getQiniuConfiguration());
        uploadManager.put(file, QiNiuUploadKeyUtils.getKeyForJPG(), uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // On success the "key" field of the response JSON is appended to a fixed
                        // base address to form the avatar URL, which is stored on mResident and
                        // saved through modifyResidentApi.
                        if (info.isOK()) {
                            try {
                                final String fileKey = response.getString("key");
                                Log.d(TAG, "fileKey==" + fileKey);
                                String FILE_BASE_URL = "http://files.example/";
                                String avatarUrl = FILE_BASE_URL + fileKey;
                                mResident.setResident_avatar(avatarUrl);
                                modifyResidentApi(mResident);
                            } catch (JSONException e) {
                                dismissLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("上传回复解析错误!");
                                    }
                                });
                            }
                        } else {
                            // A failed upload hides the loading view and posts a failure toast to
                            // the UI thread.
                            dismissLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("上传文件失败！");
                                }
                            });
                        }
                    }
                }, opt);
    }

    /**
     * Shows a titled dialog with the message and no buttons; setCancelable(true) lets the back key
     * close it.
     */
    private void showFailView(String errMsg) {
        new AlertDialog.Builder(mContext)
                .setTitle("失败")
                .setMessage(errMsg)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here apart from the super call.
        if (requestCode == 124) {
            boolean permissionIsOK = verifyCameraStoragePermissionIsOK(grantResults);
            if (permissionIsOK) {
                // Once the grant is confirmed, the avatar flow starts, with mContext cast to
                // FragmentActivity as the host.
                startAvatarStudio((FragmentActivity) mContext);
            }
        }
    }

    /**
     * Opens the avatar picker with a square 1:1 crop and 200 x 200 output; the first two text
     * labels are empty and the third is the cancel string.
     */
    private void startAvatarStudio(final FragmentActivity fragmentActivity) {
        new AvatarStudio.Builder(fragmentActivity)
                .needCrop(true)
                .setTextColor(Color.WHITE)
                .dimEnabled(true)
                .setAspect(1, 1)
                .setOutput(200, 200)
                .setText("", "", getString(R.string.cancel))
                .show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(String uri) {
                        // The returned string is treated as a file path and passed on to
                        // compression.
                        File fileTemp = new File(uri);
                        startCompress(fileTemp);
                    }
                });
    }
}
