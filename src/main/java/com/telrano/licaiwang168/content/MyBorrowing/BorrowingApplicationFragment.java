/*
 * Runs the loan application form: it collects name, phone, an SMS verification code, the requested
 * amount and an optional explanation, and it can ask the server to text a code to the phone.
 * onCreateView binds the views, and initData wires listeners and fills stored user data, so
 * initData must run after onCreateView or the view fields are still null. The SMS request and the
 * submission each show the shared loading dialog until their callback arrives. The submission
 * stores its response in applyResponse, and later the process dialog and navigateAfterApply read
 * that response to pick the next fragment. Which fragment they pick depends on the response code,
 * the stored session and the stored phone.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.telrano.licaiwang168.net.bean.request.RequestBorrowingApplication;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowingApplication;
import com.telrano.licaiwang168.net.bean.respond.RespondLoginQuit;
import com.telrano.licaiwang168.net.bean.respond.RespondPhoneRegisterCode;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment hosted by MyBorrowingActivity; a single onClick handles the back bar, the code button
 * and the submit button by view id.
 */
public class BorrowingApplicationFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = BorrowingApplicationFragment.class.getSimpleName();
    /**
     * Host set in onAttach. It is the context for toasts, dialogs and the network proxy, and it
     * also does fragment navigation; a host of another type makes the cast in onAttach throw
     * ClassCastException.
     */
    private MyBorrowingActivity borrowingActivity;
    private TextView titleView;
    private RelativeLayout backLayout;
    private String title;
    private EditText nameEdit, phoneEdit,
            securityCodeEdit,//输入的验证码
            creditEdit, explanationEdit;
    /**
     * Countdown button configured in initData; its timer only starts after a successful code
     * request.
     */
    private TimeButton securityCodeButton;
    private Button submitButton;

    /**
     * Latest non-null response from submitApplication, kept so the dialog and navigateAfterApply
     * can read its code and apply id later; it is null until the first response arrives.
     */
    private RespondBorrowingApplication applyResponse;
    private LoadingDialog loadingDialog;
    private CustomDialog customDialog;

    /**
     * The title travels in the arguments bundle under "title", where initData reads it; passing
     * null or "" gives the default heading.
     */
    public static BorrowingApplicationFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        BorrowingApplicationFragment fragment = new BorrowingApplicationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        borrowingActivity = (MyBorrowingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, as a fragment must, and caches every form view
        // in a field for the handlers.
        View view = inflater.inflate(R.layout.fragment_borrowing_application, container, false);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        nameEdit = (EditText) view.findViewById(R.id.borrowing_application_et_name);
        phoneEdit = (EditText) view.findViewById(R.id.borrowing_application_et_phone);
        securityCodeEdit = (EditText) view.findViewById(R.id.borrowing_application_et_security_code);
        securityCodeButton = (TimeButton) view.findViewById(R.id.borrowing_application_timebutton_security_code);
        securityCodeButton.onCreate(savedInstanceState, TAG);
        creditEdit = (EditText) view.findViewById(R.id.borrowing_application_et_credit);
        explanationEdit = (EditText) view.findViewById(R.id.borrowing_application_et_use_explanation);
        submitButton = (Button) view.findViewById(R.id.borrowing_application_btn_submit);
        // Only submit is wired here; the back layout and the code button get their listeners in
        // initData.
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // A missing key yields "" through the default, and an empty title falls back to the fixed
        // default heading.
        title = getArguments().getString("title", "");
        if (title == null || TextUtils.isEmpty(title)) {
            title = "我要借款";
        }
        titleView.setText(title);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // 设置phoneEdittext,获取SharedPreference,
        String name = SharedPreferenceUtil.getUserRealName();
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            nameEdit.setEnabled(false);
        }
        String phone = SharedPreferenceUtil.getUserPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(false);
        }
        // The countdown length is in milliseconds, 120 * 1000 = 120 seconds, with the before/after
        // labels shown around it.
        securityCodeButton.setTextAfter("秒后重新获取").setTextBefore(R.string.get_code).setLenght(120 * 1000);
        securityCodeButton.setOnClickListener(this);
        creditEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the first character is checked: for example, typing "0" or "a" into an
                // empty field clears it, while "5" is kept and "50" passes because length 2 is not
                // checked. Clearing sets length 0, so the re-entered callback does nothing.
                if (creditEdit.getText().toString().length() == 1) {
                    Pattern p = Pattern.compile("^[1-9]$");
                    Matcher m = p.matcher(s);
                    if (!m.matches()) {
                        creditEdit.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One loading dialog is shared by the code request and the submission.
        loadingDialog = new LoadingDialog(borrowingActivity);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_rl_back:
                borrowingActivity.popBackStack();
                break;
            case R.id.borrowing_application_timebutton_security_code:
                String phone = phoneEdit.getText().toString().trim();
                // The code is only requested for a phone that StringUtil.isMobileNO accepts;
                // otherwise a prompt toast is shown and no request is sent.
                if (StringUtil.isMobileNO(phone)) {
                    requestSecurityCode(phone);
                } else {
                    Toast.makeText(borrowingActivity, R.string.phone_get_security_code_prompt, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.borrowing_application_btn_submit:
                String mPhone = phoneEdit.getText().toString().trim();
                String mName = nameEdit.getText().toString().trim();
                String mSecurityCode = securityCodeEdit.getText().toString().trim();
                String mCredit = creditEdit.getText().toString().trim();
                String mExplanation = explanationEdit.getText().toString().trim();
                // The checks run in order and only the first failure is toasted. The name needs at
                // least 2 characters, the code exactly 6 characters, and the amount must be
                // non-empty. The explanation is never checked, so it may be empty.
                if (TextUtils.isEmpty(mName)) {
                    Toast.makeText(borrowingActivity, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (mName.length() < 2) {
                    Toast.makeText(borrowingActivity, "真实姓名长度必须大于两个字", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mPhone)) {
                    Toast.makeText(borrowingActivity, R.string.phone_error_message_no_null, Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobileNO(mPhone)) {
                    Toast.makeText(borrowingActivity, R.string.phone_error_message_error_format, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mSecurityCode)) {
                    Toast.makeText(borrowingActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (mSecurityCode.length() != 6) {
                    Toast.makeText(borrowingActivity, "验证码格式不对", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mCredit)) {
                    Toast.makeText(borrowingActivity, "申请额度不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    submitApplication(mName, mPhone, mSecurityCode, mCredit, mExplanation);
                }
                break;

        }
    }

    /**
     * 请求验证码
     */
    private void requestSecurityCode(String phone) {
        // The dialog is dismissed in both the success and the error callback.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // The "apply" type and the phone go as POST form parameters; TAG is passed along with the
        // request.
        params.put("type", "apply");
        params.put("phone", phone);
        NetWorkProxy.getInstance(borrowingActivity).RequestPost(TAG, NetUrlBean.POST_PHONE_REGISTER_MES, params, RespondPhoneRegisterCode.class, new Response.Listener<RespondPhoneRegisterCode>() {
            @Override
            public void onResponse(RespondPhoneRegisterCode response) {
                // The countdown starts only for code 10010, but the server message is toasted for
                // every code, so the user sees why a request failed too.
                if (response.getCode() == 10010) {
                    securityCodeButton.startTimer();
                }
                loadingDialog.dismiss();
                Toast.makeText(borrowingActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(borrowingActivity, VolleyErrorHelper.getMessage(error, borrowingActivity), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 提交借款申请
     */
    private void submitApplication(String name, String phone, String securityCode, String money, String content) {
        loadingDialog.show();
        // Form values are copied into the request bean and sent with RequestGet, unlike the POST
        // used for the code.
        RequestBorrowingApplication requestBorrowingApplication = new RequestBorrowingApplication();
        requestBorrowingApplication.setName(name);
        requestBorrowingApplication.setPhone(phone);
        requestBorrowingApplication.setCode(securityCode);
        requestBorrowingApplication.setMoney(money);
        requestBorrowingApplication.setContent(content);

        NetWorkProxy.getInstance(borrowingActivity).RequestGet(NetUrlBean.GET_APPLY, requestBorrowingApplication, RespondBorrowingApplication.class, new Response.Listener<RespondBorrowingApplication>() {
            @Override
            public void onResponse(RespondBorrowingApplication response) {
                if (response != null) {
                    // Kept in the field because the dialog buttons and navigateAfterApply run
                    // later and need this response.
                    applyResponse = response;
                    String phone = phoneEdit.getText().toString().trim();
                    String id = applyResponse.getApply_id();
                    // Code 10000 goes straight to the success page with the phone and apply id;
                    // 10022 and 10023 show the process dialog; any other code just toasts the
                    // server message.
                    if (response.getCode() == 10000) {
                        borrowingActivity.addFragment(BorrowingApplicationProcessSuccessFragment.newInstance(phone, id), true);
                    } else if (response.getCode() == 10022 || response.getCode() == 10023) {
                        showProcessDialog();
                    } else {
                        Toast.makeText(borrowingActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    loadingDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(borrowingActivity, VolleyErrorHelper.getMessage(error, borrowingActivity), Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        });
    }

    /**
     * 弹出Dialog
     */
    private void showProcessDialog() {
        // The dialog object is created once and reused, but its content view is inflated fresh on
        // each call, so listeners always use the current applyResponse.
        if (customDialog == null) {
            customDialog = new CustomDialog(borrowingActivity);
        }
        View view = LayoutInflater.from(borrowingActivity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView textContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        textContent.setText("信息提交成功 \n 下一步完成借款申请");
        Button buttonOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        buttonOk.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        buttonOk.setTextColor(Color.parseColor("#ffffff"));
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before dismissal; both act on the same stored response.
                navigateAfterApply();
                customDialog.dismisDialog();
            }
        });
        Button buttonCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        buttonCancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        buttonCancel.setTextColor(Color.parseColor("#2692fd"));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.getText().toString().trim();
                applyResponse.getApply_id();
                // Cancel closes the dialog and leaves this form by popping the back stack.
                customDialog.dismisDialog();
                borrowingActivity.popBackStack();
            }
        });
        customDialog.showNoFullScreenCustomDialog(view, false);
    }

    /**
     * Chooses the next step from the stored applyResponse, so it must run only after a submission
     * response has been stored.
     */
    private void navigateAfterApply() {
        // 进入下一页面
        String phone = phoneEdit.getText().toString().trim();
        String id = applyResponse.getApply_id();
        int code = applyResponse.getCode();
        // For example, code 10022 opens the registered-user page, and 10023 opens login or
        // verification depending on session and phone.
        if (code == 10022) {
            borrowingActivity.addFragment(BorrowingApplicationProcessRegisterdFragment.newInstance(phone, id), true);
        } else if (code == 10023) {
            // 判断用户是否登录
            if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())) {
                borrowingActivity.addFragment(BorrowingApplicationProcessLoginFragment.newInstance(phone, id), true);
            } else {
                // 判断登录用户和申请用户是否一致
                if (SharedPreferenceUtil.getUserPhone().equals(phone)) {
                    borrowingActivity.addFragment(BorrowingApplicationProcessVerifiedFragment.newInstance(phone, id), true);
                } else {
                    // The logout request is asynchronous, and the login fragment is added at once
                    // without waiting for its result.
                    logoutSession();
                    borrowingActivity.addFragment(BorrowingApplicationProcessLoginFragment.newInstance(phone, id), true);
                }
            }
        } else {
            Toast.makeText(borrowingActivity, applyResponse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 退出session
     */
    private void logoutSession() {
        HashMap<String, String> parms = new HashMap<String, String>();
        // The current session id is sent as the PHPSESSID parameter to the logout endpoint.
        parms.put("PHPSESSID", SharedPreferenceUtil.getSessionID());
        NetWorkProxy.getInstance(borrowingActivity).RequestPost(NetUrlBean.GET_LOGIN_QUIT, parms, RespondLoginQuit.class, new Response.Listener<RespondLoginQuit>() {
            @Override
            public void onResponse(RespondLoginQuit response) {
                if (response.getCode() == 200) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error message is computed but not shown, so a failed logout is silent to the
                // user.
                VolleyErrorHelper.getMessage(error, borrowingActivity);
            }
        });
    }

}
