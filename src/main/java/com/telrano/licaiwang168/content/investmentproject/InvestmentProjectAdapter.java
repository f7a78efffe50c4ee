/*
 * Binds investment project summaries into list rows with a title, yield, extra yield, term,
 * amount, promotional sign icons and a status button. getView reuses rows through a view holder,
 * sets the text fields and toggles each sign from the item's flags. It then calls updateStatus,
 * which sets the button's text and enabled state from the status name and calls updateSignStyle to
 * pick a grey or red palette. Clicks on the whole row and on the status button both go to the one
 * ItemClickListener set through setOnItemActionListener. The clicked view's id tells the two
 * apart.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.ArrayList;

public class InvestmentProjectAdapter extends BaseAdapter{

	static class InvestmentProjectViewHolder{
		RelativeLayout layout;
		TextView title;
		ImageView tiroSign;
		ImageView redSign;
		ImageView bonusSign;
		ImageView cashCouponsSign;
		TextView annualYield;
		TextView percent;
		TextView addAnnualYield;
		TextView statusView;
		TextView time;
		TextView money;
	}
	
	/**
	 * The list is held by reference from the constructor, and getCount and getView read it
	 * directly.
	 */
	private ArrayList<RespondInvestmentProjectDataItem> items;
	/**
	 * This stays null until setOnItemActionListener is called, and the null checks in the click
	 * handlers ignore clicks until then.
	 */
	private ItemClickListener listener = null;
	
	public InvestmentProjectAdapter(ArrayList<RespondInvestmentProjectDataItem> items) {
		this.items = items;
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
	
	public void setOnItemActionListener(ItemClickListener listener){
		this.listener  = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InvestmentProjectViewHolder viewHolder = null;
		if(null == convertView){
			viewHolder = new InvestmentProjectViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_project, parent, false);
			viewHolder.layout = ((RelativeLayout)convertView.findViewById(R.id.investment_project_item_rl));
			viewHolder.title = ((TextView)convertView.findViewById(R.id.tv_investment_project_item_title));
			viewHolder.tiroSign = ((ImageView)convertView.findViewById(R.id.iv_investment_project_item_tiro_sign));
			viewHolder.redSign = ((ImageView)convertView.findViewById(R.id.iv_investment_project_item_red_sign));
			viewHolder.bonusSign = ((ImageView)convertView.findViewById(R.id.iv_investment_project_item_bonus_sign));
			viewHolder.cashCouponsSign = ((ImageView)convertView.findViewById(R.id.iv_investment_project_item_cash_coupons_sign));
			viewHolder.annualYield = ((TextView)convertView.findViewById(R.id.tv_investment_project_item_annual_yield));
			viewHolder.percent = ((TextView)convertView.findViewById(R.id.tv_investment_project_item_percent));
			viewHolder.addAnnualYield = ((TextView)convertView.findViewById(R.id.tv_investment_project_item_add_annual_yield));
			viewHolder.statusView = ((TextView)convertView.findViewById(R.id.tv_investment_project_item_status));
			viewHolder.time = ((TextView)convertView.findViewById(R.id.tv_investment_project_item_time));
			viewHolder.money = ((TextView)convertView.findViewById(R.id.tv_investment_project_item_money));
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (InvestmentProjectViewHolder)convertView.getTag();
		}
		RespondInvestmentProjectDataItem item = items.get(position);
		viewHolder.title.setText(item.getName());
		viewHolder.annualYield.setText(item.getBorrow_apr());
		// An extra rate written exactly as "0.00" hides the bonus-yield label. Any other string,
		// such as "0.5", shows "+0.5%".
		if(item.getExtend_rate().equals("0.00")){
			viewHolder.addAnnualYield.setVisibility(View.GONE);
			viewHolder.addAnnualYield.setText("+"+item.getExtend_rate()+"%");
		}else{
			viewHolder.addAnnualYield.setVisibility(View.VISIBLE);
			viewHolder.addAnnualYield.setText("+"+item.getExtend_rate()+"%");
		}
		// The term text is built by StringHtml from the borrow type and period, with colour
		// #323232 and size 25. The amount line below uses the same call with the fixed unit 万.
		viewHolder.time.setText(StringHtml.getString("",item.getBorrow_type(),item.getBorrow_period(),"#323232",25));//期限
		viewHolder.money.setText(StringHtml.getString("","万",item.getAccount(),"#323232",25));//金额
		// biaozhong 2 shows the tiro sign, and any other value makes it INVISIBLE, so it keeps its
		// layout space. The other three signs use GONE instead.
		if(item.getBiaozhong() == 2) {
			viewHolder.tiroSign.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tiroSign.setVisibility(View.INVISIBLE);
		}
		if(item.getReward()){
			viewHolder.bonusSign.setVisibility(View.VISIBLE);
		}else{
			viewHolder.bonusSign.setVisibility(View.GONE);
		}
		if(item.getRedbag_status()){
			viewHolder.redSign.setVisibility(View.VISIBLE);
		}else{
			viewHolder.redSign.setVisibility(View.GONE);
		}
		if(item.getVoucher_status()){
			viewHolder.cashCouponsSign.setVisibility(View.VISIBLE);
		}else{
			viewHolder.cashCouponsSign.setVisibility(View.GONE);
		}

		// The listeners are created on every bind so that each captures the current position. A
		// reused listener would report the position the recycled row was first bound with.
		viewHolder.layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Passing v.getId() lets the shared listener tell a row click from a status
					// button click for the same position.
					listener.onItemClick(v.getId(),position);
				}
			}
		});
		// This runs after the sign visibility is set. updateStatus changes only text, enabled
		// state, backgrounds and colours, so the visibility chosen above stays as it is.
		this.updateStatus(viewHolder,item.getStatus_name());
		viewHolder.statusView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Maps five known status names to button text, enabled state, background and text colour. Only
	 * "loan" enables the button, and a disabled view does not fire its click listener, so status
	 * clicks reach the listener only for that status. A name outside the five leaves the button
	 * and signs as the recycled row had them.
	 */
	private void updateStatus(InvestmentProjectViewHolder viewHolder,
			String statusName) {
		if(statusName.equals("preset")){
			viewHolder.statusView.setText("即将开始");
			viewHolder.statusView.setEnabled(false);
			viewHolder.statusView.setBackgroundResource(R.drawable.btn_investment_project_item_status_preset_selector);
			viewHolder.statusView.setTextColor(Color.parseColor("#ef3737"));
			updateSignStyle(viewHolder, false);
		}else if(statusName.equals("loan")){
			viewHolder.statusView.setText("立即投资");
			viewHolder.statusView.setEnabled(true);
			viewHolder.statusView.setBackgroundResource(R.drawable.btn_investment_project_item_status_loan_selector);
			viewHolder.statusView.setTextColor(Color.parseColor("#ffffff"));
			updateSignStyle(viewHolder, false);
		}else if(statusName.equals("over")){
			viewHolder.statusView.setText("抢光了");
			viewHolder.statusView.setEnabled(false);
			viewHolder.statusView.setBackgroundResource(R.drawable.investment_project_item_status_over_nor);
			viewHolder.statusView.setTextColor(Color.parseColor("#ffffff"));
			// "over", "repay_over" and "repay" share the grey button background and pass true to
			// updateSignStyle, while "preset" and "loan" pass false.
			updateSignStyle(viewHolder, true);
		}else if(statusName.equals("repay_over")){
			viewHolder.statusView.setText("已还完");
			viewHolder.statusView.setEnabled(false);
			viewHolder.statusView.setBackgroundResource(R.drawable.investment_project_item_status_over_nor);
			viewHolder.statusView.setTextColor(Color.parseColor("#ffffff"));
			updateSignStyle(viewHolder, true);
		}else if(statusName.equals("repay")){
			viewHolder.statusView.setText("还款中");
			viewHolder.statusView.setEnabled(false);
			viewHolder.statusView.setBackgroundResource(R.drawable.investment_project_item_status_over_nor);
			viewHolder.statusView.setTextColor(Color.parseColor("#ffffff"));
			updateSignStyle(viewHolder, true);
		}
	}

	/**
	 * true selects the white sign icons and grey #818181 yield text used by the three finished
	 * statuses, and false selects the normal icons and red #ef3737 yield text. Both branches set
	 * the same seven properties, so a recycled row never keeps the other style.
	 */
	private void updateSignStyle(InvestmentProjectViewHolder viewHolder,
			boolean styleType) {
		if (styleType) {
			viewHolder.tiroSign.setBackgroundResource(R.drawable.icon_tiro_sign_white);
			viewHolder.redSign.setBackgroundResource(R.drawable.icon_red_sign_white);
			viewHolder.bonusSign.setBackgroundResource(R.drawable.icon_bonus_sign_white);
			viewHolder.cashCouponsSign.setBackgroundResource(R.drawable.icon_cash_coupons_sign_white);
			viewHolder.annualYield.setTextColor(Color.parseColor("#818181"));
			viewHolder.percent.setTextColor(Color.parseColor("#818181"));
			viewHolder.addAnnualYield.setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg_white);
		}else{
			viewHolder.tiroSign.setBackgroundResource(R.drawable.icon_tiro_sign);
			viewHolder.redSign.setBackgroundResource(R.drawable.icon_red_sign);
			viewHolder.bonusSign.setBackgroundResource(R.drawable.icon_bonus_sign);
			viewHolder.cashCouponsSign.setBackgroundResource(R.drawable.icon_cash_coupons_sign);
			viewHolder.annualYield.setTextColor(Color.parseColor("#ef3737"));
			viewHolder.percent.setTextColor(Color.parseColor("#ef3737"));
			viewHolder.addAnnualYield.setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg);
		}
	}

}
