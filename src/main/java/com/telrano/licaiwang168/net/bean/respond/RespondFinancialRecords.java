/*
 * Adds to code and msg a field named list that holds one RespondFinancialRecordDetail object, not
 * a collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondFinancialRecords extends RespondBase {
    private RespondFinancialRecordDetail list;

    public RespondFinancialRecordDetail getList() {
        return list;
    }
}
