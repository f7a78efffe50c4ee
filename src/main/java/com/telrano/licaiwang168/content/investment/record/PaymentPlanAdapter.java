/*
 * Shows the repayment schedule of an investment, one row per installment. Each row has its planned
 * date and amount, the actual repayment date and status, and an icon for what the installment
 * pays. getCount records the index of the last row, and getView uses it to mark the final
 * installment of a style-1 plan as the principal payment. Dates arrive as seconds and are turned
 * into milliseconds before formatting.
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
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

/**
 * Payment Plan
 */
public class PaymentPlanAdapter extends BaseAdapter {

    private List<RespondRecoverInfo> records;
    private LayoutInflater inflater;
    /**
     * getCount sets this to the list size minus one. It stays 0 until getCount first sees a
     * non-null list, and it is -1 for an empty list.
     */
    private int lastIndex = 0;

    public PaymentPlanAdapter(Activity context, List<RespondRecoverInfo> recordList) {
        records = recordList;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Besides counting the rows, this refreshes lastIndex, so after each data change the size
        // must be read here before rows are bound.
        if (null != records) {
            lastIndex = records.size() - 1;
            return records.size();
        } else {
            return 0;
        }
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
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentPlanViewHolder viewHolder;
        RespondRecoverInfo rtl = records.get(position);

        if (convertView != null) {
            viewHolder = (PaymentPlanViewHolder) convertView.getTag();
        } else {

            viewHolder = new PaymentPlanViewHolder();
            // The row is inflated without a parent, which is why the InflateParams lint warning is
            // suppressed.
            convertView = inflater.inflate(R.layout.item_payment_plan, null);
            viewHolder.interestIcon = (ImageView) convertView.findViewById(R.id.payment_plan_img_interest);
            viewHolder.planTime = (TextView) convertView.findViewById(R.id.payment_plan_txt_time);
            viewHolder.planMoney = (TextView) convertView.findViewById(R.id.payment_plan_txt_money);
            viewHolder.realTime = (TextView) convertView.findViewById(R.id.payment_real_txt_time);
            viewHolder.realStatus = (TextView) convertView.findViewById(R.id.payment_real_txt_status);
            convertView.setTag(viewHolder);
        }
        viewHolder.interestIcon.setTag(position);
        // Style 1 shows the interest icon on every row except the last, which gets the principal
        // icon. Style 2 shows a combined icon on every row. Any other style sets no background, so
        // a recycled row keeps the icon it had.
        if (records.get(position).getBorrow_style() == 1) {
            // the last installment repays the principal
            if (position == lastIndex) {
                viewHolder.interestIcon.setBackgroundResource(R.drawable.icon_project_principal);
            } else {
                viewHolder.interestIcon.setBackgroundResource(R.drawable.icon_project_interest);
            }
        } else if (records.get(position).getBorrow_style() == 2) {
            viewHolder.interestIcon.setBackgroundResource(R.drawable.icon_project_principal_interest);
        }
        viewHolder.realStatus.setText(rtl.getRecover_status_name());
        // The value "0" means there is no actual repayment time yet and is shown as "--". Any
        // other value is in seconds and gets "000" appended to make milliseconds, so "1500000000"
        // becomes 1500000000000.
        if (!"0".equals(rtl.getRecover_yestime())) {
            viewHolder.realTime.setText(TimeUtil.getY_Date(Long.valueOf(rtl.getRecover_yestime() + "000").longValue()));
        } else {
            viewHolder.realTime.setText("--");
        }
        // The planned date uses the same seconds-to-milliseconds step; a non-numeric addtime makes
        // Long.valueOf throw NumberFormatException.
        viewHolder.planTime.setText(TimeUtil.getY_Date(Long.valueOf(records.get(position).getAddtime() + "000").longValue()));
        viewHolder.planMoney.setText(CalculateUtils.decFormat(records.get(position).getRecover_account()));
        return convertView;
    }

    private static class PaymentPlanViewHolder {
        ImageView interestIcon;
        TextView planTime;
        TextView planMoney;
        TextView realStatus;
        TextView realTime;
    }
}
