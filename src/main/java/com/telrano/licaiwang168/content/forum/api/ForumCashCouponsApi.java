/*
 * Declares loadCashCoupons, which takes no arguments and returns the request's Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 现金券
 */

public interface ForumCashCouponsApi {
    public Subscription loadCashCoupons();
}
