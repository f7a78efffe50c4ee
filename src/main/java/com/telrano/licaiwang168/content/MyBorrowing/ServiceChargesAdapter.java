/*
 * Lists borrowing fee items with a project name, a fee amount and a status label. setItems
 * replaces the items and addItems appends to them, and each redraws the list. Items whose status
 * flag is false get a clickable status button. That button reports its view id and row position to
 * the listener set through setListener. Items whose flag is true get a different background and no
 * click handler.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowFeeListDataList;

import java.util.ArrayList;

public class ServiceChargesAdapter extends BaseAdapter {
    private ArrayList<RespondBorrowFeeListDataList> items = new ArrayList<>();
    /**
     * Stays null until setListener is called. Clicks check it at tap time, so a listener
     * registered later still works for rows that are already bound.
     */
    private ItemClickListener listener;

    static class ServiceChargesViewHolder {
        TextView project;
        TextView serviceCharges;
        TextView status;

        ServiceChargesViewHolder() {
        }
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears before adding, so it replaces the current list rather than extending it as addItems
     * does.
     */
    public void setItems(ArrayList<RespondBorrowFeeListDataList> items) {
        clear();
        if (this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without clearing, so positions already captured by bound rows still point at the
     * same items.
     */
    public void addItems(ArrayList<RespondBorrowFeeListDataList> items) {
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
        ServiceChargesViewHolder holder;
        if (convertView == null) {
            holder = new ServiceChargesViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_borrowing_service_charges_list, parent, false);
            holder.project = (TextView) convertView.findViewById(R.id.item_my_borrowing_service_charges_tv_project);
            holder.serviceCharges = (TextView) convertView.findViewById(R.id.item_my_borrowing_service_charges_tv_service_charges);
            holder.status = (TextView) convertView.findViewById(R.id.item_my_borrowing_service_charges_tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ServiceChargesViewHolder) convertView.getTag();
        }
        RespondBorrowFeeListDataList data = this.items.get(position);
        holder.project.setText(data.getName());
        // The fee string is shown exactly as received, with no currency prefix.
        holder.serviceCharges.setText(data.getBorrow_fee());
        holder.status.setText(data.getStatus_name());
        // One branch sets both the background and the click behaviour, so a row always ends with a
        // listener state that matches its item.
        if (data.isStatus()) {
            holder.status.setBackgroundResource(R.drawable.btn_semicircle_878787);
            // A recycled row must not keep the click listener of an unpaid item
            holder.status.setOnClickListener(null);
        } else {
            holder.status.setBackgroundResource(R.drawable.btn_semicircle_3dc3fa_87d7ff_selector);
            // The captured final position ties the click to the item now bound to this row.
            // Rebinding a recycled row replaces this listener.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (ServiceChargesAdapter.this.listener != null) {
                        ServiceChargesAdapter.this.listener.onItemClick(view.getId(), position);
                    }
                }
            });
        }
        return convertView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
