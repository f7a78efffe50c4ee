/*
 * Shows a list of plain strings, one per row, in the page-selection item layout. Each row's single
 * TextView receives its string unchanged.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;

/**
 * The items are the displayed strings themselves. No selection state is kept, so every entry is
 * drawn the same way.
 */
public class ForumPageSelectAdapter extends BaseListAdapter<String, ForumPageSelectAdapter.Holder> {

    public ForumPageSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_page_select;
    }

    @Override
    public void bindItem(final Holder holder, int position, final String item) {
        // The string is set as given; a null item reaches setText as null.
        holder.tv.setText(item);
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_page_select_tv)
        TextView tv;
    }


    @Override
    public Holder createHolder() {
        return new Holder();
    }

}
