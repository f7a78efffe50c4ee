/*
 * Holds one activity entry: an int activity_status plus id, name, pic and url strings. All are
 * read-only, so unfilled values stay 0 or null.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondActivityDetail {
    private int activity_status;
    private String id;
    private String name;
    private String pic;
    private String url;

    public int getActivity_status() {
        return activity_status;
    }

    public String getId() {
        return id;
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
}
