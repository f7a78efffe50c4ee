/*
 * Shows borrow records as list rows, each with three text fields: name, amount and the waiting
 * amount. The adapter keeps the list it is given rather than a copy, so the owning fragment
 * changes that same list and calls notifyDataSetChanged to show the changes. getView inflates a
 * row only when no recycled view is offered, and keeps the row's text views in a holder stored in
 * its tag.
 */
package com.telrano.licaiwang168.content.onekey.investment.project;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.SetViewBorrow;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {

    /**
     * Shared with the owning fragment, which clears and fills it; the adapter only reads it.
     */
    private List<SetViewBorrow.ListBean> borrows;

    public ProjectAdapter(List<SetViewBorrow.ListBean> borrows) {
        this.borrows = borrows;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return borrows == null ? 0 : borrows.size();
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
        SetViewBorrow.ListBean borrow = borrows.get(position);

        ProjectViewHolder holder;
        // A recycled row already holds its holder in its tag, so inflation and findViewById run
        // only for new rows.
        if (convertView != null) {
            holder = (ProjectViewHolder) convertView.getTag();
        } else {
            holder = new ProjectViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onekey_project, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.onekey_project_txt_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.onekey_project_txt_money);
            holder.dateView = (TextView) convertView.findViewById(R.id.onekey_project_txt_date);

            convertView.setTag(holder);
        }

        // All three fields are set on every bind, so a recycled row never keeps text from the
        // record it showed before.
        holder.nameView.setText(borrow.getName());
        holder.moneyView.setText(borrow.getAccount());
        holder.dateView.setText(borrow.getBorrow_account_wait());

        return convertView;
    }

    private class ProjectViewHolder {
        private TextView nameView;
        private TextView moneyView;
        private TextView dateView;
    }
}
