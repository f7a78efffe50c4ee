/*
 * Lays out every item an adapter supplies as a child in one horizontal row, shifted left by a
 * scroll offset that drag gestures change. Adapter changes arrive through setAdapter or the
 * registered data observer, and either one rebuilds all children in fillChildren. Measurement
 * gives each child its natural width and at most this view's height, and layout clamps the offset
 * to the overflow before placing children from left to right. Touches feed a GestureDetector: its
 * scroll callback moves the offset, and its tap callback finds the child under the tap's x and
 * reports an item click.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：子项从左到右排开，左右拖动滚动，点击子项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the row is shifted to the left. A gesture or setSelection can push it out of range
     * for a moment; the next onLayout clamps it.
     */
    private int scrollOffset = 0;
    private GestureDetector gestureDetector;

    /**
     * A change and an invalidation both rebuild every child from scratch, so no item views are
     * reused.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true for the down event lets GestureDetector go on to deliver the scroll
            // and tap events of the same gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so dragging left raises the
                // offset and reveals later items. For example, a 30px drag to the left adds 30.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index i equals the adapter position because fillChildren adds one child
                // per position, in order. Only x is tested, and the left edge counts while the
                // right edge does not, so a tap on a shared border goes to the right-hand child.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Resetting the offset makes new content start at its first item.
        scrollOffset = 0;
        fillChildren();
    }

    private void fillChildren() {
        // The in-layout add and remove calls don't request a layout for each child; the single
        // requestLayout at the end covers them all.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // A child without params fills the row's height and keeps its natural width.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left edge already includes -scrollOffset, so adding the offset gives its
            // position in the whole row. For example, with offset 100 and the child at left 200,
            // the new offset is 300; onLayout clamps it if that runs past the end.
            scrollOffset = getChildAt(position).getLeft() + scrollOffset;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is UNSPECIFIED so each child takes its natural width whatever the row width.
        // Height is AT_MOST this view's height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // 只在内容超出宽度的范围内滚动
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left)));
        // The clamp just before this keeps the offset between 0 and the overflow. For example,
        // with children totalling 900 in a 400-wide view, the range is 0..500; when the content is
        // narrower than the view, the bound goes negative and max gives 0.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child starts at top 0, so shorter children are top-aligned.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
