/*
 * Feeds forum navigation items into the label grid, showing each item's name and disabling the
 * label of the selected item. Selection is kept in two places that setSelectedIndex keeps in step:
 * the selectedIndex field and the select flag on the items. bindItem reads only the flag.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNavItem;

public class ForumHomeGridViewLabelTableAdapter
        extends BaseListAdapter<RespondForumNavItem, ForumHomeGridViewLabelTableAdapter.Holder> {

    /**
     * Position whose item this adapter last marked as selected. It starts at 0, so the first
     * setSelectedIndex call clears item 0's flag even if no item was marked yet.
     */
    private int selectedIndex = 0;

    public ForumHomeGridViewLabelTableAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_home_gridview_label_table;
    }

    @Override
    public void bindItem(final Holder holder, int position, final RespondForumNavItem item) {
        holder.tvLabel.setText(item.getName());
        // Enabled is the inverse of the select flag, so the selected item's label is drawn in the
        // layout's disabled state.
        holder.tvLabel.setEnabled(!item.isSelect());
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_home_gridview_label_table_tv_label)
        TextView tvLabel;
    }

    /**
     * 設置item編號，並且刷新
     * @param index
     */
    public void setSelectedIndex(int index) {
        // The old item is cleared before the new one is marked, so passing the current index
        // leaves that item selected. Both indexes must be valid positions in getItems().
        getItems().get(selectedIndex).setSelect(false);
        getItems().get(index).setSelect(true);
        selectedIndex = index;
        notifyDataSetChanged();
    }

}
