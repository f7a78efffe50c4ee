/*
 * Groups one RespondInvestmentTiroProjectDataBorrow with three product strings. getBorrow returns
 * null when no borrow object was set, so callers must check for null before reading its fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentTiroProjectData {
    private RespondInvestmentTiroProjectDataBorrow borrow;
    private String product_img;
    private String product_img_url;
    private String product_name;

    public RespondInvestmentTiroProjectDataBorrow getBorrow() {
        return borrow;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public String getProduct_name() {
        return product_name;
    }
}
