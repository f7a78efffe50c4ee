/*
 * Binds a list of tender records to rows that show a date, amount, status, title and agreement
 * name, and forwards clicks on five parts of a row to one ItemClickListener. Each click passes the
 * clicked view's id together with the row position, so the listener decides what to do by which
 * view was pressed. The adapter keeps the caller's list by reference, so the caller changes the
 * data and then refreshes the adapter. setListener must be called before any row is clicked, since
 * every click handler calls the listener directly.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondTenderListParam;
import com.telrano.licaiwang168.tools.CalculateUtils;

import java.util.List;

/**
 * Investment Record Adapter
 */
public class InvestmentRecordAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<RespondTenderListParam> records;
    private LayoutInflater inflater;
    private ItemClickListener listener = null;

    public InvestmentRecordAdapter(Context context, List<RespondTenderListParam> recordList) {
        records = recordList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty screen with no rows.
        return null != records ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordViewHolder recordViewHolder = null;
        RespondTenderListParam rtl = records.get(position);
        // A recycled row carries its view holder as its tag, so the findViewById lookups happen
        // only once per inflated row.
        if (convertView != null) {
            recordViewHolder = (RecordViewHolder) convertView.getTag();
        } else {
            recordViewHolder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.adapter_investment_record, parent, false);
            recordViewHolder.timeYymm = (TextView) convertView.findViewById(R.id.investment_record_txt_time_yymm);
            recordViewHolder.timeDay = (TextView) convertView.findViewById(R.id.investment_record_txt_time_dd);
            recordViewHolder.money = (TextView) convertView.findViewById(R.id.investment_record_txt_money);
            recordViewHolder.state = (TextView) convertView.findViewById(R.id.investment_record_txt_state);
            recordViewHolder.returnButton = (Button) convertView.findViewById(R.id.investment_record_btn_return);
            recordViewHolder.contractButton = (Button) convertView.findViewById(R.id.investment_record_btn_contract);
            recordViewHolder.topLayout = convertView.findViewById(R.id.investment_record_ll_top);
            recordViewHolder.dateLayout = convertView.findViewById(R.id.investment_record_body_date);
            recordViewHolder.titleText = (TextView) convertView.findViewById(R.id.investment_record_txt_title);
            convertView.setTag(recordViewHolder);
        }

        // The handlers are set again on every bind because each one captures the current position;
        // a recycled row would otherwise report the position it was first bound to.
        recordViewHolder.returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v.getId(), position);
            }
        });

        recordViewHolder.contractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v.getId(), position);
            }
        });

        recordViewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v.getId(), position);
            }
        });

        recordViewHolder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v.getId(), position);
            }
        });

        recordViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v.getId(), position);
            }
        });

        // The agreement name is shown as the contract button's text.
        recordViewHolder.contractButton.setText(rtl.getAgreementname());
        String timeStr = rtl.getAddtime();
        String timeYear = null;
        String timeMonth = null;
        String timeDs = null;
        // Reads addtime by fixed positions: characters 0-3 are the year, 5-6 the month and 8-9 the
        // day. A string shorter than 10 characters leaves all three parts null.
        if (timeStr.length() >= 10) {
            timeYear = timeStr.substring(0, 4);
            timeMonth = timeStr.substring(5, 7);
            timeDs = timeStr.substring(8, 10);
        }
        float money = rtl.getAccount();
        recordViewHolder.timeYymm.setText(timeYear + "/" + timeMonth);
        recordViewHolder.timeDay.setText(timeDs);
        // The amount arrives as a float and is formatted by CalculateUtils.decFormat.
        recordViewHolder.money.setText(CalculateUtils.decFormat(money));
        recordViewHolder.state.setText(rtl.getStatusname());
        recordViewHolder.titleText.setText(rtl.getBorrow_name());
        return convertView;
    }

    /**
     * Caches a row's views so getView skips findViewById on recycled rows.
     */
    private static class RecordViewHolder {
        private TextView timeDay;// dd

        private TextView timeYymm;// yyyy/MM

        private TextView money;

        private TextView state;

        private Button contractButton;

        private Button returnButton;

        private View topLayout;

        private View dateLayout;

        private TextView titleText;
    }

    /**
     * Replaces any earlier listener; all five click targets of every row share it.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
