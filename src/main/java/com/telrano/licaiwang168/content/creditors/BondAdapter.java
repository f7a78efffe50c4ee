/*
 * Binds a list of RespondBondInfo records to ListView rows, reusing row views through a ViewHolder
 * stored as each row's tag. getView fills the title, yield, term and remaining amount, then calls
 * applyStatusStyle. That method picks a status badge and, through setYieldColor and setTitleIcon,
 * the yield color and a trailing title icon. The list is held by reference, not copied, so the
 * owner changes it and then calls notifyDataSetChanged to redraw.
 */
package com.telrano.licaiwang168.content.creditors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondBondInfo;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.List;

public class BondAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Shared with the caller; getCount reads its current size on each call, and a null list gives
     * zero rows.
     */
    private List<RespondBondInfo> bonds;

    public BondAdapter(Context context, List<RespondBondInfo> bonds) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.bonds = bonds;
    }

    @Override
    public int getCount() {
        return bonds != null ? bonds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a record when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RespondBondInfo bond = bonds.get(position);

        // A recycled row already carries the ViewHolder set in the inflate branch, so findViewById
        // runs once per inflated row rather than on every bind.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the row itself; passing parent still
            // lets the row root's layout params apply.
            convertView = inflater.inflate(R.layout.item_bond, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_bond_item_title);
            holder.sign = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_sign);
            holder.annualYield = (TextView) convertView.findViewById(R.id.tv_investment_project_item_annual_yield);
            holder.percent = (TextView) convertView.findViewById(R.id.tv_investment_project_item_percent);
            holder.time = (TextView) convertView.findViewById(R.id.tv_investment_project_item_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_investment_project_item_money);
            holder.timeDay = (TextView) convertView.findViewById(R.id.tv_investment_project_item_time_day);
            convertView.setTag(holder);
        }
        holder.title.setText(bond.getName());
        holder.annualYield.setText(bond.getBorrow_apr());
        String month = CalculateUtils.strValueOf(bond.getMonth());
        String day = CalculateUtils.strValueOf(bond.getDay());
        // The term text takes one of three forms: month 0 shows only days (month 0, day 15 gives
        // the day form), day 0 shows only months, and otherwise both parts appear at the smaller
        // size 23 instead of 25.
        if (Double.valueOf(month) == 0) {
            holder.time.setText(StringHtml.getString("", "天", bond.getDay(), "#323232", 25));
        } else if (Double.valueOf(day) == 0) {
            holder.time.setText(StringHtml.getString("", "个月", bond.getMonth(), "#323232", 25));
        } else {
            holder.time.setText(StringHtml.getString(bond.getMonth(), "个月", bond.getDay(), "天", "#323232", 23));
        }
        holder.money.setText(bond.getBorrow_account_wait());

        // Styling runs on every bind because a recycled row keeps the badge, colors and title icon
        // set for its previous record.
        applyStatusStyle(holder, bond.getStatus_name(), bond.getZrbfb());

        return convertView;
    }

    /**
     * Five status names are handled. preset and loan get the active styling; over, repay_over and
     * repay get the finished styling. Each status has its own badge drawable, and any other status
     * changes nothing here.
     */
    private void applyStatusStyle(ViewHolder holder, String status, float zrbfb) {
        if (status.equals("preset")) {
            holder.sign.setVisibility(View.VISIBLE);
            holder.sign.setBackgroundResource(R.drawable.investment_project_preset);
            setYieldColor(holder, false);
            setTitleIcon(holder, false, zrbfb);
        } else if (status.equals("loan")) {
            holder.sign.setVisibility(View.VISIBLE);
            holder.sign.setBackgroundResource(R.drawable.investment_bidding);
            setYieldColor(holder, false);
            setTitleIcon(holder, false, zrbfb);
        } else if (status.equals("over")) {
            holder.sign.setVisibility(View.VISIBLE);
            holder.sign.setBackgroundResource(R.drawable.investment_project_over);
            setYieldColor(holder, true);
            setTitleIcon(holder, true, zrbfb);
        } else if (status.equals("repay_over")) {
            holder.sign.setVisibility(View.VISIBLE);
            holder.sign.setBackgroundResource(R.drawable.investment_project_assigned);
            setYieldColor(holder, true);
            setTitleIcon(holder, true, zrbfb);
        } else if (status.equals("repay")) {
            holder.sign.setVisibility(View.VISIBLE);
            holder.sign.setBackgroundResource(R.drawable.investment_project_repay);
            setYieldColor(holder, true);
            setTitleIcon(holder, true, zrbfb);
        }
    }

    /**
     * finished selects one color for both the annualYield and percent text views; otherwise both
     * get the other color, so the two views always match.
     */
    private void setYieldColor(ViewHolder holder, boolean finished) {
        if (finished) {
            holder.annualYield.setTextColor(Color.parseColor("#818181"));
            holder.percent.setTextColor(Color.parseColor("#818181"));
        } else {
            holder.annualYield.setTextColor(Color.parseColor("#ef3737"));
            holder.percent.setTextColor(Color.parseColor("#ef3737"));
        }
    }

    /**
     * zrbfb below 100 puts a right-side drawable on the title with 10px padding, using the white
     * variant when finished; 100 or more clears both, which recycled rows need. For example, zrbfb
     * 60 on a repay row shows the white variant.
     */
    private void setTitleIcon(ViewHolder holder, boolean finished, float zrbfb) {
        if (zrbfb < 100) {
            if (finished) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_fold_sign_white, 0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_fold_sign, 0);
            }
            holder.title.setCompoundDrawablePadding(10);
        } else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.title.setCompoundDrawablePadding(0);
        }
    }

    /**
     * Caches a row's child views; one is created per inflated row and kept as that row's tag.
     */
    private static class ViewHolder {

        private TextView title, annualYield, percent, time, money, timeDay;
        private ImageView sign;

    }
}
