/*
 * Loads a page of posts for a given fid through ApiManager.getForumPosts and passes the result to
 * a callback listener. The request is subscribed on the io scheduler and observed on the Android
 * main thread, so the listener runs on the UI thread. The returned Subscription covers just that
 * page.
 */
package com.telrano.licaiwang168.content.forum.api;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPosts;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class ForumPostsLoader implements ForumPostsSource {
    /**
     * Callback target for this loader's result or error, fixed at construction.
     */
    private ICallbackListener listener;

    public ForumPostsLoader( ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public rx.Subscription loadForumPosts(String fid, int page) {
        // Nothing is sent until subscribe at the end of the chain runs; from then on, each call
        // issues one request for the given fid and page.
        return ApiManager.getForumPosts(fid ,page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkCode((RespondForumPosts) o);
                    }

                    // Every response is passed on, whatever its code
                    public Boolean checkCode(RespondForumPosts respondState) {
                        Log.i("getNewAppRealName","判断code，Code="+respondState.getCode());

                        if (respondState.getCode()==200){
                            return true;
                        }else {
                            return true;

                        }
                    }
                })
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleSuccess((RespondForumPosts) o);
                    }

                    public void handleSuccess(RespondForumPosts respondForum) {
                        // Responses with any code land here, so the listener receives error
                        // responses as successes.
                        listener.onSuccess(respondForum);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
