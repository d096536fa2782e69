/*
 * Renders a MarketRightsParent as a header row holding a nested list of LCMessage chat entries
 * drawn by ChatRoomMessageMarketBinder. On each bind the holder builds a fresh adapter and layout
 * manager. It then uses the item's isFirstShow and hasNewMessageItem flags to decide whether that
 * adapter is attached with the item's messageItems, and resets each flag after use. When neither
 * flag is set, the RecyclerView keeps whatever adapter an earlier bind attached, and the newly
 * built one goes unused.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.message.market.ChatRoomMessageMarketBinder;

import java.util.LinkedList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MarketRightsParentTopViewBinder extends ItemViewBinder<MarketRightsParent, MarketRightsParentTopViewBinder.ViewHolder> {

  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_market_rights_top_parent, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MarketRightsParent item) {
    holder.setValue(item, getPosition(holder));
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    RecyclerView messageRV;
    private MultiTypeAdapter messageAdapter;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void setValue(MarketRightsParent marketRights, int position) {
      messageAdapter = new MultiTypeAdapter();
      messageAdapter.register(LCMessage.class, new ChatRoomMessageMarketBinder());
      LinkedList<Object> messageItems = marketRights.getMessageItems();
      LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
      messageRV.setLayoutManager(manager);
      // Runs once for each time isFirstShow is set true, since the flag is cleared before the
      // items are loaded.
      if (marketRights.isFirstShow()) {
        marketRights.setFirstShow(false);
        messageAdapter.setItems(messageItems);
        messageRV.setAdapter(messageAdapter);
      }
      if (marketRights.isHasNewMessageItem()) {
        messageRV.setAdapter(messageAdapter);
        // Lists of up to five items take the range-change notification. Longer ones, for example
        // six, are redrawn with notifyDataSetChanged.
        if (messageItems.size() <= 5) {
          messageAdapter.setItems(messageItems);
          messageAdapter.notifyItemRangeChanged(0, messageItems.size() - 1);
        } else {
          messageAdapter.setItems(messageItems);
          messageAdapter.notifyDataSetChanged();
        }

        marketRights.setHasNewMessageItem(false);
      }
    }
  }
}
