/*
 * Binds a list of Bulletin objects to item_bulletin rows showing a cover image, title, date and
 * HTML body with tappable links, plus a follow toggle and a close button. Taps are reported
 * through OnItemClickListener, which has to be set before any row is clicked because the handlers
 * call it without a check. Links in the body are rebuilt as CustomClickUrlSpan, so a tap opens
 * CommonWebViewActivity with the link's URL.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BulletinPageRecyclerViewAdapter extends RecyclerView.Adapter<BulletinPageRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list; it starts empty and only grows through setItems.
     */
    private List<Bulletin> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    /**
     * Appends to the existing items rather than replacing them and sends no notification, so new
     * rows appear only after the caller notifies the adapter.
     */
    public void setItems(List<Bulletin> items) {
        dataList.addAll(items);
    }

    /**
     * Returns null when the list is empty; otherwise the position must be in range.
     */
    public Bulletin getItem(int position) {
        if (ListUtils.isEmpty(dataList)) return null;
        return dataList.get(position);
    }

    public void setOnViewItemClickListener(OnItemClickListener onViewItemClickListener) {
        this.mItemClickListener = onViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bulletin, parent, false));
    }

    /**
     * Rebinds every part of the row, listeners included, because holders are reused for other
     * bulletins.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Bulletin bulletin = dataList.get(position);
        final RequestOptions requestOptions =
                RequestOptions.bitmapTransform(new CenterCrop())
                        .placeholder(R.drawable.img_placeholder_bulletin);

        Glide.with(holder.itemView).load(bulletin.getBulletin_cover()).apply(requestOptions).into(holder.ivPhoto);

        holder.tv_title.setText(bulletin.getBulletin_title());
        holder.tv_date.setText(TimeUtil.getFormatDateForEn(bulletin.getCreate_time()));
        // The body is parsed as HTML, and the link movement method lets taps reach the clickable
        // spans.
        holder.tv_description.setText(Html.fromHtml(bulletin.getBulletin_content()));
        holder.tv_description.setMovementMethod(LinkMovementMethod.getInstance());

        //处理超链接点击事件
        CharSequence text = holder.tv_description.getText();
        // Rebuilds the text so that each URLSpan's range carries a CustomClickUrlSpan and an
        // underline span instead.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.tv_description.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Removes every span from the copy, including the original URLSpans, so only the
            // replacements added below remain.
            style.clearSpans();
            for (final URLSpan url : urls) {
                CustomClickUrlSpan myURLSpan = new CustomClickUrlSpan(url.getURL(),
                        new CustomClickUrlSpan.OnLinkClickListener() {
                            @Override
                            public void onLinkClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("NAME_WEBVIEW_URL", url.getURL());
                                // Requires the TextView's context to be an Activity, since it is
                                // cast before starting the web view screen with the URL under
                                // "NAME_WEBVIEW_URL".
                                AppUtils.startActivity((Activity) view.getContext(), CommonWebViewActivity.class, bundle);
                            }
                        });
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Draws each link range underlined in the link colour.
                style.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#94BFFF"));
                        ds.setUnderlineText(true);
                    }
                }, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_description.setText(style);
        }

        //关注按钮
        if (bulletin.getBulletin_button() == 0) {
            holder.btn_action.setText("");
            holder.btn_action.setOnClickListener(null);
        } else {
            if (bulletin.isBulletin_follow()) {
                holder.btn_action.setText("已关注");
                holder.btn_action.setTextColor(Color.parseColor("#8094BFFF"));
            } else {
                holder.btn_action.setText("关注");
                holder.btn_action.setTextColor(Color.parseColor("#94BFFF"));
            }
            // Reads the follow flag on each tap, so taps alternate. The label and colour change
            // first, then the listener is told, then the flag is flipped on the bound Bulletin.
            // The followed label uses the same colour with an added alpha byte.
            holder.btn_action.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View view) {
                    if (!bulletin.isBulletin_follow()) {
                        holder.btn_action.setText("已关注");
                        holder.btn_action.setTextColor(Color.parseColor("#8094BFFF"));
                        mItemClickListener.onFollow(bulletin);
                        bulletin.setBulletin_follow(true);
                    } else {
                        holder.btn_action.setText("关注");
                        holder.btn_action.setTextColor(Color.parseColor("#94BFFF"));
                        mItemClickListener.onUnFollow(bulletin);
                        bulletin.setBulletin_follow(false);
                    }
                }
            });
        }

        // A tap anywhere on the row reports the tapped view and its bulletin.
        holder.itemView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                mItemClickListener.onItemClick(view, bulletin);
            }
        });

        // The close control carries no bulletin; onClose is only a signal.
        holder.btn_cancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                mItemClickListener.onClose();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Callbacks that the row handlers call directly; onFollow and onUnFollow run before the
     * bulletin's follow flag is changed, so the listener still sees the old value.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, Bulletin bulletin);

        void onFollow(Bulletin bulletin);

        void onUnFollow(Bulletin bulletin);

        void onClose();
    }

    /**
     * Looks up each child view once per holder so that binding does not search the row again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView btn_action;
        private ImageView ivPhoto;
        private TextView tv_title;
        private TextView tv_description;
        private TextView tv_date;
        private View btn_cancel;

        public ViewHolder(View itemView) {
            super(itemView);

            btn_action = (TextView) itemView.findViewById(R.id.btn_action);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            btn_cancel = itemView.findViewById(R.id.btn_cancel);
        }
    }

    /**
     * ClickableSpan that hands link taps to a listener, which decides what the link opens.
     */
    public static class CustomClickUrlSpan extends ClickableSpan {

        private String url;
        private OnLinkClickListener mListener;

        public CustomClickUrlSpan(String url, OnLinkClickListener onLinkListener) {
            this.url = url;
            this.mListener = onLinkListener;
        }

        @Override
        public void onClick(View widget) {
            // With no listener, the tap does nothing.
            if (mListener != null) {
                mListener.onLinkClick(widget);
            }
        }

        public interface OnLinkClickListener {
            void onLinkClick(View view);
        }
    }

}
