/*
 * Extends RespondBase with a page of RespondBondInfo entries plus int size and total_page, which
 * read 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondBond extends RespondBase {
    private List<RespondBondInfo> list;
    private int size;
    private int total_page;

    public List<RespondBondInfo> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public int getTotal_page() {
        return total_page;
    }
}
