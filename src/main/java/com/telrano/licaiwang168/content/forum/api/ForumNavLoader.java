/*
 * Fetches the forum navigation list through ApiManager.getForumNav, marks its first entry as
 * selected and hands the response to a callback listener. Work runs on the io scheduler, while
 * results and errors are delivered on the Android main thread. The Subscription returned by
 * loadForumNav lets the caller keep or cancel the request.
 */
package com.telrano.licaiwang168.content.forum.api;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNav;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class ForumNavLoader implements ForumNavSource {
    private ICallbackListener listener;

    public ForumNavLoader(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public rx.Subscription loadForumNav() {
        return ApiManager.getForumNav()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkCode((RespondForumNav) o);
                    }

                    // Every response is passed on, whatever its code
                    public Boolean checkCode(RespondForumNav respondState) {
                        // Logs each response code before the pass-through check, so every reply
                        // leaves a trace in the device log.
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
                        handleSuccess((RespondForumNav) o);
                    }

                    public void handleSuccess(RespondForumNav respondListForum) {
                        // Requires a non-null list with at least one entry; marking index 0 before
                        // the listener sees the data makes the first nav item start out selected.
                        respondListForum.getList().get(0).setSelect(true);
                        listener.onSuccess(respondListForum);

                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        // Request and parsing errors reach the listener here, on the main thread,
                        // and end the stream.
                        listener.onFailure(throwable);
                    }
                });
    }
}
