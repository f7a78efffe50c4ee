/*
 * Pager adapter over a fixed list of prebuilt guide views: each view is added to the pager when
 * instantiated, removed when destroyed, and serves as its own page key. Instantiating a page
 * restarts the text animations, starts the frame animation on the first page, and wires the last
 * page's button to mark first start done, open the next screen and store the app version.
 */
package com.telrano.licaiwang168.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {

    /** views列表视图 */
    private List<View> pageViews;
    private Button guideButton;
    private Activity activity;

    public GuideViewPagerAdapter(List<View> pageViews, Activity activity) {
        this.pageViews = pageViews;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it undoes the add there.
        container.removeView((View) object);

    }

    @Override
    public void finishUpdate(View arg0) {

    }

    /**
     * 获得当前界面的个数
     */
    @Override
    public int getCount() {
        // A null list counts as no pages.
        if (pageViews != null)
            return pageViews.size();
        else
            return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position), 0);
        ((ImageView) container.findViewById(R.id.guide_a_text_1)).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.animation1));
        ((ImageView) container.findViewById(R.id.guide_a_text_2)).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.animation2));
        if (position == 0) {
            ((AnimationDrawable) ((ImageView) container.findViewById(R.id.guide_a_mid)).getDrawable()).start();
        }
        // Only the final page gets the button listener, which requires that view to contain
        // guide_d_btn.
        if (position == pageViews.size() - 1) {
            guideButton = (Button) container.findViewById(R.id.guide_d_btn);
            guideButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    markFirstStartDone();
                    enterMainPage();
                    // 记录当前版本
                    if (!WelcomePageFragment.isVersionChanged(activity))
                        SharedPreferenceUtil.putLastVersion(DeviceUtil.getAppVersionName(activity));
                }
            });
        }

        return pageViews.get(position);
    }

    /** 進入主頁 */
    public void enterMainPage() {
        // 判断是否显示首次安装启动手势页
        if (!SharedPreferenceUtil.getIsOpenGestureLock() && !SharedPreferenceUtil.getSessionID().isEmpty()) {
            GestureLockActivity.start(activity, false, true, true, false, true);
            activity.finish();
        } else {
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }

    /** 标记已经启动过该应用 */
    public void markFirstStartDone() {
        SharedPreferenceUtil.putIsFirstStart(false);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }
}
