/*
 * Lists the user's investment records in pages of ten, with pull-to-refresh, load-more and a
 * filter panel. A refresh ("new") sends an empty id and replaces the list; load-more ("next")
 * sends the id of the last record and appends; both send the current filter value as "choice". The
 * shared loadType field records which kind of request was sent last and steers how its response or
 * failure is shown, while emptyView switches between the list, an empty view and a network error
 * view. Taps on a row open the agreement contract or payment plan fragment inside the host
 * activity, or start the project detail activity.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondTenderList;
import com.telrano.licaiwang168.net.bean.respond.RespondTenderListDetail;
import com.telrano.licaiwang168.net.bean.respond.RespondTenderListParam;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投资记录页面
 */
public class InvestmentRecordFragment extends BaseFragment implements View.OnClickListener {
    //投资记录列表的ListView
    private ListView recordList;
    //刷新容器
    private PtrFrameLayout refreshLayout;
    //上一层的Activity
    private InvestmentRecordActivity recordActivity;
    //记录列表数据的适配器
    private InvestmentRecordAdapter recordAdapter;
    //投资记录列表加载更多容器
    private LoadMoreListViewContainer loadMoreContainer;
    //记录列表数据
    private List<RespondTenderListParam> records;
    private View backView;
    private TextView titleView;
    private RelativeLayout moreView;
    private ImageView moreIcon;
    private EmptyViewLayout emptyView;
    /**
     * Either "new" or "next"; set just before each request and read when a response arrives, so a
     * newer request overwrites it for one still pending.
     */
    private String loadType;
    //筛选动画
    private TranslateAnimation showAnimation = null;
    private TranslateAnimation hideAnimation = null;
    private LinearLayout filterLayout;
    private ListView filterList;
    private FilterAdapter filterAdapter;
    /**
     * Filter value sent as "choice"; it is "0" until a filter row is picked, then whatever
     * FilterAdapter.getItemValue returns for that row.
     */
    private String choice = "0";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        recordActivity = (InvestmentRecordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_investment_record, container, false);
        backView = inflate.findViewById(R.id.head_rl_back);
        titleView = (TextView) inflate.findViewById(R.id.head_txt_title);
        moreView = (RelativeLayout) inflate.findViewById(R.id.head_rl_more);
        moreIcon = (ImageView) inflate.findViewById(R.id.head_ibtn);
        refreshLayout = (PtrFrameLayout) inflate.findViewById(R.id.financial_refresh);
        loadMoreContainer = (LoadMoreListViewContainer) inflate.findViewById(R.id.investment_record_load_more);
        recordList = (ListView) inflate.findViewById(R.id.investment_record_list);
        emptyView = (EmptyViewLayout) inflate.findViewById(R.id.financial_empty);
        filterLayout = (LinearLayout) inflate.findViewById(R.id.investment_record_ll_filter);
        filterList = (ListView) inflate.findViewById(R.id.investment_record_lv_filter);
        return inflate;
    }

    @Override
    public void initData() {
        // initRecordList must run before initActions, which sets the item listener on the adapter
        // created there.
        initRecordList();
        initTitle();
        initActions();
        startInitialRefresh();
        initAnimations();
        filterLayout.setOnClickListener(this);
        filterAdapter = new FilterAdapter();
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a filter pick the old rows are removed and the list scrolled to the top
                // before the refresh, so rows from the previous filter don't stay visible while
                // the new request runs.
                filterAdapter.selectItem(position);
                choice = filterAdapter.getItemValue(position);
                records.clear();
                recordAdapter.notifyDataSetChanged();
                recordList.setSelectionAfterHeaderView();
                hideFilter();
                refreshLayout.autoRefresh();
            }
        });
    }


    private void initAnimations() {
        // Show slides the panel down from one full panel height above its place to its place; hide
        // below reverses it, each over 500 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(500);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        hideAnimation.setDuration(500);
    }

    /**
     * 初始化投资记录列表
     */
    private void initRecordList() {
        records = new ArrayList<RespondTenderListParam>();
        recordAdapter = new InvestmentRecordAdapter(recordActivity, records);
        recordList.setAdapter(recordAdapter);
        emptyView.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View view) {
                // Resets the empty view to state 0 before retrying; elsewhere -1 shows the list, 1
                // the empty view and 2 the network error.
                emptyView.setState(0);
                refreshRecords();
            }

            @Override
            public void loadTextEmptyClick(View view) {
                Bundle data = new Bundle();
                data.putInt("tab_flag", 1);
                // Passes tab_flag 1 to the listener registered under "MainActivity" and closes
                // this activity; if none is registered the tap does nothing.
                FragmentResultListener listener = KeyedStack.getInstance().get("MainActivity");
                if (null != listener) {
                    listener.onFragmentResult(data);
                    recordActivity.finish();
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshRecords();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the record list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recordList, header);
            }
        });
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadType = "next";
                // Continues after the last loaded record, with the same filter as the list on
                // screen.
                requestRecords(lastRecordId(), loadType, choice);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        backView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.investment_record);
    }

    /**
     * 初始化动作
     */
    private void initActions() {
        backView.setOnClickListener(this);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(this);
        moreIcon.setVisibility(View.VISIBLE);
        moreIcon.setBackgroundResource(R.drawable.icon_filter);
        recordAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int resId, int position) {
                // The row reports which child view was tapped; position indexes records, the same
                // list the adapter shows.
                if (resId == R.id.investment_record_btn_contract) {
                    String nid = records.get(position).getBorrow_nid();
                    String title = records.get(position).getAgreementname();
                    Bundle bundle = new Bundle();
                    bundle.putString("borrow_nid", nid);
                    bundle.putString("title", title);
                    recordActivity.addFragment(new AgreementContractFragment(), bundle, "InvestmentRecordFragment", true);
                } else if (resId == R.id.investment_record_btn_return) {
                    RespondTenderListParam tPlan = records.get(position);
                    int status = tPlan.getStatus();
                    // Status 0 or 2 blocks the payment plan with a toast; any other status opens
                    // PaymentPlanFragment with the record's own id, not its borrow id.
                    if (status == 0 || status == 2) {
                        ToastUtils.showToast("未满标或待审,请稍后再试");
                    } else {
                        String nid = tPlan.getId();
                        Bundle bundle = new Bundle();
                        bundle.putString("nid", nid);
                        recordActivity.addFragment(new PaymentPlanFragment(), bundle, "InvestmentRecordFragment", true);
                    }
                } else if (resId == R.id.investment_record_ll_top || resId == R.id.investment_record_body_date
                        || resId == R.id.investment_record_txt_title) {
                    String nid = records.get(position).getBorrow_nid();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("borrow_nid", nid);
                    // The same borrow id is sent under both keys, and isClaims copies the record's
                    // getClaims value.
                    bundle.putString("claims_nid", nid);
                    if (records.get(position).getClaims()) {
                        bundle.putBoolean("isClaims", true);
                    } else {
                        bundle.putBoolean("isClaims", false);
                    }
                    intent.setClass(recordActivity, InvestmentProjectInformationActivity.class);
                    intent.putExtra("bundle", bundle);
                    recordActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 开始初始刷新
     */
    private void startInitialRefresh() {
        autoRefreshDelayed();
    }

    private void autoRefreshDelayed() {
        // The first refresh is posted to run 150 ms later on the layout's message queue instead of
        // immediately.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    /**
     * 刷新投资记录数据
     */
    private void refreshRecords() {
        loadType = "new";
        // An empty id asks for the first page.
        requestRecords("", loadType, choice);
    }

    /**
     * 请求投资记录列表数据
     *
     * @param lastId  最后的记录Id
     * @param type    加载类型
     * @param choice  筛选条件
     */
    private void requestRecords(String lastId, String type, String choice) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", lastId);
        params.put("type", type);
        // Page size 10 matches the 10 in showRecords that decides whether more pages remain.
        params.put("size", "10");
        params.put("choice", choice);

        // Requests carry the tag "InvestmentRecordFragment", the same tag onDestroy cancels.
        NetWorkProxy.getInstance(recordActivity).RequestPost("InvestmentRecordFragment", NetUrlBean.GET_TENDERLIST, params, RespondTenderList.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((RespondTenderList) o);
                    }

                    public void handleResponse(RespondTenderList respond) {
                        // Ends the pull-to-refresh header on every response, load-more ones
                        // included.
                        refreshLayout.refreshComplete();
                        if (respond.getCode() == 200) {
                            showRecords(respond);
                        } else {
                            showErrorToast(respond.getMsg());
                            // A rejected refresh keeps the rows already shown; only a rejected
                            // load-more puts the error into the footer.
                            if ("next".equals(loadType)) {
                                loadMoreContainer.loadMoreError(0,
                                        recordActivity.getString(R.string.loading_error_click_reloading));
                            }
                        }
                        // Runs after 200 and non-200 alike, so a rejected first refresh with no
                        // rows shows the empty view.
                        updateEmptyState();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.refreshComplete();
                        Logg.e("InvestmentRecordFragment", error.getMessage(), error);
                        // Volley errors skip updateEmptyState; handleLoadFailure picks the view
                        // itself from loadType and the rows on screen.
                        handleLoadFailure(HelperUtils.isNetworkProblem(error));
                    }
                });
    }


    /**
     * 显示投资记录列表
     */
    private void showRecords(RespondTenderList respond) {
        // This local shadows the recordList field.
        RespondTenderListDetail recordList = respond.getList();
        List<RespondTenderListParam> list = null;
        int size = 0;
        if (recordList != null) {
            list = recordList.getList();
            size = (HelperUtils.isListEmpty(list)) ? 0 : list.size();
        }
        // For example, "next" with 7 rows appends them and reports no more pages, while 10 rows
        // reports more; "new" with 3 rows replaces the list and always reports more, even with
        // fewer than 10.
        if (size > 0) {
            if ("next".equals(loadType)) {
                records.addAll(list);
                if (size < Integer.valueOf("10")) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            } else {
                records.clear();
                records.addAll(list);
                loadMoreContainer.loadMoreFinish(false, true);
            }
            recordAdapter.notifyDataSetChanged();
        } else {
            // An empty page ends load-more for "next" but clears the list for "new".
            if ("next".equals(loadType)) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                records.clear();
                recordAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateEmptyState() {
        if (!HelperUtils.isListEmpty(records)) {
            showList();
        } else {
            showEmpty();
        }
    }

    /**
     * 处理加载失败
     *
     * @param isNetworkProblem 是否是网路问题
     */
    private void handleLoadFailure(boolean isNetworkProblem) {
        // Rows already on screen are kept on failure: a refresh shows a toast or the request
        // error, a load-more shows the footer error; with no rows a network problem shows state 2
        // and any other failure the empty view.
        if (!HelperUtils.isListEmpty(records)) {
            if ("new".equals(loadType)) {
                if (isNetworkProblem) {
                    showToastRes(R.string.volley_error_generic_error);
                } else {
                    showRequestError();
                }
            } else {
                loadMoreContainer.loadMoreError(0,
                        recordActivity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (isNetworkProblem) {
                showNetworkError();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * 显示网路问题
     */
    private void showNetworkError() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyView.setState(2);
    }

    /**
     * 显示记录列表
     */
    private void showList() {
        loadMoreContainer.setVisibility(View.VISIBLE);
        emptyView.setState(-1);
    }

    /**
     * 显示空数据
     */
    private void showEmpty() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyView.setState(1);
    }

    /**
     * 获取最后投资记录的Id
     *
     * @return 最后投资记录的Id
     */
    private String lastRecordId() {
        // "-1" is returned when the list is empty, which happens if load-more fires before any
        // rows are loaded.
        String lastId = "-1";
        if (!HelperUtils.isListEmpty(records)) {
            int i = records.size() - 1;
            lastId = records.get(i).getId();
        }
        return lastId;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                recordActivity.popBackStack();
                break;
            case R.id.head_rl_more:
                // The filter button toggles the panel; tapping the panel's background also closes
                // it.
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    hideFilter();
                } else {
                    showFilter();
                }
                break;
            case R.id.investment_record_ll_filter:
                hideFilter();
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvestmentRecordFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestmentRecordFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests sent with this tag, the one requestRecords uses.
        getNetProxy().onCancelTag("InvestmentRecordFragment");
    }

    private void hideFilter() {
        filterLayout.startAnimation(hideAnimation);
        filterLayout.setVisibility(View.GONE);
    }

    private void showFilter() {
        filterLayout.startAnimation(showAnimation);
        filterLayout.setVisibility(View.VISIBLE);
    }

}
