/*
 * Shows one space on a pager page: a rotating space image, plus a miner figure that opens the
 * assets miners screen when clicked. The Space arrives in the arguments bundle under NAME_SPACE.
 * onCreateView draws the image and requests details if the page is visible, and setUserVisibleHint
 * requests them each time the page turns visible. A successful request caches the returned space,
 * redraws the page and broadcasts it locally. A local receiver re-fetches on a miner refresh or
 * hides the miner after an unbind, and all requests share subscriptionList, which is cleared
 * before each request and released in onDestroyView.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.fragment.AFragment;
import cn.com.dorrovan.hashspace.base.widget.MinerPopView;
import cn.com.dorrovan.hashspace.base.widget.MyRotateAnimation;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.assets.AssetsMinersActivity;
import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMiner;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.view.MinerGifImageView;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ResidentSpaceFragment extends AFragment {
    private Space mSpace;
    private Context mContext;
    private boolean isInSubscribe;
    private MinerPopView minerPopView;


    /**
     * The space goes through the arguments bundle so that a fragment recreated by the system gets
     * the same space. putParcelable requires Space to be Parcelable.
     */
    public static ResidentSpaceFragment newInstance(Space space) {
        Bundle args = new Bundle();
        args.putParcelable("NAME_SPACE", space);
        ResidentSpaceFragment fragment = new ResidentSpaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while mSpace is still null. residentSpaceDetail then
        // returns at once, and initSpaceView makes the first request instead.
        if (isVisibleToUser) {
            residentSpaceDetail(mSpace);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing cancels any request still running, so its callback cannot touch the
        // destroyed view. Nulling the field makes residentSpaceDetail create a fresh
        // CompositeSubscription, because an unsubscribed one rejects new work.
        if (subscriptionList != null) {
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalReceiver);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_resident_space);
        mContext = getContext();
        subscriptionList = new CompositeSubscription();
        if (getArguments() == null) {
            return;
        }
        mSpace = getArguments().getParcelable("NAME_SPACE");
        initSpaceView(mSpace);
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_SPACE_MINER");
        intentFilter.addAction("ACTION_DEVICE_UNBIND_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalReceiver, intentFilter);
    }


    private void initSpaceView(Space space) {
        if(space ==null){
            return ;
        }

        ImageView ivStar = getContentView().findViewById(R.id.iv_star);
        RequestOptions options = new RequestOptions();
        List<Space.SpacePictureBean> picturebeans = space.getSpace_picture();
        // With no pictures the bundled default image is shown. Otherwise only entries named
        // "middle" are loaded, with the default as placeholder; if no entry has that name, nothing
        // is loaded into the view.
        if (ListUtils.isEmpty(picturebeans)) {
            Glide.with(mContext).load(R.drawable.img_space_default).into(ivStar);
        } else {
            for (Space.SpacePictureBean bean : picturebeans) {
                String name = bean.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.equals("middle")) {
                    String url = bean.getUrl();
                    Glide.with(mContext).load(url).apply(options.placeholder(R.drawable.img_space_default)).into(ivStar);
                }
            }
        }
        // Only the visible page requests details here. The other pages request them when
        // setUserVisibleHint later reports them visible.
        if (getUserVisibleHint()){
            residentSpaceDetail(space);
        }
        Animation animation = MyRotateAnimation.getInstance().getAnimation(360*1000);
        ivStar.startAnimation(animation);
    }

    /**
     * Redraws the page from a space returned by the server. The image follows the same rules as
     * initSpaceView, and then the first miner in space_miner is shown and made clickable.
     */
    private void updateSpaceView(Space space) {
        if(space ==null){
            return ;
        }
        ImageView ivStar = getContentView().findViewById(R.id.iv_star);
        MinerGifImageView minerGif = getContentView().findViewById(R.id.iv_mine_robot);
        minerPopView = getContentView().findViewById(R.id.miner_pop_view);
        RequestOptions options = new RequestOptions();

        List<Space.SpacePictureBean> picturebeans = space.getSpace_picture();
        if (ListUtils.isEmpty(picturebeans)) {
            Glide.with(mContext).load(R.drawable.img_space_default).into(ivStar);
        } else {
            for (Space.SpacePictureBean bean : picturebeans) {
                String name = bean.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.equals("middle")) {
                    String url = bean.getUrl();
                    Glide.with(mContext).load(url).apply(options.placeholder(R.drawable.img_space_default)).into(ivStar);
                }
            }
        }

        ArrayList<AssetsMiner> space_miner = space.getSpace_miner();
        // An empty miner list hides the figure and returns early, so neither the click listener
        // nor the repository call below runs.
        if(ListUtils.isEmpty(space_miner)){
            minerGif.dismiss();
            return;
        }
        // Only the first miner is shown; with three miners, only index 0 appears. The click opens
        // the miners screen with an empty bundle.
        AssetsMiner assetsMiner = space_miner.get(0);
        minerGif.show(assetsMiner);
        minerGif.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                Bundle bundle = new Bundle();
                AppUtils.startActivity((Activity) view.getContext(), AssetsMinersActivity.class, bundle);
            }
        });
        UserRepository.getInstance().cacheMainPageSuipianFrist();
    }



    /**
     * Clearing subscriptionList first cancels any request still in flight, including a miner
     * refresh, so only the newest response reaches the page. Results are observed on the main
     * thread because they update views.
     */
    private void residentSpaceDetail(Space space) {
        if(space ==null){
            return ;
        }
        int spaceId = space.getSpace_id();
        int residentId = getResidentId(space);
        if (subscriptionList == null) {
            subscriptionList = new CompositeSubscription();
        }
        if (subscriptionList.hasSubscriptions()) {
            subscriptionList.clear();
        }
        // The callback's space parameter shadows the method argument. The returned object is the
        // one that is cached, drawn and broadcast as ACTION_REFRESH_SPACE under the key
        // NAME_SPACE.
        subscriptionList.add(DorroVanHttpService.getCommonApi().residentSpaceDetail(residentId, spaceId)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Space>() {
                    @Override
                    public void call(Space space) {
                        UserRepository.getInstance().cacheSpace(space);
                        updateSpaceView(space);
                        Intent intent = new Intent("ACTION_REFRESH_SPACE");
                        intent.putExtra("NAME_SPACE", space);
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error a toast shows the text built by ErrorMessageFactory, and the
                        // page keeps its earlier content.
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Sends the same request as residentSpaceDetail but only redraws the page: the result is
     * neither cached nor broadcast. It clears the same subscription list, so it cancels a pending
     * full detail request, and a full detail request cancels it.
     */
    private void residentSpaceDetailForMiner(Space space) {
        if(space ==null){
            return ;
        }
        int spaceId = space.getSpace_id();
        int residentId = getResidentId(space);
        if (subscriptionList == null) {
            subscriptionList = new CompositeSubscription();
        }
        if (subscriptionList.hasSubscriptions()) {
            subscriptionList.clear();
        }
        subscriptionList.add(DorroVanHttpService.getCommonApi().residentSpaceDetail(residentId, spaceId)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Space>() {
                    @Override
                    public void call(Space space) {
                        updateSpaceView(space);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Returns -1 when the space has no resident, and that -1 is then sent as the request's
     * resident id.
     */
    private int getResidentId(Space space) {
        Resident space_resident = space.getSpace_resident();
        if (space_resident != null) {
            return space_resident.getResident_id();
        }
        return -1;
    }

    private LocalBroadcastReceiver mLocalReceiver;


    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An empty action is ignored. Each known action returns after it is handled, and any
            // other action falls through with no effect.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action != null) {
                if (action.equals("ACTION_REFRESH_SPACE_MINER")) {
                    residentSpaceDetailForMiner(mSpace);
                    return;
                }
                if (action.equals("ACTION_DEVICE_UNBIND_SUCCESS")) {
                    MinerGifImageView minerGif = getContentView().findViewById(R.id.iv_mine_robot);
                    minerGif.dismiss();
                    return;
                }
            }
        }
    }
}
