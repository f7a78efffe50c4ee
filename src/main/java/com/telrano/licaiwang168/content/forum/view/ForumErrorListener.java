/*
 * Callback contract a view implements to show or hide loading and receive either loaded data or an
 * error.
 */
package com.telrano.licaiwang168.content.forum.view;

public interface ForumErrorListener {

    void showLoading();

    void hideLoading();

    void onLoadSuccess(Object data);

    void onError(Throwable throwable);
}
