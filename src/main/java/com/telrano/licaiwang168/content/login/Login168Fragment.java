/*
 * Drives a phone-and-password login screen hosted by LoginActivity. onCreateView binds the views,
 * initData reads the tag_flag and is_goto_main arguments, pre-fills the last stored user name and
 * wires the listeners, and onClick routes each tap. A valid login tap chains two POST requests
 * through NetWorkProxy: login sends the credentials, and only on code 200 does fetchUserInfo load
 * the profile and copy it into SharedPreferenceUtil. The loading dialog shown before the first
 * request is dismissed by the result and error handlers. After the profile loads, tagFlag decides
 * whether to open gesture lock setup, start MainActivity or pop back.
 */
package com.telrano.licaiwang168.content.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondLogin168;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.NoMenuEditText;

import java.util.HashMap;

/**
 * Implements OnClickListener itself, so one switch on the view id handles the back header, both
 * clear icons, both text links and both buttons.
 */
public class Login168Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Simple class name, used as the tag for both network requests and passed as the tag string to
     * addFragment.
     */
    private static final String logTag = Login168Fragment.class.getSimpleName();

    // data
    private int tagFlag = -1;
    /**
     * Read from the is_goto_main argument in initData, defaulting to true when the key is absent.
     */
    private boolean isGotoMain = true;

    // view
    private LoginActivity loginActivity;
    /**
     * Header back area, made visible in initData; a click pops the host activity's back stack.
     */
    private RelativeLayout backLayout;

    private EditText phoneEdit;
    private ImageView phoneClearButton;
    private NoMenuEditText passwordEdit;
    private ImageView passwordClearButton;
    /**
     * Switches the password field between masked and visible input types.
     */
    private CheckBox passwordVisibleCheck;
    private Button loginButton;
    private Button registerButton;
    private TextView forgotPasswordText;
    private TextView otherLoginText;

    // animation
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    // dialog
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, restyles the shared header and caches every view used later. The
        // cast means the host activity must be LoginActivity, otherwise it throws
        // ClassCastException. Listeners are not wired here but in initData.
        View view = inflater.inflate(R.layout.fragment_login_168, container, false);
        loginActivity = (LoginActivity) getActivity();
        RelativeLayout headRL = (RelativeLayout)view.findViewById(R.id.head_rl);
        // The header layout is shared, so its background, title colour and back icon are set here
        // for this screen's blue style.
        headRL.setBackgroundResource(R.color.home_head);
        TextView title= (TextView)view.findViewById(R.id.head_txt_back);
        title.setTextColor(loginActivity.getResources().getColor(R.color.txt_blue));
        ImageView imBack = (ImageView)view.findViewById(R.id.head_img_back);
        imBack.setBackgroundResource(R.drawable.abc_ic_ab_back_holo_blue);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        phoneEdit = (EditText) view.findViewById(R.id.login_168_et_phone);
        phoneClearButton = (ImageView) view.findViewById(R.id.login_168_iv_phone_delete);
        passwordEdit = (NoMenuEditText) view.findViewById(R.id.login_168_et_password);
        passwordClearButton = (ImageView) view.findViewById(R.id.login_168_iv_password_delete);
        passwordVisibleCheck = (CheckBox) view.findViewById(R.id.login_168_cbtn_password_visible);
        loginButton = (Button) view.findViewById(R.id.login_168_btn_login);
        registerButton = (Button) view.findViewById(R.id.login_168_btn_register);
        forgotPasswordText = (TextView) view.findViewById(R.id.login_168_tv_forgot_password);
        otherLoginText = (TextView) view.findViewById(R.id.login_168_tv_other_login);
        return view;
    }

    @Override
    public void initData() {
        // getArguments() must not be null; LoginActivity.showFragmentForType always supplies a
        // Bundle with both keys. A missing tag_flag gives -1, which after a successful login means
        // popping back instead of moving on.
        tagFlag = getArguments().getInt("tag_flag", -1);
        isGotoMain = getArguments().getBoolean("is_goto_main", true);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // Pre-fills the phone field with the user name stored by an earlier successful login and
        // puts the caret at the end. This runs before the watcher below is attached, so the
        // pre-fill does not reach it and the clear icon keeps its layout visibility until the
        // first edit.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getUserUserName())) {
            phoneEdit.setText(SharedPreferenceUtil.getUserUserName());
            Selection.setSelection(phoneEdit.getText(), phoneEdit.getText().length());
        }
        phoneClearButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String valueString = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text; deleting the last digit
                // hides it, and typing one digit shows it again.
                if (s.length() == 0) {
                    phoneClearButton.setVisibility(View.GONE);
                } else {
                    phoneClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // slide in animation
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Moves from one full own height above (-1.0 relative to self) down to its resting place
        // over 500 ms.
        slideInAnimation.setDuration(500);

        // slide out animation
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        // The reverse path: from the resting place up by one own height over 500 ms.
        slideOutAnimation.setDuration(500);

        passwordClearButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    passwordClearButton.setVisibility(View.GONE);
                } else {
                    passwordClearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The variation flags take effect only when combined with TYPE_CLASS_TEXT; the
                // visible variation shows plain characters and the password variation masks them.
                if (isChecked) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type resets the caret, so it is moved back to the end of the
                // current text.
                Editable editable = passwordEdit.getText();
                Selection.setSelection(editable, editable.length());
            }
        });

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);

        // Created once in initData and reused by every login attempt: shown in onClick just before
        // the request, dismissed by the response and error handlers.
        loadingDialog = new LoadingDialog(loginActivity, R.style.loading);
        loadingDialog.setTitle("登录中。。。");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                loginActivity.popBackStack();
                break;
            case R.id.login_168_iv_phone_delete:
                // Clearing the phone number also clears the password, so a changed number starts
                // with an empty password field.
                phoneEdit.setText("");
                passwordEdit.setText("");
                break;
            case R.id.login_168_iv_password_delete:
                passwordEdit.setText("");
                break;
            case R.id.login_168_tv_forgot_password:
                // Hides the keyboard tied to the phone field before opening the password reset
                // screen.
                loginActivity.closeKeyboard(phoneEdit);
                ForgotPasswordActivity.start(loginActivity);
                break;
            case R.id.login_168_btn_login:
                // Both values are trimmed, so surrounding spaces are neither checked nor sent.
                // Checks run in order and stop at the first failure with a single toast: empty
                // phone, phone rejected by StringUtil.isMobileNO, empty password, then a length
                // outside 6 to 16. For example, a 5-character password fails the last check, while
                // 6 or 16 characters pass.
                final String phone = phoneEdit.getText().toString().trim();
                final String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(R.string.phone_error_message_no_null);
                } else if (!StringUtil.isMobileNO(phone)) {
                    ToastUtils.showToast(R.string.phone_error_message_error_format);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(R.string.password_error_message_no_null);
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(R.string.password_error_message_6_16);
                } else {
                    // The dialog stays up across both requests; login dismisses it only on failure
                    // and leaves it to fetchUserInfo on success.
                    loadingDialog.show();
                    login(phone, password);
                }
                break;
            case R.id.login_168_btn_register:
                RegisterActivity.start(getActivity());
                break;
            case R.id.login_168_tv_other_login:
                // Forwards the current tagFlag to the other login screen; a stored login type of
                // -1 selects LoginFragment, any other value LoginFragment2.
                Bundle args = new Bundle();
                args.putInt("tag_flag", tagFlag);
                if (SharedPreferenceUtil.getUserLoginType() == -1) {
                    loginActivity.addFragment(new LoginFragment(), args, logTag, true);
                } else {
                    loginActivity.addFragment(new LoginFragment2(), args, logTag, true);
                }
                break;
            default:
                break;
        }
    }

    //login
    private void login(final String phone, final String password) {
        // The map is the POST form: phone, password and the push device token kept in preferences.
        // The reply is parsed into RespondLogin168 and handed to one of the two listeners below.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
        NetWorkProxy.getInstance(loginActivity).RequestPost(logTag, NetUrlBean.POST_LOGIN_PHONE, map,
                RespondLogin168.class, new Response.Listener<RespondLogin168>() {
                    @Override
                    public void onResponse(RespondLogin168 response) {
                        // Only code 200 counts as success: login time, session id, the phone
                        // binding flag and both credentials are stored, then fetchUserInfo is
                        // chained. Any other code shows the server's message and ends the attempt.
                        if (response.getCode() == 200) {
                            SharedPreferenceUtil.putUserLoginDate(System.currentTimeMillis());
                            SharedPreferenceUtil.putSessionID(response.getSession_id());
                            SharedPreferenceUtil.putUserPhoneBunding(true);
                            SharedPreferenceUtil.putUserUserName(phone);
                            SharedPreferenceUtil.putUserPassWord(password);
                            fetchUserInfo();
                        } else {
                            Toast.makeText(loginActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or parse failures are turned into a readable message by
                        // VolleyErrorHelper; the dialog is dismissed here because fetchUserInfo
                        // will not run.
                        Toast.makeText(loginActivity, VolleyErrorHelper.getMessage(error, loginActivity),
                                Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Second step of login, run only after login returned 200. It posts an empty form to the user
     * info endpoint and, on code 200, stores the profile before choosing the next screen.
     */
    private void fetchUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        NetWorkProxy.getInstance(loginActivity).RequestPost(logTag, NetUrlBean.POST_USER_INFO, map,
                RespondUserInfo.class, new Response.Listener<RespondUserInfo>() {
                    @Override
                    public void onResponse(RespondUserInfo respondUserInfo) {
                        if (respondUserInfo != null) {
                            if (respondUserInfo.getCode() == 200) {
                                // Each profile field is mirrored into preferences, including the
                                // gesture lock key, its on/off state and set_num, which feeds
                                // getIsFirstGestureLock below. data and data.getInvite() are
                                // dereferenced directly, so a 200 reply is expected to carry both.
                                // putUserPhoneBunding here overwrites the true written by login
                                // with the server's isPhoneReg value.
                                RespondUserInfoData data = respondUserInfo.getList();
                                SharedPreferenceUtil.putUserId(data.getUser_id());
                                SharedPreferenceUtil.putUserAvatarSmallUrl(data.getHeadimgurl());
                                SharedPreferenceUtil.putUserNickName(data.getUsername());
                                SharedPreferenceUtil.putUserRealName(data.getRealname());
                                SharedPreferenceUtil.putUserRealNameStatus(data.getRealname_status());
                                SharedPreferenceUtil.putUserPhone(data.getPhone());
                                SharedPreferenceUtil.putUserPhoneStatus(data.getPhone_status());
                                SharedPreferenceUtil.putUserBlockStatus(data.getBlock_status());
                                SharedPreferenceUtil.putUserCom(data.getCom());
                                SharedPreferenceUtil.putUserIsInvest(data.getIsInvest());
                                SharedPreferenceUtil.putUserPhoneBunding(data.getIsPhoneReg());
                                SharedPreferenceUtil.putUserIsExperience(data.getIsTenderTest());
                                SharedPreferenceUtil.putGestureLockPassword(data.getKey());
                                SharedPreferenceUtil.putIsOpenGestureLock(data.getIskey());
                                SharedPreferenceUtil.putIsFirstGestureLock(data.getSet_num());
                                SharedPreferenceUtil.putInvitedCode(data.getInvite_code());
                                SharedPreferenceUtil.putBBSUrl(data.getBbsUrl());
                                SharedPreferenceUtil.putIsTestTender(data.getIsTestTender());
                                SharedPreferenceUtil.putIsPartner(data.getIsPartner());
                                SharedPreferenceUtil.putIsRoyalty(data.getIsRoyalty());
                                SharedPreferenceUtil.putIsMoney(data.getIsMoney());
                                SharedPreferenceUtil.putCashTips(data.getIsMoneymsg());
                                SharedPreferenceUtil.putPartner(data.getPartner());
                                SharedPreferenceUtil.putPowerUrl(data.getPower_url());
                                SharedPreferenceUtil.putUserInvited(data.getInvite().getStatus());
                                SharedPreferenceUtil.putUserInvitedId(data.getInvite().getShare_id());
                                SharedPreferenceUtil.putUserInvitedUrl(data.getInvite().getUrl());
                                SharedPreferenceUtil.putUserInvitedName(data.getInvite().getName());
                                SharedPreferenceUtil.putAddressStataus(data.isAddres_status());
                                // Sex is saved through LoginFragment's static helper, together
                                // with the real-name status.
                                LoginFragment.saveSex(data.getRealname_status(), data.getSex());
                                // A tagFlag of -1 means no flag was passed in, so success just
                                // pops back. Any other flag opens gesture lock setup when the
                                // freshly stored first-gesture flag is set; otherwise it sends
                                // type 1 to a registered GestureLockActivity listener, if there is
                                // one, and starts MainActivity.
                                if (tagFlag != -1) {
                                    if (SharedPreferenceUtil.getIsFirstGestureLock()) {
                                        GestureLockActivity.start(loginActivity, false, true, true, false, true);
                                    } else {
                                        FragmentResultListener listener = KeyedStack.getInstance().get(GestureLockActivity.TAG);
                                        if (listener != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("type", 1);
                                            listener.onFragmentResult(bundle);
                                        }
                                        Intent intent = new Intent(loginActivity, MainActivity.class);
                                        // The flag picks MainActivity's type_quit extra: tagFlag 4
                                        // sends 5, and any other flag except -1, such as 2, sends
                                        // 2.
                                        if (tagFlag == 4) {
                                            intent.putExtra("type_quit", 5);
                                        } else {
                                            intent.putExtra("type_quit", 2);
                                        }
                                        loginActivity.startActivity(intent);
                                    }
                                } else {
                                    loginActivity.popBackStack();
                                }
                                loadingDialog.dismiss();
                            } else if (respondUserInfo.getCode() == 10011) {
                                Toast.makeText(loginActivity, respondUserInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            } else {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handled the same way as the login error path: toast the translated
                        // message and dismiss the dialog.
                        Toast.makeText(loginActivity,
                                VolleyErrorHelper.getMessage(error, loginActivity),
                                Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }
}
