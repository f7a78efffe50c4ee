/*
 * Holds three profit figures as strings with plain getters and setters; no parsing or totals are
 * done here.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondProfitDetail {
    private String dsyAccount;//累计预期收益
    private String dsyWeek;//待收益(回款周间分布)按周
    /**
     * The field and its accessors spell Mouth, so getDsyMouth and setDsyMouth are the names to
     * call.
     */
    private String dsyMouth;//待收益(回款周间分布)按月

    public String getDsyAccount() {
        return dsyAccount;
    }

    public void setDsyAccount(String dsyAccount) {
        this.dsyAccount = dsyAccount;
    }

    public String getDsyWeek() {
        return dsyWeek;
    }

    public void setDsyWeek(String dsyWeek) {
        this.dsyWeek = dsyWeek;
    }

    public String getDsyMouth() {
        return dsyMouth;
    }

    public void setDsyMouth(String dsyMouth) {
        this.dsyMouth = dsyMouth;
    }
}
