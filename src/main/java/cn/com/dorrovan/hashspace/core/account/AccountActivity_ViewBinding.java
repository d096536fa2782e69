/*
 * Connects AccountActivity's view fields to views found by id under a root view, and routes clicks
 * on four of them to the activity's onViewClicked. The constructor does all lookups at once, and
 * each lookup is a required one whose description string names the field or method it serves. The
 * four clickable views are kept in this object so unbind can detach their listeners. unbind clears
 * the activity's fields and this object's references, and it works only once.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  private View btnBuyView;

  private View llAccountDetailView;

  private View btnResidentMessageView;

  private View btnMyOrderListView;

  public AccountActivity_ViewBinding(AccountActivity target) {
    // Passing the window's decor view makes the whole activity window the search root for every
    // id.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    target.ivAccountAvatar = Utils.findRequiredViewAsType(source, R.id.iv_account_avatar, "field 'ivAccountAvatar'", ImageView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.tvAccountDescription = Utils.findRequiredViewAsType(source, R.id.tv_account_description, "field 'tvAccountDescription'", TextView.class);
    View view;
    // btn_buy is both a field and a click target, so it is found once as a View, cast to
    // LinearLayout for the field, and kept in btnBuyView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", LinearLayout.class);
    btnBuyView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so a
    // double tap does not open the purchase screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // btnBuyLine stays a plain View because only its visibility is changed.
    target.btnBuyLine = Utils.findRequiredView(source, R.id.btn_buy_line, "field 'btnBuyLine'");
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    // This entry and the next two are click targets only, with no activity field. They are kept
    // here just so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.ll_account_detail, "method 'onViewClicked'");
    llAccountDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resident_message, "method 'onViewClicked'");
    btnResidentMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_order_list, "method 'onViewClicked'");
    btnMyOrderListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // The first call sets target to null, so a second call fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAccountAvatar = null;
    target.tvAccountName = null;
    target.tvAccountDescription = null;
    target.btnBuy = null;
    target.btnBuyLine = null;
    target.bj = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the activity reachable.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    llAccountDetailView.setOnClickListener(null);
    llAccountDetailView = null;
    btnResidentMessageView.setOnClickListener(null);
    btnResidentMessageView = null;
    btnMyOrderListView.setOnClickListener(null);
    btnMyOrderListView = null;
  }
}
