/*
 * Final step of the forgot-password flow: takes the phone and verification code from the
 * arguments, collects the new password twice and posts them. initData reads the arguments and
 * wires the widgets bound in onCreateView. The submit click checks, in order, that the password is
 * not empty, is 6 to 16 characters long, is not all digits, and matches the second field. Only
 * then does it show the dialog and call resetPassword. On code 10010 the keyboard is closed and
 * ResetPasswordSuccessFragment is added; the server's message is shown on every response.
 */
package com.telrano.licaiwang168.content.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondResetPassword;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.NoMenuEditText;

import java.util.HashMap;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag attached to the reset request.
     */
    private static final String TAG = ResetPasswordSuccessFragment.class.getSimpleName();

    private ForgotPasswordActivity forgotPasswordActivity;
    private TextView titleText;
    private RelativeLayout backView;
    private NoMenuEditText passwordEdit;
    private ImageView passwordDeleteIcon;
    private CheckBox passwordVisibleCheck;
    private NoMenuEditText newPasswordEdit;
    private ImageView newPasswordDeleteIcon;
    private CheckBox newPasswordVisibleCheck;
    private Button submitButton;
    /**
     * Both come from the arguments and are sent unchanged with the reset request.
     */
    private String phone, code;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password,container,false);
        // Throws ClassCastException if the host is not a ForgotPasswordActivity.
        forgotPasswordActivity = (ForgotPasswordActivity)getActivity();
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backView = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        passwordEdit = (NoMenuEditText) view.findViewById(R.id.reset_password_et_password);
        passwordDeleteIcon = (ImageView) view.findViewById(R.id.reset_password_iv_password_delete);
        passwordVisibleCheck = (CheckBox) view.findViewById(R.id.reset_password_cbox_password_visible);
        newPasswordEdit = (NoMenuEditText) view.findViewById(R.id.reset_password_et_new_password);
        newPasswordDeleteIcon = (ImageView) view.findViewById(R.id.reset_password_iv_new_password_delete);
        newPasswordVisibleCheck = (CheckBox) view.findViewById(R.id.reset_password_cbox_new_password_visible);
        submitButton = (Button) view.findViewById(R.id.reset_password_btn_sumbit);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        // getArguments() must not be null here; missing keys give empty strings.
        phone = getArguments().getString("phone","");
        code = getArguments().getString("code","");
        titleText.setText("重置密码");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        passwordDeleteIcon.setOnClickListener(this);
        // 监听密码输入框
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE hides the icon but keeps its space, so the field does not shift as
                // text appears.
                if (s.length() == 0) {
                    passwordDeleteIcon.setVisibility(View.INVISIBLE);
                } else {
                    passwordDeleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // 添加监听
        passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between the visible and hidden password variations of a text field.
                if (isChecked) {
                    // 设置密码可见
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 设置密码不可见
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // 光标移到末尾
                Editable text = passwordEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });
        // Clicks on the second delete icon go to onClick, which clears only the confirmation
        // field.
        newPasswordDeleteIcon.setOnClickListener(this);
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The second field follows the same rule: its delete icon shows only while it
                // holds text.
                if (s.length() == 0) {
                    newPasswordDeleteIcon.setVisibility(View.INVISIBLE);
                } else {
                    newPasswordDeleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // 添加监听
        newPasswordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 设置密码可见
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 设置密码不可见
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // 光标移到末尾
                Editable text = newPasswordEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });
        submitButton.setOnClickListener(this);
        // A new dialog is created on each initData call and is used by both response callbacks.
        loadingDialog = new LoadingDialog(forgotPasswordActivity,R.style.loading);
        loadingDialog.setTitle("提交中。。。");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                forgotPasswordActivity.popBackStack();
                break;
            case R.id.reset_password_iv_password_delete:
                passwordEdit.setText("");
                break;
            case R.id.reset_password_iv_new_password_delete:
                newPasswordEdit.setText("");
                break;
            case R.id.reset_password_btn_sumbit:
                // The rules are checked on the first field only; the second must equal it exactly,
                // so it inherits them. For example, "12345" fails the length check, "1234567"
                // fails the digits check, and "abc123" against "abc124" fails the match check.
                final String password = passwordEdit.getText().toString().trim();
                String newPassword = newPasswordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(forgotPasswordActivity,R.string.password_error_message_no_null,Toast.LENGTH_SHORT).show();
                }else if(password.length() <6 || password.length() > 16){
                    Toast.makeText(forgotPasswordActivity,R.string.password_error_message_6_16,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isDigitsOnly(password)){
                    Toast.makeText(forgotPasswordActivity,R.string.password_error_message_no_pure_digital,Toast.LENGTH_SHORT).show();
                }else if(!password.equals(newPassword)){
                    Toast.makeText(forgotPasswordActivity,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is shown only once every check has passed, so a rejected input
                    // never leaves it open.
                    loadingDialog.show();
                    resetPassword(password,newPassword);
                }
                break;
            default:break;
        }
    }

    /**
     * 重置密码请求
     * @param newPassword
     * @param renewPassword
     */
    private void resetPassword(String newPassword,String renewPassword ){
        // After validation, password1 and password2 always hold the same trimmed text.
        HashMap<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("code",code);
        params.put("password1",newPassword);
        params.put("password2",renewPassword);
        NetWorkProxy.getInstance(forgotPasswordActivity).RequestPost(TAG, NetUrlBean.POST_PHONE_NEW_PASSWORD, params, RespondResetPassword.class, new Response.Listener<RespondResetPassword>() {
            @Override
            public void onResponse(RespondResetPassword resetPassword) {
             handleResetResponse(resetPassword);
            }

            private void handleResetResponse(RespondResetPassword response){
                // The dialog is closed before the code is checked, so it ends for both outcomes.
                loadingDialog.dismiss();
                // Only code 10010 moves on to the success screen.
                if(response.getCode() == 10010){
                    forgotPasswordActivity.closeKeyboard();
                    forgotPasswordActivity.addFragment(new ResetPasswordSuccessFragment(), true);
                }
                // Shown for every response code, so the server's message also accompanies the
                // success screen.
                Toast.makeText(forgotPasswordActivity,response.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the helper's readable message and close the dialog.
                Toast.makeText(forgotPasswordActivity,VolleyErrorHelper.getMessage(error,forgotPasswordActivity),Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }
}
