/*
 * Connects ResidentActivity's layout to the activity. The constructor finds nine views and assigns
 * them to the activity's fields, and attaches debounced click listeners to seven views that all
 * call the one onViewClicked switch. btn_buy and btn_my_miner are both stored in a field and
 * clickable, so one lookup serves both purposes. unbind clears the nine fields and detaches the
 * seven listeners, and may run only once.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class ResidentActivity_ViewBinding implements Unbinder {
    private ResidentActivity target;

    private View viewBtnBuy;
    private View viewBtnResidentMessage;
    private View viewBtnMyMiner;
    private View viewLlAccountDetail;
    private View viewBtnMyOrderList;
    private View viewBtnMyFollow;
    private View viewBtnMyInvitationCode;

    public ResidentActivity_ViewBinding(ResidentActivity target) {
        // Searches from the window's decor view, so the content view must be set first or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public ResidentActivity_ViewBinding(final ResidentActivity target, View source) {
        this.target = target;

        View view;
        target.ivAccountAvatar = Utils.findRequiredViewAsType(source, R.id.iv_account_avatar, "field 'ivAccountAvatar'", ImageView.class);
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_resident_name, "field 'tvAccountName'", TextView.class);
        target.tvAccountDescription = Utils.findRequiredViewAsType(source, R.id.tv_account_description, "field 'tvAccountDescription'", TextView.class);
        // A required lookup throws IllegalStateException whose message names the field or method
        // that needs the ID, so a missing view is reported at binding time instead of later as a
        // null.
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
        // castView then checks that the found view is a LinearLayout, failing with the field name
        // if the layout uses another class.
        target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", LinearLayout.class);
        viewBtnBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btnBuyLine = Utils.findRequiredView(source, R.id.btn_buy_line, "field 'btnBuyLine'");
        target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
        target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
        target.v_red_dot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'v_red_dot'");
        view = Utils.findRequiredView(source, R.id.btn_my_miner, "field 'btnMyMiner' and method 'onViewClicked'");
        // btnMyMiner is kept as a plain View, so no cast is needed; initView only changes its
        // visibility.
        target.btnMyMiner = view;
        viewBtnMyMiner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_account_detail, btn_resident_message and the three buttons after them are bound only
        // for clicks; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.ll_account_detail, "method 'onViewClicked'");
        viewLlAccountDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_resident_message, "method 'onViewClicked'");
        viewBtnResidentMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_my_order_list, "method 'onViewClicked'");
        viewBtnMyOrderList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_my_follow, "method 'onViewClicked'");
        viewBtnMyFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_my_invitation_code, "method 'onViewClicked'");
        viewBtnMyInvitationCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ResidentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before anything else, so a repeated unbind fails at the check above
        // instead of reaching fields already cleared.
        this.target = null;

        target.ivAccountAvatar = null;
        target.tvAccountName = null;
        target.tvAccountDescription = null;
        target.btnBuy = null;
        target.btnBuyLine = null;
        target.bj = null;
        target.tvInvitationCode = null;
        target.v_red_dot = null;
        target.btnMyMiner = null;

        // Removing each listener also drops that listener's reference to the activity.
        viewBtnBuy.setOnClickListener(null);
        viewBtnBuy = null;
        viewBtnMyMiner.setOnClickListener(null);
        viewBtnMyMiner = null;
        viewLlAccountDetail.setOnClickListener(null);
        viewLlAccountDetail = null;
        viewBtnResidentMessage.setOnClickListener(null);
        viewBtnResidentMessage = null;
        viewBtnMyOrderList.setOnClickListener(null);
        viewBtnMyOrderList = null;
        viewBtnMyFollow.setOnClickListener(null);
        viewBtnMyFollow = null;
        viewBtnMyInvitationCode.setOnClickListener(null);
        viewBtnMyInvitationCode = null;
    }
}
