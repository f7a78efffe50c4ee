/*
 * Submits a new thread, with its title, forumId, prefix option, message and image paths, through
 * ApiManager.postForumNewThread and reports the server reply to a callback listener. Sending
 * happens on the io scheduler, and the reply or any error comes back on the Android main thread.
 * The returned Subscription represents that one post request.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNewThread;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import java.util.List;

public class ForumNewThreadLoader implements ForumNewThreadSource {
    private ICallbackListener listener;

    public ForumNewThreadLoader(ICallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Each call sends the post again. imgArr goes unchanged to ApiManager, and
     * ForumContentPresenter passes either compressed file paths or an empty list.
     */
    @Override
    public rx.Subscription postNewThread(String title, String forumId, String selectedPrefixOption, String message, List<String> imgArr) {
        return ApiManager.postForumNewThread(title ,forumId ,selectedPrefixOption ,message ,imgArr)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkCode((RespondForumNewThread) o);
                    }

                    // Every response is passed on, whatever its code
                    public Boolean checkCode(RespondForumNewThread respondState) {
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
                        handleSuccess((RespondForumNewThread) o);
                    }

                    public void handleSuccess(RespondForumNewThread respondListForum) {
                        // Any reply code reaches the listener here, so a rejected post looks like
                        // a success until the code is checked.
                        listener.onSuccess(respondListForum);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        // A failed send reaches onFailure and the stream ends; nothing is retried.
                        listener.onFailure(throwable);
                    }
                });
    }
}
