/*
 * Shows the frozen amount and a paged list of frozen-fund records fetched from GET_FROST_LIST.
 * initData builds the adapter over frostList, sets the header, schedules an automatic
 * pull-to-refresh and wires the listeners. A refresh or an empty-view retry resets pageIndex to 1,
 * and scrolling to the end loads the next page while pageIndex is at most totalPages. Each
 * response runs through showFrostPage, which appends rows and advances pageIndex, and then
 * updateEmptyState or showErrorState chooses between the list, the empty view and an error
 * display. Requests are tagged "FrostListFragment" so onDestroy can cancel them.
 */
package com.telrano.licaiwang168.content.profit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondFrost;
import com.telrano.licaiwang168.net.bean.respond.RespondFrostList;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.WithdrawalDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 冻结金额
 */
public class FrostListFragment extends BaseFragment implements View.OnClickListener {

    private ProfitActivity profitActivity;

    private TextView titleText;
    private View backLayout;
    private TextView frostText;
    private ImageView frostIcon;
    private WithdrawalDialog tipsDialog;

    private PtrFrameLayout refreshLayout;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private EmptyViewLayout emptyView;

    private FrostListAdapter adapter;
    private List<RespondFrostList> frostList;

    /**
     * Next page to request, starting at 1; showFrostPage increments it after each non-empty page,
     * so it is one past the last loaded page.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last non-empty response; it stays 0 until one arrives.
     */
    private int totalPages;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        profitActivity = (ProfitActivity) activity;
    }

    @Override
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frost_list, container, false);

        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = view.findViewById(R.id.head_rl_back);
        frostText = (TextView) view.findViewById(R.id.frost_list_txt_frost);
        frostIcon = (ImageView) view.findViewById(R.id.frost_list_img_frost);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.frost_frame);
        listView = (ListView) view.findViewById(R.id.frost_list);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.frost_load_more);
        emptyView = (EmptyViewLayout) view.findViewById(R.id.frost_empty_view);

        return view;
    }

    @Override
    public void initData() {
        // initAdapter must run before any response so that showFrostPage has frostList and the
        // adapter to write into.
        initAdapter();
        initHeader();
        // The refresh is only posted here; the PtrHandler set in bindListeners right after is in
        // place by the time it fires 150 ms later and calls onRefreshBegin.
        startInitialLoad();
        bindListeners();
    }

    private void initAdapter() {
        frostList = new ArrayList<>();
        adapter = new FrostListAdapter(profitActivity, frostList);
        listView.setAdapter(adapter);
    }

    private void initHeader() {
        titleText.setText(R.string.amount_freezen);
        backLayout.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        frostIcon.setOnClickListener(this);

        emptyView.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadTextEmptyClick(View v) {
            }

            @Override
            public void loadFailClickListener(View v) {
                // When the empty view's failure button is tapped, shows the transparent loading
                // view and restarts from page 1 after 150 ms.
                showTransparentLoading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadFirstPage();
                    }
                }, 150);
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the ListView rather than the content view, so pulling down only starts a
                // refresh when the list is scrolled to its top.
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
                // Once the last page has loaded, pageIndex exceeds totalPages and no request is
                // sent; for example, with totalPages 3, loading page 3 leaves pageIndex at 4.
                if (pageIndex <= totalPages) {
                    requestFrostList();
                }
            }
        });
    }

    //<editor-fold desc="网络请求">

    private void startInitialLoad() {
        autoRefreshDelayed();
    }

    private void autoRefreshDelayed() {
        refreshLayout.postDelayed(new Runnable() {
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void reloadFirstPage() {
        // Resetting to 1 makes showFrostPage clear the old rows when the first page arrives,
        // instead of appending to them.
        pageIndex = 1;
        requestFrostList();
    }

    private void requestFrostList() {
        // Page size 7 goes to the server, and showFrostPage compares pageIndex against totalPages. For
        // example, pageIndex 2 appends "page=2&epage=7" to GET_FROST_LIST.
        String url = NetUrlBean.GET_FROST_LIST + "page=" + pageIndex + "&epage=7";
        Response.Listener<RespondFrost> listener = new Response.Listener<RespondFrost>() {
            @Override
            public void onResponse(RespondFrost response) {
                handleResponse(response);
            }

            public void handleResponse(RespondFrost response) {
                // The refresh header is closed and any loading view hidden on every response,
                // including non-200 codes.
                refreshLayout.refreshComplete();
                hideLoadingIfShowing();

                if (response.getCode() == 200) {
                    showFrostPage(response);
                } else {
                    showErrorToast(response.getMsg());
                }

                // Runs for both success and error codes, so a non-200 reply with no rows loaded
                // still leaves the empty view showing.
                updateEmptyState();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.refreshComplete();
                hideLoadingIfShowing();
                Logg.e("FrostListFragment", error.getMessage(), error);
                // isNetworkProblem decides between a network-error display and an empty display in
                // showErrorState.
                showErrorState(HelperUtils.isNetworkProblem(error));
            }
        };

        NetWorkProxy netProxy = NetWorkProxy.getInstance(profitActivity);
        netProxy.RequestGet("FrostListFragment", url, null, RespondFrost.class, listener, errorListener);
    }

    //</editor-fold>


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                profitActivity.popBackStack();
                break;
            case R.id.frost_list_img_frost:
                // The dialog is created once and reused on later taps.
                if (tipsDialog == null) {
                    tipsDialog = new WithdrawalDialog(profitActivity);
                }
                tipsDialog.setTips("冻结金额指提现、投资等行为处于审核状态的金额");
                tipsDialog.showDialog();
                tipsDialog.setCanceledOnTouchOutside(true);
                break;
        }
    }


    public void showFrostPage(RespondFrost response) {
        int size = response.getSize();
        // A page with size 0 changes neither the list nor pageIndex; on page 1 the existing rows
        // stay, and on a later page the footer is told there is nothing more.
        if (size > 0) {
            if (pageIndex == 1) {
                frostList.clear();
            }
            pageIndex++;
            // totalPages is refreshed from every non-empty page, so the comparison below uses the
            // server's latest count.
            totalPages = response.getTotal_page();

            frostText.setText(CalculateUtils.decFormat(response.getFrost()));
            List<RespondFrostList> data = response.getList();
            frostList.addAll(data);
            adapter.notifyDataSetChanged();

            // pageIndex already points to the next page, so this checks whether one remains: with
            // totalPages 2, loading page 1 gives pageIndex 2 and more to load, while after page 2
            // it is 3 and none are left.
            if (pageIndex <= totalPages) {
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            return;
        }
        if (pageIndex != 1) {
            loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    private void updateEmptyState() {
        if (!Helper.isListEmpty(frostList)) {
            showList();
        } else {
            showEmpty();
        }
    }

    private void showErrorState(boolean isNetError) {
        // With rows already shown, the error is reported without replacing them: a toast or
        // request error when the failed request was for the first page, otherwise the footer's
        // error text. With no rows, the empty view shows the network error or the empty state.
        if (!HelperUtils.isListEmpty(frostList)) {
            if (pageIndex == 1) {
                if (isNetError) {
                    showToastRes(R.string.volley_error_generic_error);
                } else {
                    showRequestError();
                }
            } else {
                loadMoreContainer.loadMoreError(0, profitActivity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (isNetError) {
                showNetworkError();
            } else {
                showEmpty();
            }
        }
    }

    private void showList() {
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

    //<editor-fold desc="生命周期">

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FrostListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FrostListFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkProxy netProxy = getNetProxy();
        // Cancels pending requests under the tag used in requestFrostList, so their listeners do
        // not update views after the fragment is destroyed.
        netProxy.onCancelTag("FrostListFragment");
    }
    //</editor-fold>
}
