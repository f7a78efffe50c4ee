/*
 * Holds one navigation entry. fid, name and url are read-only, while select starts false and can
 * be toggled through setSelect.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumNavItem {
    private String fid;
    private String name;
    private String url;
    private boolean select;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
