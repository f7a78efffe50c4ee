/*
 * View contract showing an empty state, or an error or success message.
 */
package com.telrano.licaiwang168.content.team.view;

public interface TeamDetailView {

    void showEmpty();

    void showError(String msg);

    void showSuccess(String msg);
}
