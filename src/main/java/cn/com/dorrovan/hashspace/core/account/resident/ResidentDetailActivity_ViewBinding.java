/*
 * Looks up fifteen views of a ResidentDetailActivity by resource id and stores each one in the
 * matching field of that activity; unbind sets the same fifteen fields back to null. The
 * one-argument constructor searches from the activity window's decor view, while the two-argument
 * one accepts any root view. Each lookup casts the found view to the requested class. unbind may
 * run only once, because it clears target and a second call throws.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class ResidentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose view fields get filled; unbind sets this to null, which is how a second
   * unbind is detected.
   */
  private ResidentDetailActivity target;

  public ResidentDetailActivity_ViewBinding(ResidentDetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set, or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public ResidentDetailActivity_ViewBinding(ResidentDetailActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is absent from the layout
    // or the view is not of the given class.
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
    // The field btnDescription is bound to the id btn_signature, so the field name and the layout
    // id do not match when you search for either one.
    target.btnDescription = Utils.findRequiredViewAsType(source, R.id.btn_signature, "field 'btnDescription'", LinearLayout.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the member first, so the fields below can still be reset
    // after the binding already counts as cleared.
    ResidentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
