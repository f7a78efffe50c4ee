/*
 * Lays out a 3×3 grid of node centres in the largest centred square whenever the size changes.
 * Touches add each node the finger comes within radius of, in the order first reached, to indexs.
 * onDraw asks the subclass for lines between consecutive chosen nodes, a trailing line to the
 * finger while touching, and then all nine nodes. On release the chosen numbers are joined into a
 * digit string for the listener; the path stays on screen until clearIndexs or the next touch
 * down.
 */
package com.telrano.licaiwang168.widget.GestureLockView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势锁：手指依次划过的点（编号0~8，从左上角按行数）连成密码，
 * 抬起手指时交给LockViewListener。点和连线的画法由子类决定。
 */
public abstract class GestureLockView extends View {

    public interface LockViewListener {
        /**
         * 手势被系统打断
         */
        void onCancelInput();

        /**
         * 抬起手指，password为划过的点的编号，如"0125"
         */
        void onSubmitPassword(String password);
    }

    private LockViewListener lockViewListener;
    /**
     * Chosen node numbers in touch order, each at most once; none is removed during a gesture.
     */
    private List<Integer> indexs = new ArrayList<Integer>();
    /**
     * Node centres by number, filled in onSizeChanged; all 0 until the first layout.
     */
    private float[] centerX = new float[9];
    private float[] centerY = new float[9];
    private float radius;
    private float touchX, touchY;
    /**
     * True between down and up, and the only case that draws the trailing line to the finger.
     */
    private boolean touching = false;

    public GestureLockView(Context context) {
        super(context);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockViewListener(LockViewListener listener) {
        lockViewListener = listener;
    }

    /**
     * 清除已划过的点
     */
    public void clearIndexs() {
        indexs.clear();
        // Resetting touching too drops the trailing line if called in mid-gesture.
        touching = false;
        invalidate();
    }

    protected abstract void drawNode(Canvas canvas, float x, float y, float radius, boolean selected);

    protected abstract void drawLine(Canvas canvas, float fromX, float fromY, float toX, float toY);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // e.g. 300×400: cell 100, left 0, top 50, so node 4 sits at (150, 200).
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2;
            centerY[i] = top + cell * (i / 3) + cell / 2;
        }
        // 0.3 of a cell gives a radius of 30 in that example and leaves a 0.4-cell gap between
        // neighbours, so a point cannot be inside two nodes at once.
        radius = cell * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at 1 joins each node to the one before it; lines come before nodes so the nodes
        // paint over the line ends.
        for (int i = 1; i < indexs.size(); i++) {
            drawLine(canvas, centerX[indexs.get(i - 1)], centerY[indexs.get(i - 1)],
                    centerX[indexs.get(i)], centerY[indexs.get(i)]);
        }
        if (touching && !indexs.isEmpty()) {
            int last = indexs.get(indexs.size() - 1);
            drawLine(canvas, centerX[last], centerY[last], touchX, touchY);
        }
        for (int i = 0; i < 9; i++) {
            drawNode(canvas, centerX[i], centerY[i], radius, indexs.contains(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch so the trailing line and hit test use this event's point.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from an empty path, dropping the last result.
                indexs.clear();
                touching = true;
                addTouchedIndex();
                break;
            case MotionEvent.ACTION_MOVE:
                addTouchedIndex();
                break;
            case MotionEvent.ACTION_UP:
                // A release with no nodes still submits, giving "".
                touching = false;
                if (lockViewListener != null) {
                    StringBuilder password = new StringBuilder();
                    for (int index : indexs) {
                        password.append(index);
                    }
                    lockViewListener.onSubmitPassword(password.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the path before telling the listener, so nothing stale is left on
                // screen.
                clearIndexs();
                if (lockViewListener != null) {
                    lockViewListener.onCancelInput();
                }
                break;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what makes the rest of the gesture's events arrive
        // here.
        return true;
    }

    private void addTouchedIndex() {
        for (int i = 0; i < 9; i++) {
            float dx = touchX - centerX[i];
            float dy = touchY - centerY[i];
            // Comparing squared distances avoids a square root; contains keeps each node once, so
            // crossing it again adds nothing, and only the sampled point is tested, so a fast
            // swipe can pass a node between two samples.
            if (dx * dx + dy * dy <= radius * radius && !indexs.contains(i)) {
                indexs.add(i);
            }
        }
    }
}
