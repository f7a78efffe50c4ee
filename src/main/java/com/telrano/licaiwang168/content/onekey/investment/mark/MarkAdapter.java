/*
 * Shows tender records as list rows, each with three text fields: name, amount and time. The
 * adapter keeps the list it is given, not a copy, so the owning fragment fills that same list and
 * calls notifyDataSetChanged to change the rows. getView builds a row only when no recycled view
 * is offered, then caches the row's text views in a holder stored in the view's tag.
 */
package com.telrano.licaiwang168.content.onekey.investment.mark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.SetViewTender;

import java.util.List;

public class MarkAdapter extends BaseAdapter {

    /**
     * Shared with the owning fragment, which adds and clears its items; the adapter itself never
     * changes it.
     */
    private List<SetViewTender.ListBean> tenders;

    public MarkAdapter(List<SetViewTender.ListBean> tenders) {
        this.tenders = tenders;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return tenders == null ? 0 : tenders.size();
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
        SetViewTender.ListBean tender = tenders.get(position);

        MarkViewHolder holder;
        // A recycled row already carries its holder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView != null) {
            holder = (MarkViewHolder) convertView.getTag();
        } else {
            holder = new MarkViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onekey_mark, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.onekey_mark_txt_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.onekey_mark_txt_money);
            holder.dateView = (TextView) convertView.findViewById(R.id.onekey_mark_txt_date);

            convertView.setTag(holder);
        }

        // Every bind overwrites all three fields, so a recycled row never keeps text from the
        // record it showed before.
        holder.nameView.setText(tender.getUsername());
        holder.moneyView.setText(tender.getTender_account_yes());
        holder.dateView.setText(tender.getAddtime());

        return convertView;
    }

    private class MarkViewHolder {
        private TextView nameView;
        private TextView moneyView;
        private TextView dateView;
    }
}
