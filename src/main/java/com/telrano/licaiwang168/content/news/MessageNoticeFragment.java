/*
 * Shows the current user's system notices from the local SQLite table tb_notice, seven rows per
 * page, newest first by addtime. onCreateView finds the views and initData then builds the adapter
 * over mList, wires the click and pull-up listeners, and loads the first page, in that order.
 * Later pages load on pull-up through searchData, which advances the shared noticeID page counter.
 * Broadcast notices are put at the top of mList and written to the table on a background thread.
 * Tapping an unread notice marks it read in memory and in the table, keyed by id or, once a
 * broadcast has arrived, by addtime.
 */
package com.telrano.licaiwang168.content.news;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.db.DataHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondMessage;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */
public class MessageNoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = MessageNoticeFragment.class.getSimpleName();
	private NewsActivity mActivity;
	private CustomListView mListView;
	private MessageAdapter noticeAdapter;
	/**
	 * Backing list handed to the adapter in initClass, so every change here must be followed by
	 * notifyDataSetChanged to show up.
	 */
	private List<RespondMessage> mList = new ArrayList<RespondMessage>(); 
	private boolean isFirst = true;
	private static final int VIEW_NOTICE = 2;
	private static final int VIEW_NO_VIEW = 3;
	/**
	 * Static, so the value is shared by every instance and outlives this fragment; initValues
	 * switches it between VIEW_NO_VIEW and VIEW_NOTICE.
	 */
	private static int currentView = VIEW_NOTICE;
	
	/**
	 * Index of the next page to read; the query offset is noticeID*pageSize, so after two loaded
	 * pages the offset is 14.
	 */
	private int noticeID = 0;
	private int pageSize = 7;
	
	private PullToRefreshScrollView mRefresh;
	private View vNoRecords;
	/**
	 * Set by either setBroadCast when it adds notices and never cleared here; from then on
	 * onItemClick and updateStatus match rows by addtime instead of id.
	 */
	private boolean isBroadCast = false;
	
	DataHelper db;
	
	/** The system recreates the fragment through this one, with the application's database. */
	public MessageNoticeFragment() {
		this(MyApplication.getInstance().getComponent());
	}

	public MessageNoticeFragment(DataHelper db) {
		this.db = db;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message_one, container, false);
		mRefresh = (PullToRefreshScrollView) rootView.findViewById(R.id.meassage_center_scroll);
		mListView = (CustomListView)rootView.findViewById(R.id.meassage_center_list);
		vNoRecords = rootView.findViewById(R.id.message_center_txt_no_records);
		return rootView;
	}
	
	@Override
	public void initData() {
		// Order matters: initClass creates the adapter that initValues later notifies, and all
		// four steps use views that onCreateView must already have found.
		initClass();
		initView();
		initRegister();
		initValues();
	}
	
	private void initClass() {
		Logg.d(TAG, "initClass");
		mActivity = (NewsActivity) getActivity();
		noticeAdapter = new MessageAdapter(mActivity, mList);
		mListView.setAdapter(noticeAdapter);
	}
	
	private void initView() {
		// Only the pull-up gesture triggers loading, which is why onPullDownToRefresh is empty.
		mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	private void initRegister() {
		mListView.setOnItemClickListener(this);
		noticeRefreshListener();
	}
	
	/**
	 * The first call loads page 0 from tb_notice. searchData advances noticeID when that load
	 * returns rows.
	 */
	private void initValues() {
		if(isFirst){
			List<RespondMessage> list = searchData("tb_notice");
			if(!Helper.isListEmpty(list)){
				mList.addAll(list);
			}	
			// Cleared only after the initial search.
			isFirst =false;
		}
		
		// Chooses between the list and the no-records view; an empty first page shows the
		// no-records text.
		if(Helper.isListEmpty(mList)){
			currentView =VIEW_NO_VIEW;
		}else{
			currentView =VIEW_NOTICE;
			if(noticeAdapter != null){
				noticeAdapter.notifyDataSetChanged();
			}
		}
		Logg.d(TAG, "currentView:"+currentView);
		showView(currentView);
	}
	
	/**
	 * Puts new notices at index 0 so they sit above the rows read newest first; a non-null adapter
	 * means initData has run, so the views can be shown and notified.
	 */
	public void setBroadCast(List<RespondMessage> list){
		Logg.d(TAG, "setBroadCast  ");
		if(!Helper.isListEmpty(list)){
			isBroadCast = true;
			currentView =VIEW_NOTICE;
			if(noticeAdapter!=null){
				showView(currentView);
			}
			mList.addAll(0,list);
			if(noticeAdapter!=null){
				noticeAdapter.notifyDataSetChanged();;	
			}
			insertNotice(list);
			Logg.d(TAG, "insertNotice success");
		}
	}
	
	/**
	 * Replaces the database helper and always stores the notices, but changes the list and the
	 * view only when the isFirst argument is true; that argument hides the field of the same name.
	 */
	public void setBroadCast(List<RespondMessage> list,DataHelper db,boolean isFirst){
		Logg.d(TAG, "setBroadCast");
		this.db =db;
		if(!Helper.isListEmpty(list)){
			insertNotice(list);
			if(isFirst){
				isBroadCast = true;
				currentView =VIEW_NOTICE;
				if(noticeAdapter!=null){
					showView(currentView);
				}
				mList.addAll(0, list);	
				if(noticeAdapter!=null){
					noticeAdapter.notifyDataSetChanged();	
				}	
			}
			Logg.d(TAG, "insertNotice success");
		}
	}
	
	/**
	 * 显示界面
	 * @param type
	 */
	private void showView(int type) {
		Logg.d(TAG, "type:"+type);
		// Values other than the two constants leave visibility unchanged.
		switch(type){
		case VIEW_NOTICE:
			mListView.setVisibility(View.VISIBLE);
			vNoRecords.setVisibility(View.GONE);
			break;
			
			case VIEW_NO_VIEW:
				mListView.setVisibility(View.GONE);
				vNoRecords.setVisibility(View.VISIBLE);
			
				break;
			
		}
	}
	

	/**
	 * 刷新
	 */
	private void noticeRefreshListener() {
		mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) { 
				boolean isRefresh = true;
				// The application-wide flag is cleared the first time a page comes back empty, so
				// later pulls show the toast without querying again.
				if(MyApplication.isNoticeLoad()){
					//db 读取下一页数据，并更新数据
					List<RespondMessage> list =searchData("tb_notice");
					if(list!=null&&!list.isEmpty()){
						mList.addAll(list);
						noticeAdapter.notifyDataSetChanged();
					}else{
						isRefresh =false;
						MyApplication.setNoticeLoad(false);//尝试加载，加载无数据后设置。
					}
				}else{
					isRefresh =false;
				}
				// Only the no-more-data path shows the toast.
				if(!isRefresh){
					ToastUtils.centerToast(mActivity, "没有更多数据");
				}
				// Called on every path so the refresh indicator always stops.
				mRefresh.onRefreshComplete();
			}
			
		});
	}
	
	public List<RespondMessage> getNoticeList() {
		return mList;
	}


	/**
	 * Returns null when the cursor is null or has no rows, otherwise one page ordered newest
	 * first. noticeID advances whenever rows come back.
	 */
	private List<RespondMessage> searchData(String table) {
		List<RespondMessage> list =null;
		String pageorder =String.valueOf(noticeID*pageSize);
		String idString = "id";
		Logg.d(TAG, "noticeID:"+noticeID+",pageSize:"+pageSize+",sql pageorder:"+pageorder);
		
		
		// With noticeID 1 and pageSize 7 this reads "Limit 7 Offset 7", which is the second page
		// of seven.
		String sql ="select * from "+table+" order by addtime desc"+" Limit "+pageSize+" Offset "+pageorder;
		Cursor cur =db.query(sql, null);
		if(cur == null){
			return list;
		}else{
			// An empty cursor makes moveToFirst return false, so the method returns null but still
			// closes the cursor.
			if(cur.moveToFirst()){
				list =new ArrayList<RespondMessage>();
				cur.moveToFirst();
				while(!cur.isAfterLast()){
					RespondMessage message = new RespondMessage();
					int name =cur.getColumnIndex("name");
					int contents =cur.getColumnIndex("contents");
					int addtime =cur.getColumnIndex("addtime");
					int id =cur.getColumnIndex(idString);
					int status =cur.getColumnIndex("status");
					int url =cur.getColumnIndex("url");
					
					String ulrString = cur.getString(url);
					message.setUrl(ulrString);
					
					String mName =cur.getString(name);
					String mContents =cur.getString(contents);
					long mAddtime =cur.getLong(addtime);
					int mId =cur.getInt(id);
					int mStatus =cur.getInt(status);
									
					message.setAddtime(mAddtime );
					message.setContents(mContents);
					message.setId(mId);
					message.setName(mName);
					message.setStatus(mStatus);
					list.add(message);
					cur.moveToNext();
				}
				// Only a non-empty page moves the counter, so an empty read is repeated at the
				// same offset.
				if(!list.isEmpty()){
					noticeID ++;
				}
			}
			cur.close();
		}
			
		return list;
	}
	
	
	private void insertNotice(final List<RespondMessage> list){
		if(!Helper.isListEmpty(list)){
			// Runs off the UI thread; each row is stored with the current user id, and because the
			// try wraps the whole loop, one failed insert skips the rows after it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						for (int i=0; i<list.size();i++) {
							//status,name,contents,addtime,url
							db.execSql("insert into tb_notice (status,name,contents,addtime,url,userid) values(?,?,?,?,?,?)", 
									new Object[]{
												list.get(i).getStatus(),
												list.get(i).getName(),
												list.get(i).getContents(),
												list.get(i).getAddtime(),
												list.get(i).getUrl(),
												SharedPreferenceUtil.getUserId()
								});
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(),e);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Returns the number of notices held in memory, or 0 when there are none.
	 */
	public int getList() {
		if(!Helper.isListEmpty(mList)){
			return mList.size();
		}
		return 0;
	}
	
	
	public int setReadNoticeAll(){
		// The copy shields the loop from later changes to mList, but it holds the same message
		// objects, so setStatus below also marks the items the adapter shows.
		final List<RespondMessage> snapshot = new ArrayList<RespondMessage>(mList);
		// Returns 0 when there is nothing to mark, otherwise 1 as soon as the background update
		// starts, without waiting for it.
		if(Helper.isListEmpty(mList)){
			return 0;
		}else{
			
			new Thread(new Runnable() {			
				@Override
				public void run() {
					List<RespondMessage> dataDbModules = snapshot;
					
					for (int i=0;i<dataDbModules.size();i++) {
						try {
							RespondMessage dataDbModule =dataDbModules.get(i);
							dataDbModule.setStatus(1);
							dataDbModules.set(i, dataDbModule);
							
							ContentValues c = new ContentValues(); 
							c.put("status", "1");
							// Rows are matched by addtime and current user id; the per-row try
							// lets the remaining rows update after one fails.
							db.update("tb_notice", c, "addtime=? and userid="+"?", new String[]{
									String.valueOf(dataDbModules.get(i).getAddtime()),
											SharedPreferenceUtil.getUserId()});
						} catch (Exception e) {
							Log.e(TAG, e.getMessage(),e);
						}
					}
				}
			}).start();
			
		
			
			return 1;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The position from the adapter indexes mList directly, since mList is the adapter's
			// data.
			if(!Helper.isListEmpty(mList)){
				int ids=mList.get(position).getId();
				String url = mList.get(position).getUrl();
				int status = mList.get(position).getStatus();
				
				String key;
				// The key must match the column that updateStatus picks; both read isBroadCast, so
				// they stay consistent.
				if(isBroadCast){//广播消息筛选用addtime
					key = String.valueOf(mList.get(position).getAddtime());
				}else{
					key = String.valueOf(ids);
				}
				
				Logg.d(TAG, "ids:"+ids+
						"url:"+url+
						"status:"+status+
						",position："+position);
				
				
				if(!TextUtils.isEmpty(url))
					HuiFuWebViewActivity.startWebsite(mActivity, "消息详情", url);
				
				// Only status 0 (unread) is changed: the item is marked read in memory and the
				// list refreshed before the database update runs on this thread.
				if(status==0){
					//未读
					RespondMessage reMessage =mList.get(position);
					reMessage.setStatus(1);
					mList.set(position, reMessage);
					noticeAdapter.notifyDataSetChanged();
					
					updateStatus(key);				

				}	
			}
			
			
		}

	public void notifyDataSetChanged() {
		if(noticeAdapter!=null){
			noticeAdapter.notifyDataSetChanged();	
		}
	}

	


	/**
	 * Updates the row whose id or addtime equals keyString; a database failure is logged and
	 * rethrown as a RuntimeException, which reaches the onItemClick caller.
	 */
	public void updateStatus(String keyString){
		String field;
		if(isBroadCast){
			field ="addtime";
		}else{
			field ="id";
		}
		String table= "tb_notice";
		ContentValues c = new ContentValues(); 
		c.put("status", "1");
		try {
			db.update(table, c, field+"=?", new String[]{keyString});
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(),e);
			throw new RuntimeException(e);
		}
	}
}
