/*
 * Holds five string fields for a request: code, content, money, name and phone, each with a plain
 * getter and setter. The amount is kept as a string, so any number formatting or checking is left
 * to whoever fills or reads it.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestBorrowingApplication {
    private String code;
    private String content;
    private String money;
    private String name;
    private String phone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
