/*
 * Draws a spinning 270° arc as a loading indicator. onDraw takes the start angle from the uptime
 * clock, so the spin speed does not depend on how often frames arrive. Each draw schedules the
 * next one while the view is VISIBLE, so no timer or animator is needed.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中转动的圆弧
 */
public class CircularProgress extends View {

    /**
     * Milliseconds between redraws, about 60 frames a second.
     */
    private static final int FRAME_DELAY = 16;
    // 每转一圈的毫秒数
    private static final int ROUND_TIME = 1000;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#2692fd"));
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // 40dp is the wanted size; resolveSize lets an EXACTLY spec win and caps the size at an
        // AT_MOST limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the square, so the round caps are
        // not clipped at the edges.
        float inset = paint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        // 居中画在控件里
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        oval.set(left + inset, top + inset, left + side - inset, top + side - inset);
        // e.g. uptime 12345 ms: 12345 % 1000 = 345, and 345 × 360 / 1000 gives 124.2°.
        float start = (SystemClock.uptimeMillis() % ROUND_TIME) * 360f / ROUND_TIME;
        canvas.drawArc(oval, start, 270, false, paint);
        // 显示时继续转动
        if (getVisibility() == VISIBLE) {
            // Posting only while VISIBLE ends the loop once the view is hidden.
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
