/*
 * Lists the repayment schedule of one project. The detail page passes in the items and the borrow
 * style through the setters, and initData binds them to a RepaymentPlanAdapter on the custom list
 * view.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem;
import com.telrano.licaiwang168.widget.CustomListView2;

import java.util.ArrayList;

public class InvestmentProjectInformationDetailRepaymentPlanFragment extends BaseFragment {

	private ScrollView scrollView;
	private CustomListView2 listView;
	private RepaymentPlanAdapter adapter;

	// 还款记录
	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> repayItems;

	private final String pageName = getClass().getSimpleName();

	private boolean loaded = true;

	/**
	 * Passed to the adapter unchanged; stays 1 when setBorrowStyle is never called.
	 */
	private int borrowStyle = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_investment_project_information_detail_repayment_plan,
				container, false);

		scrollView = (ScrollView) view
				.findViewById(R.id.investment_project_information_detail_repayment_plan_sv_contents);
		listView = (CustomListView2) view
				.findViewById(R.id.investment_project_information_detail_repayment_plan_lv_contents);

		return view;
	}

	@Override
	public void initData() {
		// A null list (setRepayItems never called, or called with null) is replaced by an empty
		// one. The adapter then has a list to bind and shows no rows.
		if (repayItems == null) {
			repayItems = new ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem>();
		}
		// The adapter receives the list and the style when it is built, so setters called after
		// this point do not reach it. Call them before initData runs.
		adapter = new RepaymentPlanAdapter(repayItems, borrowStyle);
		listView.setAdapter(adapter);
		listView.notifyDataSetChanged();
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	public void setRepayItems(
			ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> repayItems) {
		this.repayItems = repayItems;
	}

	public void setBorrowStyle(int borrowStyle) {
		this.borrowStyle = borrowStyle;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

}
