/*
 * Shows one detail record fetched by id. initData creates the handler, sets the header, binds the
 * back and pull-to-refresh listeners, and then reads the "messageId" argument and starts a
 * refresh. The refresh listener sends a GET whose success callback posts message 1 with the
 * response, and whose error callback posts message 2. The handler either renders the title,
 * content and time or shows the no-connection view. The root view consumes every touch, and page
 * start and end are reported to analytics on resume and pause.
 */
package com.telrano.licaiwang168.content.news;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondYouMengDetail;
import com.telrano.licaiwang168.net.bean.respond.RespondYouMengListDetail;
import com.telrano.licaiwang168.util.TimeUtil;

/**
 * Must be hosted by NewsActivity, because onAttach casts the activity to it.
 */
@SuppressLint("ClickableViewAccessibility")
public class NoticeDetailedFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private View backView;
    private TextView titleView;
    private View noConnectionView;
    private TextView nameView;
    private TextView timeView;
    private TextView detailView;
    private PullToRefreshScrollView refreshView;

    private NewsActivity newsActivity;
    /**
     * Stays null when there are no arguments or the key is absent.
     */
    private String messageId;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that runs
     * initData.
     */
    private NoticeDetailHandler handler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        newsActivity = (NewsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detailed, container, false);
        backView = view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        noConnectionView = view.findViewById(R.id.message_detailed_ll_no_connection);
        nameView = (TextView) view.findViewById(R.id.message_detailed_txt_name);
        timeView = (TextView) view.findViewById(R.id.message_detailed_txt_time);
        detailView = (TextView) view.findViewById(R.id.message_detailed_txt_detailed);
        refreshView = (PullToRefreshScrollView) view.findViewById(R.id.message_detail_refresh);
        return view;
    }

    @Override
    public void initData() {
        // The order matters: the handler must exist before any callback posts to it, and the
        // refresh listener must be bound before loadData starts the refresh that reaches
        // requestDetail.
        createHandler();
        initHeader();
        bindListeners();
        loadData();
    }

    private void createHandler() {
        handler = new NoticeDetailHandler();
    }

    private void initHeader() {
        backView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.message_center);
        noConnectionView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each pull re-requests using whatever messageId holds at that moment.
                requestDetail(messageId);
            }
        });
    }

    private void loadData() {
        readArgumentsAndRefresh();
    }

    private void readArgumentsAndRefresh() {
        Bundle args = getArguments();
        if (args != null) {
            // The key "messageId" matches what NoticeFragment puts in the bundle when it opens
            // this fragment.
            messageId = args.getString("messageId");
        }
        // messageId is read first so the refresh started here requests the right record.
        refreshView.performRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                newsActivity.popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * 优盟详情
     */
    private void requestDetail(String messageId) {
        // The id is appended straight onto the detail URL, and no parameters are sent.
        String url = NetUrlBean.POST_YOUMENG_DETAIL + messageId;
        NetWorkProxy.getInstance(newsActivity).RequestGet(url, null, RespondYouMengListDetail.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleDetail((RespondYouMengListDetail) response);
                    }

                    public void handleDetail(RespondYouMengListDetail response) {
                        // The refresh ends before the code check, so a rejected response does not
                        // leave the spinner running.
                        refreshView.onRefreshComplete();
                        // A null or non-200 response returns quietly: no message is posted and the
                        // no-connection view keeps its current state.
                        if (response == null || response.getCode() != 200) {
                            return;
                        }
                        // Message 1 carries the whole response as obj for showDetail.
                        handler.sendMessage(handler.obtainMessage(1, response));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path ends the refresh, logs, and shows the no-connection view.
                        refreshView.onRefreshComplete();
                        Log.e("NoticeDetailedFragment", error.getMessage(), error);
                        // Message 2 makes the handler show the no-connection view.
                        handler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * Null results or a null inner record return without changing any view.
     */
    private void showDetail(RespondYouMengListDetail result) {
        if (result == null) {
            return;
        }
        RespondYouMengDetail detail = result.getList();
        if (detail == null) {
            return;
        }
        String addtime = detail.getAddtime();
        String contents = detail.getContents();
        String title = detail.getTitle();
        // All three fields must be non-empty. For example, an empty title shows the no-connection
        // view and leaves the previous text in place.
        if (TextUtils.isEmpty(addtime) || TextUtils.isEmpty(contents) || TextUtils.isEmpty(title)) {
            //无网络连接
            noConnectionView.setVisibility(View.VISIBLE);
            return;
        }
        noConnectionView.setVisibility(View.GONE);
        //填充详情
        fillDetail(TimeUtil.stringToDateFormat(addtime, ""), contents, title);
    }

    /**
     * Runs on its looper, so view updates from network callbacks happen there. Messages 2 and 3
     * both show the no-connection view.
     */
    @SuppressLint("HandlerLeak")
    private class NoticeDetailHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Hidden first, because showDetail may show it again when a field is empty.
                    noConnectionView.setVisibility(View.GONE);
                    RespondYouMengListDetail result = (RespondYouMengListDetail) msg.obj;
                    showDetail(result);
                    break;
                case 2:
                    noConnectionView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    noConnectionView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 填充详情
     *
     * @param addtime  时间
     * @param contents 详情
     * @param title    标题
     */
    private void fillDetail(String addtime, String contents, String title) {
        // Content and title are parsed as HTML, while the time is set as plain formatted text.
        detailView.setText(Html.fromHtml(contents));
        nameView.setText(Html.fromHtml(title));
        timeView.setText(addtime);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener is registered on the root view so that onTouch below receives its touches.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch on the root, so touches stop here instead of
        // reaching views behind this fragment.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same name, so the analytics page span covers the resumed
        // period.
        MobclickAgent.onPageStart("NoticeDetailedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoticeDetailedFragment");
    }
}
