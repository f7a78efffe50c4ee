/*
 * Draws a vertical wheel whose rows come from an AbstractWheelTextAdapter, centered on the current
 * item, with two lines framing the middle row. A drag computes the new index from the accumulated
 * pixel offset and applies it through setCurrentItem, which clamps the index, clears the offset
 * and notifies every listener. Listeners therefore fire during the drag, once for each change of
 * row, and also on calls from code. On release the leftover offset snaps to zero.
 */
package com.telrano.licaiwang168.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrano.licaiwang168.widget.wheelView.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择一项，中间一行是当前项；当前项一变就回调OnWheelChangedListener。
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * The number of rows the height is measured for; drawing adds one more row above and below.
     */
    private int visibleItems = 5;
    private float scrollOffset = 0;
    private float lastY;
    private float itemHeight;
    /**
     * Called in the order they were added.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        paint.setTextSize(15 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scrollOffset = 0;
        // A shorter adapter moves the selection to its last item and reports the change; with an
        // empty adapter setCurrentItem ignores the call, so currentItem keeps its old value.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            setCurrentItem(viewAdapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // The call is ignored when there is no adapter or it has no items.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // Cleared even when the index does not change; onTouchEvent stores its own offset after
        // this call.
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= viewAdapter.getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            canvas.drawText(String.valueOf(viewAdapter.getItemText(index)), getWidth() / 2f,
                    y - (metrics.ascent + metrics.descent) / 2, paint);
        }
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter the touch is refused, so parents can handle it.
        if (viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Works on a local value because setCurrentItem clears scrollOffset; the result is
                // stored back after that call.
                float offset = scrollOffset + lastY - event.getY();
                lastY = event.getY();
                int index = currentItem;
                // For example, with 72 px rows (density 2) and a 90 px drag up, 90 >= 36 moves the
                // index one row on and leaves 18.
                while (offset >= itemHeight / 2 && index < viewAdapter.getItemsCount() - 1) {
                    index++;
                    offset -= itemHeight;
                }
                while (offset <= -itemHeight / 2 && index > 0) {
                    index--;
                    offset += itemHeight;
                }
                // Notifies the listeners in the middle of the drag whenever the index changed.
                setCurrentItem(index);
                scrollOffset = offset;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back without any listener call, since the selection was already applied
                // during the drag.
                scrollOffset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
