/*
 * Implements the empty NameVerifiedRequest interface and keeps the ICallbackListener passed to its
 * constructor.
 */
package com.telrano.licaiwang168.content.huifu.model;

import com.telrano.licaiwang168.net.model.ICallbackListener;

public class CallbackRequest implements NameVerifiedRequest{

	private ICallbackListener listener;

	public CallbackRequest(ICallbackListener listener) {
		this.listener = listener;
	}

}
