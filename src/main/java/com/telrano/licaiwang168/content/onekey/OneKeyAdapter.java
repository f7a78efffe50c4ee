/*
 * Binds each SetList.SetLists row of a list it shares with its owner into a recycled
 * item_onekey_investment view, filling title, rate, period and amount, and choosing the status
 * button's look from the remaining amount. A view is inflated only when no recycled one is given,
 * and its children are cached in a ViewHolder kept as the view's tag, so recycled rows skip
 * findViewById. Clicks on the row layout and on the status text both go, with the clicked view's
 * id and the row position, to the one ItemClickListener set through setItemActionListener; with
 * none set, clicks do nothing.
 */
package com.telrano.licaiwang168.content.onekey;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.SetList;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.ArrayList;

/**
 * 一键投资 标的列表数据适配器
 *
 */
public class OneKeyAdapter extends BaseAdapter {

    // 投资列表 item 数据
    private ArrayList<SetList.SetLists> items = null;
    /**
     * Single receiver for row and status clicks; it is null until setItemActionListener is called
     * and is read at click time, so a listener set after binding still gets events.
     */
    private ItemClickListener itemListener = null;

    /**
     * Keeps the caller's list reference rather than copying it, so the owner can change the list
     * in place and call notifyDataSetChanged; a null list makes getCount throw.
     */
    public OneKeyAdapter(ArrayList<SetList.SetLists> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }


    /**
     * 点击事件监控器
     */
    public void setItemActionListener(ItemClickListener itemClickListener) {
        this.itemListener = itemClickListener;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // 1. resolves layout
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // Passing parent with attachToRoot false gives the row layout params suited to the
            // list without adding it to the list here.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onekey_investment, parent, false);

            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.investment_project_item_rl);
            holder.titleText = (TextView) view.findViewById(R.id.tv_investment_project_item_title);
            holder.tiroSignIcon = (ImageView) view.findViewById(R.id.iv_investment_project_item_tiro_sign);
            holder.redSignIcon = (ImageView) view.findViewById(R.id.iv_investment_project_item_red_sign);
            holder.bonusSignIcon = (ImageView) view.findViewById(R.id.iv_investment_project_item_bonus_sign);
            holder.cashCouponsSignIcon = (ImageView) view.findViewById(R.id.iv_investment_project_item_cash_coupons_sign);
            holder.annualYieldText = (TextView) view.findViewById(R.id.tv_investment_project_item_annual_yield);
            holder.percentText = (TextView) view.findViewById(R.id.tv_investment_project_item_percent);
            holder.addAnnualYieldText = (TextView) view.findViewById(R.id.tv_investment_project_item_add_annual_yield);
            holder.statusText = (TextView) view.findViewById(R.id.tv_investment_project_item_status);
            holder.timeText = (TextView) view.findViewById(R.id.tv_investment_project_item_time);
            holder.moneyText = (TextView) view.findViewById(R.id.tv_investment_project_item_money);

            view.setTag(holder);
        } else {
            // A recycled view already carries the ViewHolder set as its tag when it was first
            // inflated above.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // 2. assign proper value.
        SetList.SetLists rowItem = items.get(position);

        holder.titleText.setText(rowItem.getSet_name());
        holder.annualYieldText.setText(String.valueOf(rowItem.getSet_apr()));
        // Period and amount are turned into strings and passed to StringHtml.getString with a unit
        // suffix (个月, 万), a colour and a size.
        holder.timeText.setText(StringHtml.getString("", "个月", String.valueOf(rowItem.getSet_period()), "#323232", 25));
        holder.moneyText.setText(StringHtml.getString("", "万", String.valueOf(rowItem.getSet_account()), "#323232", 25));

        // Listeners are set again on every bind because a recycled view still holds the one from
        // its previous row; the captured final position ties each click to the row now shown.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v.getId(), position);
                }
            }
        });
        /**
         * 插入正在借款标识，如果待还金额为0就视为已满标，用setEnabled方法把按钮设为不可按
         */
        if (rowItem.getSet_account_wait() > 0) {
            holder.statusText.setEnabled(true);
            holder.statusText.setBackgroundResource(R.drawable.btn_investment_project_item_status_loan_selector);
            holder.statusText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // A disabled view does not run its click listener, so a full item cannot start an
            // investment from the status text; the row layout stays clickable.
            holder.statusText.setEnabled(false);
            holder.statusText.setBackgroundResource(R.drawable.investment_project_item_status_over_nor);
            holder.statusText.setTextColor(Color.parseColor("#ffffff"));
        }
        //插入正在借款标识
        holder.statusText.setText(rowItem.getStatus_name());

        // Both listeners send v.getId(), which lets the receiver tell a row tap
        // (investment_project_item_rl) from a status tap (tv_investment_project_item_status).
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v.getId(), position);
                }
            }
        });


        // 3. return converted view finally.
        return view;
    }

    /**
     * Holds the child views of one inflated row so they are looked up once per view, not once per
     * bind.
     */
    private static class ViewHolder {
        RelativeLayout itemLayout;
        TextView titleText;
        ImageView tiroSignIcon;
        ImageView redSignIcon;
        ImageView bonusSignIcon;
        ImageView cashCouponsSignIcon;
        TextView annualYieldText;
        TextView percentText;
        TextView addAnnualYieldText;
        TextView statusText;
        TextView timeText;
        TextView moneyText;
    }

}
