package com.telrano.licaiwang168.content.investmentproject.model;

import rx.Subscription;

/**
 * Description：CreditTransferSource <br>
 */
public interface CreditTransferSource {
    /**
     * 请求债权转让数据
     *
     * @param page 页数
     * @return Subscription
     */
    Subscription fetchCreditTransferList(int page);
}
