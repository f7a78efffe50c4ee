/*
 * Feeds forum navigation items into a horizontal label list, writing each item's name and coloring
 * it blue when the item's select flag is set and grey otherwise. Which label counts as selected
 * comes only from that flag on each item. The flag is read here and never changed.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNavItem;

public class ForumHomeHorizontalListViewLabelAdapter
        extends BaseListAdapter<RespondForumNavItem, ForumHomeHorizontalListViewLabelAdapter.Holder> {

    private int selectedIndex = 0;

    public ForumHomeHorizontalListViewLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_home_horizontallistview_label;
    }

    /**
     * Runs once for each row being shown, with the item at that position.
     */
    @Override
    public void bindItem(final Holder holder, int position, final RespondForumNavItem item) {
        holder.tvLabel.setText(item.getName());
        // Both branches set a color, so a reused row view does not keep the previous item's color.
        if (item.isSelect()) {
            holder.tvLabel.setTextColor(Color.parseColor("#2692fd"));
        } else {
            holder.tvLabel.setTextColor(Color.parseColor("#8e8e8e"));
        }
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_home_horizontallistview_label_tv_label)
        TextView tvLabel;
    }

}
