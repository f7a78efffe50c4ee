/*
 * Shows an invited-friends screen made of a two-page pager with invitation counts and an earned
 * amount, a pull-to-refresh list of invited friends with load-more paging, and a bottom share
 * panel. After initData wires the listeners and the pager, a delayed auto refresh calls
 * refreshData, which sends the share-info request and the friends request together. Each callback
 * sets its own loaded flag, and finishRefreshIfReady ends the refresh only once both flags are
 * set. Friend pages are cursor-based: maxId follows "new" pulls and minId follows "next" loads,
 * and both are updated in applyFriendsData. The share dialog uses the share entries from one
 * response and the invite code from the other.
 */
package com.telrano.licaiwang168.content.invited;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.contact.ContactsActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedFriends;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedFriendsList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedShare;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.viewpageflow.AutoSlippingViewPagerIndicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The header back and more buttons are routed to this class's onClick, which switches on the view
 * id.
 */
public class InvitedDetailFragment extends BaseFragment implements View.OnClickListener {

    private LoadMoreListViewContainer loadMoreContainer;

    private List<View> pageViews;
    private ViewPager viewPager;
    private AutoSlippingViewPagerIndicator indicator;
    private View peopleView, moneyView;
    private TextView titleText, rightText, regNumText, invitedNumText, moneyText;
    private View backButton, moreButton;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private EmptyViewLayout emptyLayout;
    /**
     * Set in onAttach and used both as the Context for requests, toasts and dialogs and for
     * popBackStack.
     */
    private InvitedActivity activity;
    private List<RespondInvitedFriendsList> friendList;
    private InvitedFriendsAdapter adapter;

    /**
     * The index of the selected pager page; pageViews puts the people page at 0 and the money page
     * at 1.
     */
    private int currentPage = 0;

    /**
     * Both flags are cleared by refreshData and set by the matching callback, whether it succeeds
     * or fails, so the refresh ends only after both requests answer.
     */
    private boolean shareLoaded;
    private boolean friendsLoaded;

    /**
     * Cursors sent as the request id: maxId with "new" requests and minId with "next" requests;
     * both start at "0" before any response.
     */
    private String maxId = "0";
    private String minId = "0";
    /**
     * Either "new" or "next". It is shared by both request paths and read by applyFriendsData and
     * showLoadError, so each friends callback restores its own type before using it.
     */
    private String requestType;
    private String inviteNum;
    private String tenderNum;
    private String backMoney;
    private String inviteCode;

    /**
     * These stay null until a share response with code 200 arrives; while an entry is null, its
     * share buttons only dismiss the dialog.
     */
    private RespondInvitedShare.PhoneEntity phoneShare;
    private RespondInvitedShare.WeixinEntity weixinShare;
    private RespondInvitedShare.WeiboEntity weiboShare;
    private RespondInvitedShare.QqEntity qqShare;

    private String shareTitle;
    private String shareFriend;
    private String shareImg;
    private CustomDialog shareDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an InvitedActivity; any other activity makes this cast throw a
        // ClassCastException.
        this.activity = (InvitedActivity) activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invited_details, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.invited_details_view_pager);
        // The pager pages are inflated without a parent because the pager adapter attaches them
        // later, so their TextViews are looked up in these views rather than in the fragment root.
        peopleView = inflater.inflate(R.layout.item_invited_details_people, null);
        moneyView = inflater.inflate(R.layout.item_invited_details_money, null);
        indicator = (AutoSlippingViewPagerIndicator) view.findViewById(R.id.invited_details_indicator);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.invited_details_refresh);
        listView = (ListView) view.findViewById(R.id.invited_details_list);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backButton = view.findViewById(R.id.head_rl_back);
        rightText = (TextView) view.findViewById(R.id.head_txt_read);
        moreButton = view.findViewById(R.id.head_rl_more);
        regNumText = (TextView) peopleView.findViewById(R.id.invited_txt_reg_num);
        invitedNumText = (TextView) peopleView.findViewById(R.id.invited_txt_invited_num);
        moneyText = (TextView) moneyView.findViewById(R.id.invited_details_money);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.invited_detail_load_more);
        emptyLayout = (EmptyViewLayout) view.findViewById(R.id.invited_details_empty);
        return view;
    }

    @Override
    public void initData() {
        // The order matters: initAdapter fills pageViews before initViewPager reads it, and the
        // listeners must be set before the delayed auto refresh fires.
        this.initAdapter();
        this.setListeners();
        this.initHeader();
        this.initViewPager();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        friendList = new ArrayList<>();
        adapter = new InvitedFriendsAdapter(activity, friendList);
        listView.setAdapter(adapter);
        pageViews = new ArrayList<>();
        pageViews.add(peopleView);
        pageViews.add(moneyView);
    }

    /**
     * 添加监听事件
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        emptyLayout.setEmptyImg(R.drawable.icon_load_fail);
        emptyLayout.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View view) {
                // Retrying resets the empty layout to state 0 and reruns the whole refresh, so
                // both requests go out again.
                emptyLayout.setState(0);
                refreshData();
            }

            @Override
            public void loadTextEmptyClick(View view) {

            }
        });
        refreshLayout.getHeader().setBackgroundColor(activity.getResources().getColor(R.color.white));
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list is scrolled to its top.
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
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more asks for the page after the oldest item loaded so far, using minId as
                // the cursor.
                requestType = "next";
                requestInvitedFriends(minId, requestType);
            }
        });
    }

    /**
     * 设置标题
     */
    private void initHeader() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.invited_friends);
        rightText.setText(R.string.invited);
        rightText.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager.setAdapter(new MyViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentPage);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The indicator gets one dot per page view, which is two here.
        indicator.setIndacatorCount(pageViews.size());
        setIndicatorIcons(R.drawable.invited_detail_uncheck, R.drawable.invited_detail_check);
        indicator.setCurrentPageIndicator(currentPage);
        setIndicatorPadding(6);
        autoRefreshLater();
    }

    /**
     * 稍后刷新
     */
    private void autoRefreshLater() {
        // After a 150 ms delay, autoRefresh shows the header and goes through the PtrHandler's
        // onRefreshBegin, so the first load runs through refreshData like a manual pull.
        refreshLayout.postDelayed(new Runnable() {
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150L);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clearing both flags before sending the requests keeps finishRefreshIfReady from ending
        // the refresh on a flag left over from an earlier round.
        this.shareLoaded = false;
        this.friendsLoaded = false;
        this.requestShareInfo();
        this.requestType = "new";
        // Sends the newest id seen so far with type "new"; applyFriendsData places the items
        // returned by this request at the top of the list.
        this.requestInvitedFriends(this.maxId, requestType);
    }

    /**
     * 网络请求失败提示
     */
    public void showLoadError(boolean networkError) {
        // When items are already shown, a failed "new" request gives a toast (network error) or
        // showRequestError, and a failed "next" marks the load-more footer as failed. When the
        // list is empty, the whole view switches to the network-error or empty state.
        if (!HelperUtils.isListEmpty(friendList)) {
            if (requestType.equals("new")) {
                if (networkError) {
                    showToastRes(R.string.volley_error_generic_error);
                } else {
                    showRequestError();
                }
            } else {
                loadMoreContainer.loadMoreError(0, activity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (networkError) {
                showNetworkError();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * 数据为空时显示
     */
    public void showEmpty() {
        loadMoreContainer.setVisibility(View.GONE);
        // State 1 is the empty state; finishRefreshIfReady uses it too when no friends are loaded.
        emptyLayout.setState(1);
    }

    /**
     * 网络请求失败时显示
     */
    public void showNetworkError() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyLayout.setState(2);
    }

    /**
     * 设置小圆点的padding
     */
    private void setIndicatorPadding(int padding) {
        indicator.setIndicatorPaddings(padding);
    }

    /**
     * 设置小圆点的样式
     *
     * @param fills    未选中的样式
     * @param circles 选中的样式
     */
    public void setIndicatorIcons(int fills, int circles) {
        indicator.setIndicatorIcon(fills, circles);
    }

    /**
     * 获取已邀请好友数据
     */
    private void requestInvitedFriends(String id, final String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        // The page size of 6 must match the full-page threshold in applyFriendsData, or load-more
        // would stop too early or never stop.
        params.put("size", String.valueOf(6));
        NetWorkProxy.getInstance(activity).RequestPost("InvitedDetailFragment", NetUrlBean.POST_INVITE_FRIENDS, params, RespondInvitedFriends.class, new Response.Listener<RespondInvitedFriends>() {
            public void onResponse(RespondInvitedFriends response) {
                friendsLoaded = true;
                // requestType may have been overwritten by a later request before this response
                // arrives, so the type this request was sent with is restored first.
                requestType = type;
                if (response.getCode() == 200) {
                    applyFriendsData(response);
                } else {
                    // On a non-200 code, the server message is shown and the list is left
                    // unchanged, but the loaded flag still lets the refresh finish.
                    showErrorToast(response.getMsg());
                }
                finishRefreshIfReady();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logg.e("InvitedDetailFragment", error.getMessage(), error);
                friendsLoaded = true;
                requestType = type;
                // Unlike the success path, a failure ends the refresh at once, without waiting for
                // the share request.
                refreshLayout.refreshComplete();
                showLoadError(HelperUtils.isNetworkProblem(error));
            }
        });
    }

    /**
     * 获取分享数据
     */
    private void requestShareInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The share info comes from GET_SHARE with "1" appended, and the request is sent with an
        // empty parameter map.
        String url = NetUrlBean.GET_SHARE + "1";
        NetWorkProxy.getInstance(activity).RequestPost("InvitedDetailFragment", url, params, RespondInvitedShare.class, new Response.Listener<RespondInvitedShare>() {
            public void onResponse(RespondInvitedShare response) {
                shareLoaded = true;
                // A non-200 code leaves any previously loaded share entries as they were.
                if (response.getCode() == 200) {
                    phoneShare = response.getPhone();
                    qqShare = response.getQq();
                    weiboShare = response.getWeibo();
                    weixinShare = response.getWeixin();
                }
                finishRefreshIfReady();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logg.e("InvitedDetailFragment", error.toString(), error);
                shareLoaded = true;
                refreshLayout.refreshComplete();
                showLoadError(HelperUtils.isNetworkProblem(error));
            }
        });
    }

    /**
     * 刷新已邀请好友列表
     */
    private void applyFriendsData(RespondInvitedFriends response) {
        int size = response.getSize();
        // pagingBatch is true for the first load or a "next" load. Example: with an empty list, a
        // "new" page of 6 is prepended, load-more stays on and minId moves. Later, with items
        // shown, a "new" pull of 2 items is prepended but leaves the footer and minId untouched.
        boolean firstPage = HelperUtils.isListEmpty(friendList);
        boolean pagingBatch = firstPage || !"new".equals(requestType);
        if (size > 0) {
            if ("new".equals(requestType)) {
                // Items from a "new" request are inserted at index 0, so fresher friends appear
                // above those already listed.
                friendList.addAll(0, response.getList());
            } else if ("next".equals(requestType)) {
                friendList.addAll(response.getList());
            }
            // Load-more stays enabled only after a full page: a size of 6 allows another "next"
            // request, while 1 to 5 or 0 on a first or "next" page ends paging.
            if (size < 6) {
                if (pagingBatch) {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            adapter.notifyDataSetChanged();
        } else if (pagingBatch) {
            loadMoreContainer.loadMoreFinish(false, false);
        }
        String maxid = response.getMaxid();
        String minid = response.getMinid();
        // maxId moves only on "new" requests, so "next" pages never shift the cursor used for
        // refreshes.
        if (!TextUtils.isEmpty(maxid) && "new".equals(requestType)) {
            maxId = maxid;
        }
        // minId moves only on a paging batch. Otherwise a refresh with a few new items would reset
        // the load-more cursor away from the bottom of the list.
        if (!TextUtils.isEmpty(minid) && pagingBatch) {
            minId = minid;
        }
        // The totals and the invite code are replaced on every successful friends response,
        // whatever its type.
        inviteNum = response.getInviteNum();
        tenderNum = response.getTenderNum();
        backMoney = response.getBackMoney();
        inviteCode = response.getInvite_code();
        updateStats();
    }

    /**
     * 刷新完毕
     */
    private void finishRefreshIfReady() {
        // This runs from both success callbacks, so only the second one to arrive ends the refresh
        // and chooses between the empty view and the list.
        if (shareLoaded && friendsLoaded) {
            refreshLayout.refreshComplete();
            if (HelperUtils.isListEmpty(friendList)) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setState(1);
                loadMoreContainer.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                loadMoreContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新统计数据
     */
    private void updateStats() {
        // A missing count is stored back as "0", so later calls see it too; backMoney gets no
        // default and goes straight to decFormat.
        if (TextUtils.isEmpty(inviteNum)) {
            inviteNum = "0";
        }
        // Each count is formatted by StringHtml with the " 人" suffix, colour "#fef2e2" and size
        // 20; the money line below uses the same style with " 元".
        regNumText.setText(StringHtml.getString("", " 人", inviteNum, "#fef2e2", 20));
        if (TextUtils.isEmpty(tenderNum)) {
            tenderNum = "0";
        }
        invitedNumText.setText(StringHtml.getString("", " 人", tenderNum, "#fef2e2", 20));
        moneyText.setText(StringHtml.getString("", " 元", CalculateUtils.decFormat(backMoney), "#fef2e2", 20));
    }

    /**
     * 弹出分享面板
     */
    @SuppressLint("InflateParams")
    private void showShareDialog() {
        // A new dialog and layout are built on every open, and each handler dismisses the dialog
        // stored in this field.
        shareDialog = new CustomDialog(activity, "invited");
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_invited_share, null);
        // 微信好友
        layout.findViewById(R.id.btn_share_to_wechat).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismissDialog();
                // Each share target builds its link by appending "&invited_code=" and the current
                // invite code to the URL from its share entry.
                if (weixinShare != null) {
                    shareTitle = weixinShare.getTitle();
                    shareFriend = weixinShare.getFriend();
                    shareImg = weixinShare.getImg();
                    String shareUrl = weixinShare.getUrl() + "&invited_code=" + inviteCode;
                    ShareUtils.shareToWechat(activity, shareTitle, shareFriend, shareImg, shareUrl, shareListener);
                }
            }
        });
        // 微信朋友圈
        layout.findViewById(R.id.btn_share_to_wechat_moments).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (weixinShare != null) {
                    shareTitle = weixinShare.getTitle();
                    shareFriend = weixinShare.getFriend();
                    shareImg = weixinShare.getImg();
                    String shareUrl = weixinShare.getUrl() + "&invited_code=" + inviteCode;
                    ShareUtils.shareToWechatMoments(activity, shareTitle, shareFriend, shareImg, shareUrl, shareListener);
                }
            }
        });
        // 新浪微博
        layout.findViewById(R.id.btn_share_to_sina_weibo).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (weiboShare != null) {
                    shareTitle = weiboShare.getTitle();
                    shareFriend = weiboShare.getFriend();
                    shareImg = weiboShare.getImg();
                    String shareUrl = weiboShare.getUrl() + "&invited_code=" + inviteCode;
                    ShareUtils.shareToWeibo(activity, shareTitle, shareFriend, shareImg, shareUrl, shareListener);
                }
            }
        });
        // QQ好友
        layout.findViewById(R.id.btn_share_to_qq).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (qqShare != null) {
                    shareTitle = qqShare.getTitle();
                    shareFriend = qqShare.getFriend();
                    shareImg = qqShare.getImg();
                    String shareUrl = qqShare.getUrl() + "&invited_code=" + inviteCode;
                    ShareUtils.shareToQq(activity, shareTitle, shareFriend, shareImg, shareUrl, shareListener);
                }
            }
        });
        // QQ空间
        layout.findViewById(R.id.btn_share_to_qq_zone).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismissDialog();
                // QQ Zone uses the same qqShare entry as QQ friends and differs only in the
                // ShareUtils method it calls.
                if (qqShare != null) {
                    shareTitle = qqShare.getTitle();
                    shareFriend = qqShare.getFriend();
                    shareImg = qqShare.getImg();
                    String shareUrl = qqShare.getUrl() + "&invited_code=" + inviteCode;
                    ShareUtils.shareToQzone(activity, shareTitle, shareFriend, shareImg, shareUrl, shareListener);
                }
            }
        });
        // 短信通知
        layout.findViewById(R.id.btn_share_to_message).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (phoneShare != null) {
                    shareTitle = phoneShare.getTitle();
                    shareFriend = phoneShare.getFriend();
                    shareImg = phoneShare.getImg();
                    // For SMS, the friend text and the invite link are joined into one string,
                    // which is passed to ContactsActivity under the "urlString" extra instead of
                    // going through ShareUtils.
                    String shareUrl = shareFriend + " " + phoneShare.getUrl() + "&invited_code=" + inviteCode;
                    Intent intent = new Intent(activity, ContactsActivity.class);
                    intent.putExtra("urlString", shareUrl);
                    activity.startActivity(intent);
                }
            }
        });
        // 取消
        layout.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismissDialog();
            }
        });
        shareDialog.showBottomCustomDialog(activity, layout);
    }

    /**
     * Receives the ShareUtils results: an error shows the throwable's text in a toast, a result
     * shows the completion string, and start and cancel do nothing.
     */
    UMShareListener shareListener = new UMShareListener() {

        public void onCancel(SHARE_MEDIA platform) {

        }

        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
        }

        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, R.string.sharesdk_complete, Toast.LENGTH_SHORT).show();
        }

        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * Serves the fixed pageViews list. Each page view is its own key object, so isViewFromObject
     * can compare by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MyViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(views.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // The view is attached at index 0 and returned as the key, which destroyItem later
            // removes by position.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        public int getCount() {
            return views.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
                                             
        public void onPageScrollStateChanged(int state) {
        }

        
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        
        public void onPageSelected(int position) {
            // The selected page is stored and the indicator dot moved to match; the setCurrentItem
            // call only repeats the page the pager already selected.
            currentPage = position;
            viewPager.setCurrentItem(currentPage);
            indicator.setCurrentPageIndicator(currentPage);
        }

    }

    
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.head_rl_more:
                // The share panel opens only after a successful friends response has supplied a
                // non-empty invite code.
                if (!TextUtils.isEmpty(inviteCode)) {
                    this.showShareDialog();
                }
                break;
            default:
                break;
        }
    }

    
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageEnd("InvitedDetailFragment");
    }

    
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvitedDetailFragment");
    }

    
    public void onDestroy() {
        super.onDestroy();
        // Passes the tag that both request methods use to the proxy's onCancelTag, so requests
        // this fragment started are cancelled when it is destroyed.
        getNetProxy().onCancelTag("InvitedDetailFragment");
    }

}
