package com.telrano.licaiwang168.content.investmentproject.model;

import rx.j;

/**
 * Description：InvestmentProjectSource <br>
 */
public interface InvestmentProjectSource {
    /**
     * 请求投资项目数据
     *
     * @param page 页数
     * @param type 类型
     * @return j
     */
    j fetchInvestmentProjects(int page, String type);
}
