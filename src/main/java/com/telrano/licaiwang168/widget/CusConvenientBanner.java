/*
 * A banner carousel that, once setParentView has been given a container, asks that container not
 * to intercept any touch event other than ACTION_UP. This keeps swipes with the banner instead of
 * scrolling the parent.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * 自定义广告轮播
 *
 */
public class CusConvenientBanner <T> extends ConvenientBanner {

		private ViewGroup mView;

		public void setParentView(ViewGroup view) {
			mView = view;
		}

		public CusConvenientBanner(Context context) {
			super(context);
		}

		public CusConvenientBanner(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// With no parent set, events go to the superclass unchanged; onTouchEvent and
			// onInterceptTouchEvent repeat the same check.
			if (mView != null && ev.getAction() != MotionEvent.ACTION_UP) {
				mView.requestDisallowInterceptTouchEvent(true);
			}
			return super.dispatchTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (mView != null && ev.getAction() != MotionEvent.ACTION_UP) {
				mView.requestDisallowInterceptTouchEvent(true);
			}
			return super.onTouchEvent(ev);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			if (mView != null && event.getAction() != MotionEvent.ACTION_UP) {
				mView.requestDisallowInterceptTouchEvent(true);
			}
			return super.onInterceptTouchEvent(event);
		}
	}
