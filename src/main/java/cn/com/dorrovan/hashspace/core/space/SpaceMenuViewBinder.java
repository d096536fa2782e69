/*
 * Renders SpaceMenu items for a MultiType adapter: each row is inflated from item_space_menu, its
 * two views are bound through ButterKnife, and setValue fills in the name, picks an icon from the
 * resolved menu type and attaches a click listener. Unlike SpaceMenuRecyclerAdapter, this binder
 * does no filtering, so any type can reach setValue.
 */
package cn.com.dorrovan.hashspace.core.space;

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
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import me.drakeet.multitype.ItemViewBinder;

public class SpaceMenuViewBinder extends ItemViewBinder<SpaceMenu, SpaceMenuViewBinder.ViewHolder> {

  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Inflating with the parent and attachToRoot set to false keeps the layout params from the XML
    // while leaving the RecyclerView to attach the row.
    View view = inflater.inflate(R.layout.item_space_menu, parent, false);
    return new ViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceMenu spaceMenu) {
    // getPosition returns the holder's position in the adapter at bind time.
    holder.setValue(spaceMenu,getPosition(holder));
  }


   class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_menu_icon) ImageView ivMenuIcon;
    @BindView(R.id.tv_menu_name) TextView tvMenuName;

    public ViewHolder(View view) {
      super(view);
      // Fills ivMenuIcon and tvMenuName through SpaceMenuViewBinder$ViewHolder_ViewBinding.
      ButterKnife.bind(this, view);
    }

    public void setValue(final SpaceMenu spaceMenu, int position) {

      if (spaceMenu == null) {
        return;
      }
      TextViewUtils.setTextAndVisibility(tvMenuName,spaceMenu.getMenu_name());

      SpaceMenu.Type type=SpaceMenu.Type.fromTypeName(spaceMenu.getMenu_type());
      // Types without a case show no icon.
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
        // Because holders are recycled, a row that showed NOTICE and is reused for an unknown type
        // would otherwise keep the bulletin icon.
        default:
          ivMenuIcon.setImageDrawable(null);
          break;
      }

      // A new listener is attached on each bind and captures this bind's spaceMenu, so a recycled
      // row acts on its current item.
      itemView.setOnClickListener(new OnContinuousClickListener() {
        @Override public void onContinuousClick(View v) {

          SpaceMenu.Type type=SpaceMenu.Type.fromTypeName(spaceMenu.getMenu_type());
          switch (type){
            case SCAN:



          }


        }
      });
    }
  }
}
