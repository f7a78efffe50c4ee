/*
 * Lists monthly repayment plan entries; each row shows a project name, a date, the amount due and
 * a status label that acts as a button. setItems replaces the entries and addItems appends to
 * them, and both redraw the list. getView picks the status button's enabled state and background
 * from the entry's numeric state. On a click it forwards the button's view id and the row position
 * to the listener registered through setListener.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRepayDataList;

import java.util.ArrayList;

public class RepayPlanAdapter extends BaseAdapter {
    private ArrayList<RespondMonthRepayDataList> items = new ArrayList<>();
    /**
     * Optional; clicks are ignored while it is null. Each click reads the current value, so it can
     * be set or replaced after rows are bound.
     */
    private ItemClickListener listener;

    static class RepayPlanViewHolder {
        TextView amountDue;
        TextView installments;
        TextView project;
        TextView status;

        RepayPlanViewHolder() {
        }
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears before adding, so entries from the previous list never mix with the new ones.
     */
    public void setItems(ArrayList<RespondMonthRepayDataList> items) {
        clear();
        if (this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing entries without clearing, so earlier rows keep their positions.
     */
    public void addItems(ArrayList<RespondMonthRepayDataList> items) {
        if (this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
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
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        RepayPlanViewHolder holder;
        if (convertView == null) {
            holder = new RepayPlanViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_borrowing_repayment_plan_content, parent, false);
            holder.project = (TextView) convertView.findViewById(R.id.item_my_borrowing_repayment_plan_content_tv_project);
            holder.installments = (TextView) convertView.findViewById(R.id.item_my_borrowing_repayment_plan_content_tv_installments);
            holder.amountDue = (TextView) convertView.findViewById(R.id.item_my_borrowing_repayment_plan_content_tv_amount_should_also);
            holder.status = (TextView) convertView.findViewById(R.id.item_my_borrowing_repayment_plan_content_tv_status);
            convertView.setTag(holder);
        } else {
            holder = (RepayPlanViewHolder) convertView.getTag();
        }
        RespondMonthRepayDataList data = this.items.get(position);
        holder.project.setText(data.getName());
        // The installments view is given the repayment date here, not a period count.
        holder.installments.setText(data.getRepay_date());
        holder.amountDue.setText("¥ " + data.getRepay_account());
        holder.status.setText(data.getState_note());
        // States 0 and 4 leave the button enabled with the selector background. States 1 and 3
        // disable it on one background, and state 2 disables it on another. For example, an entry
        // in state 2 still shows its note text, but a tap does nothing because a disabled view
        // does not perform clicks.
        switch (data.getState_status()) {
            case 0:
                holder.status.setEnabled(true);
                holder.status.setBackgroundResource(R.drawable.btn_semicircle_3dc3fa_87d7ff_selector);
                break;
            case 1:
                holder.status.setEnabled(false);
                holder.status.setBackgroundResource(R.drawable.btn_semicircle_c8c8c8);
                break;
            case 2:
                holder.status.setEnabled(false);
                holder.status.setBackgroundResource(R.drawable.btn_semicircle_87d7ff);
                break;
            case 3:
                holder.status.setEnabled(false);
                holder.status.setBackgroundResource(R.drawable.btn_semicircle_c8c8c8);
                break;
            case 4:
                holder.status.setEnabled(true);
                holder.status.setBackgroundResource(R.drawable.btn_semicircle_3dc3fa_87d7ff_selector);
                break;
        }
        // A new listener is attached on every bind, so the captured position always matches the
        // entry now shown, even in a recycled row. Passing view.getId() gives the listener the id
        // of the status view that was clicked.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (RepayPlanAdapter.this.listener != null) {
                    RepayPlanAdapter.this.listener.onItemClick(view.getId(), position);
                }
            }
        });
        return convertView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
