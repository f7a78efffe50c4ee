/*
 * Fills each row of an investment-project list from the RespondInvestmentProjectDataItem at that
 * position in the list given to the constructor, and recycles rows through a ProjectViewHolder
 * kept as the view tag. getView first sets the texts and the three badge icons from the item. It
 * then passes the item's status name to applyStatusIcon, which may show the first badge again with
 * a status drawable and calls applyFinishedStyle to switch the row between grey and red styling. A
 * click on a row goes to the optional ItemClickListener with the clicked view's id and the row
 * position.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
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

public class InvestmentProjectAdapter extends BaseAdapter {
	/**
	 * 列表数据
	 * */

	private ArrayList<RespondInvestmentProjectDataItem> items = null;
	/**
	 * 点击监听
	 * */

	private ItemClickListener itemClickListener = null;

	public InvestmentProjectAdapter(
			ArrayList<RespondInvestmentProjectDataItem> items) {
		super();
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
		// The position doubles as the id, so an id names the same item only while the list order
		// stays the same.
		return position;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProjectViewHolder holder;
		// Child views are looked up only when a new row is inflated, and a recycled row reuses the
		// holder from its tag. Every property set below is therefore set on both branches of each
		// condition, or a recycled row would keep the previous item's state.
		if(convertView == null) {
			// 加载布局，获取视图
			holder = new ProjectViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_tire_project, parent, false);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.investment_project_item_rl);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_title);
			holder.tiroSignIcon = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_tiro_sign);
			holder.redSignIcon = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_red_sign);
			holder.bonusSignIcon = (ImageView) convertView.findViewById(R.id.iv_investment_project_item_bonus_sign);
			holder.annualYieldText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_annual_yield);
			holder.percentText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_percent);
			holder.addAnnualYieldText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_add_annual_yield);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_time);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_investment_project_item_money);

			// 绑定视图
			convertView.setTag(holder);
		} else {

			// 获取视图
			holder = (ProjectViewHolder) convertView.getTag();
		}
		
		// 获取数据位置
		RespondInvestmentProjectDataItem tem = items.get(position);

		holder.titleText.setText(tem.getName());
		holder.annualYieldText.setText(tem.getBorrow_apr());
		// The label is hidden only when the server sends exactly the string "0.00". A value such
		// as "0" still shows, as "+0%".
		if(tem.getExtend_rate().equals("0.00")){
			holder.addAnnualYieldText.setVisibility(View.GONE);

			holder.addAnnualYieldText.setText("+" + tem.getExtend_rate() + "%");
		}else{
			holder.addAnnualYieldText.setVisibility(View.VISIBLE);

			holder.addAnnualYieldText.setText("+" + tem.getExtend_rate() + "%");
		}
		// The term and the amount both go through StringHtml.getString with the same colour and
		// size. The amount puts 万 in the slot where the term passes the borrow type.
		holder.timeText.setText(
				StringHtml.getString("", tem.getBorrow_type(),
						tem.getBorrow_period() , "#323232", 25));

		holder.moneyText.setText(StringHtml.getString("",
				"万", tem.getAccount(), "#323232", 25));

		// Type 2 shows the first badge here, but applyStatusIcon runs later and makes the same
		// ImageView visible for the five statuses it knows. So this choice only lasts for other
		// statuses, and for those the badge's background is cleared.
		if((tem.getBiaozhong()==2)){
			holder.tiroSignIcon.setVisibility(View.VISIBLE);
		}else {
			// The first badge uses INVISIBLE and keeps its space in the layout, while the reward
			// and red badges below use GONE and collapse.
			holder.tiroSignIcon.setVisibility(View.INVISIBLE);
		}

		if(tem.getReward()){
			holder.bonusSignIcon.setVisibility(View.VISIBLE);
		}else {
			holder.bonusSignIcon.setVisibility(View.GONE);
		}

		if(tem.getRedbag_status()){
			holder.redSignIcon.setVisibility(View.VISIBLE);
		}else {
			holder.redSignIcon.setVisibility(View.GONE);
		}

		holder.itemLayout.setBackgroundResource(R.drawable.listview_investment_project_selector);

		// A new listener is set on every bind, so the captured position matches the item now shown
		// by a recycled row. v.getId() is the row layout's id, not the position.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(itemClickListener != null) {
					itemClickListener.onItemClick(v.getId(), position);
				}
			}
		});

		String status = tem.getStatus_name();

		applyStatusIcon(holder, status);
		
		return convertView;
	}

	/**
	 * For any other status the status icon is cleared and the red styling is applied.
	 */
	private void applyStatusIcon(ProjectViewHolder holder, String status) {
		// The first match wins. preset and loan keep the red styling, while over, repay_over and
		// repay switch to grey. A null status name throws here because equals is called on it.
		if(status.equals("preset"))
		{
			holder.tiroSignIcon.setVisibility(View.VISIBLE);
	    	holder.tiroSignIcon.setBackgroundResource(R.drawable.investment_project_preset);
	    	applyFinishedStyle(holder, false);
		}
		else if(status.equals("loan"))
		{
			holder.tiroSignIcon.setVisibility(View.VISIBLE);
	    	holder.tiroSignIcon.setBackgroundResource(R.drawable.investment_bidding);
	    	applyFinishedStyle(holder, false);
		}
		else if(status.equals("over"))
		{
			holder.tiroSignIcon.setVisibility(View.VISIBLE);
	    	holder.tiroSignIcon.setBackgroundResource(R.drawable.investment_project_over);
	    	applyFinishedStyle(holder, true);
		}
		else if(status.equals("repay_over"))
		{
			holder.tiroSignIcon.setVisibility(View.VISIBLE);
	    	holder.tiroSignIcon.setBackgroundResource(R.drawable.investment_project_repay_over);
	    	applyFinishedStyle(holder, true);
		}
		else if(status.equals("repay"))
		{
			holder.tiroSignIcon.setVisibility(View.VISIBLE);
	    	holder.tiroSignIcon.setBackgroundResource(R.drawable.investment_project_repay);
	    	applyFinishedStyle(holder, true);
		}
		else
		{
			holder.tiroSignIcon.setBackgroundResource(0);
			applyFinishedStyle(holder, false);
		}
	}

	/**
	 * repay true picks the grey scheme (#818181) with the white badge drawables, and false picks
	 * the red scheme (#ef3737). Both branches set the same five properties, so a recycled row
	 * never keeps the other scheme.
	 */
	private void applyFinishedStyle(ProjectViewHolder holder, boolean repay) {
		if(repay)
		{
			holder.redSignIcon.setBackgroundResource(R.drawable.icon_red_sign_white);
			holder.bonusSignIcon.setBackgroundResource(R.drawable.icon_bonus_sign_white);

			holder.annualYieldText.setTextColor(Color.parseColor("#818181"));
			holder.percentText.setTextColor(Color.parseColor("#818181"));
			holder.addAnnualYieldText.setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg_white);
		}
		else
		{
			holder.redSignIcon.setBackgroundResource(R.drawable.icon_red_sign);
			holder.bonusSignIcon.setBackgroundResource(R.drawable.icon_bonus_sign);

			holder.annualYieldText.setTextColor(Color.parseColor("#ef3737"));
			holder.percentText.setTextColor(Color.parseColor("#ef3737"));
			holder.addAnnualYieldText.setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg);
		}
	}

	/**
	 * 列表item的内元素
	 * */
	
	static class ProjectViewHolder {
		RelativeLayout itemLayout;
		TextView titleText;
		ImageView tiroSignIcon;
		ImageView redSignIcon;
		ImageView bonusSignIcon;
		TextView annualYieldText;
		TextView percentText;
		TextView addAnnualYieldText;
		TextView timeText;
		TextView moneyText;
	}
}
