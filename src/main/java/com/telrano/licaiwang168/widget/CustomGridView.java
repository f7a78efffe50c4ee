/*
 * GridView that always lays out at the full height of its content, so it shows every row and never
 * scrolls by itself, for example inside a scrolling parent.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 去掉滚动条的GridView
 */
public class CustomGridView extends GridView
{

	public CustomGridView(Context context)
	{
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
		// fit. AT_MOST with this large bound lets GridView report the height of all its rows.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
