/*
 * Binds the seven view fields of AboutUSActivity by id from a root view, and clears them again in
 * unbind. The one-argument constructor uses the activity window's decor view as that root. Every
 * lookup is required, so a missing id or a view of another type fails with the quoted field name
 * in the message.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class AboutUSActivity_ViewBinding implements Unbinder {
    private AboutUSActivity target;

    public AboutUSActivity_ViewBinding(AboutUSActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutUSActivity_ViewBinding(AboutUSActivity target, View source) {
        this.target = target;

        // The quoted field description is used only in the error raised when the view is absent or
        // has the wrong type.
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        target.btnOfficialWebsite = Utils.findRequiredViewAsType(source, R.id.btn_official_website, "field 'btnOfficialWebsite'", TextView.class);
        target.btnTermsOfService = Utils.findRequiredViewAsType(source, R.id.btn_terms_of_service, "field 'btnTermsOfService'", TextView.class);
        target.btnPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.btn_privacy_policy, "field 'btnPrivacyPolicy'", TextView.class);
        target.tv_contact_us = Utils.findRequiredViewAsType(source, R.id.tv_contact_us, "field 'tv_contact_us'", TextView.class);
        target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
        target.iv_about_us = Utils.findRequiredViewAsType(source, R.id.iv_about_us, "field 'iv_about_us'", ImageView.class);
    }

    @Override
    public void unbind() {
        AboutUSActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind call hit the null check above
        // and throw IllegalStateException.
        this.target = null;

        target.tvAppVersion = null;
        target.btnOfficialWebsite = null;
        target.btnTermsOfService = null;
        target.btnPrivacyPolicy = null;
        target.tv_contact_us = null;
        target.bj = null;
        target.iv_about_us = null;
    }
}
