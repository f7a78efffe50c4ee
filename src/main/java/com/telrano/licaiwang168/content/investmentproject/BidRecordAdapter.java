/*
 * Binds the tender records of one investment project into rows. Each row shows a masked investor
 * name, the amount, the time and a source icon. The constructor builds one
 * ExplanationPromptDialog, and every auto-bid icon click reuses it, changing only its text before
 * showing it. getView inflates each row once and caches its views in a BidRecordViewHolder stored
 * as the view tag. On each bind it picks the icon state from the item's source and auto-bid flags.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderListItem;
import com.telrano.licaiwang168.widget.ExplanationPromptDialog;

import java.util.ArrayList;

public class BidRecordAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this empty list with the caller's list, and the adapter then reads
	 * that list directly by reference.
	 */
	private ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> items = new ArrayList<RespondInvestmentProjectInformationProjectTenderListItem>();
	private Context context;
	private ExplanationPromptDialog promptDialog = null; //自动投标提示

	static class BidRecordViewHolder {
		TextView investors;
		TextView investmentMoney;
		TextView investmentTime;
		ImageView phoneIcon;
		Drawable phoneDrawable;
	}

	public BidRecordAdapter(Context mContext,ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> items) {
		this.items = items;
		this.context = mContext;
		// onCreateView runs once here, so the dialog is set up before any icon click reaches
		// showDialog.
		promptDialog = new ExplanationPromptDialog(context);
		promptDialog.onCreateView();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BidRecordViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new BidRecordViewHolder();
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_investment_project_information_detail_bid_record_listview,
							parent, false);
			viewHolder.investors = ((TextView) convertView
					.findViewById(R.id.item_investment_projcect_information_detail_bid_record_investors));
			viewHolder.investmentMoney = ((TextView) convertView
					.findViewById(R.id.item_investment_projcect_information_detail_bid_record_investment_money));
			viewHolder.investmentTime = ((TextView) convertView
					.findViewById(R.id.item_investment_projcect_information_detail_bid_record_investment_time));
			viewHolder.phoneIcon = ((ImageView) convertView
					.findViewById(R.id.item_investment_projcect_information_detail_bid_record_phoneicon));
			// The drawable from the layout is saved so that a recycled row that showed the
			// auto-bid icon can be switched back to the phone icon.
			viewHolder.phoneDrawable = viewHolder.phoneIcon.getDrawable();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BidRecordViewHolder) convertView.getTag();
		}
		Context mContext = parent.getContext();
		RespondInvestmentProjectInformationProjectTenderListItem item = items.get(position);
			
		// The mobile source wins over auto-bid, so an item with both flags shows the phone icon.
		// The click listener is cleared so that a listener left by a recycled auto-bid row does
		// not fire here.
		if(item.getSource()){//为手机投标
			viewHolder.phoneIcon.setImageDrawable(viewHolder.phoneDrawable);
			viewHolder.phoneIcon.setOnClickListener(null);
			viewHolder.phoneIcon.setVisibility(View.VISIBLE);
		}else{
			if(item.getAuto_status()){ //为自动投标
				viewHolder.phoneIcon.setVisibility(View.VISIBLE);
				viewHolder.phoneIcon.setImageResource(R.drawable.ic_project_auto);
				viewHolder.phoneIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						promptDialog.setPromptContent("该用户使用了自动投标，请通过电脑版设置");
						promptDialog.showDialog();
					}
				});
			}else{
				// A listener left from a recycled auto-bid row may remain, but an INVISIBLE view
				// receives no touch events, so it cannot fire.
				viewHolder.phoneIcon.setVisibility(View.INVISIBLE);
			}
		}
		
		if (!TextUtils.isEmpty(item.getUsername())) {
			String userName = item.getUsername();
			// Keeps only the first character followed by three asterisks, e.g. "zhang" becomes
			// "z***". Null or empty names clear the text.
			viewHolder.investors.setText(userName.substring(0, 1) + "***");
		} else {
			viewHolder.investors.setText("");
		}
		
		// The amount is formatted through the money_sign string resource, with the account value
		// as its argument.
		viewHolder.investmentMoney.setText(mContext.getResources().getString(R.string.money_sign,item.getAccount()));
		viewHolder.investmentTime.setText(item.getAddtime());
		
		return convertView;
	}
}
