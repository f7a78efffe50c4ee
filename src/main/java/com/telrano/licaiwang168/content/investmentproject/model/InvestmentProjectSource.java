package com.telrano.licaiwang168.content.investmentproject.model;

import rx.Subscription;

/**
 * Description：InvestmentProjectSource <br>
 */
public interface InvestmentProjectSource {
    /**
     * 请求投资项目数据
     *
     * @param page 页数
     * @param type 类型
     * @return Subscription
     */
    Subscription fetchInvestmentProjects(int page, String type);
}
