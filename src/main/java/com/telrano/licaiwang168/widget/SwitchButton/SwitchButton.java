/*
 * A toggle drawn by hand as a rounded track with a round white thumb. CompoundButton's click
 * handling flips the checked state, and every setChecked call repaints. The listener is also kept
 * in a field, so setChecked(checked, false) can detach it from the superclass for one change and
 * then reattach it. The default size is 50x30 dp, and a larger view draws the switch at its right
 * edge.
 */
package com.telrano.licaiwang168.widget.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，开为蓝底滑块在右，关为灰底滑块在左
 */
public class SwitchButton extends CompoundButton {

    /**
     * The same listener given to the superclass, kept so the silent setChecked can restore it.
     */
    private OnCheckedChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets taps reach CompoundButton, which toggles the state on click.
        setClickable(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The drawing depends only on isChecked, so each state change needs a repaint.
        invalidate();
    }

    /**
     * notify为false时只改状态，不回调OnCheckedChangeListener
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        // Detaching the listener during the change suppresses its callback. Restoring it
        // afterwards keeps later changes notifying.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the 50x30dp default unless the parent's spec says otherwise: an exact
        // 100px width wins, and an at-most 40px width caps the default.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 开关画在控件右侧、竖直居中，最大50dp x 30dp
        float density = getResources().getDisplayMetrics().density;
        float width = Math.min(getWidth(), 50 * density);
        float height = Math.min(getHeight(), 30 * density);
        float left = getWidth() - width;
        float top = (getHeight() - height) / 2;
        float radius = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? Color.parseColor("#2692fd") : Color.parseColor("#dddddd"));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb's centre sits one radius in from the track's end. A thumb radius of radius
        // minus 2dp leaves a 2dp rim of track showing.
        float thumbX = isChecked() ? left + width - radius : left + radius;
        canvas.drawCircle(thumbX, top + radius, radius - 2 * density, paint);
    }
}
