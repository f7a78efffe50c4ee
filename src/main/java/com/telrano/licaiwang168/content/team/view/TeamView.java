/*
 * Base contract: load team info, and submit an invite.
 */
package com.telrano.licaiwang168.content.team.view;

public interface TeamView {

    void loadTeamInfo();

    void submitInvite(String teamId, String name, String description);


}
