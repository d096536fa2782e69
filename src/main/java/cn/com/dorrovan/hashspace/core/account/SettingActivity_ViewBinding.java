/*
 * Looks up views of the SettingActivity layout by resource ID and stores three of them in the
 * activity's fields. It also sends clicks on six buttons to the activity's single onViewClicked
 * method, which tells them apart by the clicked view. The constructor does every lookup and every
 * listener hookup at once, and unbind undoes both. Each button View is kept in a field here only
 * so unbind can detach its listener.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first by unbind, so null means the bindings are already
     * released.
     */
    private SettingActivity target;

    private View viewBtnDevice;
    private View viewBtnHelp;
    private View viewBtnAboutUs;
    private View viewBtnLogout;
    private View viewBtnContactCustomerService;
    private View viewBtnWallet;

    /**
     * Searches from the window's decor view, so the activity's content view must be set first or
     * the required lookups find nothing and throw.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException naming the field or method when the ID is
        // absent from the layout; the typed variant also fails if the view is not of the given
        // class.
        target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.layout_token_device = Utils.findRequiredView(source, R.id.layout_token_device, "field 'layout_token_device'");
        view = Utils.findRequiredView(source, R.id.btn_device, "method 'onViewClicked'");
        viewBtnDevice = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_help, "method 'onViewClicked'");
        viewBtnHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_about_us, "method 'onViewClicked'");
        viewBtnAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
        viewBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_contact_customer_service, "method 'onViewClicked'");
        viewBtnContactCustomerService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wallet, "method 'onViewClicked'");
        viewBtnWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before releasing anything makes a second unbind fail at the check
        // above instead of reaching views already set to null.
        this.target = null;

        target.bj = null;
        target.tvMobile = null;
        target.layout_token_device = null;

        // Removing each listener also drops that listener's reference to the activity, so a view
        // that outlives the binding no longer calls into it.
        viewBtnDevice.setOnClickListener(null);
        viewBtnDevice = null;
        viewBtnHelp.setOnClickListener(null);
        viewBtnHelp = null;
        viewBtnAboutUs.setOnClickListener(null);
        viewBtnAboutUs = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;
        viewBtnContactCustomerService.setOnClickListener(null);
        viewBtnContactCustomerService = null;
        viewBtnWallet.setOnClickListener(null);
        viewBtnWallet = null;
    }
}
