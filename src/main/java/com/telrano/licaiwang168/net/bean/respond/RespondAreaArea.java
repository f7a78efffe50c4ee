/*
 * Forms the innermost level of the province, city, area hierarchy and holds just a name.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondAreaArea {
    private String name;

    public String getName() {
        return name;
    }
}
