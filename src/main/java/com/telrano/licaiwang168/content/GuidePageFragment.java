/*
 * Shows a four-page swipeable welcome guide with a row of dot indicators and leaves it from the
 * last page. initData builds the pages and adapter, then binds the dots, using the views stored in
 * onCreateView. Scroll callbacks share lastScrollPosition and lastPageVisited: a page change
 * clears the flag, the first idle stop on the last page sets it, and a second idle stop there
 * records launch preferences, opens the gesture lock screen or MainActivity, and finishes the host
 * activity. Resume and pause report page start and end to Umeng analytics.
 */
package com.telrano.licaiwang168.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidePageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private String tag = this.getClass().getSimpleName();
    private ViewPager viewPager;
    private GuideFragmentStatePagerAdapter pagerAdapter;
    private List<Fragment> pages;
    /** 上次滑动页码 */
    private int lastScrollPosition = -1;
    /** 是否进入到最后一页 */
    private boolean lastPageVisited = false;

    private LinearLayout indicatorLayout;
    private int currentIndex;// 当前页索引
    private ImageView[] indicators;

    public static GuidePageFragment newInstance() {
        Bundle args = new Bundle();
        GuidePageFragment fragment = new GuidePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_page, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.guide_viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll);
        return view;
    }

    @Override
    public void initData() {

        initPages();
        initIndicators();
    }

    /** 初始化要切换的Fragment */
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 创建页面列表
        pages = new ArrayList<Fragment>();
        pages.add(GuideAFragment.newInstance());
        pages.add(GuideBFragment.newInstance());
        pages.add(GuideCFragment.newInstance());
        pages.add(GuideDFragment.newInstance());

        // 初始化适配器
        pagerAdapter = new GuideFragmentStatePagerAdapter(activity.getSupportFragmentManager(), pages);
        // 绑定监听器与适配器
        viewPager.setOnPageChangeListener(this);
        // With four pages, a limit of 3 keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 初始化标记指示器
     */
    private void initIndicators() {
        // Assumes the layout holds at least as many ImageView children as pages; dots are matched
        // to pages by child index.
        indicators = new ImageView[pages.size()];
        // 循环取得小点图片
        for (int i = 0; i < pages.size(); i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            // 默认都设为未选中状态
            indicators[i].setEnabled(true);
        }
        // A disabled dot marks the current page and enabled dots the others, so dot 0 starts
        // disabled.
        currentIndex = 0;
        // 设置为选中状态
        indicators[currentIndex].setEnabled(false);
    }

    /**
     * 当滑动切换时更改指示器
     * 
     * @param position
     *            新的页码
     */
    private void updateIndicator(int position) {
        // Ignores out-of-range positions and repeat selections; moving from 0 to 2 disables dot 2,
        // re-enables dot 0 and stores 2.
        if (position < 0 || position > pages.size() - 1 || currentIndex == position) {
            return;
        }
        indicators[position].setEnabled(false);
        indicators[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    /** 在最后一页再次停止滑动时离开引导页 */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        Log.i(tag, "arg0:" + arg0);
        // Acts only when scrolling settles while the last reported position is the final index, 3
        // for four pages.
        if (arg0 == ViewPager.SCROLL_STATE_IDLE && this.lastScrollPosition == pagerAdapter.getCount() - 1) {
            // Arriving on the last page sets the flag at the first idle stop; a further swipe that
            // settles there again leaves the guide.
            if (lastPageVisited) {
                boolean isChanged = WelcomePageFragment.isVersionChanged(getActivity());
                Log.i(tag, "arg0:" + isChanged);
                // Preferences are written and the next screen opened only on a first start or when
                // the version has not changed; otherwise the host is just finished below.
                if (SharedPreferenceUtil.getIsFirstStart() || !isChanged) {
                    // 记录启动状态，并进入主页或手势页
                    SharedPreferenceUtil.putIsShowInvestmentListPromptInformation(true);
                    // 记录当前版本
                    SharedPreferenceUtil.putLastVersion(DeviceUtil.getAppVersionName(getActivity()));
                    SharedPreferenceUtil.putIsFirstStart(false);
                    // 判断是否显示首次安装启动手势页
                    if (!SharedPreferenceUtil.getIsOpenGestureLock() && !SharedPreferenceUtil.getSessionID().isEmpty()) {
                        GestureLockActivity.start(getActivity(), false, true, true, false, true);
                        getActivity().finish();
                    } else {
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        getActivity().startActivity(i);
                        getActivity().finish();
                    }
                }
                // Runs on every path once the flag is set, so the guide's host activity closes at
                // the second idle stop.
                getActivity().finish();
            } else {
                lastPageVisited = true;
            }
        }
    }

    /** 记录当前滑动的页码 */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the index of the leftmost visible page, so it equals the last index only while
        // the pager rests on the last page.
        lastScrollPosition = arg0;
    }

    /** 页面变化时播放相应页面的动画，并更新指示器小点的状态 */
    @Override
    public void onPageSelected(int position) {
        // Clearing the flag means each arrival on the last page needs two idle stops there before
        // leaving.
        lastPageVisited = false;
        // Each case casts to the fragment class added at that index in initPages, so the order
        // there and here must match.
        switch (position) {
        case 0:
            ((GuideAFragment) pagerAdapter.instantiateItem(viewPager, position)).playAnimations();
            break;
        case 1:
            ((GuideBFragment) pagerAdapter.instantiateItem(viewPager, position)).playAnimations();
            break;
        case 2:
            ((GuideCFragment) pagerAdapter.instantiateItem(viewPager, position)).playAnimations();
            break;
        case 3:
            ((GuideDFragment) pagerAdapter.instantiateItem(viewPager, position)).playAnimations();
            break;
        default:
            break;
        }
        updateIndicator(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // tag is the simple class name, so analytics records this page as GuidePageFragment.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

}
