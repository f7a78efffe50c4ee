package com.telrano.licaiwang168.content.investmentproject.model;

import rx.j;

/**
 * Description：BorrowWaitSource <br>
 */
public interface BorrowWaitSource {
    /**
     * 请求预告标投资数据
     *
     * @param bid 标id
     * @return j
     */
    j fetchBorrowWait(String bid);
}
