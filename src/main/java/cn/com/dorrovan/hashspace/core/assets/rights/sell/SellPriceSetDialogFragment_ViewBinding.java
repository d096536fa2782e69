/*
 * Connects SellPriceSetDialogFragment's sixteen view fields to their views by id, and clears them
 * again. Each lookup is required and type-checked, so a missing id or a view of the wrong class
 * fails at bind time, not on later use. unbind nulls every field, which the fragment's null checks
 * in its wheel listeners depend on.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;

public class SellPriceSetDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null by unbind, which makes a second unbind
     * detectable.
     */
    private SellPriceSetDialogFragment target;

    /**
     * Looks up every bound view within source and assigns it straight into the fragment's
     * package-private fields, which is why those fields cannot be private.
     */
    public SellPriceSetDialogFragment_ViewBinding(SellPriceSetDialogFragment target, View source) {
        this.target = target;

        target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
        target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
        target.loopView1 = Utils.findRequiredViewAsType(source, R.id.loopView1, "field 'loopView1'", LoopView.class);
        target.loopView2 = Utils.findRequiredViewAsType(source, R.id.loopView2, "field 'loopView2'", LoopView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.btn_go_back, "field 'btnGoBack'", ImageView.class);
        target.ivPriceMain = Utils.findRequiredViewAsType(source, R.id.iv_price_main, "field 'ivPriceMain'", ImageView.class);
        target.btnPriceMain = Utils.findRequiredViewAsType(source, R.id.btn_price_main, "field 'btnPriceMain'", LinearLayout.class);
        target.ivPriceOther = Utils.findRequiredViewAsType(source, R.id.iv_price_other, "field 'ivPriceOther'", ImageView.class);
        target.btnPriceOther = Utils.findRequiredViewAsType(source, R.id.btn_price_other, "field 'btnPriceOther'", LinearLayout.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    }

    @Override
    public void unbind() {
        SellPriceSetDialogFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is cleared the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops references to the view tree, so code that runs after
        // unbind must check for null, as the wheel listeners do.
        target.tvBuyPrice = null;
        target.tvSellPrice = null;
        target.loopView1 = null;
        target.loopView2 = null;
        target.btnCancel = null;
        target.btnOk = null;
        target.tvTitle = null;
        target.tv_title_name = null;
        target.bg = null;
        target.btnGoBack = null;
        target.ivPriceMain = null;
        target.btnPriceMain = null;
        target.ivPriceOther = null;
        target.btnPriceOther = null;
        target.etPrice = null;
        target.clv = null;
    }
}
