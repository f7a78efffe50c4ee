/*
 * Supplies announcement rows to the custom vertical pager, one inflated row per page, repeating
 * the list endlessly. getCount returns 0 for a null or empty list and Integer.MAX_VALUE otherwise.
 * instantiateItem wraps the position with modulo, so 2 announcements alternate 0, 1, 0, 1. Clicks
 * go to the OnAnnouncementClickListener with the wrapped index.
 */
package com.telrano.licaiwang168.content.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondHomeLayoutGonggaoListItem;
import com.telrano.licaiwang168.widget.CustomViewPage.PagerAdapter;

import java.util.ArrayList;

public class VerticalPagerAdapter extends PagerAdapter {

    interface OnAnnouncementClickListener{
        void onAnnouncementClick(View v,int position);
    }
    private ArrayList<RespondHomeLayoutGonggaoListItem> announcements;

    private OnAnnouncementClickListener itemClickListener;

    public VerticalPagerAdapter(ArrayList<RespondHomeLayoutGonggaoListItem> items, OnAnnouncementClickListener listener) {
        this.announcements = items;
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // The zero count for an empty list keeps instantiateItem, and its modulo by size, from
        // being called.
        return announcements == null || announcements.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_announcement, container, false);
        TextView textView = (TextView) view.findViewById(R.id.announcement_tv_content);
        RespondHomeLayoutGonggaoListItem item = announcements.get(position % announcements.size());
        textView.setText(item.getName());
        // Hot items get a trailing icon with 10 pixels of padding; other rows have all compound
        // drawables cleared.
        if (item.getIsHot()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_home_anouncement_new, 0);
            textView.setCompoundDrawablePadding(10);
        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recomputed from the list size at click time; for example, pager
                // position 5 with 2 announcements reports index 1.
                itemClickListener.onAnnouncementClick(v, position % announcements.size());
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
    }
}
