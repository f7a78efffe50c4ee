package com.telrano.licaiwang168.nav;

/**
 * What a bank card row shows for one bank: its icon, its "#rrggbb" card colour and its name.
 */
public class BankInfo {
    private int iconRes;
    private String backgroundColor;
    private String bankName;

    public BankInfo(int iconRes, String backgroundColor, String bankName) {
        this.iconRes = iconRes;
        this.backgroundColor = backgroundColor;
        this.bankName = bankName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBankName() {
        return bankName;
    }
}
