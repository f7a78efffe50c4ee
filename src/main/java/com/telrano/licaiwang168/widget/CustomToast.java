/*
 * Static helpers that show a Toast centered on screen from a string, a string resource or a custom
 * view. They do nothing when the context is null.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class CustomToast
{

	/**
	 * 通用的Toast，居中显示
	 */
	public static void centerToast(Context mContext, String content, int duration)
	{
        if(mContext == null) return;
		Toast toast = Toast.makeText(mContext, content, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 *通用的Toast，居中显示
	 * @param type 接口预留以做扩展
	 */
	public static void centerToast(Context mContext, String content, int duration, String type)
	{
		// The type argument is never read, so this behaves like the three-argument string version.
		if(mContext == null) return;
		Toast toast = Toast.makeText(mContext, content, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 通用的Toast，居中显示
	 */
	public static void centerToast(Context mContext, int content, int duration)
	{
		if(mContext == null) return;
		Toast toast = Toast.makeText(mContext, content, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 通用的Toast，居中显示
	 * @param bgColor 背景颜色
	 */
	public static void centerToast(Context mContext, int content, int duration, String bgColor)
	{
		if(mContext == null) return;
		Toast toast = Toast.makeText(mContext, content, duration);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
		// hex value without the leading '#' or an unknown color name.
		toast.getView().setBackgroundColor(Color.parseColor(bgColor));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 自定义View的Toast，居中显示
	 */
	public static void centerToast(Context mContext, View view, int duration)
	{
		if(mContext == null) return;
        // A Toast built with new has no view of its own, so setView must come before show.
        Toast toast = new Toast(mContext);
        toast.setView(view);
        toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
