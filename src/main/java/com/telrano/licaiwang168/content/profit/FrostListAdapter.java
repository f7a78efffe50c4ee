/*
 * Adapts a list of RespondFrostList records to rows of item_frost_list, each showing a formatted
 * add time, a formatted money amount and the type text. The list is held by reference, so the
 * owning fragment edits it in place and calls notifyDataSetChanged to refresh the rows.
 */
package com.telrano.licaiwang168.content.profit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondFrostList;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

/**
 * 冻结列表
 */
public class FrostListAdapter extends BaseAdapter {

    private LayoutInflater inflater; // Inflater

    private List<RespondFrostList> frostItems; // 数据集合

    public FrostListAdapter(Context context, List<RespondFrostList> item) {
        this.frostItems = item;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return frostItems != null ? frostItems.size() : 0;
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
        final RespondFrostList item = frostItems.get(position);
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as a tag from the inflate branch, so the
        // findViewById lookups run once per row view.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_frost_list, parent, false);
            viewHolder.addtimeText = (TextView) convertView.findViewById(R.id.item_frostlist_addtime);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.item_frostlist_money);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.item_frostlist_type);
            convertView.setTag(viewHolder);
        }

        // Every field is set on each call because a recycled row still holds the previous item's
        // text.
        viewHolder.addtimeText.setText(TimeUtil.stringToDateFormat(item.getAddtime(),null));
        viewHolder.moneyText.setText(CalculateUtils.decFormat(item.getMoney()));
        viewHolder.typeText.setText(item.getType_starus());
        return convertView;
    }

    /**
     * Caches the three TextViews of one row and is stored as the row view's tag.
     */
    private class ViewHolder {
        private TextView addtimeText;
        private TextView moneyText;
        private TextView typeText;
    }
}
