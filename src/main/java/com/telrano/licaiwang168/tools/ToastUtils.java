/*
 * Shows short, centred toasts through one shared Toast field. It cancels the previous toast before
 * each new one, so only the latest stays on screen. Most helpers use the application context,
 * while centerToast and netError use the caller's context.
 */
package com.telrano.licaiwang168.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;

public class ToastUtils {
	/**
	 * Keeps the last toast shown so the next call can cancel it. Being static, it is shared by all
	 * callers.
	 */
	private static Toast mToast;

	private static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	public static void showToastFormat(int stringid, String arg) {
		ToastUtils.showToast(MyApplication.getAppContext().getResources().getString(stringid, arg));
	}

	/**
	 * 网络请求错误，返回提示
	 * 
	 * @param errorInfo
	 */
	public static void makeErrorText(String errorInfo){
		// A null or empty message falls back to the generic error string resource.
		if(TextUtils.isEmpty(errorInfo)){
			requestError();
			return;
		}
		ToastUtils.showToast(errorInfo);
	}

	public static void requestNetOutError() {
		ToastUtils.showToast(R.string.volley_error_generic_error);
	}

	public static void requestError() {
		ToastUtils.showToast(R.string.loading_error_repeat);
	}

	/**
	 * Here text is a string resource id, not a number to display.
	 */
	public static void showToast(int text) {
		cancelToast();
		mToast = Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	public static void showToast(String text) {
		cancelToast();
		mToast = Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * 屏幕中间显示提示
	 */
	public static void centerToast(Context context, String text) {
		cancelToast();
		mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * 网络错误提示
	 */
	public static void netError(Context context) {
		centerToast(context, context.getString(R.string.respond_no_network_msg));
	}
}
