/*
 * Shows the current user's messages in a pull-to-refresh list, combining a local SQLite cache in
 * tb_message with server requests. On first load one page is read from the cache and a refresh is
 * started. Pulling down asks the server for messages relative to the first shown id, puts them at
 * the head of the list and caches them. Pulling up pages further through the cache and asks the
 * server for messages relative to the last shown id only once the cache runs out, appending them
 * at the tail. The list messages is shared with the adapter and changed in place, and the cache
 * offset is kept in pageOffset and rowsSavedAhead.
 */
package com.telrano.licaiwang168.content.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.db.DatabaseHelper;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondMessageConter;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterFragment_11 extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    final String TAG = getClass().getSimpleName();

    private CustomListView listView;
    NewsActivity activity;
    /**
     * pageSize is used both as the SQL LIMIT for a cache page and as the size parameter sent to
     * the server.
     */
    int pageNo = 0,pageSize = 6;
    /**
     * Number of cache pages read so far; queryMessages bumps it only when a page returned rows,
     * and multiplies it by pageSize to get the SQL offset.
     */
    private int pageOffset;
    private int rowsSavedAhead;//下拉后新缓存到数据库的条数
    /**
     * 1 means the list is shown, 3 means the no-records view is shown; setViewState maps these to
     * visibility.
     */
    private int viewState = 3;//初始状态一定是暂无记录
    /**
     * Set by each refresh callback and read again by onMessageListSuccess when the response
     * arrives, to choose head or tail insertion and whether to cache the result.
     */
    String pullDirection = "down";
    /**
     * The same instance is handed to MessageAdapter in initAdapter and is only changed in place,
     * so the adapter always sees the current contents.
     */
    List<RespondMessage> messages = new  ArrayList<RespondMessage>();//必须初始化
    MessageAdapter adapter;
    PullToRefreshListView pullListView;
    PullToRefreshScrollView scrollView;
    DatabaseHelper database;
    /**
     * Once an empty cache page sets this false it stays false, so later pull-ups skip the database
     * and go straight to the server.
     */
    private boolean hasMoreInDatabase = true;//是否还有更多离线数据
    private boolean firstLoad =true;
    private View noRecordsView;
    boolean flag=false;
    private boolean pending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views found here are used by initData, which needs listView and scrollView to be set
        // already.
        View view = inflater.inflate(R.layout.fragment_message_one, container, false);
        scrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.meassage_center_scroll);
        noRecordsView = view.findViewById(R.id.message_center_txt_no_records);
        listView = (CustomListView) view.findViewById(R.id.meassage_center_list);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        attachActivity(activity);
        super.onAttach(activity);
    }


    @Override
    public void initData() {
        // initAdapter must run first: it sets activity and database, which queryMessages and
        // requestMessages use during loadData.
        initAdapter();
        initHeader();
        initListeners();
        loadData();
    }

    private void initHeader() {

    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
        setRefreshListener();
    }

    private void setRefreshListener() {
        scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        pullDirection = "down";
                        // Sends the id of the top message, or 0 when the list is empty.
                        requestMessages(getMessageId(pullDirection), pullDirection, pageSize);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        pullDirection = "up";
                        // 先取数据库中的离线消息，取完后再请求服务器
                        if (!loadMessageDatabase()) {
                            adapter.notifyDataSetChanged();
                            scrollView.onRefreshComplete();
                        } else {
                            requestMessages(getMessageId(pullDirection), pullDirection, pageSize);
                        }
                    }
                });

    }

    private void loadInitialData() {
        if (firstLoad) {
            //firstLoad初始态，取数据库中是否有数据
            List<RespondMessage> displayMessages = queryMessages("tb_message");
            boolean hasDataInDatabase = !Helper.isListEmpty(displayMessages);
            if (hasDataInDatabase) {
                Logg.d(TAG, "radioBtnMessage:" + displayMessages.size());
                viewState = 1;
                messages.addAll(displayMessages);// 显示上(旧)消息
                adapter.notifyDataSetChanged();
            }else{
                viewState = 3;
            }

            //firstLoad表示是否刷新过首页
            firstLoad = false;
            // The started refresh sends getMessageId's result, which is the newest cached id or 0
            // when nothing was cached.
            scrollView.performRefresh();//显示刷新动画并执行刷新
        } else {
            //非首次加载，按已有消息切换显示
            if (!Helper.isListEmpty(messages)) {
                viewState = 1;
            }
            setViewState(viewState);
        }
    }

    /*从pageOffset=0开始，每次从数据库取 pageSize条；返回true表示数据库中已没有更多消息*/
    final boolean loadMessageDatabase(){
        List<RespondMessage> hasMessages = null;
        boolean noMoreInDatabase = false;
        if (hasMoreInDatabase) {
            hasMessages = queryMessages("tb_message");
            if (!Helper.isListEmpty(hasMessages)) {
                // The stored first-load flag is cleared once any cached page has been added.
                boolean firstLoadMessage = SharedPreferenceUtil.getIsFirstLoadMessage();
                if (firstLoadMessage) {
                    SharedPreferenceUtil.putIsFirstLoadMessage(false);
                }
                messages.addAll(hasMessages);// pullUp
            }else{
                hasMoreInDatabase = false;
                noMoreInDatabase = true;
            }
        }else{
            noMoreInDatabase = true;
        }
        Logg.d(TAG, "loadMessageDatabase:"+noMoreInDatabase);
        return noMoreInDatabase;
    }

    private void loadData() {
        loadInitialData();
    }

    private void initAdapter() {
        activity = (NewsActivity) getActivity();
        database = new DatabaseHelper(activity);
        adapter = new MessageAdapter(activity, messages);
        listView.setAdapter(adapter);

    }

    /**
     * Returns the id at one end of the list: for ids [15, 14, 13, 12, 11, 10], "down" gives 15 and
     * "up" gives 10; an empty list or any other direction gives 0.
     */
    private int getMessageId(String pullDirection) {
        int messageId = 0;
        List<RespondMessage> messages = this.messages;
        if (!Helper.isListEmpty(messages)) {
            RespondMessage respondMessage;
            int count = messages.size();
            if ("up".equals(pullDirection)) {
                int i = count - 1;
                respondMessage = messages.get(i);
                messageId = respondMessage.getId();
                Logg.d(TAG, "PULL_UP:"+messageId);
            }else if ("down".equals(pullDirection)){
                respondMessage = messages.get(0);
                messageId = respondMessage.getId();
                Logg.d(TAG, "PULL_DOWN:"+messageId);
            }
        }
        Logg.d(TAG, "getMessageId:" + messageId);
        return messageId;
    }

    private void attachActivity(Activity activity2) {
    }

    @Override
    public void onClick(View view) {
        // Only the header back button is handled; it pops the activity's back stack.
        switch (view.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;

            default:
                break;
        }
    }

    /**
     * Reads one page of cached messages for the current user into new RespondMessage objects,
     * newest addtime first.
     */
    private List<RespondMessage> queryMessages(String table_message) {
        List<RespondMessage> result = null;
        // Rows cached by pull-downs are already at the head of the list, so they are skipped: with
        // pageSize 6, pageOffset 1 and rowsSavedAhead 3, the next page starts at offset 6 + 3 = 9.
        String pageorder = String.valueOf( pageOffset * pageSize + rowsSavedAhead );
        Logg.d(TAG, "sql pageorder:" + pageorder);
        String sql = "select * from " + table_message + " where userid = " + SharedPreferenceUtil.getUserId() +" order by addtime desc Limit "+pageSize+" Offset "+pageorder;

        Cursor cursor = database.rawQuery(sql, null);
        // When the cursor is null or has no rows, result stays null rather than an empty list, and
        // pageOffset is left unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            result = new ArrayList<RespondMessage>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RespondMessage respondMessage= new RespondMessage();

                int columnName = cursor.getColumnIndex("name");
                int columnContent = cursor.getColumnIndex("contents");
                int columnTime = cursor.getColumnIndex("addtime");
                int columnMessageId = cursor.getColumnIndex("message_id");
                int columnMessageStatus = cursor.getColumnIndex("status");

                String name = cursor.getString(columnName);
                String content = cursor.getString(columnContent);
                long time = cursor.getLong(columnTime);
                int id = cursor.getInt(columnMessageId);
                int status = cursor.getInt(columnMessageStatus);

                respondMessage.setAddtime(time);
                respondMessage.setContents(content);
                respondMessage.setId(id);
                respondMessage.setName(name);
                respondMessage.setStatus(status);

                result.add(respondMessage);
                cursor.moveToNext();
            }
            // Advancing only on a non-empty page means an exhausted cache is queried again at the
            // same offset, not past it.
            if (!result.isEmpty()) {//有记录
                pageOffset++;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Adds server messages to the shared list and refreshes the adapter; a null or empty result
     * leaves the list and viewState unchanged.
     */
    private void onMessageListSuccess(RespondMessageConter respond) {
        List<RespondMessage> messageLists = getMessageList(respond);
        Logg.d(TAG, "messageListSuccess");
        if (!Helper.isListEmpty(messageLists)) {// 当有MESSAGE时
            Logg.d(TAG, "messageListSuccess != null");

            int addPosition = 0;
            if ("up".equals(pullDirection)) {//pullUp
                addPosition = messages.size();// 加在尾部
            }
            // For "up" the batch goes after the last item, otherwise at index 0: a list of 4 plus
            // a batch of 2 pulled down gives the batch at positions 0 and 1.
            messages.addAll(addPosition, messageLists);

            if ("down".equals(pullDirection)) {//pullDown
                // The offset is raised at once, even though the inserts run later on a worker
                // thread, so the next cache page read already skips these rows.
                rowsSavedAhead += messageLists.size();
                saveMessagesAsync(messageLists);
            }
            adapter.notifyDataSetChanged();
            if (viewState == 3) {// 首次显示listView
                viewState = 1;
            }
        }
    }

    /**
     * Returns null when the response or its data object is null; otherwise it returns whatever
     * list the data holds, which may itself be null.
     */
    private List<RespondMessage> getMessageList(RespondMessageConter respond) {
        boolean dataError = respond == null
                || respond.getData() == null;
        if (dataError) {
            return null;
        }
        List<RespondMessage> messageLists = respond.getData().getList();
        return messageLists;
    }

    private void saveMessagesAsync(final List<RespondMessage> messageLists) {
        //把服务器取得数据缓存到数据库
        if (!Helper.isListEmpty(messageLists)) {
            // Inserts run off the main thread, one row per message, each tagged with the current
            // user id so queryMessages can filter by it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (RespondMessage rm : messageLists) {
                        ContentValues values = new ContentValues();
                        values.put("name", rm.getName());
                        values.put("contents", rm.getContents());
                        long time = rm.getAddtime();
                        values.put("addtime", time);
                        values.put("message_id", rm.getId());
                        values.put("status", (rm.getStatus()));
                        values.put("userid", SharedPreferenceUtil.getUserId());
                        database.insert("tb_message", null, values);
                    }
                }
            }).start();
        }
    }

    /**
     * Marks every in-memory message with status 0 as status 1 on a worker thread; it changes only
     * the objects in messages and writes no table row.
     */
    public void refreshDatabase() {
        final List<RespondMessage> totalMessages = messages;
        if (!Helper.isListEmpty(totalMessages)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (RespondMessage respondMessage : totalMessages) {
                        int status = respondMessage.getStatus();
                        if (status == 0) {
                            respondMessage.setStatus(1);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Any value other than 1 or 3 leaves visibility as it is.
     */
    private void setViewState(int type) {
        Logg.d(TAG, "type:" + type);
        switch (type) {
            case 1:
                scrollView.setVisibility(View.VISIBLE);
                noRecordsView.setVisibility(View.GONE);
                break;
            case 3:
                scrollView.setVisibility(View.GONE);
                noRecordsView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Posts id, type ("up" or "down") and size to the message endpoint, tagged with TAG; the
     * response callback then hands the result to onMessageListSuccess.
     */
    final void requestMessages(int messageId, String pullDirection, int pageSize){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("id", String.valueOf(messageId));
        params.put("type", pullDirection);
        params.put("size", String.valueOf(pageSize));
        NetWorkProxy.getInstance(activity).RequestPost(TAG, NetUrlBean.MESSAGE, params,
                RespondMessageConter.class, new Response.Listener<RespondMessageConter>() {
                    @Override
                    public void onResponse(RespondMessageConter response) {
                        if (response != null) {
                            RespondMessageConter respond = (RespondMessageConter) response;
                            Logg.d(TAG, "messageResponse:" + respond.toString());
                            onMessageListSuccess(respond);
                        }else{
                            showLoadError();
                        }
                        // Both the success and error paths end the refresh animation, so the user
                        // can pull again after a failed request.
                        scrollView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadError();
                        scrollView.onRefreshComplete();
                    }
                });
    }

    final void showLoadError(){
        showToast("获取数据出错,请稍后重试");
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.centerToast(activity, toast);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        List<RespondMessage> messages = this.messages;

        if (!Helper.isListEmpty(messages)) {
            int messageId = messages.get(position).getId();
            int status = messages.get(position).getStatus();
            String name = messages.get(position).getName();
            long time = messages.get(position).getAddtime();
            String content = messages.get(position).getContents();

            Bundle bundle = new Bundle();
            bundle.putInt("messageId", messageId);
            bundle.putInt("status", status);
            bundle.putString("name", name);
            bundle.putString("content", content);
            bundle.putLong("time", time);
            if (messageId != 0) {
                Logg.d(TAG, "messageId:" + messageId + ",time:" + time + ",status:" + status + ",name:"+ name + ",content:"+ content);
                activity.addFragment(new MessageDetailedFragment(), bundle, TAG, true);

                // An unread message (status 0) is marked 1 in the list and the adapter redrawn;
                // the cached row in tb_message is not updated here.
                if (status == 0) {
                    RespondMessage respond = messages.get(position);
                    respond.setStatus(1);
                    this.messages.set(position, respond);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so each visible period is
        // recorded as one page view.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
}
