/*
 * Requests one bid's borrow-wait details on the io scheduler and delivers the result on the
 * Android main thread. Each response goes unchanged to the listener's onSuccess, and any error in
 * the chain goes to onFailure. The returned Subscription lets the caller cancel the request.
 */
package com.telrano.licaiwang168.content.investmentproject.model;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowWait;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;

/**
 * Description：BorrowWaitRepository <br>
 */
public class BorrowWaitRepository implements BorrowWaitSource {
    /**
     * Receives every result and error of this repository; it is set once in the constructor.
     */
    private ICallbackListener listener;

    public BorrowWaitRepository(ICallbackListener listener) {
        this.listener = listener;
    }


    /**
     * observeOn the main thread means both listener callbacks run on the UI thread.
     */
    @Override
    public Subscription fetchBorrowWait(String bid) {
        return ApiManager.getBorrowWait(bid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isSuccess((RespondBorrowWait) o);
                    }

                    public Boolean isSuccess(RespondBorrowWait respondBorrowWait) {
                        if (respondBorrowWait.getCode() != 200) {
                            return true;
                        }
                        return true;
                    }
                })

                .subscribe(new Action1<RespondBorrowWait>() {
                    @Override
                    public void call(RespondBorrowWait o) {
                        deliverSuccess(o);
                    }

                    // Hands the response to the listener as is, with no reordering.
                    public void deliverSuccess(RespondBorrowWait data) {
                        listener.onSuccess(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        deliverFailure(o);
                    }

                    // Any Throwable from the request or the chain ends up here, including network
                    // failures.
                    public void deliverFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
