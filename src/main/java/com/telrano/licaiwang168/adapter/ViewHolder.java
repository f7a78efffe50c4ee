/*
 * Keeps the row's root view and lets ButterKnife fill the subclass's annotated view fields.
 */
package com.telrano.licaiwang168.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ViewHolder {
    private View rootView;
    public void bind(View view) {
        rootView = view;
        ButterKnife.bind(this, view);
    }

}
