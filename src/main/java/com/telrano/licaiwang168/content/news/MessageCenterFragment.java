/*
 * Message center with two tabs backed by two lists: server messages, cached in tb_message, and
 * notices, which come from the fragment arguments or the action_umeng_message broadcast and are
 * stored in tb_notice. On the message tab a pull down asks the server with the first shown id and
 * caches the result. A pull up first pages through the database and asks the server only once the
 * database runs dry. The notice tab pages only from the database. The currentTab string picks the
 * table, id column and offset for database reads, and read-all goes to the server for messages but
 * stays local for notices.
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

public class MessageCenterFragment extends BaseFragment implements View.OnClickListener , AdapterView.OnItemClickListener{
	
	private View backView;
	private TextView titleView;
	private View moreView;
	private TextView readAllView;
	PullToRefreshListView messageList;
	PullToRefreshListView noticeList;
	private View emptyView;
	
	private RadioGroup tabGroup;
	RadioButton messageTab;
	RadioButton noticeTab;
	
	private View messageLine;
	private View noticeLine;
	
	final String className = getClass().getSimpleName();
	
	NewsActivity activity;
	DatabaseHelper dbHelper;
	
	int defaultCount = 0;
	/**
	 * Rows per database page. The offset is the number of entries the tab already shows.
	 */
	int pageSize = 6;
	
	private LoadingDialog loadingDialog;
	private int messagePageIndex = 0;
	private int noticePageIndex = 0;
	
	/**
	 * View types for setListVisibility: 1 shows the message list, 2 the notice list and 3 the
	 * empty view; each tab starts at 3 and moves to its list type once it holds entries.
	 */
	private int noticeViewType = 3;
	private int messageViewType = 3;
	
	/**
	 * Either "down" or "up"; set by the message refresh listener before each request, and read by
	 * handleMessageResponse to choose between prepend and append and to decide whether to cache.
	 */
	String refreshMode = "down";
	/**
	 * Either "mMessage" or "mNofice"; set by the tab show methods and read by queryMessages,
	 * markMessageRead and markAllRead to pick the table, id column and offset.
	 */
	String currentTab = "mMessage";
	
	List<RespondMessage> messages = new ArrayList<RespondMessage>();
	List<RespondMessage> notices = new ArrayList<RespondMessage>();
	/**
	 * Notice built from the fragment arguments; queryMessages subtracts its size from the notice
	 * offset until the first notice page has been read.
	 */
	private List<RespondMessage> argumentMessages = new ArrayList<RespondMessage>();
	
	/**
	 * True while older messages may still be in tb_message; loadLocalMessages clears it the first
	 * time a database page comes back empty, and after that a pull up goes straight to the server.
	 */
	private boolean messageDbPending = true;
	/**
	 * Each tab reads its first database page only the first time it is shown.
	 */
	private boolean messageFirstLoad = true;
	private boolean noticeFirstLoad = true;
	
	
	
	MessageAdapter messageAdapter;
	MessageAdapter noticeAdapter;
	
	/**
	 * When a flag is set, the read-all button only shows the toast; messageAllRead is cleared
	 * whenever new messages arrive, while noticeAllRead is never cleared in this class.
	 */
	boolean messageAllRead = false;
	boolean noticeAllRead = false;
	/**
	 * Last read-all toast, cancelled before a new one is shown so toasts do not queue up.
	 */
	private Toast toast;
	
	/**
	 * Built at field initialisation because onAttach registers it before any other setup runs.
	 */
	private BroadcastReceiver messageReceiver = new MessageReceiver(this);
	
	/**
	 * The implicit no-argument Handler constructor binds to the looper of the thread that creates
	 * the fragment, so ReadAllLocalTask posts here from its worker thread to update the notice
	 * list.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new MessageHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_message_center, container,false);
		
		backView = view.findViewById(R.id.head_rl_back);
		titleView = (TextView) view.findViewById(R.id.head_txt_title);
		moreView = view.findViewById(R.id.head_rl_more);
		readAllView = (TextView) view.findViewById(R.id.head_txt_read);
		messageList = (PullToRefreshListView) view.findViewById(R.id.meassage_center_scroll);
		noticeList = (PullToRefreshListView) view.findViewById(R.id.meassage_center_notice_scroll);
		emptyView = view.findViewById(R.id.message_center_txt_no_records);
		
		tabGroup = (RadioGroup) view.findViewById(R.id.message_center_rg_red);
		messageTab = (RadioButton) view.findViewById(R.id.message_center_rb_message);
		noticeTab = (RadioButton) view.findViewById(R.id.message_center_rb_noti);
		
		messageLine = view.findViewById(R.id.message_center_view_message);
		noticeLine = view.findViewById(R.id.message_center_view_notice);
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Registered on every attach and unregistered in onDestroyView.
		registerMessageReceiver(activity);
		super.onAttach(activity);
	}

	@Override
	public void initData() {
		// Order matters: the adapters need activity, and handleArguments runs last because
		// checking a tab fires MessageCheckedChangeListener, which needs the adapters and the
		// listener already set.
		initActivity();
		initViewState();
		initListeners();
		handleArguments();
	}

	

	private void initViewState() {
		backView.setVisibility(View.VISIBLE);
		readAllView.setVisibility(View.VISIBLE);
		readAllView.setText(R.string.read_all);
		titleView.setText(R.string.message_center);
		// The adapters wrap the live lists; every later change edits messages or notices in place
		// and then calls notifyDataSetChanged.
		messageAdapter = new MessageAdapter(activity, messages);
		noticeAdapter = new MessageAdapter(activity, notices);
		messageList.setAdapter(messageAdapter);
		noticeList.setAdapter(noticeAdapter);
	}

	private void initListeners() {
		moreView.setOnClickListener(this);
		backView.setOnClickListener(this);
		// Only the message list uses this fragment's onItemClick; notice clicks go to
		// NoticeItemClickListener.
		messageList.setOnItemClickListener(this);
		
		initTabListener();
		initMessageRefresh();
		initNoticeRefresh();
		initNoticeItemClick();
	}

	private void initNoticeRefresh() {
		noticeList.setOnRefreshListener(new PullRefreshListener(this));
	}

	private void initNoticeItemClick() {
		NoticeItemClickListener listener = new NoticeItemClickListener(this);
		noticeList.setOnItemClickListener(listener);
	}

	

	

	private void initTabListener() {
		MessageCheckedChangeListener listener = new MessageCheckedChangeListener(this);
		tabGroup.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * The first time the tab is shown, the first cached page (offset 0) appears at once and a
	 * refresh is then started on the list; later showings only recompute the view type.
	 */
	final void showMessageTab(){
		currentTab = "mMessage";
		if (messageFirstLoad) {
			List<RespondMessage> list = queryMessages("tb_message");
			if (!Helper.isListEmpty(list)) {
				messageViewType = 1;
				messages.addAll(list);
				messageAdapter.notifyDataSetChanged();
			}
			messageFirstLoad = false;
			messageList.performRefresh();
		}
		else {
			if (!Helper.isListEmpty(messages)) {
				messageViewType = 1;
			}
		}
		noticeLine.setBackgroundResource(R.color.white);
		messageLine.setBackgroundResource(R.color.txt_blue);
		setListVisibility(messageViewType);
	}
	

	

	

	/**
	 * The first time the tab is shown, the first notice page is read, and a non-empty page limits
	 * the list to pulling from the end for older rows. The view type becomes 2 whenever notices
	 * hold anything, including an argument or broadcast notice.
	 */
	final void showNoticeTab(){
		currentTab = "mNofice";
		if (noticeFirstLoad) {
			List<RespondMessage> list = queryMessages("tb_notice");
			if (!Helper.isListEmpty(list)) {
				notices.addAll(list);
				noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			noticeFirstLoad = false;
			if (!Helper.isListEmpty(notices)) {
				noticeViewType = 2;
			}
			noticeAdapter.notifyDataSetChanged();
		}
		else {
			if (! notices .isEmpty() ) {
				noticeViewType = 2;
			}
		}
		noticeLine.setBackgroundResource(R.color.txt_blue);
		messageLine.setBackgroundResource(R.color.white);
		setListVisibility(noticeViewType);
	}
	

	private void initMessageRefresh() {
		messageList.setOnRefreshListener(new PullRefreshListener_2(this));
	}

	/**
	 * Returns true when the caller should ask the server. Example: with 6 messages shown and 8
	 * rows cached, offset 6 yields 2 rows, they are appended and false is returned; the next call
	 * at offset 8 finds nothing, clears messageDbPending and returns true, and from then on the
	 * database is skipped.
	 */
	final boolean loadLocalMessages() {
		boolean loadNetData = true;
		if (messageDbPending) {
			List<RespondMessage> list = queryMessages("tb_message");
			if (null != list && !list.isEmpty()) {
				// The stored first-load preference is cleared the first time a cached page is
				// found.
				if (SharedPreferenceUtil.getIsFirstLoadMessage()) {
					SharedPreferenceUtil.putIsFirstLoadMessage(false);
				}
				messages.addAll(list);
				loadNetData = false;
			}
			else {
				loadNetData = true;
				messageDbPending = false;
			}
		}
		
		Logg.d(className, "loadMessageDatabase:"+loadNetData);
		return loadNetData;
	}
	

	/**
	 * An argument notice is shown, cached and selects the notice tab; without one the message tab
	 * is selected. setChecked fires the tab listener when the checked button changes, and that
	 * listener does the first database read.
	 */
	private void handleArguments() {
		argumentMessages = buildMessageFromBundle(getArguments());
		if (!Helper.isListEmpty(argumentMessages)) {
			notices.addAll(argumentMessages);
			noticeTab.setChecked(true);
			cacheNotices(argumentMessages);
		}
		else {
			messageTab.setChecked(true);
		}
	}
	
	private void initActivity() {
		activity = (NewsActivity) getActivity();
		dbHelper = new DatabaseHelper(activity);
	}
	
	/**
	 * Returns the id of the first entry of the message list for "down" and of the last entry for
	 * "up". For ids [30, 29, 25] that is 30 and 25; an empty list or any other flag gives 0.
	 */
	private int getLastMessageId(String flag) {
		int id = 0;
		int size = 0;
		
		List<RespondMessage> lists = null;
		lists = messages;
		if (lists!=null) {
			if (!lists.isEmpty()) {
				size = lists.size();
				if ("up".equals(flag)) {
					id =  lists.get(size-1).getId();
					Logg.d(className, "PULL_UP:"+id);
				}
				else if ("down".equals(flag)) {
					id = lists.get(0).getId();
					Logg.d(className, "PULL_DOWN:"+id);
				}
			}
		}
		Logg.d(className, "getMessageId:"+id);
		return id;
	}
	
	
	
	
	/**
	 * Listens only for action_umeng_message; MessageReceiver turns the extras into a notice.
	 */
	private void registerMessageReceiver(Activity activity2) {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("action_umeng_message");
	    Helper.registerAppReceiver(activity2, messageReceiver, filter);
	}
	
	/**
	 * Returns null unless name, contents and url are all non-empty. Otherwise it returns one
	 * unread notice with no id set and addtime in seconds, e.g. 1700000000123 ms becomes
	 * 1700000000.
	 */
	private List<RespondMessage> buildMessageFromBundle(Bundle bundle) {
		List<RespondMessage> list = null;
	    if (bundle != null) {
	    	String title = bundle.getString("name");
	    	String contents = bundle.getString("contents");
	    	String url = bundle.getString("url");
	    	
	    	Logg.d(className, "name:"+title+",contents:"+contents+",url:"+url);
	    	if (!TextUtils.isEmpty(title) &&!TextUtils.isEmpty(contents)&&!TextUtils.isEmpty(url)) {
	    		RespondMessage msg = new RespondMessage();
		    	msg.setContents(contents);
		    	msg.setName(title);
		    	msg.setStatus(0);
		    	msg.setAddtime(System.currentTimeMillis() / 1000);
		    	msg.setUrl(url);
		    	
		    	list = new ArrayList<RespondMessage>();
		    	list.add(msg);
	    	}
	    }
	    return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			activity.popBackStack();
			break;
		// The read-all button is the head_rl_more view; the loading dialog is shown first, and
		// every path out of markAllRead, including the request callbacks, closes it.
		case R.id.head_rl_more:
			showLoading();
			markAllRead();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Messages are marked on the server, and notices only in tb_notice on a worker thread; a tab
	 * already marked all read just closes the dialog and shows the toast again.
	 */
	private void markAllRead() {
		if ("mMessage".equals(currentTab) && !messageAllRead) {
			requestReadAll();
		}
		else if ("mNofice".equals(currentTab) && !noticeAllRead) {
			readAllLocal();
		}
		else{
			dismissLoading();
			showReadAllToast();
		}
	}


	/**
	 * The table comes from the argument, but the offset, id column and url read follow currentTab,
	 * so a tab show method must set currentTab first. Example: with 12 messages shown the query is
	 * Limit 6 Offset 12, which returns this user's 13th to 18th rows by newest addtime.
	 */
	final List<RespondMessage> queryMessages(String tableName) {
		String pageIndex = null;
		String messageId = null;
		if ("mMessage".equals(currentTab)) {
			pageIndex = String.valueOf(messages.size());
			messageId = "message_id";
		}
		else {
			// An argument notice is cached only after the first notice page is read.
			pageIndex = String.valueOf(notices.size() - (noticeFirstLoad && argumentMessages != null ? argumentMessages.size() : 0));
			messageId = "id";
		}
		
		Logg.d(className, "sql pageorder:"+pageIndex);
		String where = " order by addtime desc Limit "+pageSize+" Offset "+pageIndex;
		String sql = "select * from " + tableName + " where userid = "+ SharedPreferenceUtil.getUserId()+where;
		Cursor cursor = dbHelper.rawQuery(sql, null);
		List<RespondMessage> list = new ArrayList<RespondMessage>();
		if (null == cursor) {
			return null;
		}
		// No cursor or no rows gives null instead of an empty list, so callers check for both.
		if (!cursor.moveToFirst()){
			cursor.close();
			return null;
		}
		else {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				RespondMessage msg = new RespondMessage();
				
				int nameColumnIndex = cursor.getColumnIndex("name");
				int contentsColumnIndex = cursor.getColumnIndex("contents");
				int addtimeColumnIndex = cursor.getColumnIndex("addtime");
				int idColumnIndex = cursor.getColumnIndex(messageId);
				int statusColumnIndex = cursor.getColumnIndex("status");
				// Only notice rows have their url column read.
				if ("mNofice".equals(currentTab)) {
					int urlColumnIndex = cursor.getColumnIndex("url");
					msg.setUrl(cursor.getString(urlColumnIndex));
				}
				
				String name = cursor.getString(nameColumnIndex);
				String contents = cursor.getString(contentsColumnIndex);
				long time = cursor.getLong(addtimeColumnIndex);
				int id = cursor.getInt(idColumnIndex);
				int status = cursor.getInt(statusColumnIndex);
				
				msg.setAddtime(time);
				msg.setContents(contents);
				msg.setId(id);
				msg.setName(name);
				msg.setStatus(status);
				list.add(msg);
				
				cursor.moveToNext();
			}
			// The page counters move only when a page has rows.
			if (!list.isEmpty()) {
				if ("mMessage".equals(currentTab)) {
					messagePageIndex++;
				}
				else {
					noticePageIndex++;
				}
			}
		}
		cursor.close();
		return list;
	}
	
	
	
	
	
	final void dismissLoading() {
		if (loadingDialog!= null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * The dialog is created lazily and reused; any instance that is showing is closed first.
	 */
	private void showLoading() {
		dismissLoading();
		
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(activity);
		}
		loadingDialog.show();
	}



	/**
	 * Example: messages [30, 29] plus a down response [32, 31] gives [32, 31, 30, 29], and only
	 * down results are written to tb_message. New entries may be unread, so messageAllRead is
	 * cleared, and the first data on an empty tab swaps the empty view for the list.
	 */
	private void handleMessageResponse(RespondMessageConter responseBean) {
		List<RespondMessage> list = extractList(responseBean);
		if (!Helper.isListEmpty(list)) {
			messageAllRead = false;
			if ("up".equals(refreshMode)) {
				messages.addAll(list);
			}
			else {
				messages.addAll(0, list);
			}
			if ("down".equals(refreshMode)) {
				cacheMessages(list);
			}
			messageAdapter.notifyDataSetChanged();
			if (messageViewType == 3) {
				messageViewType = 1;
				setListVisibility(messageViewType);
			}
		}
	}
	
	/**
	 * Null when the response or its data is null; the caller treats that as no result.
	 */
	private List<RespondMessage> extractList(RespondMessageConter responseBean) {
		List<RespondMessage> list = null;
		if (null != responseBean && null != responseBean.getData()) {
			list = responseBean.getData().getList();
		}
		return list;
	}
	
	

	/**
	 * Each call starts a new thread for the inserts; the same objects are also held in messages.
	 */
	private void cacheMessages(List<RespondMessage> list) {
		if (!Helper.isListEmpty(list)) {
			new Thread(new CacheMessagesTask(this, list)).start();
		}
	}
	
	private void cacheNotices(List<RespondMessage> results) {
		if (!Helper.isListEmpty(results)) {
			new Thread(new CacheNoticesTask(this, results)).start();
		}
	}



	/**
	 * Starts the update only when some messages are loaded.
	 */
	final void saveMessagesToDb() {
		if (!Helper.isListEmpty(messages)) {
			new Thread(new SaveMessagesTask2(this)).start();
		}
	}


	/**
	 * Sets status to 1 in the row whose id column equals id, with the table chosen by currentTab;
	 * any update exception is logged and rethrown unchecked.
	 */
	public void markMessageRead(String id) {
		String messageId = "message_id";
		String tableName = "tb_message";
		if ("mNofice".equals(currentTab)) {
			messageId = "id";
			tableName = "tb_notice";
		}
		
		ContentValues values = new ContentValues();
    	values.put("status", "1");
    	try {
			dbHelper.update(tableName, values, messageId+"=?", new String[]{id});
		} catch (Exception e) {
			Log.e(className,  e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Notices built from arguments or broadcasts carry no row id, so their row is matched by user
	 * id, addtime and name.
	 */
	private void markNoticeReadByTime(RespondMessage notice) {
		ContentValues values = new ContentValues();
		values.put("status", "1");
		dbHelper.update("tb_notice", values, "userid=? and addtime=? and name=?", new String[]{SharedPreferenceUtil.getUserId(), String.valueOf(notice.getAddtime()), notice.getName()});
	}
	

	
	/**
	 * Type 3 also hides the read-all button; values other than 1 to 3 leave every view unchanged.
	 */
	private void setListVisibility(int type){
		Logg.d(className, "type:"+type);
		switch (type) {
		case 1:
			messageList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			noticeList.setVisibility(View.GONE);
			moreView.setVisibility(View.VISIBLE);
			break;
		case 2:
			messageList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			noticeList.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
			break;
		case 3:
			messageList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			noticeList.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * GET with no parameters; ReadAllSuccessListener or ReadAllErrorListener handles the reply.
	 */
	private void requestReadAll() {
		NetWorkProxy.getInstance(activity).RequestGet(NetUrlBean.MESSAGE_READ_ALL, null, RespondData.class, new ReadAllSuccessListener(this), new ReadAllErrorListener(this));
	}

	
	/**
	 * The tb_notice update runs off the main thread, and the in-memory notices are updated later
	 * through handler.
	 */
	private void readAllLocal() {
		 new Thread(new ReadAllLocalTask(this)).start();
	}
	
	/**
	 * Posts id, type and size as strings, e.g. id 30, type down, size 6; results arrive in
	 * MessageSuccessListener and failures in MessageErrorListener.
	 */
	final void requestMessages(int messageId,String flag, int messageCount){
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("id", String.valueOf(messageId));
		parameter.put("type", flag);
		parameter.put("size", String.valueOf(messageCount));
		
		
		NetWorkProxy.getInstance(activity).RequestPost(
				className, 
				NetUrlBean.MESSAGE,
				parameter, 
				RespondMessageConter.class, 
				new MessageSuccessListener(this), 
				new MessageErrorListener(this)
				);
	}

	final void showLoadError() {
		showToast("获取数据出错,请稍后重试");
	}

	
	@Override
	public void showToast(String msg) {
		ToastUtils.centerToast(activity, msg);
	}


	/**
	 * Only entries with a non-zero id open the detail fragment; an unread one is then marked read
	 * in the list and redrawn, with no database update here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh header takes the first position
		position = position - 1;
		List<RespondMessage> msgList = null;
		msgList = messages;
		if (Helper.isListEmpty(msgList)) {
			return;
		}
		int messageId = msgList.get(position).getId();
		int status = msgList.get(position).getStatus();
		String name = msgList.get(position).getName();
		long time = msgList.get(position).getAddtime();
		String content = msgList.get(position).getContents();
		Bundle bundle = new Bundle();
		bundle.putInt("messageId", messageId);
		bundle.putInt("status", status);
		bundle.putString("name", name);
		bundle.putString("content", content);
		bundle.putLong("time", time);
		if (messageId != 0) {
			Logg.d(className,"messageId:"+messageId+",time:"+time+",status:"+status+",name:"+name+",content:"+content);
			activity.addFragment(new MessageDetailedFragment(), bundle, className, true);
			if (status == 0) {
				RespondMessage message = msgList.get(position);
				message.setStatus(1);
				messages.set(position, message);
				messageAdapter.notifyDataSetChanged();
			}
		}
	}

	

	@Override
	public void onResume() {
		
		super.onResume();
		MobclickAgent.onPageStart(className);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(className);
	}
	
	
	@Override
	public void onDestroyView() {
		activity.unregisterReceiver(messageReceiver);
		super.onDestroyView();
	}
	
	
	private void cancelToast() {
		if (null != toast) {
			toast.cancel();
		}
	}
	
	/**
	 * Shows a centred long toast with a custom layout, cancelling the previous toast first.
	 */
	final void showReadAllToast(){
		cancelToast();
		View layout = activity.getLayoutInflater().inflate(R.layout.item_readmessage_toast,null);
		TextView twoLine = (TextView) layout.findViewById(R.id.item_toast_twotext);
		twoLine.setVisibility(View.VISIBLE);
		twoLine.setText("您已全部已读");
		toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);// 将inflate页面赋给Toast
    	toast.show();
	}

	/** 推送消息广播：带 name、contents、url 的通知加入订阅号列表并缓存 */
	static class MessageReceiver extends BroadcastReceiver {
		private final MessageCenterFragment fragment;

		MessageReceiver(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts missing name, contents or url are ignored; a valid notice goes to the top
			// of the notice list and is cached.
			List<RespondMessage> list = fragment.buildMessageFromBundle(intent.getExtras());
			if (!Helper.isListEmpty(list)) {
				fragment.notices.addAll(0, list);
				fragment.noticeAdapter.notifyDataSetChanged();
				fragment.cacheNotices(list);
			}
		}
	}

	/** 订阅号在数据库中全部标为已读后，刷新列表并提示 */
	static class MessageHandler extends Handler {
		private final MessageCenterFragment fragment;

		MessageHandler(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's looper after ReadAllLocalTask has updated tb_notice, so the
			// list then matches the database.
			for (RespondMessage notice : fragment.notices) {
				notice.setStatus(1);
			}
			fragment.noticeAllRead = true;
			fragment.noticeAdapter.notifyDataSetChanged();
			fragment.dismissLoading();
			fragment.showReadAllToast();
		}
	}

	/** 订阅号列表只从数据库上拉加载下一页 */
	static class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private final MessageCenterFragment fragment;

		PullRefreshListener(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Notices have no server source, so pulling down only ends the refresh.
			fragment.noticeList.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// After the first load no argument notice is subtracted, so the next page starts at
			// offset notices.size().
			List<RespondMessage> list = fragment.queryMessages("tb_notice");
			if (!Helper.isListEmpty(list)) {
				fragment.notices.addAll(list);
				fragment.noticeAdapter.notifyDataSetChanged();
			}
			fragment.noticeList.onRefreshComplete();
		}
	}

	/** 点击订阅号：有 url 时打开网页，未读的标为已读 */
	static class NoticeItemClickListener implements AdapterView.OnItemClickListener {
		private final MessageCenterFragment fragment;

		NoticeItemClickListener(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the pull-to-refresh header takes the first position
			RespondMessage notice = fragment.notices.get(position - 1);
			// Opens the web page only for notices with a url; the read mark below applies either
			// way.
			if (!TextUtils.isEmpty(notice.getUrl())) {
				HuiFuWebViewActivity.startWebsite(fragment.activity, "消息详情", notice.getUrl());
			}
			if (notice.getStatus() == 0) {
				notice.setStatus(1);
				// A zero id means the notice has no row id, so its row is found by time and name
				// instead.
				if (notice.getId() == 0) {
					fragment.markNoticeReadByTime(notice);
				}
				else {
					fragment.markMessageRead(String.valueOf(notice.getId()));
				}
				fragment.noticeAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 切换消息 / 订阅号 tab */
	static class MessageCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		private final MessageCenterFragment fragment;

		MessageCheckedChangeListener(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.message_center_rb_message) {
				fragment.showMessageTab();
			}
			else if (checkedId == R.id.message_center_rb_noti) {
				fragment.showNoticeTab();
			}
		}
	}

	/** 消息列表：下拉取服务器新消息，上拉先取数据库再取服务器 */
	static class PullRefreshListener_2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private final MessageCenterFragment fragment;

		PullRefreshListener_2(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// refreshMode is set before the request because the response handler reads it.
			fragment.refreshMode = "down";
			fragment.requestMessages(fragment.getLastMessageId("down"), "down", fragment.pageSize);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			fragment.refreshMode = "up";
			// True means the database is exhausted, so the server is asked with the last shown id
			// and type up; otherwise a cached page was already appended and the refresh ends here.
			if (fragment.loadLocalMessages()) {
				fragment.requestMessages(fragment.getLastMessageId("up"), "up", fragment.pageSize);
			}
			else {
				fragment.messageAdapter.notifyDataSetChanged();
				fragment.messageList.onRefreshComplete();
			}
		}
	}

	/** 把服务器取得的消息缓存到 tb_message */
	static class CacheMessagesTask implements Runnable {
		private final MessageCenterFragment fragment;
		private final List<RespondMessage> list;

		CacheMessagesTask(MessageCenterFragment fragment, List<RespondMessage> list) {
			this.fragment = fragment;
			this.list = list;
		}

		@Override
		public void run() {
			// The server id goes into message_id, and each row is tagged with the current user id.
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

	/** 把通知缓存到 tb_notice */
	static class CacheNoticesTask implements Runnable {
		private final MessageCenterFragment fragment;
		private final List<RespondMessage> list;

		CacheNoticesTask(MessageCenterFragment fragment, List<RespondMessage> list) {
			this.fragment = fragment;
			this.list = list;
		}

		@Override
		public void run() {
			// No id is written; the url is kept so a cached notice can still open its page.
			for (RespondMessage notice : list) {
				ContentValues values = new ContentValues();
				values.put("name", notice.getName());
				values.put("contents", notice.getContents());
				values.put("addtime", notice.getAddtime());
				values.put("status", notice.getStatus());
				values.put("url", notice.getUrl());
				values.put("userid", SharedPreferenceUtil.getUserId());
				fragment.dbHelper.insert("tb_notice", null, values);
			}
		}
	}

	/** 全部已读后把 tb_message 中本用户的消息标为已读 */
	static class SaveMessagesTask2 implements Runnable {
		private final MessageCenterFragment fragment;

		SaveMessagesTask2(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			ContentValues values = new ContentValues();
			values.put("status", "1");
			// Marks every row of the current user, not only the loaded ones.
			fragment.dbHelper.update("tb_message", values, "userid=?", new String[]{SharedPreferenceUtil.getUserId()});
		}
	}

	/** 消息全部已读：服务器返回 200 后标记列表并写入数据库 */
	static class ReadAllSuccessListener implements Response.Listener<RespondData> {
		private final MessageCenterFragment fragment;

		ReadAllSuccessListener(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(RespondData response) {
			fragment.dismissLoading();
			// A missing response or any code other than 200 leaves the list unchanged and shows a
			// failure toast.
			if (response == null || response.getCode() != 200) {
				fragment.showToast("已读失败");
				return;
			}
			for (RespondMessage message : fragment.messages) {
				message.setStatus(1);
			}
			fragment.messageAllRead = true;
			fragment.messageAdapter.notifyDataSetChanged();
			fragment.saveMessagesToDb();
			fragment.showReadAllToast();
		}
	}

	static class ReadAllErrorListener implements Response.ErrorListener {
		private final MessageCenterFragment fragment;

		ReadAllErrorListener(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			fragment.dismissLoading();
			fragment.showToast("已读出错,请稍后重试");
		}
	}

	/** 订阅号全部已读只写数据库，完成后交给 handler 刷新界面 */
	static class ReadAllLocalTask implements Runnable {
		private final MessageCenterFragment fragment;

		ReadAllLocalTask(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			ContentValues values = new ContentValues();
			values.put("status", "1");
			fragment.dbHelper.update("tb_notice", values, "userid=?", new String[]{SharedPreferenceUtil.getUserId()});
			// The empty message is only a signal; MessageHandler does not read its content.
			fragment.handler.sendEmptyMessage(0);
		}
	}

	static class MessageSuccessListener implements Response.Listener<RespondMessageConter> {
		private final MessageCenterFragment fragment;

		MessageSuccessListener(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(RespondMessageConter response) {
			fragment.handleMessageResponse(response);
			fragment.messageList.onRefreshComplete();
		}
	}

	static class MessageErrorListener implements Response.ErrorListener {
		private final MessageCenterFragment fragment;

		MessageErrorListener(MessageCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// On failure the list stays as it was, and the refresh is ended so the user can pull
			// again.
			fragment.showLoadError();
			fragment.messageList.onRefreshComplete();
		}
	}
}
