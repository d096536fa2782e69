/*
 * Lets the user choose a resale price for a ResidentRights item and publish it as a sell listing.
 * The price is either worked out from the buy price with a direction wheel (loopView1: raise or
 * lower) and a percentage wheel (loopView2), or typed into etPrice. Either way tvSellPrice shows
 * the price that OK will submit. OK opens a second confirmation dialog, whose own OK posts the
 * price through DorroVanHttpService on an IO thread and reports the result on the main thread
 * through Callback. residentRights must come from show() or from saved state before displayDialog
 * reads it.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.BaseDialogFragment2;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;
import cn.com.dorrovan.hashspace.base.widget.loopview.OnItemSelectedListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.SellRightsParam;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SellPriceSetDialogFragment extends BaseDialogFragment2 {

    @BindView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @BindView(R.id.tv_sell_price)
    TextView tvSellPrice;
    @BindView(R.id.loopView1)
    LoopView loopView1;
    @BindView(R.id.loopView2)
    LoopView loopView2;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.btn_go_back)
    ImageView btnGoBack;

    @BindView(R.id.iv_price_main)
    ImageView ivPriceMain;
    @BindView(R.id.btn_price_main)
    LinearLayout btnPriceMain;
    @BindView(R.id.iv_price_other)
    ImageView ivPriceOther;
    @BindView(R.id.btn_price_other)
    LinearLayout btnPriceOther;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.clv)
    CommonLoadingView clv;

    private ResidentRights residentRights;
    /**
     * Fractions for lowering the price, indexes 0 to 18 (19 entries); the largest cut, 0.90,
     * leaves 10% of the buy price.
     */
    final double[] scalesDown = {0.0, 0.05, 0.10, 0.15, 0.20, 0.25, 0.30, 0.35, 0.40, 0.45, 0.50
            , 0.55, 0.60, 0.65, 0.70, 0.75, 0.80, 0.85, 0.90};
    /**
     * Fractions for raising the price, indexes 0 to 22 (23 entries), so it runs past scalesDown up
     * to 3, which is +300%.
     */
    final double[] scalesUp = {0.0, 0.05, 0.10, 0.15, 0.20, 0.25, 0.30, 0.35, 0.40, 0.45, 0.50
            , 0.55, 0.60, 0.65, 0.70, 0.75, 0.80, 0.85, 0.90, 0.95, 1, 2, 3};
    /**
     * Percent labels for loopView2, filled in displayDialog and matched by index to scalesUp;
     * list2down is matched the same way to scalesDown.
     */
    final ArrayList<String> list2up = new ArrayList<>();
    final ArrayList<String> list2down = new ArrayList<>();
    /**
     * Created on the first sell request and unsubscribed and set to null in onDestroy, so a late
     * network result is not delivered to a destroyed fragment.
     */
    private CompositeSubscription subscriptionList;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The isAdded guard stops a second show while the dialog is already attached. residentRights
     * is stored before showing because displayDialog reads it.
     */
    public void show(FragmentManager fragmentManager, ResidentRights residentRights) {
        if (isAdded()) return;
        this.residentRights = residentRights;
        show(fragmentManager, SellPriceSetDialogFragment.class.getSimpleName());
    }

    /**
     * Second-step confirmation. Only its OK button sends the request, and it dismisses this dialog
     * first. Cancel and the title view just dismiss it.
     */
    void showDialogSell(final ResidentRights residentRights, final String sellPrice) {
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_view_sell))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View rootView = dialog.getHolderView();
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                residentRightsSell(residentRights, sellPrice);
            }
        });
        View btnTitle = rootView.findViewById(R.id.btn_title);
        btnTitle.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvSellPrice = rootView.findViewById(R.id.tv_sell_price);

        // getRights() must be non-null here, because its title is shown as the confirmation
        // heading.
        Rights rights = residentRights.getRights();
        TextViewUtils.setTextAndVisibility(tvTitle, rights.getRights_title());
        TextViewUtils.setTextAndVisibility(tvSellPrice, sellPrice);

        dialog.show();
    }

    @Override
    protected void displayDialog(Bundle savedInstanceState, AlertDialog.Builder builder) {
        // A dialog recreated by the system takes the rights from its saved state.
        if (savedInstanceState != null) {
            residentRights = savedInstanceState.getParcelable("NAME_RESIDENT_RIGHTS");
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever tvSellPrice shows at this moment is the price sent, whether it came
                // from the wheels or from etPrice.
                String sellPrice = tvSellPrice.getText().toString();
                showDialogSell(residentRights, sellPrice);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The two indicator images swap levels 1 and 2 to show which price option is active. The
        // computed option starts selected.
        ivPriceMain.setImageLevel(1);
        ivPriceOther.setImageLevel(2);
        btnPriceMain.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Clearing focus makes the focus listener restore the indicator levels. The
                // recompute then replaces any typed value shown in tvSellPrice with the
                // wheel-derived price.
                etPrice.clearFocus();
                calculatedPrice(loopView1.getIndex(), tvBuyPrice.getText().toString());
            }
        });
        btnPriceOther.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Requesting focus fires the focus listener below, which switches the indicators
                // and copies the typed text into tvSellPrice.
                etPrice.requestFocus();
            }
        });
        etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, tvSellPrice shows the typed text, or "0" when the field is empty.
                if (hasFocus) {
                    ivPriceMain.setImageLevel(2);
                    ivPriceOther.setImageLevel(1);

                    String price = etPrice.getText().toString();
                    if (StringUtil.isEmpty(price)) {
                        TextViewUtils.setTextAndVisibility(tvSellPrice, "0");
                    } else {
                        TextViewUtils.setTextAndVisibility(tvSellPrice, price);
                    }
                } else {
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
                // Keeps tvSellPrice in step with each edit. An empty field shows "0", so the shown
                // price never becomes blank.
                String price = s.toString();
                if (StringUtil.isEmpty(price)) {
                    TextViewUtils.setTextAndVisibility(tvSellPrice, "0");
                } else {
                    TextViewUtils.setTextAndVisibility(tvSellPrice, price);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Rights rights = residentRights.getRights();
        TextViewUtils.setTextAndVisibility(tvTitle, "设置转让价格");
        TextViewUtils.setTextAndVisibility(tv_title_name, rights.getRights_title());

        showBuyPrice();


        final ArrayList<String> list = new ArrayList<>();
        list.add("涨价");
        list.add("降价");

        final NumberFormat percent = NumberFormat.getPercentInstance();
        loopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Guards against the view fields being null, which is how unbind leaves them.
                if (loopView1 == null) return;
                if (loopView2 == null) return;
                loopView1.setIndex(index);
                // Index 0 selects raising the price and loads the scalesUp labels while keeping
                // the current percentage position.
                if (index == 0) {
                    int orgIndex = loopView2.getIndex();
                    loopView2.setItems(list2up);
                    loopView2.setCurrentPosition(orgIndex);
                    loopView2.setIndex(orgIndex);

                } else {
                    int orgIndex = loopView2.getIndex();
                    loopView2.setItems(list2down);
                    // the down list is shorter, keep the index inside it
                    if (orgIndex > 18) {
                        loopView2.setCurrentPosition(18);
                        loopView2.setIndex(18);
                    } else {
                        loopView2.setCurrentPosition(orgIndex);
                        loopView2.setIndex(orgIndex);
                    }
                }
                // Recomputes with the new direction. loopView2's index has already been brought
                // within range for that direction's table.
                calculatedPrice(index, tvBuyPrice.getText().toString());
            }
        });
        loopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (loopView2 == null) return;
                loopView2.setIndex(index);
                calculatedPrice(loopView1.getIndex(), tvBuyPrice.getText().toString());
            }
        });

        loopView1.setItems(list);

        loopView1.setCurrentPosition(0);

        // Clearing first means a repeated displayDialog does not add a second copy of the labels.
        list2up.clear();
        list2down.clear();
        for (double s : scalesUp) {
            // Formats with the default locale's percent style, so 0.5 typically appears as "50%".
            String v = percent.format(s);
            list2up.add(v);
        }
        for (double s : scalesDown) {
            String v = percent.format(s);
            list2down.add(v);
        }

        // Starts at index 10, which is 0.50 in scalesUp, so the first suggestion is the buy price
        // plus 50%.
        loopView2.setItems(list2up);
        loopView2.setCurrentPosition(10);
        loopView2.setIndex(10);

        // Worked example: a buy price of "100" gives 100 + 100 × 0.50 = 150.00. The buy price text
        // must parse as a decimal, or the BigDecimal constructor throws NumberFormatException.
        BigDecimal b1 = new BigDecimal(tvBuyPrice.getText().toString());
        BigDecimal b2 = b1.add(b1.multiply(new BigDecimal(scalesUp[10])));
        b2 = b2.setScale(2, BigDecimal.ROUND_HALF_UP);
        TextViewUtils.setTextAndVisibility(tvSellPrice, "" + b2);
    }

    private void showBuyPrice() {
        String price = residentRights.getBuy_price();
        TextViewUtils.setTextAndVisibility(tvBuyPrice, price);
    }

    /**
     * direction 0 adds scalesUp[i] × price, and any other value subtracts scalesDown[i] × price,
     * where i is loopView2's index. For example, 80 lowered at index 4 (0.20) gives 80 − 16 =
     * 64.00. new BigDecimal(double) carries the binary expansion of the fraction (0.05 is slightly
     * above 0.05), so rounding to 2 places HALF_UP is what brings 100 at 5% to 105.00.
     */
    private void calculatedPrice(int direction, String price) {
        // Leaving the typed-price mode first keeps the indicators consistent with the
        // wheel-derived price written below.
        etPrice.clearFocus();
        BigDecimal b1 = new BigDecimal(price);
        BigDecimal b2;
        if (direction == 0) {
            int index = loopView2.getIndex();
            double scale = scalesUp[index];
            b2 = b1.add(b1.multiply(new BigDecimal(scale)));
            b2 = b2.setScale(2, BigDecimal.ROUND_HALF_UP);
            TextViewUtils.setTextAndVisibility(tvSellPrice, "" + b2);

        } else {
            int index = loopView2.getIndex();
            double scale = scalesDown[index];
            b2 = b1.subtract(b1.multiply(new BigDecimal(scale)));
            b2 = b2.setScale(2, BigDecimal.ROUND_HALF_UP);
            TextViewUtils.setTextAndVisibility(tvSellPrice, "" + b2);

        }
    }


    /**
     * Stored under the same key that displayDialog reads back, so a recreated dialog still has the
     * rights it was shown for.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("NAME_RESIDENT_RIGHTS", residentRights);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback stops the host from being called after destruction, even if the
        // request finishes later.
        this.callback = null;
        if (subscriptionList != null) {
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }
    }


    /**
     * Shows the loading view, then sends the rights id and the price string exactly as displayed.
     * Success shows a toast and notifies the callback. A server error shows bean.getError(), and a
     * thrown error shows a message from ErrorMessageFactory.
     */
    private void residentRightsSell(final ResidentRights residentRights, final String price) {
        clv.show();
        if (subscriptionList == null) {
            subscriptionList = new CompositeSubscription();
        }
        SellRightsParam sellRightsParam = new SellRightsParam();
        sellRightsParam.setSell_price(price);
        sellRightsParam.setResident_rights_id(residentRights.getResident_rights_id());
        Subscription subSell = DorroVanHttpService.getUpdateCacheApi().residentRightsSell(sellRightsParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        clv.hide();
                        // A null response only hides the loading view: no toast appears and the
                        // callback is not called.
                        if (bean == null) return;
                        if (bean.isSuccessful()) {
                            ToastUtils.showToast("成功发布转让，可以在市集查看～");
                            if (callback != null) {
                                callback.onOK(residentRights, price);
                            }

                        } else {
                            ToastUtils.showToast(bean.getError());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        clv.hide();
                        ToastUtils.showToast(ErrorMessageFactory.create(e));
                    }
                });
        // Registering the request lets onDestroy cancel it along with any others still in flight.
        subscriptionList.add(subSell);
    }


    @Override
    protected boolean isTransparent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_view_sell_price_set;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Called only after the server reports success, with the rights and the price string that was
     * submitted.
     */
    public interface Callback {
        void onOK(ResidentRights residentRights, String sellPrice);
    }
}
