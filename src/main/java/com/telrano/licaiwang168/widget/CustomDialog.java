/*
 * Wraps one Android Dialog owned by an Activity and rebuilds it on each show call. Every show
 * method dismisses and drops the current dialog, creates a new one with a style resource, sets the
 * given view as its content and then shows it. All helpers act on the shared dialog field and do
 * nothing while it is null, so creatDialog must run before setContentView,
 * setCanceledOnTouchOutside, showDialog or setOnKeyListener has any effect. Most calls are skipped
 * once the Activity is finishing, so no dialog is shown on a window that is going away.
 */
package com.telrano.licaiwang168.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.util.DeviceUtil;

/**
 * 通用Dialog对话框
 *
 */
public class CustomDialog
{
	private Activity mContext;
	private Dialog dialog = null;
	private String mType;

	public CustomDialog(Context context)
	{
		// The cast throws ClassCastException unless the context is an Activity, and isFinishing on
		// it is checked by most methods.
		this.mContext = (Activity)context;
	}

	public CustomDialog(Context context,String type)
	{
		this.mContext = (Activity)context;
		// mType is read only by showBottomCustomDialog, where it picks the gravity and width.
		this.mType = type;
	}

	public void showProgressDialog(String msg)
	{
		if (!mContext.isFinishing())
		{}
	}

	public void showProgressDialog(int msg)
	{
		if (!mContext.isFinishing())
		{}
	}

	/**
	 * 全屏dialog对话框
	 */
	public void showFullScreenCustomDialog(View v)
	{
		if (!mContext.isFinishing())
		{
			dismissDialog();
			creatDialog(mContext, R.style.dialog_full_screen);
			setContentView(v);
			showDialog();
		}
	}

	/**
	 * 非全屏dialog对话框
	 */
	 public void showNoFullScreenCustomDialog(View v)
	{
		if (!mContext.isFinishing())
		{
			dismissDialog();
			creatDialog(mContext, R.style.dialog_no_full_screen);
			setContentView(v);
			showDialog();
		}
	}

	/**
	 * 非全屏dialog对话框
	 */
	public void showNoFullScreenCustomDialog(View v, boolean isEnable)
	{
		if (!mContext.isFinishing())
		{
			dismissDialog();
			creatDialog(mContext, R.style.dialog_no_full_screen);
			setContentView(v);
			setCanceledOnTouchOutside(isEnable);
			showDialog();
		}
	}

	/**
	 * 创建非全屏dialog对话框，但不显示
	 */
	public void showNoFullScreen(View v, boolean isEnable)
	{
		// Builds the dialog but leaves it hidden; call showDialog later to display it, for example
		// after registering a key listener on the new instance.
		if (!mContext.isFinishing())
		{
			dismissDialog();
			creatDialog(mContext, R.style.dialog_no_full_screen);
			setContentView(v);
			setCanceledOnTouchOutside(isEnable);
		}
	}

	/**
	 * 面对底部弹出dialog对话框
	 */
	public void showBottomCustomDialog(Context context,View v)
	{
		if (!mContext.isFinishing())
		{
			dismissDialog();
			creatDialog(mContext, R.style.dialog_no_full_screen);
			setContentView(v);
			// The attributes are edited in place and written back after the branch on mType. On a
			// 1080-pixel-wide screen, "invited" gives a centered window 1000 wide and "acShare"
			// one 920 wide. "center" keeps the style's width, and any other type, including null,
			// is placed at the top at the full 1080.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialog_animation);
			if("invited".equals(mType))
			{
				window.setGravity(Gravity.CENTER);
				lp.width = DeviceUtil.getScreenWidth(context) - 80;
			}else if("acShare".equals(mType)){
				window.setGravity(Gravity.CENTER);
				lp.width = DeviceUtil.getScreenWidth(context) - 80*2;
			}else if("center".equals(mType))
			{
				window.setGravity(Gravity.CENTER);
			}else{
				window.setGravity(Gravity.TOP);
				lp.width = DeviceUtil.getScreenWidth(context);
			}
			dialog.getWindow().setAttributes(lp);
			showDialog();
		}
	}

	public void creatDialog(Context context, int style)
	{
		if (!mContext.isFinishing())
		{
			// Dropping the old dialog first means each wrapper holds at most one dialog.
			dismissDialog();
			dialog = new Dialog(mContext, style);
		}
	}

	public void setContentView(View v)
	{
		if (!mContext.isFinishing())
		{
			if (dialog != null)
			{
				dialog.setContentView(v);
			}
		}
	}

	public void setCanceledOnTouchOutside(boolean b)
	{
		if (!mContext.isFinishing())
		{
			if (dialog != null)
			{
				dialog.setCanceledOnTouchOutside(b);
			}
		}
	}

	public void showDialog()
	{
		if (!mContext.isFinishing())
		{
			if (dialog != null)
			{
				if (!dialog.isShowing())
				{
					dialog.show();
				}
			}
		}
	}

	public void dismissDialog()
	{
		if (dialog != null)
		{
			if (dialog != null)
			{
				// Dismisses and cancels the dialog, then clears the field, so later helpers do
				// nothing until a new dialog is created.
				dialog.dismiss();
				dialog.cancel();
				dialog = null;
			}
		}
	}

	public void dismisDialog()
	{
		if (!mContext.isFinishing())
		{
			if (dialog != null)
			{
				// Only hides the dialog and keeps the instance, so showDialog can display it again
				// with the same content and settings.
				dialog.dismiss();
			}
		}
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener)
	{
		// The listener is bound to the current dialog only. Each show call builds a new dialog, so
		// set the listener after the dialog is created.
		if (dialog != null)
		{
			dialog.setOnKeyListener(onKeyListener);
		}
	}

}
