/*
 * Supplies a fixed list of seven filter choices to a list view and tracks which one is selected.
 * The constructor fills the list with the codes "0" through "6" and selects "0". selectItem moves
 * the selection and asks the view to redraw, and getView colors the selected row and shows its
 * status icon. Callers read the code of a chosen row through getItemValue.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

import java.util.ArrayList;

/**
 * Investment record filter options
 */
public class FilterAdapter extends BaseAdapter {

    /**
     * The adapter fills this list once and never replaces it; its order fixes the row positions
     * that selectItem and getItemValue use.
     */
    private ArrayList<FilterItem> items = new ArrayList<FilterItem>();

    public FilterAdapter() {
        items.add(new FilterItem("0", "全部显示", true));
        items.add(new FilterItem("1", "招标中", false));
        items.add(new FilterItem("2", "回款中", false));
        items.add(new FilterItem("3", "已回款", false));
        items.add(new FilterItem("4", "转让中", false));
        items.add(new FilterItem("5", "已转让", false));
        items.add(new FilterItem("6", "其他 ", false));
    }

    /**
     * Clears every flag before setting the one at position, so at most one item is selected;
     * notifyDataSetChanged makes the list call getView again so the highlight moves.
     */
    public void selectItem(int position) {
        for (FilterItem i : items) {
            i.setSelected(false);
        }
        items.get(position).setSelected(true);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the item's code, not its label; position 2, for example, gives "2".
     */
    public String getItemValue(int position) {
        return items.get(position).getValue();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder viewHolder;
        // A new row is inflated and its two views are looked up once; a recycled row brings its
        // holder back through its tag.
        if (convertView == null) {
            viewHolder = new FilterViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.item_filter_tv_content);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.item_filter_iv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterViewHolder) convertView.getTag();
        }

        final FilterItem item = items.get(position);
        // Both branches set the color and the visibility, because a recycled row may still show
        // the state of the item it displayed before.
        if (item.selected) {
            viewHolder.contentText.setTextColor(Color.parseColor("#ff2692fd"));
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentText.setTextColor(Color.parseColor("#ff000000"));
            viewHolder.statusIcon.setVisibility(View.GONE);
        }
        viewHolder.contentText.setText(item.getLabel());
        return convertView;
    }

    static class FilterViewHolder {
        TextView contentText;
        ImageView statusIcon;
    }

    /**
     * A non-static inner class; getView reads its selected field directly.
     */
    public class FilterItem {
        private String value;
        private String label;
        private boolean selected = false;

        public FilterItem(String value, String label, boolean selected) {
            this.value = value;
            this.label = label;
            this.selected = selected;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public void setSelected(boolean isSelected) {
            this.selected = isSelected;
        }
    }

}
