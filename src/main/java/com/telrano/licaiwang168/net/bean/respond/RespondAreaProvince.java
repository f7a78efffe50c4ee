/*
 * Forms the top level of the area hierarchy: a province name and its list of RespondAreaCity
 * entries.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondAreaProvince {
    private List<RespondAreaCity> city;
    private String province;

    public List<RespondAreaCity> getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
