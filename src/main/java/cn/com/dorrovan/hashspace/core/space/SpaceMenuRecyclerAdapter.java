/*
 * Adapts a list of SpaceMenu entries for a RecyclerView, dropping at construction any entry whose
 * type resolves to UNKNOWN. Each row shows the menu name and an icon chosen by type, and a tap
 * reports that row's resolved type to the listener given to the constructor. The filtered list is
 * built once and not changed later, so the item count is fixed for the adapter's life.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SpaceMenuRecyclerAdapter extends RecyclerView.Adapter<SpaceMenuRecyclerAdapter.NormalHolder> {

  /**
   * The adapter's own list; the caller's ArrayList is read once and not kept.
   */
  private List<SpaceMenu> list = new ArrayList<>();
  private OnMenuItemClickListener onMenuItemClickListener;

  public SpaceMenuRecyclerAdapter(ArrayList<SpaceMenu> menus,OnMenuItemClickListener listener) {
    // When ListUtils.isEmpty reports the input as empty, the adapter starts with no items.
    if(!ListUtils.isEmpty(menus)){
      for (SpaceMenu menu : menus) {
        // Filtering happens here and not at bind time, so positions refer only to recognized
        // entries; for example, three menus with one unknown type give a count of 2.
        if(SpaceMenu.Type.fromTypeName(menu.getMenu_type())==SpaceMenu.Type.UNKNOWN) continue;
        list.add(menu);
      }
    }
    this.onMenuItemClickListener=listener;
  }

  @Override public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated without a parent, so the layout params of the XML root are not applied,
    // which is why NormalHolder sets its own.
    Context context = parent.getContext().getApplicationContext();
    View view = LayoutInflater.from(context).inflate(R.layout.item_space_menu, null);
    return new NormalHolder(view);
  }

  @Override public void onBindViewHolder(NormalHolder holder, int position) {
    if (list == null || list.isEmpty()) {
      return;
    }
    holder.setValue(list.get(position),position);
  }

  @Override public int getItemCount() {
    return list.size();
  }

  class NormalHolder extends RecyclerView.ViewHolder {

    View bannerItem ;

    NormalHolder(View itemView) {
      super(itemView);
      this.bannerItem=itemView;


      // WRAP_CONTENT in both directions replaces the layout params lost by inflating without a
      // parent.
      RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
          RecyclerView.LayoutParams.WRAP_CONTENT,
          RecyclerView.LayoutParams.WRAP_CONTENT);
      this.bannerItem.setLayoutParams(params);
    }

    public void setValue(final SpaceMenu spaceMenu, int position) {

      if (spaceMenu == null) {
        return;
      }
      // A fresh listener is set on every bind, so a recycled holder reports the item it currently
      // shows; the type is resolved at tap time.
      bannerItem.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if(onMenuItemClickListener!=null){
            SpaceMenu.Type type=SpaceMenu.Type.fromTypeName(spaceMenu.getMenu_type());
            onMenuItemClickListener.onItemClick(type);
          }
        }
      });

      ImageView ivMenuIcon=bannerItem.findViewById(R.id.iv_menu_icon);
      TextView tvMenuName=bannerItem.findViewById(R.id.tv_menu_name);


      TextViewUtils.setTextAndVisibility(tvMenuName,spaceMenu.getMenu_name());

      // Only these four types set an icon here; any other type leaves the icon view as it is.
      SpaceMenu.Type type=SpaceMenu.Type.fromTypeName(spaceMenu.getMenu_type());
      switch (type){
        case SCAN:
          ivMenuIcon.setImageResource(R.drawable.ic_menu_scan);
          break;
        case MARKET:
          ivMenuIcon.setImageResource(R.drawable.ic_menu_shop);
          break;
        case PROPERTY:
          ivMenuIcon.setImageResource(R.drawable.ic_menu_assert);
          break;
        case NOTICE:
          ivMenuIcon.setImageResource(R.drawable.ic_menu_bulletin);
          break;
      }

    }
  }

  /**
   * The callback receives only the resolved type, not the menu item or its position.
   */
  public interface OnMenuItemClickListener {
    void onItemClick(SpaceMenu.Type type);
  }
}
