/*
 * Collects one decorator's changes for one day. The calendar reads them back through the
 * package-private getters: a non-null drawable becomes the cell's background, and disabled flags
 * from several decorators are combined with OR.
 */
package com.telrano.licaiwang168.widget.materialcalendarview;

import android.graphics.drawable.Drawable;

/**
 * 装饰器对一天的格子所做的修改
 */
public class DayViewFacade {

    private Drawable selectionDrawable;
    private boolean daysDisabled = false;

    /**
     * 格子的背景
     */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /**
     * 禁用的日子点击时不会成为选中的日期，但仍然回调OnDateChangedListener
     */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    Drawable getSelectionDrawable() {
        return selectionDrawable;
    }

    boolean isDaysDisabled() {
        return daysDisabled;
    }
}
