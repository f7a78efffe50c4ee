/*
 * Shows the detail of one message fetched from the server. initData creates the DetailHandler,
 * sets up the header, registers DetailRefreshListener and then starts a refresh, whose pull-down
 * callback requests the detail for the messageId string taken from the arguments. The network
 * listeners end the refresh and pass the outcome to DetailHandler as message 1 (reply), 2 (null
 * reply) or 3 (error); 1 binds the fields through showDetail, while 2 and 3 show the no-connection
 * view. The root view consumes every touch it receives.
 */
package com.telrano.licaiwang168.content.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.TimeUtil;

public class MessageDetailedFragment2 extends BaseFragment implements View.OnClickListener,View.OnTouchListener {
	private TextView title;
	private View backView;
	private NewsActivity activity;
	private View noConnectionView;
	private TextView nameText;
	private TextView timeText;
	private TextView contentText;
	PullToRefreshScrollView refreshView;
    final String tag = this.getClass().getSimpleName();
    /**
     * Null until initData; the network listeners use it, so a request must not start before
     * createHandler has run.
     */
    DetailHandler handler;
    /**
     * 消息id
     */
    String messageId;
    /**
     * constructor
     */
	public MessageDetailedFragment2() {
        handler = null;
        messageId = null;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a NewsActivity; the back button calls its popBackStack.
		this.activity = (NewsActivity)activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_detailed, container, false);
		backView = view.findViewById(R.id.head_rl_back);
		title = (TextView) view.findViewById(R.id.head_txt_title);
		noConnectionView = view.findViewById(R.id.message_detailed_ll_no_connection);
		nameText = (TextView) view.findViewById(R.id.message_detailed_txt_name);
		timeText = (TextView) view.findViewById(R.id.message_detailed_txt_time);
		contentText = (TextView) view.findViewById(R.id.message_detailed_txt_detailed);
		refreshView = (PullToRefreshScrollView) view.findViewById(R.id.message_detail_refresh);
		return view;
	}
	/**
	 * The handler is created first because the refresh started in loadData leads to listeners that
	 * post to it.
	 */
	@Override
	public void initData() {
		this.createHandler();
		this.initViews();
		this.setListeners();
		this.loadData();
	}
	/**
	 * create handler
	 */
	private void createHandler() {
		this.handler = new DetailHandler();
	}
	private void initViews() {
        backView.setVisibility(View.VISIBLE);
        title.setText(R.string.message_center);
        noConnectionView.setVisibility(View.GONE);
	}
	private void setListeners() {
        backView.setOnClickListener(this);
        this.refreshView.setOnRefreshListener(new DetailRefreshListener(this));
    }
	/**
	 * start load
	 */
	private void loadData() {
		this.startLoad();
	}
	/**
	 * 读取参数并开始加载
	 */
	private void startLoad() {
        // Only messageId is read from the arguments, as a string; the other locals keep their
        // defaults and appear only in the log line.
        final Bundle bundle = getArguments();
		String content = null;
		long addTime = 0;
		String name = null;
		int status = 0;
		if (bundle != null) {
			this.messageId = bundle.getString("messageId");
		}
		/***请求数据***/
		this.refreshView.performRefresh();
		Logg.d(this.tag, "messageId:"+this.messageId+",status:"+status+",name:"+name+",time:"+addTime+",content:"+content);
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
	/**
	 * 获取消息详情数据
	 * @param messageId
	 */
	private void requestDetail(String messageId){
		// messageId is appended to the URL as text, so a null id appends the word null.
		final String url = NetUrlBean.POST_YOUMENG_DETAIL + messageId;
		NetWorkProxy.getInstance(activity).RequestGet(url, null, RespondYouMengListDetail.class, new DetailSuccessListener(this), new DetailErrorListener(this));
	}
	/**
	 * 绑定详情数据
	 * @param stuff
	 */
	private  void showDetail(RespondYouMengListDetail stuff){
		// Binds only when addtime, contents and title are all non-empty, otherwise shows the
		// no-connection view; a null reply or null detail leaves the screen unchanged.
		String addtime = null;
		String  contents = null;
		String title = null;
		RespondYouMengDetail detail = null;
		if (stuff != null) {
			detail = stuff.getList();
			if(null != detail){
				addtime = detail.getAddtime();
				contents = detail.getContents();
				title = detail.getTitle();
				if (!TextUtils.isEmpty(addtime) && !TextUtils.isEmpty(contents) && !TextUtils.isEmpty(title)) {
					noConnectionView.setVisibility(View.GONE);
					// addtime is converted by TimeUtil.stringToDate before it is shown.
					bindDetail(TimeUtil.stringToDate(addtime), contents, title);
				}else {
					noConnectionView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	private void bindDetail(String time, String content, String name) {
		// Contents and title are rendered as HTML; the time is plain text.
		contentText.setText(Html.fromHtml(content));
		nameText.setText(Html.fromHtml(name));
		timeText.setText(time);
	}
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view gets this fragment as its touch listener so onTouch can consume the
        // events.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        /**消费所有触摸事件**/
    	return true;
    }
    /**
     * Inner class, so it reaches the fragment's views directly; messages 2 and 3 are handled the
     * same way.
     */
    @SuppressLint("HandlerLeak")
	/**
     * 处理详情相关消息
     */
    class DetailHandler extends Handler {

        public DetailHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	noConnectionView.setVisibility(View.GONE);
            	showDetail((RespondYouMengListDetail)msg.obj);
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
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(this.tag);
    }
    @Override
    public void onPause() {
        super.onPause();
        /**友盟统计**/
        MobclickAgent.onPageEnd(this.tag);
    }
    /**
     * 下拉请求消息详情
     */
    static class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
        private final MessageDetailedFragment2 fragment;

        DetailRefreshListener(MessageDetailedFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            fragment.requestDetail(fragment.messageId);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Pull-up only ends the refresh.
            fragment.refreshView.onRefreshComplete();
        }
    }
    /**
     * 详情请求成功：交给 handler 显示(1)，空响应显示无连接(2)
     */
    static class DetailSuccessListener implements Response.Listener<RespondYouMengListDetail> {
        private final MessageDetailedFragment2 fragment;

        DetailSuccessListener(MessageDetailedFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(RespondYouMengListDetail response) {
            // The refresh ends before the result goes to the handler, whether or not the reply is
            // null.
            fragment.refreshView.onRefreshComplete();
            if (response != null) {
                fragment.handler.obtainMessage(1, response).sendToTarget();
            } else {
                fragment.handler.sendEmptyMessage(2);
            }
        }
    }
    /**
     * 详情请求失败：显示无连接(3)
     */
    static class DetailErrorListener implements Response.ErrorListener {
        private final MessageDetailedFragment2 fragment;

        DetailErrorListener(MessageDetailedFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors end the refresh and show the no-connection view through message 3.
            fragment.refreshView.onRefreshComplete();
            fragment.handler.sendEmptyMessage(3);
        }
    }
}
