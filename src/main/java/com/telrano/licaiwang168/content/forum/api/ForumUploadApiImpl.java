/*
 * Hands a list of strings to ApiManager.postUpload and reports the upload response or failure to
 * an ICallbackListener. The request is subscribed on the IO scheduler and observed on the Android
 * main thread. uploadImages returns the Subscription so the caller can stop callbacks.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumUpload;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumUploadApiImpl implements ForumUploadApi {
    /**
     * The only receiver of upload results; the constructor sets it.
     */
    private ICallbackListener listener;

    public ForumUploadApiImpl(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public Subscription uploadImages(ArrayList<String> str) {
        // The list is passed through without checks, so an empty or null list reaches postUpload
        // as given.
        return ApiManager.postUpload(str)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RespondForumUpload, Boolean>() {
                    // Runs on the main thread because observeOn comes before filter.
                    public Boolean call(RespondForumUpload respond) {
                        return checkCode(respond);
                    }

                    private Boolean checkCode(RespondForumUpload respond) {
                        if (respond.getCode() == 200)
                            return true;
                        return true;
                    }
                })
                .subscribe(new Action1<RespondForumUpload>() {
                    @Override
                    public void call(RespondForumUpload respond) {
                        notifySuccess(respond);
                    }
                    // Called on the Android main thread, so the listener can update the UI.
                    private void notifySuccess(RespondForumUpload respond) {
                        listener.onSuccess(respond);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFailure(throwable);
                    }
                    // Any error the chain emits ends up here instead of in the success action.
                    private void notifyFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
