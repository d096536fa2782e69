/*
 * Shows LCMessage items in a RecyclerView through a MultiType ItemViewBinder. onCreateViewHolder
 * inflates one row layout, and onBindViewHolder hands each message to ViewHolder.setValue. The
 * message's type id picks which icons are visible and how the title is parsed around "<em>"
 * markers. A click handler is also installed: for the three rights types it opens either the
 * own-rights or the others'-rights detail screen, depending on whether the message's account id
 * equals the signed-in user's.
 */
package cn.com.dorrovan.hashspace.core.message;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailOthersActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LinearGradientFontSpan2;

import me.drakeet.multitype.ItemViewBinder;

public class LCMessageMainViewBinder extends ItemViewBinder<LCMessage, LCMessageMainViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.item_lcmessage_main_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LCMessage item) {
        holder.setValue(item, getPosition(holder));
    }

    /**
     * Builds the highlighted name by covering the whole nickname with two spans: a gradient span
     * whose start and end colours are the same teal, and an underline. For "Ann" both spans cover
     * 0..3. EXCLUSIVE_EXCLUSIVE keeps text appended next to the name from taking on its styling.
     */
    private SpannableString getSSForName(String nickname) {
        SpannableString ss2 = new SpannableString(nickname);
        LinearGradientFontSpan2 linearGradientFontSpan2
                = new LinearGradientFontSpan2(Color.parseColor("#2FCDC1"), Color.parseColor("#2FCDC1"));
        ss2.setSpan(linearGradientFontSpan2, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new UnderlineSpan(), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss2;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_msg_item_main_page)
        View container_msg_item_main_page;
        @BindView(R.id.iv_msg)
        View iv_msg;
        @BindView(R.id.tv_message_title)
        TextView tv_message_title;
        @BindView(R.id.tv_token)
        TextView tv_token;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. setValue depends on this having run,
            // because it touches every one of these fields.
            ButterKnife.bind(this, itemView);
        }

        public void setValue(final LCMessage lcMessage, int position) {
            float alpha = lcMessage.getAlpha();
            // A stored alpha of 0 is treated as unset and shown fully opaque. For example, 0
            // becomes 1, while 0.4 stays 0.4.
            alpha = alpha == 0 ? 1 : alpha;
            container_msg_item_main_page.setAlpha(alpha);
            // Holders are recycled and only the mining branch writes a token, so clearing it here
            // stops an old amount from showing on another message type.
            tv_token.setText("");
            LCMessage.Type type = LCMessage.Type.fromTypeId(lcMessage.getType());
            switch (type) {
                case MSG_RIGHTS_BOUGHT:
                case MSG_RIGHTS_SOLD:
                case MSG_RIGHTS_SELLING:
                    iv_icon.setVisibility(View.GONE);
                    iv_msg.setVisibility(View.GONE);
                    String title = lcMessage.getTitle();
                    // The title must look like "prefix<em>name</em>". "Sold to <em>Ann</em>"
                    // splits into ["Sold to ", "Ann</em>"], which gives the nickname "Ann". A
                    // title without "<em>" splits into one element, so split[1] throws.
                    String[] split = title.split("<em>");
                    String nickname = split[1].replace("</em>", "");
                    SpannableString spannableString0 = new SpannableString(split[0]);
                    SpannableString spannableString1 = getSSForName(nickname);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(spannableString0).append(spannableString1);
                    tv_message_title.setText(spannableStringBuilder);
                    break;
                case MSG_MINING:
                    iv_icon.setVisibility(View.VISIBLE);
                    iv_msg.setVisibility(View.GONE);
                    iv_icon.setImageResource(R.drawable.icon_token_num);
                    String title_ = lcMessage.getTitle();
                    String[] split_ = title_.split("<em>");
                    // For mining, the text before the marker becomes the title and the marked part
                    // becomes the token amount. "Mined <em>12.5</em>" shows "Mined " plus "12.5"
                    // in tv_token, next to the token icon.
                    tv_message_title.setText(split_[0]);
                    String token = split_[1].replace("</em>", "");
                    tv_token.setText(token);
                    break;
                case MSG_COUPON:
                    iv_icon.setVisibility(View.GONE);
                    iv_msg.setVisibility(View.GONE);
                    // Coupon and default messages both render the title through getHighlightHtml.
                    // They differ only in that the default case shows iv_msg.
                    tv_message_title.setText(AppUtils.getHighlightHtml(lcMessage.getTitle()));
                    break;
                default:
                    tv_message_title.setText(AppUtils.getHighlightHtml(lcMessage.getTitle()));
                    iv_icon.setVisibility(View.GONE);
                    iv_msg.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so a recycled row always acts on the message
            // it currently shows.
            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The type is decoded again at click time from the captured message, so the
                    // click behaviour follows the same type mapping as the display.
                    LCMessage.Type type = LCMessage.Type.fromTypeId(lcMessage.getType());
                    switch (type) {
                        case MSG_RIGHTS_BOUGHT:
                        case MSG_RIGHTS_SOLD:
                        case MSG_RIGHTS_SELLING:
                            ResidentRights resident_rights = lcMessage.getResident_rights();
                            // A rights message with no attached rights record does nothing on
                            // click. The switch has no other cases, so every other message type
                            // does nothing either.
                            if (resident_rights != null) {
                                int resident_rights_id = resident_rights.getResident_rights_id();
                                // The message's account id is compared with the signed-in user's
                                // id. A match opens ResidentRightsDetailActivity, otherwise
                                // ResidentRightsDetailOthersActivity opens. Both receive the
                                // rights id under "NAME_RESIDENT_RIGHTS_ID".
                                if (lcMessage.getAccount_id() == UserRepository.getInstance().getAccountIdByInt()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("NAME_RESIDENT_RIGHTS_ID",
                                            resident_rights_id);
                                    // The cast needs the row's context to be an Activity, which
                                    // holds when the list was inflated from an Activity's context.
                                    AppUtils.startActivity(((Activity) itemView.getContext()),
                                            ResidentRightsDetailActivity.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("NAME_RESIDENT_RIGHTS_ID",
                                            resident_rights_id);
                                    AppUtils.startActivity(((Activity) itemView.getContext()),
                                            ResidentRightsDetailOthersActivity.class, bundle);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

}
