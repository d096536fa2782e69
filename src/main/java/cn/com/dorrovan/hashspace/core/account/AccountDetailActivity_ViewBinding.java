/*
 * Binds the views of AccountDetailActivity by looking each one up by resource id and assigning it
 * to the activity's package-visible field, then clears those fields on unbind. The constructor
 * must run before the activity touches any bound field, and unbind may run only once. Each lookup
 * uses ButterKnife's required-view helper, so a layout lacking an id, or holding a view of another
 * class, fails at bind time instead of leaving a null field.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class AccountDetailActivity_ViewBinding implements Unbinder {
    private AccountDetailActivity target;

    /**
     * With no explicit root, the window's decor view is searched, so every id below must be
     * present somewhere in the activity's content.
     */
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Stores the target first so unbind can later find it, then fills the fields in the same order
     * unbind clears them.
     */
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
        this.target = target;

        target.imgTalkFansAvatar = Utils.findRequiredViewAsType(source, R.id.img_talk_fans_avatar, "field 'imgTalkFansAvatar'", ImageView.class);
        target.btnHeadPortrait = Utils.findRequiredViewAsType(source, R.id.btn_head_portrait, "field 'btnHeadPortrait'", LinearLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.btnUserName = Utils.findRequiredViewAsType(source, R.id.btn_user_name, "field 'btnUserName'", LinearLayout.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.btnGender = Utils.findRequiredViewAsType(source, R.id.btn_gender, "field 'btnGender'", LinearLayout.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.btnAge = Utils.findRequiredViewAsType(source, R.id.btn_age, "field 'btnAge'", LinearLayout.class);
        target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
        target.btnConstellation = Utils.findRequiredViewAsType(source, R.id.btn_constellation, "field 'btnConstellation'", LinearLayout.class);
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
        // The field named btnDescription holds the view with id btn_signature; a rename of either
        // side must keep this pairing.
        target.btnDescription = Utils.findRequiredViewAsType(source, R.id.btn_signature, "field 'btnDescription'", LinearLayout.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
        target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    }

    @Override
    public void unbind() {
        // Works on a local copy of target so the field can be nulled before the views are
        // released.
        AccountDetailActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the view tree; any code reading
        // these fields after unbind sees null.
        target.imgTalkFansAvatar = null;
        target.btnHeadPortrait = null;
        target.tvUserName = null;
        target.btnUserName = null;
        target.tvGender = null;
        target.btnGender = null;
        target.tvAge = null;
        target.btnAge = null;
        target.tvConstellation = null;
        target.btnConstellation = null;
        target.tvSignature = null;
        target.btnDescription = null;
        target.tvMobile = null;
        target.bj = null;
        target.clv = null;
    }
}
