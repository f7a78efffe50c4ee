/*
 * Submits an edited post (post id, user id, title and text) through ApiManager and reports the
 * response or error to an ICallbackListener. editPost subscribes on the IO scheduler, observes on
 * the Android main thread and returns the Subscription so the caller can stop delivery.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumEdit;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumEditApiImpl implements ForumEditApi {
    /**
     * Used by both callbacks; the constructor sets it and nothing checks it for null.
     */
    private ICallbackListener listener;

    public ForumEditApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription editPost(String postid, String userId, String title, String context) {
        // The four strings pass through unchanged; subscribing at the end of this chain starts it.
        return ApiManager.postForumEdit(postid, userId, title, context)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumEdit, Boolean>() {
                    // Executes on the main thread, since observeOn precedes filter.
                    public Boolean call(RespondForumEdit respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumEdit respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumEdit>() {
                    @Override
                    public void call(RespondForumEdit respond) {
                        notifySuccess(respond);
                    }
                    // Called on the Android main thread, so the listener can update views.
                    private void notifySuccess(RespondForumEdit respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Receives errors from the request and exceptions thrown by the earlier steps.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
