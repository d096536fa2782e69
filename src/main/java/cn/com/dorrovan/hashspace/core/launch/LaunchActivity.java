/*
 * Runs the startup screen: it plays a splash video and a privacy consent dialog, or skips both
 * when opened from push data or a URI, then loads the account and its space list and routes to
 * login, the space guide or MainActivity. Each network request is added to subscriptionList and
 * delivered on the main thread, and onDestroy unsubscribes them all. The isNotShowPoster flag
 * decides whether a cached poster is shown with a skippable three-second countdown before leaving.
 * onResume fetches a poster list and caches one random entry for the next start.
 */
package cn.com.dorrovan.hashspace.core.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.constants.AppConstants;
import cn.com.dorrovan.hashspace.core.account.Account;
import cn.com.dorrovan.hashspace.core.message.bulletin.BulletinPageRecyclerViewAdapter;
import cn.com.dorrovan.hashspace.core.message.push.LCPushdata;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.MainInfo;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.core.space.SpaceGuideActivity;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class LaunchActivity extends BaseActivity {

    /**
     * Set as a side effect of hasPushData; getSpaceLists puts it into MainInfo and uses its space
     * id to choose the starting position.
     */
    private LCPushdata mLcPushdata;
    private SplashVideoView videoView;
    private ImageView ivPoster;
    private ImageView ivBg;
    private ProgressBar progressBar;
    private CommonNetworkView cnv;
    /**
     * Collects the Rx subscriptions of all requests so onDestroy can unsubscribe any still
     * running; it is set to null afterwards, so no request may be started after onDestroy.
     */
    private SubscriptionList subscriptionList;
    /**
     * Exists only while a poster countdown runs; destoryTimer cancels it and resets it to null,
     * which the skip listener checks.
     */
    private MyCountDownTimer timer;
    private TextView tvCountdown;
    /**
     * True when the poster and countdown are skipped: there is no usable cached poster, the start
     * came from push data or a URI, or the user pressed retry on the network view. countDownPoster
     * reads it.
     */
    private boolean isNotShowPoster;

    @Override
    protected int getLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContentView.setBackgroundResource(R.color.black);
        subscriptionList = new SubscriptionList();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        // Integer division: a 1080 x 2340 screen gives 2, and a 1080 x 1920 screen gives 1.
        AppConstants.PIXELS_SCALE = y / x;
        cnv = (CommonNetworkView) findViewById(R.id.cnv);
        // Retry after a network failure skips the poster from then on and reruns the account
        // request directly, without the video or the privacy dialog.
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                ivBg.setVisibility(View.VISIBLE);
                cnv.hide();
                isNotShowPoster = true;
                requestLaunchInfo();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.main_text_color), android.graphics.PorterDuff.Mode.SRC_IN);
        // Hidden until requestLaunchInfo starts a request; countDownPoster and the space list
        // error path hide it again.
        progressBar.setVisibility(View.GONE);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivPoster = (ImageView) findViewById(R.id.iv_poster);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        // Initial label only; onTick overwrites it once a countdown starts.
        tvCountdown.setText("3s 跳过");
        // Skipping works only while a countdown exists, since timer is null at any other time.
        tvCountdown.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                if (timer != null) {
                    timer.onSkip();
                }
            }
        });
        // hasPushData is the left operand, so it runs on every start and fills mLcPushdata before
        // either branch. Starts from push data or a URI skip the video and the privacy dialog and
        // request account data at once.
        if (hasPushData() || hasSchemes()) {
            ivBg.setVisibility(View.VISIBLE);
            Glide.with(LaunchActivity.this).load(R.drawable.launchbg)
                    .into(ivBg);
            isNotShowPoster = true;
            requestLaunchInfo();
        } else {
            // The poster was cached by initializePoster during an earlier run; one whose end_time
            // is before the current Unix time counts as absent.
            PosterInfo.Poster poster = UserRepository.getInstance().getPoster();
            if (poster == null){
                isNotShowPoster = true;
            }else if (poster.getEnd_time() < TimeUtil.getNowUnixTimeStamp()){
                isNotShowPoster = true;
            }else {
                isNotShowPoster =false;
                // The poster image is loaded now, under a placeholder, so it is ready when
                // countDownPoster later hides the background.
                Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.poster)).load(poster.getPoster_url() + "?imageslim").into(ivPoster);
            }
            videoView = (SplashVideoView) findViewById(R.id.videoView);
            ViewGroup.LayoutParams videoViewLayoutParams = videoView.getLayoutParams();
            // The height is 1.78 times the screen width; for a 1080 px wide screen that is (int)
            // 1922.4 = 1922 px.
            videoViewLayoutParams.height = (int) (SizeUtil.getScreenWidth() * 1.78);
            videoView.setLayoutParams(videoViewLayoutParams);
            videoView.setVisibility(View.VISIBLE);
            // The flag is read before cacheAlreadyVideoGuide stores it, so only the very first
            // start takes the else branch and every later start takes the first branch.
            boolean alreadyVideoGuide = UserRepository.getInstance().isAlreadyVideoGuide();
            UserRepository.getInstance().cacheAlreadyVideoGuide();
            if (alreadyVideoGuide){
                ImageView bg = (ImageView) findViewById(R.id.iv_bg);
                Glide.with(this)
                        .load(R.drawable.launchbg)
                        .into(bg);
                // Later starts also load the launch background and hide the video view when
                // playback completes. Each completion listener clears videoView so onResume stops
                // restarting playback, then moves on to the privacy dialog.
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131689474"));
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        videoView.setVisibility(View.GONE);
                        videoView = null;
                        showDialogPrivacy();
                    }
                });
            }else {
                // The first start plays a different raw resource and leaves the video view as it
                // is on completion.
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131689473"));
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        videoView = null;
                        showDialogPrivacy();
                    }
                });
            }
        }
    }

    private boolean hasSchemes() {
        // Any data URI on the launching intent counts; startMainActivity forwards it to
        // MainActivity.
        Uri data = getIntent().getData();
        if (data != null) {
            return true;
        }
        return false;
    }

    void showDialogPrivacy() {
        // Only a start whose agreement is not stored asks for it; later starts go straight on.
        if (UserRepository.getInstance().isAlreadyAgreePrivacy()) {
            startInitAppData();
            return;
        }
        // The dialog is not cancelable, so the user must press close, which finishes the activity,
        // or ok, which stores the agreement and continues.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_space_privacyl))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.translucent_black_70)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        View holderView = dialog.getHolderView();
        TextView tvDescription = holderView.findViewById(R.id.tv_description);
        tvDescription.setText(Html.fromHtml("1、为切实保护你的用户个人信息，未经你的同意，我们不会从第三方获取、共享或对外提供你的信息。<br />2、我们需要手机你的设备信息、操作日志，你可以在“设置”中查看、变更，管理你的权限。<br />3、你可阅读<a href=\"http://www.app-site.example/serviceagreement.html\">《服务条款》</a>和<a href=\"http://www.app-site.example/privacy.html\">《隐私政策》</a>了解详细信息。如你「同意」，可点击同意开始接受我们的服务。"));
        // The movement method must be set for the link spans to receive clicks.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tvDescription.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvDescription.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Copies the text so its URLSpans can be replaced: each keeps its range but is swapped
            // for a custom span that opens the URL in CommonWebViewActivity instead of the default
            // URLSpan action.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            // Span ranges are read from sp, the original text, since style has no spans left after
            // clearSpans.
            for (final URLSpan url : urls) {
                BulletinPageRecyclerViewAdapter.CustomClickUrlSpan myURLSpan = new BulletinPageRecyclerViewAdapter.CustomClickUrlSpan(url.getURL(), new BulletinPageRecyclerViewAdapter.CustomClickUrlSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View widget) {
                        Bundle extras = new Bundle();
                        extras.putString("NAME_WEBVIEW_URL", url.getURL());
                        // The URL is passed under the NAME_WEBVIEW_URL key; the context is cast to
                        // Activity, so the widget must belong to an activity.
                        AppUtils.startActivity((Activity) widget.getContext(), CommonWebViewActivity.class, extras);
                    }
                });
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Paints each link range in #2FCDC1 and underlines it.
                style.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(Color.parseColor("#2FCDC1"));
                        tp.setUnderlineText(true);
                    }
                }, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvDescription.setText(style);
        }
        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                // Refusing closes the launch screen without starting any other screen.
                finish();
            }
        });
        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                UserRepository.getInstance().cacheAlreadyAgreePrivacy();
                startInitAppData();
            }
        });
        dialog.show();
    }

    private boolean hasPushData() {
        // Reads the push payload extra as JSON; Gson returns null for a null string, so a launch
        // without the extra yields false.
        String pushdata = getIntent().getStringExtra("com.avoscloud.Data");
        mLcPushdata = new Gson().fromJson(pushdata, LCPushdata.class);
        if (mLcPushdata != null) {
            return true;
        }
        return false;
    }

    /**
     * 网络环境下启动应用
     */
    private void startInitAppData() {
        // When offline, a logged-out user goes to login; otherwise countDownPoster(null) runs, and
        // its later steps show the network view instead of leaving while the device is still
        // offline.
        if (AppUtils.isNetworkUnavailable()) {
            if (UserRepository.getInstance().isLogout()) {
                goLogin();
            } else {
                countDownPoster(null);
            }
        } else {
            requestLaunchInfo();
        }
    }

    private void countDownPoster(final MainInfo mainInfo) {
        // Without a poster it leaves at once: a null mainInfo means there is no space to open and
        // goes to the space guide, otherwise to MainActivity.
        if (isNotShowPoster) {
            if (mainInfo == null){
                startSpaceGuideActivity();
            }else {
                startMainActivity(mainInfo);
            }
            return;
        }
        ivBg.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // 3300 ms with 1000 ms steps: ticks at about 3300, 2300 and 1300 ms show 3s, 2s and 1s;
        // the last 300 ms has no tick, and onFinish writes 0s.
        timer = new MyCountDownTimer(3300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                tvCountdown.setText(time + "s 跳过");
            }

            @Override
            public void onFinish() {
                tvCountdown.setText("0s 跳过");
                // The timer is discarded before moving on, so a skip after it ends finds timer
                // null and does nothing.
                destoryTimer();
                timeFinishTask(mainInfo);
            }

            @Override
            public void onSkip() {
                destoryTimer();
                timeFinishTask(mainInfo);
            }
        };
        timer.start();
    }

    /**
     * 计时结束后的处理事件
     */
    private void timeFinishTask(MainInfo mainInfo) {
        // The network is checked again after the wait; offline shows the network view, whose retry
        // reruns requestLaunchInfo.
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
        } else if (mainInfo == null) {
            startSpaceGuideActivity();
        } else {
            startMainActivity(mainInfo);
        }
    }

    private void destoryTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initializePoster() {
        // The current date-time string is what the request sends as its channel argument.
        String channel = TimeUtil.getNowDateTime();
        subscriptionList.add(DorroVanHttpService.getCommonApi().initializePoster(channel)
                .lift(new OperatorNewRequestMap<PosterInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PosterInfo>() {
                    @Override
                    public void call(PosterInfo posterInfo) {
                        // Null or empty results leave the previously cached poster in place.
                        if (posterInfo == null) return;
                        List<PosterInfo.Poster> poster_list = posterInfo.getPoster_list();
                        if (ListUtils.isEmpty(poster_list)) return;
                        // Picks one entry uniformly; with 3 posters the index is 0, 1 or 2. Only a
                        // later start shows it, because initView reads the cache before onResume
                        // runs.
                        int i = generateRandomIndex(poster_list.size());
                        PosterInfo.Poster poster = poster_list.get(i);
                        UserRepository.getInstance().cachePoster(poster);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the startup path does not wait on this
                        // request.
                        LoggerUtil.d(ErrorMessageFactory.create(throwable));
                    }
                })
        );
    }

    private int generateRandomIndex(int total) {
        Random random = new Random();
        // total must be positive or nextInt throws; the caller returns early on an empty list.
        return random.nextInt(total);
    }
    private void goLogin() {
        startActivity(LoginActivity.class);
    }

    /**
     * 请求服务器，拿到本地已经存储的account_id和space_id
     */
    private void requestLaunchInfo() {
        MainActivity.isNeedRefreshMyList = false;
        // Logged-out users go to login with no request made and the progress bar left hidden.
        if (UserRepository.getInstance().isLogout()) {
            goLogin();
            return;
        }
        // Stays visible until countDownPoster or the space list error path hides it.
        progressBar.setVisibility(View.VISIBLE);
        accountDetail(UserRepository.getInstance().getAccount().getAccount_id() + "", isNotShowPoster);
    }

    private void accountDetail(String accountId, final boolean isNotShowPoster) {
        subscriptionList.add(DorroVanHttpService
                .getCommonApi()
                .accountDetail(accountId)
                .lift(new OperatorNewRequestMap<Account>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Account>() {
                    @Override
                    public void call(Account account) {
                        cnv.hide();
                        // The fresh account replaces the cached one before routing.
                        UserRepository.getInstance().cacheAccount(account);
                        final int accountBindSpace = account.getAccount_bind_space();
                        // An account_bind_space of zero means there is no space to open; otherwise
                        // the value is passed to getSpaceLists to choose the starting space.
                        if (accountBindSpace == 0) {
                            //当前账号未加入任何相册，马上进入教程页面
                            countDownPoster(null);
                            return;
                        }
                        getSpaceLists(accountBindSpace);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String message = ErrorMessageFactory.create(throwable);
                        // Only the no-network message leads to the retry view; any other error
                        // sends the re-login action through the local broadcast manager.
                        if (getString(R.string.no_network).equals(message)) {
                            cnv.show();
                        } else {
                            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(
                                    "IntentConstants.ACTION_RE_LOGIN"));
                        }
                    }
                })
        );
    }

    private void getSpaceLists(final int spaceId) {
        subscriptionList.add(DorroVanHttpService.getCommonApi()
                .residentSpaceList()
                .lift(new OperatorNewRequestMap<ArrayList<Space>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Space>>() {
                    @Override
                    public void call(ArrayList<Space> spaces) {
                        // An empty list goes straight to the space guide, with no poster
                        // countdown.
                        if (ListUtils.isEmpty(spaces)) {
                            startSpaceGuideActivity();
                            return;
                        }
                        MainInfo mainInfo = new MainInfo();
                        mainInfo.setLcPushdata(mLcPushdata);
                        mainInfo.setSpaces(spaces);
                        // A push payload decides the starting position by its space id; otherwise
                        // the value passed in from the account is used. With space ids 5, 8, 9 and
                        // a target of 8, the position becomes 1; with no match, setPosition is not
                        // called.
                        if (mLcPushdata != null) {
                            for (int i = 0; i < spaces.size(); i++) {
                                if (spaces.get(i).getSpace_id() == mLcPushdata.getSpace_id()) {
                                    mainInfo.setPosition(i);
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < spaces.size(); i++) {
                                if (spaces.get(i).getSpace_id() == spaceId) {
                                    mainInfo.setPosition(i);
                                    break;
                                }
                            }
                        }
                        countDownPoster(mainInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are shown as a toast and leave the user on the network view to
                        // retry.
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                        progressBar.setVisibility(View.GONE);
                        cnv.show();
                    }
                })
        );
    }

    /**
     * 首次登陆或者所有相册已退出，马上进入到教程页面
     */
    private void startSpaceGuideActivity() {
        // Both leaving methods check the network first and, when offline, stay on this screen with
        // the network view.
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
            return;
        }
        AppUtils.startActivity(this, SpaceGuideActivity.class, null);
        // Finishing removes the launch screen from the back stack.
        finish();
    }

    /**
     * 登陆成功，启动MainActivity
     */
    private void startMainActivity(MainInfo mainInfo) {
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
            return;
        }
        Bundle bundle = new Bundle();
        // MainInfo carries the spaces, the push data and the start position; the launch intent's
        // data URI is passed along too.
        bundle.putParcelable("NAME_MAIN_INFO", mainInfo);
        AppUtils.startActivity(this, MainActivity.class, bundle, getIntent().getData());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown and unsubscribes all requests so no callback touches this
        // activity's views after destruction.
        destoryTimer();
        subscriptionList.unsubscribe();
        subscriptionList = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video starts in onResume, so it begins again each time the activity returns to the
        // foreground until it has completed once.
        if (videoView != null) {
            videoView.start();
        }
        // Runs on every resume, so each resume may replace the cached poster.
        initializePoster();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Adds onSkip so the countdown label can end the wait early; countDownPoster supplies all
     * three callbacks.
     */
    abstract class MyCountDownTimer extends CountDownTimer {
        public abstract void onSkip();

        /**
         * @param millisInFuture    倒计时总时长（毫秒）
         * @param countDownInterval 每次调用onTick()的间隔（毫秒）
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

}
