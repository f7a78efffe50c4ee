/*
 * Banner carousel: a ViewPager of images built from a list of banner items, with the current
 * item's name and a row of dots laid over its bottom corners. When looping is on and there are at
 * least two items, the adapter reports Integer.MAX_VALUE pages and maps each position to an item
 * by remainder, and setCurrentPage starts near the middle so the pager can be paged either way. A
 * runnable, posted while the view is attached, advances one page every four seconds and wraps to
 * page 0 at the end. Every page change goes through showPage to update the title and the selected
 * dot.
 */
package com.telrano.licaiwang168.widget.viewpageflow;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.net.bean.respond.RespondBannerItem;

import java.util.ArrayList;

/**
 * 自动轮播的广告：每页一张广告图，底部显示标题和小圆点。
 * 开启循环后可以一直向后翻；开启自动轮播后每隔一段时间翻到下一页。
 */
public class AutoSlippingViewPager extends RelativeLayout {

    /**
     * Milliseconds between automatic page turns, and also the first delay after auto paging is
     * turned on.
     */
    private static final int INTERVAL = 4000;

    public interface OnPageItemClickListener {
        /**
         * index从1开始：第一张广告为1
         */
        void onItemClicked(int index);
    }

    private ViewPager viewPager;
    private TextView titleView;
    private AutoSlippingViewPagerIndicator indicator;
    private ArrayList<RespondBannerItem> items = new ArrayList<RespondBannerItem>();
    private boolean autoSlipping;
    private boolean autoLooper = false;
    private OnPageItemClickListener onPageItemClickListener;

    /**
     * Reposts itself every time, so it keeps running until removeCallbacks; with fewer than two
     * items it only reposts. Without looping, on the last of 3 pages (position 2) it goes back to
     * 0.
     */
    private Runnable slipping = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()
                        ? viewPager.getCurrentItem() + 1 : 0);
            }
            postDelayed(this, INTERVAL);
        }
    };

    /**
     * @param autoSlipping 是否一开始就自动轮播
     */
    public AutoSlippingViewPager(Context context, boolean autoSlipping) {
        super(context);
        this.autoSlipping = autoSlipping;
        viewPager = new ViewPager(context);
        viewPager.setId(ViewCompat.generateViewId());
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Converts 8 dp to pixels; for example, density 2 gives 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setVisibility(GONE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        addView(titleView, titleParams);

        indicator = new AutoSlippingViewPagerIndicator(context);
        indicator.setPadding(padding, padding, padding, padding);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        addView(indicator, indicatorParams);
    }

    /**
     * 高度按广告图750x408的比例由宽度算出
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always derived from the given width, whatever the parent asks; for
        // example, width 1080 gives 1080*408/750 = 587 after integer division.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 408 / 750, MeasureSpec.EXACTLY));
    }

    public void setViews(ArrayList<RespondBannerItem> items) {
        this.items = items;
        // The dots are rebuilt before the adapter refresh, and setCurrentPage then moves to the
        // first banner.
        indicator.setIndacatorCount(items.size());
        viewPager.getAdapter().notifyDataSetChanged();
        setCurrentPage(0);
    }

    /**
     * @param unchecked 其他页小圆点的图标
     * @param selected  当前页小圆点的图标
     */
    public void setIndicatorDrawable(int unchecked, int selected) {
        indicator.setIndicatorIcon(unchecked, selected);
    }

    /**
     * 小圆点左右的间距，dp
     */
    public void setIndicatorPadding(int padding) {
        indicator.setIndicatorPaddings(padding);
    }

    /**
     * 翻到第page张广告（从0开始）
     */
    public void setCurrentPage(int page) {
        int start = 0;
        if (isLooping()) {
            // 从中间开始，向前向后都能一直翻
            start = viewPager.getAdapter().getCount() / 2 / items.size() * items.size();
        }
        viewPager.setCurrentItem(start + page, false);
        // Updates the title and the dot here as well, because selecting the page that is already
        // current fires no page-change callback.
        showPage(start + page);
    }

    public void setTitleEnable(boolean titleEnable) {
        titleView.setVisibility(titleEnable ? VISIBLE : GONE);
    }

    /**
     * 是否循环翻页
     */
    public void setAutoLooper(boolean autoLooper) {
        // Reads the item index before the flag changes, so the same banner stays shown while the
        // count switches between the item count and Integer.MAX_VALUE. For example, position
        // 1073741825 with 3 items gives 2.
        int page = items.isEmpty() ? 0 : viewPager.getCurrentItem() % items.size();
        this.autoLooper = autoLooper;
        viewPager.getAdapter().notifyDataSetChanged();
        setCurrentPage(page);
    }

    public void setAutoSlipping(boolean autoSlipping) {
        this.autoSlipping = autoSlipping;
        // Removes any pending run first, so repeated calls keep one timer at most.
        removeCallbacks(slipping);
        if (autoSlipping) {
            postDelayed(slipping, INTERVAL);
        }
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        onPageItemClickListener = listener;
    }

    private boolean isLooping() {
        // A single banner never loops, so it cannot be swiped into copies of itself.
        return autoLooper && items.size() > 1;
    }

    private void showPage(int position) {
        if (items.isEmpty()) {
            return;
        }
        // Maps a pager position to an item index; in looping mode the positions repeat every
        // items.size() pages.
        int page = position % items.size();
        titleView.setText(items.get(page).getName());
        indicator.setCurrentPageIndicator(page);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on every attach with the last requested state; onDetachedFromWindow
        // removes it.
        setAutoSlipping(autoSlipping);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slipping);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageLoadView imageView = new ImageLoadView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.loadImage(items.get(position % items.size()).getImg(), 0);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageItemClickListener != null) {
                        // Reports the item as a 1-based index; for example, looping position
                        // 1073741824 with 3 items gives 2.
                        onPageItemClickListener.onItemClicked(position % items.size() + 1);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged drop and rebuild all pages, so new
            // items or a change of looping mode show at once.
            return POSITION_NONE;
        }
    }
}
