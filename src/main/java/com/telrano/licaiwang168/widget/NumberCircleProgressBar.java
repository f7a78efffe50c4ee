/*
 * Draws a grey ring, a red arc that covers the progress percentage and the percent number centred
 * inside. startAnimation drives progress from 0 to the target over one second with a
 * ValueAnimator. Each frame stores the new value and invalidates the view so onDraw repaints.
 * Sizes come from the view's shorter side, and the density comes from the Activity given through
 * setActivity, or from the view's own context when none was set.
 */
package com.telrano.licaiwang168.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的圆环进度条，进度从0动画增长到目标值
 */
public class NumberCircleProgressBar extends View {

    private Activity mActivity;
    /**
     * The percentage drawn now; only the animator changes it.
     */
    private int progress = 0;
    private ValueAnimator animator;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public NumberCircleProgressBar(Context context) {
        super(context);
    }

    public NumberCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 圆环和文字的大小按这个界面的屏幕密度计算
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 进度从0增长到progress（0~100）
     */
    public void startAnimation(int progress) {
        // Cancelling the previous animator stops two animators from writing progress in turn.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast holds.
                NumberCircleProgressBar.this.progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = (mActivity != null ? mActivity : getContext()).getResources().getDisplayMetrics().density;
        // The stroke is 3dp; at density 2 it is 6px.
        float stroke = 3 * density;
        float side = Math.min(getWidth(), getHeight());
        // 居中画在控件里
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        // Insetting by half the stroke keeps the whole stroke inside the square. For example, in a
        // 100x100 view at density 2 the oval spans 3..97.
        oval.set(left + stroke / 2, top + stroke / 2, left + side - stroke / 2, top + side - stroke / 2);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#dedede"));
        // The arcs start at -90 degrees, the 12 o'clock position, and sweep clockwise. Progress 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360, false, paint);
        paint.setColor(Color.parseColor("#ef3737"));
        canvas.drawArc(oval, -90, progress * 360f / 100, false, paint);

        String text = progress + "%";
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(side / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Subtracting half of ascent plus descent (ascent is negative) moves the baseline so the
        // text's vertical middle sits at the view's centre.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
