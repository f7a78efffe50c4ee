/*
 * Serves a fixed array to WheelView: the count is the array length, and each row's text is
 * String.valueOf of its element, so a null element shows as "null".
 */
package com.telrano.licaiwang168.widget.wheelView.adapter;

import android.content.Context;

/**
 * 数组做数据的WheelView适配器，每一项显示为String.valueOf(项)
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // The index must be within the array; WheelView only asks for indices it has checked
        // against getItemsCount.
        return String.valueOf(items[index]);
    }
}
