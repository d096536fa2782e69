/*
 * Connects a NoticeListViewBinder.ViewHolder to the child views of one item view. The constructor
 * looks up eight children of source by id and stores them on the holder. unbind clears those same
 * eight fields and drops the holder reference. Each instance is built once and can be unbound only
 * once.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

import com.like.LikeButton;

public class NoticeListViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private NoticeListViewBinder.ViewHolder target;

  @UiThread
  public NoticeListViewBinder$ViewHolder_ViewBinding(NoticeListViewBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when an id is missing from source or
    // the view found is not of the given class, so the view handed in must hold all eight ids with
    // these view types.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.btn_follow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btn_follow'", LikeButton.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvPublisher0 = Utils.findRequiredViewAsType(source, R.id.tv_publisher0, "field 'tvPublisher0'", TextView.class);
    target.tvPublisher1 = Utils.findRequiredViewAsType(source, R.id.tv_publisher1, "field 'tvPublisher1'", TextView.class);
    target.tvPublisher2 = Utils.findRequiredViewAsType(source, R.id.tv_publisher2, "field 'tvPublisher2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListViewBinder.ViewHolder target = this.target;
    // The first call nulls target below, so a second unbind on the same instance throws here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tvFollowNum = null;
    target.btn_follow = null;
    target.container = null;
    target.tv_title = null;
    target.tvPublisher0 = null;
    target.tvPublisher1 = null;
    target.tvPublisher2 = null;
  }
}
