/*
 * Pull-to-refresh layout that remembers the last requestDisallowInterceptTouchEvent value from a
 * child. While that value is true, touch events go to dispatchTouchEventSupper instead of the
 * layout's own dispatchTouchEvent, so the rest of that gesture cannot start a pull. The flag is
 * cleared at each ACTION_DOWN, so one child's request lasts only for the gesture it was made in.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局：子View（如横滑的广告）请求不拦截触摸时，本次手势不再触发下拉
 */
public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrClassicFrameLayout {

    private boolean disallowInterceptTouchEvent = false;

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context) {
        super(context);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded before passing it on, so dispatchTouchEvent sees the child's latest request.
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Masking drops the pointer-index bits, so a down with extra bits still compares with
        // ACTION_DOWN.
        int action = e.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts without the child's request, matching how a ViewGroup resets it
            // on ACTION_DOWN.
            disallowInterceptTouchEvent = false;
        }
        if (disallowInterceptTouchEvent) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
