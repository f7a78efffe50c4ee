/*
 * Holds one financial record. income_new and expend_new are doubles, ready for arithmetic and 0.0
 * when unset. total, addtime, id and typename are Strings, and nothing has a setter.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondFinancialRecordInfo {
    private String addtime;
    private double expend_new;
    private String id;
    private double income_new;
    private String total;
    private String typename;

    public String getAddtime() {
        return addtime;
    }

    public double getExpend_new() {
        return expend_new;
    }

    public String getId() {
        return id;
    }

    public double getIncome_new() {
        return income_new;
    }

    public String getTotal() {
        return total;
    }

    public String getTypename() {
        return typename;
    }
}
