/*
 * Shows the repayment records of one borrowing as list rows with period, amount, time, fee and
 * status text. setItems replaces the whole list and clear empties it; each calls
 * notifyDataSetChanged so the attached list redraws. getView fills a recycled or newly inflated
 * row from the record at that position, putting a dash in place of the fee for a pending record
 * without a fee.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowRepayOneDataList;

import java.util.ArrayList;

public class RecordingDetailsAdapter extends BaseAdapter {
    /**
     * Starts empty and is never reassigned, so getCount returns zero until setItems adds records.
     */
    private ArrayList<RespondBorrowRepayOneDataList> records = new ArrayList<>();

    /**
     * Holds the five text views of a row so a recycled row skips repeated findViewById lookups.
     */
    static class RecordingDetailsViewHolder {
        TextView installments;
        TextView penalty;
        TextView repaymentMoney;
        TextView repaymentTime;
        TextView status;

        RecordingDetailsViewHolder() {
        }
    }

    public void clear() {
        if (this.records != null) {
            this.records.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears first, so a null argument leaves the list empty rather than keeping the old rows. The
     * records are added to this adapter's own list; the caller's list object itself is not kept.
     */
    public void setItems(ArrayList<RespondBorrowRepayOneDataList> items) {
        clear();
        if (this.records != null && items != null) {
            this.records.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.records.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordingDetailsViewHolder holder;
        if (convertView == null) {
            holder = new RecordingDetailsViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_borrowing_recording_details_list, parent, false);
            holder.installments = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_details_list_tv_installments);
            holder.repaymentMoney = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_details_list_tv_repayment_money);
            holder.repaymentTime = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_details_list_tv_repayment_time);
            holder.penalty = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_details_list_tv_penalty);
            holder.status = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_details_list_tv_status);
            convertView.setTag(holder);
        } else {
            holder = (RecordingDetailsViewHolder) convertView.getTag();
        }
        RespondBorrowRepayOneDataList data = this.records.get(position);
        holder.installments.setText(data.getBorrow_repay_period());
        // Prefixes the currency sign to the raw string, so "1200.00" becomes "¥ 1200.00"; no
        // number formatting happens here.
        holder.repaymentMoney.setText("¥ " + data.getRepay_account());
        holder.repaymentTime.setText(data.getRepay_time());
        // A pending repayment without a fee shows a dash instead of "0.00"
        if ("待还".equals(data.getRepay_type_name()) && "0.00".equals(data.getRepay_fee())) {
            holder.penalty.setText("-");
        } else {
            holder.penalty.setText(data.getRepay_fee());
        }
        holder.status.setText(data.getRepay_type_name());
        return convertView;
    }
}
