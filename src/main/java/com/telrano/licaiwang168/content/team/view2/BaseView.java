/*
 * Loading, text and Volley error callbacks that every view contract here extends.
 */
package com.telrano.licaiwang168.content.team.view2;

import com.android.volley.VolleyError;

public interface BaseView {

    void hideLoading();

    void showMessage(String text);

    void showError(VolleyError volleyError);
}
