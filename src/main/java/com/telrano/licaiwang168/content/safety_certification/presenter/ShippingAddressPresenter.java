/*
 * Abstract presenter that adds two address operations to BasePresenter: loading existing addresses
 * and submitting a new one from six string fields.
 */
package com.telrano.licaiwang168.content.safety_certification.presenter;

import com.telrano.licaiwang168.net.presenter.BasePresenter;

public abstract class ShippingAddressPresenter extends BasePresenter {
    public abstract void loadAddress();

    public abstract void addAddress(String id, String token, String shoppingName, String shoppingPhone, String shoppingAreaStr, String shoppingAddress);
}
