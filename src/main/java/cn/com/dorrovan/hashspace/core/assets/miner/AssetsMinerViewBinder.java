/*
 * Binds AssetsMiner records to rows of a multitype RecyclerView list. onCreateViewHolder inflates
 * the item layout into a ViewHolder, whose constructor wires the view fields. onBindViewHolder
 * then calls setValue, which fills in the ID, status, token counts and pictures and attaches click
 * handlers. The start and stop buttons send local broadcasts carrying the miner as a Parcelable
 * extra, and whichever receiver listens for those actions does the rest. Tapping the hash image
 * opens a dialog that loads the image again and bounces it in once loading finishes.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import me.drakeet.multitype.ItemViewBinder;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class AssetsMinerViewBinder extends ItemViewBinder<AssetsMiner, AssetsMinerViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is passed
        // only so the layout params from the XML are kept.
        View root = inflater.inflate(R.layout.item_assets_miner, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AssetsMiner miner) {
        // getPosition gives the holder's adapter position, which is passed on with the record.
        int position = getPosition(holder);
        holder.setValue(miner, position);

    }

    /**
     * A non-static inner class that keeps no state besides its bound views, so each bind rewrites
     * text, visibility and listeners from the record.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_hash)
        ImageView ivHash;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_status_desc)
        TextView tvStatusDesc;
        @BindView(R.id.tv_token_total)
        TextView tvTokenTotal;
        @BindView(R.id.tv_token_today)
        TextView tvTokenToday;
        @BindView(R.id.btn_stop_find)
        View btnStopFind;
        @BindView(R.id.btn_start_find)
        View btnStartFind;
        @BindView(R.id.btn_stoping)
        FrameLayout btnStoping;
        @BindView(R.id.btn_starting)
        FrameLayout btnStarting;
        @BindView(R.id.tv_miner_id)
        TextView tvMinerId;
        @BindView(R.id.tv_race)
        TextView tvRace;
        @BindView(R.id.tv_introduction)
        TextView tvIntroduction;
        @BindView(R.id.ll_desc)
        RelativeLayout ll_desc;

        public ViewHolder(View root) {
            super(root);
            // Fills every @BindView field through the matching _ViewBinding class. The fields stay
            // null until this call, so nothing may use them earlier in the constructor.
            ButterKnife.bind(this, root);
        }

        public void setValue(AssetsMiner assetsMiner, int position) {
            // A miner id of -1 ends binding at once, before any text, image or listener is set.
            if(assetsMiner.getMiner_id() == -1){
                return;
            }

            int miner_index = assetsMiner.getMiner_index();
            // The pattern pads to at least four digits without cutting longer numbers: 42 becomes
            // 0042 and 12345 stays 12345.
            String miner_index_desc = new DecimalFormat("0000").format(miner_index);
            TextViewUtils.setTextAndVisibility(tvMinerId, "ID: " + miner_index_desc);
            showStatus(assetsMiner);

            // The casts drop the fraction toward zero, so a total of 99.7 is shown as 99.
            showTokenToday((int) assetsMiner.getMiner_token_today());
            showTokenTotal((int) assetsMiner.getMiner_token_total());
            showRace();
            showIntroduction(assetsMiner.getMiner_story());
            // Listeners are replaced on each bind, so a recycled row always sends the miner it
            // currently shows.
            btnStopFind.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    //停止挖矿
                    Intent action = new Intent("ACTION_MINER_STOP_FIND");
                    // The record travels as a Parcelable extra, and receivers read it under
                    // NAME_ASSETS_MINER.
                    action.putExtra("NAME_ASSETS_MINER", assetsMiner);
                    // LocalBroadcastManager delivers only to receivers registered in this app
                    // process, obtained here through the application instance.
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(action);
                }
            });

            btnStartFind.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    //开始挖矿
                    Intent action = new Intent("ACTION_MINER_START_FIND");
                    action.putExtra("NAME_ASSETS_MINER", assetsMiner);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(action);
                }
            });
            String model = Build.MODEL;  // 手机型号
            try {
                model = URLEncoder.encode(model, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Glide.with(itemView) ties the load to the row view's lifecycle. into() on an
            // ImageView cancels any earlier load into that view, so a recycled row does not end up
            // showing an older miner's image.
            Glide.with(itemView).load(assetsMiner.getMiner_picture())
                    .into(ivPhoto);

            Glide.with(itemView).load(AppUtils.getHashImageUrl(assetsMiner.getMiner_hash()))
                    .into(ivHash);
            ivHash.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The URL is rebuilt from the hash at click time, the same way as for the row
                    // image.
                    String hashImageUrl = AppUtils.getHashImageUrl(assetsMiner.getMiner_hash());
                    showDialogHash(hashImageUrl);

                }
            });
        }

        /**
         * Builds and shows a centered, cancelable dialog with the hash image. A click on
         * btn_animation makes the image visible and bounces it in. The Glide listener triggers
         * that click itself 100 ms after the image is ready, so the animation plays on a loaded
         * picture. Tapping the dialog body or the image dismisses the dialog.
         */
        void showDialogHash(String hashImageUrl){
            final DialogPlus dialog = DialogPlus.newDialog(itemView.getContext())
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_hash))
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentBackgroundResource(R.color.translucent_black_99)
                    .setOverlayBackgroundResource(R.color.translucent_hash_20)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            View holderView = dialog.getHolderView();
            holderView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView imageHash = (ImageView) holderView.findViewById(R.id.iv_hash);
            imageHash.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    dialog.dismiss();
                }
            });

            View btn_animation = holderView.findViewById(R.id.btn_animation);
            btn_animation.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // Visibility is set before the animation starts, so the bounce can be seen
                    // even if the image was hidden.
                    imageHash.setVisibility(View.VISIBLE);

                    // BounceIn over 700 ms, scaled around the image's center with an
                    // accelerate-decelerate curve.
                    YoYo.with(Techniques.BounceIn)
                            .duration(700)
                            .pivot(YoYo.CENTER_PIVOT, YoYo.CENTER_PIVOT)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(imageHash);
                }
            });
            Glide.with(itemView.getContext()).load(hashImageUrl)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target. No animation click is scheduled in this case.
                            return false;
                        }


                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // new Handler() binds to the looper of the calling thread. Glide calls
                            // listeners on the main thread, so the click runs there. The 100 ms
                            // delay lets Glide set the drawable before the animation starts.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btn_animation.callOnClick();
                                }
                            }, 100);
                            // Returning false lets Glide place the drawable into imageHash as
                            // usual.
                            return false;
                        }
                    })
                    .into(imageHash);
            dialog.show();

        }

        /**
         * Sets the status line and chooses which of the four action views is visible. Each branch
         * sets all four, so a recycled row never keeps a button from its previous miner. Codes 1,
         * 2 and 3 all show the stop button. Codes 2 and 3 also add a hint in tvStatusDesc, and
         * code 3 redraws the label in red.
         */
        private void showStatus(AssetsMiner assetsMiner) {
            int status = assetsMiner.getMiner_status();
            String miner_status_format = assetsMiner.getMiner_status_format();

            String format = "<font color=\"#FFFFFF\">状态：</font><font color=\"#94BFFF\">{0}</font>";
            String status_str = MessageFormat.format(format, miner_status_format);
            tvStatus.setText(Html.fromHtml(status_str));
            // Cleared first so that only codes 2 and 3 show a hint. Without this, a recycled row
            // would keep the hint from an earlier miner.
            tvStatusDesc.setText("");
            //未使用0 记账中1 休息中2 离线3 放入中10 取出中11
            if (status == 0) {
                btnStartFind.setVisibility(VISIBLE);
                btnStopFind.setVisibility(GONE);
                btnStoping.setVisibility(GONE);
                btnStarting.setVisibility(GONE);
            } else if (status == 1) {
                btnStartFind.setVisibility(GONE);
                btnStopFind.setVisibility(VISIBLE);
                btnStoping.setVisibility(GONE);
                btnStarting.setVisibility(GONE);
            } else if (status == 2) {
                btnStartFind.setVisibility(GONE);
                btnStopFind.setVisibility(VISIBLE);
                btnStoping.setVisibility(GONE);
                btnStarting.setVisibility(GONE);
                tvStatusDesc.setText("（今天没有矿了）");
            } else if (status == 3) {
                btnStartFind.setVisibility(GONE);
                btnStopFind.setVisibility(VISIBLE);
                btnStoping.setVisibility(GONE);
                btnStarting.setVisibility(GONE);
                tvStatusDesc.setText("（请检查硬件设备联网状态）");
                // Overwrites the status text set above with the same label, now colored #F35F5F.
                tvStatus.setText(Html.fromHtml("<font color=\"#FFFFFF\">状态：</font><font color=\"#F35F5F\">" + miner_status_format + "</font>"));

            } else if (status == 10) {
                // Codes 10 and 11 show only the in-progress frames, with no tappable start or stop
                // button.
                btnStoping.setVisibility(GONE);
                btnStarting.setVisibility(VISIBLE);
                btnStartFind.setVisibility(GONE);
                btnStopFind.setVisibility(GONE);
            } else if (status == 11) {
                btnStoping.setVisibility(VISIBLE);
                btnStarting.setVisibility(GONE);
                btnStopFind.setVisibility(GONE);
                btnStartFind.setVisibility(GONE);
            } else {
                // Codes with no case of their own hide all four buttons, so the row offers no
                // action.
                btnStartFind.setVisibility(GONE);
                btnStopFind.setVisibility(GONE);
                btnStoping.setVisibility(GONE);
                btnStarting.setVisibility(GONE);
            }
        }

        private void showTokenToday(int value) {
            // The value is turned into a String before formatting. Passing the int itself to
            // MessageFormat would apply locale grouping, for example 12345 as 12,345.
            String format_token = "" + value;
            String format = "<font color=\"#FFFFFF\">今日挖钻：</font><font color=\"#94BFFF\">{0}</font>";
            String msg = MessageFormat.format(format, format_token);
            tvTokenToday.setText(Html.fromHtml(msg));
        }

        private void showTokenTotal(int value) {
            // Converted to a String for the same reason as in showTokenToday, so large totals are
            // shown without grouping separators.
            String format_token = "" + value;
            String format = "<font color=\"#FFFFFF\">总挖钻：</font><font color=\"#94BFFF\">{0}</font>";
            String msg = MessageFormat.format(format, format_token);
            tvTokenTotal.setText(Html.fromHtml(msg));
        }

        private void showRace() {
            //功能：记账
            String format = "<font color=\"#94BFFF\">功能：</font>" + "<font color=\"#94BFFF\">记账</font>";
            tvRace.setText(Html.fromHtml(format));
        }

        private void showIntroduction(String story) {
            TextViewUtils.setTextAndVisibility(tvIntroduction, story);
        }
    }
}
