/*
 * Forwards the five addFloor arguments to ApiManager.postForumAddFloor and reports the response or
 * error to an ICallbackListener. The request is subscribed on the IO scheduler and its results
 * arrive on the Android main thread. The returned Subscription lets the caller stop callbacks, for
 * example when the owning screen closes.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAddFloor;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumAddFloorApiImpl implements ForumAddFloorApi {
    /**
     * Shared by the success and error actions; it is the only output channel of addFloor.
     */
    private ICallbackListener listener;

    public ForumAddFloorApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments are not validated here, so empty or null values reach ApiManager as given.
     */
    @Override
    public Subscription addFloor(String postid, String userId, String context, String replyId, ArrayList<String> imgUrls) {
        return ApiManager.postForumAddFloor(postid, userId, context, replyId, imgUrls)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumAddFloor, Boolean>() {
                    public Boolean call(RespondForumAddFloor respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumAddFloor respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumAddFloor>() {
                    @Override
                    public void call(RespondForumAddFloor respond) {
                        notifySuccess(respond);
                    }
                    // Called on the main thread because of observeOn, so the listener may update
                    // views directly.
                    private void notifySuccess(RespondForumAddFloor respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Any error the chain emits ends up here instead of in notifySuccess, and at
                    // most one of the two callbacks sees a given subscription's error.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
