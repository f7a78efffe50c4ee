/*
 * Declares a call that starts the account request and returns its cancellable Subscription.
 */
package com.telrano.licaiwang168.net.model;

import rx.Subscription;

/**
 * @说明: 一账通
 */
public interface OneAccountModel {
    public abstract Subscription getOneAccount();
}
