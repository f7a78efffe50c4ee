/*
 * Runs the login step of a borrowing application: it shows the phone number passed in through its
 * arguments, checks the typed password's length, posts a phone login, stores the session and
 * credentials, then posts a user-info request and stores the returned profile before opening the
 * safety certification screen. While started, it registers a result listener under TAG that moves
 * on to the success fragment when a result carries code 200. It also pushes one key listener so a
 * key event raises the same exit dialog as the back button. onDestroyView undoes both
 * registrations, and initData needs the views bound in onCreateView.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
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
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.login.LoginFragment;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondLogin168;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.HashMap;

public class BorrowingApplicationProcessLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys this fragment's entry in KeyedStack and tags both network requests sent through
     * NetWorkProxy.
     */
    public static final String TAG = BorrowingApplicationProcessLoginFragment.class.getSimpleName();

    /**
     * Set in onAttach by casting the host, so a host that is not a MyBorrowingActivity fails there
     * with a ClassCastException; serves as context for dialogs, toasts and requests, and handles
     * fragment navigation.
     */
    private MyBorrowingActivity activity;
    private TextView titleText;
    private RelativeLayout backLayout;
    private TextView promptText;
    private TextView phoneText;
    private EditText passwordEdit;
    private Button okButton;
    /**
     * Filled from the arguments in initData, defaulting to an empty string; the result listener
     * reads it and applyId again when building the success fragment.
     */
    private String phone;
    private String applyId;
    /**
     * Created on the first exit prompt and reused afterwards, while its content view is inflated
     * anew on each prompt.
     */
    private CustomDialog confirmDialog;
    private LoadingDialog loadingDialog;
    /**
     * Keeps onStart from pushing a second key listener when it runs again before onDestroyView; it
     * is cleared after the pop in onDestroyView.
     */
    private boolean keyListenerPushed;

    /**
     * Stores both values under the keys "phone" and "apply_id", which initData reads back with
     * getArguments.
     */
    public static BorrowingApplicationProcessLoginFragment newInstance(String phone, String applyId) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("apply_id", applyId);
        BorrowingApplicationProcessLoginFragment fragment = new BorrowingApplicationProcessLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyBorrowingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_borrowing_application_process_login, container, false);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        promptText = (TextView) view.findViewById(R.id.borrowing_application_process_login_tv_prompt);
        phoneText = (TextView) view.findViewById(R.id.borrowing_application_process_login_tv_phone);
        passwordEdit = (EditText) view.findViewById(R.id.borrowing_application_process_login_et_password);
        okButton = (Button) view.findViewById(R.id.borrowing_application_process_login_btn_ok);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // addIfAbsent lets repeated onStart calls keep a single listener under TAG. A result
        // without "code" reads as -1 and is ignored; only 200 opens the success fragment, for
        // example a Bundle with code 200 leads to BorrowingApplicationProcessSuccessFragment built
        // from the same phone and applyId.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle result) {
                int code = result.getInt("code", -1);
                if (code == 200) {
                    activity.addFragment(BorrowingApplicationProcessSuccessFragment.newInstance(phone, applyId), true);
                }
            }
        });
        if (!keyListenerPushed) {
            keyListenerPushed = true;
            // Whatever key event reaches this listener goes through the parent handling first and
            // then opens the exit dialog, so the user confirms before leaving the flow.
            PageStack.getInstance().push(new KeyEventListener() {
                @Override
                public void onKeyEvent(int keyCode, KeyEvent event) {
                    super.onKeyEvent(keyCode, event);
                    showExitDialog();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the keyed result listener and pops the key listener pushed in onStart; clearing
        // the flag lets a recreated view push a fresh one.
        KeyedStack.getInstance().remove(TAG);
        PageStack.getInstance().pop();
        keyListenerPushed = false;
    }

    @Override
    public void initData() {
        // getArguments is expected to hold the bundle built by newInstance; a missing key gives an
        // empty string rather than null.
        phone = getArguments().getString("phone", "");
        applyId = getArguments().getString("apply_id", "");
        titleText.setText("借款申请");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // Html.fromHtml renders the font tag, so part of the prompt is shown in #2692fd, and the
        // br tag breaks the text onto a second line.
        promptText.setText(Html.fromHtml("登录并进入<font color=\"#2692fd\">实名认证</font><br/>即可完成借款申请"));
        phoneText.setText(phone);
        okButton.setOnClickListener(this);
        // Created here, so requestLogin depends on initData having run before the OK button can be
        // pressed.
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                showExitDialog();
                break;
            case R.id.borrowing_application_process_login_btn_ok:
                String password = passwordEdit.getText().toString();
                // Accepts 6 to 16 characters inclusive, counted without trimming. For example,
                // five characters or an empty field only shows a toast and sends no request, while
                // exactly 16 characters passes.
                if (password.length() < 6 || password.length() > 16) {
                    Toast.makeText(activity, R.string.password_error_message_6_16, Toast.LENGTH_SHORT).show();
                    return;
                }
                requestLogin(phone, password);
                break;
        }
    }

    private void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog(activity);
        }
        // A fresh layout is inflated with a null root on every call and handed to the reused
        // dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView contentText = (TextView) view.findViewById(R.id.dialog_tv_content);
        contentText.setText("确定放弃借款申请？");
        // The button with id dialog_btn_ok gets the white left style and the leaving action: it
        // dismisses the dialog and pops the activity back stack.
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_btn_ok);
        cancelBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        cancelBtn.setTextColor(Color.parseColor("#2692fd"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismisDialog();
                activity.popBackStack();
            }
        });
        // The button with id dialog_btn_cancel gets the blue right style and only dismisses the
        // dialog, which keeps the user on this page.
        Button okBtn = (Button) view.findViewById(R.id.dialog_btn_cancel);
        okBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_right);
        okBtn.setTextColor(Color.parseColor("#ffffff"));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismisDialog();
            }
        });
        confirmDialog.showNoFullScreenCustomDialog(view, false);
    }

    private void requestLogin(final String phoneNumber, final String password) {
        // The loading dialog stays up on login success, through the user-info request; login
        // failure and network errors dismiss it here.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("password", password);
        // Sends the push device token kept in shared preferences along with the phone and
        // password.
        params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
        NetWorkProxy.getInstance(activity).RequestPost(TAG, NetUrlBean.POST_LOGIN_PHONE, params, RespondLogin168.class, new Response.Listener<RespondLogin168>() {

            @Override
            public void onResponse(RespondLogin168 respondLogin) {
                handleLoginResponse(respondLogin);
            }

            public void handleLoginResponse(RespondLogin168 respondLogin) {
                // Code 200 counts as a successful login. The login time in milliseconds, session
                // id, binding flag, user name and password are all saved before requestUserInfo
                // starts.
                if (respondLogin.getCode() == 200) {
                    SharedPreferenceUtil.putUserLoginDate(System.currentTimeMillis());// 用户登录时间
                    SharedPreferenceUtil.putSessionID(respondLogin.getSession_id());// 保存用户的sessionID
                    SharedPreferenceUtil.putUserPhoneBunding(true);// 登录成功，当前手机是已经绑定
                    SharedPreferenceUtil.putUserUserName(phoneNumber);// 保存用户名
                    SharedPreferenceUtil.putUserPassWord(password);// 保存用户密码
                    requestUserInfo();
                } else {
                    // Any other code shows the server's message and ends the wait without a second
                    // request.
                    Toast.makeText(activity, respondLogin.getMsg(), Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyErrorHelper turns the Volley error into a displayable message for the
                // toast.
                Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    private void requestUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Posts an empty parameter map; the reply's data object is written field by field into
        // shared preferences.
        NetWorkProxy.getInstance(activity).RequestPost(TAG, NetUrlBean.POST_USER_INFO, params, RespondUserInfo.class, new Response.Listener<RespondUserInfo>() {

            @Override
            public void onResponse(RespondUserInfo info) {
                handleUserInfoResponse(info);
            }

            public void handleUserInfoResponse(RespondUserInfo respondUserInfo) {
                if (respondUserInfo != null) {
                    if (respondUserInfo.getCode() == 200) {// 返回正确的数据
                        // getList returns the single data object whose getters feed every
                        // preference write below, including the nested invite fields.
                        RespondUserInfoData respondUserInfoData = respondUserInfo.getList();
                        SharedPreferenceUtil.putUserId(respondUserInfoData.getUser_id());// 保存用户的id
                        SharedPreferenceUtil.putUserAvatarSmallUrl(respondUserInfoData.getHeadimgurl());// 保存用户的头像URL
                        SharedPreferenceUtil.putUserNickName(respondUserInfoData.getUsername());// 保存用户的昵称
                        SharedPreferenceUtil.putUserRealName(respondUserInfoData.getRealname());// 保存用户的真实姓名
                        SharedPreferenceUtil.putUserRealNameStatus(respondUserInfoData.getRealname_status());// 保存用户真实姓名的状态
                        SharedPreferenceUtil.putUserPhone(respondUserInfoData.getPhone());// 保存用户的手机
                        SharedPreferenceUtil.putUserPhoneStatus(respondUserInfoData.getPhone_status());// 保存用户的手机的状态
                        SharedPreferenceUtil.putUserBlockStatus(respondUserInfoData.getBlock_status());// 保存用户的挂起状态
                        SharedPreferenceUtil.putUserCom(respondUserInfoData.getCom());
                        SharedPreferenceUtil.putUserIsInvest(respondUserInfoData.getIsInvest());// 保存用户的投资状态
                        // Replaces the binding flag set to true at login with the server's value.
                        SharedPreferenceUtil.putUserPhoneBunding(respondUserInfoData.getIsPhoneReg());// 保存用户的手机绑定状态
                        SharedPreferenceUtil.putUserIsExperience(respondUserInfoData.getIsTenderTest());// 保存用户的体验标的资格
                        SharedPreferenceUtil.putGestureLockPassword(respondUserInfoData.getKey());// 保存用户的手势密码
                        SharedPreferenceUtil.putIsOpenGestureLock(respondUserInfoData.getIskey());// 保存是否开启手势密码
                        SharedPreferenceUtil.putIsFirstGestureLock(respondUserInfoData.getSet_num());// 保存是否首次设置手势密码
                        SharedPreferenceUtil.putInvitedCode(respondUserInfoData.getInvite_code());// 保存 用户填写的介绍码
                        SharedPreferenceUtil.putBBSUrl(respondUserInfoData.getBbsUrl());// 保存论坛的URL
                        SharedPreferenceUtil.putIsTestTender(respondUserInfoData.getIsTestTender());// 体验标显示
                        SharedPreferenceUtil.putIsPartner(respondUserInfoData.getIsPartner());// 是否合伙人
                        SharedPreferenceUtil.putIsRoyalty(respondUserInfoData.getIsRoyalty());
                        SharedPreferenceUtil.putIsMoney(respondUserInfoData.getIsMoney());// 提现
                        SharedPreferenceUtil.putCashTips(respondUserInfoData.getIsMoneymsg());// 提现提示
                        SharedPreferenceUtil.putPartner(respondUserInfoData.getPartner());// 申请合伙人信息
                        SharedPreferenceUtil.putPowerUrl(respondUserInfoData.getPower_url());
                        SharedPreferenceUtil.putUserInvited(respondUserInfoData.getInvite().getStatus());
                        SharedPreferenceUtil.putUserInvitedId(respondUserInfoData.getInvite().getShare_id());
                        SharedPreferenceUtil.putUserInvitedUrl(respondUserInfoData.getInvite().getUrl());
                        SharedPreferenceUtil.putUserInvitedName(respondUserInfoData.getInvite().getName());
                        // Passes the real-name status together with the sex value, so
                        // LoginFragment.saveSex receives both in this order.
                        LoginFragment.saveSex(respondUserInfoData.getRealname_status(), respondUserInfoData.getSex());
                        SharedPreferenceUtil.putAddressStataus(respondUserInfoData.isAddres_status());

                        // Opens the certification activity with the fixed arguments 1 and 2 once
                        // every profile value has been saved; this fragment stays on the stack.
                        SafetyCertificationActivity.launchWithPosition(activity, 1, 2);

                        loadingDialog.dismiss();
                    } else {
                        if (respondUserInfo.getCode() == 10011) {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        }
                        // For any code other than 200, the loading dialog is closed and no profile
                        // values are written.
                        loadingDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures of the user-info request are reported the same way as login
                // failures.
                Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }
}
