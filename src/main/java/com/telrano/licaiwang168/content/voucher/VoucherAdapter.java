/*
 * Binds voucher entries to list rows, reusing rows through a ViewHolder kept in each view's tag.
 * When the adapter is built with a nonzero invest amount, any row whose voucher needs a higher
 * tender amount is disabled, and its entry's status is rewritten to -1. That both greys the row
 * here and makes VoucherFragment's click handler ignore it. The status value then picks the row's
 * backgrounds, colours, label and app-use icon, and the amount is rendered with a separately
 * styled yen sign.
 */
package com.telrano.licaiwang168.content.voucher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondVoucher;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.List;

/**
 * 文件描述：现金券列表适配器
 */
public class VoucherAdapter extends BaseAdapter {
    /**
     * Zero means there is no amount to check against, so every row keeps its server status; the
     * two-argument constructor leaves it at zero.
     */
    private double investMoney = 0;
    private Context context;
    private List<RespondVoucher.ListEntity> vouchers;
    private LayoutInflater inflater;
    @Override
    public Object getItem(int position) {
        return getVoucher(position);
    }

    public VoucherAdapter(Context context, List<RespondVoucher.ListEntity> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
        this.inflater = LayoutInflater.from(context);
        this.investMoney = 0;
    }
	
	public VoucherAdapter(Context context, List<RespondVoucher.ListEntity> vouchers, double investMoney) {
        this.context = context;
        this.vouchers = vouchers;
        this.inflater = LayoutInflater.from(context);
        this.investMoney = investMoney;
    }

    @Override
    public int getCount() {
        return vouchers != null ? vouchers.size() : 0;
    }

    /**
     * Reads the backing list with no null check, unlike getCount, so it needs a non-null list and
     * a position below its size.
     */
    public RespondVoucher.ListEntity getVoucher(int position){
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; VoucherFragment looks entries up by position through getVoucher
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RespondVoucher.ListEntity item = vouchers.get(position);
        ViewHolder holder;
        // A recycled row already carries the holder set in the else branch, so the findViewById
        // lookups run once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_voucher, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.voucher_item_txt_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.voucher_item_txt_time);
            holder.offText = (TextView) convertView.findViewById(R.id.voucher_item_txt_off);
            holder.cashText = (TextView) convertView.findViewById(R.id.voucher_item_txt_cash);
            holder.conditionText = (TextView) convertView.findViewById(R.id.voucher_item_txt_condition);
            holder.statusText = (TextView) convertView.findViewById(R.id.voucher_item_txt_status);
            holder.itemView=convertView.findViewById(R.id.voucher_item);
            holder.rightView = convertView.findViewById(R.id.voucher_item_ll_right);
            holder.promptIcon = (ImageView) convertView.findViewById(R.id.voucher_item_iv_app_prompt);
            convertView.setTag(holder);
        }

        // Example: investMoney 500 with tender_money 1000 disables the row and sets status -1,
        // while tender_money 300 enables it. The status change is written to the shared entity, so
        // it stays -1 for later bindings and for clicks.
        if(investMoney != 0){
            if(investMoney >= Double.valueOf(item.getTender_money())){
                holder.itemView.setEnabled(true);
            }else {
                item.setStatus(-1);
                holder.itemView.setEnabled(false);
            }
        }

        // Visibility is set in both branches because a recycled row may still carry the state of
        // the entry it showed before.
        if (TextUtils.isEmpty(item.getLimit_name())) {
            holder.conditionText.setVisibility(View.GONE);
        } else {
            holder.conditionText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.getEvent_name())) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.getNote())) {
            holder.offText.setVisibility(View.GONE);
        } else {
            holder.offText.setVisibility(View.VISIBLE);
        }

        if(item.isApp_use()){
            holder.promptIcon.setVisibility(View.VISIBLE);
        }else{
            holder.promptIcon.setVisibility(View.GONE);
        }

        String status;
        String topColor;
        // Status -1, whether set above or by the server, greys the row; 0 is the only usable
        // state; 1 and 3 show as used; every other value falls through to expired.
        if (item.getStatus() == -1) {
            // 不可用现金券
            status = "立即使用";
            holder.itemView.setBackgroundResource(R.drawable.voucher_item_left_dis);
            holder.rightView.setBackgroundResource(R.drawable.voucher_item_right_dis);
            topColor = "#999999";
            holder.cashText.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            holder.promptIcon.setImageResource(R.drawable.icon_app_use_gray);
        } else if (item.getStatus() == 0) {
            // 可用现金券
            status = "立即使用";
            holder.itemView.setBackgroundResource(R.drawable.bg_voucher_selector);
            holder.rightView.setBackgroundResource(R.drawable.voucher_item_right_nor);
            topColor = "#2692fd";
            holder.cashText.setTextColor(context.getResources().getColor(R.color.txt_blue));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.common_color_333333));
            holder.promptIcon.setImageResource(R.drawable.icon_app_use_blue);
        } else if (item.getStatus() == 1
                || item.getStatus() == 3) {
            // 已使用现金券
            status = "已使用";
            holder.itemView.setBackgroundResource(R.drawable.voucher_item_left_dis);
            holder.rightView.setBackgroundResource(R.drawable.voucher_item_right_dis);
            topColor = "#999999";
            holder.cashText.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            holder.promptIcon.setImageResource(R.drawable.icon_app_use_gray);
        }else{
            // 已过期现金券
            status = "已过期";
            holder.itemView.setBackgroundResource(R.drawable.voucher_item_left_dis);
            holder.rightView.setBackgroundResource(R.drawable.voucher_item_right_dis);
            topColor = "#999999";
            holder.cashText.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            holder.promptIcon.setImageResource(R.drawable.icon_app_use_gray);
        }

        holder.statusText.setText(status);

        // ￥和金额显示为不同大小
        CharSequence cash = StringHtml.getString("\u00A5","", item.getMoney(), topColor, 30);
        holder.cashText.setText(cash);
        holder.conditionText.setText(item.getLimit_name());
        holder.nameText.setText(item.getEvent_name());
        holder.offText.setText(item.getNote());
        // validity_period is a format string filled with the start time and then the end time.
        holder.timeText.setText(context.getString(R.string.validity_period, item.getStarttime(), item.getEndtime()));

        return convertView;
    }

    /**
     * Caches the row's child views so that getView skips findViewById on recycled rows.
     */
    private static class ViewHolder {
        TextView cashText;
        TextView conditionText;
        TextView statusText;
        TextView nameText;
        TextView offText;
        TextView timeText;
        View itemView;
        View rightView;
        ImageView promptIcon;
    }

}
