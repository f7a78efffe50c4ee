/*
 * Groups unrelated static helpers that wrap Android services, Gson and collection checks, with no
 * state of their own. JSON failures are rethrown as RuntimeException. showPwd and copyText do
 * nothing when given a null view or context.
 */
package com.telrano.licaiwang168.tools;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecordInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondReaBag;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Helper {
	public static final String ACTION_UMENG_MESSAGE = "action_umeng_message";

	/**
	 * Registers a receiver for a broadcast that only this app sends. From Android 13 a receiver
	 * registered at run time must say whether other apps may reach it; this one they may not.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static <T> boolean isListEmpty(List<T> list) {
		return list == null || list.isEmpty();
	}

	public static <T> boolean isLinkedListEmpty(LinkedList<T> list) {
		return list == null || list.isEmpty();
	}

	/***
	 * <p>
	 * 判断当前网络是否可用
	 * </p>
	 * 
	 * @param context
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. A missing service or a null or
		// empty array gives false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// get all network info
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Sorts both lists in place, so callers see their lists reordered, and throws if either list
	 * is null. Lists of different sizes never match. Otherwise the lists match when the sorted
	 * elements are pairwise equal, so [2,1,1] and [1,2,1] match but [1,1,2] and [1,2,2] do not.
	 * The ordering comes from compareTo and the matching from equals.
	 */
	public static <RespondMessage extends Comparable<RespondMessage>> boolean compare(List<RespondMessage> a, List<RespondMessage> b) {
		boolean result = false;
		if (a.size() == b.size()) {
			Collections.sort(a);// 数据进行了排序
			Collections.sort(b);// 对数组排序
			for (int i = 0; i < a.size(); i++) {
				if (!a.get(i).equals(b.get(i))) {
					return result;
				}
			}
			result = true;
		}

		return result;
	}

	public static String toJSON(Object pojo) {
		Gson gson = new Gson();
		try {
			// Any Gson failure is wrapped in a RuntimeException, so callers see one unchecked
			// exception type.
			return gson.toJson(pojo);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static List<RespondFinancialRecordInfo> getRecordInfo(String json) {
		Gson gson = new Gson();
		try {
			// The anonymous TypeToken subclass keeps the generic element type, so the elements are
			// built as RespondFinancialRecordInfo and not as plain maps.
			return gson.fromJson(json, new TypeToken<List<RespondFinancialRecordInfo>>() {
			}.getType());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static RespondReaBag getRedBag(String json) {
		Gson gson = new Gson();
		try {
			return gson.fromJson(json, new TypeToken<RespondReaBag>() {
			}.getType());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void showPwd(boolean flag, EditText edPwd) {
		if (edPwd != null) {
			if (flag) {//显示密码
            	edPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				edPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
			// Puts the cursor after the last character once the input type has changed.
			edPwd.setSelection(edPwd.getText().toString().length());
		}
	}
	
	 /**
	  * Returns true only for a non-empty string made entirely of the ASCII digits 0 to 9. "12a",
	  * "", null, signs and decimal points all give false.
	  */
	 public static boolean isNumber(String str){
		 	boolean isNum = false;
	        if (!TextUtils.isEmpty(str)){
	        	char[] chars = str.toCharArray();
		        for (char s : chars) {
	        	   if (s < '0' || s > '9') {//若某一个非数字就返回false
	        		   isNum = false;
	        		   break;
	        	   }
	        	   isNum = true;//最后的结果
	        	}
	        }
	        return isNum;
		 
	 }
	 
	 
		/*复制内容到剪切板*/
		public static void copyText(Context mContext, String departureText) {
			if (mContext != null){
				// Setting the primary clip replaces whatever the clipboard held before.
				ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// 复制文本到剪贴板
				ClipData clipData = ClipData.newPlainText("simple text",departureText);
				clip.setPrimaryClip(clipData);
			}
		}
	}
