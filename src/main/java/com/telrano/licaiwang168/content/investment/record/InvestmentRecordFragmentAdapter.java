/*
 * Binds a list of tender records into rows. Each row shows the investment date split into
 * year-month and day, the formatted amount, a status name, and a contract button whose label
 * depends on the record's product. Rows are reused through a Holder stored as the view tag, so
 * each getView call rebinds the texts and listeners. Taps on the return button, contract button,
 * top area and date area all go to a single onClickCustomListener with the tapped view's id and
 * the row position; the owner supplies that listener through setmOnClickCustomListener.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.mInterface.onClickCustomListener;
import com.telrano.licaiwang168.net.bean.respond.RespondTenderListParam;
import com.telrano.licaiwang168.tools.CalculateUtils;

import java.util.List;

public class InvestmentRecordFragmentAdapter extends BaseAdapter {

    /**
     * Held by reference as given to the constructor. A null list makes getCount report zero rows.
     */
    private List<RespondTenderListParam> mList = null;
    private LayoutInflater inflater;

    public InvestmentRecordFragmentAdapter(Activity activity, List<RespondTenderListParam> mList) {
        this.mList = mList;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;

        // A recycled row already carries its Holder as its tag, so the findViewById lookups run
        // once per inflated row, not once per bind.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_investment_record, null);

            holder.yymm = (TextView) convertView.findViewById(R.id.investment_record_txt_time_yymm);
            holder.dd = (TextView) convertView.findViewById(R.id.investment_record_txt_time_dd);
            holder.mMoney = (TextView) convertView.findViewById(R.id.investment_record_txt_money);
            holder.mState = (TextView) convertView.findViewById(R.id.investment_record_txt_state);
            holder.mReturn = (Button) convertView.findViewById(R.id.investment_record_btn_return);
            holder.mContract = (Button) convertView.findViewById(R.id.investment_record_btn_contract);
            holder.vTop = convertView.findViewById(R.id.investment_record_ll_top);
            holder.btnDate = convertView.findViewById(R.id.investment_record_body_date);
            convertView.setTag(holder);
        }

        // Listeners are set on every bind, not only at inflation, so each captures the current
        // position; a recycled row would otherwise report the row it was first built for.
        holder.mReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All four controls share one callback, so the view id is what tells the listener
                // which control fired.
                mOnClickCustomListener.onClick(v.getId(), position);
            }
        });

        holder.mContract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mOnClickCustomListener.onClick(v.getId(), position);
            }
        });

        holder.vTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnClickCustomListener.onClick(v.getId(), position);
            }
        });

        holder.btnDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnClickCustomListener.onClick(v.getId(), position);
            }
        });

        String addTime = null;

        String yymm = null;
        String dd = null;

        // 合同标题

        if (mProduct.equals(mList.get(position).getProduct())) {
            holder.mContract.setText("合伙协议");
        } else {
            holder.mContract.setText("借款协议");
        }

        // 投资时间

        addTime = mList.get(position).getAddtime();

        // Expects text shaped like "YYYY-MM-DD hh:mm...": yymm takes chars 0 to 6 ("YYYY-MM") and
        // dd takes chars 8 to 9 ("DD"). Fewer than ten characters leaves both null and the date
        // views empty.
        if (addTime.length() >= 10) {
            yymm = addTime.substring(0, 7);
            dd = addTime.substring(8, 10);
        }

        // 投资金额
        float account = mList.get(position).getAccount();

        holder.yymm.setText(yymm);
        holder.dd.setText(dd);
        holder.mMoney.setText(CalculateUtils.decFormat(account));
        holder.mState.setText(mList.get(position).getStatusname());
        return convertView;
    }

    private static class Holder {
        private TextView yymm;
        private TextView dd;
        private TextView mMoney;
        private TextView mState;
        private Button mReturn;
        private Button mContract;
        private View vTop;
        private View btnDate;
    }

    /**
     * Receives every click from the four row controls. It is assigned after construction through
     * the setter below, and the handlers read this field at tap time.
     */
    private onClickCustomListener mOnClickCustomListener = null;

    public void setmOnClickCustomListener(onClickCustomListener mOnClickCustomListener) {

        this.mOnClickCustomListener = mOnClickCustomListener;
    }

    /**
     * Product code compared against each record's product to choose the contract button's label.
     */
    private String mProduct = "10";

}
