/*
 * Sends a deletion request for the given post id string through ApiManager and reports the
 * response or error to an ICallbackListener. The request is subscribed on the IO scheduler and its
 * callbacks run on the Android main thread. deletePosts returns the Subscription so the caller can
 * stop callbacks once it no longer needs them.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumDeletePosts;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumDeletePostsApiImpl implements ForumDeletePostsApi {
    /**
     * The only receiver of results; the constructor stores it as given.
     */
    private ICallbackListener listener;

    public ForumDeletePostsApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription deletePosts(String postIds) {
        // postIds is passed through without parsing or validation; any format rules for it live
        // outside this class.
        return ApiManager.postForumDeletePosts(postIds)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumDeletePosts, Boolean>() {
                    // Evaluated on the main thread, since observeOn is applied before filter.
                    public Boolean call(RespondForumDeletePosts respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumDeletePosts respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumDeletePosts>() {
                    @Override
                    public void call(RespondForumDeletePosts respond) {
                        notifySuccess(respond);
                    }
                    // Runs on the Android main thread, so the listener can update the UI directly.
                    private void notifySuccess(RespondForumDeletePosts respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Any error the chain emits arrives here in place of a success callback.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
