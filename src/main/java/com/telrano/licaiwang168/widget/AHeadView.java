/*
 * A custom title bar that inflates a header layout into itself. It offers setters for the title
 * text, the right-hand image and the visibility of the back and more areas. Taps on those two
 * areas are forwarded to a single ToolBarClickListener. Every constructor runs init, and the
 * listener must be registered before either area is tapped.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ToolBarClickListener;

public class AHeadView extends RelativeLayout {
	private Context mContext;

	public AHeadView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public AHeadView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		mContext = context;
		init(context);
	}

	public AHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private RelativeLayout rootView;

	private void init(Context context) {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing this as the root attaches the layout to this view and returns this view,
			// which is why the result can be cast to RelativeLayout.
			rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_ac_head, this);
		}
		viBack = rootView.findViewById(R.id.head_rl_back);
		viMore = rootView.findViewById(R.id.head_rl_more);
		txtTitle = (TextView) rootView.findViewById(R.id.head_txt_title);
		imgMore = (ImageView) rootView.findViewById(R.id.head_ibtn);
		viBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Throws NullPointerException if setOnToolBarClickListener was not called before
				// the tap; the right-hand handler below behaves the same way.
				tbarOnClickListener.onLeftClick();

			}
		});
		viMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tbarOnClickListener.onRightClick();

			}
		});

	}

	private View viBack, viMore;
	private ImageView imgMore;
	private TextView txtTitle;

	public void setTxtTitle(String content) {
		txtTitle.setText(content);
	}

	public void setTxtTitle(int content) {
		txtTitle.setText(content);
	}

	/**
	 * Makes the image visible as well as setting its background, so one call both shows and fills
	 * it.
	 */
	public void setMoreImg(int resId) {
		imgMore.setVisibility(View.VISIBLE);
		imgMore.setBackgroundResource(resId);
	}

	/**
	 * Despite the parameter name, this expects a View visibility constant such as View.GONE.
	 */
	public void setMoreVisibility(int resId) {
		viMore.setVisibility(resId);
	}

	public void setBackVisibility(int resId) {
		viBack.setVisibility(resId);
	}

	private ToolBarClickListener tbarOnClickListener;

	public void setOnToolBarClickListener(ToolBarClickListener listener) {
		tbarOnClickListener = listener;
	}
}
