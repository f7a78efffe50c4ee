/*
 * Displays a project's repayment plan, one row per repayment item. Each row shows an icon marking
 * the payment as principal or interest, the amount formatted through the money_sign string, the
 * repayment time, and the status as supplied. Rows are recycled through a Holder kept in the view
 * tag. The item list is used directly, so it has to be non-null once the adapter is asked for its
 * count.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem;

import java.util.ArrayList;

public class InvestmentProjectInformationDetailRepaymentPlanListViewAdapter
        extends BaseAdapter {
    private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> mItems;

    public InvestmentProjectInformationDetailRepaymentPlanListViewAdapter(
            ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // Inflating against the parent with attachToRoot false gives the row the list's layout
            // parameters without adding it; the list view adds the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_investment_project_information_detail_repayment_plan_listview, parent,
                    false);

            holder.mRepaymentAmountType = (ImageView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_repayment_plan_repayment_amount_type);
            holder.mRepaymentAmount = (TextView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_repayment_plan_repayment_amount);
            holder.mRepaymentDate = (TextView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_repayment_plan_repayment_date);
            holder.mRepaymentStatus = (TextView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_repayment_plan_repayment_status);
            convertView.setTag(holder);
        } else {
            // On a reused row, the Holder saved at inflation supplies the child views without new
            // lookups.
            holder = (Holder) convertView.getTag();
        }

        Context context = parent.getContext();
        RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem item = mItems
                .get(position);

        // A true repay_capital gives the principal icon and false gives the interest icon. Both
        // branches set the background, so a recycled row never keeps the previous item's type.
        if (item.getRepay_capital()) {
            holder.mRepaymentAmountType
                    .setBackgroundResource(R.drawable.icon_project_principal);
        } else {
            holder.mRepaymentAmountType
                    .setBackgroundResource(R.drawable.icon_project_interest);
        }

        // The money_sign resource serves as a format string, with the repay account filling its
        // placeholder.
        holder.mRepaymentAmount.setText(context.getResources().getString(
                R.string.money_sign, item.getRepay_account()));
        holder.mRepaymentDate.setText(item.getRepay_time());
        holder.mRepaymentStatus.setText(item.getRepay_status());

        return convertView;
    }

    static class Holder {
        ImageView mRepaymentAmountType;
        TextView mRepaymentAmount;
        TextView mRepaymentDate;
        TextView mRepaymentStatus;
    }

}
