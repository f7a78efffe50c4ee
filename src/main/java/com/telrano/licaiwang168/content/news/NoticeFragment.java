/*
 * Pages a list of notices from a POST endpoint into NoticeAdapter. A pull-down or a tap on the
 * empty or reload view asks for items relative to the first id and puts them at the front.
 * Load-more asks relative to the last id and appends. The listType field records the kind of
 * request, and each callback restores it from the value captured when its request was sent, before
 * appendItems or handleLoadError reads it. Results switch the screen among list, empty and
 * network-error views. A tapped row opens its URL in a web activity or pushes
 * NoticeDetailedFragment, and a message_id argument opens that detail automatically after a delay.
 */
package com.telrano.licaiwang168.content.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondYouMeng;
import com.telrano.licaiwang168.net.bean.respond.RespondYouMengDetail;
import com.telrano.licaiwang168.net.bean.respond.RespondYouMengList;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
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
 * 优盟列表
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The argument key written by newInstance. It differs from the "messageId" key that the detail
     * fragment reads.
     */
    private static final String MESSAGE_ID = "message_id";

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private View emptyView;
    private View errorView;
    private TextView reloadView;

    private NewsActivity newsActivity;
    private NoticeAdapter adapter;

    /**
     * The same list instance the adapter holds. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<RespondYouMengDetail> items;

    private LoadingDialog loadingDialog;

    /**
     * Set by the error callback and read by handleLoadError. updateListVisibility clears it after
     * a successful response.
     */
    private boolean networkError;
    /**
     * Either "new" or "next", and it selects prepend or append and the error handling.
     */
    private String listType;

    private String messageId;

    /**
     * While false, the tryAutoRefresh call from initData does nothing.
     */
    private boolean autoRefreshEnabled = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        newsActivity = (NewsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_one, container, false);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.message_center_scroll);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.message_load_more);
        listView = (ListView) view.findViewById(R.id.message_center_list);
        emptyView = view.findViewById(R.id.message_center_txt_no_records);
        errorView = view.findViewById(R.id.message_center_net_out);
        reloadView = (TextView) view.findViewById(R.id.network_reload);
        return view;
    }

    @Override
    public void initData() {
        // initAdapter runs first so items is non-null before any callback. The auto-refresh post
        // is delayed, so it runs after initPullRefresh has installed the handler it triggers.
        initAdapter();
        tryAutoRefresh();
        initPullRefresh();
        initListeners();
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new NoticeAdapter(newsActivity, items);
        listView.setAdapter(adapter);
    }

    private void initPullRefresh() {
        // Keeps the refresh header showing for at least 200 ms even when the response is faster.
        refreshLayout.setLoadingMinTime(200);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshNewest();
            }
        });

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
        emptyView.setOnClickListener(this);
        reloadView.setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            messageId = args.getString(MESSAGE_ID);
            // A non-empty id opens its detail after 600 ms, passed under the "messageId" key that
            // NoticeDetailedFragment reads.
            if (!TextUtils.isEmpty(messageId)) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("messageId", messageId);
                        newsActivity.addFragment(new NoticeDetailedFragment(), bundle, "NoticeFragment", true);
                    }
                }, 600);
            }
        }
    }

    /**
     * 刷新最新的
     */
    private void refreshNewest() {
        // listType is a field that each response sets back to the type of the request it answers
        // before reading it. A refresh sends the first item's id and paging sends
        // the last item's id, and both send "0" on an empty list.
        listType = "new";
        requestList(firstItemId());
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        listType = "next";
        requestList(lastItemId());
    }

    private void tryAutoRefresh() {
        autoRefreshIfReady();
    }

    /**
     * If the view is not created yet, refreshLayout is null and nothing runs now. The flag stays
     * set, so the tryAutoRefresh in initData refreshes later.
     */
    public void enableAutoRefresh() {
        autoRefreshEnabled = true;
        autoRefreshIfReady();
    }

    private void autoRefreshIfReady() {
        // Null until onCreateView has run.
        if (refreshLayout == null) {
            return;
        }
        if (!autoRefreshEnabled) {
            return;
        }
        postAutoRefresh();
    }

    private void postAutoRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the header and calls onRefreshBegin, which runs refreshNewest.
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    public boolean isAutoRefreshEnabled() {
        return autoRefreshEnabled;
    }

    /**
     * Sends the anchor id, the type, a page size of 6, a source tag and the session id from
     * SharedPreferenceUtil.
     */
    private void requestList(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", listType);
        // A final copy is taken because listType is a field that a second request could overwrite
        // first. For example, if a refresh ("new") and a load-more ("next") overlap, the refresh's
        // response sets listType back to "new", so its items are prepended.
        final String requestType = listType;
        params.put("size", "6");
        params.put("source", "andior");
        params.put("sid", SharedPreferenceUtil.getSessionID());
        NetWorkProxy.getInstance(newsActivity).RequestPost(NetUrlBean.POST_YOUMENG, params,
                RespondYouMeng.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((RespondYouMeng) response);
                    }

                    public void handleResponse(RespondYouMeng data) {
                        listType = requestType;
                        dismissLoadingDialog();
                        refreshLayout.refreshComplete();
                        // Code 200 merges the data and any other code shows the server message.
                        // Either way updateListVisibility then chooses the list or empty view.
                        if (data.getCode() == 200) {
                            appendItems(data);
                        } else {
                            showErrorToast(data.getMsg());
                        }
                        updateListVisibility();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("NoticeFragment", error.getMessage(), error);
                        listType = requestType;
                        dismissLoadingDialog();
                        refreshLayout.refreshComplete();
                        // Only network problems set networkError, and other failures show the
                        // request error at once.
                        if (HelperUtils.isNetworkProblem(error)) {
                            networkError = true;
                        } else {
                            networkError = false;
                            showRequestError();
                        }
                        handleLoadError();
                    }
                });
    }

    /**
     * Clears networkError, then shows the list if items holds any entry and the empty view
     * otherwise.
     */
    private void updateListVisibility() {
        networkError = false;
        if (!HelperUtils.isListEmpty(items)) {
            showListState();
        } else {
            showEmptyState();
        }
    }

    /**
     * With items present, a failed "new" request only shows a toast on a network error, and a
     * failed "next" request turns the load-more footer into a tap-to-reload error. With no items,
     * a network error shows the error view with its reload button and any other failure shows the
     * empty view.
     */
    private void handleLoadError() {
        if (!HelperUtils.isListEmpty(items)) {
            if ("new".equals(listType)) {
                //刷新最新失败，只显示错误信息,取消显示重新
                if (networkError) {
                    showToastRes(R.string.volley_error_generic_error);
                }
            } else {
                //显示重新加载
                loadMoreContainer.loadMoreError(0, newsActivity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (networkError) {
                showNetworkErrorState();
            } else {
                showEmptyState();
            }
        }
    }

    private void showEmptyState() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showListState() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showNetworkErrorState() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoadingDialog() {
        // The dialog is built once and reused, while the key listener is set again on each show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(newsActivity, R.style.loading_background_transparent);
        }

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isBackEvent = false;

                // Only the first back press, with a repeat count of 0, cancels requests tagged
                // "NoticeFragment". Returning true consumes that press so the dialog's default
                // back handling does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(newsActivity).onCancelTag("NoticeFragment");
                    isBackEvent = true;
                }
                return isBackEvent;
            }
        });

        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A null data object or an empty "new" batch changes nothing, and an empty "next" batch marks
     * the footer as having no more data. A non-empty batch marks more as available and redraws.
     * For example, with items [C, D], a "new" batch [A, B] gives [A, B, C, D] and a "next" batch
     * [E] gives [C, D, E].
     */
    private void appendItems(RespondYouMeng data) {
        RespondYouMengList respondYouMengList = data.getData();
        if (respondYouMengList != null) {
            List<RespondYouMengDetail> listTemp = respondYouMengList.getList();
            if (!HelperUtils.isListEmpty(listTemp)) {
                if ("new".equals(listType)) {
                    // addAll at index 0 keeps the batch in its received order ahead of the old
                    // items.
                    items.addAll(0, listTemp);
                } else {
                    items.addAll(listTemp);
                }
                loadMoreContainer.loadMoreFinish(false, true);
                adapter.notifyDataSetChanged();
            } else {
                if ("next".equals(listType)) {
                    //完成并且无更多数据
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
        }
    }

    private String firstItemId() {
        // "0" is sent when the list is empty.
        return !HelperUtils.isListEmpty(items) ? items.get(0).getId() : "0";
    }

    private String lastItemId() {
        String id = "0";
        if (!HelperUtils.isListEmpty(items)) {
            int index = items.size() - 1;
            id = items.get(index).getId();
        }
        return id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, since no header rows are added to this list.
        if (!HelperUtils.isListEmpty(items)) {
            String url = items.get(position).getUrl();
            // A non-empty URL opens in the web activity with the title "消息详情", and otherwise the
            // id is passed to the detail fragment.
            if (!TextUtils.isEmpty(url)) {
                HuiFuWebViewActivity.startWebsite(newsActivity, "消息详情", url);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("messageId", items.get(position).getId());
                newsActivity.addFragment(new NoticeDetailedFragment(), bundle, "NoticeFragment", true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_center_txt_no_records:
            case R.id.network_reload:
                // The dialog shows right away and refreshNewest runs 500 ms later. Either response
                // callback dismisses the dialog.
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNewest();
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the id under MESSAGE_ID, which initListeners reads to open the detail automatically.
     */
    public static NoticeFragment newInstance(String messageId) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_ID, messageId);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
