/*
 * Binds a list of financial record beans to list rows that show the time, a signed amount, the
 * type name and the balance. The list is held by reference, and a null list gives zero rows.
 * getView reuses row views through a Holder kept in each view's tag, so the lookups by id run once
 * per inflated row.
 */
package com.telrano.licaiwang168.content.financial.records;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecordInfo;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

public class FinanciaRecordsAdapter extends BaseAdapter{
	
	private List<RespondFinancialRecordInfo> mList = null;
	private Activity mActivity;
	private LayoutInflater inflater;
	
	public FinanciaRecordsAdapter(Activity mActivity,List<RespondFinancialRecordInfo> mList) {
		this.mActivity = mActivity;
		this.inflater = mActivity.getLayoutInflater();
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView != null){
			holder = (Holder) convertView.getTag();
		}else{
			holder = new Holder();
			// The row is inflated without a parent, so the layout root's own layout parameters are
			// not applied.
			convertView = inflater.inflate(R.layout.item_financia_records, null);
			
			holder.mTime = (TextView) convertView.findViewById(R.id.financia_record_txt_time);			
			holder.mMoneyDetails = (TextView) convertView.findViewById(R.id.financia_record_txt_money_details);
			holder.mMoneyString = (TextView) convertView.findViewById(R.id.financia_record_txt_money_string);
			holder.mBalance = (TextView) convertView.findViewById(R.id.financia_record_txt_balance_money);
			
			convertView.setTag(holder);
		}
		
		holder.mTime.setText(TimeUtil.stringToDateTime(mList.get(position).getAddtime()));
		
		// A positive income is shown with a plus in red. Otherwise the expense is shown with a
		// minus in blue. For example, income 0 and expense 50 give "-50". An income of exactly
		// zero therefore counts as an expense row.
		if(mList.get(position).getIncome_new() > 0){
			holder.mMoneyDetails.setText("+"+mList.get(position).getIncome_new());
			holder.mMoneyDetails.setTextColor(mActivity.getResources().getColor(R.color.txt_red));
		}else{
			holder.mMoneyDetails.setText("-"+mList.get(position).getExpend_new());
			holder.mMoneyDetails.setTextColor(mActivity.getResources().getColor(R.color.txt_blue));
		}
		holder.mBalance.setText(String.valueOf(mList.get(position).getTotal()));
        holder.mMoneyString.setText(mList.get(position).getTypename());

		return convertView;
	}
	
	/**
	 * Caches the four text views of one row, so rebinding a recycled row only sets text and
	 * colour.
	 */
	private static class Holder{
		private TextView mTime;//时间
		private TextView mBalance;//余额
		private TextView mMoneyDetails;//金额明细
		private TextView mMoneyString;//金额详情
	}
}
