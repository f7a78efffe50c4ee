package com.telrano.licaiwang168.content.investmentproject.model;

import rx.Subscription;

/**
 * Description：BorrowWaitSource <br>
 */
public interface BorrowWaitSource {
    /**
     * 请求预告标投资数据
     *
     * @param bid 标id
     * @return Subscription
     */
    Subscription fetchBorrowWait(String bid);
}
