/*
 * Draws a vertical wheel of list items centered on the selected one, with up to three rows above
 * and below it and two lines framing the middle row. A drag builds up a pixel offset; each half
 * row of travel moves the selection by one, stopping at the ends, and the leftover offset shifts
 * the drawn rows. On release or cancel the offset snaps to zero, and the listener is told only if
 * the selection differs from the one at touch down.
 */
package com.telrano.licaiwang168.widget.wheelPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，中间一行是选中项，显示为String.valueOf(项)；
 * 松手后选中项变了就回调OnItemSelectedListener。
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Each row is drawn as String.valueOf of its element.
     */
    private List<?> data = new ArrayList<Object>();
    private int selectedItemPosition = 0;
    /**
     * The selection at ACTION_DOWN; because it is compared on release, a drag that ends where it
     * began fires nothing.
     */
    private int positionAtDown;
    /**
     * Pixels dragged past the selected row, positive when the finger moves up; it stays within
     * about half a row except at the ends of the list.
     */
    private float scrollOffset = 0;
    private float lastY;
    private float itemHeight;
    private OnItemSelectedListener onItemSelectedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A 40 dp row; for example, density 2 gives 80 px, so the wanted height is 400 px for five
        // rows.
        itemHeight = 40 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> data) {
        this.data = data;
        // Keeps the selection inside a shorter list; an empty list leaves it at 0.
        if (selectedItemPosition >= data.size()) {
            selectedItemPosition = 0;
        }
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        // On an empty list Math.min gives -1, and Math.max raises it to 0.
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, and resolveSize yields to an exact or at-most limit from
        // the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Draws one extra row beyond each visible end so that a row sliding in during a drag shows
        // before it is fully in view.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selectedItemPosition + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            // Only the row within half a row of the center is drawn dark.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            // Subtracting the average of ascent and descent centers the glyphs vertically on y.
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                positionAtDown = selectedItemPosition;
                lastY = event.getY();
                // Keeps parents such as scrolling pages from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive offset, which moves toward later items.
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                // For example, with 80 px rows and a 100 px drag up, 100 >= 40 moves the selection
                // one row on and leaves 20. At the last item the offset just keeps growing until
                // release.
                while (scrollOffset >= itemHeight / 2 && selectedItemPosition < data.size() - 1) {
                    selectedItemPosition++;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset <= -itemHeight / 2 && selectedItemPosition > 0) {
                    selectedItemPosition--;
                    scrollOffset += itemHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                if (selectedItemPosition != positionAtDown && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
                }
                break;
        }
        invalidate();
        return true;
    }
}
