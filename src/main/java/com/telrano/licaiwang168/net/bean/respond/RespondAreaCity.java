/*
 * Forms the middle level of the area hierarchy: a city name with its list of RespondAreaArea
 * entries.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondAreaCity {
    private List<RespondAreaArea> area;
    private String name;

    public List<RespondAreaArea> getArea() {
        return area;
    }

    public String getName() {
        return name;
    }
}
