/*
 * Shows the user's current phone number and lets them request an SMS code for a phone change, then
 * submit that code to move on to the new-phone step. onCreateView binds the views, and initData
 * wires listeners and reads the "phone" argument, so it must run after the views exist. Clicks go
 * through onClick to sendSecurityCode or submitNewPhone. Each posts a form through NetWorkProxy,
 * and its Volley callbacks start the countdown, show the server's info text or replace this page.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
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
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondAddPhone;
import com.telrano.licaiwang168.net.bean.respond.RespondAddPhoneData;
import com.telrano.licaiwang168.net.bean.respond.RespondSendCode;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;

/**
 * 修改手机号
 *
 */
public class PhoneModifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key shared by the countdown button's onCreate/onDestroy and the analytics page start/end
     * calls, so each pair refers to the same page.
     */
    private final static String pageTag = PhoneModifyFragment.class.getSimpleName();
    private SafetyCertificationActivity activity;

    private RelativeLayout backLayout;
    private TextView titleView;

    /**
     * Holds the number from the "phone" argument, and it is also the number read back for both
     * requests.
     */
    private TextView phoneView;//手机号显示控件
    private EditText securityCodeInput;
    private TimeButton securityCodeButton;
    private Button nextButton;

    private String phoneNumber;
    private CustomDialog dialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_modify, container, false);
        activity = (SafetyCertificationActivity) getActivity();
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        phoneView = (TextView) view.findViewById(R.id.phone_modify_phone_number);
        securityCodeInput = (EditText) view.findViewById(R.id.phone_modify_phone_et_security_code);
        securityCodeButton = (TimeButton) view.findViewById(R.id.phone_modify_timebutton_security_code);
        // The saved state and pageTag given here are matched by
        // securityCodeButton.onDestroy(pageTag) in onDestroyView.
        securityCodeButton.onCreate(savedInstanceState,pageTag);
        nextButton = (Button) view.findViewById(R.id.phone_modify_btn_next);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        titleView.setText("修改手机号");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        securityCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while exactly six characters are entered: five disables it,
                // six enables it, and a seventh disables it again.
                if (s.length() == 6) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
        // The length passed to the countdown is 120 * 1000 = 120000; the before/after texts are
        // the idle label and the suffix shown while counting.
        securityCodeButton.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(120 * 1000);
        securityCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // getArguments() must not be null here or this throws a NullPointerException; a missing
        // "phone" key gives an empty string.
        phoneNumber = getArguments().getString("phone","");
        phoneView.setText(phoneNumber);
    }





    @Override
    public void onDestroyView() {
        securityCodeButton.onDestroy(pageTag);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.phone_modify_timebutton_security_code://获取验证码

                // Validation uses the displayed number; an invalid one only shows a prompt toast
                // and sends nothing.
                String phone = phoneView.getText().toString().trim();

                if(StringUtil.isMobileNO(phone)){//电话符合规范
                    sendSecurityCode(phone);
                }else{
                    Toast.makeText(activity,R.string.phone_get_security_code_prompt,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.phone_modify_btn_next://提交新手机号
                // The number submitted is the one in phoneView, the same displayed number that
                // received the code.
                String newPhone = phoneView.getText().toString().trim();
                String securityCode = securityCodeInput.getText().toString().trim();
                submitNewPhone(newPhone,securityCode);
                break;

        }
    }

    /**
     * 获取验证码
     */
    private void sendSecurityCode(String phone) {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("phone", phone);
        postParams.put("type", "change");
        NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_SENT_MES, postParams, RespondSendCode.class, new Response.Listener<RespondSendCode>() {
            @Override
            public void onResponse(RespondSendCode respondSendCode) {
                // A response whose code is not 200 is dropped silently. With 200, the info toast
                // shows for any status, but the countdown starts only for status 10010.
                if (respondSendCode.getCode() == 200) {
                    if(respondSendCode.getData().getStatus() == 10010){
                        securityCodeButton.startTimer();
                    }
                    Toast.makeText(activity, respondSendCode.getData().getInfo(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or parse failures become a readable message through VolleyErrorHelper;
                // the countdown does not start.
                Toast.makeText(activity, VolleyErrorHelper.getMessage(volleyError, activity), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交新手机号
     */
    private void submitNewPhone(String newPhone, String securityCode){
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("phone_new", newPhone);
        postParams.put("sms_code", securityCode);
        // The "change" value matches the "type" sent with the code request in sendSecurityCode.
        postParams.put("checktype", "change");
        NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_ADD_PHONE, postParams, RespondAddPhone.class, new Response.Listener<RespondAddPhone>() {
            @Override
            public void onResponse(RespondAddPhone respondAddPhone) {
                // data is read before the code check, so the non-200 branch below also reads its
                // info text from it.
                RespondAddPhoneData data = respondAddPhone.getData();
                if (respondAddPhone.getCode() == 200) {
                    if(data.getStatus() == 10011){ //10011 可以进入修改新手机号环节
                        // This page is popped before PhoneAuthenticateFragment is added with
                        // isModifyPhone=true and this page's tag. Any other status leaves the user
                        // here with the server's info.
                        activity.popBackStack();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isModifyPhone",true);
                        activity.addFragment(new PhoneAuthenticateFragment(),bundle,pageTag,true);

                    }else{
                        Toast.makeText(activity,data.getInfo(), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(activity, data.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(activity, VolleyErrorHelper.getMessage(volleyError, activity), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and the page end in onPause bracket the time this fragment is visible.
        MobclickAgent.onPageStart(pageTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTag);
    }
}
