/*
 * Prompt dialog with a text area and an OK button that hides it. onCreateView builds the dialog
 * from its layout and binds the views, so it must run before setPromptContent and showDialog.
 * After that the dialog instance is kept and can be shown again.
 */
package com.telrano.licaiwang168.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

public class ExplanationPromptDialog implements View.OnClickListener
{
	private Activity mContext;
	private Dialog dialog = null;
	private Button btnView;
	private TextView txt;


	public ExplanationPromptDialog(Context context)
	{
		this.mContext = (Activity)context;
	}

	public ExplanationPromptDialog(Context context,int payType)
	{
		this.mContext = (Activity)context;

	}


	public void dismissDialog()
	{
		// Only hides a dialog that is on screen and keeps the instance for a later showDialog.
		if (dialog != null && dialog.isShowing())
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	}

	public void onCreateView()
	{
		if (!mContext.isFinishing())
		{
			// Any dialog still on screen is hidden before a new one replaces the field.
			dismissDialog();
			dialog = new Dialog(mContext, R.style.dialog_no_full_screen);
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_explanation_prompt, null);
			setContentView(view);
			txt = (TextView) view.findViewById(R.id.explanation_tv_contents);
			btnView = (Button) view.findViewById(R.id.explanation_btn_ok);
			btnView.setOnClickListener(this);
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

	public void setPromptContent(String str)
	{
		// txt is set only by onCreateView, so calling this before it throws NullPointerException.
		txt.setText(str);
	}

	public void showDialog()
	{
		if (!mContext.isFinishing())
		{
			if (dialog != null)
			{
				// The isShowing check stops a dialog that is already visible from being shown a
				// second time.
				if (!dialog.isShowing())
					dialog.show();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.explanation_btn_ok:
				dismissDialog();
				break;
		}
	}
}
