/*
 * RespondBase subclass adding three read-only strings, leftmoney, rate and status. This class
 * never assigns them, so each getter returns null until the field is filled.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentProjectInformationProjectBorrowExperience extends RespondBase {
    private String leftmoney;
    private String rate;
    private String status;

    public String getLeftmoney() {
        return leftmoney;
    }

    public String getRate() {
        return rate;
    }

    public String getStatus() {
        return status;
    }
}
