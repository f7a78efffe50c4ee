/*
 * A view contract with a single no-argument onReady notification.
 */
package com.telrano.licaiwang168.content.team.view;

public interface LoadingView {

    void onReady();
}
