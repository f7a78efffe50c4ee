/*
 * Loads the verification note for a HuiFuView. start shows the loading state and subscribes
 * NameVerifiedNoteRequest with this presenter as its listener. Each of the three callbacks ends by
 * hiding the loading state.
 */
package com.telrano.licaiwang168.content.huifu.presenter;

import android.util.Log;

import com.telrano.licaiwang168.content.huifu.model.CallbackRequest;
import com.telrano.licaiwang168.content.huifu.model.NameVerifiedNoteRequest;
import com.telrano.licaiwang168.content.huifu.model.NameVerifiedRequest;
import com.telrano.licaiwang168.content.huifu.model.ObservableRequest;
import com.telrano.licaiwang168.content.huifu.view.HuiFuView;
import com.telrano.licaiwang168.net.model.ICallbackListener;

/**
 * 功能: 获取实名规则说明
 */
public class NameVerifiedNotePresenter extends HuiFuPresenter implements ICallbackListener {

	private HuiFuView view;
	private NameVerifiedRequest callbackRequest;
	private ObservableRequest noteRequest;

	public NameVerifiedNotePresenter(HuiFuView view) {
		this.view = view;
		callbackRequest = new CallbackRequest(this);
		noteRequest = new NameVerifiedNoteRequest(this);
	}

	@Override
	public void start() {
		view.showLoading();
		// The subscription is handed to BasePresenter's addSubscription instead of being kept
		// here.
		addSubscription(noteRequest.observe());
	}

	/**
	 * 获取成功
	 */
	@Override
	public void onSuccess(Object obj) {
		// Data reaches the view before the loading indicator is hidden.
		view.showNote(obj);
		view.hideLoading();
	}

	/**
	 * 连接成功,返回失败
	 */
	@Override
	public void onErrorCode(int errorCode) {
		// A non-10000 code is only logged; the view gets no error message.
		Log.i("ssss", "错误的Code=" + String.valueOf(errorCode));
		view.hideLoading();
	}

	/**
	 * 连接失败
	 */
	@Override
	public void onFailure(Throwable throwable) {
		view.hideLoading();
	}
}
