/*
 * Binds monthly records that are still awaiting repayment into expandable list rows. getView
 * inflates a row once, caches its child views in a MonthRecoverWaitViewHolder tag, and on every
 * call rewrites every field from the item at that position so recycled rows show no stale data.
 * The detail area opens or closes with each item's isOpen flag. Taps on the top area are passed to
 * the ItemClickListener set with setListener, if one is set.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverWaitListItem;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.ArrayList;

/**
 * 待收回款
 */
public class MonthRecoverWaitListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference; getCount and getView read it directly.
     */
    private ArrayList<RespondMonthRecoverWaitListItem> items;
    /**
     * Null until setListener is called; clicks are dropped while it is null.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MonthRecoverWaitListAdapter(ArrayList<RespondMonthRecoverWaitListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MonthRecoverWaitViewHolder holder;
        // With no recycled row, the pending-specific layout is inflated unattached and its views
        // are found once. The actual-repayment date is not looked up because this list has none.
        if (convertView == null) {
            holder = new MonthRecoverWaitViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_payment_plan_calendar_payment_plan_month_recover_wait, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_time);
            holder.repaymentStatusView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_repayment_status);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_rl_top);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_title);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_money);
            holder.isOpenCheckBox = (CheckBox) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_checkbox_is_open);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_rl_bottom);
            holder.principalView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_principal);
            holder.interestView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_interest);
            holder.forecastTimeView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_forecast_time);

            holder.termView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_the_term);

            convertView.setTag(holder);
        } else {
            holder = (MonthRecoverWaitViewHolder) convertView.getTag();
        }

        // Padding must be reset both ways because recycled rows keep old padding. Only position 0
        // gets a 20-pixel top inset.
        if (position == 0) {
            convertView.setPadding(20, 20, 20, 0);
        } else {
            convertView.setPadding(20, 0, 20, 0);
        }

        final RespondMonthRecoverWaitListItem item = items.get(position);
        // Expansion is read from item.isOpen() on each bind; nothing in this adapter flips it.
        holder.isOpenCheckBox.setChecked(item.isOpen());
        if (item.isOpen()) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // The long literal makes the ×1000 product a long, so it cannot overflow int range.
        holder.timeView.setText(TimeUtil.getY_Date(item.getAddtime() * 1000L));
        bindRepayStatus(holder.repaymentStatusView, item.getRepay_days());
        // The listener captures this bind's final position and always passes 0 as the first
        // argument.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(0, position);
                }
            }
        });
        holder.titleView.setText(item.getName());

        // The label is fixed because every row in this list is pending; there is no repaid icon or
        // status check.
        String moneyText = "待收回款（元）：";
        holder.moneyView.setText(moneyText + item.getRecover_account());

        holder.principalView.setText(item.getRecover_capital());
        holder.interestView.setText(item.getRecover_interest());

        // With a zero timestamp the forecast date is hidden rather than formatted.
        if (item.getAddtime() != 0) {
            holder.forecastTimeView.setVisibility(View.VISIBLE);
            holder.forecastTimeView.setText(TimeUtil.getY_Date(item.getAddtime() * 1000L));
        } else {
            holder.forecastTimeView.setVisibility(View.GONE);
        }


        // For example, period 2 of 6 renders 第2/6期回款.
        holder.termView.setText("第" + item.getRecover_period() + "/" + item.getBorrow_period() + "期回款");

        return convertView;
    }

    /**
     * 根据返回的int值设置还款状态
     *
     * @param status 范围：0 无 1 逾期 2 提前
     */
    private void bindRepayStatus(TextView statusView, int status) {
        // Only codes 0 to 2 are handled here, and 0 hides the view. Codes 3 and 4, or any other
        // value, fall to default and leave the view's text and visibility as the row last had
        // them.
        switch (status) {
            //0什么都不显示
            case 0:
                statusView.setVisibility(View.GONE);
                break;
            case 1:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("逾期");
                break;
            case 2:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("提前");
                break;
            default:
                break;
        }
    }

    /**
     * Each inflated row carries one instance as its tag.
     */
    static class MonthRecoverWaitViewHolder {
        TextView timeView;
        RelativeLayout topLayout;
        TextView titleView;
        TextView moneyView;
        CheckBox isOpenCheckBox;
        RelativeLayout bottomLayout;
        TextView principalView;
        TextView interestView;
        TextView forecastTimeView;      //预测还款时间
        TextView termView;
        TextView repaymentStatusView;   //还款状态
    }
}
