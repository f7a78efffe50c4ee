/*
 * Callback reporting which share platform was chosen, as an int code.
 */
package com.telrano.licaiwang168.listener;

public interface SharePlatformListener {
    void onPlatformSelected(int whichPlatform);
}
