package com.telrano.licaiwang168.content.investmentproject.presenter;

import com.telrano.licaiwang168.net.presenter.BasePresenter;

/**
 * Description：InvestmentProjectPresenter <br>
 */
public abstract class InvestmentProjectPresenter extends BasePresenter {

    /**
     * 加载投资项目列表
     * @param page 页数
     * @param type 类型
     */
    public abstract void loadInvestmentProjects(int page, String type);

    /**
     * 请求债权转让列表
     * @param page 页数
     */
    public abstract void loadCreditTransfers(int page);


    /**
     * 请求预告标详情
     * @param bid 预告标id
     */
    public abstract void loadBorrowWait(String bid);
}
