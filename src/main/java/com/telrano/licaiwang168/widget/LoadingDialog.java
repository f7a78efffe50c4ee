/*
 * A dialog whose only content is a new ProgressBar, styled by the loading theme unless the caller
 * passes another theme resource.
 */
package com.telrano.licaiwang168.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.telrano.licaiwang168.R;

/**
 * 加载等待对话框：只显示一个转动的进度圈
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.style.loading);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
