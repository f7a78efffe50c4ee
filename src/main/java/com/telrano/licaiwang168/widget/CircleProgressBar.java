/*
 * Draws a ring progress indicator: a grey full circle, then a red arc swept clockwise from twelve
 * o'clock in proportion to progress over maxProgress. It can also show the progress as percent
 * text in the middle. One Paint and one RectF are reused on every draw, so each draw resets the
 * paint settings it needs.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

	private int maxProgress = 100;
	private int progress = 0;

	private boolean isShowText = true;

	RectF oval = new RectF();
	Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 画出圆环
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int centre = getWidth(); // 控件宽度
		int centres = getHeight(); // 控件高度

		// Both result and result1 end up as the shorter side, so the ring is always a circle
		// anchored at the top-left; in a 300x200 view both are 200.
		int result = centre != centres ? Math.min(centre, centres) : centre;
		int result1 = centre != centres ? result : centres;

		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(Color.parseColor("#dedede")); // 设置背景圆环颜色
		canvas.drawColor(Color.parseColor("#00000000"));

		paint.setStrokeWidth(10); // 设置圆环的宽度
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		// The 5px inset is half the 10px stroke width, which keeps the stroke inside the square.
		oval.left = 5; // 左上角x
		oval.top = 5; // 左上角y
		oval.right = result - 5; // 右下角x
		oval.bottom = result1 - 5; // 右下角y
		canvas.drawArc(oval, -90, 360, false, paint); // 画背景圆环

		paint.setColor(Color.parseColor("#f65b66")); // 设置前景圆环颜色
		// For example, progress 25 of 100 sweeps 90 degrees, so the arc ends at three o'clock.
		canvas.drawArc(oval, -90, ((float) progress / maxProgress) * 360, false, paint); // 根据进度画圆弧

		if (isShowText) {
			// 画进度百分比
			paint.setStrokeWidth(5);
			String percent = progress + "%";

			// The text size is a quarter of the side, and the baseline sits half a text size below
			// the centre; for a side of 200 the size is 50 and the baseline y is 125.
			int txtSize = result1 / 4;
			paint.setTextSize(txtSize);
			int textWidths = (int) paint.measureText(percent, 0, percent.length());

			// Fill style is set here for the text, which is why the ring code sets STROKE again on
			// the next draw.
			paint.setStyle(Paint.Style.FILL);

			int txtwidth = result / 2 - textWidths / 2;
			int txthieght = txtSize / 2;
			canvas.drawText(percent, txtwidth, result1 / 2 + txthieght, paint);
		}
	}

	/**
	 * 获得最大进度
	 */
	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * 设置最大进度
	 *
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		// Does not redraw; the new maximum appears at the next invalidate, for example one
		// triggered by setProgress.
		this.maxProgress = maxProgress;
	}

	/**
	 * 设置是否显示文本
	 *
	 * @param isShowText
	 */
	public void setShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}

	/**
	 * 设置进度，在UI线程中刷新界面
	 *
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * 获得进度
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
	 *
	 * @param progress
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		this.postInvalidate();
	}
}
