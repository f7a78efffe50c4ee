/*
 * Keeps one page built at a time, plus the outgoing page while it slides away. setAdapter builds
 * page 0; startAutomatic posts nextPage, which calls showNext and reposts itself every INTERVAL.
 * showNext builds the next page, slides it up from below while the old page slides up and out, and
 * destroys the old page when its animation ends. Attaching resumes the cycle if it was started;
 * detaching removes the pending runnable.
 */
package com.telrano.licaiwang168.widget.CustomViewPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 竖直方向自动翻页的ViewPager（如公告轮播）：一次显示一页，
 * startAutomatic后每隔一段时间下一页从下方滑入。
 */
public class ViewPager extends FrameLayout {

    /**
     * Both values are in ms; with 3000 and 500, each slide ends well before the next page change.
     */
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    private PagerAdapter adapter;
    private int currentPosition;
    private Object currentItem;
    /**
     * Remembers that startAutomatic was called, so onAttachedToWindow can restart the cycle.
     */
    private boolean automatic = false;

    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            showNext();
            // Reposting inside run repeats the cycle until removeCallbacks stops it.
            postDelayed(this, INTERVAL);
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        // The shown page goes back to the adapter that built it before the switch.
        if (this.adapter != null && currentItem != null) {
            this.adapter.destroyItem(this, currentPosition, currentItem);
        }
        this.adapter = adapter;
        currentPosition = 0;
        currentItem = null;
        if (adapter != null && adapter.getCount() > 0) {
            currentItem = adapter.instantiateItem(this, 0);
        }
    }

    /**
     * 开始自动翻页
     */
    public void startAutomatic() {
        automatic = true;
        // Removing first keeps one pending runnable, so a second call or a re-attach does not
        // double the pace.
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    private void showNext() {
        // With 0 or 1 pages there is nowhere to move, so the single page stays put.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // These finals are captured by the end action, so a setAdapter during the slide still
        // destroys the old page through the adapter that built it.
        final PagerAdapter pageAdapter = adapter;
        final int oldPosition = currentPosition;
        final Object oldItem = currentItem;
        final View oldView = findPageView(oldItem);
        // Wraps to 0 after the last page, e.g. with 3 pages the positions go 0, 1, 2, 0.
        currentPosition = (currentPosition + 1) % adapter.getCount();
        currentItem = adapter.instantiateItem(this, currentPosition);
        View newView = findPageView(currentItem);
        int height = getHeight();
        if (newView != null) {
            // Starts the new page one full height below, so it slides up into place; before layout
            // the height is 0 and the change shows without a slide.
            newView.setTranslationY(height);
            newView.animate().translationY(0).setDuration(DURATION);
        }
        if (oldView != null) {
            oldView.animate().translationY(-height).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    pageAdapter.destroyItem(ViewPager.this, oldPosition, oldItem);
                }
            });
        } else {
            // If no child matches the old page there is nothing to animate, so it is destroyed at
            // once.
            adapter.destroyItem(this, oldPosition, oldItem);
        }
    }

    /**
     * Returns the first child the adapter claims for item, or null; needs a non-null adapter.
     */
    private View findPageView(Object item) {
        for (int i = 0; i < getChildCount(); i++) {
            if (adapter.isViewFromObject(getChildAt(i), item)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (automatic) {
            startAutomatic();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending page changes stop here, while automatic stays set so a later attach resumes
        // them.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
