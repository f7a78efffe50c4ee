/*
 * Lays out a centered horizontal row of image dots, one per banner item. It keeps the selected
 * page and both icons, so rebuilding the dots or changing the icons repaints them with the same
 * selection.
 */
package com.telrano.licaiwang168.widget.viewpageflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 翻页的小圆点：当前页用选中的图标，其余页用未选中的图标
 */
public class AutoSlippingViewPagerIndicator extends LinearLayout {

    private int uncheckedIcon;
    private int checkedIcon;
    /**
     * Kept even when it is past the number of dots, in which case no dot is marked.
     */
    private int currentPage = 0;

    public AutoSlippingViewPagerIndicator(Context context) {
        this(context, null);
    }

    public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 小圆点个数
     */
    public void setIndacatorCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new ImageView(getContext()));
        }
        // Gives the new dots their icons; an icon id of 0 is skipped, so the dots stay empty until
        // setIndicatorIcon is called.
        setCurrentPageIndicator(currentPage);
    }

    /**
     * @param unchecked 未选中的图标
     * @param checked   选中的图标
     */
    public void setIndicatorIcon(int unchecked, int checked) {
        uncheckedIcon = unchecked;
        checkedIcon = checked;
        setCurrentPageIndicator(currentPage);
    }

    /**
     * 小圆点左右的间距，dp
     */
    public void setIndicatorPaddings(int padding) {
        // Applies only to the dots that exist now; for example, 5 dp at density 3 gives 15 px on
        // each side.
        int px = (int) (padding * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(px, 0, px, 0);
        }
    }

    public void setCurrentPageIndicator(int page) {
        currentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            int icon = i == page ? checkedIcon : uncheckedIcon;
            if (icon != 0) {
                ((ImageView) getChildAt(i)).setImageResource(icon);
            }
        }
    }
}
