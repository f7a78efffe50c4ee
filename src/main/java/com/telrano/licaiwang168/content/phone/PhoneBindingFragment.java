/*
 * Lets a user bind a phone number by entering the phone, an SMS verification code and a password,
 * then posting them to the server. initData builds the loading dialog, sets up the header and
 * countdown button, wires clicks and three text watchers, and prefills a passed-in phone as
 * read-only. The code button requests an SMS for a valid number and starts the countdown on server
 * code 10010. Submit validates the input, posts the binding, then opens LoginActivity or
 * MainActivity depending on tag_flag. The shared-preference phone-bound flag links these flows:
 * back clears it, success sets it, and onDestroyView logs out while it is false.
 */
package com.telrano.licaiwang168.content.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondLoginQuit;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;

/**
 * 手机绑定
 */
public class PhoneBindingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity cast in onAttach; it is the context for the dialog, network calls and intents.
     */
    private PhoneBindingActivity bindingActivity;

    private View backView;//返回
    private TextView titleView;//标题
    private EditText phoneEdit;//手机号
    private TimeButton codeButton;//获取验证码
    private EditText codeEdit;//验证码
    private ImageView codeCleanView;//清除验证码内容
    private EditText pwdEdit;//密码
    private Button submitButton;//提交
    private LoadingDialog loadingDialog;
    private ImageView seePwdView;//查看密码
    private ImageView phoneCleanView;//清除手机号内容
    private ImageView pwdCleanView;
    /**
     * Stays -1 when no tag_flag argument is given; after a successful binding, -1 leads to
     * LoginActivity and any other value to MainActivity.
     */
    private int tagFlag = -1;
    /**
     * When non-empty, the phone field is locked and phoneWatcher keeps its clear icon hidden.
     */
    private String phone;//传入的手机号码
    private boolean pwdVisible;//密码是否可见

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindingActivity = (PhoneBindingActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_bunding, container, false);
        backView = view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        phoneEdit = (EditText) view.findViewById(R.id.phone_bunding_edit_phone);
        phoneCleanView = (ImageView) view.findViewById(R.id.phone_bunding_img_edit_phone_clean);
        codeEdit = (EditText) view.findViewById(R.id.phone_bunding_edit_code);
        codeCleanView = (ImageView) view.findViewById(R.id.phone_bunding_img_edit_code_clean);
        pwdEdit = (EditText) view.findViewById(R.id.phone_bunding_edit_pwd);
        codeButton = (TimeButton) view.findViewById(R.id.phone_bunding_btn_code);
        codeButton.onCreate(savedInstanceState, "PhoneBindingFragment");
        pwdCleanView = (ImageView) view.findViewById(R.id.phone_bunding_img_clean);
        seePwdView = (ImageView) view.findViewById(R.id.phone_bunding_img_see);
        submitButton = (Button) view.findViewById(R.id.phone_bunding_btn_submit);
        return view;
    }

    @Override
    public void initData() {
        Logg.e("PhoneBindingFragment","initData");
        initDialog();
        initView();
        bindListeners();
        // Arguments are read last, so phoneWatcher is already attached when setText(phone) runs;
        // because phone is assigned first, the watcher hides the clear icon.
        readArguments();
    }

    private void initDialog() {
        loadingDialog = new LoadingDialog(bindingActivity, R.style.loading);
    }

    private void initView() {
        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("手机绑定");
        submitButton.setEnabled(true);
        // 2 * 60 * 1000 = 120000 ms, a two-minute countdown length.
        codeButton.setTextAfter("秒后重新获取").setTextBefore(R.string.get_code).setLenght(2 * 60 * 1000);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        seePwdView.setOnClickListener(this);
        pwdCleanView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        pwdEdit.addTextChangedListener(pwdWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneCleanView.setOnClickListener(this);
        codeEdit.addTextChangedListener(codeWatcher);
        codeCleanView.setOnClickListener(this);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key defaults to -1, the same as having no bundle at all.
            tagFlag = bundle.getInt("tag_flag", -1);
            phone = bundle.getString("phone");
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setEnabled(false);
                phoneEdit.setText(phone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone-bound flag is set to false here, which onDestroyView checks before showing
            // the exit toast and calling requestLogout.
            case R.id.head_rl_back:
                bindingActivity.popBackStack();
                SharedPreferenceUtil.putSessionID("");
                SharedPreferenceUtil.putUserPhoneBunding(false);
                break;
            case R.id.phone_bunding_img_edit_phone_clean://清除手机号内容
                phoneEdit.setText("");
                break;
            case R.id.phone_bunding_img_edit_code_clean://清除验证码内容
                codeEdit.setText("");
                break;
            case R.id.phone_bunding_btn_code://获取验证码
                // Trimmed, so a number with surrounding spaces still passes isMobileNO and a field
                // of only spaces counts as empty.
                String phoneStr = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    showToast("请输入手机号");
                } else if (!StringUtil.isMobileNO(phoneStr)) {
                    showToast("请输入正确的手机号");
                } else {
                    // Focus moves to the code field while the SMS request is in flight.
                    codeEdit.requestFocus();
                    requestCode(phoneStr);
                }
                break;
            case R.id.phone_bunding_img_clean://清除密码
                pwdEdit.setText(null);
                break;
            case R.id.phone_bunding_img_see:
                // showPwd receives the state before the click, and pwdVisible is flipped
                // afterwards so the next click passes the new state.
                Helper.showPwd(pwdVisible, pwdEdit);
                pwdVisible = !pwdVisible;
                break;
            case R.id.phone_bunding_btn_submit://提交
                String submitPhoneStr = phoneEdit.getText().toString().trim();
                String submitCodeStr = codeEdit.getText().toString().trim();
                String submitPwdStr = pwdEdit.getText().toString().trim();

                // The loading dialog is shown only when all three inputs pass; both response paths
                // in submitBinding dismiss it.
                if (checkInput(submitPhoneStr, submitCodeStr, submitPwdStr)) {
                    loadingDialog.show();
                    submitBinding(submitPhoneStr, submitCodeStr, submitPwdStr);
                }
                break;
            default:
                break;
        }
    }

    /*
    * 获取验证码
    * */
    private void requestCode(String phoneNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "bunding");
        map.put("phone", phoneNum);
        NetWorkProxy.getInstance(bindingActivity).RequestPost(NetUrlBean.POST_PHONE_REGISTER_MES, map, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg response) {
                // Only code 10010 starts the countdown. Other codes show the server message, and
                // network errors show the error message, leaving the button usable again.
                if (response != null && response.getCode() == 10010) {
                    codeButton.startTimer();
                } else if (response != null) {
                    showErrorToast(response.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorToast(VolleyErrorHelper.getMessage(error, bindingActivity));
            }
        });
    }

    /*
    * 绑定手机
    * */
    private void submitBinding(String phoneNum, String cid, String pwd) {
        // The server receives the fields password, code and phone; the cid parameter carries the
        // verification code the user typed.
        HashMap<String, String> map = new HashMap<>();
        map.put("password", pwd);
        map.put("code", cid);
        map.put("phone", phoneNum);
        NetWorkProxy.getInstance(bindingActivity).RequestPost(NetUrlBean.POST_BUDING_PHONE_CODE, map, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg response) {
                // Dismissed first, so the dialog closes whatever code the server returns.
                loadingDialog.dismiss();
                if (response != null && response.getCode() == 10010) {
                    // Set before navigating so that onDestroyView, finding true, skips the exit
                    // toast and the logout.
                    SharedPreferenceUtil.putUserPhoneBunding(true);
                    // Example: opened without tag_flag, the value stays -1 and the user goes to
                    // LoginActivity with type_quit 0; opened with tag_flag 1, startMainActivity is
                    // called instead.
                    if (tagFlag == -1) {
                        Intent intent = new Intent(bindingActivity, LoginActivity.class);
                        intent.putExtra("type_quit", 0);
                        bindingActivity.startActivity(intent);
                    } else {
                        startMainActivity(bindingActivity);
                    }
                } else if (response != null) {
                    showErrorToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // A network failure only closes the dialog and logs the error, with no toast, so
                // the fields keep their values and submit can be tapped again.
                Logg.e("PhoneBindingFragment", error.getMessage(), error);
            }
        });
    }


    /**
     * Starts MainActivity with the extras type_quit 2 and type_reg bunding; it is static and needs
     * only an Activity for context.
     */
    public static void startMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("type_quit", 2);
        intent.putExtra("type_reg", "bunding");
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 校验输入
     */
    private boolean checkInput(String phoneStr, String codeStr, String pwdStr) {
        // Checks run in the order phone, code, password and stop at the first failure with a
        // single toast. For example, an empty code together with a short password shows only the
        // code prompt.
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(codeStr)) {
            showToast("请输入验证码");
            return false;
        }

        if (TextUtils.isEmpty(pwdStr)) {
            showToast("请输入密码");
            return false;
        }
        // The length is counted after trimming: 5 characters fail, 6 and 16 pass, and 17 fail.
        int pwdLen = pwdStr.length();
        if (pwdLen >= 6 && pwdLen <= 16) {
            return true;
        }
        showToast("密码长度为6-16位字符");
        return false;
    }

    /**
     * Shows the password clear icon only while the field has text; INVISIBLE keeps the icon's
     * layout space, so the field does not shift.
     */
    TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pwd = s.toString();
            if (!TextUtils.isEmpty(pwd)) {
                pwdCleanView.setVisibility(View.VISIBLE);
            } else {
                pwdCleanView.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Same rule as pwdWatcher, applied to the code field's clear icon.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pwd = s.toString();
            if (!TextUtils.isEmpty(pwd)) {
                codeCleanView.setVisibility(View.VISIBLE);
            } else {
                codeCleanView.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * The clear icon appears only for non-empty text when no phone was passed in; a passed phone
     * is locked, so its icon stays hidden.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pwd = s.toString();
            if (!TextUtils.isEmpty(pwd)) {
                if (TextUtils.isEmpty(phone)) {
                    phoneCleanView.setVisibility(View.VISIBLE);
                } else {
                    phoneCleanView.setVisibility(View.INVISIBLE);
                }
            } else {
                phoneCleanView.setVisibility(View.INVISIBLE);
            }
        }
    };


    /*
    * 退出接口
    * */
    private void requestLogout() {
        // Posts the stored session ID as PHPSESSID to the logout endpoint.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PHPSESSID", SharedPreferenceUtil.getSessionID());

        NetWorkProxy.getInstance(bindingActivity).RequestPost(NetUrlBean.GET_LOGIN_QUIT, map,
                RespondLoginQuit.class, new Response.Listener<RespondLoginQuit>() {
                    @Override
                    public void onResponse(RespondLoginQuit response) {
                        if (response.getCode() == 200) {
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorHelper.getMessage(error, bindingActivity);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is false after a back press or when binding never succeeded; in that case the
        // user is told they have left the account and the logout request is sent.
        if (!SharedPreferenceUtil.getUserPhoneBuding()) {
            showToast("您已退出该账号");
            requestLogout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("PhoneBindingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard closes whenever the fragment pauses, for example when the next screen opens
        // after a successful binding.
        bindingActivity.closeKeyboard();
        MobclickAgent.onPageEnd("PhoneBindingFragment");
    }
}
