/*
 * Two network operations for shipping addresses. Each returns an RxJava Subscription that the
 * caller can keep and unsubscribe.
 */
package com.telrano.licaiwang168.content.safety_certification.model;

public interface ShippingAddressModel {
    rx.Subscription getAddress();
    rx.Subscription addAddress(String id, String token, String shoppingName, String shoppingPhone, String shoppingAreaStr, String shoppingAddress);
}
