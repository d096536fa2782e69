/*
 * Renders market chat messages as RecyclerView rows through a MultiType binder: onCreateViewHolder
 * inflates the row and onBindViewHolder hands each LCMessage to ViewHolder.setValue. setValue
 * first resets the time and price views, then chooses a layout from the message type id. The three
 * rights types build a two-part styled title from `<em>` markup and show a price, while the other
 * types show the title as highlighted HTML. A click listener, set again on every bind, opens a
 * rights detail screen for the rights types.
 */
package cn.com.dorrovan.hashspace.core.message.market;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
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
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LinearGradientFontSpan2;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ChatRoomMessageMarketBinder extends ItemViewBinder<LCMessage, ChatRoomMessageMarketBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row gets the right layout params.
        View root = inflater.inflate(R.layout.item_lcmessage_market, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LCMessage item) {
        holder.setValue(item, getPosition(holder));
    }

    /**
     * Non-static, so the show methods can call the outer binder's span helpers getSSForName and
     * getSSForLeft.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_title)
        TextView tv_message_title;

        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_token)
        TextView tvToken;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields through the generated ViewHolder_ViewBinding; they
            // stay null until this call runs.
            ButterKnife.bind(this, itemView);
        }

        public void setValue(final LCMessage lcMessage, int position) {
            // Both timestamps are formatted the same way and the strings are compared. Equal
            // strings mean the message was created today, so only its time of day is shown;
            // otherwise the date string is shown.
            String nowDate = TimeUtil.getFormatDateByMarket(TimeUtil.getNowUnixTimeStamp());
            String timeDate = TimeUtil.getFormatDateByMarket(lcMessage.getCreate_time());
            if (nowDate.equals(timeDate)) {
                String time = TimeUtil.getFormatHSByMarket(lcMessage.getCreate_time());
                TextViewUtils.setTextAndVisibility(tvTime, time);
            } else {
                TextViewUtils.setTextAndVisibility(tvTime, timeDate);
            }
            // Reset to white on every bind because showSelling turns the time gold, and a recycled
            // holder would otherwise keep that color.
            tvTime.setTextColor(Color.parseColor("#FFFFFF"));
            // Cleared and hidden here because only the three rights cases write a price back.
            // Without this, a row reused for a mining or coupon message would still show an
            // earlier price.
            tvToken.setText("");
            tvToken.setVisibility(View.GONE);
            LCMessage.Type type = LCMessage.Type.fromTypeId(lcMessage.getType());
            switch (type) {
                case MSG_RIGHTS_BOUGHT:
                    showBuy(lcMessage);
                    break;
                case MSG_RIGHTS_SELLING:
                    showSelling(lcMessage);
                    break;
                case MSG_RIGHTS_SOLD:
                    showSold(lcMessage);
                    break;
                // Every case sets iv_icon visibility itself, so no row keeps the icon state of the
                // message it showed before.
                case MSG_MINING:
                    iv_icon.setVisibility(View.VISIBLE);
                    iv_icon.setImageResource(R.drawable.icon_token_num);
                    tv_message_title.setText(AppUtils.getHighlightHtml(lcMessage.getTitle()));
                    break;
                case MSG_COUPON:
                    iv_icon.setVisibility(View.GONE);
                    tv_message_title.setText(AppUtils.getHighlightHtml(lcMessage.getTitle()));
                    break;
                default:
                    tv_message_title.setText(AppUtils.getHighlightHtml(lcMessage.getTitle()));
                    iv_icon.setVisibility(View.GONE);
                    break;
            }
            // Each bind replaces the previous listener with one that captures this lcMessage; the
            // type is read again from that message at click time.
            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    LCMessage.Type type = LCMessage.Type.fromTypeId(lcMessage.getType());
                    switch (type) {
                        case MSG_RIGHTS_BOUGHT:
                        case MSG_RIGHTS_SELLING:
                            ResidentRights resident_rights = lcMessage.getResident_rights();
                            // Without rights data, a tap on a bought or selling message does
                            // nothing.
                            if (resident_rights != null) {
                                int resident_rights_id = resident_rights.getResident_rights_id();
                                // The user's own rights open the owner detail screen and anyone
                                // else's open the others screen; both receive the id under
                                // NAME_RESIDENT_RIGHTS_ID. The cast requires the row's context to
                                // be an Activity.
                                if (resident_rights.getAccount_id() == UserRepository.getInstance().getAccountIdByInt()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("NAME_RESIDENT_RIGHTS_ID", resident_rights_id);
                                    AppUtils.startActivity(((Activity) itemView.getContext()), ResidentRightsDetailActivity.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("NAME_RESIDENT_RIGHTS_ID", resident_rights_id);
                                    AppUtils.startActivity(((Activity) itemView.getContext()), ResidentRightsDetailOthersActivity.class, bundle);
                                }
                            }
                            break;
                        // Sold rights always open the others screen, whoever owns them. Types not
                        // listed in this switch do nothing on click.
                        case MSG_RIGHTS_SOLD:
                            ResidentRights resident_rights1 = lcMessage.getResident_rights();
                            if (resident_rights1 != null) {
                                int resident_rights_id = resident_rights1.getResident_rights_id();
                                Bundle bundle = new Bundle();
                                bundle.putInt("NAME_RESIDENT_RIGHTS_ID", resident_rights_id);
                                AppUtils.startActivity(((Activity) itemView.getContext()), ResidentRightsDetailOthersActivity.class, bundle);
                            }
                            break;
                    }

                }
            });
        }

        /**
         * Builds the title as a white lead-in followed by an underlined name taken from the `<em>`
         * markup. For example, "Sold to <em>X</em>" splits into "Sold to " and "X</em>"; the
         * closing tag is removed and "X" is appended with name styling. Only the piece after the
         * first `<em>` is used. A title with no tag gives a one-element split and only the
         * lead-in.
         */
        private void showBuy(LCMessage lcMessage) {
            iv_icon.setVisibility(View.VISIBLE);
            String title = lcMessage.getTitle();
            if (TextUtils.isEmpty(title)) {
                tv_message_title.setText("");
            } else {
                SpannableStringBuilder mSSB = new SpannableStringBuilder();
                String[] split = title.split("<em>");
                if (split.length == 1) {
                    mSSB.append(getSSForLeft(split[0], "#FFFFFF"));
                } else {
                    String name = split[1].replace("</em>", "");
                    mSSB.append(getSSForLeft(split[0], "#FFFFFF")).append(getSSForName(name));
                }
                tv_message_title.setText(mSSB);
            }
            // With no rights attached, no price is shown, and tvToken stays as setValue left it:
            // empty and hidden.
            if (lcMessage.getResident_rights() == null) {
                return;
            }
            String showBuyPrice = lcMessage.getResident_rights().getShowBuyPrice();
            TextViewUtils.setTextAndVisibility(tvToken, showBuyPrice);
        }

        /**
         * Same layout as showBuy, except that the lead-in and the time are gold (#F5C701) and the
         * sell price is shown.
         */
        private void showSelling(LCMessage lcMessage) {
            tvTime.setTextColor(Color.parseColor("#F5C701"));
            iv_icon.setVisibility(View.VISIBLE);
            String title = lcMessage.getTitle();
            if (TextUtils.isEmpty(title)) {
                tv_message_title.setText("");
            } else {
                SpannableStringBuilder mSSB = new SpannableStringBuilder();
                String[] split = title.split("<em>");
                if (split.length == 1) {
                    mSSB.append(getSSForLeft(split[0], "#F5C701"));
                } else {
                    String name = split[1].replace("</em>", "");
                    mSSB.append(getSSForLeft(split[0], "#F5C701")).append(getSSForName(name));
                }
                tv_message_title.setText(mSSB);
            }
            if (lcMessage.getResident_rights() == null) {
                return;
            }
            String showSellPrice = lcMessage.getResident_rights().getShowSellPrice();
            TextViewUtils.setTextAndVisibility(tvToken, showSellPrice);
        }

        /**
         * Same as showBuy, except that the price shown is the sell price rather than the buy
         * price.
         */
        private void showSold(LCMessage lcMessage) {
            iv_icon.setVisibility(View.VISIBLE);
            String title = lcMessage.getTitle();
            if (TextUtils.isEmpty(title)) {
                tv_message_title.setText("");
            } else {
                SpannableStringBuilder mSSB = new SpannableStringBuilder();
                String[] split = title.split("<em>");
                if (split.length == 1) {
                    mSSB.append(getSSForLeft(split[0], "#FFFFFF"));
                } else {
                    String name = split[1].replace("</em>", "");
                    mSSB.append(getSSForLeft(split[0], "#FFFFFF")).append(getSSForName(name));
                }
                tv_message_title.setText(mSSB);
            }

            if (lcMessage.getResident_rights() == null) {
                return;
            }
            String showSellPrice = lcMessage.getResident_rights().getShowSellPrice();
            TextViewUtils.setTextAndVisibility(tvToken, showSellPrice);
        }
    }


    //name 蓝色
    private SpannableString getSSForName(String name) {
        // The gradient span and the underline both cover the whole name, from index 0 to its
        // length.
        SpannableString spanText = new SpannableString(name);
        spanText.setSpan(new LinearGradientFontSpan2(Color.parseColor("#2FCDC1"), Color.parseColor("#2FCDC1")), 0,
                spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    private SpannableString getSSForLeft(String left, String color) {
        // Colors the whole lead-in with the given hex color. CharacterStyle.wrap gives each string
        // its own span object. Color.parseColor throws IllegalArgumentException on a malformed
        // color string.
        SpannableString spanText1 = new SpannableString(left);
        spanText1.setSpan(CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor(color))), 0,
                spanText1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText1;
    }

}
