/*
 * Drives address loading and saving for a NameVerifiedView. Each request shows the loading
 * indicator, starts the model's RxJava call and passes its Subscription to BasePresenter's
 * addSubscription. Results come back through this presenter's ICallbackListener methods, which
 * display the result and hide the indicator.
 */
package com.telrano.licaiwang168.content.safety_certification.presenter;

import android.content.Context;

import com.telrano.licaiwang168.content.huifu.view.NameVerifiedView;
import com.telrano.licaiwang168.content.safety_certification.model.ShippingAddressModel;
import com.telrano.licaiwang168.content.safety_certification.model.ShippingAddressModelImp;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class ShippingAddressPresenterImp extends ShippingAddressPresenter implements ICallbackListener {
    private NameVerifiedView view;
    private ShippingAddressModel model;

    public ShippingAddressPresenterImp(Context context, NameVerifiedView view) {
        this.view = view;
        model = new ShippingAddressModelImp(this);
    }

    @Override
    public void loadAddress() {
        view.showLoading();
        // The model starts the request before returning, so showLoading must run first for the
        // indicator to cover the whole call.
        addSubscription(model.getAddress());
    }

    @Override
    public void addAddress(String id, String token, String shoppingName, String shoppingPhone, String shoppingAreaStr, String shoppingAddress) {
        view.showLoading();
        addSubscription(model.addAddress(id, token, shoppingName, shoppingPhone, shoppingAreaStr, shoppingAddress));
    }

    @Override
    public void onSuccess(Object result) {
        // Called on the main thread for both load and add results. showNote receives the raw
        // response object.
        view.showNote(result);
        view.hideLoading();
    }

    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public void onFailure(Throwable e) {
        // Only hides the indicator; the error is not shown to the user.
        view.hideLoading();
    }
}
