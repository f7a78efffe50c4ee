/*
 * Wraps a list of RespondHomePicBlockDataListItem with a time and a status flag. getList returns
 * null, not an empty list, when the list is unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondHomePicBlockData {
    private ArrayList<RespondHomePicBlockDataListItem> list;
    private long time;
    private boolean status;

    public ArrayList<RespondHomePicBlockDataListItem> getList() {
        return list;
    }

    public long getTime() {
        return time;
    }

    public boolean isStatus() {
        return status;
    }
}
