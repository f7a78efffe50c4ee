/*
 * Declares exchangeWealth, which takes goods, number and userid strings.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 财富值兑换
 */

public interface ForumWealthExchangeApi {
    public Subscription exchangeWealth(String goods, String number, String userid);
}
