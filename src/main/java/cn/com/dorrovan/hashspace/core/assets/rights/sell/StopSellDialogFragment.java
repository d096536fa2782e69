/*
 * Shows a dialog asking the user to confirm stopping the sale of a resident right, and sends the
 * stop request to the server. Calling show() stores the right before the dialog opens, and
 * onSaveInstanceState keeps it so a recreated dialog can read it back. When the dialog is built it
 * shows the stored sell price, then asks the server for the right's detail and replaces that price
 * with the newest sold price, picking a trend image level and title. Both requests are added to
 * one CompositeSubscription, which onDestroy unsubscribes. A successful stop sends a local
 * broadcast so other screens can reload.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.BaseDialogFragment2;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.SellRightsParam;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @desc 停止出售
 */
public class StopSellDialogFragment extends BaseDialogFragment2
{

	/**
	 * These view fields are package-private, not private, so StopSellDialogFragment_ViewBinding
	 * can assign and clear them directly.
	 */
	CommonLoadingView clv;
	ImageView btnClose;
	TextView tvSellPrice;
	TextView tv_title;
	ImageView ivPriceTrend;
	TextView btnCancel;
	TextView btnOk;
	View container_sell_stop;

	/**
	 * Holds both server requests; it is unsubscribed and set to null in onDestroy, so
	 * residentRightsSell recreates it if needed.
	 */
	private CompositeSubscription subscriptionList;

	/**
	 * The right being stopped, set by show() or restored from saved state under the key
	 * NAME_RESIDENT_RIGHTS.
	 */
	private ResidentRights residentRights;

	public void show(FragmentManager manager, ResidentRights residentRights)
	{
		// A dialog that is already attached ignores the call, so a second tap cannot stack a
		// second copy or swap the stored right.
		if (isAdded())
		{
			return;
		}
		// Stored before show() because the click handlers and the price lookup built when the
		// dialog opens read this field.
		this.residentRights = residentRights;
		this.show(manager, StopSellDialogFragment.class.getSimpleName());

	}

	/**
	 * The subscription list is created here because refreshLastPrice below adds to it. The click
	 * handlers act on the rights given to show(), which a recreated dialog takes from its saved state.
	 */
	@Override
	protected void displayDialog(Bundle savedInstanceState, AlertDialog.Builder builder)
	{
		// The key must match the one written in onSaveInstanceState.
		if (savedInstanceState != null)
		{
			residentRights = savedInstanceState.getParcelable("NAME_RESIDENT_RIGHTS");
		}

		subscriptionList = new CompositeSubscription();

		btnCancel.setOnClickListener(new OnContinuousClickListener()
		{
			@Override
			public void onContinuousClick(View v)
			{
				dismiss();
			}
		});
		btnClose.setOnClickListener(new OnContinuousClickListener()
		{
			@Override
			public void onContinuousClick(View v)
			{
				dismiss();
			}
		});
		btnOk.setOnClickListener(new OnContinuousClickListener()
		{
			@Override
			public void onContinuousClick(View v)
			{
				//确认停售

				residentRightsSell(residentRights);

			}
		});

		// Shows the known sell price at once; refreshLastPrice may overwrite it with the server's
		// newer value.
		tvSellPrice.setText(residentRights.getSell_price());
		refreshLastPrice(residentRights);

	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.dialog_view_sell_stop;
	}

	@Override
	protected boolean isTransparent()
	{
		return true;
	}

	@Override
	protected boolean isCanceledOnTouchOutside()
	{
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written under the same key displayDialog reads, so the right survives recreation of the
		// dialog.
		outState.putParcelable("NAME_RESIDENT_RIGHTS", residentRights);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unsubscribing stops pending callbacks from touching the views after the dialog is
		// destroyed. The null check covers a dialog that never reached displayDialog.
		if (subscriptionList != null)
		{
			subscriptionList.unsubscribe();
			subscriptionList = null;
		}
	}

	/**
	 * 请求服务端停止出售
	 */
	private void residentRightsSell(ResidentRights residentRights)
	{
		// The loading view stays visible until a response or error arrives and the dialog is
		// dismissed.
		clv.show();

		if (subscriptionList == null)
		{
			subscriptionList = new CompositeSubscription();
		}

		SellRightsParam sellRightsParam = new SellRightsParam();
		// Only the right's id is sent; the server identifies the sale from it.
		sellRightsParam.setResident_rights_id(residentRights.getResident_rights_id());

		subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsSellStop(sellRightsParam)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BaseBean>()
				{
					@Override
					public void call(BaseBean baseBean)
					{
						// Dismisses with state loss allowed because the response can arrive after
						// the host has saved its state, when a plain dismiss would throw.
						dismissAllowingStateLoss();
						if(baseBean == null){
							return;
						}
						if (baseBean.isSuccessful())
						{
							// Only a successful stop sends this broadcast. Any failure reported in
							// the body is shown as a toast instead.
							Intent intent = new Intent("ACTION_REFRESH_SELL_STOP");
							LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
						}else{
							ToastUtils.showToast(baseBean.getError());
						}
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						dismissAllowingStateLoss();
						String errorMessage = ErrorMessageFactory.create(throwable);
						ToastUtils.showToast(errorMessage);
					}
				}));
	}

	private void refreshLastPrice(final ResidentRights residentRights)
	{
		final int resident_rights_id = residentRights.getResident_rights_id();
		subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsDetail(resident_rights_id)
				//去除重复请求
				.lift(new OperatorNewRequestMap<ResidentRights>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ResidentRights>()
				{
					@Override
					public void call(ResidentRights detail)
					{
						// Hides the loading view once detail arrives. An error leaves it as it is
						// and only shows a toast.
						clv.hide();
						if (detail == null)
						{
							// With no detail, the price passed to show() stays on screen and the
							// title and image are left unchanged.
							tvSellPrice.setText(residentRights.getSell_price());
							return;
						}

						Rights rights = detail.getRights();
						// Appending an empty string turns the amount into text so one parse works
						// whatever numeric type the getter returns.
						double rights_amount = Double.parseDouble(rights.getRights_amount() + "");
						double new_sold_price = Double.parseDouble(rights.getNew_sold_price());

						// The newest sold price is compared with the amount. For example, 12.5
						// against 10 gives level 2, 8 against 10 gives level 3, and equal values
						// give level 1.
						if (new_sold_price > rights_amount)
						{
							ivPriceTrend.setImageLevel(2);
							tv_title.setText("现在很抢手，再等等马上就要\n赶来的小伙伴们吧？");
						}
						else if (new_sold_price < rights_amount)
						{
							ivPriceTrend.setImageLevel(3);
							tv_title.setText("可能会持续下跌哦，要不要\n尽快卖出？");
						}
						else
						{
							ivPriceTrend.setImageLevel(1);
							// The equal case uses the same title as the higher case; only the
							// image level differs.
							tv_title.setText("现在很抢手，再等等马上就要\n赶来的小伙伴们吧？");
						}

						tvSellPrice.setText(rights.getNew_sold_price());
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						String errorMessage = ErrorMessageFactory.create(throwable);
						ToastUtils.showToast(errorMessage);
					}
				}));
	}

}
