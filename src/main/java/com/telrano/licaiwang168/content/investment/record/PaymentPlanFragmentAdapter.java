/*
 * Shows a repayment schedule, one row per record. Each row has a date built from the record's add
 * time, the amount prefixed with the money_rmb string, a check mark when the recover status is 1,
 * and a principal or interest icon. The last row gets the principal icon and every other row the
 * interest icon. The index of the last row is cached by getCount, and getView relies on that value
 * being current when rows are bound.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondRecoverInfo;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

public class PaymentPlanFragmentAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<RespondRecoverInfo> mList;
    private LayoutInflater inflater;
    /**
     * Index of the final row, refreshed as size minus one on each getCount call. With 4 records it
     * is 3, so only row 3 gets the principal icon; with an empty list it is -1 and no row matches.
     */
    private int lastSize = 0;

    public PaymentPlanFragmentAdapter(Activity mActivity,
                                      List<RespondRecoverInfo> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
        inflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mList != null) {
            count = mList.size();
            lastSize = count - 1;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_payment_plan, null);
            holder.mstate = (ImageView) convertView
                    .findViewById(R.id.payment_plan_img_interest);
            holder.mTime = (TextView) convertView
                    .findViewById(R.id.payment_plan_txt_time);
            holder.mMoney = (TextView) convertView
                    .findViewById(R.id.payment_plan_txt_money);
            holder.mCheck = (ImageView) convertView
                    .findViewById(R.id.payment_plan_img_check);
            convertView.setTag(holder);
        }

        // The row position is stored on both images, so code holding only one of these views can
        // read which row it belongs to.
        holder.mstate.setTag(position);
        holder.mCheck.setTag(position);

        // Both branches set visibility, so a recycled row never keeps the check mark of the record
        // it showed before. INVISIBLE keeps the icon's space, so rows stay aligned.
        if (mList.get(position).getRecover_status() == 1) {
            holder.mCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mCheck.setVisibility(View.INVISIBLE);
        }

        if (position == lastSize) {
            holder.mstate.setBackgroundResource(R.drawable.icon_project_principal);
        } else {
            holder.mstate.setBackgroundResource(R.drawable.icon_project_interest);
        }

        // Appending "000" to the text before parsing multiplies the value by 1000; for example
        // "1234" becomes 1234000. Long.valueOf throws NumberFormatException if the joined text is
        // not a whole number.
        holder.mTime.setText(TimeUtil.getY_Date(Long.valueOf(mList.get(position).getAddtime() + "000")));
        holder.mMoney.setText(mActivity.getResources().getString(R.string.money_rmb) + String.valueOf(mList.get(position).getRecover_account()));

        return convertView;
    }

    private static class Holder {
        ImageView mstate;
        ImageView mCheck;
        TextView mTime;
        TextView mMoney;
    }
}
