/*
 * Binds a project's repayment schedule into rows showing a type icon, an amount, a date and status
 * text. The type given to the constructor fixes how the icon is chosen for the whole list. getView
 * reuses rows through a RepaymentPlanViewHolder stored as the view tag.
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

public class RepaymentPlanAdapter extends BaseAdapter {

	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> items;
	/**
	 * 1 picks a principal or interest icon per item, and 2 uses the combined icon for every row.
	 * -1 is only the field default, and the constructor always overwrites it.
	 */
	private int type = -1;

	static class RepaymentPlanViewHolder {
		ImageView typeIcon;
		TextView amount;
		TextView date;
		TextView status;
	}

	public RepaymentPlanAdapter(
			ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> items, int type) {
		this.items = items;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and getView is never asked for
		// one.
		return (null != items ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepaymentPlanViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new RepaymentPlanViewHolder();
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(
							R.layout.item_investment_project_information_detail_repayment_plan_listview,
							parent, false);
			viewHolder.typeIcon = (ImageView) convertView
					.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_amount_type);
			viewHolder.amount = ((TextView) convertView
					.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_amount));
			viewHolder.date = ((TextView) convertView
					.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_date));
			viewHolder.status = ((TextView) convertView
					.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_status));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RepaymentPlanViewHolder) convertView.getTag();
		}

		Context mContext = parent.getContext();
		RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem item = items
				.get(position);

		// Any type other than 1 or 2 leaves the icon untouched, so the row keeps the layout's
		// image or whatever a recycled row showed. For example, type 1 with getRepay_capital()
		// true shows icon_project_principal, and with it false shows icon_project_interest.
		switch (type) {
		case 1:
			if (item.getRepay_capital()) {
				viewHolder.typeIcon
						.setImageResource(R.drawable.icon_project_principal);
			} else {
				viewHolder.typeIcon
						.setImageResource(R.drawable.icon_project_interest);
			}
			break;
		case 2:
			viewHolder.typeIcon
					.setImageResource(R.drawable.icon_project_principal_interest);
			break;
		}
		// The amount goes through the money_sign string resource with the repay account as its
		// argument, while the date and status are shown as the item gives them.
		viewHolder.amount.setText(mContext.getResources().getString(R.string.money_sign,item.getRepay_account()));
		viewHolder.date.setText(item.getRepay_time());
		viewHolder.status.setText(item.getRepay_status());

		return convertView;
	}

}
