/*
 * Backs the preset-amount grid: each cell shows an amount with thousands grouping and a yuan
 * suffix, and is disabled while its item is unselected. The fragment disables the tapped cell with
 * uncheck and re-enables all cells with selectAll on every input edit.
 */
package com.telrano.licaiwang168.content.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.tools.StringHtml;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechargeAmountAdapter extends BaseAdapter {

	static class ViewHolder {
		TextView amountText;
	}
	
	private ArrayList<RechargeAmount> items = new ArrayList<RechargeAmount>();
	
	public void addItem(RechargeAmount item) {
		items.add(item);
	}
	
	public void uncheck(int position) {
		items.get(position).setSelected(false);
	}
	
	public void selectAll() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelected(true);
		}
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
		ViewHolder viewHolder;
		
		// A recycled cell already carries its TextView in the tag, so the lookup runs only for
		// newly inflated cells.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_amount_gridview, parent, false);
			viewHolder.amountText = (TextView) convertView.findViewById(R.id.item_recharge_amount_gridview_tv_amount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		DecimalFormat df = new DecimalFormat("###,###");
		// Long.valueOf needs a whole-number string; for example, "100000" is formatted as
		// "100,000".
		String amount1 = df.format(Long.valueOf(items.get(position).getAmount()));
		viewHolder.amountText.setText(StringHtml.getString(amount1, "", "元", "", 10));
		viewHolder.amountText.setEnabled(items.get(position).isSelected());
		return convertView;
	}

}
