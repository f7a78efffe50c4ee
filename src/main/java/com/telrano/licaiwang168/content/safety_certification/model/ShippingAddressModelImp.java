/*
 * Wraps the ApiManager address endpoints in RxJava 1 pipelines. The request runs on the IO
 * scheduler and the result arrives on the Android main thread. Each response or error goes to the
 * single ICallbackListener given at construction. Both methods start the request at once by
 * subscribing, and return the Subscription so the owner can cancel it.
 */
package com.telrano.licaiwang168.content.safety_certification.model;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondAddDress;
import com.telrano.licaiwang168.net.bean.respond.RespondGetAddress;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class ShippingAddressModelImp implements ShippingAddressModel {
    /**
     * Receives success and failure callbacks for both calls. It can tell the two results apart
     * only by their type, RespondGetAddress or RespondAddDress.
     */
    private ICallbackListener listener;

    public ShippingAddressModelImp(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public rx.Subscription getAddress() {
        // subscribeOn moves the request onto the IO pool. observeOn runs the filter, the Log call
        // and the listener callbacks on the main thread.
        rx.Subscription subscription = ApiManager.getAddress()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new rx.functions.Func1<RespondGetAddress, Boolean>() {
                    @Override
                    public Boolean call(RespondGetAddress respondAddress) {
                        Log.i("ShippingAddressModelImp", "判断code，Code=" + respondAddress.getCode());
                        return checkAddressCode(respondAddress);
                    }

                    public Boolean checkAddressCode(RespondGetAddress respondAddress) {
                        if (respondAddress.getCode() == 200) {
                            return true;
                        } else {
                            return true;
                        }
                    }
                })

                .subscribe(new rx.functions.Action1<RespondGetAddress>() {
                    @Override
                    public void call(RespondGetAddress respondAddress) {
                        // A response that passes the filter goes to listener.onSuccess as an
                        // untyped Object.
                        onAddressLoaded(respondAddress);
                    }

                    public void onAddressLoaded(RespondGetAddress respondAddress) {
                        listener.onSuccess(respondAddress);
                    }

                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // An error anywhere in the chain ends the stream here and reaches
                        // listener.onFailure. Without this second Action1, RxJava 1 would throw
                        // OnErrorNotImplementedException.
                        onAddressError(e);
                    }

                    public void onAddressError(Throwable e) {
                        listener.onFailure(e);
                    }
                });
        // Returned while the request may still be in flight. Unsubscribing it drops any later
        // callback.
        return subscription;
    }

    @Override
    public rx.Subscription addAddress(String id, String token, String shoppingName, String shoppingPhone, String shoppingAreaStr, String shoppingAddress) {
        // Same pipeline as getAddress, but posts the six form values to the add-address endpoint.
        // They are passed through unchanged, with no check for null or empty strings.
        rx.Subscription subscription = ApiManager.postAddDress(id, token, shoppingName, shoppingPhone, shoppingAreaStr, shoppingAddress)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new rx.functions.Func1<RespondAddDress, Boolean>() {
                    @Override
                    public Boolean call(RespondAddDress respondAddDress) {
                        Log.i("ShippingAddressModelImp", "判断code，Code=" + respondAddDress.getCode());
                        return checkAddressCode(respondAddDress);
                    }

                    public Boolean checkAddressCode(RespondAddDress respondAddDress) {
                        if (respondAddDress.getCode() == 200) {
                            return true;
                        } else {
                            return true;
                        }
                    }
                })

                .subscribe(new rx.functions.Action1<RespondAddDress>() {
                    @Override
                    public void call(RespondAddDress respondAddDress) {
                        onAddressLoaded(respondAddDress);
                    }

                    public void onAddressLoaded(RespondAddDress respondAddDress) {
                        // Delivers the RespondAddDress to the same listener that getAddress uses.
                        listener.onSuccess(respondAddDress);
                    }

                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onAddressError(e);
                    }

                    public void onAddressError(Throwable e) {
                        // Network and filter errors from the add request end up here, in the same
                        // onFailure as load errors.
                        listener.onFailure(e);
                    }
                });
        return subscription;
    }
}
