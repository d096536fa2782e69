/*
 * Shows a list of spaces fetched from the server and handles what happens when a space is picked:
 * a detail dialog, a hash image dialog, a settle confirmation, and a hand-off to MainActivity. Two
 * local broadcast actions, each carrying a Space extra, reach the inner receiver, which routes
 * them to dialogs or requests. Settling runs spaceSettle and then residentSpaceList, which builds
 * a MainInfo, starts MainActivity and finishes this screen. All request subscriptions share one
 * SubscriptionList. That list and the receiver registration are both released in onDestroy, and
 * mContext is cleared there so delayed dialog work can skip itself.
 */
package cn.com.dorrovan.hashspace.core.space.cosmos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.MainInfo;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.core.space.SpaceGuideActivity;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.SpaceSettleParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.PriceUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class CosmosSpaceActivity extends BaseActivity {

    @BindView(R.id.btn_go_back) View btnGoBack;
    @BindView(R.id.clv) CommonLoadingView clv;
    @BindView(R.id.cnv) CommonNetworkView cnv;
    @BindView(R.id.recycler_view_space) RecyclerView recyclerView;

    /**
     * Registered in initView for the two cosmos actions and unregistered in onDestroy, so
     * broadcasts stop reaching this activity once it is torn down.
     */
    private LocalBroadcastReceiver mLocalReceiver;
    /**
     * Collects every request subscription made here so onDestroy can cancel them all in one call;
     * it is set to null afterwards.
     */
    private SubscriptionList subscriptionList;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * The adapter is given this exact list instance, so it is cleared and refilled in place, and
     * the adapter only redraws after notifyDataSetChanged.
     */
    private ArrayList<Object> mainItems;

    @Override
    protected void setTitleBar(TextView titleBar) {
        titleBar.setText("宇宙");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // If this screen was opened from the space guide (the extra defaults to false), backing
        // out reopens SpaceGuideActivity before this activity finishes.
        boolean isFromSpaceGuide =
            getIntent().getBooleanExtra("NAME_IS_FROM_SPACE_GUIDED", false);
        if (isFromSpaceGuide) {
            AppUtils.startActivity(CosmosSpaceActivity.this, SpaceGuideActivity.class, null);
        }
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both actions share one receiver, and onReceive tells them apart by the action string.
        intentFilter.addAction("ACTION_COSMOS_SPACE_ACTION");

        intentFilter.addAction("ACTION_COSMOS_SHOW_SPACE_DETAIL_DIALOG");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);

        subscriptionList = new SubscriptionList();

        // The on-screen back button repeats the guide-return routing from onBackPressed but does
        // not call super.
        btnGoBack.setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                boolean isFromSpaceGuide =
                    getIntent().getBooleanExtra("NAME_IS_FROM_SPACE_GUIDED", false);
                if (isFromSpaceGuide) {
                    AppUtils.startActivity(CosmosSpaceActivity.this, SpaceGuideActivity.class,
                        null);
                }
                finish();
            }
        });

        multiTypeAdapter = new MultiTypeAdapter();

        // cycle through the four space layouts by position
        multiTypeAdapter.register(Space.class)
            .to(new CosmosSpace0ViewBinder(), new CosmosSpace1ViewBinder(),
                new CosmosSpace2ViewBinder(), new CosmosSpace3ViewBinder())
            .withLinker(new Linker<Space>() {
                // The binder index is position modulo 4, so positions 0 to 3 use binders 0 to 3
                // and position 5 uses binder 1. The layout follows the list position, not anything
                // in the Space.
                @Override public int index(int position, Space model) {
                    return position % 4;
                }
            });

        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);

        // The network view's button retries the whole list request.
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override public void onClick() {
                requestSpaceList();
            }
        });

        // The first load runs only after the adapter, layout manager and retry listener are wired.
        this.requestSpaceList();
    }

    private void requestSpaceList() {
        // With no network, only the network view is shown and no request is sent; its button leads
        // back here.
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
            return;
        }

        cnv.hide();
        // The loading view stays up until one of the two callbacks hides it.
        clv.show();
        // The request runs on the io scheduler and delivers on the main thread, so both callbacks
        // may touch views. The lifted operator yields the ArrayList<Space> the subscriber
        // receives.
        subscriptionList.add(DorroVanHttpService.getCommonApi()
            .spaceList()
            .lift(new OperatorNewRequestMap<ArrayList<Space>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<ArrayList<Space>>() {
                @Override public void call(ArrayList<Space> spaces) {
                    clv.hide();
                    cnv.hide();

                    // pad a short list up to six entries with placeholder spaces
                    if (!ListUtils.isEmpty(spaces) && spaces.size() < 6) {
                        int len = 6 - spaces.size();
                        Space space;
                        for (int i = 0; i < len; i++) {
                            space = new Space();
                            space.setSpace_id(-1);
                            spaces.add(space);
                        }
                    }

                    // The list is cleared and refilled rather than replaced because the adapter
                    // holds this instance.
                    mainItems.clear();
                    mainItems.addAll(spaces);

                    multiTypeAdapter.notifyDataSetChanged();
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    // On failure only the loading view is hidden, and the list keeps whatever it
                    // showed before.
                    clv.hide();
                    ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                }
            }));
    }

    /**
     * Settles the chosen space by sending its id with an empty second parameter, then on success
     * moves on to residentSpaceList with the returned Resident. The loading view stays up across
     * both requests and is hidden by whichever step ends the chain.
     */
    private void spaceSettle(Space spaceBean) {
        clv.show();
        int spaceId = spaceBean.getSpace_id();
        SpaceSettleParam param = new SpaceSettleParam(spaceId, "");

        subscriptionList.add(DorroVanHttpService.getCommonApi()
            .spaceSettle(param)
            .lift(new OperatorNewRequestMap<Resident>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Resident>() {
                @Override public void call(Resident resident) {
                    // The id comes from the returned Resident, not from spaceBean, and is used to
                    // find the position in the next list.
                    residentSpaceList(resident.getSpace_id(), true, resident);
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    clv.hide();
                    ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                }
            }));
    }

    /**
     * Fetches the resident's space list, locates spaceId in it, opens MainActivity with a MainInfo
     * bundle, and finishes this screen. It is called after settling with the new Resident, or
     * straight from the receiver with a null Resident when the space already has a resident.
     */
    private void residentSpaceList(final int spaceId, final boolean isSettleBefore,
        final Resident resident) {
        subscriptionList.add(DorroVanHttpService.getCommonApi()
            .residentSpaceList()
            .lift(new OperatorNewRequestMap<ArrayList<Space>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<ArrayList<Space>>() {
                @Override public void call(ArrayList<Space> spaces) {
                    // An empty result shows a toast and keeps the user on this screen.
                    if (ListUtils.isEmpty(spaces)) {
                        clv.hide();
                        ToastUtils.showToast("list is null");
                        return;
                    }

                    clv.hide();
                    MainInfo mainInfo = new MainInfo();
                    mainInfo.setResident(resident);
                    mainInfo.setSpaces(spaces);
                    // The first match wins: ids [7, 3, 9] with spaceId 3 set position 1. If no id
                    // matches, setPosition is never called.
                    for (int i = 0; i < spaces.size(); i++) {
                        if (spaces.get(i).getSpace_id() == spaceId) {
                            mainInfo.setPosition(i);
                            break;
                        }
                    }

                    Bundle bundle = new Bundle();
                    // MainActivity receives the resident, the full list and the matched position
                    // under NAME_MAIN_INFO.
                    bundle.putParcelable("NAME_MAIN_INFO", mainInfo);
                    AppUtils.startActivity(CosmosSpaceActivity.this, MainActivity.class, bundle);
                    // Finishing here means going back from MainActivity does not return to this
                    // list.
                    finish();
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    clv.hide();
                    ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                }
            }));
    }

    /**
     * Shows the cosmos guide only while the stored flag is unset. The flag is cached before the
     * dialog opens, so the guide will not appear again even if it is dismissed or interrupted.
     */
    void showDialogGuide() {
        boolean cosmosAlreadyGuided = UserRepository.getInstance().isCosmosAlreadyGuided();
        if (cosmosAlreadyGuided) {
            return;
        }

        UserRepository.getInstance().cacheCosmosAlreadyGuided();
        final DialogPlus dialog = DialogPlus.newDialog(this)
            .setGravity(Gravity.CENTER)
            .setContentHolder(new ViewHolder(R.layout.guide_dialog_cosmos_input))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentBackgroundResource(R.color.translucent_black_99)
            .setOverlayBackgroundResource(R.color.translucent_black_30)
            .setExpanded(false)
            .setCancelable(true)
            .create();

        // A tap anywhere on the dialog content closes it.
        dialog.getHolderView().setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the hash image on its own. Closing it by any route reopens the detail dialog for the
     * same space through the dismiss listener, so the hash and detail dialogs alternate.
     */
    void showDialogHash(final String hashImgUrl, final Space spaceBean) {
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
            .setGravity(Gravity.CENTER)
            .setContentHolder(new ViewHolder(R.layout.dialog_hash))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentBackgroundResource(R.color.translucent_black_99)
            .setOverlayBackgroundResource(R.color.translucent_hash_20)
            .setExpanded(false)
            .setCancelable(true)
            .setOnDismissListener(new OnDismissListener() {
                @Override public void onDismiss(DialogPlus dialog) {
                    showDialogDetail(spaceBean);
                }
            })
            .create();

        View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        // This view is made visible by the animation button's handler, and tapping it closes the
        // dialog like the background does.
        final ImageView imageHash = (ImageView) holderView.findViewById(R.id.iv_hash);
        imageHash.setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        final View btn_animation = holderView.findViewById(R.id.btn_animation);
        btn_animation.setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                imageHash.setVisibility(View.VISIBLE);
                // A 1000 ms bounce-in with accelerate-decelerate easing, played on the hash image
                // each time the button is clicked.
                YoYo.with(Techniques.BounceIn)
                    .duration(1000)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(imageHash);
            }
        });

        // Both callbacks return false, so Glide still sets the image or error on imageHash itself.
        // On success the animation starts 100 ms later by simulating a click on the animation
        // button, so auto-play and manual taps run the same code.
        Glide.with(this).load(hashImgUrl).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                boolean isFirstResource) {
                return false;
            }

            @Override public boolean onResourceReady(Drawable resource, Object model,
                Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        btn_animation.callOnClick();
                    }
                }, 100);
                return false;
            }
        }).into(imageHash);

        dialog.show();
    }

    /**
     * Builds the detail dialog from the Space's fields. The hash URL is derived from space_hash
     * and shared with the hash dialog.
     */
    void showDialogDetail(final Space spaceBean) {
        final String hashImgUrl = AppUtils.getHashImageUrl(spaceBean.getSpace_hash());

        final DialogPlus dialog = DialogPlus.newDialog(this)
            .setGravity(Gravity.CENTER)
            .setContentHolder(new ViewHolder(R.layout.dialog_space_detail))
            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentBackgroundResource(R.color.translucent_black_99)
            .setOverlayBackgroundResource(R.color.translucent_black_30)
            .setExpanded(false)
            .setCancelable(true)
            .create();

        View holderView = dialog.getHolderView();

        TextView tvSpaceStatus = (TextView) holderView.findViewById(R.id.tv_space_status);
        TextView tvSpaceName = (TextView) holderView.findViewById(R.id.tv_space_name);
        TextView tvSpaceOwner = (TextView) holderView.findViewById(R.id.tv_space_owner);
        TextView tvSpaceToken = (TextView) holderView.findViewById(R.id.tv_space_token);
        TextView tvSpaceResident = (TextView) holderView.findViewById(R.id.tv_space_resident);
        TextView tvSpaceCreateTime = (TextView) holderView.findViewById(R.id.tv_space_create_time);
        TextView tvSpaceBuyTime = (TextView) holderView.findViewById(R.id.tv_space_buy_time);
        TextView tvSpaceDescription = (TextView) holderView.findViewById(R.id.tv_space_description);
        tvSpaceDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        ImageView ivAvatar = (ImageView) holderView.findViewById(R.id.iv_avatar);
        ImageView ivHash = (ImageView) holderView.findViewById(R.id.iv_hash);

        Glide.with(this).load(hashImgUrl).into(ivHash);

        // Tapping the hash image closes this dialog and opens showDialogHash 500 ms later, and
        // closing that dialog comes back here.
        ivHash.setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // mContext is nulled in onDestroy, so a delay that outlives the activity
                        // shows nothing.
                        if (mContext == null) {
                            return;
                        }
                        showDialogHash(hashImgUrl, spaceBean);
                    }
                }, 500);
            }
        });

        tvSpaceStatus.setText(spaceBean.getStatusFormat());
        TextViewUtils.setTextAndVisibility(tvSpaceName, spaceBean.getSpace_name());

        tvSpaceOwner.setText("星主：" + spaceBean.getSpace_owner_name());
        // The cast to int drops any fractional part before the value is concatenated into text.
        tvSpaceToken.setText(AppUtils.getHighlightHtmlByTitle("已采星钻：",
            (int) spaceBean.getSpace_token_mine() + ""));
        tvSpaceResident.setText(AppUtils.getHighlightHtmlByTitle("星球居民：",
            PriceUtil.convertUnitTenThousand(spaceBean.getSpace_resident_num())));
        tvSpaceCreateTime.setText(AppUtils.getHighlightHtmlByTitle("诞生时间：",
            TimeUtil.getFormatDateForEn(spaceBean.getCreate_time())));
        tvSpaceBuyTime.setText(AppUtils.getHighlightHtmlByTitle("购买时间：",
            TimeUtil.getFormatDateForEn(spaceBean.getBuying_time())));

        // The description field scrolls because of the movement method set above.
        TextViewUtils.setTextAndVisibility(tvSpaceDescription, spaceBean.getSpace_story());

        List<Space.SpacePictureBean> space_picture = spaceBean.getSpace_picture();
        // With no pictures, the default drawable is shown circle-cropped. Otherwise only entries
        // named middle are loaded, and a later match replaces an earlier request on the same view.
        // A list with no such entry leaves the avatar unset.
        if (ListUtils.isEmpty(space_picture)) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this)
                .load(R.drawable.img_space_default)
                .apply(options)
                .into(ivAvatar);
        } else {
            for (Space.SpacePictureBean spacePictureBean : space_picture) {
                String name = spacePictureBean.getName();
                if (!TextUtils.isEmpty(name) && name.equals("middle")) {
                    String url = spacePictureBean.getUrl();
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(this).load(url).apply(options).into(ivAvatar);
                }
            }
        }

        // Tapping the name also closes the dialog.
        holderView.findViewById(R.id.tv_space_name).setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Confirmation dialog reached from the receiver for a space that has no resident and has
     * status 1. Confirming closes it and starts spaceSettle.
     */
    void showDialogSettled(final Space spaceBean) {
        final DialogPlus dialog = DialogPlus.newDialog(this)
            .setGravity(Gravity.CENTER)
            .setContentHolder(new ViewHolder(R.layout.dialog_space_settled_before))
            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentBackgroundResource(R.color.translucent_black_99)
            .setOverlayBackgroundResource(R.color.translucent_black_30)
            .setExpanded(false)
            .setCancelable(true)
            .create();

        View holderView = dialog.getHolderView();

        ImageView ivAvatar = (ImageView) holderView.findViewById(R.id.iv_avatar);
        List<Space.SpacePictureBean> space_picture = spaceBean.getSpace_picture();

        // The avatar is chosen the same way as in showDialogDetail: the default image when there
        // are no pictures, otherwise the middle entries.
        if (ListUtils.isEmpty(space_picture)) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this)
                .load(R.drawable.img_space_default)
                .apply(options)
                .into(ivAvatar);
        } else {
            for (Space.SpacePictureBean spacePictureBean : space_picture) {
                String name = spacePictureBean.getName();
                if (!TextUtils.isEmpty(name) && name.equals("middle")) {
                    String url = spacePictureBean.getUrl();
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(this).load(url).apply(options).into(ivAvatar);
                }
            }
        }

        TextView tvSettledDesc = (TextView) holderView.findViewById(R.id.tv_space_settled_desc);
        String preface = spaceBean.getSpace_preface();
        // An empty preface keeps the text already in the layout.
        if (!TextUtils.isEmpty(preface)) {
            tvSettledDesc.setText(preface);
        }
        View btnOk = holderView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override public void onContinuousClick(View v) {
                dialog.dismiss();

                // The dialog is dismissed before the request starts, so only the loading view
                // shows while settling.
                spaceSettle(spaceBean);
            }
        });

        dialog.show();
    }

    /**
     * Order matters. The receiver is removed first so no broadcast opens dialogs during teardown.
     * Pending requests are cancelled so their callbacks don't touch views. mContext is cleared for
     * the delayed-runnable check before super runs.
     */
    @Override protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    @Override protected int getLayout() {
        return R.layout.activity_space_cosmos;
    }

    /**
     * Handles the two local actions, each of which reads a Space under NAME_SPACE.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action) || action == null) {
                return;
            }

            if (action.equals("ACTION_COSMOS_SHOW_SPACE_DETAIL_DIALOG")) {
                final Space spaceBean = intent.getParcelableExtra("NAME_SPACE");
                showDialogDetail(spaceBean);
            }

            if (action.equals("ACTION_COSMOS_SPACE_ACTION")) {
                final Space spaceBean = intent.getParcelableExtra("NAME_SPACE");
                // A space that already has a resident goes straight to the resident list with no
                // settle step. Otherwise, status 1 opens the settle dialog.
                if (spaceBean.getSpace_resident() != null) {
                    residentSpaceList(spaceBean.getSpace_id(), false, null);
                } else {
                    int spaceStatus = spaceBean.getSpace_status();
                    if (spaceStatus == 1) {
                        showDialogSettled(spaceBean);
                    } else {
                        spaceBean.getSell_type();
                    }
                }
            }
        }
    }
}
