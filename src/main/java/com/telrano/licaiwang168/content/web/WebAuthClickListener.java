/*
 * Handles a click by closing the fragment's urlDialog and opening SafetyCertificationActivity from
 * its host activity. It reaches both through package-private fields, so urlDialog must be set
 * before a click.
 */
package com.telrano.licaiwang168.content.web;

import android.content.Intent;
import android.view.View;

import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;

class WebAuthClickListener implements View.OnClickListener {

    final UrlFragment fragment;

    WebAuthClickListener(UrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.urlDialog.dismisDialog();
        Intent intent = new Intent(fragment.hostActivity, SafetyCertificationActivity.class);
        fragment.hostActivity.startActivity(intent);

    }
}
