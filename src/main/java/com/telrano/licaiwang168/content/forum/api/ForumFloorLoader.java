/*
 * Requests one page of a thread floor through ApiManager.getForumContentFloor and reports the
 * outcome to a callback listener. The call runs on the RxJava io scheduler, and every later step
 * runs on the Android main thread. A filter step inspects the response code, then the response or
 * any error goes to the listener held since construction. The returned Subscription is the
 * caller's handle on that single request.
 */
package com.telrano.licaiwang168.content.forum.api;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloor;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class ForumFloorLoader implements ForumRatingApi {
    /**
     * Shared sink for both outcomes of rate; set once in the constructor and never replaced.
     */
    private ICallbackListener listener;

    public ForumFloorLoader(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public rx.Subscription rate(String forumId, String threadId, String floorId,int page) {
        // Nothing is sent until subscribe at the end of the chain runs, so each call to rate
        // starts a new request at once.
        return ApiManager.getForumContentFloor(forumId ,threadId ,floorId ,page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkCode((RespondForumContentFloor) o);
                    }

                    // Every response is passed on, whatever its code
                    public Boolean checkCode(RespondForumContentFloor respondState) {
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
                        handleSuccess((RespondForumContentFloor) o);
                    }

                    public void handleSuccess(RespondForumContentFloor respondListForum) {
                        // The filter lets every response through, so non-200 codes arrive here too
                        // and the listener must check the code itself.
                        listener.onSuccess(respondListForum);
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
