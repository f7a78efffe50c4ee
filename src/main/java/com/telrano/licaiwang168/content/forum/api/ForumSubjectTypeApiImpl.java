/*
 * Loads the forum subject types for a source string through ApiManager and forwards the response
 * or error to an ICallbackListener. The request is subscribed on the IO scheduler and its results
 * arrive on the Android main thread. loadSubjectTypes returns the Subscription so the caller can
 * stop delivery.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumSubjectType;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumSubjectTypeApiImpl implements ForumSubjectTypeApi {
    /**
     * Receives the results of every loadSubjectTypes call on this instance; it is not
     * null-checked.
     */
    private ICallbackListener listener;

    public ForumSubjectTypeApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription loadSubjectTypes(String source) {
        // Subscribing at the end starts the chain; each call builds a new one.
        return ApiManager.getForumSubjectType(source)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumSubjectType, Boolean>() {
                    // Evaluated on the main thread, since observeOn precedes filter.
                    public Boolean call(RespondForumSubjectType respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumSubjectType respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumSubjectType>() {
                    @Override
                    public void call(RespondForumSubjectType respond) {
                        notifySuccess(respond);
                    }
                    // Runs on the main thread, so the listener may touch views.
                    private void notifySuccess(RespondForumSubjectType respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Network failures and exceptions from earlier steps arrive here; without this
                    // action, RxJava would throw OnErrorNotImplementedException.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
