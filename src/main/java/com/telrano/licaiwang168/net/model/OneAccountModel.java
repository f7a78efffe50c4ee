package com.telrano.licaiwang168.net.model;

import rx.j;

/**
 * @说明: 一账通
 */
public interface OneAccountModel {
    public abstract j getOneAccount();
}
