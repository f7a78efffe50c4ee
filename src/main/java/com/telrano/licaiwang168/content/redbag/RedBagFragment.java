/*
 * Shows red packets as a paged list with pull-to-refresh and load-more, with the available total
 * above it. initData wires the empty view, adapter, refresh and load-more handlers, header and
 * clicks, then triggers an automatic refresh. It relies on the views found in onCreateView. Each
 * request posts page and size under TAG, and its callbacks share currentPage and redList with the
 * handlers: a refresh sets page 1 and replaces rows, a load-more advances the page and appends,
 * and failures roll the page back. Tapping a row or the empty view's link hands a tab_flag bundle
 * to the listener registered as MainActivity and closes the screen.
 */
package com.telrano.licaiwang168.content.redbag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondReaBag;
import com.telrano.licaiwang168.net.bean.respond.RespondRedInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondRedList;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedBagFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private RedBagActivity activity;

    private TextView txtTitle;
    private View rlBack, rlMore;
    private PtrClassicFrameLayout listFrameLayout;
    private LoadMoreListViewContainer listLoadMore;
    private ListView list;
    private TextView availableRedTxt;

    private EmptyViewLayout layoutEmpty;

    /**
     * Page of the most recent list request, starting at 1. handleRedBagResponse and showLoadError
     * read it to tell a refresh from a load-more.
     */
    private int currentPage;
    /**
     * The same list instance is given to RedBagAdapter, so rows are changed here and followed by
     * notifyDataSetChanged.
     */
    private List<RespondRedList> redList;
    private RedBagAdapter adapter;

    private static final String TAG = "RedBagFragment";

    private ImageView ibtnDesc;
    /**
     * Rows asked for per page. A response shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a RedBagActivity; activity is used
        // later for the adapter, strings, toasts and finish.
        this.activity = (RedBagActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_red_bag, container, false);
        txtTitle = (TextView) v.findViewById(R.id.head_txt_title);
        rlBack = v.findViewById(R.id.head_rl_back);
        ibtnDesc = (ImageView) v.findViewById(R.id.head_ibtn);
        rlMore = v.findViewById(R.id.head_rl_more);
        listFrameLayout = (PtrClassicFrameLayout) v
                .findViewById(R.id.red_packets_header_frame);
        listLoadMore = (LoadMoreListViewContainer) v
                .findViewById(R.id.red_packets_load_more);
        list = (ListView) v.findViewById(R.id.red_packets_list_view);
        availableRedTxt = (TextView) v.findViewById(R.id.rad_bag_txt_available_red);
        layoutEmpty = (EmptyViewLayout) v.findViewById(R.id.red_packets_empty);
        return v;
    }

    @Override
    public void initData() {
        setupListAndRefresh();
        setupHeader();
        bindClickListeners();
        autoRefreshDelayed();
    }

    private void setupListAndRefresh() {
        layoutEmpty.setInvestmentVisible(View.VISIBLE);
        layoutEmpty
                .setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
                    @Override
                    public void loadFailClickListener(View view) {
                        // Sets the empty view to state 0 before retrying from page 1.
                        layoutEmpty.setState(0);
                        reloadFromFirstPage();
                    }

                    @Override
                    public void loadTextEmptyClick(View view) {
                        // Hands tab_flag 1 to the listener registered under MainActivity and
                        // closes this screen. When none is registered, nothing happens and the
                        // screen stays open.
                        Bundle bundle = new Bundle();
                        bundle.putInt("tab_flag", 1);
                        FragmentResultListener listener = KeyedStack
                                .getInstance().get("MainActivity");
                        if (listener != null) {
                            listener.onFragmentResult(bundle);
                            activity.finish();
                        }
                    }
                });
        redList = new ArrayList<>();
        adapter = new RedBagAdapter(activity, redList);
        list.setAdapter(adapter);

        listFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content,
                    View header) {
                // Checks the ListView rather than the passed content, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1, which also makes handleRedBagResponse clear
                // the old rows.
                reloadFromFirstPage();
            }

        });
        listLoadMore.useDefaultFooter();
        listLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(in.srain.cube.views.ptr.loadmore.LoadMoreContainer container) {
                // The page counter advances before the request, and a failure rolls it back.
                currentPage += 1;
                requestRedList(currentPage);
            }
        });
    }

    private void setupHeader() {
        rlBack.setVisibility(View.VISIBLE);
        rlMore.setVisibility(View.VISIBLE);
        txtTitle.setText(R.string.mine_red_bag);
        ibtnDesc.setBackgroundResource(R.drawable.ab_ic_desc);
    }

    private void bindClickListeners() {
        rlBack.setOnClickListener(this);
        rlMore.setOnClickListener(this);
        list.setOnItemClickListener(this);
    }

    private void autoRefreshDelayed() {
        // After 150 ms, autoRefresh starts the refresh header, which calls onRefreshBegin and so
        // loads page 1 by the same path as a manual pull.
        listFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                listFrameLayout.autoRefresh();
            }
        }, 150);
    }

    private void reloadFromFirstPage() {
        currentPage = 1;
        requestRedList(currentPage);
    }

    /**
     * pageIndex is captured so each callback can tell whether currentPage still points at the page
     * it asked for.
     */
    private void requestRedList(final int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageIndex));
        map.put("size", String.valueOf(PAGE_SIZE));
        NetWorkProxy.getInstance(activity).RequestPost(TAG, NetUrlBean.POST_RED_LIST, map, RespondReaBag.class,
                new Response.Listener<RespondReaBag>() {
                    @Override
                    public void onResponse(RespondReaBag respondReaBag) {
                        // The refresh header is closed first in both callbacks, whatever the
                        // outcome.
                        listFrameLayout.refreshComplete();
                        if (respondReaBag.getCode() == 200) {
                            handleRedBagResponse(respondReaBag);
                        } else {
                            showErrorToast(respondReaBag.getMsg());
                            // Rolls back only a load-more page that is still current. For example,
                            // if page 3 fails while currentPage is 3, it becomes 2 and the next
                            // load-more asks for 3 again. If a refresh has reset currentPage to 1
                            // meanwhile, nothing changes.
                            if (pageIndex > 1 && currentPage == pageIndex) {
                                currentPage -= 1;
                                listLoadMore.loadMoreError(0,
                                        activity.getString(R.string.loading_error_click_reloading));
                            }
                        }
                        // Runs after success and after a non-200 code, switching between the list
                        // and the empty view according to what redList now holds.
                        updateListState();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listFrameLayout.refreshComplete();
                        Logg.e(TAG, error.getMessage(), error);
                        // Called before the rollback below, so showLoadError still sees
                        // currentPage equal to the failed page.
                        showLoadError(HelperUtils.isNetworkProblem(error));
                        if (pageIndex > 1 && currentPage == pageIndex) {
                            currentPage -= 1;
                        }
                    }
                }
        );
    }

    private void handleRedBagResponse(RespondReaBag redBagInfo) {
        RespondRedInfo account = redBagInfo.getAccount();
        // A missing account shows a total of 0.
        float total = account != null ? account.getTotal() : 0;

        availableRedTxt.setText(CalculateUtils.decFormat(total));
        if (!redBagInfo.isListEmpty()) {
            // Page 1 replaces the rows; later pages append.
            if (currentPage == 1) {
                redList.clear();
            }
            redList.addAll(redBagInfo.getList());
            adapter.notifyDataSetChanged();
            // Fewer than PAGE_SIZE rows, for example 7 of 10, tells the footer that no more pages
            // follow. A full page of 10 leaves load-more enabled.
            if (PAGE_SIZE > redBagInfo.getListSize()) {
                listLoadMore.loadMoreFinish(false, false);
            } else {
                listLoadMore.loadMoreFinish(false, true);
            }
        } else {
            // An empty page 1 clears the old rows; an empty later page keeps them and ends
            // load-more.
            if (currentPage == 1) {
                redList.clear();
                adapter.notifyDataSetChanged();
            }
            listLoadMore.loadMoreFinish(false, false);
        }

    }

    public void updateListState() {
        if (!HelperUtils.isListEmpty(redList)) {
            showListState();
        } else {
            showEmptyState();
        }
    }

    public void showLoadError(boolean internetBroken) {
        // With rows already shown, a page-1 failure goes to showNetError and a later-page failure
        // puts a retry message in the footer. With no rows, a network problem shows state 2 and
        // anything else shows the empty state.
        if (!HelperUtils.isListEmpty(redList)) {
            if (currentPage == 1) {
                showNetError();
            } else {
                listLoadMore.loadMoreError(0,
                        activity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (internetBroken) {
                showNetworkError();
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * Hides the list container and sets the empty view to state 1. showListState and
     * showNetworkError do the same with -1 and 2.
     */
    public void showEmptyState() {
        listLoadMore.setVisibility(View.GONE);
        layoutEmpty.setState(1);
    }

    public void showListState() {
        listLoadMore.setVisibility(View.VISIBLE);
        layoutEmpty.setState(-1);
    }

    public void showNetworkError() {
        listLoadMore.setVisibility(View.GONE);
        layoutEmpty.setState(2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The toast is shown on every tap, before the tab hand-off, which only happens when a
        // MainActivity listener is registered.
        showAvailableToast();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_flag", 1);
        FragmentResultListener listener = KeyedStack
                .getInstance().get("MainActivity");
        if (listener != null) {
            listener.onFragmentResult(bundle);
            activity.finish();
        }

    }

    @SuppressLint("InflateParams")
    private void showAvailableToast() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because a toast view has none, which is why InflateParams is
        // suppressed.
        View view_toast = inflater.inflate(R.layout.item_toast_custom, null);
        TextView item_toast_onetext = (TextView) view_toast
                .findViewById(R.id.item_toast_onetext);
        TextView item_toast_twotext = (TextView) view_toast
                .findViewById(R.id.item_toast_twotext);
        item_toast_onetext.setVisibility(View.VISIBLE);
        item_toast_twotext.setVisibility(View.VISIBLE);
        item_toast_onetext.setText("您可在红包标识的项目中");
        item_toast_twotext.setText("投资抵用哦");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view_toast);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // Back pops the activity's back stack. The more button opens the red-packet description
        // page in HuiFuWebViewActivity.
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.head_rl_more:
                String title = "红包说明";
                String url = "http://3g.finance.example/index.php/protocal/redbag";
                HuiFuWebViewActivity.startWebsite(activity, title, url);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics are keyed by TAG, started here and ended in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes TAG, the tag each requestRedList call is sent with, to onCancelTag.
        getNetProxy().onCancelTag(TAG);
    }
}
