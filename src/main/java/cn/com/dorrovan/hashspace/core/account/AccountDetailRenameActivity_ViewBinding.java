/*
 * Binds the save button, text field, counter, loading view, back button and bj image of
 * AccountDetailRenameActivity by id and nulls them on unbind. Fields are usable only between
 * binding and unbind.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class AccountDetailRenameActivity_ViewBinding implements Unbinder {
    private AccountDetailRenameActivity target;

    public AccountDetailRenameActivity_ViewBinding(AccountDetailRenameActivity target) {
        // Falls back to the decor view as the search root when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    public AccountDetailRenameActivity_ViewBinding(AccountDetailRenameActivity target, View source) {
        this.target = target;

        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", FrameLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvContentSize = Utils.findRequiredViewAsType(source, R.id.tv_content_size, "field 'tvContentSize'", TextView.class);
        target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
        // The back button needs no cast, so it is looked up as a plain View while still being
        // required.
        target.btnGoBack = Utils.findRequiredView(source, R.id.btn_go_back, "field 'btnGoBack'");
        target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    }

    @Override
    public void unbind() {
        AccountDetailRenameActivity target = this.target;
        // Nulling target before the fields makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSave = null;
        target.etContent = null;
        target.tvContentSize = null;
        target.clv = null;
        target.btnGoBack = null;
        target.bj = null;
    }
}
