/*
 * The text source WheelView reads: it asks for the item count to bound the selection and for the
 * text of each row it draws.
 */
package com.telrano.licaiwang168.widget.wheelView.adapter;

import android.content.Context;

/**
 * WheelView的文字适配器：条目数和每一项的文字
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
