/*
 * Gathers RxJava subscriptions in one composite so they can all be cancelled together, and
 * replaces the composite when it is missing or already cancelled.
 */
package com.telrano.licaiwang168.net.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @说明: 使用RxJava管理订阅
 */
public class BasePresenter {
    protected CompositeSubscription mCompositeSubscription;

    public void onUnsubscribe() {
        // 使用onUnsubscribe取消订阅
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Subscription subscription) {
        // A cancelled CompositeSubscription cancels anything added to it later, so a new one is
        // made after onUnsubscribe.
        if (this.mCompositeSubscription == null || this.mCompositeSubscription.isUnsubscribed()) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }
}
