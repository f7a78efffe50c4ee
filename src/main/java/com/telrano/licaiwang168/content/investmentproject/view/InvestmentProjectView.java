package com.telrano.licaiwang168.content.investmentproject.view;

/**
 * Description：InvestmentProjectView <br>
 */
public interface InvestmentProjectView {
    /**
     * 开始请求
     */
    void showLoading();

    /**
     * 请求结束
     */
    void hideLoading();

    /**
     * 请求成功
     * @param data 返回的数据
     */
    void showData(Object data);

    /**
     * 请求失败提示
     * @param throwable 异常信息
     */
    void showError(Throwable throwable);


}
