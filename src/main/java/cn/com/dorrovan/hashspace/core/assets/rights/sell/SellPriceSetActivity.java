/*
 * Lets the user set a resale price for the ResidentRights passed in the launching intent and then
 * submits it. The price comes either from two wheels (raise or cut, then a percentage of the buy
 * price) or from a typed value, and both write into tvSellPrice, which the OK button reads. A
 * confirm dialog leads to an asynchronous sell request. On success the activity broadcasts the new
 * price, updates the model, sizes and reveals an inline success panel, and offers sharing through
 * a generated long picture. Loader visibility, the pending subscription and the shared
 * residentRights object tie these steps together.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.BasePictureBean;
import cn.com.dorrovan.hashspace.base.RightsAttachment;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;
import cn.com.dorrovan.hashspace.base.widget.loopview.OnItemSelectedListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.SellRightsParam;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.share.DrawLongPicByPubRights;
import cn.com.dorrovan.hashspace.utils.share.ShareDashboard;
import cn.com.dorrovan.hashspace.utils.share.ShareInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SellPriceSetActivity extends BaseActivity {

    @BindView(R.id.bg) ImageView bg;

    @BindView(R.id.tv_title_name) TextView tv_title_name;

    @BindView(R.id.loopView1) LoopView loopView1;
    @BindView(R.id.loopView2) LoopView loopView2;
    @BindView(R.id.btn_ok) TextView btnOk;
    @BindView(R.id.btn_cancel) TextView btnCancel;

    @BindView(R.id.dialog_resident_rights_pub_success) LinearLayout dialog_resident_rights_pub_success;
    @BindView(R.id.iv_photo) ImageView ivPhoto;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_rights_no) TextView tvRightsNo;
    @BindView(R.id.tv_pub_num) TextView tv_pub_num;
    @BindView(R.id.tv_sell_price) TextView tvSellPrice;
    @BindView(R.id.tv_buy_price) TextView tvBuyPrice;
    @BindView(R.id.tv_amount) TextView tvAmount;
    @BindView(R.id.iv_hash) ImageView ivHash;
    @BindView(R.id.iv_bj_star) ImageView ivBjStar;
    @BindView(R.id.et_price) EditText etPrice;
    @BindView(R.id.btn_price_main) LinearLayout btnPriceMain;
    @BindView(R.id.btn_price_other) LinearLayout btnPriceOther;
    @BindView(R.id.iv_price_main) ImageView ivPriceMain;
    @BindView(R.id.iv_price_other) ImageView ivPriceOther;

    @BindView(R.id.btn_go_back) ImageView btnGoBack;

    @BindView(R.id.sdb) ShareDashboard sdb;
    @BindView(R.id.clv) CommonLoadingView clv;

    /**
     * Created on first use in residentRightsSell and unsubscribed and nulled in onDestroy, so a
     * reply that arrives after destroy never reaches the views.
     */
    private CompositeSubscription subscriptionList;
    /**
     * Read once in initView and dereferenced throughout without null checks, so the intent must
     * carry it. The same instance flows through showDialogSell and residentRightsSell, so
     * setSell_price there is also seen by drawLongPicForSharePubRights.
     */
    private ResidentRights residentRights;

    @Override
    protected int getLayout() {
        return R.layout.dialog_view_sell_price_set;
    }

    @Override
    protected void setTitleBar(TextView tvMidTitle) {
        tvMidTitle.setText("设置转让价格");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Every later step depends on this extra; if it is absent, the getRights() call below
        // fails.
        residentRights = getIntent().getParcelableExtra("NAME_RESIDENT_RIGHTS");

        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(SellPriceSetActivity.this)
                .load(R.drawable.bj_publish_success)
                .apply(options).into(ivBjStar);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the displayed price rather than etPrice, so the check covers wheel
                // mode and typed mode alike. Empty text, unparseable text and values at or below
                // zero all get the same toast, and the original string, not the parsed float, is
                // what gets submitted.
                String sellPrice = tvSellPrice.getText().toString();

                if (TextUtils.isEmpty(sellPrice)) {
                    ToastUtils.showToast("价格必须大于0");
                    return;
                }
                float price;
                try {
                    price = Float.valueOf(sellPrice);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("价格必须大于0");
                    return;
                }
                if (price <= 0) {
                    ToastUtils.showToast("价格必须大于0");
                    return;
                }
                showDialogSell(residentRights, sellPrice);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The level pair (1, 2) marks wheel mode and (2, 1) marks typed mode; the focus listener
        // below swaps between them.
        ivPriceMain.setImageLevel(1);
        ivPriceOther.setImageLevel(2);

        // Clears the field's focus and recomputes from the current wheel positions, so tvSellPrice
        // drops any typed value and shows the wheel result again.
        btnPriceMain.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                etPrice.clearFocus();
                int index = loopView1.getIndex();
                String text = tvBuyPrice.getText().toString();
                calculatedPrice(index, text);
            }
        });
        btnPriceOther.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Focusing the field fires the focus listener, which switches the images and
                // copies the typed text into tvSellPrice.
                etPrice.requestFocus();
            }
        });
        etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, an empty field shows "0", and the OK button then rejects that
                // value.
                if (hasFocus) {
                    ivPriceMain.setImageLevel(2);
                    ivPriceOther.setImageLevel(1);

                    String text = etPrice.getText().toString();
                    if (StringUtil.isEmpty(text)) {
                        TextViewUtils.setTextAndVisibility(tvSellPrice, "0");
                    } else {
                        TextViewUtils.setTextAndVisibility(tvSellPrice, text);
                    }
                } else {
                    // Losing focus only swaps the images back. tvSellPrice keeps the typed value
                    // until calculatedPrice runs.
                    ivPriceMain.setImageLevel(1);
                    ivPriceOther.setImageLevel(2);

                }
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into tvSellPrice, so in typed mode the OK button reads
                // exactly what the user entered, with empty mapped to "0".
                String price = s.toString();
                if (StringUtil.isEmpty(price)) {
                    TextViewUtils.setTextAndVisibility(tvSellPrice, "0");
                } else {
                    TextViewUtils.setTextAndVisibility(tvSellPrice, "" + price);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString();
                // drop a leading zero
                if (s.toString().length() > 1 && price.startsWith("0") && price.charAt(1) != '.') {
                    s.replace(0, 1, "");
                }
            }
        });
        Rights rights = residentRights.getRights();

        TextViewUtils.setTextAndVisibility(tv_title_name, rights.getRights_title());

        // Must run before the initial calculation at the end of initView, which parses tvBuyPrice.
        showBuyPrice();

        // Index 0 of this wheel selects scalesUp and adds to the buy price; index 1 selects
        // scalesDown and subtracts.
        final ArrayList<String> list1 = new ArrayList<>();
        list1.add("涨价");
        list1.add("降价");


        // Formats each scale in the default locale's percent style, for example 0.05 as "5%", so
        // each wheel label lines up with the scale at the same index.
        NumberFormat percent = NumberFormat.getPercentInstance();


        // Fired when the direction wheel changes. It swaps the percentage list, keeps the
        // percentage index where possible, and recomputes the price with the new direction.
        loopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (loopView1 == null) return;
                if (loopView2 == null) return;

                loopView1.setIndex(index);

                // Raising uses the 23-entry list, so any index carried over from the 19-entry list
                // is still valid.
                if (index == 0) {
                    int index2 = loopView2.getIndex();
                    loopView2.setItems(list2up);
                    loopView2.setCurrentPosition(index2);
                    loopView2.setIndex(index2);
                } else {
                    int index2 = loopView2.getIndex();
                    loopView2.setItems(list2down);
                    // the price-cut list is shorter, clamp to its last entry
                    if (index2 > 18) {
                        loopView2.setCurrentPosition(18);
                        loopView2.setIndex(18);
                    } else {
                        loopView2.setCurrentPosition(index2);
                        loopView2.setIndex(index2);
                    }
                }

                String buyPrice = tvBuyPrice.getText().toString();

                calculatedPrice(index, buyPrice);
            }
        });

        // Fired when the percentage wheel changes. It recomputes using the direction wheel's
        // current index.
        loopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (loopView2 == null) return;

                loopView2.setIndex(index);

                int prev = loopView1.getIndex();
                String buyPrice = tvBuyPrice.getText().toString();
                calculatedPrice(prev, buyPrice);
            }
        });

        loopView1.setItems(list1);
        loopView1.setCurrentPosition(0);

        // The label lists are filled here, after the listeners are set but before loopView2 shows
        // list2up, so wheel index i always matches scale array index i.
        for (double scale : scalesUp) {
            String pct = percent.format(scale);
            list2up.add(pct);
        }

        for (double scale : scalesDown) {
            String pct = percent.format(scale);
            list2down.add(pct);
        }

        // The starting state is direction 0 with index 10, which is scalesUp[10] = 0.50.
        loopView2.setItems(list2up);
        loopView2.setCurrentPosition(10);
        loopView2.setIndex(10);

        // Repeats the raise branch of calculatedPrice for the starting state. Example: a buy price
        // of "100" gives 100 + 100 × 0.50 = 150.00. tvBuyPrice must hold a decimal string, or the
        // BigDecimal constructor throws.
        BigDecimal buyPriceB = new BigDecimal(tvBuyPrice.getText().toString());

        double scale = scalesUp[10];

        BigDecimal scaleB = new BigDecimal(scale);
        BigDecimal addend = buyPriceB.multiply(scaleB);
        BigDecimal sell = buyPriceB.add(addend);
        sell = sell.setScale(2, BigDecimal.ROUND_HALF_UP);
        TextViewUtils.setTextAndVisibility(tvSellPrice, "" + sell);
    }

    /**
     * Copies the model's buy price into tvBuyPrice, which then serves as the base for every later
     * calculation.
     */
    private void showBuyPrice() {
        String buy_price = residentRights.getBuy_price();
        TextViewUtils.setTextAndVisibility(tvBuyPrice, buy_price);
    }

    /**
     * 求出转售的最终价格
     *
     * @param prev     0 涨价, 其他 降价
     * @param buyPrice 购买价
     */
    private void calculatedPrice(int prev, String buyPrice) {
        // Any wheel-driven recalculation leaves typed mode, so the focus listener restores the
        // wheel-mode images.
        etPrice.clearFocus();

        BigDecimal buyPriceB = new BigDecimal(buyPrice);
        if (prev == 0) {
            int index2 = loopView2.getIndex();
            // Uses loopView2's index directly as the array index. The clamp in the direction
            // listener keeps this within scalesDown's 19 entries.
            double scale = scalesUp[index2];
            // new BigDecimal(double) keeps the binary expansion, for example 0.05 becomes
            // 0.0500000000000000027…, and setScale(2, HALF_UP) below removes the noise. Example:
            // buy 10.01 at 5% gives 10.5105… and displays 10.51.
            BigDecimal scaleB = new BigDecimal(scale);
            BigDecimal addend = buyPriceB.multiply(scaleB);
            BigDecimal sell = buyPriceB.add(addend);
            sell = sell.setScale(2, BigDecimal.ROUND_HALF_UP);
            TextViewUtils.setTextAndVisibility(tvSellPrice, "" + sell);
        } else {
            int index2 = loopView2.getIndex();
            double scale = scalesDown[index2];
            BigDecimal scaleB = new BigDecimal(scale);
            BigDecimal addend = buyPriceB.multiply(scaleB);
            // Example: buy 100 at scalesDown[18] gives 100 − 90.0000000000000022… =
            // 9.99999999999999778, which rounds to 10.00.
            BigDecimal sell = buyPriceB.subtract(addend);
            sell = sell.setScale(2, BigDecimal.ROUND_HALF_UP);
            TextViewUtils.setTextAndVisibility(tvSellPrice, "" + sell);
        }
    }

    /**
     * Nineteen entries from 0 to 0.90 in steps of 0.05, so the last index is 18, the value the
     * direction listener clamps to.
     */
    final double[] scalesDown = new double[]{
            0,
            0.05,
            0.10,
            0.15,
            0.20,
            0.25,
            0.30,
            0.35,
            0.40,
            0.45,
            0.50,
            0.55,
            0.60,
            0.65,
            0.70,
            0.75,
            0.80,
            0.85,
            0.90,
    };

    /**
     * Twenty-three entries: 0 to 1.0 in steps of 0.05, then 2.0 and 3.0, so a raise can reach four
     * times the buy price.
     */
    final double[] scalesUp = new double[]{
            0,
            0.05,
            0.10,
            0.15,
            0.20,
            0.25,
            0.30,
            0.35,
            0.40,
            0.45,
            0.50,
            0.55,
            0.60,
            0.65,
            0.70,
            0.75,
            0.80,
            0.85,
            0.90,
            0.95,
            1.0,
            2.0,
            3.0
    };

    /**
     * Labels built from scalesUp and scalesDown in initView; these instances are passed to
     * loopView2.setItems.
     */
    final ArrayList<String> list2up = new ArrayList<>();

    final ArrayList<String> list2down = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any sell request still in flight so its callbacks never touch views after
        // destroy.
        if (subscriptionList != null) {
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }
    }

    /**
     * A confirm step that shows the title and the chosen price. Only the OK button triggers the
     * sale; cancel and close just dismiss.
     */
    void showDialogSell(ResidentRights residentRights, String sellPrice) {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_view_sell))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View view = dialog.getHolderView();
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        View btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Dismisses before sending, so the loader shown by residentRightsSell is not
                // hidden behind this dialog.
                dialog.dismiss();
                residentRightsSell(residentRights, sellPrice);
            }
        });

        Rights rights = residentRights.getRights();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvSellPrice = (TextView) view.findViewById(R.id.tv_sell_price);

        TextViewUtils.setTextAndVisibility(tvTitle, rights.getRights_title());
        TextViewUtils.setTextAndVisibility(tvSellPrice, sellPrice);

        dialog.show();
    }

    private void residentRightsSell(final ResidentRights residentRights, final String sellPrice) {
        // The loader stays up until one of the two subscriber callbacks hides it.
        clv.show();
        if (subscriptionList == null) {
            subscriptionList = new CompositeSubscription();
        }

        SellRightsParam param = new SellRightsParam();
        param.setSell_price(sellPrice);
        param.setResident_rights_id(residentRights.getResident_rights_id());
        // The request runs on the io scheduler and its results are delivered on the main thread,
        // so the callbacks can update views directly.
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi().residentRightsSell(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        clv.hide();
                        // A null reply only hides the loader, with no message.
                        if (bean == null) return;
                        if (bean.isSuccessful()) {
                            // Notifies local receivers of the new price through the
                            // NAME_SELL_PRICE extra before the success panel appears.
                            Intent intent = new Intent("ACTION_REFRESH_SELL");
                            intent.putExtra("NAME_SELL_PRICE", sellPrice);
                            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                            // Mutates the shared model, so the success panel and the share picture
                            // both show the new price.
                            residentRights.setSell_price(sellPrice);
                            showDialogPubSuccess(residentRights);
                        } else {
                            String msg = bean.getError();
                            ToastUtils.showToast(msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        clv.hide();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        subscriptionList.add(subscription);
    }

    /**
     * Fills and reveals the inline success panel inside this layout. Cancel there closes the whole
     * activity, and each share button draws a picture and shares it to one platform.
     */
    void showDialogPubSuccess(final ResidentRights residentRights) {

        View btnCancel = dialog_resident_rights_pub_success.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                finish();
            }
        });

        Rights rights = residentRights.getRights();

        ImageView iv_hash = (ImageView) dialog_resident_rights_pub_success.findViewById(R.id.iv_hash);
        // The same hash image URL is loaded here and, on click, opened full size in
        // showDialogHash.
        Glide.with(this).load(AppUtils.getHashImageUrl(residentRights.getRights_hash())).into(iv_hash);
        iv_hash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                String rights_hash = residentRights.getRights_hash();
                String hashImageUrl = AppUtils.getHashImageUrl(rights_hash);
                showDialogHash(hashImageUrl);
            }
        });

        TextView tvName = (TextView) dialog_resident_rights_pub_success.findViewById(R.id.tv_name);
        TextView tvRightsNo = (TextView) dialog_resident_rights_pub_success.findViewById(R.id.tv_rights_no);
        TextView tvAmount = (TextView)dialog_resident_rights_pub_success.findViewById(R.id.tv_amount);
        TextView tv_pub_num = (TextView) dialog_resident_rights_pub_success.findViewById(R.id.tv_pub_num);

        tvName.setText(rights.getRights_title());
        tvRightsNo.setText("No." + residentRights.getRights_index());

        tv_pub_num.setText("发行量:"+rights.getRights_total());
        // Reads getShowSellPrice rather than the raw sell price string that was just set.
        String sellPrice = "" + residentRights.getShowSellPrice();
        TextViewUtils.setTextAndVisibility(tvAmount, sellPrice);
        List<RightsAttachment> rights_attachment = rights.getRights_attachment();
        // Only the first attachment's picture is shown, and only when the list is non-empty and
        // that picture is not null.
        if (!ListUtils.isEmpty(rights_attachment)) {
            ImageView iv_photo = (ImageView) dialog_resident_rights_pub_success.findViewById(R.id.iv_photo);
            RightsAttachment attachment = rights_attachment.get(0);
            BasePictureBean picture = attachment.getPicture();
            if (picture != null) {
                Glide.with(mContext).load(picture.getSrc()).into(iv_photo);
            }
        }

        // Each of the five buttons maps to one SHARE_MEDIA value, and each of those values has a
        // case in drawLongPicForSharePubRights.
        final ShareDashboard sdb = (ShareDashboard) dialog_resident_rights_pub_success.findViewById(R.id.sdb);
        sdb.findViewById(R.id.btn_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForSharePubRights(sdb, SHARE_MEDIA.WEIXIN);
            }
        });
        sdb.findViewById(R.id.btn_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForSharePubRights(sdb, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        sdb.findViewById(R.id.btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForSharePubRights(sdb, SHARE_MEDIA.SINA);
            }
        });
        sdb.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForSharePubRights(sdb, SHARE_MEDIA.QQ);
            }
        });
        sdb.findViewById(R.id.btn_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForSharePubRights(sdb, SHARE_MEDIA.QZONE);
            }
        });
        // Sizes the panel before making it visible, so it first appears at its computed
        // proportions.
        planningLayoutSuccess();
        dialog_resident_rights_pub_success.setVisibility(View.VISIBLE);
    }

    /**
     * The top block's height, computed from screen width, drives every other margin, so
     * planningTopViewSuccess must run first. Example: a 1080 px screen gives a width of 705.6,
     * then a height of 1050.64.
     */
    private void planningLayoutSuccess() {
        int screenWidth = SizeUtil.getScreenWidth();
        double height = planningTopViewSuccess(screenWidth);
        planningNameViewSuccess(screenWidth, height);
        planningViewpagerSuccess(height);
        planningIndicatorSuccess(height);
        planningHashViewSuccess(screenWidth, height);
    }

    private void planningHashViewSuccess(int screenWidth, double height) {
        View ivHash = dialog_resident_rights_pub_success.findViewById(R.id.iv_hash);
        RelativeLayout.LayoutParams lpHash = (RelativeLayout.LayoutParams) ivHash.getLayoutParams();
        // With a height of 1050.64 this gives a top margin of 535.
        lpHash.topMargin = (int) ((height * 0.51));
        dialog_resident_rights_pub_success.findViewById(R.id.iv_hash).setLayoutParams(lpHash);
    }

    private void planningNameViewSuccess(int screenWidth, double height) {
        View ivName = dialog_resident_rights_pub_success.findViewById(R.id.tv_name);
        RelativeLayout.LayoutParams lpHash = (RelativeLayout.LayoutParams) ivName.getLayoutParams();
        lpHash.topMargin = (int) ((height * 0.10));
        dialog_resident_rights_pub_success.findViewById(R.id.tv_name).setLayoutParams(lpHash);
    }

    private void planningIndicatorSuccess(double height) {
        RelativeLayout.LayoutParams lpIndicator = (RelativeLayout.LayoutParams) dialog_resident_rights_pub_success.findViewById(R.id.indicator).getLayoutParams();
        // With a height of 1050.64 this gives a bottom margin of 290.
        lpIndicator.bottomMargin = (int) (0.2767 * height);
        dialog_resident_rights_pub_success.findViewById(R.id.indicator).setLayoutParams(lpIndicator);
    }

    private void planningViewpagerSuccess(double height) {
        // With a height of 1050.64 this gives tempWidth 411, then a width of 545 and a top margin
        // of 201. The new LayoutParams replaces the photo's existing ones, so only
        // CENTER_HORIZONTAL and this margin apply.
        int tempWidth = (int) (height * 0.391643);
        RelativeLayout.LayoutParams lpIvPhoto = new RelativeLayout.LayoutParams(((int) (tempWidth * (1.326897))), tempWidth);
        lpIvPhoto.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpIvPhoto.topMargin = (int) (height * 0.191763);
        dialog_resident_rights_pub_success.findViewById(R.id.iv_photo).setLayoutParams(lpIvPhoto);
    }

    /**
     * Sets the top block to 0.653333 of the screen width and 1.489 times that in height. It
     * returns the untruncated height, while the view receives int-cast sizes.
     */
    private double planningTopViewSuccess(int screenWidth) {
        ViewGroup.LayoutParams lpTop = dialog_resident_rights_pub_success.findViewById(R.id.rl_rights_detail_top_success).getLayoutParams();
        double width = screenWidth * 0.653333;
        lpTop.width = (int) width;
        double height = width * 1.489;
        lpTop.height = (int) height;
        dialog_resident_rights_pub_success.findViewById(R.id.rl_rights_detail_top_success).setLayoutParams(lpTop);
        return height;
    }


    /**
     * Shows the hash image in its own dialog. A tap on the root or the image dismisses it, and the
     * bounce plays once the image has loaded.
     */
    void showDialogHash(String imageUrl) {
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_hash))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_hash_20)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();
        view.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        final ImageView ivHash = (ImageView) view.findViewById(R.id.iv_hash);
        ivHash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        // This button shows the image and plays a 1000 ms BounceIn. The load listener below
        // triggers it by calling callOnClick.
        final View btnAnimation = view.findViewById(R.id.btn_animation);
        btnAnimation.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                ivHash.setVisibility(View.VISIBLE);

                YoYo.with(Techniques.BounceIn)
                        .duration(1000)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(ivHash);
            }
        });

        Glide.with(this)
                .load(imageUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its own failure handling; the
                        // bounce is then never triggered.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // start the bounce animation once the image is loaded
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnAnimation.callOnClick();
                            }
                        }, 100);
                        // The click is posted 100 ms later on a Handler bound to the calling
                        // thread. Returning false lets Glide still put the drawable into ivHash.
                        return false;
                    }
                })
                .into(ivHash);

        dialog.show();
    }

    /**
     * Draws a long share picture from the current rights data, then shares its file path to the
     * chosen platform. The loader stays up until one of the listener callbacks runs.
     */
    private void drawLongPicForSharePubRights(final ShareDashboard sdb, final SHARE_MEDIA shareMedia) {
        clv.show();

        Rights rights = residentRights.getRights();
        // Copies the index and the sell price, which was updated after a successful sale, onto the
        // Rights object so the drawn picture includes them.
        rights.setRights_index(residentRights.getRights_index());
        rights.setRights_amount(residentRights.getSell_price());

        // setData and setListener must both come before startDraw, which reads the data and
        // reports through the listener.
        DrawLongPicByPubRights drawLongPic = new DrawLongPicByPubRights(SellPriceSetActivity.this);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setRights(rights);
        shareInfo.setResidentRights(residentRights);
        drawLongPic.setData(shareInfo);
        drawLongPic.setListener(new DrawLongPicByPubRights.Listener() {

            @Override
            public void onSuccess(final String path) {
                // Results are moved onto the UI thread with runOnUiThread before the loader or the
                // share dashboard is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        // Any SHARE_MEDIA value without a case here only hides the loader.
                        switch (shareMedia) {
                            case WEIXIN: {
                                sdb.shareByWeiXin(path);
                                break;
                            }
                            case WEIXIN_CIRCLE: {
                                sdb.shareByWeiXinCircle(path);
                                break;
                            }
                            case SINA: {
                                sdb.shareByWeibo(path);
                                break;
                            }
                            case QQ: {
                                sdb.shareByQQ(path);
                                break;
                            }
                            case QZONE: {
                                sdb.shareByQZONE(path);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                // A failed draw only hides the loader, with no message to the user.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        drawLongPic.startDraw();
    }
}
