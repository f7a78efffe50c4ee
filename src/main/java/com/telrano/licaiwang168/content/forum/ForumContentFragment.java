/*
 * Shows one forum thread and keeps it in step with the server through a presenter that reports
 * back into onLoadSuccess, onError and the loading hooks. initData wires the views and adapters,
 * then asks for the post; the post response fills the thread, forum, author and pid fields and
 * then asks for a page of floors. Requests to the presenter pass the current page and either
 * authorId or "0", so the paging fields and the only-author flag must be set before each call.
 * Delete requests record their target index fields first, and the matching response reads them, so
 * a second delete sent before the first answers overwrites the target.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.forum.presenter.ForumContentPresenter;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.nav.ImageLoader;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAddFloor;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloor;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorData;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorDataMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorDataReply;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorReply;
import com.telrano.licaiwang168.net.bean.respond.RespondForumDeletePosts;
import com.telrano.licaiwang168.net.bean.respond.RespondForumDeleteReply;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPoint;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPost;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostData;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostDataMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostDataVotePolloption;
import com.telrano.licaiwang168.net.bean.respond.RespondForumVote;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.util.TimeUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.CustomListView2;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows one forum thread: the opening post with its votes, scores and comments, then a paged list
 * of floors. Every network result comes back through onLoadSuccess and is told apart by its
 * response type. Child screens report back through the KeyedStack entry under TAG.
 */
public class ForumContentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ForumErrorListener {
    /**
     * Used both as the key this screen registers under in KeyedStack and as the back-stack tag for
     * every child screen it opens.
     */
    public static final String TAG = ForumContentFragment.class.getSimpleName();

    /**
     * Filled in onCreateView and released in onDestroyView, after which the bound view fields must
     * not be touched.
     */
    Unbinder unbinder;
    @BindView(R.id.forum_content_ll_reply)
    LinearLayout llReply;
    @BindView(R.id.forum_content_ll_page_select)
    LinearLayout llPageSelect;
    @BindView(R.id.forum_content_ll_stick_top)
    LinearLayout llStickTop;
    @BindView(R.id.forum_content_rl_page_select)
    RelativeLayout rlPageSelect;
    @BindView(R.id.forum_content_head_rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.forum_content_head_rl_posting)
    RelativeLayout rlPosting;
    @BindView(R.id.forum_content_head_rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.forum_content_comment_tv_comments)
    TextView tvComments;
    @BindView(R.id.forum_content_tv_reply)
    TextView tvReply;
    @BindView(R.id.forum_content_tv_floor)
    TextView tvFloor;
    @BindView(R.id.forum_content_tv_title)
    TextView tvContentTitle;
    @BindView(R.id.forum_content_head_tv_title)
    TextView tvTitle;
    @BindView(R.id.forum_content_tv_time)
    TextView tvTime;
    @BindView(R.id.forum_content_tv_name)
    TextView tvName;
    @BindView(R.id.forum_content_tv_first_page)
    TextView tvFirstPage;
    @BindView(R.id.forum_content_tv_page_text)
    TextView tvPage;
    @BindView(R.id.forum_content_tv_last_page)
    TextView tvLastPage;
    @BindView(R.id.forum_content_tv_delete)
    TextView tvDelete;
    @BindView(R.id.forum_content_tv_just_look_landlord)
    TextView tvJustLookLandlord;
    @BindView(R.id.forum_content_ll_content)
    LinearLayout llContent;
    @BindView(R.id.forum_content_ll_content_area)
    LinearLayout llContentArea;
    @BindView(R.id.forum_content_rl_vote)
    RelativeLayout rlVote;
    @BindView(R.id.forum_content_tv_vote_prompt)// 投票按钮上面的提示
            TextView tvVotePrompt;
    @BindView(R.id.forum_content_tv_vote_people_num)// 投票参与人数
            TextView tvVotePeopleNum;
    @BindView(R.id.forum_content_tv_vote_type)// 投票类型
            TextView tvVoteType;
    @BindView(R.id.forum_forum_content_tv_vote_submit)// 投票按钮
            TextView tvVoteSubmit;
    @BindView(R.id.forum_content_lv_vote_content)
    CustomListView2 lvVoteContent;
    @BindView(R.id.forum_content_comment_ll_score)
    LinearLayout llScore;
    @BindView(R.id.forum_content_lv_comments)
    CustomListView2 lvComments;
    @BindView(R.id.forum_content_iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.forum_content_lv_reply)
    CustomListView2 lvReply;
    @BindView(R.id.forum_content_comment_lv_score)
    CustomListView2 lvScore;
    @BindView(R.id.forum_content_lv_page_select)
    ListView lvPageSelect;
    @BindView(R.id.forum_content_tv_next_page)
    TextView tvNextPage;
    @BindView(R.id.forum_content_tv_previous_page)
    TextView tvPreviousPage;
    @BindView(R.id.forum_content_scrollview)
    ScrollView svContent;
    @BindView(R.id.forum_content_ptr_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.forum_content_view)
    View replyLine;
    @BindView(R.id.forum_content_rl_page_select_area)
    RelativeLayout rlPageSelectArea;

    private CustomDialog shareDialog;
    private CustomDialog dialog = null;
    private com.nostra13.universalimageloader.core.DisplayImageOptions bannerOptions;
    private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new FadeInImageListener();
    private LoadingDialog loadingDialog;
    private Context context;
    private String threadId;
    private ForumContentPresenter presenter;
    private ForumContentReplyAdapter replyAdapter;
    private ForumContentFloorAdapter floorAdapter;
    private ForumPageSelectAdapter pageSelectAdapter;
    private ForumContentVoteAdapter voteAdapter;
    /**
     * loadFloors receives "0" for the unfiltered floor list. The post response replaces this value
     * with the thread author's id, which only-author mode then passes instead.
     */
    private String authorId = "0";
    /**
     * The thread's row index on the caller's list, sent back with result type 5 after the whole
     * thread is deleted; -1 when the screen was opened from a link inside another post.
     */
    private int position = -1;
    /**
     * Passed to every loadPostPage call and compared with 1 in bindPostData to decide whether the
     * vote block is shown.
     */
    private int type;
    /**
     * Both come from the post response; floorPid is the post's own pid, used when deleting the
     * whole thread and when opening the post-level comments screen.
     */
    private String forumId, floorPid;
    /**
     * One-based index of the floor page on screen, sent with every floor request.
     */
    private int page = 1;
    /**
     * previousReplyLayout holds the reply area used by the last successful floor reply, so that
     * the next success can hide it before recording the new one.
     */
    private LinearLayout previousReplyLayout = null;
    private LinearLayout replyLayout = null;
    private EditText replyEdit = null;
    /**
     * -1 sends a new reply to the post's own comment list; any other value is an index into the
     * floor adapter's items.
     */
    private int replyFloorIndex = -1;
    /**
     * Null until the first post response arrives; click handlers that read the subject depend on
     * it.
     */
    private RespondForumPostData postData = null;
    /**
     * -1 means the pending delete targets the whole thread; 0 or more is the row in the floor
     * adapter to remove when the delete succeeds.
     */
    private int deleteFloorIndex = -1;
    /**
     * Page count reported by the latest floor response; it caps the last-page jump and decides
     * whether next is enabled.
     */
    private int totalPage = 1;
    /**
     * replyFloorPosition and replyPosition locate the comment a pending delete-reply targets;
     * replyToPost picks between the post's list and a floor's list.
     */
    private int replyFloorPosition = 0;
    private int replyPosition = 0;
    private boolean replyToPost = true;

    /**
     * Holds the strings "1" up to totalPage as page-picker rows; each floor response rebuilds it.
     */
    private ArrayList<String> pageNumbers = new ArrayList<String>();

    /**
     * Image URLs of the post in display order; PhotoClickListener indexes into it.
     */
    private ArrayList<String> pictureUrls = new ArrayList<String>();
    /**
     * Set when a child screen reports a new floor. The next floor response reads it once, scrolls
     * to the bottom and clears it.
     */
    private boolean scrollToBottomOnLoad = false;

    /**
     * The tid and position stored here are read back in initData; a null or empty tid leaves the
     * screen without an initial load.
     */
    public static ForumContentFragment newInstance(String tid, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        bundle.putInt("position", position);
        ForumContentFragment forumContentFragment = new ForumContentFragment();
        forumContentFragment.setArguments(bundle);
        return forumContentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must follow inflation so the @BindView fields point into this view.
        View view = inflater.inflate(R.layout.fragment_forum_content, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // Arguments missing a tid fall back to "", which StringUtil.isNull is checked against
        // before any post load.
        context = activity;
        threadId = getArguments().getString("tid", "");
        position = getArguments().getInt("position", -1);
        rlBack.setOnClickListener(this);
        rlPosting.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        tvComments.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvPreviousPage.setOnClickListener(this);
        tvNextPage.setOnClickListener(this);
        // The page label starts at page 1, matching the initial value of page.
        tvPage.setText("第" + page + "页");
        llReply.setOnClickListener(this);
        llPageSelect.setOnClickListener(this);
        llStickTop.setOnClickListener(this);
        rlPageSelect.setOnClickListener(this);
        // The banner placeholder covers loading, empty URI and failure, with memory and disk
        // caching and EXIF orientation respected.
        bannerOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default_750_408)
                .showImageForEmptyUri(R.drawable.banner_default_750_408)
                .showImageOnFail(R.drawable.banner_default_750_408)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Same caching as the banners, with the avatar placeholder and a RoundedBitmapDisplayer
        // using a corner radius of 180.
        avatarOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.forum_avatar_default)
                .showImageForEmptyUri(R.drawable.forum_avatar_default)
                .showImageOnFail(R.drawable.forum_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(180))
                .build();
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check runs against svContent rather than the frame's own content, so a pull
                // starts a refresh only when the scroll view is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, svContent, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While only the post author is shown, refresh reloads that author's current page.
                // Page 1 reloads the whole post, which then loads floors itself through
                // onLoadSuccess. Other pages reload only their floors.
                if (justLookLandlord) {
                    presenter.loadFloors(threadId, forumId, authorId, page);
                } else if (page == 1){
                    if (!StringUtil.isNull(threadId)) {
                        presenter.loadPostPage(threadId, type);
                    }
                }else {
                    presenter.loadFloors(threadId, forumId, "0", page);
                }
            }
        });
        // Keeps horizontal swipes inside the content from being taken as a pull.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        // Floors go through this adapter; its two listeners below carry row actions and reply
        // actions back here.
        floorAdapter = new ForumContentFloorAdapter(activity);
        floorAdapter.setOnFloorActionListener(new ForumContentFloorAdapter.OnFloorActionListener() {
            @Override
            public void onFloorAction(int id, int position) {
                switch (id) {
                    // When the adapter reports isOnlyAuthor, this hides the post area, loads page
                    // 1 filtered to that floor's author and clears the flag. Otherwise it shows
                    // the post area, loads page 1 unfiltered and sets the flag. So two taps in a
                    // row swap between the filtered and full lists. This toggle keeps its own
                    // flag, separate from justLookLandlord.
                    case R.id.item_forum_content_floor_tv_just_look_writer:
                        page = 1;
                        if (floorAdapter.isOnlyAuthor()) {
                            llContentArea.setVisibility(View.GONE);
                            presenter.loadFloors(threadId, forumId,
                                    floorAdapter.getItems().get(position).getAuthorid(), page);
                            floorAdapter.setOnlyAuthor(false);
                        } else {
                            llContentArea.setVisibility(View.VISIBLE);
                            presenter.loadFloors(threadId, forumId, "0", page);
                            floorAdapter.setOnlyAuthor(true);
                        }
                        break;
                    case R.id.item_forum_content_floor_tv_comments:
                        // Only text parts go into the summary; pictures and quotes are skipped.
                        // The floor index is passed on so the comments screen can return a result
                        // of type 2 with this position, and the new comment is appended to this
                        // floor.
                        RespondForumContentFloorData floor = floorAdapter.getItems().get(position);
                        StringBuffer floorContent = new StringBuffer("内容：");
                        for (RespondForumContentFloorDataMessage floorDataMessage : floor.getMessage()) {
                            if ("text".equals(floorDataMessage.getType())) {
                                floorContent.append(floorDataMessage.getSrc());
                            }
                        }
                        activity.addFragment(ForumCommentsFragment.newInstance(position,
                                floor.getPid(), threadId, floor.getAuthorid(), floorContent.toString()), TAG, true);
                        break;
                    case R.id.item_forum_content_floor_tv_reply:
                        // The quote text is the floor author, a time from TimeUtil and the floor's
                        // text parts. The reply is aimed at this floor's pid, and postData must
                        // already be loaded for the subject.
                        deleteFloorIndex = position;
                        RespondForumContentFloorData respondForumContentFloorData = floorAdapter.getItems().get(position);
                        StringBuffer sb = new StringBuffer("引用：");
                        sb.append(respondForumContentFloorData.getAuthor()).append("   发表于   ").append(TimeUtil.getStartAndEndTime()).append("\n");
                        for (RespondForumContentFloorDataMessage message : respondForumContentFloorData.getMessage()) {
                            if ("text".equals(message.getType())){
                                sb.append(message.getSrc());
                            }
                        }
                        activity.addFragment(ForumReplyFragment.newInstance(respondForumContentFloorData.getPid(), forumId, threadId,
                                postData.getSubject(), sb.toString()), TAG, true);
                        break;
                    case R.id.item_forum_content_floor_tv_delete:
                        // The index is stored before the request so that a success response
                        // removes this row rather than closing the thread.
                        deleteFloorIndex = position;
                        presenter.deletePost(floorAdapter.getItems().get(position).getPid());
                        break;
                }
            }
        });
        floorAdapter.setOnReplyActionListener(new ForumContentFloorAdapter.OnReplyActionListener() {
            @Override
            public void onReplyAction(int id, int floorPosition, int replyPosition, ForumContentReplyAdapter forumContentReplyAdapter) {
                // Marks the pending delete as a floor comment; the success branch then removes
                // replyPosition from the reply list of floor floorPosition.
                replyToPost = false;
                ForumContentFragment.this.replyFloorPosition = floorPosition;
                ForumContentFragment.this.replyPosition = replyPosition;
                presenter.deleteReply(((RespondForumContentFloorDataReply) forumContentReplyAdapter.getItem(replyPosition)).getId());
            }
        });
        lvReply.setAdapter(floorAdapter);
        pageSelectAdapter = new ForumPageSelectAdapter(activity);
        lvPageSelect.setAdapter(pageSelectAdapter);
        lvPageSelect.setOnItemClickListener(this);
        tvFirstPage.setOnClickListener(this);
        tvLastPage.setOnClickListener(this);
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        // The listener closures above read the presenter field when they fire, so creating it
        // after them is fine; the first load starts only when a tid was supplied.
        presenter = new ForumContentPresenter(this);
        if (!StringUtil.isNull(threadId)) {
            presenter.loadPostPage(threadId, type);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // addIfAbsent keeps any listener already stored under TAG, so running onStart again does
        // not replace it; onDestroyView removes it.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener(){
            @Override
            public void onFragmentResult(Bundle bundle) {
                super.onFragmentResult(bundle);
                switch (bundle.getInt("type", 0)){
                    // Type 1 reports a new floor on the given page, say 4: page and totalPage
                    // become 4 and the screen scrolls to the bottom once that page loads. The
                    // floor response then overwrites totalPage with the server's count.
                    case 1:
                        page = bundle.getInt("page", 1);
                        totalPage = page;
                        scrollToBottomOnLoad = true;
                        presenter.loadFloors(threadId, forumId, "0", page);
                        break;
                    // Type 2 reports a new comment. Position -1 appends it to the post's comments
                    // and rebuilds the post; position 3 appends it to floor 3's reply list and
                    // only refreshes the floor list.
                    case 2:
                        RespondForumContentFloorDataReply reply = new RespondForumContentFloorDataReply();
                        reply.setAuthor(bundle.getString("author", ""));
                        reply.setAuthorid(bundle.getString("author_id", ""));
                        reply.setComment(bundle.getString("comment", ""));
                        reply.setDateline(bundle.getLong("date_line", 0L));
                        reply.setId(bundle.getString("id", ""));
                        reply.setIs_manager(1);
                        if (bundle.getInt("position", -1) == -1){
                            postData.getReplay().add(reply);
                            bindPostData(postData);
                        }else{
                            floorAdapter.getItems().get(bundle.getInt("position", -1)).getReply().add(reply);
                            lvReply.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the entry stops child screens from calling back into a fragment whose views are
        // gone.
        KeyedStack.getInstance().remove(TAG);
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_content_head_rl_back:
                // Pops back to the forum home entry rather than one step.
                activity.popBackStack(ForumHomeFragment.TAG);
                break;
            case R.id.forum_content_head_rl_posting:
                activity.addFragment(ForumPostingFragment.newInstance(forumId), TAG, true);
                break;
            case R.id.forum_content_head_rl_share:
                showShareDialog();
                break;
            case R.id.forum_content_rl_page_select:
                rlPageSelect.setVisibility(View.GONE);
                break;
            case R.id.forum_content_tv_first_page:
                // Both first-page and last-page jumps keep the current only-author filter and
                // close the picker.
                page = 1;
                presenter.loadFloors(threadId, forumId, justLookLandlord ? authorId : "0", page);
                rlPageSelect.setVisibility(View.GONE);
                break;
            case R.id.forum_content_tv_last_page:
                page = totalPage;
                presenter.loadFloors(threadId, forumId, justLookLandlord ? authorId : "0", page);
                rlPageSelect.setVisibility(View.GONE);
                break;
            case R.id.forum_content_ll_reply:
                activity.addFragment(ForumReplyFragment.newInstance("0", forumId, threadId, postData.getSubject(), ""), TAG, true);
                break;
            case R.id.forum_content_ll_page_select:
                // The picker toggles only while the page count is positive.
                if(totalPage > 0){
                    if (rlPageSelect.getVisibility() == View.GONE) {
                        rlPageSelect.setVisibility(View.VISIBLE);
                    } else {
                        rlPageSelect.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.forum_content_tv_just_look_landlord:
                // Switching modes always restarts at page 1. The label and the flag flip together,
                // and the request uses authorId only in only-author mode.
                page = 1;
                if (justLookLandlord){
                    tvJustLookLandlord.setText("只看楼主");
                    justLookLandlord = false;
                    presenter.loadFloors(threadId, forumId, "0", page);
                }else{
                    tvJustLookLandlord.setText("查看全部");
                    justLookLandlord = true;
                    presenter.loadFloors(threadId, forumId, authorId, page);
                }
                break;
            case R.id.forum_forum_content_tv_vote_submit:
                // voteAdapter exists only after bindPostData has run with type equal to 1, which
                // is also the only case where this button is shown and wired.
                presenter.submitPoll(threadId, voteAdapter.getItems());
                break;
            case R.id.forum_content_comment_tv_comments:
                // Position -1 tells the comments screen that the comments belong to the post
                // itself, so its type 2 result is added to postData.
                activity.addFragment(ForumCommentsFragment.newInstance(-1, floorPid, threadId, authorId, "标题：" + postData.getSubject()), TAG, true);
                break;
            case R.id.forum_content_tv_reply:
                activity.addFragment(ForumReplyFragment.newInstance("0", forumId, threadId, postData.getSubject(), ""), TAG, true);
                break;
            case R.id.forum_content_tv_delete:
                // Setting -1 marks the request as a delete of the whole thread, so on success the
                // screen reports to the home list and closes.
                deleteFloorIndex = -1;
                presenter.deletePost(floorPid);
                break;
            case R.id.forum_content_tv_previous_page:
                // Previous and next rely on the floor response having enabled the buttons:
                // previous is disabled on page 1, and next is disabled once page reaches
                // totalPage.
                page = page - 1;
                presenter.loadFloors(threadId, forumId, justLookLandlord ? authorId : "0", page);
                break;
            case R.id.forum_content_tv_next_page:
                page = page + 1;
                presenter.loadFloors(threadId, forumId, justLookLandlord ? authorId : "0", page);
                break;
            case R.id.forum_content_ll_stick_top:
                scrollToTop();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Picker rows are zero-based while pages start at 1, so row 0 loads page 1.
        page = pos + 1;
        presenter.loadFloors(threadId, forumId, justLookLandlord ? authorId : "0", page);
        rlPageSelect.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable error) {
        // Besides the toast, the dialog is dismissed and the pull-to-refresh ended so neither
        // stays on screen after a failed request.
        Log.i("content", "failure=" + error.toString());
        ToastUtils.showToast("数据出错，请检查网络");
        loadingDialog.dismiss();
        ptrClassicFrameLayout.refreshComplete();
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
    public void onLoadSuccess(Object data) {
        // The views are filled from the new post first, then the ids and share fields are stored.
        // The floor request that follows uses the current page, so refreshing page 1 reloads page
        // 1's floors.
        if (data instanceof RespondForumPost){
            postData = ((RespondForumPost) data).getData();
            bindPostData(postData);
            threadId = postData.getTid();
            forumId = postData.getFid();
            authorId = postData.getAuthorid();
            floorPid = postData.getPid();
            shareTitle = postData.getSubject();
            shareUrl = "http://bbs.forum.example/forum.php?mod=viewthread&tid=" + threadId;
            presenter.loadFloors(threadId, forumId, "0", page);
        }else if (data instanceof RespondForumContentFloor){
            RespondForumContentFloor respondForumContentFloor = (RespondForumContentFloor) data;
            // The post body is shown only on page 1; later pages hide it and jump to the top so
            // the new floors start in view.
            if (page == 1) {
                llContentArea.setVisibility(View.VISIBLE);
                tvPreviousPage.setEnabled(false);
            } else {
                llContentArea.setVisibility(View.GONE);
                tvPreviousPage.setEnabled(true);
                scrollToTop();
            }
            // With total_page 3 and page 2, next stays enabled; on page 3 it is disabled.
            totalPage = respondForumContentFloor.getTotal_page();
            if (totalPage > page){
                tvNextPage.setEnabled(true);
            } else {
                tvNextPage.setEnabled(false);
            }

            tvPage.setText("第" + page + "页");
            floorAdapter.setItems(respondForumContentFloor.getData());
            // The list's existing child views are cleared before it is told about the new items.
            lvReply.removeAllViews();
            lvReply.notifyDataSetChanged();
            pageNumbers.clear();
            for (int i = 1;i <= respondForumContentFloor.getTotal_page();i++) {
                pageNumbers.add(Integer.toString(i));
            }

            // The picker box is 300 pixels wide. Up to six pages it grows by 100 per page plus 250
            // (3 pages give 550); above six it stays at 850.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPageSelectArea.getLayoutParams();
            if (respondForumContentFloor.getTotal_page() > 6) {
                lp.width = 300;
                lp.height = 850;
            } else {
                lp.width = 300;
                lp.height = 100 * respondForumContentFloor.getTotal_page() + 250;
            }
            rlPageSelectArea.setLayoutParams(lp);
            pageSelectAdapter.setItems(pageNumbers);
            if (scrollToBottomOnLoad) {
                scrollToBottom();
                scrollToBottomOnLoad = false;
            }

            // A floor response or an error ends the pull-to-refresh. A refresh that reloads the post
            // finishes when the follow-up floor load arrives.
            ptrClassicFrameLayout.refreshComplete();
        }else if (data instanceof RespondForumAddFloor){
            // The server message is shown whatever the code.
            RespondForumAddFloor floor = (RespondForumAddFloor) data;
            if (floor.getCode() == 200) {

            }
            ToastUtils.showToast(floor.getMsg());
        }else if (data instanceof RespondForumContentFloorReply){
            RespondForumContentFloorReply respondForumContentFloorReply = (RespondForumContentFloorReply) data;
            // On success the reply box is cleared, the previous reply area is hidden and the
            // current one recorded. The new comment is built from the response and marked with
            // is_manager 1.
            if (respondForumContentFloorReply.getCode() == 200){
                replyEdit.setText("");
                if(previousReplyLayout == null){
                    previousReplyLayout = replyLayout;
                }else{
                    previousReplyLayout.setVisibility(View.GONE);
                    previousReplyLayout = replyLayout;
                }
                RespondForumContentFloorDataReply newReply = new RespondForumContentFloorDataReply();
                newReply.setAuthor(respondForumContentFloorReply.getData().getAuthor());
                newReply.setAuthorid(respondForumContentFloorReply.getData().getAuthorid());
                newReply.setComment(respondForumContentFloorReply.getData().getComment());
                newReply.setDateline(respondForumContentFloorReply.getData().getDateline());
                newReply.setId(respondForumContentFloorReply.getData().getId());
                newReply.setIs_manager(1);
                // replyFloorIndex picks the target: a floor's reply list when set, otherwise the
                // post's comments, which are redrawn through bindPostData.
                if (replyFloorIndex != -1) {
                    floorAdapter.getItems().get(replyFloorIndex).getReply().add(newReply);
                    floorAdapter.notifyDataSetChanged();
                }else {
                    postData.getReplay().add(newReply);
                    bindPostData(postData);
                }
            }
            ToastUtils.showToast(respondForumContentFloorReply.getMsg());
        }else if (data instanceof RespondForumDeletePosts){
            RespondForumDeletePosts respondForumDeletePosts = (RespondForumDeletePosts) data;
            if (respondForumDeletePosts.getCode() == 200){
                // A floor delete removes that row in place. A thread delete sends type 5 with this
                // screen's position to the home listener, if one is registered, and then leaves
                // the screen.
                if (deleteFloorIndex > -1) {
                    floorAdapter.getItems().remove(deleteFloorIndex);
                    lvReply.notifyDataSetChanged();
                }else {
                    FragmentResultListener listener = KeyedStack.getInstance().get(ForumHomeFragment.TAG);
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);
                        bundle.putInt("position", position);
                        listener.onFragmentResult(bundle);
                    }
                    activity.popBackStack();
                }
            }
            ToastUtils.showToast(respondForumDeletePosts.getMsg());
        }else if (data instanceof RespondForumDeleteReply){
            RespondForumDeleteReply respondForumDeleteReply = (RespondForumDeleteReply) data;
            if (respondForumDeleteReply.getCode() == 200){
                // The list that replyPosition points into is chosen by replyToPost: the post's
                // comments redraw the post, while a floor's replies redraw only the floor list.
                if (replyToPost){
                    postData.getReplay().remove(replyPosition);
                    bindPostData(postData);
                }else {
                    floorAdapter.getItems().get(replyFloorPosition).getReply().remove(replyPosition);
                    lvReply.notifyDataSetChanged();
                }
            }
            ToastUtils.showToast(respondForumDeleteReply.getMsg());
        }else if (data instanceof RespondForumVote){
            RespondForumVote respondForumVote = (RespondForumVote) data;
            // After a successful vote the whole post is reloaded to show the new counts, which
            // also reloads the current page of floors.
            if (respondForumVote.getCode() == 200){
                presenter.loadPostPage(threadId, type);
            }
        }
    }

    /**
     * Rebuilds the post section from scratch. It runs on every post response and after local
     * changes to the post's comments, so each block is reset or recreated here rather than
     * patched.
     */
    private void bindPostData(RespondForumPostData forumPostData) {
        tvTitle.setText(forumPostData.getType());
        tvJustLookLandlord.setOnClickListener(this);
        tvContentTitle.setText(forumPostData.getSubject());
        if (forumPostData.isManager()) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(this);
        }else{
            tvDelete.setVisibility(View.GONE);
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(forumPostData.getSrc(), ivAvatar,
                avatarOptions, imageLoadingListener);
        tvName.setText(forumPostData.getAuthor());
        if (forumPostData.isLandlord()){
            tvFloor.setVisibility(View.VISIBLE);
        }else{
            tvFloor.setVisibility(View.GONE);
        }
        tvTime.setText(forumPostData.getDatelineStr());
        ArrayList<RespondForumPostDataMessage> messages = forumPostData.getMessage();
        // Old content views are dropped first, or each rebuild would add the post body again.
        llContent.removeAllViews();
        // Picture indices below restart at 0, so the preview list is rebuilt with them
        pictureUrls.clear();
        // count rises only for pictures with a non-empty URL, so each image's index matches its
        // place in pictureUrls; text, picture, picture gives indices 0 and 1.
        int count = 0;
        for (RespondForumPostDataMessage message : messages) {
            if ("quote".equals(message.getType())){
                TextView tv = new TextView(activity);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setText(message.getSrc());
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#999999"));
                tv.setLineSpacing(5, 1.0f);
                llContent.addView(tv);
            }else if ("text".equals(message.getType())){
                TextView tv = new TextView(activity);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setText(message.getSrc() + "\n");
                tv.setTextSize(16);
                tv.setTextColor(Color.parseColor("#4D4D4D"));
                tv.setLineSpacing(10, 1.0f);
                llContent.addView(tv);
            }else if ("picture".equals(message.getType())){
                if (!StringUtil.isNull(message.getSrc())){
                    pictureUrls.add(message.getSrc());
                    ImageView imageView = new ImageView(activity);
                    imageView.setOnClickListener(new PhotoClickListener(count));
                    llContent.addView(imageView);
                    // URLs containing ".gif" go through the direct loader; all others use the
                    // banner loader.
                    if (message.getSrc().indexOf(".gif") != -1) {
                        ImageLoader.loadBannerImageDirect(activity, message.getSrc(), imageView);
                    } else {
                        ImageLoader.loadBannerImage(activity, message.getSrc(), imageView);
                    }
                    count++;
                }
            }else if ("thread".equals(message.getType())){
                TextView tvThread = new TextView(activity);
                tvThread.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tvThread.setText(message.getUrl());
                tvThread.setTextSize(16);
                tvThread.setTextColor(Color.parseColor("#21ACF2"));
                tvThread.setMaxLines(2);
                tvThread.setEllipsize(TextUtils.TruncateAt.END);
                tvThread.setOnClickListener(new ThreadClickListener(message.getTid()));
                llContent.addView(tvThread);
            }
        }

        // getVote() is read for every post, before the type check.
        final int multiple = forumPostData.getVote().getMultiple();
        boolean isShow = forumPostData.getVote().is_show();
        if (type == 1) {
            rlVote.setVisibility(View.VISIBLE);
            if (multiple > 1) {
                tvVoteType.setText("多选投票");
            } else {
                tvVoteType.setText("单选投票");
            }
            // A new vote adapter replaces the old one on each rebuild, and it gets the multiple,
            // is_show and is_vote values.
            tvVotePeopleNum.setText("共有" + forumPostData.getVote().getTotal() + "人参与投票");
            voteAdapter = new ForumContentVoteAdapter(activity, multiple, isShow, forumPostData.getVote().is_vote());
            voteAdapter.setItems(forumPostData.getVote().getPolloption());
            voteAdapter.setListener(new ForumContentVoteAdapter.VoteCheckListener() {
                @Override
                public void onVoteChecked(int position, boolean isChecked) {
                    // For single choice (multiple of 1 or less), every option is cleared before
                    // the tapped one is set. With options A and B selected, tapping B on leaves
                    // only B selected.
                    if (multiple <= 1 ){
                        for (RespondForumPostDataVotePolloption polloption:voteAdapter.getItems()) {
                            polloption.setSelected(false);
                        }
                    }
                    voteAdapter.getItems().get(position).setSelected(isChecked);
                    lvVoteContent.notifyDataSetChanged();
                }
            });
            lvVoteContent.setAdapter(voteAdapter);
            // The submit button appears and is wired only when is_vote equals 1.
            if (forumPostData.getVote().getIs_vote() == 1) {
                tvVoteSubmit.setVisibility(View.VISIBLE);
                tvVoteSubmit.setOnClickListener(this);
            }else{
                tvVoteSubmit.setVisibility(View.GONE);
            }
            tvVotePrompt.setText(forumPostData.getVote().getTips());
        }else{
            rlVote.setVisibility(View.GONE);
        }

        RespondForumPoint forumPoint = forumPostData.getPoint();
        // Scores show only when a point block exists and at least one user has scored.
        if (forumPoint != null && forumPoint.getTotal_user() > 0) {
            llScore.setVisibility(View.VISIBLE);
            ForumScoreAdapter forumScoreAdapter = new ForumScoreAdapter(activity);
            forumScoreAdapter.setItems(forumPoint.getInfo());
            lvScore.setAdapter(forumScoreAdapter);
        } else {
            llScore.setVisibility(View.GONE);
        }

        ArrayList<RespondForumContentFloorDataReply> replays = forumPostData.getReplay();
        // The comment list and its divider appear only when there is at least one comment. A fresh
        // adapter is built on each rebuild, so its long-click positions always match the current
        // postData list.
        if (replays != null && replays.size() != 0) {
            replyLine.setVisibility(View.VISIBLE);
            lvComments.setVisibility(View.VISIBLE);
            replyAdapter = new ForumContentReplyAdapter(activity);
            replyAdapter.setListener(new ForumContentReplyAdapter.ReplyLongClickListener(){
                @Override
                public void onReplyLongClick(int floorPosition, int replyPosition) {
                    // Marks the delete as targeting the post's own comments, which onLoadSuccess
                    // checks on success.
                    replyToPost = true;
                    ForumContentFragment.this.replyPosition = replyPosition;
                    presenter.deleteReply(((RespondForumContentFloorDataReply) replyAdapter.getItem(replyPosition)).getId());
                }
            });
            replyAdapter.prependItems(replays);
            lvComments.setAdapter(replyAdapter);
        } else {
            replyLine.setVisibility(View.GONE);
            lvComments.setVisibility(View.GONE);
        }

    }

    /**
     * shareTitle and shareUrl are set by the post response, so sharing before it arrives passes
     * nulls; the image URL is fixed.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl = "http://m.forum.example/static/images/logo.png";
    /**
     * Only-author mode for the page buttons, the picker and refresh. When true, requests pass
     * authorId instead of "0".
     */
    private boolean justLookLandlord = false;

    private void showShareDialog() {
        // A new dialog is built on every open. Each button dismisses it first, then shares the
        // current title and URL through ShareUtils with the shared listener.
        shareDialog = new CustomDialog(activity, "acShare");
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_activity_share3, null); // 得到加载view
        (view.findViewById(R.id.btn_share_to_wechat))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismissDialog();
                        ShareUtils.shareToWechat(activity, shareTitle, shareUrl, shareImageUrl, shareUrl, shareListener);
                    }
                });
        view.findViewById(R.id.btn_share_to_wechat_moments).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismissDialog();
                        ShareUtils.shareToWechatMoments(activity, shareTitle, shareUrl, shareImageUrl, shareUrl, shareListener);
                    }
                });
        view.findViewById(R.id.btn_share_to_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismissDialog();
                        ShareUtils.shareToQq(activity, shareTitle, shareUrl, shareImageUrl, shareUrl, shareListener);
                    }
                });
        view.findViewById(R.id.btn_share_to_copy).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismissDialog();
                        StringBuilder sb = new StringBuilder("[url]").append(shareUrl).append("[/url]");
                        // Copies the thread URL to the clipboard and confirms with a toast.
                        Helper.copyText(activity, shareUrl);
                        showToast("复制成功");
                    }
                });
        view.findViewById(R.id.dialog_invited_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismissDialog();
                    }
                });
        shareDialog.showBottomCustomDialog(activity, view);
    }


    /**
     * All four callbacks are empty, so the outcome of a share is not shown to the user.
     */
    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * The URI list is static, so a URI fades in only the first time it is shown in the process,
     * across every instance of this screen. The list is synchronized and grows by one entry per
     * new URI.
     */
    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(final String imageUri, final View imageView, final Bitmap loadedImage) {
            if (loadedImage != null) {
                int height = loadedImage.getHeight();
                int width = loadedImage.getWidth();
                ImageView img = (ImageView) imageView;
                boolean firstDisplay = !displayedUris.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(img, 500);
                    displayedUris.add(imageUri);
                }
            }
        }
    }

    /**
     * Holds the linked thread's tid and opens it with position -1, so deleting that thread does
     * not report a row to the home list.
     */
    class ThreadClickListener implements View.OnClickListener{
        private String tid;

        public ThreadClickListener(String tid) {
            this.tid = tid;
        }

        @Override
        public void onClick(View v) {
            activity.addFragment(ForumContentFragment.newInstance(tid, -1), TAG, true);
        }
    }

    /**
     * Posting the scroll queues it behind pending work on the view, so it acts on content laid out
     * by the current update; scrollToBottom works the same way.
     */
    private void scrollToTop () {
        svContent.post(new Runnable() {
            @Override
            public void run() {
                svContent.fullScroll(View.FOCUS_UP);
            }
        });
    }

    private void scrollToBottom () {
        svContent.post(new Runnable() {
            @Override
            public void run() {
                svContent.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Holds the picture's index from bindPostData. The preview gets the whole pictureUrls list and
     * opens at that index.
     */
    class PhotoClickListener implements View.OnClickListener{
        private int position;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
            Log.i("content", "position="+position);
            intent.setCurrentItem(position);
            intent.setPhotoPaths(pictureUrls);
            startActivity(intent);
        }
    }
}
