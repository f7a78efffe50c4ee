/*
 * Fetches the real-name verification note through ApiManager on the io scheduler and delivers
 * results to the ICallbackListener on the Android main thread. Responses with code 10000 reach
 * onSuccess. Any other code goes to onErrorCode and is dropped from the stream. A stream error
 * goes to onFailure.
 */
package com.telrano.licaiwang168.content.huifu.model;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.request.RequestNameVerifiedNote;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import rx.functions.Func1;
import rx.Subscription;

public class NameVerifiedNoteRequest implements ObservableRequest {

	private ICallbackListener listener;

	public NameVerifiedNoteRequest(ICallbackListener listener) {
		this.listener = listener;
	}

	@Override
	public Subscription observe() {
		// The returned Subscription is the caller's handle for cancelling the request.
		return ApiManager.getNameVerifiedNote()
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.filter(new Func1() {

					@Override
					public Object call(Object o) {
						RequestNameVerifiedNote requestNameVerifiedNote = (RequestNameVerifiedNote) o;
						Log.i("getNewAppRealName", "判断code，Code=" + requestNameVerifiedNote.getCode());
						boolean isSuccess = false;
						if (requestNameVerifiedNote.getCode() == 10000) {
							isSuccess = true;
						} else {
							NameVerifiedNoteRequest.this.listener.onErrorCode(requestNameVerifiedNote.getCode());
							isSuccess = false;
						}
						return isSuccess;
					}
				})
				.subscribe(new rx.functions.Action1() {

					@Override
					public void call(Object o) {
						listener.onSuccess((RequestNameVerifiedNote) o);
					}
				}, new rx.functions.Action1() {
					@Override
					public void call(Object o) {
						// HTTP错误回调
						listener.onFailure((Throwable) o);
					}
				});
	}

}
