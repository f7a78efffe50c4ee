/*
 * Shows the forum navigation labels in a RecyclerView and marks which one is selected. The adapter
 * works on the caller's list directly. selectItem clears the selected flag at selectedIndex, sets
 * it at the new position and redraws every row. bindItem then colors each label from its own flag
 * and forwards taps to the ItemClickListener.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNavItem;

import java.util.ArrayList;

public class ForumNavAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private ArrayList<RespondForumNavItem> items = null;
    /**
     * Index of the entry whose flag selectItem last set. It starts at 0 without touching any flag,
     * so the first entry looks selected only if the list already marks it.
     */
    private int selectedIndex = 0;

    public class NavViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public NavViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ItemClickListener listener;

    public ForumNavAdapter(Context context, ArrayList<RespondForumNavItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void selectItem(int position) {
        items.get(selectedIndex).setSelect(false);
        items.get(position).setSelect(true);
        selectedIndex = position;
        // Every row is rebound because two labels change color: the one that lost the selection
        // and the one that gained it.
        notifyDataSetChanged();
    }

    public NavViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_forum_home_horizontallistview_label, parent, false);
        NavViewHolder holder = new NavViewHolder(view);
        holder.labelView = (TextView) view.findViewById(R.id.item_forum_home_horizontallistview_label_tv_label);
        return holder;
    }

    public void bindItem(NavViewHolder holder, final int position) {
        RespondForumNavItem item = items.get(position);
        holder.labelView.setText(item.getName());
        // The color comes only from the item's select flag, not from selectedIndex, so flags set
        // outside selectItem also show here.
        if (item.isSelect()) {
            holder.labelView.setTextColor(Color.parseColor("#2692fd"));
        } else {
            holder.labelView.setTextColor(Color.parseColor("#8e8e8e"));
        }
        // A click listener is attached only if one is set at bind time, and recycled rows keep any
        // listener they already had, so setListener belongs before the list is shown. The first
        // argument is always 0, so only position tells taps apart.
        if (listener != null) {
            holder.labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(0, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NavViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
