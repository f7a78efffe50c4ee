package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bigkoo ConvenientBanner widget, which no registry serves: a pager of the given
 * pages, each built by a holder from the creator, with a row of indicator dots at the bottom, that
 * turns to the next page (after the last, back to the first) every interval while turning is on.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /**
     * How a page slides in. DefaultTransformer is the pager's plain slide.
     */
    public enum Transformer {
        DefaultTransformer
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mDots = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private int[] mIndicatorIds;
    private long mInterval;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && getDataSize() > 0) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % getDataSize());
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mIndicatorLayout.setPadding(padding, padding, padding, padding);
        addView(mIndicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelectedDot(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mDatas = datas;
        mViewPager.setAdapter(new CBPageAdapter<>(holderCreator, datas));
        if (mIndicatorIds != null) {
            setPageIndicator(mIndicatorIds);
        }
        return this;
    }

    /**
     * One dot per page: the first drawable for the other pages, the second for the page shown.
     */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        mIndicatorIds = indicatorIds;
        mIndicatorLayout.removeAllViews();
        mDots.clear();
        for (int i = 0; i < getDataSize(); i++) {
            ImageView dot = new ImageView(getContext());
            int padding = (int) (3 * getResources().getDisplayMetrics().density);
            dot.setPadding(padding, 0, padding, 0);
            mIndicatorLayout.addView(dot);
            mDots.add(dot);
        }
        showSelectedDot(mViewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        mViewPager.setPageTransformer(false, null);
        return this;
    }

    public int getDataSize() {
        return mDatas.size();
    }

    public void startTurning(long interval) {
        stopTurning();
        mInterval = interval;
        mTurning = true;
        mHandler.postDelayed(mTurnTask, interval);
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    private void showSelectedDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            mDots.get(i).setImageResource(i == position ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }
}
