/*
 * Extension of TeamView adding nothing; TeamInvitedPresenterImpl implements it.
 */
package com.telrano.licaiwang168.content.team.view;

public interface TeamInvitedView extends TeamView {

}
