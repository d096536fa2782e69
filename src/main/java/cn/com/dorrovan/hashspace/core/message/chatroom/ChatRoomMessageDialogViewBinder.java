/*
 * Renders a ChatRoomMessage as a row in a popup message list and opens rights detail screens on
 * tap. setValue converts the message's type id to an LCMessage.Type and picks a layout per type.
 * Mining rows split the title into text and a token amount. Coupon rows and the default case
 * render highlighted HTML. The three rights types append the part after "<em>" as underlined teal
 * text. The click listener re-reads the type, and only rights messages that carry a ResidentRights
 * navigate, to the own or others detail activity depending on the account id.
 */
package cn.com.dorrovan.hashspace.core.message.chatroom;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailOthersActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LinearGradientFontSpan2;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ChatRoomMessageDialogViewBinder extends ItemViewBinder<ChatRoomMessage, ChatRoomMessageDialogViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root;
        // Every message type shares one layout, and setValue switches which parts are visible.
        root = inflater.inflate(R.layout.item_lcmessage_main_page_dialog, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatRoomMessage item) {
        holder.setValue(item, getPosition(holder));
    }

    /**
     * Applies LinearGradientFontSpan2 with the same colour as both arguments, plus an underline,
     * across the whole string. EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is
     * inserted at their edges.
     */
    private SpannableString getSSForName(String name) {
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new LinearGradientFontSpan2(Color.parseColor("#2FCDC1"), Color.parseColor("#2FCDC1")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_message_title;
        TextView tv_token;
        TextView tv_date;
        ImageView iv_icon;
        ImageView iv_msg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setValue(ChatRoomMessage chatRoomMessage, int position) {
            // The token label is cleared first because holders are reused, and only the mining
            // case fills it again.
            tv_token.setText("");
            LCMessage lcMessage = chatRoomMessage.getMessage();
            // With no message, the row shows placeholder text and hides the icon, then returns
            // before the date, the type handling and the click listener run.
            if (lcMessage == null) {
                tv_message_title.setText("无内容");
                iv_icon.setVisibility(View.INVISIBLE);
                return;
            }
            TextViewUtils.setTextAndVisibility(tv_date, TimeUtil.getFormatDateForTimestampAll(lcMessage.getCreate_time()));
            // iv_msg starts hidden on every bind, and only the default case shows it again.
            iv_msg.setVisibility(View.GONE);
            LCMessage.Type fromTypeId = LCMessage.Type.fromTypeId(lcMessage.getType());
            switch (fromTypeId) {
                case MSG_MINING:
                    iv_icon.setVisibility(View.VISIBLE);
                    iv_icon.setImageResource(R.drawable.icon_token_num);
                    // The title carries the highlighted part as "text<em>value</em>"
                    String[] items = lcMessage.getTitle().split("<em>");
                    tv_message_title.setText(items[0]);
                    // The title must contain "<em>". For example, "Mined <em>12.5</em>" splits
                    // into "Mined " and "12.5</em>", and removing "</em>" leaves "12.5" for
                    // tv_token.
                    String number = items[1].replace("</em>", "");
                    tv_token.setText(number);
                    break;
                case MSG_COUPON:
                    iv_icon.setVisibility(View.GONE);
                    tv_message_title.setText(AppUtils.getHighlightHtml(lcMessage.getTitle()));
                    break;
                // All three rights types share one rendering: the text before "<em>" stays plain,
                // and the part after it is styled by getSSForName.
                case MSG_RIGHTS_BOUGHT:
                case MSG_RIGHTS_SOLD:
                case MSG_RIGHTS_SELLING:
                    iv_icon.setVisibility(View.GONE);
                    String[] items2 = lcMessage.getTitle().split("<em>");
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    // Like the mining case, this needs at least one "<em>" in the title. Any text
                    // after "</em>" stays in number2 with only the tag removed.
                    String number2 = items2[1].replace("</em>", "");
                    sb.append(new SpannableString(items2[0])).append(getSSForName(number2));
                    tv_message_title.setText(sb);
                    break;
                // Unlisted types show the message icon and render the title as highlighted HTML.
                default:
                    iv_msg.setVisibility(View.VISIBLE);
                    tv_message_title.setText(AppUtils.getHighlightHtml(lcMessage.getTitle()));
                    iv_icon.setVisibility(View.GONE);
                    break;
            }
            // lcMessage is captured by the listener, so the type is re-derived on tap from the
            // message bound at that time.
            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    LCMessage.Type fromTypeId2 = LCMessage.Type.fromTypeId(lcMessage.getType());
                    switch (fromTypeId2) {
                        case MSG_RIGHTS_BOUGHT:
                        case MSG_RIGHTS_SELLING:
                        case MSG_RIGHTS_SOLD:
                            ResidentRights residentRights = lcMessage.getResident_rights();
                            // A rights message without a ResidentRights object does nothing when
                            // tapped.
                            if (residentRights != null) {
                                int id = residentRights.getResident_rights_id();
                                // If the message's account id matches the signed-in account, the
                                // user's own detail screen opens. Otherwise the others screen
                                // opens. Both screens receive the rights id under
                                // NAME_RESIDENT_RIGHTS_ID.
                                if (lcMessage.getAccount_id() == UserRepository.getInstance().getAccountIdByInt()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("NAME_RESIDENT_RIGHTS_ID", id);
                                    // The cast requires the list to live in an Activity context.
                                    // For example, an application context here would throw
                                    // ClassCastException.
                                    AppUtils.startActivity((Activity) itemView.getContext(), ResidentRightsDetailActivity.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("NAME_RESIDENT_RIGHTS_ID", id);
                                    AppUtils.startActivity((Activity) itemView.getContext(), ResidentRightsDetailOthersActivity.class, bundle);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

}
