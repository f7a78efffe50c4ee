/*
 * Shows the bid records for one borrow as a list that is fetched only when asked for. The parent
 * detail fragment calls setBorrowNid when it builds this page, and calls loadBidRecords each time
 * its pager selects the page. initData creates the backing list and adapter, so it must run before
 * any load. A reply shows either the filled list or a no-data label, and the loading dialog is
 * dismissed in every callback path. Resume and pause report analytics page start and end under the
 * runtime class name.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.BidRecordAdapter;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectInformationProjectTenderList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderListItem;
import com.telrano.licaiwang168.widget.CustomListView2;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

public class InvestmentTiroProjectDetailBidRecordFragment extends BaseFragment{
	
	/**
	 * The runtime simple class name is used as the analytics page key, so the onPageStart and
	 * onPageEnd calls always carry the same string and pair up.
	 */
	private final String pageName=getClass().getSimpleName();
	private TextView noDataView;
    private ScrollView scrollView;
    private CustomListView2 listView;
	private LoadingDialog loadingDialog;
	private BidRecordAdapter adapter;
	private ArrayList<RespondInvestmentProjectInformationProjectTenderListItem>bidRecords;
	private String borrowNid;
	private InvestmentTireProjectActivity projectActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type throws ClassCastException here. The activity is the context for
		// the adapter, the dialog, the network proxy and the toasts.
		projectActivity=(InvestmentTireProjectActivity) activity;
	}

	private boolean needsLoad=true;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_investment_project_information_detail_bid_record, container, false);
    	listView=(CustomListView2) view.findViewById(R.id.investment_project_information_detail_bid_record_lv_contents);
		scrollView=(ScrollView) view.findViewById(R.id.investment_project_information_detail_bid_record_sv_contents);
		noDataView=(TextView) view.findViewById(R.id.investment_project_information_detail_bid_record_tv_no_data);
		return view;
	}
    
	@Override
	public void initData() {
		// This is the one list instance the adapter draws from, and responses are appended to it.
		// loadBidRecords reads its size, so this must have run first.
		bidRecords=new ArrayList<>();
		adapter=new BidRecordAdapter(projectActivity,bidRecords);
		listView.setAdapter(adapter);
	}
	
	public void setBorrowNid(String nid){
		borrowNid=nid;
	}
    
	public void loadBidRecords(){
		// A request goes out only while no records are held. Once a non-empty reply has been
		// added, reselecting the page reuses it. After an empty, non-200 or failed reply, the next
		// call asks again.
		if(bidRecords.size()==0){
			loadingDialog = new LoadingDialog(projectActivity,R.style.loading);
	        loadingDialog.show();
			RequestInvestmentProjectInformationProjectTenderList requestList=new RequestInvestmentProjectInformationProjectTenderList();
			// The borrow id must already be set through setBorrowNid, or the request carries null.
			requestList.setNid(borrowNid);
			NetWorkProxy.getInstance(projectActivity).RequestGet(NetUrlBean.GET_BORROW_TENDER_LIST, requestList, RespondInvestmentProjectInformationProjectTenderList.class, new Response.Listener<RespondInvestmentProjectInformationProjectTenderList>() {
				
				@Override
				public void onResponse(RespondInvestmentProjectInformationProjectTenderList response) {
					// Only code 200 counts as success. Any other code shows a generic toast and
					// leaves both the list and the no-data label as they were.
					if(response.getCode()==200){
						if(response.getList().size()!=0){
							noDataView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Records are appended to the adapter's own list, and then the custom
							// list view is told to refresh.
							bidRecords.addAll(response.getList());
							listView.notifyDataSetChanged();
						}else{
							noDataView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}else{
						Toast.makeText(projectActivity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
					}
					// The dialog is dismissed after both the success and the error-code branches,
					// so it never stays up after a reply.
					loadingDialog.dismiss();
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					// Volley transport failures, such as a timeout or no connection, get the
					// no-network message. The list stays empty, so the next call retries.
					Toast.makeText(projectActivity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
				}
			});
		}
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
