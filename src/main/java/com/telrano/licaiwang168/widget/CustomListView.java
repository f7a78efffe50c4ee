/*
 * Shows every row of the list at full height inside a scrolling parent: onMeasure swaps the height
 * spec for AT_MOST with a huge size, so ListView measures all its children and reports their total
 * height.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 全部展开、不滚动的ListView，用在ScrollView或列表项里
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by 2 because the top two bits of a MeasureSpec hold the mode; MAX_VALUE >> 2 is
        // the largest size that fits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
