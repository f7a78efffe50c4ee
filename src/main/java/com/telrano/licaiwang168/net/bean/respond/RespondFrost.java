/*
 * Extends RespondBase with a frost string, a page of RespondFrostList rows, and int size and
 * total_page, which read 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondFrost extends RespondBase {
    private String frost;
    private List<RespondFrostList> list;
    private int size;
    private int total_page;

    public String getFrost() {
        return frost;
    }

    public List<RespondFrostList> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public int getTotal_page() {
        return total_page;
    }
}
