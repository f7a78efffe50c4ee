/*
 * Runs the first step of password recovery, where the user enters a phone number and an SMS code.
 * onCreateView binds the views and the host activity. initData then attaches the listeners and
 * builds the four slide animations and the loading dialog, so it needs those views to be bound
 * already. Tapping the code button checks the phone number, shows the dialog and posts a code
 * request; on code 10010 a prompt appears and the countdown starts. Submitting posts the phone and
 * code, and on 10010 pushes ResetPasswordFragment carrying both. Every response and error callback
 * dismisses the dialog.
 */
package com.telrano.licaiwang168.content.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telrano.licaiwang168.net.bean.respond.RespondForgotPassword;
import com.telrano.licaiwang168.net.bean.respond.RespondPhoneRegisterCode;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ForgotPasswordFragment.class.getSimpleName();

    /**
     * Set by casting getActivity(), so this fragment only works inside a ForgotPasswordActivity;
     * any other host throws ClassCastException in onCreateView.
     */
    private ForgotPasswordActivity activity;

    private TextView titleView;
    private RelativeLayout backLayout;
    private LinearLayout promptArea;
    private TextView securityCodeSuccessPrompt;
    private TextView phonePrompt;
    private EditText phoneEdit;
    private ImageView phoneDeleteButton;
    private EditText securityCodeEdit;
    private ImageView securityCodeDeleteButton;
    private TimeButton securityCodeTimeButton;
    private Button submitButton;

    /**
     * These four are null until initData builds them. Each moves the view by its own full height
     * or width (RELATIVE_TO_SELF with -1) over 500 ms.
     */
    private TranslateAnimation slideInFromTopAnimation;
    private TranslateAnimation slideOutToTopAnimation;
    private TranslateAnimation slideInFromLeftAnimation;
    private TranslateAnimation slideOutToLeftAnimation;

    /**
     * Shown before each network request and dismissed in both its success and error callbacks, so
     * a stuck spinner means a callback never ran.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        // 获取activity
        activity = ((ForgotPasswordActivity) getActivity());

        // 获得控件
        titleView = ((TextView) view.findViewById(R.id.head_txt_title));
        backLayout = ((RelativeLayout) view.findViewById(R.id.head_rl_back));
        promptArea = ((LinearLayout) view.findViewById(R.id.forgot_password_ll_prompt_area));
        securityCodeSuccessPrompt = ((TextView) view.findViewById(R.id.forgot_password_tv_propmt_security_code_success));
        phonePrompt = ((TextView) view.findViewById(R.id.forgot_password_tv_propmt_phone));
        phoneEdit = ((EditText) view.findViewById(R.id.forgot_password_et_phone));
        phoneDeleteButton = ((ImageView) view.findViewById(R.id.forgot_password_iv_phone_delete));
        securityCodeEdit = ((EditText) view.findViewById(R.id.forgot_password_et_security_code));
        securityCodeDeleteButton = ((ImageView) view.findViewById(R.id.forgot_password_iv_security_code_delete));
        securityCodeTimeButton = ((TimeButton) view.findViewById(R.id.forgot_password_timebutton_security_code));
        submitButton = ((Button) view.findViewById(R.id.forgot_password_btn_submit));

        return view;
    }

    @Override
    public void initData() {
        // 标题栏
        titleView.setText("找回密码");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        // 手机号输入框
        phoneDeleteButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The prompt mirrors the input as 3-4-rest groups. For example, "13812345678"
                // becomes "138-1234-5678", "13812" becomes "138-12", and "138" is shown as is.
                // Lengths come from the raw text, not a trimmed one.
                if (s.length() <= 3) {
                    phonePrompt.setText(phone);
                } else if (s.length() > 3 && s.length() <= 7) {
                    phonePrompt.setText(phone.subSequence(0, 3) + "-" + phone.substring(3, s.length()));
                } else if (s.length() > 7) {
                    phonePrompt.setText(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, s.length()));
                }

                // The visibility checks make each slide animation run only on the change between
                // empty and non-empty, not on every keystroke.
                if (s.length() == 0) {
                    if (phonePrompt.getVisibility() == View.VISIBLE) {
                        phonePrompt.startAnimation(slideOutToTopAnimation);
                        phonePrompt.setVisibility(View.GONE);
                    }
                } else {
                    // promptArea is only ever made visible in this class. Emptying the phone field
                    // hides phonePrompt but leaves the area itself shown.
                    if (promptArea.getVisibility() == View.GONE) {
                        promptArea.startAnimation(slideInFromTopAnimation);
                        promptArea.setVisibility(View.VISIBLE);
                    }
                    if (phonePrompt.getVisibility() == View.GONE) {
                        phonePrompt.startAnimation(slideInFromTopAnimation);
                        phonePrompt.setVisibility(View.VISIBLE);
                    }
                }

                if (s.length() == 0) {
                    phoneDeleteButton.setVisibility(View.GONE);
                } else {
                    phoneDeleteButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The TranslateAnimation arguments run fromX, toX, fromY, toY. Here fromY of -1 starts the
        // view one own-height above its place, and it slides down to 0.
        slideInFromTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slideInFromTopAnimation.setDuration(500);
        slideOutToTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        slideOutToTopAnimation.setDuration(500);

        // 短信验证码输入框
        securityCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This uses INVISIBLE, which keeps the icon's space in the layout, whereas the
                // phone delete icon uses GONE.
                if (s.length() != 0) {
                    securityCodeDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    securityCodeDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        securityCodeDeleteButton.setOnClickListener(this);
        // The length given is 60 * 1000 * 2 = 120000. Clicking does not start the timer; only the
        // 10010 branch of requestSecurityCode calls startTimer.
        securityCodeTimeButton.setTextAfter("秒后重新获取").setTextBefore(R.string.get_code).setLenght(60 * 1000 * 2L);
        securityCodeTimeButton.setOnClickListener(this);
        slideInFromLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideInFromLeftAnimation.setDuration(500);
        slideOutToLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideOutToLeftAnimation.setDuration(500);

        // 提交按钮
        submitButton.setOnClickListener(this);

        // 转动小圈圈
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        loadingDialog.setTitle("提交中。。。");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The keyboard opens each time the fragment starts and closes when its view is destroyed,
        // as the activity's helpers do it.
        activity.showKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.closeKeyboard();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views, told apart by id.
        switch (v.getId()) {
            // 标题栏
            case R.id.head_rl_back:
                activity.popBackStack();
                break;

            // 手机号输入框清除按钮
            case R.id.forgot_password_iv_phone_delete:
                // Setting empty text fires afterTextChanged, which hides phonePrompt and the
                // delete icon. The prompt text and phoneBuffer are cleared here directly.
                phoneEdit.setText("");
                phonePrompt.setText("");
                phoneBuffer.delete(0, phoneBuffer.length());
                break;

            // 验证码输入框清除按钮
            case R.id.forgot_password_iv_security_code_delete:
                securityCodeEdit.setText("");
                break;

            // 获取验证码按钮
            case R.id.forgot_password_timebutton_security_code:
                // Checks run in order: empty first, then the StringUtil.isMobileNO format check.
                // Only a number that passes both reaches the network.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, R.string.phone_error_message_no_null, Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobileNO(phone)) {
                    Toast.makeText(activity, R.string.phone_get_security_code_prompt, Toast.LENGTH_SHORT).show();
                } else {
                    // The worker sleeps 3 s and then posts to handler, which hides the success
                    // prompt. This is timed from the tap, not from the response, so a response
                    // arriving after 3 s leaves its prompt visible.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }.start();
                    loadingDialog.show();
                    requestSecurityCode(phone);
                }
                break;

            // 提交按钮
            case R.id.forgot_password_btn_submit:
                // phone is declared in the previous case, and all cases share the switch block's
                // scope, so it is assigned here rather than declared again.
                phone = phoneEdit.getText().toString().trim();
                String code = securityCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, R.string.phone_error_message_no_null, Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobileNO(phone)) {
                    // The format error here uses a different message resource from the one used
                    // when requesting a code.
                    Toast.makeText(activity, R.string.phone_error_message_error_format, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog.show();
                    submitForgotPassword(phone, code);
                }
                break;

            default:
                break;
        }
    }

    /*** 验证码获取成功计时 ***/
    private Handler handler = new Handler() {
        // msg.what is never read, so any message posted to this handler hides the prompt with the
        // slide-out-left animation.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            securityCodeSuccessPrompt.setAnimation(slideOutToLeftAnimation);
            securityCodeSuccessPrompt.setVisibility(View.GONE);
        }
    };

    StringBuffer phoneBuffer = new StringBuffer();

    /*** 请求验证码 ***/
    private void requestSecurityCode(String phone) {

        // The request sends type "getwd" plus the phone, posted to POST_PHONE_REGISTER_MES and
        // tagged with TAG.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "getwd");
        params.put("phone", phone);

        NetWorkProxy.getInstance(activity).RequestPost(TAG, NetUrlBean.POST_PHONE_REGISTER_MES, params, RespondPhoneRegisterCode.class, new Response.Listener<RespondPhoneRegisterCode>() {
            @Override
            public void onResponse(RespondPhoneRegisterCode respond) {
                // 10010 is the code treated as success in both requests. Only then does the
                // countdown start; any other code shows the server's msg in the same prompt
                // instead.
                if (respond.getCode() == 10010) {
                    securityCodeSuccessPrompt.setAnimation(slideInFromLeftAnimation);
                    securityCodeSuccessPrompt.setText("验证码已发送，请注意查收");
                    securityCodeSuccessPrompt.setVisibility(View.VISIBLE);

                    securityCodeTimeButton.startTimer();
                } else {
                    securityCodeSuccessPrompt.setAnimation(slideInFromLeftAnimation);
                    securityCodeSuccessPrompt.setText(respond.getMsg());
                    securityCodeSuccessPrompt.setVisibility(View.VISIBLE);
                }

                // The dialog is dismissed whichever code came back, then the server's msg is also
                // toasted in both cases.
                loadingDialog.dismiss();

                Toast.makeText(activity, respond.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyErrorHelper turns the Volley error into the text shown, and the dialog is
                // closed so the user can retry.
                Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    /*** 提交重置密码信息 ***/
    private void submitForgotPassword(final String phone, final String code) {
        // Only phone and code are sent; no new password goes in this step.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        NetWorkProxy.getInstance(activity).RequestPost(TAG, NetUrlBean.POST_PHONE_FORGOT_PASSWORD, params, RespondForgotPassword.class, new Response.Listener<RespondForgotPassword>() {
            @Override
            public void onResponse(RespondForgotPassword respond) {
                // The dialog closes before the code is checked, so it is gone on both success and
                // failure.
                loadingDialog.dismiss();

                // On success the phone and code go on under the keys "phone" and "code" to
                // ResetPasswordFragment. It is added with true, while the activity adds this
                // fragment with false.
                if (respond.getCode() == 10010) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("code", code);
                    activity.addFragment(new ResetPasswordFragment(), bundle, true);
                }

                // The server's msg is toasted whatever the code, so a failure shows its reason
                // without leaving this screen.
                Toast.makeText(activity, respond.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error the fields stay filled and the dialog closes, so the user
                // can press submit again.
                Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }
}
