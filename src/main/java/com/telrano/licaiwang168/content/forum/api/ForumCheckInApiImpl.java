/*
 * Sends a check-in request with a source string through ApiManager and reports the outcome to an
 * ICallbackListener. checkIn subscribes on the IO scheduler and observes on the Android main
 * thread, then returns the Subscription so the caller can cancel delivery.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumCheckIn;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumCheckInApiImpl implements ForumCheckInApi{
    /**
     * Target of both onSuccess and onFailure; it is not checked for null.
     */
    private ICallbackListener listener;

    public ForumCheckInApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription checkIn(String source) {
        // The source string goes to ApiManager unchanged; subscribing at the end starts the chain.
        return ApiManager.getForumCheckIn(source)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumCheckIn, Boolean>() {
                    // Runs on the main thread, after observeOn has switched threads.
                    public Boolean call(RespondForumCheckIn respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumCheckIn respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumCheckIn>() {
                    @Override
                    public void call(RespondForumCheckIn respond) {
                        notifySuccess(respond);
                    }
                    // Because observeOn precedes this action, the listener runs on the Android
                    // main thread.
                    private void notifySuccess(RespondForumCheckIn respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Receives errors from the request or from the earlier steps; without this
                    // action, RxJava would throw OnErrorNotImplementedException.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
