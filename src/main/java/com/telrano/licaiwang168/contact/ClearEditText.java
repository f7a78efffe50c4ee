/*
 * A text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released over that icon. Focus and text-change callbacks show or
 * hide the icon by swapping the right compound drawable. Touch handling treats a non-null right
 * drawable as the icon being shown.
 */
package com.telrano.licaiwang168.contact;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telrano.licaiwang168.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}
	
	public ClearEditText(Context context, AttributeSet attrs) {
	this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// Index 2 is the right drawable. One set through layout attributes is used; otherwise a
		// bundled resource is loaded.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
		}
		// The bounds must be set here because setCompoundDrawables draws with the bounds a
		// drawable already has, unlike its WithIntrinsicBounds variant.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Example of the hit band: width 600, right padding 20 and icon width 40 give 540
				// < x < 580. The event still reaches super afterwards.
				boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())) &&
						(event.getX() < (getWidth() - getPaddingRight()));
				if (isInnerWidth) {
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
