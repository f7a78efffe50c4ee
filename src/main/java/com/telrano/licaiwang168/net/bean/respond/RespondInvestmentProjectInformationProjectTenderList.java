/*
 * Response wrapper for the project information tender list. Its list field is a plain ArrayList of
 * tender items that stays null until set.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 项目信息列表
 */
public class RespondInvestmentProjectInformationProjectTenderList extends RespondBase {
    private ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> list;

    public ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> getList() {
        return list;
    }

    public void setList(ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> list) {
        this.list = list;
    }
}
