/*
 * Sends a reply (post id, user id, text and reply id) through ApiManager and passes the response
 * or error to an ICallbackListener. replyPost subscribes on the IO scheduler and observes on the
 * Android main thread. It returns the Subscription so the caller can unsubscribe and keep a closed
 * screen's listener from being called.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorReply;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumReplyApiImpl implements ForumReplyApi {
    /**
     * The constructor stores it, and both actions below read it.
     */
    private ICallbackListener listener;

    public ForumReplyApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    /**
     * The arguments are not checked here, so empty or null values reach ApiManager unchanged.
     */
    @Override
    public Subscription replyPost(String postid, String userId, String context, String replyId) {
        return ApiManager.postForumReply(postid, userId, context, replyId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumContentFloorReply, Boolean>() {
                    // Runs on the main thread, because observeOn is placed before filter.
                    public Boolean call(RespondForumContentFloorReply respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumContentFloorReply respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumContentFloorReply>() {
                    @Override
                    public void call(RespondForumContentFloorReply respond) {
                        notifySuccess(respond);
                    }
                    // Delivered on the Android main thread, so the listener can update views.
                    private void notifySuccess(RespondForumContentFloorReply respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Receives the chain's error instead of a success callback; without this
                    // action, RxJava would throw OnErrorNotImplementedException.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
