/*
 * Lists a borrow's repayment schedule using an adapter given the items and a borrow style. The
 * parent detail fragment calls setRepayItems and setBorrowStyle when it builds the page, before
 * initData runs. initData uses the views from onCreateView, so it must come after it. A null item
 * list becomes an empty one, and the style stays 1 unless the setter is called. The adapter is
 * constructed with whatever values are held when initData runs.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.RepaymentPlanAdapter;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem;
import com.telrano.licaiwang168.widget.CustomListView2;

import java.util.ArrayList;

public class InvestmentTiroProjectDetailRepaymentPlanFragment extends BaseFragment{
	
	private final String pageName=getClass().getSimpleName();
    private ScrollView scrollView;
    private CustomListView2 listView;
	private RepaymentPlanAdapter adapter;
	private boolean firstLoad=true;
	/**
	 * This is the style passed to the adapter when setBorrowStyle is never called.
	 */
	private int borrowStyle=1;
	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> repayItems;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_investment_project_information_detail_repayment_plan, container, false);
    	scrollView=(ScrollView) view.findViewById(R.id.investment_project_information_detail_repayment_plan_sv_contents);
		listView=(CustomListView2) view.findViewById(R.id.investment_project_information_detail_repayment_plan_lv_contents);
		return view;
	}
    
	@Override
	public void initData() {
		// A null list, from a reply with no repayment list or a setter never called, is replaced
		// so the adapter always gets a list; an empty list shows no rows.
		if(repayItems==null){
			repayItems=new ArrayList<>();
		}
		adapter=new RepaymentPlanAdapter(repayItems,borrowStyle);
		listView.setAdapter(adapter);
		// The custom list view is refreshed right after the adapter is set, so the rows appear at
		// once.
		listView.notifyDataSetChanged();
	}
	
	public void setRepayItems(ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> items){
		repayItems=items;
	}
	
	public void setBorrowStyle(int style){
		borrowStyle=style;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
}
