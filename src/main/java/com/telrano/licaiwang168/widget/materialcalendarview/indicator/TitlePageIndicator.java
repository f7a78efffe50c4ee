/*
 * Draws the titles of a ViewPager's current, previous and next pages on one line and lets taps
 * turn pages. setViewPager registers a page-change listener that only invalidates, so each onDraw
 * reads the current item and titles from the adapter afresh. When the three titles don't fit, the
 * text is shrunk for that one draw. onTouchEvent acts only on ACTION_UP, moving one page back or
 * forward for taps in the outer thirds.
 */
package com.telrano.licaiwang168.widget.materialcalendarview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager的标题栏：当前页的标题居中，前后两页的标题靠左右两边；
 * 点左边三分之一翻到前一页，点右边三分之一翻到后一页。
 */
public class TitlePageIndicator extends View {

    private static final int CURRENT_COLOR = Color.parseColor("#2692fd");
    private static final int OTHER_COLOR = Color.parseColor("#8e8e8e");

    private ViewPager viewPager;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default text size is 15dp.
        paint.setTextSize(15 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 标题文字大小，像素
     */
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        // The measured height depends on the text size, so a new size needs a new layout.
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The listener only redraws; all drawing state is read from the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The cast applies before the doubling: a line height of 17.6 becomes 17, giving 34px.
        int height = (int) (metrics.descent - metrics.ascent) * 2;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int current = viewPager.getCurrentItem();
        String title = String.valueOf(adapter.getPageTitle(current));
        String previous = current > 0 ? String.valueOf(adapter.getPageTitle(current - 1)) : "";
        // On the first or last page the missing neighbour's title is an empty string.
        String next = current < adapter.getCount() - 1 ? String.valueOf(adapter.getPageTitle(current + 1)) : "";
        float textSize = paint.getTextSize();
        // 三个标题并排放不下时按比例缩小字号，免得叠在一起（四个边距各为字号的一半）
        float needed = paint.measureText(title)
                + 2 * Math.max(paint.measureText(previous), paint.measureText(next)) + 2 * textSize;
        // The centred title needs room for the wider neighbour on both sides, plus four half-size
        // paddings. For example, if 400px is needed in a 300px view, the size is scaled by 0.75.
        if (needed > getWidth()) {
            paint.setTextSize(textSize * getWidth() / needed);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        // The padding is half of the possibly shrunk size.
        float padding = paint.getTextSize() / 2;

        paint.setColor(CURRENT_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, getWidth() / 2f, baseline, paint);
        paint.setColor(OTHER_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(previous, padding, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(next, getWidth() - padding, baseline, paint);
        // Restoring the base size keeps shrinking from building up across draws.
        paint.setTextSize(textSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() < getWidth() / 3f) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else if (event.getX() > getWidth() * 2 / 3f) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
        // Consuming every event, down included, makes sure this view receives the matching
        // ACTION_UP.
        return true;
    }
}
