/*
 * Fills a ListView with repayment-plan rows for a claims project, one row per list item, showing a
 * type icon, the amount, the repayment date and the status. Each row's child views are looked up
 * once and kept in a view holder stored as the row's tag, so recycled rows skip findViewById. The
 * repayType given at construction decides how the icon is chosen for every row.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem;

import java.util.ArrayList;

public class InvestmentClaimsRepayPlanAdapter extends BaseAdapter {
	private ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> repayList;
	/**
	 * Starts at -1, which matches no case in getView's switch; the constructor always overwrites
	 * it.
	 */
	private int repayType=-1;

	public InvestmentClaimsRepayPlanAdapter(ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> repayList, int repayType) {
		this.repayList = repayList;
		this.repayType = repayType;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never calls getItem or getView on it.
		return repayList != null ? repayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return repayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepayPlanViewHolder holder;
		// A view is inflated only when the ListView has none to recycle; the holder is then
		// attached as the tag so later calls reuse the same child lookups.
		if (convertView == null) {
			holder = new RepayPlanViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_claims_project_information_detail_repayment_plan_listview, parent, false);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_amount_type);
			holder.amountText = (TextView) convertView.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_amount);
			holder.dateText = (TextView) convertView.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_date);
			holder.statusText = (TextView) convertView.findViewById(R.id.item_investment_project_information_detail_repayment_plan_repayment_status);
			convertView.setTag(holder);
		} else {
			holder = (RepayPlanViewHolder) convertView.getTag();
		}

		Context context = parent.getContext();
		RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem item = repayList.get(position);


		// Type 1 picks principal or interest per item from getRepay_capital, and type 2 uses one
		// combined icon for all rows. Any other value sets no image, so a recycled row keeps
		// whatever icon its previous item had.
		switch (repayType) {
		case 1:
			if(item.getRepay_capital()){
				holder.typeIcon.setImageResource(R.drawable.icon_project_principal);
			}else {
				holder.typeIcon.setImageResource(R.drawable.icon_project_interest);
			}
			break;
		case 2:
			holder.typeIcon.setImageResource(R.drawable.icon_project_principal_interest);
			break;
		}

		// The amount is passed as the format argument of the money_sign string resource rather
		// than shown raw.
		holder.amountText.setText(context.getResources().getString(R.string.money_sign, item.getRepay_account()));
		holder.dateText.setText(item.getRepay_time());
		holder.statusText.setText(item.getRepay_status());

		return convertView;
	}

	static class RepayPlanViewHolder {
		ImageView typeIcon;
		TextView amountText;
		TextView dateText;
		TextView statusText;
	}
}
