/*
 * Handles a click by only dismissing the fragment's urlDialog, read through its package-private
 * field when the click happens.
 */
package com.telrano.licaiwang168.content.web;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {

    final UrlFragment fragment;

    WebCloseClickListener(UrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.urlDialog.dismisDialog();
    }
}
