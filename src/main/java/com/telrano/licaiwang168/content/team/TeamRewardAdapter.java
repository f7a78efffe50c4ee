/*
 * Shows reward log entries from RespondReward as rows of a time and an amount, with no click
 * handling. setItems copies the given list and redraws, and getView reuses recycled rows through a
 * holder stored as the row tag.
 */
package com.telrano.licaiwang168.content.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondReward;

import java.util.ArrayList;
import java.util.List;

class TeamRewardAdapter extends BaseAdapter {
    private List<RespondReward.LogBean> items = new ArrayList<>();

    /**
     * An empty list shows no rows; a null list throws at addAll after the old entries are cleared.
     */
    public void setItems(List<RespondReward.LogBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        RespondReward.LogBean bean = items.get(position);
        RewardHolder holder;
        // A recycled row already carries its RewardHolder, so its two text views are looked up
        // only once.
        if (convertView != null) {
            holder = (RewardHolder) convertView.getTag();
        } else {
            holder = new RewardHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_team_reward,null);
            holder.dateView = (TextView) convertView.findViewById(R.id.team_reward_tv_date);
            holder.moneyView = (TextView) convertView.findViewById(R.id.team_reward_tv_money);
            convertView.setTag(holder);
        }
        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // values.
        holder.dateView.setText(bean.getAddtime());
        holder.moneyView.setText(bean.getMoney());
        return convertView;
    }

    private class RewardHolder{
        TextView dateView;
        TextView moneyView;
    }
}
