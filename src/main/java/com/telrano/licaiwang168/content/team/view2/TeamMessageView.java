/*
 * Invite dialog, toast, notice, warning and bonus image callbacks, added on top of BaseView.
 */
package com.telrano.licaiwang168.content.team.view2;

public interface TeamMessageView extends BaseView {

    void showInviteDialog(String text);

    void showErrorToast2(String text);

    void showNotice(String text);

    void showWarning(String text);

    void loadBonusesImage(String text);
}
