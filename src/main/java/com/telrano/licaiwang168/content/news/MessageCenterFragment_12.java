/*
 * Shows the message center as two tabs: the user's messages, fetched from the server and cached in
 * tb_message, and subscription notices, which arrive as fragment arguments or push broadcasts and
 * are stored in tb_notice. initData wires the views and then checks one tab's radio button, and
 * CheckedChangeListener opens that tab, which reads its first database page through queryMessages.
 * queryMessages pages with LIMIT/OFFSET and keeps one page counter per tab, choosing the counter
 * and id column from currentTab, so currentTab must be set before each call. On the message tab,
 * pulling down asks the server for newer messages, and pulling up reads the remaining database
 * pages before asking the server for older ones; the notice tab only pages through its table.
 * Database writes run on new threads, and marking all notices read reports back to the UI through
 * the Handler.
 */
package com.telrano.licaiwang168.content.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.db.DatabaseHelper;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondData;
import com.telrano.licaiwang168.net.bean.respond.RespondMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondMessageConter;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心fragment
 */
public class MessageCenterFragment_12 extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    /****消息分为两类, 一是用户所有消息, 二是用户订阅号所推送的消息****/
	/**
	 * 父activity
	 */
	NewsActivity activity;
	/**
	 * 用户个人资讯列表
	 */
	List<RespondMessage> messages;
	/**
	 * 订阅号列表
	 */
	List<RespondMessage> notices;
	/**
	 * 调用者传入的消息
	 */
	private List<RespondMessage> argumentMessages;
	/**
	 * Both adapters wrap the messages and notices fields, so code that changes those lists follows
	 * up with notifyDataSetChanged on the matching adapter.
	 */
	MessageAdapter messageAdapter;
	MessageAdapter noticeAdapter;
	/**
	 * Created in initActivity and used both on the UI thread and from the worker threads started
	 * by the save, update and read-all tasks.
	 */
	DatabaseHelper dbHelper;
	final String tag = this.getClass().getSimpleName();
	int currentPage;
	/**
	 * 当前页
	 */
	private int messagePage;
	/**
	 * Each counter holds how many pages queryMessages has already returned for its tab; the next
	 * query starts at page * pageSize.
	 */
	private int noticePage;
	/**
	 * 每页大小
	 */
	int pageSize;
	/**
	 * noticeState and messageState hold the value passed to showContentState for each tab:
	 * STATE_NO_RECORD until data is seen, then 2 for notices and 1 for messages.
	 */
	private int noticeState;
	/**
	 * 空数据状态
	 */
	final static int STATE_NO_RECORD = 3;
	private int messageState;
    /**拉列表方向: up / down**/
    String pullDirection;
	/**
	 * 是否要从消息数据库中读取消息记录
	 */
	private boolean messageFromDbPending;
	/**
	 * 是否需要从数据库读取消息
	 */
	private boolean messageLoaded;
	/**
	 * 是否需要从数据库读取订阅号消息
	 */
	private boolean noticeLoaded;
	/**
	 * 当前显示那个tab
	 * mMessage, mNofice,
	 */
	String currentTab;
	/**
	 * 是否全部消息已读
	 */
	boolean messageAllRead;
	/**
	 * 是否全部订阅号已读
	 */
	boolean noticeAllRead;
	/**
	 * 标题
	 */
	private TextView title;
	private View backView;
	private View moreView;
	private TextView readAllText;
	PullToRefreshListView messageList;
	PullToRefreshListView noticeList;
	private View noRecordsView;
	private RadioGroup tabGroup;
	RadioButton messageRadio;
	RadioButton noticeRadio;
	private View messageView;
	private View noticeView;
	private LoadingDialog loadingDialog;
	private Toast toast;
	/**
	 * 接收推送消息的广播
	 */
	private BroadcastReceiver receiver;
    /**处理推送或者拉列表的成功或者失败响应**/
    @SuppressLint("HandlerLeak")
    Handler handler;
	/**
	 * constructor
	 */
	public MessageCenterFragment_12() {
		/**messages***/
		messages = new ArrayList<RespondMessage>();
		/**notices**/
		notices = new ArrayList<RespondMessage>();
		argumentMessages = new ArrayList<RespondMessage>();
        currentPage = 0;
        // Six rows per database page and per server request.
        pageSize = 6;
        messagePage = 0;
        noticePage = 0;
        /**默认数据为空**/
        noticeState = MessageCenterFragment_12.STATE_NO_RECORD;
        messageState = MessageCenterFragment_12.STATE_NO_RECORD;
        pullDirection = "down";
        // messageLoaded and noticeLoaded start true, meaning the tab has not yet read its first
        // database page, and the show*Tab methods clear them after that read; messageFromDbPending
        // stays true until a pull-up finds no more database rows.
        messageFromDbPending = true;
        messageLoaded = true;
        noticeLoaded = true;
        currentTab = "mMessage";
        messageAllRead = false;
        noticeAllRead = false;
        // The receiver and handler exist from construction, before onAttach registers the
        // receiver.
        receiver = new MessageReceiver(this);
        handler = new MessageCenterHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only looks up views here; adapters and listeners are attached later in initData.
		View v = inflater.inflate(R.layout.fragment_message_center, container,
				false);
        backView = v.findViewById(R.id.head_rl_back);
        title = (TextView) v.findViewById(R.id.head_txt_title);
        moreView = v.findViewById(R.id.head_rl_more);
        readAllText = (TextView) v.findViewById(R.id.head_txt_read);
        messageList = (PullToRefreshListView) v.findViewById(R.id.meassage_center_scroll);
        noticeList = (PullToRefreshListView) v.findViewById(R.id.meassage_center_notice_scroll);
        noRecordsView = v.findViewById(R.id.message_center_txt_no_records);
        tabGroup = (RadioGroup) v.findViewById(R.id.message_center_rg_red);
        messageRadio = (RadioButton) v.findViewById(R.id.message_center_rb_message);
        noticeRadio = (RadioButton) v.findViewById(R.id.message_center_rb_noti);
        messageView = v.findViewById(R.id.message_center_view_message);
        noticeView = v.findViewById(R.id.message_center_view_notice);
		return v;
	}
	
    @Override
    public void onAttach(Activity activity) {
		/**监听push消息**/
    	registerReceiver(activity);
    	// Registration happens here and is undone in onDetach.
    	super.onAttach(activity);
    }

	/**
	 * Order matters: the activity and dbHelper must exist before initViews builds the adapters,
	 * and listeners must be attached before handleArguments checks a radio button, since that
	 * check is what opens the first tab.
	 */
	@Override
	public void initData() {
		initActivity();
		initViews();
		initListeners();
		handleArguments();
	}
    /**
     * 初始化view
     */
	private void initViews() {
		backView.setVisibility(View.VISIBLE);
		readAllText.setVisibility(View.VISIBLE);
		readAllText.setText(getResources().getString(R.string.read_all));
		title.setText(getResources().getString(R.string.message_center));
		/**setup adapters**/
		messageAdapter = new MessageAdapter(activity, messages);
		noticeAdapter = new MessageAdapter(activity, notices);
		messageList.setAdapter(messageAdapter);
		noticeList.setAdapter(noticeAdapter);
	}
	/**
	 * 初始化listeners
	 */
	private void initListeners() {
		// The message list uses this fragment as its item listener, while the notice list gets
		// NoticeItemClickListener.
		moreView.setOnClickListener(this);
		backView.setOnClickListener(this);
		messageList.setOnItemClickListener(this);
		/**setup listeners**/
		setCheckedListener();
		setMessageRefreshListener();
		setNoticeRefreshListener();
		setNoticeItemClickListener();
	}
	/**
	 * 通知刷新事件
	 */
	private void setNoticeRefreshListener() {
		/**setup listener**/
		noticeList.setOnRefreshListener(new NoticeRefreshListener(this));
	}
	/**
	 * 点击订阅号事件
	 */
	private void setNoticeItemClickListener() {
		noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
	}
	/**
	 * 选择改变事件
	 */
	private void setCheckedListener() {
		tabGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
	}
    /**
     * 显示通用消息列表
     */
    final void showMessageTab() {
    	/**当前显示通知消息tab**/
        currentTab = "mMessage";
        /**是否需要从数据库中读取**/
        if (messageLoaded) {
        	/***从数据库中读取**/
        	List<RespondMessage> list = queryMessages("tb_message");
        	/**显示数据库数据**/
        	if (!Helper.isListEmpty(list)) {
        		/**已经从数据库中获取数据**/
        		messageState = 1;
        		// The first page holds the newest six rows by addtime, and queryMessages has
        		// already moved messagePage to 1, so the next pull-up reads from offset 6.
        		messages.addAll(list);
        		/**通知刷新**/
        		messageAdapter.notifyDataSetChanged();
        	}
        	// Cleared so coming back to this tab reuses the list in memory instead of reading page
        	// 0 again.
        	messageLoaded = false;
        	// Starts the list's refresh, which is handled by MessageRefreshListener.
        	messageList.performRefresh();
        } else {
        	// On later visits the state is rebuilt from the list alone; it is never reset to
        	// STATE_NO_RECORD here.
        	if (!Helper.isListEmpty(messages)) {
        		messageState = 1;
        	}
        }
        // The two bar views mark the selected tab: blue under the shown one, white under the
        // other.
        noticeView.setBackgroundResource(R.color.white);
        messageView.setBackgroundResource(R.color.txt_blue);
        // Shows the message list, or the empty view with moreView hidden while messageState is
        // still STATE_NO_RECORD.
        showContentState(messageState);
    }
    /**
     * 显示订阅号消息列表
     */
    final void showNoticeTab() {
    	/**显示订阅号消息tab**/
        currentTab = "mNofice";
        /**从数据库中获取**/
        if (noticeLoaded) {
        	/**从数据库中读取**/
        	final List<RespondMessage> list = queryMessages("tb_notice");
        	/**显示数据库数据**/
        	if (!Helper.isListEmpty(list)) {
        		/**从数据库中有数据了**/
        		notices.addAll(list);
        		/**只允许上拉加载**/
        		noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        	}
        	/**加载了数据**/
        	noticeLoaded = false;
            // Tests the whole notices list rather than the database page, so notices added earlier
            // count too.
            if (!Helper.isListEmpty(notices)) {
            	/**已经从数据库中获取数据**/
            	noticeState = 2;
            }
            /**通知刷新**/
            noticeAdapter.notifyDataSetChanged();
        } else {
            if (!notices.isEmpty()) {
            	noticeState = 2;
            }
        }
        // Same bar swap as the message tab, in the other direction.
        noticeView.setBackgroundResource(R.color.txt_blue);
        messageView.setBackgroundResource(R.color.white);
        showContentState(noticeState);
    }
    /**
     * 下拉刷新事件
     */
    private void setMessageRefreshListener() {
        messageList.setOnRefreshListener(new MessageRefreshListener(this));
    }
	/**
	 * 从数据库中加载消息列表
	 * @return true => 数据库中没有更多消息
	 */
	final boolean loadLocalMessages() {
    	// Returns true when the caller should go to the server. Example: with 14 cached rows,
    	// opening the tab read rows 0-5, pull-ups read rows 6-11 and then 12-13 (returning false
    	// each time), and the next pull-up gets null, clears messageFromDbPending and returns
    	// true, as does every later call.
    	boolean load = false;
        /**从数据库中加载消息列表**/
        if (messageFromDbPending) {
        	// This local list shadows the field, which is reached through this.messages below.
        	List<RespondMessage> messages = queryMessages("tb_message");
        	/**获取数据失败了或者其他原因获取失败**/
        	if (messages == null || messages.isEmpty()) {
        		/**not get data from database*/
        		messageFromDbPending = false;
        		/**加载数据**/
        		load = true;
        	} else {
        		// A database page that has rows clears the first-load flag in shared preferences.
        		if (SharedPreferenceUtil.getIsFirstLoadMessage()) {
        			SharedPreferenceUtil.putIsFirstLoadMessage(false);
        		}
        		/**显示数据**/
        		this.messages.addAll(messages);
        	}
        } else {
        	load = true;
        }
		Logg.d(this.tag, "loadMessageDatabase:"+load);
		return load;
	}
	/**
	 * 处理调用参数
	 */
	private void handleArguments() {
		/**格式化参数到bean对象,若参数格式不合法,则first初始化加载数据**/
		argumentMessages = parseArguments(getArguments());
		/**显示通知**/
		if (!Helper.isListEmpty(argumentMessages)) {
			// Added before the radio is checked, so showNoticeTab finds a non-empty list and shows
			// the notice state even if tb_notice holds nothing yet.
			notices.addAll(argumentMessages);
			noticeRadio.setChecked(true);
			// Saved on a worker thread, which also writes the new row id onto the notice for
			// markRead to use later.
			saveMessages(argumentMessages);
		} else {
			// Without a valid argument notice the message tab opens first.
			messageRadio.setChecked(true);
		}
	}
	/**
	 * 从activity中初始化
	 */
	private void initActivity() {
        // The host must be a NewsActivity; with any other activity this cast throws
        // ClassCastException.
        activity = (NewsActivity) getActivity();
        dbHelper = new DatabaseHelper(activity);
	}
	/**
	 * 获取消息表中消息的id
	 * @param pType 拉列表方向 up / down
	 * @return 对应端消息的id
	 */
	private int getMessageId(String pType) {
		// Returns 0 when no messages are loaded or the direction is neither up nor down. Database
		// pages and up results are appended and down results prepended, so up takes the last entry
		// and down the first; e.g. ids [42, 40, 37] give 37 for up and 42 for down.
		int result = 0;
    	if (null != messages && messages.size() !=0){
    		int size = messages.size();
    		if ("up".equals(pType)) {
    			result = messages.get(size -
    					1).getId(); 
        		Logg.d(tag, "PULL_UP:"+result);
    		} else if("down".equals(pType)){
    			result = messages.get(0).getId();
        		Logg.d(tag, "PULL_DOWN:"+result);

    		}
    	}
    	Logg.d(tag, "getMessageId:"+result);
		return result;
	}
	/**
	 * 注册推送消息广播
	 * @param activity
	 */
	private void registerReceiver(final Activity activity) {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_umeng_message") ;
		Helper.registerAppReceiver(activity, this.receiver, intentFilter);
	}
	/**
	 * 解析argument
	 * @param bundle
	 * @return
	 */
	private List<RespondMessage> parseArguments(final Bundle bundle) {
		// Returns null, not an empty list, unless name, contents and url are all non-empty; the
		// result then holds one unread notice without an id, its addtime set in seconds
		// (currentTimeMillis / 1000). Used for both fragment arguments and broadcast extras.
		List<RespondMessage> list = null;
		if (bundle != null) {
			final String name = bundle.getString("name");
			final String contents = bundle.getString("contents");
			final String url = bundle.getString("url");
			Logg.d(tag, "name:"+name+",contents:"+contents+",url:"+url);
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(contents) && !TextUtils.isEmpty(url)) {
				final RespondMessage notice = new RespondMessage();
				notice.setContents(contents);
				notice.setName(name);
				/**未读**/
				notice.setStatus(0);
				/**put current time**/
				notice.setAddtime(System.currentTimeMillis()/1000);
				notice.setUrl(url);
				list = new ArrayList<RespondMessage>();
				list.add(notice);
			}
		}
		return list;
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            /**全部已读**/
            case R.id.head_rl_more:
            	// The dialog is shown before markAllRead, and every branch dismisses it: directly,
            	// in the read-all listeners, or in the handler.
            	showLoading();
            	markAllRead();
                break;
            default:
                break;
        }
	}
	/**
	 * 全部已读
	 */
	private void markAllRead() {
		// Messages are marked read through the server, notices only in tb_notice; once the
		// matching flag is set, later taps only show the toast.
		if ("mMessage".equals(currentTab) && !messageAllRead) {
			requestReadAllMessages();
		} else if ("mNofice".equals(currentTab) && !noticeAllRead) {
			readAllNotices();
		} else {
			dismissLoading();
			showReadAllToast();
		}
	}
	/**
	 * 从数据库中获取数据
	 * @param tableName 表名
	 * @return 查询到的数据
	 */
	final List<RespondMessage> queryMessages(final String tableName) {
		// Returns null when the query gives no rows, never an empty list. Example: with noticePage
		// 2 and pageSize 6 the SQL ends Limit 6 Offset 12, and when rows come back noticePage
		// becomes 3. currentTab, not tableName, picks the counter and id column, so the two must
		// agree.
		List<RespondMessage> list = null;
		String pageOrder;
		String messageIdKey;
		if ("mMessage".equals(currentTab)) {
			/**分页查询开始的位置**/
			pageOrder = String.valueOf(messagePage*pageSize);
			messageIdKey = "message_id";
		} else {
			pageOrder = String.valueOf(noticePage*pageSize);
			messageIdKey = "id";
		}
    	Logg.d(tag, "sql pageorder:"+pageOrder);
		// Rows are limited to the stored user id and ordered with the newest addtime first.
		final String sql = "select * from "+tableName+" where userid = "+SharedPreferenceUtil.getUserId()+" order by addtime desc Limit "+pageSize+" Offset "+pageOrder;
		final Cursor cursor = dbHelper.rawQuery(sql, null);
		// A null cursor, or one with no first row, leaves list null.
		if (cursor == null) {
		}else if (!cursor.moveToFirst()) {
		} else {
			
		list = new ArrayList<RespondMessage>();
			/**游标移动到开始**/
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final RespondMessage belong = new RespondMessage();
				final int nameIndex = cursor.getColumnIndex("name");
				final int contentIndex = cursor.getColumnIndex("contents");
				final int timeIndex = cursor.getColumnIndex("addtime");
				final int messageIdIndex = cursor.getColumnIndex(messageIdKey);
				final int statusIndex = cursor.getColumnIndex("status");
				// Only the notice table's rows are read for a url column.
				if ("mNofice".equals(currentTab)) {
					belong.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				}
                final String name = cursor.getString(nameIndex);
                final String content = cursor.getString(contentIndex);
                final long addTime = cursor.getLong(timeIndex);
                final int messageId = cursor.getInt(messageIdIndex);
                final int status = cursor.getInt(statusIndex);
				belong.setAddtime(addTime);
				belong.setContents(content);
				belong.setId(messageId);
				belong.setName(name);
				belong.setStatus(status);
				list.add(belong);
				cursor.moveToNext();
			}
			/**当前页有数据,翻到下一页**/
			if (!list.isEmpty()) {
				if ("mMessage".equals(currentTab)) {
					/**得到下一页**/
					messagePage++;
				} else {
					/***通知列表**/
					noticePage++;
				}
			}
		}
		// Closes the cursor on both the empty and the filled path.
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	/**
	 * 关闭全局dialog
	 */
	final void dismissLoading() {
		if (null != this.loadingDialog && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
	}
	/**
	 * 显示全局dialog
	 */
	private void showLoading() {
		// Dismisses first so shows do not stack; one dialog instance is created and then reused.
		dismissLoading();
		if (null == this.loadingDialog) {
			this.loadingDialog = new LoadingDialog(activity);
		}
		this.loadingDialog.show();
	}
	/**
	 * 在线获取消息列表成功的后事件处理
	 * @param stuff
	 */
	private void onMessageListResult(RespondMessageConter stuff) {
		// pullDirection was set before the request, so it tells where the page goes: up pages are
		// appended, any other direction prepends. Only down pages are written to tb_message,
		// through saveNotices.
		List<RespondMessage> belongs = extractList(stuff);
		/**显示有新数据**/
    	if (!Helper.isListEmpty(belongs)) {
    		if ("up".equals(pullDirection)) {
    			messages.addAll(belongs);
    		} else {
        		messages.addAll(0, belongs);
    		}
    		/**保存到数据库**/
    		if ("down".equals(pullDirection)) {
    			saveNotices(belongs);
    		}
    		messageAdapter.notifyDataSetChanged();
        	/**还没有设置state**/
        	if (messageState == STATE_NO_RECORD) {
        		/**显示数据**/
        		messageState = 1;
        		if ("mMessage".equals(currentTab)) {
        			showContentState(messageState);
        		}
        	}
    	}
	}
	/**
	 * extract message list from respond bean
	 * @param stuff 响应bean
	 * @return list
	 */
	private List<RespondMessage> extractList(RespondMessageConter stuff) {
    	List<RespondMessage> list = null;
    	if (stuff != null && stuff.getData() != null) {
    		list = stuff.getData().getList();
    	}
    	return list;
	}
	/**
	 * Starts SaveNoticesTask on a new thread, which inserts the list into tb_message.
	 */
	private void saveNotices(List<RespondMessage> belongs) {
    	if (!Helper.isListEmpty(belongs)) {
    		new Thread(new SaveNoticesTask(this, belongs)).start();
    	}
	}
	/**
	 * 保存消息记录到数据库中
	 * @param messages
	 */
	private void saveMessages(List<RespondMessage> messages) {
    	// Starts SaveMessagesTask on a new thread, which inserts into tb_notice and writes each
    	// row id back onto its notice.
    	if (!Helper.isListEmpty(messages)) {
    		new Thread(new SaveMessagesTask(this, messages)).start();
    	}
	}
	/**
	 * 更新已读消息到数据库
	 */
	final void updateMessagesInDb () {
    	// Runs only when messages are loaded; the update then covers every tb_message row of the
    	// current user.
    	if (!Helper.isListEmpty(messages)) {
		 new Thread(new UpdateMessagesTask(this)).start();
    	}
	}
	/**
	 * 通过id标记消息为已读
	 * @param messageId
	 */
	public void markRead (final String messageId) {
		// Table and key follow currentTab: message_id in tb_message, id in tb_notice. Update
		// failures are logged and rethrown unchecked, so they reach the caller.
		String tableName = "tb_message";
		String key = "message_id";
		if ("mNofice".equals(this.currentTab)) {
			tableName = "tb_notice";
			key = "id";
		}
		ContentValues values = new ContentValues();
		values.put("status", "1");
        try {
        	this.dbHelper.update(tableName, values, key+"=?", new String[]{messageId});
        } catch (Exception e) {
            Log.e(this.tag, e.getMessage(), e);
            throw new RuntimeException(e);
        }
	}
	/**
	 * 显示内容状态
	 * @param state 状态
	 */
	private void showContentState(int state) {
		// Any state other than 1, 2 or STATE_NO_RECORD leaves visibility as it is; STATE_NO_RECORD
		// also hides moreView, so read-all cannot be tapped on an empty tab.
		Logg.d(tag, "type:"+state);
		switch (state) {
		case STATE_NO_RECORD:
			/**无数据**/
			messageList.setVisibility(View.GONE);
			noticeList.setVisibility(View.GONE);
			noRecordsView.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.GONE);
			break;
		case 1:
			/***message data show**/
			messageList.setVisibility(View.VISIBLE);
			noticeList.setVisibility(View.GONE);
			noRecordsView.setVisibility(View.GONE);
			moreView.setVisibility(View.VISIBLE);
			break;
		case 2:
			/***notice show**/
			messageList.setVisibility(View.GONE);
			noticeList.setVisibility(View.VISIBLE);
			noRecordsView.setVisibility(View.GONE);
			moreView.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * 请求在线全部消息已读
	 */
	private void requestReadAllMessages() {
		// Local messages change only after the server's reply passes ReadAllSuccessListener's
		// check.
		NetWorkProxy.getInstance(activity).RequestGet(NetUrlBean.MESSAGE_READ_ALL, null, RespondData.class, new ReadAllSuccessListener(this), new ReadAllErrorListener(this));
	}
	private void readAllNotices() {
		// The notice update runs off the main thread; the UI changes wait for the handler message.
		new Thread(new ReadNoticesTask(this)).start();
	}
	/**
	 * 请求在线消息列表
	 * @param lastId 历史id
	 * @param type 拉列表方向
	 * @param size 页面大小
	 */
	final void requestMessageList(int lastId, String type, int size) {
		/**request param wrapper**/
		HashMap<String, String> params = new HashMap<String, String>();
		// lastId comes from getMessageId (0 when the list is empty) and is sent with the direction
		// and page size as strings.
		params.put("id", String.valueOf(lastId));
		params.put("type", type);
		params.put("size", String.valueOf(size));
		// The request is tagged with the fragment's class name.
		NetWorkProxy.getInstance(activity).RequestPost(
				this.tag, 
				NetUrlBean.MESSAGE, 
				params, 
				RespondMessageConter.class, 
				new MessageListSuccessListener(this), 
				new MessageListErrorListener(this));
	}
	/**
	 * 显示拉列表失败toast
	 */
	final void showLoadError() {
    	showToast("获取数据出错,请稍后重试");
	}
	/**
	 * 显示通用toast
	 * @param data
	 */
	@Override
	public void showToast(String data) {
    	ToastUtils.centerToast(activity, data);
	}
	/**
	 * 点击消息条目,打开消息详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the pull-to-refresh header, so tapping the first message gives position 1
		// and index 0.
		final int p = position - 1;
    	final List<RespondMessage> list = this.messages;
    	if (!Helper.isListEmpty(list)) {
    		final int belong = list.get(p).getId();
    		final int status =  list.get(p).getStatus();
    		final String name =  list.get(p).getName();
    		final long time =  list.get(p).getAddtime();
    		final String content =  list.get(p).getContents();
    		final Bundle bundle = new Bundle();
    		bundle.putInt("messageId", belong);
    		bundle.putInt("status", status);
    		bundle.putString("name", name);
    		bundle.putString("content", content);
    		bundle.putLong("time", time);
    		// Only entries with a non-zero id open the detail page; an unread one is then marked
    		// read in memory, while its tb_message row is left as it is.
    		if (belong != 0) {
            	Logg.d(this.tag, "messageId:"+belong+",time:"+time+",status:"+status+",name:"+name+",content:"+content);
            	this.activity.addFragment(new MessageDetailedFragment(), bundle, this.tag, true);
    			if (status == 0) {
    				RespondMessage be = list.get(p);
    				be.setStatus(1);
    				this.messages.set(p, be);
    				this.messageAdapter.notifyDataSetChanged();
    			}
    		}
    	}
	}
	/**
	 * umeng 数据分析
	 */
	@Override
	public void onResume() {
		super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(this.tag);
	}
	/**
	 * umeng 数据分析
	 */
	@Override
	public void onPause() {
		super.onPause();
		/**友盟统计**/
		MobclickAgent.onPageEnd(this.tag);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(this.receiver);
		super.onDetach();
	}
	private void cancelToast() {
		if (this.toast != null) {
			this.toast.cancel();
		}
	}
	/**
	 * 显示已读toast
	 */
	final void showReadAllToast() {
    	// Cancels the previous toast so repeated read-all taps show one toast at a time.
    	cancelToast();
    	final View view = activity.getLayoutInflater().inflate(R.layout.item_readmessage_toast, null);
    	final TextView txt = (TextView) view.findViewById(R.id.item_toast_twotext);
    	txt.setVisibility(View.VISIBLE);
    	txt.setText("您已全部已读");
    	toast = new Toast(activity);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.setDuration(Toast.LENGTH_LONG);
    	toast.setView(view);
    	toast.show();
	}

	/**
	 * 推送消息广播：带 name、contents、url 的通知加入订阅号列表并保存
	 */
	static class MessageReceiver extends BroadcastReceiver {
		private final MessageCenterFragment_12 fragment;

		MessageReceiver(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			List<RespondMessage> list = fragment.parseArguments(intent.getExtras());
			if (!Helper.isListEmpty(list)) {
				// While the notice tab has not yet read its first page, the notice is only saved;
				// that first read queries tb_notice.
				if (!fragment.noticeLoaded) {
					fragment.notices.addAll(0, list);
					fragment.noticeAdapter.notifyDataSetChanged();
				}
				fragment.saveMessages(list);
			}
		}
	}

	/**
	 * 订阅号在数据库中全部标为已读后，刷新列表并提示
	 */
	static class MessageCenterHandler extends Handler {
		private final MessageCenterFragment_12 fragment;

		MessageCenterHandler(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that built the fragment, after ReadNoticesTask has updated
			// tb_notice; msg.what is not checked.
			for (RespondMessage notice : fragment.notices) {
				notice.setStatus(1);
			}
			fragment.noticeAllRead = true;
			fragment.noticeAdapter.notifyDataSetChanged();
			fragment.dismissLoading();
			fragment.showReadAllToast();
		}
	}

	/**
	 * 订阅号列表只从数据库上拉加载下一页
	 */
	static class NoticeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private final MessageCenterFragment_12 fragment;

		NoticeRefreshListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down here only ends the refresh.
			fragment.noticeList.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// queryMessages uses noticePage because currentTab is mNofice while this tab is shown.
			List<RespondMessage> list = fragment.queryMessages("tb_notice");
			if (!Helper.isListEmpty(list)) {
				fragment.notices.addAll(list);
				fragment.noticeAdapter.notifyDataSetChanged();
			}
			fragment.noticeList.onRefreshComplete();
		}
	}

	/**
	 * 点击订阅号：有 url 时打开网页，未读的标为已读
	 */
	static class NoticeItemClickListener implements AdapterView.OnItemClickListener {
		private final MessageCenterFragment_12 fragment;

		NoticeItemClickListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the pull-to-refresh header takes the first position
			RespondMessage notice = fragment.notices.get(position - 1);
			// Notices without a url are only marked read.
			if (!TextUtils.isEmpty(notice.getUrl())) {
				HuiFuWebViewActivity.startWebsite(fragment.activity, "消息详情", notice.getUrl());
			}
			if (notice.getStatus() == 0) {
				notice.setStatus(1);
				// The id is the one SaveMessagesTask wrote back, and currentTab selects tb_notice
				// for the update.
				fragment.markRead(String.valueOf(notice.getId()));
				fragment.noticeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 切换消息 / 订阅号 tab
	 */
	static class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		private final MessageCenterFragment_12 fragment;

		CheckedChangeListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.message_center_rb_message) {
				fragment.showMessageTab();
			} else if (checkedId == R.id.message_center_rb_noti) {
				fragment.showNoticeTab();
			}
		}
	}

	/**
	 * 消息列表：下拉取服务器新消息，上拉先取数据库再取服务器
	 */
	static class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private final MessageCenterFragment_12 fragment;

		MessageRefreshListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Stored before the request because onMessageListResult reads it when the reply
			// arrives.
			fragment.pullDirection = "down";
			fragment.requestMessageList(fragment.getMessageId("down"), "down", fragment.pageSize);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			fragment.pullDirection = "up";
			// When this returns false a database page was appended, so only the adapter and the
			// refresh state need updating.
			if (fragment.loadLocalMessages()) {
				fragment.requestMessageList(fragment.getMessageId("up"), "up", fragment.pageSize);
			} else {
				fragment.messageAdapter.notifyDataSetChanged();
				fragment.messageList.onRefreshComplete();
			}
		}
	}

	/**
	 * 把下拉取得的消息缓存到 tb_message
	 */
	static class SaveNoticesTask implements Runnable {
		private final MessageCenterFragment_12 fragment;
		private final List<RespondMessage> list;

		SaveNoticesTask(MessageCenterFragment_12 fragment, List<RespondMessage> list) {
			this.fragment = fragment;
			this.list = list;
		}

		@Override
		public void run() {
			// Inserts one tb_message row per message for the current user, keeping the server id
			// in message_id.
			for (RespondMessage message : list) {
				ContentValues values = new ContentValues();
				values.put("name", message.getName());
				values.put("contents", message.getContents());
				values.put("addtime", message.getAddtime());
				values.put("message_id", message.getId());
				values.put("status", message.getStatus());
				values.put("userid", SharedPreferenceUtil.getUserId());
				fragment.dbHelper.insert("tb_message", null, values);
			}
		}
	}

	/**
	 * 把调用者或推送传入的通知保存到 tb_notice
	 */
	static class SaveMessagesTask implements Runnable {
		private final MessageCenterFragment_12 fragment;
		private final List<RespondMessage> list;

		SaveMessagesTask(MessageCenterFragment_12 fragment, List<RespondMessage> list) {
			this.fragment = fragment;
			this.list = list;
		}

		@Override
		public void run() {
			for (RespondMessage notice : list) {
				ContentValues values = new ContentValues();
				values.put("name", notice.getName());
				values.put("contents", notice.getContents());
				values.put("addtime", notice.getAddtime());
				values.put("status", notice.getStatus());
				values.put("url", notice.getUrl());
				values.put("userid", SharedPreferenceUtil.getUserId());
				// the row id is the notice's id, by which a tap marks it read
				notice.setId((int) fragment.dbHelper.insert("tb_notice", null, values));
			}
		}
	}

	/**
	 * 全部已读后把 tb_message 中本用户的消息标为已读
	 */
	static class UpdateMessagesTask implements Runnable {
		private final MessageCenterFragment_12 fragment;

		UpdateMessagesTask(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			ContentValues values = new ContentValues();
			values.put("status", "1");
			// Only rows of the current user change.
			fragment.dbHelper.update("tb_message", values, "userid=?", new String[]{SharedPreferenceUtil.getUserId()});
		}
	}

	/**
	 * 消息全部已读：服务器返回 200 后标记列表并写入数据库
	 */
	static class ReadAllSuccessListener implements Response.Listener<RespondData> {
		private final MessageCenterFragment_12 fragment;

		ReadAllSuccessListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(RespondData response) {
			fragment.dismissLoading();
			// A null reply or any code other than 200 counts as failure and leaves messageAllRead
			// false, so the user can try again.
			if (response == null || response.getCode() != 200) {
				fragment.showToast("已读失败");
				return;
			}
			// The list in memory is updated first, then tb_message on a worker thread.
			for (RespondMessage message : fragment.messages) {
				message.setStatus(1);
			}
			fragment.messageAllRead = true;
			fragment.messageAdapter.notifyDataSetChanged();
			fragment.updateMessagesInDb();
			fragment.showReadAllToast();
		}
	}

	/**
	 * Network errors also dismiss the dialog and leave messageAllRead unchanged.
	 */
	static class ReadAllErrorListener implements Response.ErrorListener {
		private final MessageCenterFragment_12 fragment;

		ReadAllErrorListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			fragment.dismissLoading();
			fragment.showToast("已读出错,请稍后重试");
		}
	}

	/**
	 * 订阅号全部已读只写数据库，完成后交给 handler 刷新界面
	 */
	static class ReadNoticesTask implements Runnable {
		private final MessageCenterFragment_12 fragment;

		ReadNoticesTask(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			ContentValues values = new ContentValues();
			values.put("status", "1");
			fragment.dbHelper.update("tb_notice", values, "userid=?", new String[]{SharedPreferenceUtil.getUserId()});
			// Passes the UI work to MessageCenterHandler.
			fragment.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Adds the page, then ends the pull-to-refresh animation.
	 */
	static class MessageListSuccessListener implements Response.Listener<RespondMessageConter> {
		private final MessageCenterFragment_12 fragment;

		MessageListSuccessListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(RespondMessageConter response) {
			fragment.onMessageListResult(response);
			fragment.messageList.onRefreshComplete();
		}
	}

	/**
	 * A failed list request only shows a toast and ends the refresh; the lists stay as they are.
	 */
	static class MessageListErrorListener implements Response.ErrorListener {
		private final MessageCenterFragment_12 fragment;

		MessageListErrorListener(MessageCenterFragment_12 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			fragment.showLoadError();
			fragment.messageList.onRefreshComplete();
		}
	}
}
