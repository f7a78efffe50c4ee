/*
 * Holds one subject type: a name and its typeid, both read-only Strings.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumSubjectTypeData {
    private String name;
    private String typeid;

    public String getName() {
        return name;
    }

    public String getTypeid() {
        return typeid;
    }
}
