/*
 * Holds one address record of six Strings, each with a getter and a setter. Unlike most reply
 * types here, it can be built or edited in place by the caller.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondGetAddressList {
    private String area;
    private String city;
    private String company_name;
    private String phone;
    private String province;
    private String realname;

    public String getArea() {
        return area;
    }

    /**
     * The setters store the given value as is, with no check, so null or empty strings pass
     * straight through to later readers.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
