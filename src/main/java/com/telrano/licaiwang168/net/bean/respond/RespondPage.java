/*
 * Holds one int, total_page, which reads 0 when never set.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondPage {
    private int total_page;

    public int getTotal_page() {
        return total_page;
    }
}
