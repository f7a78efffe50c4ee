/*
 * Lists messages with recycled rows. getView inflates item_news_adapter only when no view is
 * offered for reuse, and keeps the row's four child views in a MessageViewHolder stored as the
 * view's tag. On reuse it takes them back from the tag, then fills them from the message at that
 * position. Titles and contents are rendered as HTML, and the add time is formatted by
 * TimeUtil.newsToData.
 */
package com.telrano.licaiwang168.content.news;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondMessage;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

/**
 * 消息中心（旧版）消息列表Adapter，行样式同NewsAdapter
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so the caller's changes show after notifyDataSetChanged.
     */
    private List<RespondMessage> items;

    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<RespondMessage> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView != null) {
            // A recycled view already carries the holder made when it was inflated, so no
            // findViewById calls are needed.
            holder = (MessageViewHolder) convertView.getTag();
        } else {
            holder = new MessageViewHolder();
            // Passing parent with attachToRoot false applies the row root's layout params without
            // adding the row to the list.
            convertView = inflater.inflate(R.layout.item_news_adapter, parent, false);
            holder.readImage = (ImageView) convertView.findViewById(R.id.news_img_read);
            holder.titleView = (TextView) convertView.findViewById(R.id.news_txt_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.news_txt_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.news_txt_date);
            convertView.setTag(holder);
        }
        RespondMessage message = items.get(position);
        // Status 0 (unread) selects carouselbutton_r, every other status carouselbutton_w.
        if (message.getStatus() == 0) {
            holder.readImage.setBackgroundResource(R.drawable.carouselbutton_r);
        } else {
            holder.readImage.setBackgroundResource(R.drawable.carouselbutton_w);
        }
        // Html.fromHtml turns markup in the name, such as bold tags, into styled text.
        holder.titleView.setText(Html.fromHtml(message.getName()));
        holder.contentView.setText(Html.fromHtml(message.getContents()));
        holder.dateView.setText(TimeUtil.newsToData(message.getAddtime()));
        return convertView;
    }

    private static class MessageViewHolder {
        ImageView readImage;
        TextView titleView;
        TextView contentView;
        TextView dateView;
    }
}
