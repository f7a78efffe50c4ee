/*
 * Lists the user's bank cards, one row each, with a default-card marker, a bank icon that BankHelp
 * maps from the bank id, and masked card number and holder name. The adapter keeps the list
 * reference it is given, and that list must not be null because getCount reads its size directly.
 * Row views are reused through a Holder kept in the view tag.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.help.BankHelp;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBankCardItem;
import com.telrano.licaiwang168.util.StringUtil;

import java.util.ArrayList;

public class MyBankListViewAdapter extends BaseAdapter {

	private ArrayList<RespondMyBankCardItem> mMyBankCardItems;
	
	public MyBankListViewAdapter(ArrayList<RespondMyBankCardItem> myCardItems) {
		mMyBankCardItems = myCardItems;
	}
	
	@Override
	public int getCount() {
		return mMyBankCardItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyBankCardItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView==null) {
			holder = new Holder();
			// Passing the parent with attach false gives the row the parent's layout params while
			// leaving attachment to the ListView.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_listview, parent,false);
			holder.mDefault = (ImageView) convertView.findViewById(R.id.item_my_bank_item_tv_default);
			holder.mBankIcon = (ImageView) convertView.findViewById(R.id.item_my_bank_item_iv_bank_icon);
			holder.mBankCarkNumber = (TextView) convertView.findViewById(R.id.item_my_bank_iten_tv_card_number);
			holder.mBankNmae = (TextView) convertView.findViewById(R.id.item_my_bank_iten_tv_name);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag(); 
		}
		
		RespondMyBankCardItem myCardItem = mMyBankCardItems.get(position);
		// Both branches set visibility because a recycled row keeps whatever state its previous
		// card left.
		if (myCardItem.getIsDefault()) {
			holder.mDefault.setVisibility(View.VISIBLE);
		}else {
			holder.mDefault.setVisibility(View.GONE);
		}
		
		holder.mBankIcon.setImageResource(BankHelp.getInstance().getBankId(myCardItem.getBankId()));
		holder.mBankCarkNumber.setText(StringUtil.strBankCard(myCardItem.getCardId(), 4, 8, "*"));
		// The masked range runs from index 1 to one before the end, so a name of length 3 gets
		// range 1 to 2, and the name must be non-null since its length is read.
		holder.mBankNmae.setText(StringUtil.strReplace(myCardItem.getUsrName(), 1, myCardItem.getUsrName().length()-1, "*"));
		return convertView;
	}

	static class Holder {
		ImageView mDefault;
		ImageView mBankIcon;
		TextView mBankCarkNumber;
		TextView mBankNmae;
	}
	
}
