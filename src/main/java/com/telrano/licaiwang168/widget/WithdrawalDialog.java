/*
 * A dialog built in code: a white vertical panel holding a text view for the tips passed to
 * setTips and, below it, a horizontally centred button. The button's click goes to onClick, which
 * dismisses the dialog. showDialog calls show only when the dialog is not already showing.
 */
package com.telrano.licaiwang168.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

/**
 * 说明提示对话框：一段说明文字和一个关闭按钮
 */
public class WithdrawalDialog extends Dialog implements View.OnClickListener {

    private TextView tipsText;

    public WithdrawalDialog(Context context) {
        super(context, R.style.dialog_no_full_screen);
        // 20dp in pixels; the bottom padding and the button's top margin use half of it. At
        // density 2 these are 40px and 20px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding / 2);
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.parseColor("#333333"));
        layout.addView(tipsText);
        Button okButton = new Button(context);
        okButton.setText("我知道了");
        // This dialog is the button's click listener, and the button is the only view that uses
        // it.
        okButton.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = padding / 2;
        layout.addView(okButton, params);
        setContentView(layout);
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
