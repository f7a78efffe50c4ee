/*
 * Backs a list of borrowing records: callers replace the rows with setData or add a page with
 * appendData, and each change calls notifyDataSetChanged so the list view asks again for getCount
 * and getView. getView reuses recycled rows through a holder kept in the row's tag and fills four
 * text fields from the record at that position.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowRepayDataList;

import java.util.ArrayList;

/**
 * 借款记录adapter
 */

public class MyBorrowingRecordingAdapter extends BaseAdapter {
    /**
     * Created with the adapter and never reassigned here, so the null checks below always pass;
     * positions index straight into this list.
     */
    private ArrayList<RespondBorrowRepayDataList> dataList = new ArrayList<>();

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Clears first, so a null records argument leaves the list empty rather than unchanged; a
     * non-null one ends with two change notifications.
     */
    public void setData(ArrayList<RespondBorrowRepayDataList> records) {
        clearData();
        if (this.dataList != null) {
            if (records != null) {
                dataList.addAll(records);
                this.notifyDataSetChanged();
            }
        }
    }

    public void appendData(ArrayList<RespondBorrowRepayDataList> records) {
        if (this.dataList != null) {
            if (records != null) {
                dataList.addAll(records);
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a record, and changes meaning
        // after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four lookups happen only for a fresh row; a recycled row already
        // carries its holder in its tag, set just below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_borrowing_recording, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_tv_title);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_tv_money);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_tv_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_my_borrowing_recording_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RespondBorrowRepayDataList list = dataList.get(position);
        holder.titleView.setText(list.getName());
        // The account value is inserted as text after the currency sign, so an account of
        // "1000.00" shows as "¥ 1000.00".
        holder.moneyView.setText(String.format("¥ %s", list.getAccount()));
        holder.statusView.setText(list.getBorrow_status_nid());
        holder.timeView.setText(list.getRepay_last_time());
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView moneyView;
        TextView statusView;
        TextView timeView;
    }
}
