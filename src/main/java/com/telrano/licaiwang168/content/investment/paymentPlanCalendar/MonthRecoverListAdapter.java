/*
 * Binds monthly repayment records, received or still pending, into expandable list rows. getView
 * inflates a row once and caches its child views in a MonthRecoverViewHolder stored as the row's
 * tag. On every call it rewrites each field from the item at that position, because recycled rows
 * still hold the previous item's state. Whether a row is expanded comes from the item's isOpen
 * flag. Tapping the top area only forwards the position to the ItemClickListener given to
 * setListener.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverListItem;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.ArrayList;

/**
 * 应还回款
 */
public class MonthRecoverListAdapter extends BaseAdapter {
    /**
     * The reference is stored, not copied, so edits to the caller's list show once the adapter is
     * told its data changed.
     */
    private ArrayList<RespondMonthRecoverListItem> items;
    /**
     * May be null; taps are ignored until one is set.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MonthRecoverListAdapter(ArrayList<RespondMonthRecoverListItem> items) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MonthRecoverViewHolder holder;
        // A null convertView means there is no row to recycle. The layout is inflated without
        // attaching, since the list attaches it, and its views are looked up once.
        if (convertView == null) {
            holder = new MonthRecoverViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_payment_plan_calendar_payment_plan_month_recover, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_time);
            holder.repaymentStatusView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_repayment_status);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_rl_top);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_title);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_money);
            holder.repaidIcon = (ImageView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_iv_already_repayment);
            holder.isOpenCheckBox = (CheckBox) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_checkbox_is_open);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_rl_bottom);
            holder.principalView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_principal);
            holder.interestView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_interest);
            holder.forecastTimeView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_forecast_time);
            holder.recoverYesTimeView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_recover_yestime);
            holder.termView = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_the_term);

            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the stored lookups instead of calling findViewById again.
            holder = (MonthRecoverViewHolder) convertView.getTag();
        }

        // Both branches set padding because a recycled row keeps its last padding. Row 0 gets
        // (20,20,20,0) pixels and row 1 gets (20,0,20,0), so only the first row has a top inset.
        if (position == 0) {
            convertView.setPadding(20, 20, 20, 0);
        } else {
            convertView.setPadding(20, 0, 20, 0);
        }

        final RespondMonthRecoverListItem item = items.get(position);
        // The checkbox and the bottom detail area both follow item.isOpen(). This adapter never
        // changes that flag, so expanding a row means updating the item and rebinding.
        holder.isOpenCheckBox.setChecked(item.isOpen());
        if (item.isOpen()) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // The long literal keeps the ×1000 scaling in long arithmetic, so large values cannot wrap
        // as they would in int.
        holder.timeView.setText(TimeUtil.getY_Date(item.getAddtime() * 1000L));
        bindRepayStatus(holder.repaymentStatusView, item.getRepay_days());
        // A new listener is made on each bind and captures this call's position, so a recycled row
        // reports its current index. The first argument is always 0.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(0, position);
                }
            }
        });
        holder.titleView.setText(item.getName());

        String moneyText;
        // recover_status drives both the repaid icon and the amount label. True shows the icon
        // with the received label; false hides it and uses the pending label.
        if (item.getRecover_status()) {
            holder.repaidIcon.setVisibility(View.VISIBLE);
            moneyText = "已收回款（元）：";
        } else {
            holder.repaidIcon.setVisibility(View.GONE);
            moneyText = "待收回款（元）：";
        }
        holder.moneyView.setText(moneyText + item.getRecover_account());

        holder.principalView.setText(item.getRecover_capital());
        holder.interestView.setText(item.getRecover_interest());

        // A zero timestamp hides the forecast date. The header time above formats the same field
        // with no such check.
        if (item.getAddtime() != 0) {
            holder.forecastTimeView.setVisibility(View.VISIBLE);
            holder.forecastTimeView.setText(TimeUtil.getY_Date(item.getAddtime() * 1000L));
        } else {
            holder.forecastTimeView.setVisibility(View.GONE);
        }

        // This view is never hidden here: a zero actual-repayment time shows the not-yet-repaid
        // text instead of a date.
        if (item.getRecover_yestime() != 0) {
            holder.recoverYesTimeView.setText(TimeUtil.getY_Date(item.getRecover_yestime() * 1000L));
        } else {
            holder.recoverYesTimeView.setText("暂未还款");
        }

        // For example, recover_period 3 and borrow_period 12 give 第3/12期回款.
        holder.termView.setText("第" + item.getRecover_period() + "/" + item.getBorrow_period() + "期回款");

        return convertView;
    }

    /**
     * 根据返回的int值设置还款状态
     *
     * @param status 范围：0 无 1 逾期 2 提前回款  3 提前结清  4 提前回本
     */
    private void bindRepayStatus(TextView statusView, int status) {
        // Codes 0 to 4 each set visibility, and 0 hides the view. Any other code returns without
        // touching the view, which keeps what the row showed last.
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
     * One instance lives in the tag of each inflated row, so each bind can skip findViewById.
     */
    static class MonthRecoverViewHolder {
        TextView timeView;
        RelativeLayout topLayout;
        TextView titleView;
        TextView moneyView;
        ImageView repaidIcon;  //是否已收回款
        CheckBox isOpenCheckBox;
        RelativeLayout bottomLayout;
        TextView principalView;
        TextView interestView;
        TextView forecastTimeView;
        TextView termView;
        TextView repaymentStatusView;   //还款状态
        TextView recoverYesTimeView;   //实际还款时间
    }
}
