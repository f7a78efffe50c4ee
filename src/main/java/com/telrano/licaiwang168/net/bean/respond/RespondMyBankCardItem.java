/*
 * Read-only bank card row with three strings and an isDefault flag, read through getIsDefault. An
 * unset flag reads false.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyBankCardItem {
    private String bankId;
    private String cardId;
    private boolean isDefault;
    private String usrName;

    public String getBankId() {
        return bankId;
    }

    public String getCardId() {
        return cardId;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public String getUsrName() {
        return usrName;
    }
}
