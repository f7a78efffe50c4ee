/*
 * Shows the account's fund records as a paged list, with pull-to-refresh at the top and load-more
 * at the bottom. Each request sends an anchor id, a mode held in pageMode ("new" for refresh,
 * "next" for load-more) and a page size of 20; rows from a refresh are inserted above the existing
 * ones and load-more rows are appended, all in the records list shared with the adapter. After a
 * response onRequestFinished shows the content or the empty state; after a failure
 * updateErrorState chooses a toast, a load-more footer error, the network-error state or the empty
 * state, using loadFailed.
 */
package com.telrano.licaiwang168.content.financial.records;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecordDetail;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecordInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecords;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.AHeadView;
import com.telrano.licaiwang168.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资金记录界面
 */
public class FinancialRecordsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so this fragment must be attached to a
     * FinancialRecordsActivity or a ClassCastException is thrown.
     */
    private FinancialRecordsActivity activity;
    private AHeadView headView;
    private PtrFrameLayout refreshLayout;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private EmptyViewLayout emptyView;
    private FinancialRecordsAdapter adapter;
    private List<RespondFinancialRecordInfo> records;

    /**
     * Tells the callbacks whether the request that just finished was a refresh or a load-more.
     */
    private String pageMode;
    /**
     * True when the last failure was a network problem; onRequestFinished resets it after each
     * response.
     */
    private boolean loadFailed;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FinancialRecordsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financia_records, container, false);
        headView = (AHeadView) view.findViewById(R.id.financia_head);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.load_more_list_view_ptr_frame);
        listView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        emptyView = (EmptyViewLayout) view.findViewById(R.id.funds_empty);

        return view;
    }

    @Override
    public void initData() {
        initList();
        initHead();
        initRefresh();
    }

    private void initList() {
        records = new ArrayList<>();
        adapter = new FinancialRecordsAdapter(activity, records);
        listView.setAdapter(adapter);
        emptyView.setInvestmentVisible(View.VISIBLE);
        emptyView.setInvestmentText(getSafeResources().getString(R.string.home_item_now_investment_));
        emptyView.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View view) {
                // Retry puts the empty view in state 0 before requesting the first page again.
                emptyView.setState(0);
                refreshFirst();
            }

            @Override
            public void loadTextEmptyClick(View view) {
                Bundle data = new Bundle();
                data.putInt("tab_flag", 1);//主界面tab参数
                // When no listener is registered under "MainActivity" the tap does nothing and
                // this screen stays open.
                FragmentResultListener mainActivityResult = KeyedStack.getInstance().get("MainActivity");
                if (mainActivityResult != null) {
                    mainActivityResult.onFragmentResult(data);
                    activity.finish();
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshFirst();
            }
        });
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more asks for the page after the last row shown, anchored by lastRecordId.
                pageMode = "next";
                requestRecords(lastRecordId());
            }
        });
    }

    private void initHead() {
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
    }

    private void initRefresh() {
        autoRefresh();
    }

    private void autoRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void refreshFirst() {
        pageMode = "new";
        requestRecords(firstRecordId());
    }

    private void requestRecords(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", pageMode);
        params.put("size", String.valueOf(20));
        // The first argument is the tag that onDestroyView cancels, so the two strings must stay
        // equal.
        NetWorkProxy.getInstance(activity).RequestPost("FinancialRecordsFragment", NetUrlBean.GET_LIST_COUNT, params,
                RespondFinancialRecords.class, new Response.Listener<RespondFinancialRecords>() {
                    @Override
                    public void onResponse(RespondFinancialRecords response) {
                        refreshLayout.refreshComplete();
                        if (response.getCode() == 200) {
                            handleRecords(response);
                        } else {
                            showErrorToast(response.getMsg());
                            // A server error during load-more also puts the footer into its error
                            // state; during a refresh only the toast appears.
                            if ("next".equals(pageMode)) {
                                loadMoreContainer.loadMoreError(0, activity.getString(R.string.loading_error_click_reloading));
                            }
                        }
                        onRequestFinished();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.refreshComplete();
                        Logg.e("FinancialRecordsFragment", error.getMessage(), error);
                        loadFailed = HelperUtils.isNetworkProblem(error);
                        // Shows the request error for failures that are not network problems,
                        // except a refresh over existing rows, e.g. a refresh failing while 20
                        // rows are visible skips it, a failed load-more does not.
                        if (!loadFailed && !("new".equals(pageMode) && !HelperUtils.isListEmpty(records))) {
                            showRequestError();
                        }
                        updateErrorState();
                    }
                });
    }

    private void updateErrorState() {
        // Existing rows stay visible on failure: a failed refresh reports through a toast or the
        // request error, and a failed load-more sets the footer error. With no rows, loadFailed
        // picks the network-error state, otherwise the empty state.
        if (!HelperUtils.isListEmpty(records)) {
            if ("new".equals(pageMode)) {
                if (loadFailed) {
                    showToastRes(R.string.volley_error_generic_error);
                } else {
                    showRequestError();
                }
            } else {
                loadMoreContainer.loadMoreError(0, activity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (loadFailed) {
                showNetworkError();
            } else {
                showEmpty();
            }
        }
    }

    private void onRequestFinished() {
        loadFailed = false;

        // Runs after every response, including code errors, so the screen matches records once the
        // request ends.
        if (!HelperUtils.isListEmpty(records)) {
            showContent();
        } else {
            showEmpty();
        }
    }

    private void handleRecords(RespondFinancialRecords response) {
        RespondFinancialRecordDetail respondBody = response.getList();
        List<RespondFinancialRecordInfo> list = null;
        int size = 0;
        // A missing body or an empty list both count as size 0.
        if (respondBody != null) {
            list = respondBody.getList();
            size = !HelperUtils.isListEmpty(list) ? list.size() : 0;
        }
        if (size > 0) {
            // Load-more pages go at the end; refresh pages go at the top without clearing, e.g. 20
            // rows plus a refresh returning 3 gives 23 rows with those 3 first.
            if ("next".equals(pageMode)) {
                records.addAll(list);
            } else {
                records.addAll(0, list);
                loadMoreContainer.loadMoreFinish(false, true);
            }
            // 20 must stay equal to the size sent in requestRecords. A full page of 20 calls
            // loadMoreFinish(false, true), while a page of 7 calls loadMoreFinish(false, false)
            // unless it was added above existing rows.
            if (size < 20 && ("next".equals(pageMode) || records.size() == size)) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty load-more page turns further loading off; an empty refresh changes nothing
            // here.
            if ("next".equals(pageMode)) {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            default:
                break;
        }
    }

    private String firstRecordId() {
        // The refresh anchor is the first row's id, or "0" when there are no rows.
        return !HelperUtils.isListEmpty(records) ? records.get(0).getId() : "0";
    }

    private String lastRecordId() {
        // The load-more anchor is the last row's id, or "-1" when there are no rows.
        String id = "-1";
        if (!HelperUtils.isListEmpty(records)) {
            id = records.get(records.size() - 1).getId();
        }
        return id;
    }

    private void showContent() {
        loadMoreContainer.setVisibility(View.VISIBLE);
        emptyView.setState(-1);
    }

    private void showEmpty() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyView.setState(1);
    }

    private void showNetworkError() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyView.setState(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start tracking, paired with the matching page-end call in onPause under the same
        // name.
        MobclickAgent.onPageStart("FinancialRecordsFragment"); // 统计页面
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FinancialRecordsFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tag as requestRecords, so requests sent by this fragment are targeted once
        // its views are destroyed.
        NetWorkProxy.getInstance(activity).onCancelTag("FinancialRecordsFragment");
    }
}
