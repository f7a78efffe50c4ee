package com.telrano.licaiwang168.callback;

/**
 * Told when a multi-screen flow (such as a withdrawal) has reached its end.
 */
public interface FlowCallback {

    void onComplete();
}
