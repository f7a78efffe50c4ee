/*
 * A message center with two pages in a ViewPager: index 0 holds the private-letter list and index
 * 1 the notice list, switched either by the radio-button tabs or by swiping. Both routes end in
 * selectMessageTab or selectNoticeTab, which keep the radio check, the indicator colours, the
 * pager position and currentTab in step. The header's more button marks all private letters read
 * through one server request, tracked by allRead. In onAttach the fragment registers its handler
 * with NewsActivity, so a later notice intent to the activity switches to the notice tab.
 */
package com.telrano.licaiwang168.content.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondData;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private View backView, moreView;
    private TextView titleText, readAllText;
    private ViewPager viewPager;
    private View messageTabView, noticeTabView;
    private RadioGroup tabGroup;
    private RadioButton messageTab, noticeTab;
    //标签页面
    private List<Fragment> pageFragments;
    private NewsActivity newsActivity;
    private Toast toast;
    /**
     * 0 for the letter page and 1 for the notice page; handleMoreClick reads it to decide whether
     * read-all applies.
     */
    private int currentTab;
    //站内信和公告
    private InsideLetterFragment insideLetterFragment;
    private NoticeFragment noticeFragment;
    /**
     * Both come from the arguments: type picks the starting tab in onStart, and messageId is
     * handed to NoticeFragment.
     */
    private String type, messageId;
    /**
     * Set after a successful read-all request; once it is true, further more clicks only show the
     * all-read toast and send no request.
     */
    private boolean allRead = false;
    /**
     * Created lazily on the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;
    /**
     * 接收数据处理
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
                // Code 1 matches getNoticeMessageType, which NewsActivity sends when a new notice
                // intent arrives.
                case 1:// 公告
                    selectNoticeTab();
                    break;
                default:
                    break;
            }//end switch
        }//end method
    };//end handler

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_message_center, container,
                false);

        backView = contentView.findViewById(R.id.head_rl_back);
        titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
        moreView = contentView.findViewById(R.id.head_rl_more);
        readAllText = (TextView) contentView.findViewById(R.id.head_txt_read);
        viewPager = (ViewPager) contentView.findViewById(R.id.meassage_center_viewpager);
        messageTabView = contentView.findViewById(R.id.message_center_view_message);
        noticeTabView = contentView.findViewById(R.id.message_center_view_notice);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.message_center_rg_red);
        messageTab = (RadioButton) contentView.findViewById(R.id.message_center_rb_message);
        noticeTab = (RadioButton) contentView.findViewById(R.id.message_center_rb_noti);

        return contentView;
    }//end

    @Override
    public void initData() {
        // initPager runs first so the pages and noticeFragment exist before any tab listener can
        // call into them.
        initPager();
        initHeader();
        initListeners();
        initPlaceholder();
    }//end method

    private void initListeners() {
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup tabGroup, int id) {
                // A tab click routes to the same select methods that swiping uses.
                if (id == messageTab.getId()) {
                    //消息
                    selectMessageTab();
                } else {
                    if (id == noticeTab.getId()) {
                        //通知
                        selectNoticeTab();
                    }//end if
                }//end if
            }//end method
        });
    }//end method

    private void initHeader() {
        backView.setVisibility(View.VISIBLE);
        readAllText.setVisibility(View.VISIBLE);
        readAllText.setText(R.string.read_all);
        titleText.setText(R.string.message_center);
        moreView.setVisibility(View.VISIBLE);
    }//end method

    private void initPager() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            messageId = bundle.getString("message_id");
        }//end if
        pageFragments = new ArrayList<Fragment>();
        // When a message id is supplied, the notice page gets it through newInstance; otherwise a
        // plain notice page is built.
        if (!TextUtils.isEmpty(messageId)) {
            noticeFragment = NoticeFragment.newInstance(messageId);
        } else {
            noticeFragment = new NoticeFragment();
        }//end if
        insideLetterFragment = new InsideLetterFragment();
        // Insertion order defines the page indices: letters at 0 and notices at 1, matching
        // currentTab and the tab handlers.
        pageFragments.add(insideLetterFragment);
        pageFragments.add(noticeFragment);
        viewPager.setAdapter(new TabPagerAdapter(newsActivity.getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // currentTab is 0 on a fresh instance, so the letter page shows first unless onStart
        // switches to notices.
        viewPager.setCurrentItem(currentTab);
    }//end method

    private void initPlaceholder() {
    }//end method

    /**
     * The message code the activity sends to this fragment's handler to switch to the notice tab;
     * it must match case 1 there.
     */
    public static int getNoticeMessageType() {
        return 1;
    }//end method

    private void selectMessageTab() {
        messageTab.setChecked(true);
        // Without a session the login screen is opened, but the tab still switches to letters.
        if (SystemUtils.isSessionEmpty()) {
            SystemUtils.goLogin(newsActivity);
        }//end if
        // The more (read-all) button is shown only on the letter page.
        moreView.setVisibility(View.VISIBLE);
        currentTab = 0;
        updateTabBackground(0);
        viewPager.setCurrentItem(0);
    }//end method

    private void selectNoticeTab() {
        noticeTab.setChecked(true);
        moreView.setVisibility(View.GONE);
        currentTab = 1;
        updateTabBackground(1);
        viewPager.setCurrentItem(1);
        // Opening the notice page turns on the notice list's auto refresh the first time; later
        // calls find it enabled and do nothing.
        refreshNoticeIfNeeded();
    }//end method

    private void refreshNoticeIfNeeded() {
        if (!noticeFragment.isAutoRefreshEnabled()) {
            noticeFragment.enableAutoRefresh();
        }//end if
    }//end method

    /**
     * Colours the indicator strip under the chosen tab blue and the other one white; values other
     * than 0 and 1 change nothing.
     */
    private void updateTabBackground(int currentItem) {
        switch (currentItem) {
            case 0:
                noticeTabView.setBackgroundResource(R.color.white);
                messageTabView.setBackgroundResource(R.color.txt_blue);
                break;
            case 1:
                noticeTabView.setBackgroundResource(R.color.txt_blue);
                messageTabView.setBackgroundResource(R.color.white);
                break;
            default:
                break;
        }//end switch
    }//end method

    private void updateTabTextColor(int currentItem) {
        int messageTextColor = R.color.common_color_666666, noticeTextColor = R.color.txt_blue;
        // Any item other than 1 counts as the letter tab: 0 makes the letter text blue and the
        // notice text grey, and 1 does the reverse.
        if (currentItem != 1) {
            messageTextColor = R.color.txt_blue;
            noticeTextColor = R.color.common_color_666666;
        }//end if
        messageTab.setTextColor(newsActivity.getResources().getColor(messageTextColor));
        noticeTab.setTextColor(newsActivity.getResources().getColor(noticeTextColor));
    }//end method

    private void showLoading() {
        // Dismisses a dialog still on screen before showing, so repeated calls keep a single
        // visible dialog.
        hideLoading();
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(newsActivity);
        }//end if
        loadingDialog.show();
    }//end method

    private void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }//end if
    }//end method

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                newsActivity.popBackStack();
                break;
            case R.id.head_rl_more:
                handleMoreClick();
                break;
            default:
                break;
        }//end switch
    }//end method

    private void handleMoreClick() {
        // Read-all applies only on the letter tab and only until it has succeeded; in every other
        // case the all-read toast is shown.
        if (currentTab == 0 && !allRead) {
            // An empty list needs no request; the user just gets a no-messages toast.
            if (insideLetterFragment.isMessageListEmpty()) {
                showToast("暂无消息");
            } else {
                showLoading();
                requestReadAll();
            }//end if
        } else {
            showReadAllToast();
        }//end if
    }//end method

    private void requestReadAll() {
        NetWorkProxy.getInstance(newsActivity).RequestGet(NetUrlBean.MESSAGE_READ_ALL,
                null, RespondData.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleReadAllResponse((RespondData) response);
                    }//end method

                    public void handleReadAllResponse(RespondData respond) {
                        // A null body or any non-200 code is a failure; the dialog is hidden on
                        // every path.
                        if (respond == null || respond.getCode() != 200) {
                            hideLoading();
                            showToast("已读失败");
                            return;
                        }//end if
                        hideLoading();
                        // The local list is marked read only after the server confirms, and
                        // allRead then blocks repeat requests for the rest of this fragment
                        // instance.
                        insideLetterFragment.markAllRead();
                        allRead = true;
                        showReadAllToast();
                    }//end method
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("MessageFragment", error.getMessage(), error);
                        hideLoading();
                        showToast("已读出错,请稍后重试");
                    }//end method
                });//end
    }//end method

    private void showReadAllToast() {
        // The previous toast is cancelled first so that quick repeated taps do not queue several
        // toasts.
        cancelToast();
        LayoutInflater inflater = (LayoutInflater) newsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent is passed because the view goes into a Toast rather than into a layout.
        View view = inflater.inflate(R.layout.item_readmessage_toast, null);
        TextView text = (TextView) view.findViewById(R.id.item_toast_twotext);
        text.setVisibility(View.VISIBLE);
        text.setText("您已全部已读");
        toast = new Toast(newsActivity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }//end method

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }//end if
    }//end method

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        newsActivity = (NewsActivity) activity;
        // Registering here lets NewsActivity.onNewIntent reach this fragment; the cast assumes
        // NewsActivity is the host.
        newsActivity.setHandler(handler);
    }//end method

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the screen can select the notice tab again.
        if (shouldShowNotice()) {
            selectNoticeTab();
        }//end if
    }//end

    private boolean shouldShowNotice() {
        // && binds tighter than ||: notices show when type is "notice", or when no type was given
        // and there is no session. For example, type null and logged out gives true, while type
        // null and logged in gives false.
        return "notice".equals(type) || TextUtils.isEmpty(type) && SystemUtils.isSessionEmpty();
    }//end method

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }//end method

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }//end constructor

        /**
         * Left empty without calling super, so pages that scroll off are kept rather than
         * destroyed and the instances in pageFragments stay in use.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }//end method

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from pageFragments, so each position always maps to
            // the same fragment.
            return pageFragments.get(position);
        }//end method

        @Override
        public int getCount() {
            return pageFragments.size();
        }//end method

    }//end class

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }//end method

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }//end method

        @Override
        public void onPageSelected(int position) {
            // Swipes update the colours here, then go through the same select methods as a tab
            // click.
            updateTabBackground(position);
            updateTabTextColor(position);
            if (position == 0) {
                selectMessageTab();
            } else if (position == 1) {
                selectNoticeTab();
            }//end if
        }//end method

    }//end class

}//end class
