/*
 * Loads one page of a forum post by id through ApiManager.getForumPost and passes the result to a
 * callback listener. The request runs on the io scheduler, while the code check, the success
 * handler and the error handler run on the Android main thread. The returned Subscription stands
 * for that one page request.
 */
package com.telrano.licaiwang168.content.forum.api;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPost;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class ForumPostLoader implements ForumPostSource {
    /**
     * Set in the constructor; both the success handler and the error handler call into it.
     */
    private ICallbackListener listener;

    public ForumPostLoader(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public rx.Subscription loadForumPost(String id, int page) {
        // page is forwarded as is, so the caller decides the page numbering, and asking for the
        // next page starts a separate request.
        return ApiManager.getForumPost(id ,page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkCode((RespondForumPost) o);
                    }

                    // Every response is passed on, whatever its code
                    public Boolean checkCode(RespondForumPost respondState) {
                        // Writes each received code to the log before the pass-through decision.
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
                        handleSuccess((RespondForumPost) o);
                    }

                    public void handleSuccess(RespondForumPost respondForum) {
                        // Delivers the post page whatever its code, since the filter rejects
                        // nothing.
                        listener.onSuccess(respondForum);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    // The presenter's onFailure logs the throwable, reports it through onError
                    // and hides loading.
                    public void handleError(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
