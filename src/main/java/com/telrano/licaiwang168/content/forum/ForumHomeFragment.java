/*
 * Runs the forum home screen: a user header, a strip and a toggleable grid of channel labels, and
 * a post list with a banner header, pull-to-refresh and load-more. initData wires the views and
 * creates a ForumContentPresenter. It then fires three requests whose results come back through
 * onLoadSuccess, dispatched by response type. The nav response fills navItems, makes the first
 * channel current and loads page 1 of its posts; later channel picks reset paging through
 * autoRefresh. The page and loadingMore fields decide whether a posts result replaces or appends
 * and let onError undo a failed page. In onStart a KeyedStack listener keyed by TAG is registered,
 * and onDestroyView removes it; child fragments use it to send wealth changes and refresh requests
 * back.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.forum.presenter.ForumContentPresenter;
import com.telrano.licaiwang168.content.forum.presenter.ForumPresenter;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAd;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAdItem;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNav;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNavItem;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPosts;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostsItem;
import com.telrano.licaiwang168.net.bean.respond.RespondForumSetUpNickName;
import com.telrano.licaiwang168.net.bean.respond.RespondForumUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondForumUserInfoContent;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CusConvenientBanner;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.HorizontalListView;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * function:论坛首页
 */
public class ForumHomeFragment extends BaseFragment implements OnClickListener,OnItemClickListener,
		RadioGroup.OnCheckedChangeListener,ForumErrorListener{
	 /**
	  * TAG keys the KeyedStack listener, names the analytics page and is passed as the tag of
	  * every fragment this screen opens.
	  */
	 public static final String TAG=ForumHomeFragment.class.getSimpleName();
	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
	 */
	private Unbinder unbinder;
	@BindView(R.id.forum_home_head_rl_back)RelativeLayout rlBack;
	@BindView(R.id.forum_home_head_rl_right)RelativeLayout rlPosting;
	@BindView(R.id.forum_home_rl_label_switch)RelativeLayout rlLabelSwitch;
	@BindView(R.id.forum_home_iv_avatar)ImageView ivAvatar;
	@BindView(R.id.forum_home_recyclerview_label) RecyclerView recyclerViewLabelTable;
	@BindView(R.id.forum_home_iv_label_switch)ImageView ivLabelSwitch;
	@BindView(R.id.forum_home_tv_commonly_used_columns)TextView tvCommonlyUsedColumns;
	@BindView(R.id.forum_home_rl_label_table)RelativeLayout rlLabelTable;
	@BindView(R.id.forum_home_gv_label_table) GridView gvLabelTable;
	@BindView(R.id.forum_home_tv_name)TextView tvName;
	@BindView(R.id.forum_home_tv_wealth)TextView tvWealth;
	@BindView(R.id.forum_home_tv_exchange)TextView tvExchange;
	@BindView(R.id.forum_home_tv_check_in)TextView tvCheckIn;
	@BindView(R.id.forum_home_lv_content)ListView lvContent;
	@BindView(R.id.forum_home_ptr_frame)PtrFrameLayout mPtrFrameLayout;
	@BindView(R.id.forum_home_load_more)LoadMoreListViewContainer mLoadMore;
	/**
	 * Built once in initData: default avatar while loading, for empty or failed URIs, cached in
	 * memory and on disk, drawn rounded.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;//用户头像
	/**
	 * Fades each avatar URI in only the first time it is shown.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInOnceImageListener();
	private ForumPresenter presenter;
	/**
	 * Channel id for post requests; set from the first nav item, then from whichever channel the
	 * user picks.
	 */
	private String fid;
	private RespondForumUserInfoContent userInfo;
	/**
	 * Null means the next wealth change starts from userInfo's reward; reset to null on every user
	 * info response.
	 */
	private String shownWealth=null;
	private ForumHomeListviewContentAdapter listAdapter=null;
	private ForumHomeGridViewLabelTableAdapter gridAdapter=null;
	private ForumHomeHorizontalListViewLabelAdapter horizontalAdapter=null;
	private LoadingDialog loadingDialog;
	/**
	 * The url ends up in the arguments; initData opens it in a ForumWebFragment2 600 ms later when
	 * it is non-empty.
	 */
	public static ForumHomeFragment newInstance(String url) {
		Bundle bundle=new Bundle();
		bundle.putString("url",url);
		ForumHomeFragment fragment=new ForumHomeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private ForumNavAdapter labelAdapter=null;
	/**
	 * One list shared by all label views: labelAdapter holds this instance, the grid and
	 * horizontal adapters receive it via setItems, and every channel index points into it.
	 */
	private ArrayList<RespondForumNavItem> navItems = new ArrayList<>();
	/**
	 * One-based page of posts; 1 means the next result replaces the list, anything higher appends.
	 */
	private int page=1;
	/**
	 * True only while a load-more request is pending, so onError knows to roll the page back.
	 */
	private boolean loadingMore=false;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_forum_home,container,false);
		// Binds the @BindView fields; initData dereferences them, so it can only work after this
		// has run.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}
	private String url="";

	@Override
	public void initData() {
		Bundle bundle=getArguments();
		if (bundle!=null){
			url=bundle.getString("url","");
			if(!StringUtil.isNull(url)){
				// The delay gives this fragment time to show before the web fragment is pushed on
				// top of it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.addFragment(ForumWebFragment2.newInstance(url),TAG,true);
					}
				},600);
			}
		}
		rlBack.setOnClickListener(this);
		rlPosting.setOnClickListener(this);
		rlLabelSwitch.setOnClickListener(this);
		//用户头像options
		avatarOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.forum_avatar_default)
				.showImageForEmptyUri(R.drawable.forum_avatar_default)
				.showImageOnFail(R.drawable.forum_avatar_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(180))
				.build();
		LinearLayoutManager manager=new LinearLayoutManager(activity);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewLabelTable.setLayoutManager(manager);
		// Spacing of 10 dp goes between labels but not after the last one.
		recyclerViewLabelTable.addItemDecoration(new SpacingItemDecoration(activity,10));
		horizontalAdapter=new ForumHomeHorizontalListViewLabelAdapter(activity);
		// Holds navItems itself, so after navItems.addAll a notifyDataSetChanged is enough to
		// update it.
		labelAdapter=new ForumNavAdapter(activity,navItems);
		labelAdapter.setListener(new ItemClickListener() {
			@Override
			public void onItemClick(int type, int index) {
				selectHorizontalChannel(index);
			}
		});
		recyclerViewLabelTable.setAdapter(labelAdapter);
		gridAdapter=new ForumHomeGridViewLabelTableAdapter(activity);
		gvLabelTable.setAdapter(gridAdapter);
		gvLabelTable.setOnItemClickListener(this);
		//设置ptrframelayout
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Tests lvContent rather than the passed content view, so a pull only starts when
				// the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvContent, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to 1 makes onLoadSuccess replace the list rather than append to it.
				page=1;
				// Clearing loadingMore keeps onError from decrementing page when a refresh fails.
				loadingMore=false;
				presenter.loadPosts(fid,page);
			}
		});
		// Default footer shows the load-more state below the list.
		mLoadMore.useDefaultFooter();
		mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is incremented before the request because onLoadSuccess reads it to decide
				// between append and replace.
				page=page+1;
				loadingMore=true;
				presenter.loadPosts(fid,page);
			}
		});
		// Horizontal drags inside the list, such as on the banner, do not start a pull.
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		//添加headview
		LayoutInflater.from(activity).inflate(R.layout.banner,null);
		// Banner height is 0.56 of the screen width, e.g. 1080 px wide gives (int)604.8 = 604 px.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)(DeviceUtil.getScreenWidth(activity)*0.56));
		banner = new CusConvenientBanner(activity);
		banner.setLayoutParams(layoutParams);
		// The banner becomes list position 0, which shifts every post position by one (see
		// openPost).
		lvContent.addHeaderView(banner);
		listAdapter=new ForumHomeListviewContentAdapter(activity);
		lvContent.setAdapter(listAdapter);
		lvContent.setOnItemClickListener(this);
		tvName.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
		tvCheckIn.setOnClickListener(this);
		tvExchange.setOnClickListener(this);
		loadingDialog = new LoadingDialog(activity, R.style.loading);
		//加载presenter
		presenter=new ForumContentPresenter(this);
		presenter.loadRootForums();
		presenter.loadForumNav();
		presenter.loadCategories();
	}
	@Override
	public void onStart() {
		super.onStart();
		// addIfAbsent keeps a single listener under TAG however often onStart runs; onDestroyView
		// removes it.
		KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
			@Override
			public void onFragmentResult(Bundle arg) {
				super.onFragmentResult(arg);
				if(arg.getInt("type")==1){//刷新积分
					// Types 1 and 2 adjust the shown wealth, starting from userInfo's reward the
					// first time and from the last shown value after that. For example, reward
					// "120" and wealth "20" show 100 for type 1 and 140 for type 2. Both strings
					// must parse as integers, and userInfo must already be loaded.
					String wealth=String.valueOf(Integer.valueOf(shownWealth!=null?shownWealth:userInfo.getReward())-Integer.valueOf(arg.getString("wealth")));
					tvWealth.setText(wealth);
					shownWealth=wealth;
				}else if(arg.getInt("type")==2){//刷新积分
					String wealth=String.valueOf(Integer.valueOf(shownWealth!=null?shownWealth:userInfo.getReward())+Integer.valueOf(arg.getString("wealth")));
					tvWealth.setText(wealth);
					shownWealth=wealth;
				}else if(arg.getInt("type")==3){// 刷新板块
					presenter.loadRootForums();
				}else if(arg.getInt("type")==4){//刷新列表
					// autoRefresh goes through onRefreshBegin, which resets page to 1 and reloads
					// posts for the current fid.
					mPtrFrameLayout.autoRefresh();
					presenter.loadRootForums();
				}else if(arg.getInt("type")==5){//刷新列表单条数据
					// Defaults to -1 so a bundle without a position removes nothing.
					int position=arg.getInt("position",-1);
					Log.i("content","position="+position);
					if (position>-1){
					   listAdapter.removeItem((position));
				    }
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause.
		MobclickAgent.onPageStart(TAG);
		// Rotation only runs once ad data has been set; the ad branch of onLoadSuccess starts it
		// the first time.
		if (banner != null && banner.getDataSize() > 0){
			banner.startTurning(3000);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		if (banner != null && banner.getDataSize() > 0){
			banner.stopTurning();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears the view fields, and removing the listener stops results arriving for a
		// destroyed view.
		unbinder.unbind();
		KeyedStack.getInstance().remove(TAG);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.forum_home_head_rl_back:
				//返回首页
				Intent backIntent=new Intent(activity, MainActivity.class);
				// MainActivity receives type_quit with value 2.
				backIntent.putExtra("type_quit", 2);
				activity.startActivity(backIntent);
				break;
			case R.id.forum_home_head_rl_right:
				// postUrl stays empty until a channel with a URL is chosen, and the button is
				// hidden for channels without one.
				if (!StringUtil.isNull(postUrl)){
					activity.addFragment(ForumWebFragment2.newInstance(postUrl),TAG,true);
				}
				break;
			case R.id.forum_home_rl_label_switch:
				if (rlLabelTable.getVisibility()==View.VISIBLE){
					hideLabelTable();
				}else {
					showLabelTable();
				}
				break;
			case R.id.forum_home_tv_exchange:
				// The guard checks getCurl, yet only the uid is passed to the exchange fragment;
				// the check-in case works the same way with getPurl.
				if(userInfo!=null&&!StringUtil.isNull(userInfo.getCurl())){
				      activity.addFragment(ForumWealthExchangeFragment.newInstance(userInfo.getUid()),TAG,true);
				 }
				break;
			case R.id.forum_home_tv_check_in:
				if(userInfo!=null&&!StringUtil.isNull(userInfo.getPurl())){
					 activity.addFragment(ForumCheckInFragment.newInstance(userInfo.getUid()),TAG,true);
				}
				break;
			case R.id.forum_home_iv_avatar:
				if(userInfo!=null&&!StringUtil.isNull(userInfo.getHurl())){
				    activity.addFragment(ForumWebFragment2.newInstance(userInfo.getHurl()),TAG,true);
				 }
				break;
		}
	}
	@Override
	public void showLoading() {
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void onError(Throwable e) {
		// Ends both the loading dialog and any running pull-to-refresh, whichever request failed.
		loadingDialog.dismiss();
		mPtrFrameLayout.refreshComplete();
		if(loadingMore){
			loadingMore=false;
			// Undoes the increment from onLoadMore, e.g. a failed page 3 drops back to 2 so the
			// next load-more asks for 3 again.
			page=page-1;
			// hasMore stays true so the footer lets the user try again.
			mLoadMore.loadMoreFinish(false, true);
		}
	}
	private String nickname="";
	private String postUrl="";
	@Override
	public void onLoadSuccess(Object object) {
		if(object instanceof RespondForumUserInfo){
			RespondForumUserInfo respondForumUserInfo=(RespondForumUserInfo) object;
			// userInfo is replaced before the code is checked, so it is set for 201 and 100
			// responses as well.
			userInfo=respondForumUserInfo.getList();
			shownWealth=null;
			// Code 200 fills the header, 201 asks for a nickname, 100 leaves the header unchanged.
			if(respondForumUserInfo.getCode()==200){
				tvName.setText(userInfo.getUsername());
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userInfo.getUrl(), ivAvatar, avatarOptions,imageListener);
				tvWealth.setText(userInfo.getReward());
			}else if(respondForumUserInfo.getCode()==201){
				showNicknameDialog();
			}else if(respondForumUserInfo.getCode()==100){

			}
		}else if(object instanceof RespondForumNav){//板块列表
			RespondForumNav respondForumNav=(RespondForumNav) object;
			// Items are appended to the shared list, and all three label adapters read it.
			navItems.addAll(respondForumNav.getList());
			labelAdapter.notifyDataSetChanged();
			gridAdapter.setItems(navItems);
			horizontalAdapter.setItems(navItems);
			// The first channel becomes current and its posts load with the current page, 1 on
			// first start; this needs a non-empty list.
			fid=navItems.get(0).getFid();
			presenter.loadPosts(fid,page);
		}else if(object instanceof RespondForumAd){//广告
			RespondForumAd respondForumAd=(RespondForumAd) object;
			//设置广告数据源
			banner.setPages(new CBViewHolderCreator() {
				@Override
				public Object createHolder() {
					return createAdHolder();
				}
				public ForumAdViewHolder createAdHolder() {
					return new ForumAdViewHolder(new ForumAdViewHolder.OnAdClickListener() {
						@Override
						public void onAdClick(int position,RespondForumAdItem adItem) {
							activity.addFragment(ForumWebFragment2.newInstance(adItem.getUrl()),TAG,true);
						}
					});
				}
			}, respondForumAd.getList())
					.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
					.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
			// Pages turn every 3000 ms, the same interval onResume uses.
			banner.startTurning(3000);
		}else if(object instanceof RespondForumPosts){//帖子列表
			RespondForumPosts respondForumPosts=(RespondForumPosts) object;
			// Page 1 comes from a refresh or the first load and replaces the list; higher pages
			// come from load-more and append.
			if(page==1){
				listAdapter.setItems(respondForumPosts.getList());
			}else {
				listAdapter.appendItems(respondForumPosts.getList());
			}
			// A negative num marks the end of the list; otherwise hasMore stays true.
			if(respondForumPosts.getNum()<0){
				mLoadMore.loadMoreFinish(false, false);
			}else {
				mLoadMore.loadMoreFinish(false, true);
			}
			// Clearing these ends both the load-more and the refresh state, whichever started the
			// request.
			loadingMore=false;
			mPtrFrameLayout.refreshComplete();
		}else if(object instanceof RespondForumSetUpNickName){//设置昵称
			RespondForumSetUpNickName respondForumSetUpNickName=(RespondForumSetUpNickName) object;
			// On 200 the typed nickname goes into the header and the dialog closes; otherwise the
			// server message shows in the dialog's prompt line.
			if(respondForumSetUpNickName.getCode()==200){
				tvName.setText(nickname);
				nicknameDialog.dismisDialog();
			}else {
				nicknamePromptView.setText(respondForumSetUpNickName.getMsg());
			}
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {

	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		// Dispatches by the kind of AdapterView: grid cells pick a channel, list rows open a post.
		if(adapterView instanceof GridView){//频道
			selectGridChannel(index);
		}else if(adapterView instanceof ListView){
			openPost(index);
		}else if (adapterView instanceof HorizontalListView){
			selectHorizontalChannel(index);
		}
	}

	//滑动到顶部
	private void scrollToTop(){
		//确保banner显示出来
		lvContent.setSelection(0);
		// setSelection(0) puts the banner header back in view before the smooth scroll.
		lvContent.setSelectionAfterHeaderView();
		lvContent.smoothScrollToPosition(0);
	}

	/**
	 * function:跳转到帖子页
	 * @param index
	 */
	private void openPost(int index){
		// Subtracts one for the banner header, e.g. tapping the first post gives index 1 and
		// adapter item 0.
		RespondForumPostsItem forumPostsItem=(RespondForumPostsItem) listAdapter.getItem(index-1);
		activity.addFragment(ForumWebFragment2.newInstance(forumPostsItem.getUrl()),TAG,true);
	}

	/**
	 * function:单选HorizontalListView并加载帖子列表
	 * @param index
	 */
	private void selectHorizontalChannel(int index){
		//滑动到顶部
		scrollToTop();
		// Marks the channel in the strip and the grid so both show the same selection.
		labelAdapter.selectItem(index);
		gridAdapter.setSelectedIndex(index);
		fid=navItems.get(index).getFid();
		// The channel's URL becomes the target of the posting button, which is hidden when it is
		// empty.
		postUrl=navItems.get(index).getUrl();
		if(StringUtil.isNull(postUrl)){
			rlPosting.setVisibility(View.GONE);
		}else {
			rlPosting.setVisibility(View.VISIBLE);
		}
		mPtrFrameLayout.autoRefresh();//触发下拉刷新,页码重置为1
	}
	/**
	 * function:单选GridView并加载帖子列表
	 * @param index
	 */
	private void selectGridChannel(int index){
		//滑动到顶部
		scrollToTop();
		labelAdapter.selectItem(index);
		// Unlike the strip, a grid pick must scroll the strip so the chosen label is visible, then
		// close the grid.
		recyclerViewLabelTable.scrollToPosition(index);//滑动到选中位置
		gridAdapter.setSelectedIndex(index);
		fid=navItems.get(index).getFid();
		postUrl=navItems.get(index).getUrl();
		if(StringUtil.isNull(postUrl)){
			rlPosting.setVisibility(View.GONE);
		}else {
			rlPosting.setVisibility(View.VISIBLE);
		}
		mPtrFrameLayout.autoRefresh();//触发下拉刷新,页码重置为1
		hideLabelTable();
	}
	/**
	 * function :显示LabelTable
	 */
	private void showLabelTable(){
		// The arrow and the section title change together with the table's visibility; onClick
		// checks that visibility to decide which way to toggle.
		ivLabelSwitch.setImageResource(R.drawable.arrow_2_up);
		tvCommonlyUsedColumns.setVisibility(View.VISIBLE);
		rlLabelTable.setVisibility(View.VISIBLE);
	}
	/**
	 * function:隐藏LabelTable
	 */
	private void hideLabelTable(){
		ivLabelSwitch.setImageResource(R.drawable.arrow_2_down);
		tvCommonlyUsedColumns.setVisibility(View.GONE);
		rlLabelTable.setVisibility(View.GONE);
	}


	/**
	 * function:设置昵称
	 */
	private CustomDialog nicknameDialog;
	private EditText nicknameEdit;
	private TextView nicknamePromptView;
	private TextView nicknameSubmitView;
	/**
	 * Set by the first back press in the nickname dialog and cleared by a timer 2 s later; a
	 * second press while it is set leaves the forum.
	 */
	private boolean exitPending=false;
	/**
	 * The dialog object is reused, but its content view is inflated again on each call. The
	 * nickname fields always point at the latest view, and onLoadSuccess writes error messages into
	 * nicknamePromptView.
	 */
	private void showNicknameDialog(){
		// showNicknameDialog is only called from onLoadSuccess after userInfo is assigned, so the
		// submit handler can read its uid.
		if (nicknameDialog==null){
			nicknameDialog=new CustomDialog(activity);
		}
		View view=LayoutInflater.from(activity).inflate(R.layout.dialog_setup_nickname,null);
		nicknameEdit=(EditText)view.findViewById(R.id.dialog_setup_nickname_et_nickname);
		nicknamePromptView=(TextView) view.findViewById(R.id.dialog_setup_nickname_tv_prompt);
		nicknameSubmitView=(TextView) view.findViewById(R.id.dialog_setup_nickname_tv_submit);
		nicknameSubmitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The nickname is trimmed and kept in the field so the success branch of
				// onLoadSuccess can show it.
				nickname=nicknameEdit.getText().toString().trim();
				if(StringUtil.isNull(nickname)){
					nicknamePromptView.setText("用户名不能为空");
				}else {
					// The typed nickname is sent with the user's uid; the
					// RespondForumSetUpNickName branch of onLoadSuccess handles the reply.
					presenter.favoritePost(userInfo.getUid(),nickname);
				}
			}
		});
		nicknameDialog.showNoFullScreenCustomDialog(view,false);
		// The back press is consumed, so the dialog is never cancelled by back; only a second
		// press within 2 s pops the back stack.
		nicknameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
					if(!exitPending){
						exitPending=true;
						Toast.makeText(activity, "再按一次将退出社区", Toast.LENGTH_LONG).show();
						// Each first press starts a new Timer whose task clears exitPending off
						// the main thread.
						Timer exitTimer = new Timer();
						exitTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								exitPending = false;
							}
						}, 2000);
					}else {
						activity.popBackStack();
					}
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * recyclerview item之间的间距
	 */
	private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		/**
		 * Spacing in pixels, converted once from the dp value passed in.
		 */
		int spacing;
		public SpacingItemDecoration(Context context,int spacing) {
			this.spacing = dpToPx(context,spacing);
		}
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// The last label gets no right spacing, e.g. with 5 labels positions 0 to 3 get
			// spacing and position 4 none.
			int count=labelAdapter.getItemCount();
			int position=parent.getChildAdapterPosition(view);
			Log.d(TAG,"itemCount>>"+count+";Position>>"+position);
			outRect.left = 0;
			outRect.top=0;
			outRect.bottom=0;
			if (position != count - 1)
				outRect.right = spacing;
			else
				outRect.right = 0;
		}
		public  int dpToPx(Context context, int dp) {
			// Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
			return (int) (dp * (context.getResources().getDisplayMetrics().density) + 0.5f);
		}
	}
	private static class FadeInOnceImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// displayedImageUris is static, so one list serves all instances, and a URI fades
				// in only the first time it is shown anywhere.
				boolean firstDisplay = !displayedImageUris.contains(imageUri);
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					//淡入
					displayedImageUris.add(imageUri);
				}
			}
		}
		/**
		 * Synchronized because image-loader callbacks can arrive on different threads; nothing
		 * shown here ever removes an entry.
		 */
		static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());
	}
	//banner
	private CusConvenientBanner banner;
}
