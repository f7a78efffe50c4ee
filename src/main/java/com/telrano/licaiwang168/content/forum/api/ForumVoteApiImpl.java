/*
 * Submits a vote with a post id and an option id through ApiManager and reports the response or
 * error to an ICallbackListener. The request is subscribed on the IO scheduler and delivered on
 * the Android main thread. submitVote returns the Subscription so the caller can stop delivery.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumVote;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumVoteApiImpl implements ForumVoteApi {
    /**
     * Target of both callbacks; the constructor stores it as given.
     */
    private ICallbackListener listener;

    public ForumVoteApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription submitVote(String postId, String optionId) {
        // Both ids pass through unchanged; subscribing at the end starts the chain, once per call.
        return ApiManager.postForumSubmitVote(postId, optionId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumVote, Boolean>() {
                    // Executes on the main thread, since observeOn is applied first.
                    public Boolean call(RespondForumVote respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumVote respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumVote>() {
                    @Override
                    public void call(RespondForumVote respond) {
                        notifySuccess(respond);
                    }
                    // Runs on the Android main thread, so the listener may update views.
                    private void notifySuccess(RespondForumVote respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Every error from the request or earlier steps reaches here; without this
                    // action, RxJava would throw OnErrorNotImplementedException.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
