package com.telrano.licaiwang168.net.presenter;

import rx.h.b_2;
import rx.j;

/**
 * @说明: 使用RxJava管理订阅
 */
public class BasePresenter {
    protected b_2 mCompositeSubscription;

    public void onUnsubscribe() {
        // 使用onUnsubscribe取消订阅
        if (mCompositeSubscription != null && mCompositeSubscription.c()) {
            mCompositeSubscription.i_();
        }
    }

    public void addSubscription(j subscription) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new b_2();
        }
        this.mCompositeSubscription.a(subscription);
    }
}
