package com.telrano.licaiwang168.content.investmentproject.view;

import com.telrano.licaiwang168.listener.ActionListener;

/**
 * Description：InvestmentProjectView <br>
 */
public interface InvestmentProjectView extends ActionListener {
    /**
     * 请求失败提示
     * @param throwable 异常信息
     */
    void showError(Throwable throwable);


}
