/*
 * Supplies the rows of the recommended-team grid. setItems replaces the adapter's own list and
 * redraws it, and getView fills each new or recycled row with the team's name, id and member
 * counts. The only interactive part of a row is its add area, which reports the row's position to
 * the listener set through setOnItemClickListener; the owning fragment turns that into a search
 * for the team.
 */
package com.telrano.licaiwang168.content.team.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.TeamRecommend;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchAdapter extends BaseAdapter {

    private Context context;
    private ItemClickListener itemClickListener = null;

    /**
     * The adapter keeps its own list. setItems clears it and copies the given entries in, so later
     * changes to the caller's list show only after the next setItems call.
     */
    private List<TeamRecommend.DateBean> items = new ArrayList<>();

    public void setItems(List<TeamRecommend.DateBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TeamSearchViewHolder holder;
        TeamRecommend.DateBean dateBean = items.get(position);
        if (view != null) {
            holder = (TeamSearchViewHolder) view.getTag();
        } else {
            holder = new TeamSearchViewHolder();
            // The context is taken from the parent when a row is first inflated, and it is then
            // reused to format the id and count strings of every row.
            context = viewGroup.getContext();
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_team_search, viewGroup, false);
            holder.tipTxt = (TextView) view.findViewById(R.id.item_search_txt_title);
            holder.teamTxt = (TextView) view.findViewById(R.id.item_search_txt_number);
            holder.numberTxt = (TextView) view.findViewById(R.id.item_search_txt_count);
            holder.addLl = view.findViewById(R.id.item_search_ll_add);
            view.setTag(holder);
        }

        holder.tipTxt.setText(dateBean.getTeam_name());
        holder.teamTxt.setText(context.getResources().getString(R.string.team_amount, dateBean.getTeam_id()));
        holder.numberTxt.setText(context.getResources().getString(R.string.team_number,
                dateBean.getCount(), dateBean.getMember_amount()));
        // A new listener is set on every bind because a recycled row shows a different position
        // each time; each listener captures the position of its own bind.
        holder.addLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view.getId(), position);
            }
        });
        return view;
    }

    /**
     * Caches the four looked-up views in the row's tag, so a recycled row skips findViewById.
     */
    private class TeamSearchViewHolder {
        TextView tipTxt;
        TextView teamTxt;
        TextView numberTxt;
        View addLl;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
