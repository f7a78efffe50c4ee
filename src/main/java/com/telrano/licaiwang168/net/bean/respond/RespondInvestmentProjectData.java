/*
 * Carries one page of investment projects: paging info, the project items, and a product message
 * and a product image, each paired with a URL string. All fields are plain, with getters and
 * setters, and nothing is computed or checked.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondInvestmentProjectData {
    private RespondPage page;
    private ArrayList<RespondInvestmentProjectDataItem> list;

    /**
     * Each text and its link are separate strings, and each of the two pairs is set and read
     * independently.
     */
    private String product_msg;
    private String product_msg_url;
    private String product_img;
    private String product_img_url;

    public RespondPage getPage() {
        return page;
    }

    public void setPage(RespondPage page) {
        this.page = page;
    }

    /**
     * Returns null when no list was set, because unlike the borrow content data this getter
     * creates no empty list.
     */
    public ArrayList<RespondInvestmentProjectDataItem> getList() {
        return list;
    }

    public void setList(ArrayList<RespondInvestmentProjectDataItem> list) {
        this.list = list;
    }

    public String getProduct_msg() {
        return product_msg;
    }

    public void setProduct_msg(String product_msg) {
        this.product_msg = product_msg;
    }

    public String getProduct_msg_url() {
        return product_msg_url;
    }

    public void setProduct_msg_url(String product_msg_url) {
        this.product_msg_url = product_msg_url;
    }

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }
}
