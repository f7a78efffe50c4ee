/*
 * Posts an exchange request (goods, number and userid strings) through ApiManager and reports the
 * response or failure to an ICallbackListener. The request is subscribed on the IO scheduler, and
 * the filter and both callbacks run on the Android main thread. exchangeWealth returns the
 * Subscription so the caller can unsubscribe before its listener becomes invalid.
 */
package com.telrano.licaiwang168.content.forum.api;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumWealthExchange;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumWealthExchangeApiImpl implements ForumWealthExchangeApi {
    /**
     * The only output channel for exchangeWealth; it is not null-checked.
     */
    private ICallbackListener listener;

    public ForumWealthExchangeApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription exchangeWealth(String goods, String number, String userid) {
        // number stays a string here and is not parsed or range-checked, so any format rules are
        // enforced outside this class.
        return ApiManager.postForumWealthExchange(goods, number, userid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumWealthExchange, Boolean>() {
                    public Boolean call(RespondForumWealthExchange respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumWealthExchange respond) {
                        // A null respond would throw at getCode, and RxJava would route the
                        // exception to the error action, so the listener gets onFailure.
                        Log.i("getNewAppRealName", "判断code，Code=" + respond.getCode());
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumWealthExchange>() {
                    @Override
                    public void call(RespondForumWealthExchange respond) {
                        notifySuccess(respond);
                    }
                    // Called on the main thread because observeOn precedes this step.
                    private void notifySuccess(RespondForumWealthExchange respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Receives every error from the chain; without this action, RxJava would throw
                    // OnErrorNotImplementedException.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
