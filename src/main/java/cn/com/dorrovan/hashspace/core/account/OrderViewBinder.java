/*
 * Draws each OrderDetail as one timeline row in the MultiTypeAdapter that OrderListActivity
 * registers it with. onBindViewHolder passes the holder's position to setValue. setValue fills in
 * the title, icon and time, picks which connector lines to show from the position and the item
 * count, and sets a click handler that opens a detail screen chosen by order type.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetail;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetailByGoodsActivity;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

import me.drakeet.multitype.ItemViewBinder;

public class OrderViewBinder extends ItemViewBinder<OrderDetail, OrderViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View root = inflater.inflate(R.layout.collocation_list_item_order, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderDetail orderDetail) {
        // getPosition gives the holder's place in the adapter's items, which drives the line
        // visibility.
        holder.setValue(orderDetail, getPosition(holder));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_line_top)
        View vLineTop;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.v_line_bottom)
        View vLineBottom;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through OrderViewBinder$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        public void setValue(final OrderDetail orderDetail, int position) {
            TextViewUtils.setTextAndVisibility(tvTitle, orderDetail.getOrder_title());
            // Counts every item in the adapter, so the first and last rows are judged against the
            // whole list.
            int itemCount = getAdapter().getItemCount();
            // A single row hides both lines. With 3 rows, position 0 shows only the bottom line, 1
            // shows both and 2 shows only the top, so the lines join neighbouring rows.
            if (itemCount == 1) {
                vLineTop.setVisibility(View.INVISIBLE);
                vLineBottom.setVisibility(View.INVISIBLE);
            } else {
                if (position == (itemCount - 1)) {
                    vLineTop.setVisibility(View.VISIBLE);
                    vLineBottom.setVisibility(View.INVISIBLE);
                } else if (position == 0) {
                    vLineTop.setVisibility(View.INVISIBLE);
                    vLineBottom.setVisibility(View.VISIBLE);
                } else {
                    vLineTop.setVisibility(View.VISIBLE);
                    vLineBottom.setVisibility(View.VISIBLE);
                }
            }
            // The listener is replaced on every bind, so the captured orderDetail always matches
            // the row's current data.
            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    if (orderDetail == null) {
                        return;
                    }
                    // Type 1 opens OrderDetailActivity keyed by the transaction id. Every other
                    // type opens OrderDetailByGoodsActivity keyed by the int order id. Both
                    // screens also receive the title.
                    if (orderDetail.getOrder_type() == 1) {
                        Bundle bundle = new Bundle();
                        // Appending "" turns the transaction id into the String this key expects.
                        bundle.putString("NAME_TRANS_ID", orderDetail.getTransaction_id() + "");
                        bundle.putString("NAME_ORDER_TITLE", orderDetail.getOrder_title());
                        // The cast requires the row's context to be an Activity.
                        AppUtils.startActivity((Activity) v.getContext(), OrderDetailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("NAME_ORDER_ID", orderDetail.getOrder_id());
                        bundle.putString("NAME_ORDER_TITLE", orderDetail.getOrder_title());
                        AppUtils.startActivity((Activity) v.getContext(), OrderDetailByGoodsActivity.class, bundle);
                    }
                }

            });
            // The icon follows the same type-1 split as the click handler.
            if (orderDetail.getOrder_type() == 1) {
                img.setImageResource(R.drawable.icon_token_num);
            } else {
                img.setImageResource(R.drawable.icon_rights_num);
            }
            // Formats create_time with TimeUtil before showing it.
            String str = TimeUtil.getFormatDateForTimestampAll(orderDetail.getCreate_time());
            TextViewUtils.setTextAndVisibility(tvTime, str);
        }
    }
}
