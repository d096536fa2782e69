/*
 * Fills LoginActivity's five package-private view fields by looking up required views by id, by
 * default in the activity's decor view. unbind sets those fields to null and drops the activity
 * reference. A second call to unbind throws IllegalStateException, because the reference is
 * already null.
 */
package cn.com.dorrovan.hashspace.core.launch;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.etMobileTop = Utils.findRequiredViewAsType(source, R.id.et_mobile_top, "field 'etMobileTop'", TextView.class);
    target.etMobileBottom = Utils.findRequiredView(source, R.id.et_mobile_bottom, "field 'etMobileBottom'");
    target.etSmsCaptchaTop = Utils.findRequiredViewAsType(source, R.id.et_sms_captcha_top, "field 'etSmsCaptchaTop'", TextView.class);
    target.etSmsCaptchaBottom = Utils.findRequiredView(source, R.id.et_sms_captcha_bottom, "field 'etSmsCaptchaBottom'");
    target.tvTipsErrorSmsPassword = Utils.findRequiredViewAsType(source, R.id.tv_tips_error_sms_password, "field 'tvTipsErrorSmsPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobileTop = null;
    target.etMobileBottom = null;
    target.etSmsCaptchaTop = null;
    target.etSmsCaptchaBottom = null;
    target.tvTipsErrorSmsPassword = null;
  }
}
