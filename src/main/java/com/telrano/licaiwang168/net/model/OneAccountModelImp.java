/*
 * Fetches the account response on an IO thread, hands it over on the Android main thread, and
 * sends the outcome to the listener given at construction. A response whose code is not 200 is
 * reported through onErrorCode and dropped by the filter. A 200 response reaches onSuccess, and a
 * stream error reaches onFailure.
 */
package com.telrano.licaiwang168.net.model;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondMyAccount;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OneAccountModelImp implements OneAccountModel {

    /**
     * Receives every outcome and is set once, in the constructor.
     */
    private ICallbackListener onListener;

    public OneAccountModelImp(ICallbackListener onListener) {
        this.onListener = onListener;
    }

    @Override
    public Subscription getOneAccount() {
        // The Subscription is returned so the caller can cancel the pending request.
        return ApiManager.getOneAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondMyAccount, Boolean>() {
                    @Override
                    public Boolean call(RespondMyAccount respondMyAccount) {
                        boolean isOk = false;

                        // This runs on the main thread because filter comes after observeOn, so
                        // onErrorCode is also called there.
                        if(respondMyAccount.getCode() == 200) {
                            isOk = true;
                            Log.i("RespondMyAccount", "code is 200");

                        } else {
                            onListener.onErrorCode(respondMyAccount.getCode());
                        }
                        return isOk;
                    }
                })
                .subscribe(new Action1<RespondMyAccount>() {
                    @Override
                    public void call(RespondMyAccount respondData) {
                        onListener.onSuccess(respondData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onListener.onFailure(throwable);
                    }
                });
    }
}
