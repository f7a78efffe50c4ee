/*
 * Turns a list of account records into rows showing the time, a signed amount, the record type and
 * the balance after it. Rows are recycled through a holder kept in each view's tag, and the
 * context is kept to build formatted strings and look up colors.
 */
package com.telrano.licaiwang168.content.financial.records;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecordInfo;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

/**
 * 账户记录adapter
 */
public class FinancialRecordsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RespondFinancialRecordInfo> records;

    public FinancialRecordsAdapter(Context context, List<RespondFinancialRecordInfo> records) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.records=records;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RespondFinancialRecordInfo info = records.get(position);
        // A recycled view already has its holder, so views are looked up only once per inflated
        // row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_financia_records, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.financia_record_txt_time);
            holder.detailView = (TextView) convertView.findViewById(R.id.financia_record_txt_money_details);
            holder.moneyView = (TextView) convertView.findViewById(R.id.financia_record_txt_money_string);
            holder.balanceView = (TextView) convertView.findViewById(R.id.financia_record_txt_balance_money);
            convertView.setTag(holder);
        }
        holder.timeView.setText(TimeUtil.stringToDateTime(info.getAddtime()));
        // Only a positive income_new counts as income, shown in red; zero or negative income falls
        // through to the expense line in blue, e.g. income 0 and expend 100 shows the subtract
        // string built from 100. Text and color are set in both branches because a recycled row
        // keeps its previous color.
        if (info.getIncome_new() > 0) {
            holder.detailView.setText(context.getString(R.string.funds_add, CalculateUtils.decFormat(info.getIncome_new())));
            holder.detailView.setTextColor(context.getResources().getColor(R.color.txt_red));
        } else {
            holder.detailView.setText(context.getString(R.string.funds_subtract, CalculateUtils.decFormat(info.getExpend_new())));
            holder.detailView.setTextColor(context.getResources().getColor(R.color.txt_blue));
        }
        // The balance comes from getTotal and uses the same decFormat as the amount.
        String balance = CalculateUtils.decFormat(info.getTotal());
        holder.balanceView.setText(balance);
        holder.moneyView.setText(info.getTypename());
        return convertView;
    }


    private static class ViewHolder {
        private TextView timeView;
        private TextView detailView;
        private TextView balanceView;
        private TextView moneyView;
    }
}
