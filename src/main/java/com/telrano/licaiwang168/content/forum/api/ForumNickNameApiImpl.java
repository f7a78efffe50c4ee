/*
 * Posts a nickname setting through ApiManager with a source string and a userid, and reports the
 * response or failure to an ICallbackListener. The request is subscribed on the IO scheduler, and
 * the filter and both callbacks run on the Android main thread. setNickName returns the
 * Subscription so the caller can stop callbacks when the listener's owner is gone.
 */
package com.telrano.licaiwang168.content.forum.api;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumSetUpNickName;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumNickNameApiImpl implements ForumNickNameApi {
    /**
     * Single output channel for setNickName; it is not null-checked.
     */
    private ICallbackListener listener;

    public ForumNickNameApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription setNickName(String source, String userid) {
        // Each call subscribes a new chain, so repeated calls each deliver to the same listener.
        return ApiManager.postForumSetUpNickName(source, userid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumSetUpNickName, Boolean>() {
                    public Boolean call(RespondForumSetUpNickName respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumSetUpNickName respond) {
                        // A null respond would throw here, and RxJava would route the exception to
                        // the error action, so the listener gets onFailure.
                        Log.i("getNewAppRealName", "判断code，Code=" + respond.getCode());
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumSetUpNickName>() {
                    @Override
                    public void call(RespondForumSetUpNickName respond) {
                        notifySuccess(respond);
                    }
                    // Runs on the main thread because of observeOn.
                    private void notifySuccess(RespondForumSetUpNickName respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Every error the chain emits ends here; without this action, RxJava would
                    // throw OnErrorNotImplementedException.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
