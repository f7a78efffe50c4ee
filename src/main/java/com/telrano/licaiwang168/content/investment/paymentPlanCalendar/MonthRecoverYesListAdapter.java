/*
 * Binds monthly records that have already been repaid into expandable list rows. getView inflates
 * a row once and keeps its child views in a MonthRecoverYesViewHolder tag. On every call it
 * rewrites all fields from the item at that position so recycled rows do not show the previous
 * item. The header date here is the actual repayment time, not the add time. Detail visibility
 * follows each item's isOpen flag, and top-area taps go to the optional ItemClickListener.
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
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverYesListItem;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.ArrayList;

/**
 * 已收回款
 */
public class MonthRecoverYesListAdapter extends BaseAdapter {
    /**
     * Stored by reference, so later changes to the caller's list are what getCount and getView
     * see.
     */
    private ArrayList<RespondMonthRecoverYesListItem> items;
    /**
     * Remains null until setListener; a null listener makes taps do nothing.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MonthRecoverYesListAdapter(ArrayList<RespondMonthRecoverYesListItem> items) {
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
        // The position serves as the id, so an id changes when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MonthRecoverYesViewHolder holder;
        // No recycled row: inflate the received-repayment layout without attaching it and cache
        // every child view once.
        if (convertView == null) {
            holder = new MonthRecoverYesViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_payment_plan_calendar_payment_plan_month_recover_yes, parent, false);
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
            holder.recoverYesTimeView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_recover_yestime);
            holder.termView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_the_term);

            convertView.setTag(holder);
        } else {
            holder = (MonthRecoverYesViewHolder) convertView.getTag();
        }

        // Recycled rows keep their last padding, so both cases are set. Only row 0 gets the extra
        // 20-pixel top inset.
        if (position == 0) {
            convertView.setPadding(20, 20, 20, 0);
        } else {
            convertView.setPadding(20, 0, 20, 0);
        }

        final RespondMonthRecoverYesListItem item = items.get(position);
        // Both the checkbox and the bottom section mirror item.isOpen(); the adapter itself never
        // changes that flag.
        holder.isOpenCheckBox.setChecked(item.isOpen());
        if (item.isOpen()) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // The header uses the actual repayment time, unlike the other two adapters, which show the
        // add time. The long literal keeps the ×1000 scaling from overflowing int.
        holder.timeView.setText(TimeUtil.getY_Date(item.getRecover_yestime() * 1000L));
        bindRepayStatus(holder.repaymentStatusView, item.getRepay_days());
        // A new listener per bind captures the current position, so reused rows report the right
        // index. The first argument is always 0.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(0, position);
                }
            }
        });
        holder.titleView.setText(item.getName());

        // Every row in this list is received, so the label is fixed and no status field is
        // checked.
        String moneyText = "已收回款（元）：";
        holder.moneyView.setText(moneyText + item.getRecover_account());

        holder.principalView.setText(item.getRecover_capital());
        holder.interestView.setText(item.getRecover_interest());

        // A zero add time hides the forecast date.
        if (item.getAddtime() != 0) {
            holder.forecastTimeView.setVisibility(View.VISIBLE);
            holder.forecastTimeView.setText(TimeUtil.getY_Date(item.getAddtime() * 1000L));
        } else {
            holder.forecastTimeView.setVisibility(View.GONE);
        }

        // Unlike the combined list, a zero actual time hides this view instead of showing
        // placeholder text. The view must be made visible again because a recycled row may have
        // been hidden.
        if (item.getRecover_yestime() != 0) {
            holder.recoverYesTimeView.setVisibility(View.VISIBLE);
            holder.recoverYesTimeView.setText(TimeUtil.getY_Date(item.getRecover_yestime() * 1000L));
        } else {
            holder.recoverYesTimeView.setVisibility(View.GONE);
        }

        // For example, recover_period 4 and borrow_period 12 produce 第4/12期回款.
        holder.termView.setText("第" + item.getRecover_period() + "/" + item.getBorrow_period() + "期回款");

        return convertView;
    }

    /**
     * 根据返回的int值设置还款状态
     *
     * @param status 范围：0 无 1 逾期 2 提前回款  3 提前结清  4 提前回本
     */
    private void bindRepayStatus(TextView statusView, int status) {
        // Codes 0 to 4 each set the view, and 0 hides it. Other values return without changes, so
        // the row keeps its previous status display.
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
                statusView.setText("提前回款");
                break;
            case 3:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("提前结清");
                break;
            case 4:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("提前回本");
                break;
            default:
                break;
        }
    }

    /**
     * Held as each row's tag so binding skips repeated view lookups.
     */
    static class MonthRecoverYesViewHolder {
        TextView timeView;
        RelativeLayout topLayout;
        TextView titleView;
        TextView moneyView;
        CheckBox isOpenCheckBox;
        RelativeLayout bottomLayout;
        TextView principalView;
        TextView interestView;
        TextView forecastTimeView;
        TextView termView;
        TextView repaymentStatusView;   //还款状态
        TextView recoverYesTimeView;   //已收回款时间
    }
}
