/*
 * Shows a paged list of bond transfers with pull-to-refresh and load-more. initData builds the
 * adapter over bondList, posts an automatic refresh and wires the listeners. A refresh resets page
 * to 1 and load-more increments it, and both go through requestBonds. A reply is handled only
 * while its page still equals the field page; its items are then appended in priority order, and
 * the list, empty or error state is chosen from bondList. Tapping a row opens the project detail
 * screen for that record.
 */
package com.telrano.licaiwang168.content.creditors;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.bean.respond.RespondBond;
import com.telrano.licaiwang168.net.bean.respond.RespondBondInfo;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.AHeadView;
import com.telrano.licaiwang168.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 债权转让列表
 */
public class CreditorsFragment extends BaseFragment implements View.OnClickListener,
				AdapterView.OnItemClickListener {

	/** 模块tag */
	public static final String TAG = "CreditorsFragment";

	/**
	 * Set in onAttach; the cast requires the host to be a CreditorsActivity, otherwise a
	 * ClassCastException is thrown.
	 */
	private CreditorsActivity activity;

	private AHeadView headView;
	private PtrFrameLayout refreshLayout;
	private ListView listView;
	private EmptyViewLayout emptyView;
	private LoadMoreListViewContainer loadMoreContainer;

	/** 债权转让列表 */
	private List<RespondBondInfo> bondList;
	/**
	 * Wraps bondList by reference, so items added to bondList appear once notifyDataSetChanged is
	 * called.
	 */
	private BondAdapter adapter;

	/** 页码 */
	private int page;
	/** 临时用来存储status_name为loan且status不为2的数据 */
	private ArrayList<RespondBondInfo> loanList = new ArrayList<>();
	/** 临时用来存储status_name为loan且status为2的数据 */
	private ArrayList<RespondBondInfo> statusTwoList = new ArrayList<>();
	/** 临时用来存储其他非loan状态的数据 */
	private ArrayList<RespondBondInfo> otherList = new ArrayList<>();

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		activity = (CreditorsActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_bond, container, false);

		setRootView(root);

		findViews();

		return root;
	}

	@Override
	public void initData() {
		// initAdapter must run before any response can append to bondList. initListeners can
		// follow scheduleAutoRefresh because the refresh only fires 150 ms later, by which time
		// the PtrHandler is set.
		initAdapter();
		initView();
		scheduleAutoRefresh();
		initListeners();
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		bondList = new ArrayList<>();
		adapter = new BondAdapter(activity, bondList);
		listView.setAdapter(adapter);
	}

	/**
	 * 设置监听器
	 */
	private void initListeners() {
		listView.setOnItemClickListener(this);

		emptyView.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
			@Override
			public void loadTextEmptyClick(View view) {

			}

			@Override
			public void loadFailClickListener(View v) {
				// A retry always restarts from page 1; bondList is cleared only when that page
				// returns data, in handleBondResponse.
				emptyView.setState(0);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						reloadFirstPage();
					}
				}, 150);
			}
		});

		headView.setMoreVisibility(View.GONE);
		headView.setTxtTitle(R.string.bond_change);
		headView.setOnToolBarClickListener(new ToolBarClickListener() {
			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				activity.popBackStack();
			}
		});

		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when listView is scrolled to its top; the check uses
				// listView rather than the content view passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				reloadFirstPage();
			}
		});

		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page advances before the request is sent, and steps back if the request
				// fails.
				page++;
				requestBonds(page);
			}
		});
	}

	private void initView() {

	}

	private void scheduleAutoRefresh() {
		autoRefresh();
	}

	/**
	 * 自动开始刷新
	 */
	private void autoRefresh() {
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 150);
	}

	/**
	 * 重新加载第一页
	 */
	private void reloadFirstPage() {
		// Setting page before the request means any load-more reply still in flight for a later
		// page fails the page check in onResponse and is ignored.
		page = 1;
		requestBonds(page);
	}

	/**
	 * 请求债权
	 *
	 * @param page 页码
	 */
	private void requestBonds(final int page) {
		// The page number is appended straight to the base URL, so page 3 requests GET_ZHAIQUAN
		// followed by 3.
		String url = NetUrlBean.GET_ZHAIQUAN + page;

		// Requests are tagged with TAG so onDestroyView can cancel all of them at once.
		getNetProxy().RequestGet(TAG, url, null, RespondBond.class
				, new Response.Listener<RespondBond>() {
					@Override
					public void onResponse(RespondBond response) {
						// Drops stale replies: if a refresh set page to 1 while page 3 was
						// loading, the page-3 reply sees 3 != 1 and returns without touching the
						// list.
						if (page != CreditorsFragment.this.page) {
							return;
						}
						processResponse(response);
					}

					public void processResponse(RespondBond response) {
						// Refresh completes for every code, so the pull-down header never stays
						// open.
						refreshLayout.refreshComplete();

						if (response.getCode() == 200) {
							handleBondResponse(response);
						} else if (response.getCode() == 10012) {
							// 没有更多数据
							loadMoreContainer.loadMoreFinish(false, false);
						} else {
							showToast(response.getMsg());
						}
						// Runs after every code, so a failing code on an empty list still shows
						// the empty layout.
						updateEmptyState();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshLayout.refreshComplete();

						Logg.e(TAG, error.getMessage(), error);

						boolean networkProblem = HelperUtils.isNetworkProblem(error);
						showLoadError(networkProblem);
						// Undoes the increment from onLoadMore only if no newer request changed
						// page. For example, a failed load of page 4 while page is still 4 sets it
						// back to 3, and the next load-more asks for 4 again; a failed page 1
						// stays at 1.
						if (page > 1 && CreditorsFragment.this.page == page) {
							CreditorsFragment.this.page = page - 1;
						}
					}
				});
	}

	private void handleBondResponse(RespondBond response) {
		// size, not list.size(), drives the loop in addBonds, so list must hold at least size
		// items.
		int size = response.getSize();
		if (size > 0) {
			// Only the first page clears old rows, and only when it brings data, so a refresh
			// returning nothing keeps the current list.
			if (page == 1) {
				bondList.clear();
			}
			List<RespondBondInfo> list = response.getList();

			addBonds(list, size);

			loadMoreContainer.loadMoreFinish(false, true);
		} else {
			// An empty first page leaves the load-more footer as it is; an empty later page marks
			// that there is no more data.
			if (page != 1)
				loadMoreContainer.loadMoreFinish(false, false);
		}
	}

	/**
	 * 将请求下来的数据加入到集合中，按优先级排序并显示(loan且status为2 > 其他loan > 其他)
	 */
	private void addBonds(List<RespondBondInfo> list, int size) {
		// Grouping happens per page: each page is grouped and appended after the earlier pages, so
		// rows already shown never move. A page of [other A, loan status 2 B, loan C] is appended
		// as B, C, A, and order within each group follows the response.
		for (int i = 0; i < size; i++) {
			RespondBondInfo bond = list.get(i);
			if ("loan".equals(bond.getStatus_name())) {
				if (bond.getStatus() == 2) {
					statusTwoList.add(bond);
				} else {
					loanList.add(bond);
				}
			} else {
				otherList.add(bond);
			}
		}
		if (statusTwoList.size() > 0)
			bondList.addAll(statusTwoList);
		if (loanList.size() > 0)
			bondList.addAll(loanList);
		bondList.addAll(otherList);
		adapter.notifyDataSetChanged();
		// The three buckets are fields reused on every call, so they are emptied after each merge;
		// otherwise the next page would add these items again.
		statusTwoList.clear();
		loanList.clear();
		otherList.clear();
	}

	/**
	 * 显示加载错误
	 */
	private void showLoadError(boolean networkProblem) {
		// When rows are already shown, an error becomes a toast for page 1 or a tappable load-more
		// error for later pages; only an empty list switches to the full-screen network or empty
		// layout.
		if (!HelperUtils.isListEmpty(bondList)) {
			if (page == 1) {
				if (networkProblem) {
					showToastRes(R.string.volley_error_generic_error);
				} else {
					showRequestError();
				}
			} else {
				loadMoreContainer.loadMoreError(0
						, activity.getString(R.string.loading_error_click_reloading));
			}
		} else {
			if (networkProblem) {
				showNetworkError();
			} else {
				showEmpty();
			}
		}
	}

	/**
	 * 更新空状态
	 */
	private void updateEmptyState() {
		if (!HelperUtils.isListEmpty(bondList)) {
			showList();
		} else {
			showEmpty();
		}
	}

	/**
	 * 绑定控件
	 */
	private void findViews() {
		headView = (AHeadView) findViewById(R.id.bond_head);
		refreshLayout = (PtrFrameLayout) findViewById(R.id.bond_frame);
		listView = (ListView) findViewById(R.id.bond_list);
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.bond_load_more);
		emptyView = (EmptyViewLayout) findViewById(R.id.bond_empty);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_rl_back:
				activity.popBackStack();
				break;
		}
	}

	/**
	 * 显示列表
	 */
	private void showList() {
		loadMoreContainer.setVisibility(View.VISIBLE);
		emptyView.setState(-1);
	}

	/**
	 * 显示空布局
	 */
	private void showEmpty() {
		loadMoreContainer.setVisibility(View.GONE);
		emptyView.setState(1);
	}

	/**
	 * 显示网络错误布局
	 */
	private void showNetworkError() {
		loadMoreContainer.setVisibility(View.GONE);
		emptyView.setState(2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing is paired, with onPageStart here and onPageEnd in onPause, both
		// keyed by TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels pending requests under TAG so their listeners do not update views after the
		// fragment's view is destroyed.
		getNetProxy().onCancelTag(TAG);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes bondList directly, which matches the rows because the adapter shows
		// bondList in the same order.
		InvestmentProjectInformationActivity.start(activity, bondList.get(position).getBorrow_nid()
			, bondList.get(position).getClaims_nid(), true);
	}
}
