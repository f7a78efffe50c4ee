/*
 * Reports a click or a cancel on a view at a position.
 */
package com.telrano.licaiwang168.content.team.callback;

import android.view.View;

public interface ViewClickCallback {

    void onClick(View view, int position);

	void onCancel(View view, int position);
}
