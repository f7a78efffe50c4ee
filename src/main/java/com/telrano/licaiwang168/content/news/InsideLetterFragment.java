/*
 * Message center list that merges server pages with the local SQLite cache table tb_message.
 * Pull-to-refresh asks the server for messages newer than the first shown id (loadMode "new").
 * Load-more first reads older rows from the cache and goes to the server only when the cache has
 * none left (loadMode "next"). Each server page is prepended or appended according to loadMode and
 * copied into the cache on a background thread; the screen then switches between the list, an
 * empty view and a network-error view. The messages list, loadMode and networkError are shared by
 * these paths, so each request's callbacks restore loadMode before reading it.
 */
package com.telrano.licaiwang168.content.news;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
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
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.db.DataHelper;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondMessageCenter;
import com.telrano.licaiwang168.net.bean.respond.RespondMessagePage;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.SqlUtils;
import com.telrano.licaiwang168.tools.SystemUtils;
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息页面列表
 */
public class InsideLetterFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private NewsActivity newsActivity;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private View emptyView;
    private View netErrorView;
    private TextView reloadText;
    private LoadingDialog loadingDialog;
    private NewsAdapter adapter;
    /**
     * getFirstMessageId and getLastMessageId read the two ends of this list as the newest and
     * oldest ids sent to the server and to the cache.
     */
    private LinkedList<RespondMessage> messages;
    private DataHelper dbHelper;
    /**
     * Kept as a string because it is used both as the server size parameter and in the SQL Limit
     * clause.
     */
    private String pageSize = "6"; // 默认每页显示 6 条消息
    /**
     * Either "new" or "next"; queryLocalMessages and appendMessages branch on it, so it must be
     * set before either runs.
     */
    private String loadMode = "new"; // 默认加载模式(获取最新消息)
    /**
     * Set once the cache returns no older rows; after that, load-more goes straight to the server.
     */
    private boolean noMoreData; // 数据库里是否没有更多的数据
    /**
     * The order must match the values array built in saveMessagesToDb: id, status, name, contents,
     * addtime, user id.
     */
    private String[] columns = {"message_id", "status", "name", "contents", "addtime", "userid"};
    private String insertSql = null;
    /**
     * Set by the error listener and read by handleLoadError to choose between the network-error
     * view and the empty view; refreshListVisibility clears it.
     */
    private boolean networkError;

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
        netErrorView = view.findViewById(R.id.message_center_net_out);
        reloadText = (TextView) view.findViewById(R.id.network_reload);
        return view;
    }

    @Override
    public void initData() {
        // The adapter must exist before an auto refresh can deliver data, and the insert SQL is
        // built here before any response can trigger a save.
        initAdapter();
        initRefreshLayout();
        bindListeners();
        initSqlAndLoad();
    }

    private void initAdapter() {
        dbHelper = MyApplication.getInstance().getComponent();
        messages = new LinkedList<>();
        adapter = new NewsAdapter(newsActivity, messages);
        listView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout.setLoadingMinTime(200);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can only start when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMoreData();
            }
        });
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        emptyView.setOnClickListener(this);
        reloadText.setOnClickListener(this);
    }

    private void initSqlAndLoad() {
        insertSql = SqlUtils.createSqlInsert("insert into ", "tb_message", columns);
        // Without a login session no automatic load happens; autoRefresh fires onRefreshBegin,
        // which calls refreshData.
        if (!SystemUtils.isSessionEmpty()) {
            scheduleAutoRefresh();
        }
    }

    private void refreshData() {
        loadMode = "new";
        // An empty list sends id "0"; otherwise the newest shown id is sent, for example "125"
        // when the top message has id 125.
        requestMessages(getFirstMessageId(), loadMode);
    }

    private void loadMoreData() {
        // Set before the cache lookup because queryLocalMessages reads loadMode to choose the <
        // comparison.
        loadMode = "next";
        // true means the cache had nothing, so the server is asked for messages older than the
        // last shown id; false means cached rows were already added, and only the footer is
        // finished, with more pages still reported.
        if (tryLoadLocalMessages()) {
            requestMessages(getLastMessageId(), loadMode);
        } else {
            adapter.notifyDataSetChanged();
            refreshLayout.refreshComplete();
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    private void scheduleAutoRefresh() {
        // 延迟 100 毫秒执行自动刷新
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private boolean tryLoadLocalMessages() {
        // Returns true when the caller must go to the server: either the cache is already known to
        // be exhausted, or this lookup found no older rows.
        boolean refreshRequired = true;
        if (!noMoreData) {
            String pid = getLastMessageId();
            LinkedList<RespondMessage> localDatas = queryLocalMessages("tb_message", pid);
            if (!HelperUtils.isLinkedListEmpty(localDatas)) {
                messages.addAll(localDatas);
                adapter.notifyDataSetChanged();
                refreshRequired = false;
            } else {
                noMoreData = true;
            }
        }
        return refreshRequired;
    }

    private String getFirstMessageId() {
        // Used for refresh requests; "0" stands for an empty list.
        return HelperUtils.isLinkedListEmpty(messages) ? "0" : String.valueOf(messages.getFirst().getId());
    }

    private String getLastMessageId() {
        // null for an empty list, which makes queryLocalMessages return null without querying the
        // database.
        return HelperUtils.isLinkedListEmpty(messages) ? null : String.valueOf(messages.getLast().getId());
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(newsActivity,
                    R.style.loading_background_transparent);
        }
        // The back key during loading cancels pending requests that carry this fragment's tag, the
        // same tag requestMessages uses; the listener is set again on every call.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(newsActivity).onCancelTag("InsideLetterFragment");
                    result = true;
                }
                return result;
            }
        });
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 从 DB 里拉取消息列表
     */
    private LinkedList<RespondMessage> queryLocalMessages(String table, String startId) {
        String id = SharedPreferenceUtil.getUserId();
        // With no stored user id or no start id, nothing is queried and null is returned instead
        // of an empty list.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (TextUtils.isEmpty(startId)) {
            return null;
        }

        LinkedList<RespondMessage> respondMessages = new LinkedList<>();
        String query = "select * from " + table + " where userid" + " = " + id;
        // A start id of "0" (an empty list) applies no id filter, so the query returns the newest
        // rows for the user.
        if (!TextUtils.isEmpty(startId) && !"0".equals(startId)) {
            if ("new".equals(loadMode)) {
                query = query + " and message_id" + " > " + startId;
            } else if ("next".equals(loadMode)) {
                query = query + " and message_id" + " < " + startId;
            }
        }
        // Example for user id 9, loadMode "next" and start id "120": select * from tb_message
        // where userid = 9 and message_id < 120 order by message_id desc Limit 6 Offset 0, giving
        // up to six older messages, newest first.
        query = query + " order by message_id desc Limit " + pageSize + " Offset " + "0";
        Cursor cursor = dbHelper.query(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // The userid column is not read back into the message objects.
                RespondMessage respondMessage = new RespondMessage();
                int name = cursor.getColumnIndex("name");
                int content = cursor.getColumnIndex("contents");
                int time = cursor.getColumnIndex("addtime");
                int idIndex = cursor.getColumnIndex("message_id");
                int status = cursor.getColumnIndex("status");
                String names = cursor.getString(name);
                String content1 = cursor.getString(content);
                long time1 = cursor.getLong(time);
                int id1 = cursor.getInt(idIndex);
                int status1 = cursor.getInt(status);
                respondMessage.setAddtime(time1);
                respondMessage.setContents(content1);
                respondMessage.setId(id1);
                respondMessage.setName(names);
                respondMessage.setStatus(status1);
                respondMessages.add(respondMessage);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return respondMessages;
    }

    private void showEmptyState() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    private void showListState() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    private void showNetErrorState() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void appendMessages(LinkedList<RespondMessage> data) {
        if (!HelperUtils.isLinkedListEmpty(data)) {
            // The second argument of loadMoreFinish tells the footer whether more pages may
            // follow, so a non-empty page keeps load-more enabled.
            loadMoreContainer.loadMoreFinish(false, true);
            saveMessagesToDb(data);
            if (messages == null) {
                messages = new LinkedList<>();
            }
            // Older pages go to the end of the list and newer pages to the front, keeping the
            // newest message first.
            if ("next".equals(loadMode)) {
                messages.addAll(data);
            } else {
                messages.addAll(0, data);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty older page ends load-more; an empty refresh leaves it enabled.
            if ("next".equals(loadMode)) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }

    private void saveMessagesToDb(final LinkedList<RespondMessage> items) {
        // The inserts run on a new thread, off the UI thread; any exception is logged and stops
        // the remaining inserts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        dbHelper.execSql(insertSql, new Object[]{items.get(i).getId(),
                                items.get(i).getStatus(), items.get(i).getName(),
                                items.get(i).getContents(), items.get(i).getAddtime(),
                                SharedPreferenceUtil.getUserId()});
                    }
                } catch (Exception e) {
                    Logg.e("InsideLetterFragment", e.getMessage(), e);
                }
            }
        }).start();
    }

    public boolean isMessageListEmpty() {
        return HelperUtils.isLinkedListEmpty(messages);
    }

    public void markAllRead() {
        Thread markRead = new Thread(new MarkAllReadRunnable());
        // Nothing happens for an empty list; otherwise the cache update runs on its own thread
        // while the unread counter is set to 0 and every in-memory message is marked read (status
        // 1) on the calling thread.
        if (!HelperUtils.isLinkedListEmpty(messages)) {
            markRead.start();
            SharedPreferenceUtil.putMessageUnread(0);
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setStatus(1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void requestMessages(String id, final String type) {
        String tag = "InsideLetterFragment";
        String url = NetUrlBean.MESSAGE;
        HashMap<String, String> params = new HashMap<>();
        // id is the newest shown id for a refresh or the oldest for load-more; type carries the
        // matching "new" or "next" mode.
        params.put("id", id);
        params.put("type", type);
        params.put("size", pageSize);

        NetWorkProxy.getInstance(newsActivity).RequestPost(tag, url, params,
                RespondMessageCenter.class, new Response.Listener<RespondMessageCenter>() {
                    @Override
                    public void onResponse(RespondMessageCenter response) {
                        // loadMode is restored from this request's own type because another
                        // request may have changed it while this one was in flight.
                        loadMode = type;
                        refreshLayout.refreshComplete();
                        hideLoading();
                        // Only code 200 reaches the list; other codes show the server message and
                        // keep load-more enabled. In both cases the visible state is recomputed
                        // from the list afterwards.
                        if (response.getCode() == 200) {
                            handleCenterResponse(response);
                        } else {
                            showErrorToast(response.getMsg());
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                        refreshListVisibility();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("InsideLetterFragment", error.getMessage(), error);
                        loadMode = type;
                        hideLoading();
                        refreshLayout.refreshComplete();
                        // A network problem only sets networkError and leaves the feedback to
                        // handleLoadError; any other error calls showRequestError at once.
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

    private void handleCenterResponse(RespondMessageCenter response) {
        RespondMessagePage page = response.getData();
        // A 200 reply without a data page still finishes the footer with more pages reported.
        if (page != null) {
            appendMessages(page.getList());
        } else {
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    private void refreshListVisibility() {
        // Reset here because a reply arrived, so an earlier network failure no longer applies.
        networkError = false;
        if (!HelperUtils.isLinkedListEmpty(messages)) {
            showListState();
        } else {
            showEmptyState();
        }
    }

    private void handleLoadError() {
        // With messages shown, a failed refresh keeps the list and toasts only for network
        // problems, while a failed load-more turns the footer into a reload prompt; with no
        // messages, the whole area shows the net-error view or the empty view.
        if (!HelperUtils.isListEmpty(messages)) {
            if ("new".equals(loadMode)) {
                if (networkError) {
                    showToastRes(R.string.volley_error_generic_error);
                }
            } else {
                loadMoreContainer.loadMoreError(0, newsActivity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (networkError) {
                showNetErrorState();
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position is used directly as an index into messages.
        List<RespondMessage> list = messages;
        if (!HelperUtils.isListEmpty(list)) {
            int messageId = list.get(i).getId();
            int status = list.get(i).getStatus();
            String name = list.get(i).getName();
            long time = list.get(i).getAddtime();
            String contents = list.get(i).getContents();
            Bundle bundle = new Bundle();
            bundle.putInt("messageId", messageId);
            bundle.putInt("status", status);
            bundle.putString("name", name);
            bundle.putString("content", contents);
            bundle.putLong("time", time);
            // Entries with id 0 open nothing and are not marked read.
            if (messageId != 0) {
                newsActivity.addFragment(new MessageDetailedFragment(), bundle, "InsideLetterFragment", true);
                // 如果消息未读，更新 SP；把状态从未读改为已读；然后更新列表
                if (status == 0) {
                    int num = SharedPreferenceUtil.getMessageUnread();
                    // The counter does not go below zero: 3 becomes 2, and 0 stays 0.
                    num = num > 0 ? num - 1 : num;
                    SharedPreferenceUtil.putMessageUnread(num);
                    // Only the in-memory message changes here, and the adapter redraws it as read.
                    RespondMessage message = list.get(i);
                    message.setStatus(1);
                    list.set(i, message);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 对于登录状态，尝试加载本地消息
        if (!SystemUtils.isSessionEmpty()) {
            // Runs only when the field list exists and is empty, for example on first start; the
            // local messages variable declared below shadows the field.
            if (messages != null && messages.isEmpty()) {
                // getFirstMessageId returns "0" for the empty list, so the cache returns the
                // newest six rows for the user with no id filter.
                LinkedList<RespondMessage> messages = queryLocalMessages("tb_message", getFirstMessageId());
                if (!HelperUtils.isLinkedListEmpty(messages)) {
                    this.messages.addAll(messages);
                    adapter.notifyDataSetChanged();
                    refreshLayout.refreshComplete();
                    refreshListVisibility();
                } else {
                    // An empty cache takes the error path; networkError is still false unless an
                    // earlier request failed on the network, in which case the net-error view is
                    // shown instead of the empty view.
                    handleLoadError();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                newsActivity.popBackStack();
                break;
            case R.id.message_center_txt_no_records:
            case R.id.network_reload:
                // The empty view and the reload link both show the dialog and start a refresh 500
                // ms later; the request callbacks close the dialog through hideLoading.
                showLoading();
                // 稍加延时执行数据刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InsideLetterFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InsideLetterFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Marks every cached row whose status is 0 as read; a database failure is rethrown as a
     * RuntimeException on the worker thread.
     */
    class MarkAllReadRunnable implements Runnable {

        public MarkAllReadRunnable() {
        }

        @Override
        public void run() {
            try {
                ContentValues values = new ContentValues();
                values.put("status", "1");
                dbHelper.update("tb_message", values, "status=?",
                        new String[]{"0"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
