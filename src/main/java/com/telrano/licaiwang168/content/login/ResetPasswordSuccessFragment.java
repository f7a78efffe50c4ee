/*
 * Confirmation screen after a password reset. The back view pops the forgot-password back stack;
 * the login button starts LoginActivity with the fixed type 3 and then pops the same stack.
 * onStart keeps the soft keyboard hidden while this screen is visible.
 */
package com.telrano.licaiwang168.content.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

public class ResetPasswordSuccessFragment extends BaseFragment implements View.OnClickListener {

    private ForgotPasswordActivity forgotPasswordActivity;
    private TextView titleText;
    private RelativeLayout backView;
    private Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password_success,container,false);
        // Throws ClassCastException if the host is not a ForgotPasswordActivity.
        forgotPasswordActivity = (ForgotPasswordActivity)getActivity();
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backView = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        loginButton = (Button) view.findViewById(R.id.reset_password_success_btn_login);
        return view;
    }

    @Override
    public void initData() {
        titleText.setText("重置密码成功");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                forgotPasswordActivity.popBackStack();
                break;
            case R.id.reset_password_success_btn_login:
                // The login screen is started before the back stack is popped.
                LoginActivity.startWithType(forgotPasswordActivity, 3);
                forgotPasswordActivity.popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden when this screen becomes visible.
        forgotPasswordActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
