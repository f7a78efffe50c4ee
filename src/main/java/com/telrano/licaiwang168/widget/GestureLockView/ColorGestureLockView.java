/*
 * Supplies both drawing hooks of GestureLockView with one shared Paint. Each hook sets the stroke
 * width, style and colour it needs before drawing, since the other hook may have left different
 * values.
 */
package com.telrano.licaiwang168.widget.GestureLockView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 纯色画法的手势锁：未选中的点是灰色圆圈，选中的点和连线是蓝色
 */
public class ColorGestureLockView extends GestureLockView {

    private static final int NORMAL_COLOR = Color.parseColor("#c8c8c8");
    private static final int SELECTED_COLOR = Color.parseColor("#2692fd");

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorGestureLockView(Context context) {
        super(context);
    }

    public ColorGestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawNode(Canvas canvas, float x, float y, float radius, boolean selected) {
        // 2dp converted to pixels, e.g. 4 px at density 2.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        // Shrinking by the stroke width keeps the whole ring inside the node's radius.
        canvas.drawCircle(x, y, radius - stroke, paint);
        if (selected) {
            paint.setStyle(Paint.Style.FILL);
            // A filled dot at a third of the radius marks a selected node.
            canvas.drawCircle(x, y, radius / 3, paint);
        }
    }

    @Override
    protected void drawLine(Canvas canvas, float fromX, float fromY, float toX, float toY) {
        // drawLine ignores the Paint style, so a FILL left by drawNode does not affect the line.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(SELECTED_COLOR);
        canvas.drawLine(fromX, fromY, toX, toY, paint);
    }
}
