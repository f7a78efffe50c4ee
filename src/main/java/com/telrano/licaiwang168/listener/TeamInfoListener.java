/*
 * Adds a team-info callback, taking an action name and a description, to ViewClickCallback.
 */
package com.telrano.licaiwang168.listener;

import com.telrano.licaiwang168.content.team.callback.ViewClickCallback;

public interface TeamInfoListener extends ViewClickCallback {
    void onTeamInfo(String actionName, String desc);
}
