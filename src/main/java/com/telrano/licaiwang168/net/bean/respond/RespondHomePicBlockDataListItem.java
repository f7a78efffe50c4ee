/*
 * List entry whose int codes can also be read as booleans.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHomePicBlockDataListItem {
    private int app_active;
    private int flag;
    private String name;
    private String pic;
    private String url;

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only exactly 1 counts as active; 2 or -1 give false.
     */
    public boolean isApp_active() {
        return app_active == 1;
    }

    /**
     * Any positive flag is true, so 2 gives true while 0 or -3 give false.
     */
    public boolean isFlag() {
        return flag > 0;
    }
}
