/*
 * Vertical LinearLayout that builds one child view per adapter item, optionally followed by an
 * ImageView divider, and recycles nothing. setAdapter stores the adapter and calls
 * notifyDataSetChanged. That pass either appends views for items added since the last pass or,
 * when the count did not grow, clears and rebuilds everything. Margins, the divider and the click
 * listener are read during the pass, so set them before setAdapter.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 *
 * 用来替代ListView的LinearLayout
 */
public class CustomListView2 extends LinearLayout
{

	private BaseAdapter adapter = null;
	/**
	 * Sentinel meaning no divider. While it is in place each item takes one child; with a divider
	 * each item takes two.
	 */
	private int defaultDividerId = -9999;

	private int dividerDrawableId = defaultDividerId;
	private boolean isSetMargins = false;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private int preChildCount = 0;
	private AdapterView.OnItemClickListener mOnItemClickListener = null;

	public CustomListView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public CustomListView2(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}


	public void setMargins(int left,int top,int right,int bottom)
	{
		this.isSetMargins = true;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setDividerDrawableId(int dividerDrawableId)
	{
		this.dividerDrawableId = dividerDrawableId;
	}

	public void notifyDataSetChanged()
	{
		if (adapter == null)
		{
			throw new RuntimeException("请先调用setAdapter方法，设置适配器！");
		}

		// preChildCount is the item count from the last pass. Going from 3 to 5 items keeps the 3
		// views and appends items 3 and 4. Going from 5 to 5, or from 5 to 2, removes everything,
		// so tempCount becomes 0 and all items are rebuilt.
		if (preChildCount >= adapter.getCount())
		{
			removeAllViews();
		}

		// Counts the items already shown; with dividers, 6 children mean 3 items.
		int tempCount = dividerDrawableId == defaultDividerId ? getChildCount() : getChildCount() / 2;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams imgLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = tempCount; i < adapter.getCount(); i++)
		{
			// No convertView is passed, so the adapter builds a new view each time.
			View view = adapter.getView(i, null, this);
			addView(view,getChildCount());
			if (isSetMargins)
			{
				lp.setMargins(this.left, this.top, this.right, this.bottom);
			}
			view.setLayoutParams(lp);
			if (this.mOnItemClickListener != null)
			{
				final int in = i;
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The listener gets null as the parent and the view's own id instead of an
						// adapter item id. Clicks on items whose getItem returns null are ignored.
						if (mOnItemClickListener != null)if (adapter.getItem(in) != null)
							mOnItemClickListener.onItemClick(null,v,in,v.getId());
					}
				});
			}

			if (dividerDrawableId != defaultDividerId)
			{
				ImageView img = new ImageView(getContext());
				img.setBackgroundResource(dividerDrawableId);
				addView(img,getChildCount());
				img.setLayoutParams(imgLp);
			}
		}

		preChildCount = dividerDrawableId == defaultDividerId ? getChildCount() : getChildCount() / 2;
	}

	public BaseAdapter getAdapter()
	{
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter)
	{
		this.adapter = adapter;

		notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		mOnItemClickListener = listener;
	}
}
