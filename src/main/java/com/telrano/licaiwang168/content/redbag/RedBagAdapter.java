/*
 * Binds each RespondRedList entry to a row showing its name and amount. It adds the remaining
 * amount when that differs, and a validity period computed from the add time and day count. The
 * list is held by reference, so the fragment that owns it changes it in place and calls
 * notifyDataSetChanged.
 */
package com.telrano.licaiwang168.content.redbag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondRedList;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

public class RedBagAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<RespondRedList> redList;

	public RedBagAdapter(Context context, List<RespondRedList> redList) {
		this.context = context;
		this.redList = redList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows rather than failing.
		return redList != null ? redList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		RespondRedList item = redList.get(position);
		// Recycled rows reuse the holder stored in the tag; new rows are inflated and their views
		// looked up once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_available_red, parent,
					false);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.available_red_txt_red_name);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.available_red_txt_red_money);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.available_red_txt_red_time);
			holder.useText = (TextView) convertView
					.findViewById(R.id.available_red_txt_red_use);
			holder.useLayout = convertView
					.findViewById(R.id.available_red_ll_red_use);
			holder.residueMoneyText = (TextView) convertView
					.findViewById(R.id.available_red_txt_red_residue_money);
			convertView.setTag(holder);
		}

		holder.nameText.setText(item.getReal_name());
		holder.moneyText.setText(item.getMoney());
		// The remaining-amount line is hidden when it equals the full amount. Otherwise the
		// remainder is formatted through CalculateUtils.decFormat and shown.
		if (item.getMoney().equals(item.getResidue_money())) {
			holder.residueMoneyText.setVisibility(View.GONE);
		} else {
			holder.residueMoneyText.setVisibility(View.VISIBLE);
			holder.residueMoneyText.setText(String.format("¥ %s 可用",
					CalculateUtils.decFormat(item.getResidue_money())));
		}

		try {
			String addtime = item.getAddtime();// int类型时间（秒）
			String startDate = TimeUtil.redbagDate(addtime);
			// End time is addtime in seconds plus the day count times 86400. For example, addtime
			// 1000000 with 7 days gives 1604800, and both values are then formatted by
			// TimeUtil.redbagDate.
			String endDate = TimeUtil.redbagDate(String.valueOf((Long
					.valueOf(addtime) + item.getDay() * 24 * 60 * 60)));// 结束时间
			holder.timeText.setText(context.getString(R.string.validity_period,
					startDate, endDate));
		} catch (NumberFormatException e) {
			// A non-numeric addtime is logged and the period is cleared, so a recycled row does
			// not keep the previous row's period.
			Logg.e("RedBagAdapter", e.getMessage(), e);
			holder.timeText.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView nameText;
		TextView moneyText;
		TextView timeText;
		TextView useText;
		View useLayout;
		TextView residueMoneyText;
	}

}
