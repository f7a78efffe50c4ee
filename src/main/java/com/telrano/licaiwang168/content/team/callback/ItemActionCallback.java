/*
 * Callbacks an item view fires on click, click with extra data, cancel by position, and dismiss.
 */
package com.telrano.licaiwang168.content.team.callback;

import android.view.View;

public interface ItemActionCallback {

    void onClick(View view, int position);

    void onClickWithData(View view, int position, Object data);

    void onDismiss();

    void onCancel(View view, int position);
}
