/*
 * Binds a linked list of message records to list rows. Each row is inflated once and then reused
 * through a holder kept in the view's tag. For each position it picks the top image's visibility
 * from the position and the read-image drawable from the record's status. It also fills the title
 * and content as parsed HTML and the date through TimeUtil.newsToData.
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

import java.util.LinkedList;

/**
 * 消息中心界面Adapter
 */
public class NewsAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's later changes to the list are what the rows
     * show.
     */
    private LinkedList<RespondMessage> items;

    private LayoutInflater inflater;

    public NewsAdapter(Context context, LinkedList<RespondMessage> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not reached for it.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if (convertView != null) {
            // Reused rows carry the holder set by setTag below, so the view lookups are skipped.
            holder = (NewsViewHolder) convertView.getTag();
        } else {
            holder = new NewsViewHolder();
            // With a null root the item layout's own root layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.item_news_adapter, null);
            holder.readImage = (ImageView) convertView.findViewById(R.id.news_img_read);
            holder.titleView = (TextView) convertView.findViewById(R.id.news_txt_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.news_txt_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.news_txt_date);
            holder.topImage = (ImageView) convertView.findViewById(R.id.news_img_top);
            convertView.setTag(holder);
        }
        // Both branches are needed because a recycled row keeps its last visibility. INVISIBLE
        // keeps the image's space, so the first row lines up with the rest. For example, position
        // 0 hides the image and position 3 shows it.
        if (position == 0) {
            holder.topImage.setVisibility(View.INVISIBLE);
        } else {
            holder.topImage.setVisibility(View.VISIBLE);
        }
        // Status 0 selects carouselbutton_r and any other status value selects carouselbutton_w.
        if (items.get(position).getStatus() == 0) {
            holder.readImage.setBackgroundResource(R.drawable.carouselbutton_r);
        } else {
            holder.readImage.setBackgroundResource(R.drawable.carouselbutton_w);
        }
        holder.titleView.setText(Html.fromHtml(items.get(position).getName()));
        holder.contentView.setText(Html.fromHtml(items.get(position).getContents()));
        holder.dateView.setText(TimeUtil.newsToData(items.get(position).getAddtime()));
        return convertView;
    }

    /**
     * Caches the five child views so findViewById runs once per inflated row.
     */
    private static class NewsViewHolder {
        ImageView readImage;
        ImageView topImage;
        TextView titleView;
        TextView contentView;
        TextView dateView;
    }
}
