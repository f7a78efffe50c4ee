/*
 * Binds investment project records to ListView rows, reusing each row's child views through a
 * holder kept as the view's tag. Each bind sets the name, annual rate, extra-rate badge, period
 * and amount, then shows or hides the first-investment, reward, red packet and voucher icons from
 * the record's flags. The status name then picks the status badge image, and through
 * applyStatusStyle the grey style for finished bidding or the red style for open bidding. Row taps
 * go to an optional ItemClickListener with the tapped view's id and the row position.
 */
package com.telrano.licaiwang168.content.investmentproject.InvestmentMortgageStockProject;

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
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.ArrayList;

public class InvestmentMortgageStockProjectAdapter extends BaseAdapter {

    /**
     * Holds a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ItemViewHolder {
        RelativeLayout container;           // 整个Item
        TextView titleView;                   // 标题
        ImageView tiroSign;                   // 投资项目状态展示（加息、首投）与 普通投资项目状态（投标中、已满标、已还清、还款中）
        ImageView redSign;                    // 红包标志
        ImageView bonusSign;
        ImageView cashCouponsSign;
        TextView annualYield;                 // 年化收益
        TextView percent;                     // 百分号
        TextView addAnnualYield;              // 加息年化收益
        TextView timeText;                    // 借款期限
        TextView moneyText;                   // 借款金额
    }

    /**
     * Held by reference, not copied; the fragment fills this same list in place and calls
     * notifyDataSetChanged, so no new adapter is needed.
     */
    private ArrayList<RespondInvestmentProjectDataItem> items = null;
    private ItemClickListener itemClickListener = null;

    public InvestmentMortgageStockProjectAdapter(ArrayList<RespondInvestmentProjectDataItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // The fragment always passes a non-null list; a null one would make this throw.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a slot, not a project, and changes when the list
        // is re-sorted or cleared.
        return position;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Rows are inflated with attachToRoot false because the ListView attaches them itself.
        if (null == convertView) {
            holder = new ItemViewHolder();

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.item_investment_mortgage_stock_project, parent, false);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.investment_project_item_rl);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_investment_project_item_title);
            holder.tiroSign = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_tiro_sign);
            holder.redSign = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_red_sign);
            holder.bonusSign = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_bonus_sign);
            holder.cashCouponsSign = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_cash_coupons_sign);

            holder.annualYield = (TextView) convertView.findViewById(R.id.tv_investment_project_item_annual_yield);
            holder.percent = (TextView) convertView.findViewById(R.id.tv_investment_project_item_percent);
            holder.addAnnualYield = (TextView) convertView.findViewById(R.id.tv_investment_project_item_add_annual_yield);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_time);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_money);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        RespondInvestmentProjectDataItem item = items.get(position);
        holder.titleView.setText(item.getName());
        holder.annualYield.setText(item.getBorrow_apr());

        // Only the exact string "0.00" hides the badge; "0" or "0.0" would show "+0%" or "+0.0%".
        // The text is set in both branches so a recycled row never keeps an old value.
        if (item.getExtend_rate().equals("0.00")) {
            holder.addAnnualYield.setVisibility(View.GONE);
            holder.addAnnualYield.setText("+" + item.getExtend_rate() + "%");
        } else {
            holder.addAnnualYield.setVisibility(View.VISIBLE);
            holder.addAnnualYield.setText("+" + item.getExtend_rate() + "%");
        }

        //项目期限
        holder.timeText.setText(StringHtml.getString("", item.getBorrow_type(), item.getBorrow_period(), "#323232", 25));

        //借款金额
        holder.moneyText.setText(StringHtml.getString("", "万", item.getAccount(), "#323232", 25));


        //item需要显示首投标志
        if (items.get(position).getBiaozhong() == 2) {
            // Biaozhong 2 shows the badge; INVISIBLE keeps its space in the layout. bindStatus
            // below may override both the visibility and the image.
            holder.tiroSign.setVisibility(View.VISIBLE);

        } else {
            holder.tiroSign.setVisibility(View.INVISIBLE);
        }

        //需要显示奖励的item的奖励
        if (items.get(position).getReward()) {
            // Every icon's visibility is set in both branches because a recycled row may still
            // show the previous record's icons.
            holder.bonusSign.setVisibility(View.VISIBLE);
        } else {
            holder.bonusSign.setVisibility(View.GONE);
        }

        //购买有红包
        if (items.get(position).getRedbag_status()) {
            holder.redSign.setVisibility(View.VISIBLE);

        } else {
            holder.redSign.setVisibility(View.GONE);
        }

        //购买有代金券
        if (items.get(position).getVoucher_status()) {
            holder.cashCouponsSign.setVisibility(View.VISIBLE);
        } else {
            holder.cashCouponsSign.setVisibility(View.GONE);
        }

        // A new listener is made on each bind so it captures this position, not the one the
        // recycled row was first built for.
        holder.container.setBackgroundResource(R.drawable.listview_investment_project_selector);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // v is always the container, so the id passed is investment_project_item_rl.
                    itemClickListener.onItemClick(v.getId(), position);
                }
            }
        });

        // Status runs last so its badge wins over the biaozhong badge set above.
        String str = items.get(position).getStatus_name();
        bindStatus(holder, str);

        return convertView;
    }

    /**
     * 绑定状态
     */
    private void bindStatus(ItemViewHolder holder, String status) {
        // The five known names each set the badge image and a style; any other name changes
        // nothing here, so the row keeps the badge set above and whatever icon and color styles
        // its view last had.
        if (status.equals("preset")) {     //即将开始
            holder.tiroSign.setVisibility(View.VISIBLE);
            holder.tiroSign.setBackgroundResource(R.drawable.investment_project_preset);
            applyStatusStyle(holder, false);
        } else if (status.equals("loan")) {     //投资中
            holder.tiroSign.setVisibility(View.VISIBLE);
            holder.tiroSign.setBackgroundResource(R.drawable.investment_bidding);
            applyStatusStyle(holder, false);
        } else if (status.equals("over")) {     //投资满标
            holder.tiroSign.setVisibility(View.VISIBLE);
            holder.tiroSign.setBackgroundResource(R.drawable.investment_project_over);
            applyStatusStyle(holder, true);
        } else if (status.equals("repay_over")) {     //已还清
            holder.tiroSign.setVisibility(View.VISIBLE);
            holder.tiroSign.setBackgroundResource(R.drawable.investment_project_repay_over);
            applyStatusStyle(holder, true);
        } else if (status.equals("repay")) {     //还款中
            holder.tiroSign.setVisibility(View.VISIBLE);
            holder.tiroSign.setBackgroundResource(R.drawable.investment_project_repay);
            applyStatusStyle(holder, true);
        }
    }

    /**
     * 根据开关设置样式
     *
     * @param holder 视图
     * @param switch_bubble true 已结束投标（满标、还款中、已还清），false 未结束投标
     */
    private void applyStatusStyle(ItemViewHolder holder, boolean switch_bubble) {
        // True gives grey #818181 rate text and white icons, false gives red #ef3737 text and
        // normal icons; for example "repay" passes true and "loan" passes false.
        if (switch_bubble) {
            holder.redSign.setBackgroundResource(R.drawable.icon_red_sign_white);
            holder.bonusSign.setBackgroundResource(R.drawable.icon_bonus_sign_white);
            holder.cashCouponsSign.setBackgroundResource(R.drawable.icon_cash_coupons_sign_white);

            holder.annualYield.setTextColor(Color.parseColor("#818181"));
            holder.percent.setTextColor(Color.parseColor("#818181"));
            holder.addAnnualYield.setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg_white);
        } else {
            holder.redSign.setBackgroundResource(R.drawable.icon_red_sign);
            holder.bonusSign.setBackgroundResource(R.drawable.icon_bonus_sign);
            holder.cashCouponsSign.setBackgroundResource(R.drawable.icon_cash_coupons_sign);

            holder.annualYield.setTextColor(Color.parseColor("#ef3737"));
            holder.percent.setTextColor(Color.parseColor("#ef3737"));
            holder.addAnnualYield.setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg);
        }
    }
}
