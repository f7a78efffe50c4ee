/*
 * A request that starts itself and returns its RxJava Subscription.
 */
package com.telrano.licaiwang168.content.huifu.model;

import rx.Subscription;

public interface ObservableRequest {
    Subscription observe();
}
