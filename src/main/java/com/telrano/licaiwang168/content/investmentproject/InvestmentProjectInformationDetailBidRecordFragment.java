/*
 * Shows the tender records of one investment project in a list fetched from the
 * GET_BORROW_TENDER_LIST endpoint. Callers set the project id with setProjectId and then call
 * loadBidRecords; initData must have run first, because it creates the record list and binds the
 * adapter that loadBidRecords fills. A code-200 response with items appends them to that shared
 * list and shows the list, an empty one shows the no-data text instead, and other codes or network
 * errors show a toast.
 */
package com.telrano.licaiwang168.content.investmentproject;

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
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectInformationProjectTenderList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderListItem;
import com.telrano.licaiwang168.widget.CustomListView2;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

public class InvestmentProjectInformationDetailBidRecordFragment extends
		BaseFragment {

	private final String tag = getClass().getSimpleName();
	/**
	 * Cast from getActivity in initData; until then it is null, and it serves as the context for
	 * the adapter, dialog, request and toasts.
	 */
	private InvestmentProjectInformationActivity activity;
	private CustomListView2 bidListView;
	private BidRecordAdapter bidRecordAdapter;
	/**
	 * The same list object is handed to the adapter, so records appended in onResponse appear
	 * after the refresh without a new adapter.
	 */
	private ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> bidRecords;

	private String projectId;
	private LoadingDialog loadingDialog;

	private ScrollView scrollView;
	private TextView noDataText;

	private boolean flag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(
						R.layout.fragment_investment_project_information_detail_bid_record,
						container, false);

		bidListView = (CustomListView2) rootView
				.findViewById(R.id.investment_project_information_detail_bid_record_lv_contents);
		scrollView = (ScrollView) rootView
				.findViewById(R.id.investment_project_information_detail_bid_record_sv_contents);
		noDataText = (TextView) rootView
				.findViewById(R.id.investment_project_information_detail_bid_record_tv_no_data);

		return rootView;
	}

	@Override
	public void initData() {

		activity = (InvestmentProjectInformationActivity) getActivity();

		bidRecords = new ArrayList<RespondInvestmentProjectInformationProjectTenderListItem>();
		bidRecordAdapter = new BidRecordAdapter(activity, bidRecords);
		bidListView.setAdapter(bidRecordAdapter);
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public ScrollView getScrollView() {
		return scrollView;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void loadBidRecords() {

		// Fetching only while the list is empty means a filled list is never requested again;
		// after an empty result or a failure the list stays empty, so the next call fetches again.
		if (bidRecords.size() == 0) {
			// A new dialog is created for each request and dismissed in both the success and the
			// error callback.
			loadingDialog = new LoadingDialog(activity, R.style.loading);
			loadingDialog.show();

			RequestInvestmentProjectInformationProjectTenderList request_bidRecords = new RequestInvestmentProjectInformationProjectTenderList();
			// projectId is null unless setProjectId was called before this.
			request_bidRecords.setNid(projectId);

			NetWorkProxy
					.getInstance(activity)
					.RequestGet(
							NetUrlBean.GET_BORROW_TENDER_LIST,
							request_bidRecords,
							RespondInvestmentProjectInformationProjectTenderList.class,
							new Response.Listener<RespondInvestmentProjectInformationProjectTenderList>() {

								@Override
								public void onResponse(
										RespondInvestmentProjectInformationProjectTenderList respond) {

									// Only code 200 counts as success; any other code shows the
									// respond_10011_msg toast and leaves the views as they were.
									if (respond.getCode() == 200) {
										if (respond.getList().size() != 0) {
											noDataText.setVisibility(View.GONE);
											bidListView.setVisibility(View.VISIBLE);
											bidRecords.addAll(respond.getList());
											bidListView.notifyDataSetChanged();
										} else {
											noDataText
													.setVisibility(View.VISIBLE);
											bidListView
													.setVisibility(View.GONE);
										}
									} else {
										Toast.makeText(activity,
												R.string.respond_10011_msg,
												Toast.LENGTH_SHORT).show();
									}

									loadingDialog.dismiss();
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(
											activity,
											R.string.respond_no_network_msg,
											Toast.LENGTH_SHORT).show();
									loadingDialog.dismiss();
								}
							});
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

}
