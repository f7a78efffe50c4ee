/*
 * Supplies a list view with four fixed filter options, each pairing a value code with a display
 * label. One option is marked selected: the first at construction, then whichever position select
 * was last given. Callers call select when a row is picked, which redraws the list, and getValue
 * to read that row's code. getView colours the selected label and shows its status icon.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    /**
     * Filled once in the constructor and never reordered, so its order defines the positions that
     * select, getValue and getView use.
     */
    private ArrayList<FilterItem> items = new ArrayList<>();

    /**
     * Keeps the two child views of an inflated row in the row's tag so a recycled row skips
     * findViewById.
     */
    static class FilterViewHolder {
        TextView label;
        ImageView icon;

        FilterViewHolder() {
        }
    }

    /**
     * Non-static, so only an adapter instance can create one; getView reads selected directly
     * instead of through a getter.
     */
    public class FilterItem {
        private String label;
        private boolean selected = false;
        private String value;

        public FilterItem(String value, String label, boolean selected) {
            this.value = value;
            this.label = label;
            this.selected = selected;
        }

        public String getValue() {
            return this.value;
        }

        public String getLabel() {
            return this.label;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public FilterAdapter() {
        this.items.add(new FilterItem("0", "全部显示", true));
        this.items.add(new FilterItem("2", "招标中", false));
        this.items.add(new FilterItem("3", "还款中", false));
        this.items.add(new FilterItem("4", "已还完", false));
    }

    /**
     * Clears every item before marking the one at position, so exactly one stays selected
     * afterwards. An out-of-range position throws only after the clearing loop has run.
     */
    public void select(int position) {
        for (FilterItem item : this.items) {
            item.setSelected(false);
        }
        this.items.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public String getValue(int position) {
        return this.items.get(position).getValue();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Uses the position as the id; the list never changes order, so the ids stay stable.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        if (convertView == null) {
            holder = new FilterViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.item_filter_tv_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_filter_iv_status);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        FilterItem item = this.items.get(position);
        // Both branches set colour and icon visibility, because a recycled row may still show the
        // look of another item.
        if (item.selected) {
            holder.label.setTextColor(Color.parseColor("#ff2692fd"));
            // 0 is View.VISIBLE; the 8 below is View.GONE, which also frees the icon's space in
            // the layout.
            holder.icon.setVisibility(0);
        } else {
            holder.label.setTextColor(Color.parseColor("#ff000000"));
            holder.icon.setVisibility(8);
        }
        holder.label.setText(item.getLabel());
        return convertView;
    }
}
