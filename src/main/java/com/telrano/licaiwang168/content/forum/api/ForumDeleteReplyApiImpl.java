/*
 * Sends a reply-deletion request for one floorsId through ApiManager and forwards the result to an
 * ICallbackListener. The request is subscribed on the IO scheduler and delivered on the Android
 * main thread. The Subscription that deleteReply returns lets the caller stop callbacks once the
 * listener is no longer valid.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumDeleteReply;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumDeleteReplyApiImpl implements ForumDeleteReplyApi {
    /**
     * Receives the result of every deleteReply call made on this instance.
     */
    private ICallbackListener listener;

    public ForumDeleteReplyApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription deleteReply(String floorsId) {
        // floorsId reaches ApiManager as given, whether empty or null; each call subscribes anew
        // and so issues its own chain.
        return ApiManager.postForumdeleteReply(floorsId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumDeleteReply, Boolean>() {
                    // Runs on the main thread because observeOn comes first in the chain.
                    public Boolean call(RespondForumDeleteReply respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumDeleteReply respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumDeleteReply>() {
                    @Override
                    public void call(RespondForumDeleteReply respond) {
                        notifySuccess(respond);
                    }
                    // Runs on the main thread, so the listener may touch views.
                    private void notifySuccess(RespondForumDeleteReply respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Gets any error from the chain; without this action, RxJava would throw
                    // OnErrorNotImplementedException on a failure.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
