/*
 * Shows the user's financial records in a list inside a pull-to-refresh scroll view, loading them
 * ten at a time by POST. initData builds the adapter, sets up the header and the refresh listener,
 * then starts a first refresh. A pull from the end sets type to "next" and asks for the records
 * after lastId; any other pull sets "new" and asks relative to firstId. handleRecords reads type
 * to append or prepend the reply, then takes firstId and lastId from the ends of the list and
 * switches between the list and the no-data view.
 */
package com.telrano.licaiwang168.content.financial.records;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.ActivityRouter;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecordDetail;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecordInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecords;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.AHeadView;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinanciaRecordsFragment extends BaseFragment implements OnClickListener{
	/**
	 * Set in onAttach by casting the host, so the fragment must be attached to a
	 * FinancialRecordsActivity or the cast throws ClassCastException.
	 */
	FinancialRecordsActivity activity;
	
	private CustomListView listView;
	private View noDataView;
	private TextView investmentButton;
	PullToRefreshScrollView refreshView;
	
	private FinancialRecordsAdapter adapter;
	/**
	 * Paging cursors sent as the id parameter. Both start at "0" for the first request and are
	 * reset from the first and last records after each reply that leaves the list non-empty.
	 */
	String firstId="0", lastId="0";
	String type;
	/**
	 * The same list instance the adapter was built with, so records added here show once
	 * notifyDataChanged runs.
	 */
	private List<RespondFinancialRecordInfo> recordList;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FinancialRecordsActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_financia_records, container,
				false);
		listView = (CustomListView) view.findViewById(R.id.financia_records_list);
		refreshView = (PullToRefreshScrollView) view.findViewById(R.id.financia_refresh);
		noDataView = view.findViewById(R.id.financia_records_ll_no_data);
		investmentButton = (TextView) view.findViewById(R.id.financia_records_investment);
		headView = (AHeadView) view.findViewById(R.id.financia_head);
		
		return view;
	}

	@Override
	public void initData() {
		initAdapter();
		initPlaceholder();
		bindListeners();
		// Runs last so that the list, the adapter and the refresh listener are in place before the
		// first load.
		refreshData();
	}
	
	private void refreshData() {
		refreshView.performRefresh();
	}
	/**
	 * 获取数据列表
	 */
	private void loadRecords(final String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("type", type);
		// Page size, sent as a string like the other parameters.
		params.put("size", "10");
		NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.GET_LIST_COUNT, params, RespondFinancialRecords.class,
						new Listener<RespondFinancialRecords>() {
							@Override
							public void onResponse(
									RespondFinancialRecords response) {
								if(response.getCode() == 200) {
									
									// Only a reply with code 200 changes the list; any other code
									// just shows a failure toast.
									handleRecords(response);
								} else {
									ToastUtils.centerToast(activity, "获取数据失败");
								}
								// Called on success and on failure alike, so the pull indicator
								// stops spinning in every case.
								refreshView.onRefreshComplete();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// A network error leaves the list and the cursors unchanged.
								refreshView.onRefreshComplete();
								ToastUtils.netError(activity);
							}
					});
	}

	private void handleRecords(RespondFinancialRecords response) {
		RespondFinancialRecordDetail record = response.getList();
		List<RespondFinancialRecordInfo> tempList = null;
		if(record != null) {
			tempList = record.getList();
		}
		boolean isEmpty = Helper.isListEmpty(tempList);
		
		// Load-more adds the page at the end. An empty page means nothing more is left, which is
		// reported with a toast.
		if("next".equals(type)) {	//加载更多
			if(isEmpty) {
				ToastUtils.centerToast(activity, "已全部加载完成");
			} else {
				recordList.addAll(tempList);
			}
		} else if("new".equals(type)) {	//最新
			// A refresh puts the new records at index 0, ahead of the existing ones and in their
			// own order. An empty page changes nothing and shows no toast.
			if(!isEmpty) {
				recordList.addAll(0, tempList);
			}
		}
		// Example: if the list holds records with ids 30 down to 21, firstId becomes "30" and
		// lastId "21", so the next pull-up sends id "21".
		if(Helper.isListEmpty(recordList)) {
			showEmpty();
		} else {
			int lastPosition = recordList.size() - 1;
			firstId = String.valueOf(recordList.get(0).getId());
			lastId = String.valueOf(recordList.get(lastPosition).getId());
			showList();
			notifyDataChanged();
		}
	}

	private void initPlaceholder() {
	}

	private void initAdapter() {
		recordList = new ArrayList<RespondFinancialRecordInfo>();
		adapter = new FinancialRecordsAdapter(activity, recordList);
		listView.setAdapter(adapter);
	}
	private AHeadView headView;
	
	private void bindListeners() {
		investmentButton.setOnClickListener(this);
		// The header hides its more control and shows the fund record title. Only the left click
		// is handled, and it pops the back stack.
		headView.setMoreVisibility(View.GONE);
		headView.setTxtTitle(R.string.fund_record);
		headView.setOnToolBarClickListener(new ToolBarClickListener() {
			
			@Override
			public void onRightClick() {
				
			}
			
			@Override
			public void onLeftClick() {
				activity.popBackStack();
			}
		});
		refreshView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull stamps the last-updated label with the current date and time in
				// abbreviated form.
				String label = DateUtils.formatDateTime(
						activity.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 设置顶部刷新的样式
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("");// 刚下拉时，显示的提示
				startLabels.setRefreshingLabel("");// 刷新时
				startLabels.setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示
				// 设置底部刷新的样式
				ILoadingLayout bottomStartLabels = refreshView.getLoadingLayoutProxy(false, true);
				bottomStartLabels.setPullLabel("");// 刚上拉时，显示的提示
				bottomStartLabels.setRefreshingLabel("正在刷新...");// 刷新时
				bottomStartLabels.setReleaseLabel("");// 上拉达到一定距离时，显示的提示
				// The pull direction picks the request: from the end it loads records after
				// lastId, otherwise it loads new ones relative to firstId. type is set first
				// because handleRecords reads it when the reply arrives.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					type = "next";
					loadRecords(lastId);
				} else {
					type = "new";
					loadRecords(firstId);
				}
			}
		});
	} 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			activity.popBackStack();
			break;

		// The invest button opens tab 1 of the main screen and then closes this activity.
		case R.id.financia_records_investment:
			openMainTab(1);
			activity.finish();
			break;
		}
	}
	/**
	 * 点击投资，打开主界面的对应tab
	 */
	private void openMainTab(int tabIndex) {
		// Passes the tab index to the routed MainActivity under the key "tab_flag".
		Bundle b = new Bundle();
		b.putInt("tab_flag", tabIndex);
        ActivityRouter.getInstance().route("MainActivity").navigate(b);
	}
	
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}

	/**
	 * Hides the refresh view as well, so only the no-data view with its invest button stays on
	 * screen.
	 */
	private void showEmpty() {
		listView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	private void notifyDataChanged() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		 // Umeng page tracking: this onPageStart pairs with the onPageEnd in onPause, under the
		 // same page name.
		 MobclickAgent.onPageStart("FinanciaRecordsFragment"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FinanciaRecordsFragment"); 
	}
	//资金流水 FinanciaRecordsFragment
}
