/*
 * Lists a month's repayment items, each row with a header of date, title and total receivable,
 * plus a bottom part with principal, interest and term shown only while the item's isOpen flag is
 * true. Tapping the header calls the listener with id 0 and the row position. The adapter never
 * changes isOpen itself, so a row expands or collapses only when the caller updates the item and
 * refreshes the list.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.mInterface.onClickCustomListener;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverListItem;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.ArrayList;

public class PaymentPlanCalendarPaymentPlanAdapter extends BaseAdapter {

	private onClickCustomListener  mOnClickCustomListener;
	/**
	 * Held by reference, so it must be non-null, and the isOpen flags are read from it on every
	 * bind.
	 */
	private ArrayList<RespondMonthRecoverListItem> mMonthRecoverList;

	public PaymentPlanCalendarPaymentPlanAdapter(ArrayList<RespondMonthRecoverListItem> list) {
		this.mMonthRecoverList = list;
	}

	public void setOnClickCustomListener(onClickCustomListener aOnClickCustomListener) {
		this.mOnClickCustomListener = aOnClickCustomListener;
	}

	@Override
	public int getCount() {
		return mMonthRecoverList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMonthRecoverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		Holder holder;
		// Inflates only when no recycled row is given, then caches the child views in the tag.
		if (convertView == null) {
			holder = new Holder();
			Context context = viewGroup.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_payment_plan_calendar_payment_plan, viewGroup, false);

			holder.mTime = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_time);
			holder.mRlTop = (RelativeLayout) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_rl_top);
			holder.mTitle = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_title);
			holder.mMoney = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_money);
			holder.mIsOpen = (CheckBox) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_checkbox_is_open);
			holder.mRlBottom = (RelativeLayout) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_rl_bottom);
			holder.mPrincipal = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_principal);
			holder.mInterest = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_interest);
			holder.mTheTerm = (TextView) convertView.findViewById(R.id.item_payment_plan_calendar_payment_plan_tv_the_term);
		
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final RespondMonthRecoverListItem monthRecoverItem = mMonthRecoverList.get(position);
		
		// Set on every bind because a recycled row would otherwise keep the checkbox and bottom
		// visibility of the item it last showed.
		holder.mIsOpen.setChecked(monthRecoverItem.isOpen());
		if (monthRecoverItem.isOpen()) {
			holder.mRlBottom.setVisibility(View.VISIBLE);
		} else {
			holder.mRlBottom.setVisibility(View.GONE);
		}

		// The add time is in seconds and is scaled to milliseconds as a long; 1,500,000,000
		// seconds times 1000 would overflow an int, whose maximum is 2,147,483,647.
		holder.mTime.setText(TimeUtil.getY_Date(monthRecoverItem.getAddtime() * 1000L));
		// The id passed is a fixed 0 rather than the view id, and nothing is sent while no
		// listener is set.
		holder.mRlTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnClickCustomListener != null) {
					mOnClickCustomListener.onClick(0, position);
				}
			}
		});
		holder.mTitle.setText(monthRecoverItem.getName());
		holder.mMoney.setText("应收总额（元）：" + monthRecoverItem.getRecover_account());
		holder.mPrincipal.setText(monthRecoverItem.getRecover_capital());
		holder.mInterest.setText(monthRecoverItem.getRecover_interest());
		// Shows the current period over the total, e.g. period 3 of 12 reads "第3/12期回款".
		holder.mTheTerm.setText("第" + monthRecoverItem.getRecover_period() + "/" + monthRecoverItem.getBorrow_period() + "期回款");

		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding a recycled view skips the lookups.
	 */
	static class Holder {
		RelativeLayout mRlTop;
		/**时间*/
		TextView mTime;
		/**标题*/
		TextView mTitle;
		/**应收总额（元）*/
		TextView mMoney;
		/**是否打开*/
		CheckBox mIsOpen;

		RelativeLayout mRlBottom;
		/**本期本金*/
		TextView mPrincipal;
		/**本期利息*/
		TextView mInterest;
		/**期数*/
		TextView mTheTerm;
	}
}
