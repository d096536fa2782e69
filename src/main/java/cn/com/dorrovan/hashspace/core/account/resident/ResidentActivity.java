/*
 * Runs a screen that shows the resident's name, signature, invitation code and avatar, and routes
 * taps to other screens. Data reaches the views in two ways. onResume draws whatever resident
 * UserRepository has cached, and a network request started from initView draws the fresh reply and
 * writes it back into that cache. Flags on the current Space decide whether the buy and miner
 * entries are visible. The message entry deletes stored LCMessage rows for the current space
 * before opening the message history.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.core.account.FollowListActivity;
import cn.com.dorrovan.hashspace.core.account.OrderListActivity;
import cn.com.dorrovan.hashspace.core.assets.AssetsMinersActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.message.LCMessage_;
import cn.com.dorrovan.hashspace.core.message.resident.ResidentMessageHistoryActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.dao.ObjectBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import io.objectbox.Box;
import io.objectbox.query.Query;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class ResidentActivity extends BaseActivity {


    /**
     * Collects the request subscriptions so onDestroy can cancel them together; created in
     * initView and set to null in onDestroy.
     */
    private SubscriptionList subscriptionList;
    /**
     * Package-private so ResidentActivity_ViewBinding, in the same package, can assign these view
     * fields directly.
     */
    ImageView ivAccountAvatar;
    TextView tvAccountName;
    TextView tvAccountDescription;
    LinearLayout btnBuy;
    View btnBuyLine;
    ImageView bj;
    TextView tvInvitationCode;
    View v_red_dot;
    View btnMyMiner;
    /**
     * Stays null when initView returns early for a missing Space, which is why onViewClicked
     * checks it before use.
     */
    private Query<LCMessage> messageQuery;
    private Box<LCMessage> messageBox;

    @Override
    protected int getLayout() {
        return R.layout.activity_resident;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText(R.string.my);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Created before any request is made, because requestResidentDetail adds to it.
        subscriptionList = new SubscriptionList();

        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bj);

        Space space = UserRepository.getInstance().getSpace();
        // Without a Space the buy entry is hidden and initView returns here, so no red dot setup,
        // message query or network request takes place, and only the cached data drawn in onResume
        // appears.
        if (space == null) {
            btnBuy.setVisibility(View.GONE);
            btnBuyLine.setVisibility(View.GONE);
            return;
        } else {
            // An is_IAP of 0 hides buying and any other value, such as 1, shows it; is_miner works
            // the same way for the miner entry below.
            if (space.getIs_IAP() == 0) {
                //隐藏购买按钮及下面分隔线
                btnBuy.setVisibility(View.GONE);
                btnBuyLine.setVisibility(View.GONE);
            } else {
                btnBuy.setVisibility(View.VISIBLE);
                btnBuyLine.setVisibility(View.VISIBLE);
            }
            if (space.getIs_miner() == 0) {
                btnMyMiner.setVisibility(View.GONE);
            } else {
                btnMyMiner.setVisibility(View.VISIBLE);
            }
        }

        // A missing extra counts as false, so the dot stays hidden unless the caller asks for it.
        boolean isShow = getIntent().getBooleanExtra("NAME_IS_SHOW_RED_DOT", false);
        if (isShow) {
            v_red_dot.setVisibility(View.VISIBLE);
        } else {
            v_red_dot.setVisibility(View.GONE);
        }

        messageBox = ObjectBox.get().boxFor(LCMessage.class);
        // Built once here; onViewClicked rebinds its space_id parameter to the current space id
        // before each remove.
        messageQuery = messageBox.query()
                .equal(LCMessage_.space_id, 0L)
                .order(LCMessage_.id)
                .build();

        requestResidentDetail();
    }

    private void requestResidentDetail() {
        int spaceId = UserRepository.getInstance().getSpaceId();
        int residentId = UserRepository.getInstance().getResidentId();
        // The call runs on an IO thread and delivers on the main thread, so both callbacks may
        // touch views; keeping it in subscriptionList lets onDestroy cancel a reply that arrives
        // after the screen is gone.
        subscriptionList.add(DorroVanHttpService.getCommonApi()
                .residentDetail(spaceId, residentId)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentDetail>() {
                    @Override
                    public void call(ResidentDetail residentDetail) {
                        // Views are drawn before caching, and the cached copy is what onResume and
                        // the invitation-code tap read later.
                        initResidentDetailView(residentDetail);
                        UserRepository.getInstance().cacheResident(residentDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure leaves the views as last drawn from the cache and only shows a
                        // toast built from the error.
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //此处取本地缓存
        ResidentDetail residentDetail = UserRepository.getInstance().getResident();
        // Runs each time the screen returns to the front, so the views follow the current cache,
        // including a reply already cached by requestResidentDetail.
        initResidentDetailView(residentDetail);
    }

    private void initResidentDetailView(ResidentDetail residentDetail) {
        // Null means nothing is cached yet, e.g. on the first resume before the request returns;
        // the views then keep their layout defaults.
        if (residentDetail == null) return;
        //页面展示
        TextViewUtils.setTextAndVisibility(tvAccountName, residentDetail.getResident_name());
        TextViewUtils.setTextAndVisibility(tvAccountDescription, residentDetail.getResident_autograph());
        TextViewUtils.setTextAndVisibility(tvInvitationCode, "邀请码：" + residentDetail.getInvite_code());
        Glide
                .with(mContext)
                .load(residentDetail.getResident_avatar())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtil.dp2px(5.0F))))
                .into(ivAccountAvatar);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops pending callbacks from drawing into a
        // destroyed screen.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                AppUtils.startActivity(this, TokenPackageActivity.class, new Bundle());
                break;
            case R.id.btn_resident_message:
                v_red_dot.setVisibility(View.GONE);
                int spaceId = UserRepository.getInstance().getSpaceId();
                //通知的消息需要从数据库中删除
                if (messageQuery != null) {
                    // setParameter rebinds the query to the current space id, and remove deletes
                    // every matching LCMessage row.
                    messageQuery.setParameter(LCMessage_.space_id, spaceId).remove();
                }
                AppUtils.startActivity(mContext, ResidentMessageHistoryActivity.class, null);
                break;
            case R.id.btn_my_miner:
                AppUtils.startActivity(this, AssetsMinersActivity.class, new Bundle());
                break;
            case R.id.btn_my_order_list:
                AppUtils.startActivity(mContext, OrderListActivity.class, null);
                break;
            case R.id.btn_my_follow:
                AppUtils.startActivity(mContext, FollowListActivity.class, null);
                break;
            case R.id.btn_my_invitation_code:
                ResidentDetail resident = UserRepository.getInstance().getResident();
                // A null cache gives an empty code, and an empty code makes the tap do nothing: no
                // clipboard write and no toast.
                String invite_code = resident == null ? "" : resident.getInvite_code();
                if (StringUtil.isNotEmpty(invite_code)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", invite_code));
                    ToastUtils.showToast("复制完成");
                }
                break;
            case R.id.ll_account_detail:
                AppUtils.startActivity(mContext, ResidentDetailActivity.class, null);
                break;
            default:
                break;
        }
    }
}
