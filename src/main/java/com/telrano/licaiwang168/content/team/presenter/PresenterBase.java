/*
 * Empty base class that TeamInfoPresenterImpl extends; it declares no members.
 */
package com.telrano.licaiwang168.content.team.presenter;

public class PresenterBase {

}
