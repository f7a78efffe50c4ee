/*
 * Shows the user's financial records in a pull-to-refresh list, fetched by POST with pageSize
 * records per request. initData creates the adapter, fills in the header's title and back button,
 * binds the listeners and starts a refresh. A pull from the end asks for the records after lastId
 * with type "next"; any other pull asks relative to firstId with type "new". Each reply first
 * restores the type its own request was sent with, so handleRecords appends or prepends to match
 * and then resets firstId and lastId from the ends of the list.
 */
package com.telrano.licaiwang168.content.financial.records;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinanciaRecordsFragment2 extends BaseFragment implements OnClickListener{
	/**
	 * Set in onAttach by casting the host, so the fragment must be attached to a
	 * FinancialRecordsActivity or the cast throws ClassCastException.
	 */
	FinancialRecordsActivity activity;
	
	private TextView titleView;
	private View backButton;
	private CustomListView listView;
	private View noDataView;
	private TextView investmentButton;
	PullToRefreshScrollView refreshView;
	
	private FinancialRecordsAdapter adapter;
	/**
	 * Number of records requested per page, sent as the size parameter.
	 */
	private String pageSize = "10";
	/**
	 * Paging cursors sent as the id parameter. Both start at "0" and are taken from the first and
	 * last records after each reply that leaves the list non-empty.
	 */
	String firstId="0", lastId="0";
	String type;
	/**
	 * The same list instance the adapter holds, so changes here show after notifyDataChanged.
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
		titleView = (TextView) view.findViewById(R.id.head_txt_title);
		backButton = view.findViewById(R.id.head_rl_back);
		listView = (CustomListView) view.findViewById(R.id.financia_records_list);
		refreshView = (PullToRefreshScrollView) view.findViewById(R.id.financia_refresh);
		noDataView = view.findViewById(R.id.financia_records_ll_no_data);
		investmentButton = (TextView) view.findViewById(R.id.financia_records_investment);
		
		return view;
	}

	@Override
	public void initData() {
		initAdapter();
		initHeader();
		bindListeners();
		// Runs last so that the adapter, the header and the refresh listener exist before the
		// first load.
		refreshData();
	}
	
	private void refreshData() {
		refreshView.performRefresh();
	}
	/**获取数据*/
	private void loadRecords(final String id) {
		Logg.d("FinanciaRecordsFragment", "id:"+id+",type:"+type);
		// Copies type now so the reply is handled in the direction this request was made with,
		// even if a later pull has changed the field since.
		final String requestType = type;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("type", type);
		params.put("size", pageSize);
		NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.GET_LIST_COUNT, params, RespondFinancialRecords.class,
						new Listener<RespondFinancialRecords>() {
							@Override
							public void onResponse(
									RespondFinancialRecords response) {
								if(response.getCode() == 200) {
									
									type = requestType;
									handleRecords(response);
								} else {
									ToastUtils.centerToast(activity, "获取数据失败");
								}
								// Runs for any reply code so the pull indicator always stops; only
								// code 200 touches the list.
								refreshView.onRefreshComplete();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// On a network error the list and the cursors stay as they were.
								refreshView.onRefreshComplete();
								ToastUtils.netError(activity);
							}
					});
	}

	/**
	 * The direction is taken from the field type, which is reset to the type of the request
	 * that produced this reply before this is called.
	 */
	private void handleRecords(RespondFinancialRecords response) {
		RespondFinancialRecordDetail record = response.getList();
		List<RespondFinancialRecordInfo> tempList = null;
		if(record != null) {
			tempList = record.getList();
		}
		boolean isEmpty = Helper.isListEmpty(tempList);
		
		// Load-more appends the page. An empty page is reported with a toast saying that
		// everything is loaded.
		if("next".equals(type)) {	//加载更多
			if(isEmpty) {
				ToastUtils.centerToast(activity, "已全部加载完成");
			} else {
				recordList.addAll(tempList);
			}
		} else if("new".equals(type)) {	//最新
			// A refresh inserts the new page at index 0 in its own order; an empty page is silent.
			if(!isEmpty) {
				recordList.addAll(0, tempList);
			}
		}
		// Example: after prepending ids 35 and 34 to a list running from 33 down to 21, firstId
		// becomes "35" and lastId stays "21".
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

	private void initHeader() {
		// The back view is made visible here and is wired to onClick in bindListeners.
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.fund_record);
	}

	private void initAdapter() {
		recordList = new ArrayList<RespondFinancialRecordInfo>();
		adapter = new FinancialRecordsAdapter(activity, recordList);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners() {
		investmentButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(
						activity.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// This check and the one after the label setup test opposite conditions, so each
				// pull sends one request, with type set just before it.
				if (refreshView.getCurrentMode() != Mode.PULL_FROM_END) {
					type = "new";
					loadRecords(firstId);
				}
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
				// A pull from the end loads the page after lastId.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					type = "next";
					loadRecords(lastId);
				}
			}
		});
	} 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The header's back view pops the activity's back stack.
			case R.id.head_rl_back:
				activity.popBackStack();
				break;

			case R.id.financia_records_investment:
				// The invest button opens tab 1 of the main screen and closes this activity.
				openMainTab(1);
				activity.finish();
				break;
		}
	}
	/**
	 * 点击投资，打开主界面的对应tab
	 */
	private void openMainTab(int tabIndex) {
		Bundle b = new Bundle();
		// Hands the tab index to the routed MainActivity under the key "tab_flag".
		b.putInt("tab_flag", tabIndex);
        ActivityRouter.getInstance().route("MainActivity").navigate(b);
	}
	
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}

	private void showEmpty() {
		listView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	/**
	 * 通知adapter数据改变
	 */
	private void notifyDataChanged() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A message with what 1 loads from lastId and one with what 2 loads from firstId, both using
	 * whatever type is currently set. Other values are ignored. The no-argument Handler binds to
	 * the looper of the thread that creates the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadRecords(lastId);
				break;
			case 2:
				loadRecords(firstId);
				break;
			}
		}
		
	};
	
	@Override
	public void onResume() {
		super.onResume();
		 // Reports under the same page name as FinanciaRecordsFragment, so both fragments count as
		 // one page in Umeng analytics; it pairs with onPageEnd in onPause.
		 MobclickAgent.onPageStart("FinanciaRecordsFragment"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FinanciaRecordsFragment"); 
	}
	//资金流水 FinanciaRecordsFragment
}
