/*
 * Response wrapper that adds one RespondPeiZhiPeiZhi object under peizhi to the base response
 * fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondPeiZhi extends RespondBase {
    private RespondPeiZhiPeiZhi peizhi;

    public RespondPeiZhiPeiZhi getPeizhi() {
        return peizhi;
    }

    public void setPeizhi(RespondPeiZhiPeiZhi peizhi) {
        this.peizhi = peizhi;
    }
}
