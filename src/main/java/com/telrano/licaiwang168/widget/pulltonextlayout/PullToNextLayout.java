/*
 * Shows one fragment at a time inside an inner frame and moves to the next or previous fragment
 * with a vertical pull. onInterceptTouchEvent takes over the gesture once the finger has passed
 * the touch slop and nothing in the page can scroll further that way, which canScroll finds by
 * walking the view tree. onTouchEvent then turns the page on release if the pull passed six slops.
 * showPage hides the old fragment, shows or adds the new one, and slides the frame in from the
 * side the new page comes from.
 */
package com.telrano.licaiwang168.widget.pulltonextlayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 上拉翻到下一页、下拉回到上一页的容器：一次显示一页（一个Fragment），
 * 当前页已滚到底部时继续上拉翻到下一页，已在顶部时继续下拉回到上一页。
 */
public class PullToNextLayout extends FrameLayout {

    /**
     * The inner frame gets a generated id so that fragment transactions can add pages into it by
     * id.
     */
    private FrameLayout container;
    private PullToNextAdapter adapter;
    private boolean animate;
    /**
     * Holds -1 while no page is shown; setAdapter resets it so that showPage(0) is not skipped as
     * the page already shown.
     */
    private int currentPosition = -1;
    private float downY;
    private int touchSlop;
    private int pullDistance;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setId(ViewCompat.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release distance for a page turn; for example, a slop of 8 px gives 48 px.
        pullDistance = touchSlop * 6;
    }

    /**
     * 显示adapter的第一页；animate为true时翻页带滑动动画
     */
    public void setAdapter(PullToNextAdapter adapter, boolean animate) {
        this.adapter = adapter;
        this.animate = animate;
        currentPosition = -1;
        showPage(0);
    }

    private void showPage(int position) {
        // Targets out of range (pulling down on the first page, up on the last) and the page
        // already shown change nothing.
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == currentPosition) {
            return;
        }
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        if (currentPosition >= 0) {
            transaction.hide(adapter.getItem(currentPosition));
        }
        Fragment fragment = adapter.getItem(position);
        // A page shown before is still added but hidden, so it is shown again with its state
        // instead of being added a second time.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        transaction.commitAllowingStateLoss();
        if (animate && currentPosition >= 0) {
            // The frame starts one layout height below for a later page, or one height above for
            // an earlier page, then slides back to 0.
            container.setTranslationY(position > currentPosition ? getHeight() : -getHeight());
            container.animate().translationY(0).setDuration(300);
        }
        currentPosition = position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // 上拉且页面已到底且有下一页，或下拉且页面已在顶部且有上一页时由本View接管；
                // 页面里的ScrollView滑过一个touchSlop就会禁止父View拦截，所以在同一个距离就接管，
                // 松手时滑过pullDistance才翻页
                if (dy < -touchSlop && currentPosition + 1 < adapter.getCount() && !canScroll(container, 1)) {
                    return true;
                }
                if (dy > touchSlop && currentPosition > 0 && !canScroll(container, -1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy < -pullDistance) {
                showPage(currentPosition + 1);
            } else if (dy > pullDistance) {
                showPage(currentPosition - 1);
            }
        }
        // Returns true for every event so the rest of an intercepted gesture keeps coming here;
        // the distance is measured from the ACTION_DOWN y that onInterceptTouchEvent recorded.
        return true;
    }

    /**
     * view或它的某个可见的子View还能朝direction方向滚动（1为向下，-1为向上）；
     * 没有MovementMethod的TextView文字超出自身高度时也报告能滚动，但手指滑不动它，不算
     */
    private static boolean canScroll(View view, int direction) {
        // Hidden or gone views are skipped, so the views of a hidden earlier page never count as
        // scrollable.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)
                && !(view instanceof TextView && ((TextView) view).getMovementMethod() == null)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first search; the first scrollable descendant ends it with true.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
