/*
 * Shows the detail of one private message or notice. It first tries to render the text, sender
 * name and time passed in the fragment arguments, and fetches the message from the server only
 * when those are incomplete. The fetch runs through the pull-to-refresh listener. Network
 * callbacks hand their result to MessageHandler, which toggles the no-connection view; on success
 * it renders the response and writes it back to the local tb_message table on a background thread.
 * initData fixes the call order: the handler and database must exist before the listener is bound,
 * and the listener must be bound before loadContent can trigger a refresh.
 */
package com.telrano.licaiwang168.content.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.db.DataHelper;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMessageContent;
import com.telrano.licaiwang168.net.bean.respond.RespondMessageDetail;
import com.telrano.licaiwang168.util.TimeUtil;

/**
 * 私信或者公告详情
 */
public class MessageDetailedFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private View backView;
    private TextView titleText;
    private View noConnectionView;
    private PullToRefreshScrollView refreshView;
    private NewsActivity newsActivity;
    private TextView nameText;
    private TextView timeText;
    private TextView contentText;
    /**
     * Opened in initObjects from the host activity and used only by the background update in
     * saveMessage.
     */
    private DataHelper database;
    /**
     * Carries network results to the view code; it is created in initObjects, so it is bound to
     * the looper of the thread that runs initData.
     */
    private MessageHandler handler;
    /**
     * Set from the arguments in loadArguments and read by the refresh listener, so every
     * pull-to-refresh refetches the same message.
     */
    private int messageId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes this fragment is only attached to NewsActivity; any other host throws
        // ClassCastException here.
        newsActivity = (NewsActivity) activity;
    }//end method

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_message_detailed, container,
                false);

        backView = contentView.findViewById(R.id.head_rl_back);
        titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
        noConnectionView = contentView.findViewById(R.id.message_detailed_ll_no_connection);
        nameText = (TextView) contentView.findViewById(R.id.message_detailed_txt_name);
        timeText = (TextView) contentView.findViewById(R.id.message_detailed_txt_time);
        contentText = (TextView) contentView.findViewById(R.id.message_detailed_txt_detailed);
        refreshView = (PullToRefreshScrollView) contentView.findViewById(R.id.message_detail_refresh);

        return contentView;
    }//end

    @Override
    public void initData() {
        // Order matters: the handler and database come first because the fetch callbacks use them,
        // and the refresh listener is bound before loadContent because loadContent may start a
        // refresh straight away.
        initObjects();
        initHeader();
        bindListeners();
        loadContent();
    }//end method

    private void initObjects() {
        handler = new MessageHandler();
        database = new DataHelper(newsActivity);
    }//end method

    private void initHeader() {
        backView.setVisibility(View.VISIBLE);
        titleText.setText(R.string.message_center);
        // The no-connection view starts hidden and is shown only by a failed load or an incomplete
        // response.
        noConnectionView.setVisibility(View.GONE);
    }//end method

    private void bindListeners() {
        backView.setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Refetches by the messageId field, which is still 0 if the arguments carried no
                // id.
                fetchMessageContent(messageId);
            }//end method
        });
    }//end method

    //初始化数据
    private void loadContent() {
        loadArguments();
    }//end method

    private void loadArguments() {
        String contents = null, name = null;
        // Defaults used when there are no arguments: with isLoading true and status 0, the check
        // below fails and the message is fetched.
        boolean isLoading = true;
        int status = 0;
        long time = 0;

        Bundle bundle = getArguments();
        if (bundle != null) {
            messageId = bundle.getInt("messageId");
            status = bundle.getInt("status");
            contents = bundle.getString("content");
            name = bundle.getString("name");
            time = bundle.getLong("time");
            isLoading = bundle.getBoolean("isLoading", true);
        }//end block

        // Arguments are shown directly when the caller set isLoading to false, or when status,
        // content, name and time all look filled in. For example, status 1, content "abc", name
        // "x" and time 2 show at once, while status 0 with isLoading unset goes to the server.
        // With isLoading false the fields are shown even if they are empty.
        if (!isLoading || (status != 0 && !TextUtils.isEmpty
                (contents) && !TextUtils.isEmpty(name) && time > 1)) {
            // TimeUtil formats from a string, the same form showContent passes for the server's
            // time, so the long is turned into text first.
            String timeString = TimeUtil.stringToDateFormat
                    (String.valueOf(time), "");
            noConnectionView.setVisibility(View.GONE);
            showDetail(timeString, contents, name);
        } else {
            // Starts the pull-to-refresh, whose listener bound in bindListeners fetches the
            // message by messageId.
            refreshView.performRefresh();
        }//end block
    }//end method

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                newsActivity.popBackStack();
                break;
            default:
                break;
        }//end switch
    }//end method

    private void fetchMessageContent(int messageId) {
        // The id is appended straight to the base URL; for example, id 42 gives
        // GET_MESSAGE_CONTENT followed by "42".
        String url = NetUrlBean.GET_MESSAGE_CONTENT + messageId;

        NetWorkProxy.getInstance(newsActivity).RequestGet(url, null, RespondMessageContent.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The cast relies on the request having been made with
                // RespondMessageContent.class.
                handleResponse(((RespondMessageContent) response));
            }//end method

            public void handleResponse(RespondMessageContent respond) {
                // The refresh spinner is stopped before the result is checked, so it ends on both
                // success and failure.
                refreshView.onRefreshComplete();
                // A null body or any code other than 200 counts as a failed load rather than a
                // network failure; both show the no-connection view.
                if (null == respond || 200 != respond.getCode()) {
                    handler.sendEmptyMessage(MessageHandler.LOAD_FAILED);
                    return;
                }//end if
                // The response rides in msg.obj and is rendered by showContent from the handler.
                handler.sendMessage(handler.obtainMessage(MessageHandler.LOAD_SUCCESS, respond));
            }//end method
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also end the refresh before the failure is reported.
                refreshView.onRefreshComplete();
                Log.e("MessageDetailedFragment", "error:" + error.getMessage());
                handler.sendEmptyMessage(MessageHandler.NETWORK_FAILED);
            }//end method
        });
    }//end method

    private void showContent(RespondMessageContent respond) {
        if(respond == null){
            return;
        }//end if
        RespondMessageDetail data = respond.getData();
        if(data == null){
            return;
        }//end if
        String addTime = data.getTime();
        String contents = data.getContents();
        String name = data.getName();
        // This local id comes from the response and shadows the field; it is what keys the
        // database update below.
        int messageId = data.getId();

        // All three fields must be non-empty to display anything; otherwise the no-connection view
        // is shown and nothing is saved.
        if (TextUtils.isEmpty(addTime) || TextUtils.isEmpty(contents) || TextUtils.isEmpty(name)) {
            noConnectionView.setVisibility(View.VISIBLE);
            return;
        }//end if
        noConnectionView.setVisibility(View.GONE);
        // Writes the fetched text back with status "1" so the local row matches what was just
        // displayed.
        saveMessage(String.valueOf(messageId), addTime, contents, name, "1");
        String timeString = TimeUtil.stringToDateFormat(addTime, "");
        showDetail(timeString, contents, name);
    }//end method

    private void showDetail(String timeString, String contents, String name) {
        // Content and name are parsed as HTML so that server markup renders as styled text rather
        // than raw tags.
        contentText.setText(Html.fromHtml(contents));
        nameText.setText(Html.fromHtml(name));
        timeText.setText(timeString);
    }//end method

    private void saveMessage(final String messageId, final String addTime, final String contents, final String name, final String status) {
        // Each call starts a new thread for the database write, so it stays off the caller's
        // thread; the view does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    values.put("status", status);
                    values.put("contents", contents);
                    values.put("addtime", addTime);
                    // Only rows whose message_id equals the id from the response are targeted.
                    database.update("tb_message", values,
                            "message_id=?", new String[]{messageId});
                } catch (Exception e) {
                    // Any failure is only logged; the detail already shown is unaffected.
                    Log.e("MessageDetailedFragment", e.getMessage(), e);
                }//end try
            }//end run
        }).start();//begin thread
    }//end method

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view takes every touch (see onTouch), so taps do not fall through to views
        // behind this layout.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }//end

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }//end method

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: each onPageStart here matches the onPageEnd in onPause.
        MobclickAgent.onPageStart("MessageDetailedFragment");//统计页面
    }//end method

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDetailedFragment");
    }//end method

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        /**
         * Of these codes, the two failure codes are handled the same way; only LOAD_SUCCESS
         * carries a payload.
         */
        public static final int LOAD_SUCCESS = 1;
        public static final int NETWORK_FAILED = 2;
        public static final int LOAD_FAILED = 3;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_FAILED:
                    noConnectionView.setVisibility(View.VISIBLE);
                    break;
                case NETWORK_FAILED:
                    noConnectionView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_SUCCESS:
                    noConnectionView.setVisibility(View.GONE);
                    // msg.obj is the RespondMessageContent put there by fetchMessageContent.
                    showContent((RespondMessageContent) msg.obj);
                    break;
                default:
                    break;
            }//end switch
        }//end method
    }//end class
}//end class
