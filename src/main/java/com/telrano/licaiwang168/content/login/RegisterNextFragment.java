/*
 * Second step of phone registration: shows the phone number from the fragment arguments, collects
 * a password and an optional invitation code, and posts them to the registration endpoint.
 * onAttach keeps the host activity and onCreate reads the phone before any view exists.
 * onCreateView binds the widgets that initData then wires, so initData must run after it. The
 * register button runs submitRegister, which validates the password, shows the loading dialog and
 * calls requestRegister. On code 200 the session and credentials are saved and fetchUserInfo makes
 * a second request; its data is written to SharedPreferenceUtil before RegisterSuccessFragment is
 * added, and the one dialog stays up across both requests.
 */
package com.telrano.licaiwang168.content.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondPhoneRegister;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.NoMenuEditText;

import java.util.HashMap;

public class RegisterNextFragment extends BaseFragment implements View.OnClickListener{

    private View backView;
    /**
     * Host activity cast in onAttach; every toast, dialog, network call and navigation in this
     * fragment goes through it.
     */
    private RegisterActivity registerActivity;
    private TextView phoneText;
    private NoMenuEditText passwordEdit;
    private ImageView recommendationDeleteIcon,passwordDeleteIcon;
    private CheckBox passwordVisibleCheck;
    private EditText recommendationEdit;
    private Button registerButton;
    /**
     * Phone number from the "phone" argument; it stays null when the fragment has no arguments,
     * and it is both sent as the registration phone and saved as the user name.
     */
    private String phone;
    /**
     * Created once in initLoadingDialog and shared by the registration and user-info requests, so
     * whichever callback ends the chain must close it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // RegisterActivity.
        this.registerActivity = (RegisterActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the phone here ensures it is set before setupViews copies it into phoneText.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register_next, container, false);
        backView = view.findViewById(R.id.head_rl_back);
        RelativeLayout headView = (RelativeLayout) view.findViewById(R.id.head_rl);
        headView.setBackgroundResource(R.color.home_head);
        // 返回栏按钮
        TextView tvBack = (TextView) view.findViewById(R.id.head_txt_back);
        tvBack.setTextColor(registerActivity.getResources().getColor(R.color.txt_blue));
        ImageView ivBack = (ImageView) view.findViewById(R.id.head_img_back);
        ivBack.setBackgroundResource(R.drawable.abc_ic_ab_back_holo_blue);
        // 密码删除按钮
        passwordDeleteIcon = (ImageView) view.findViewById(R.id.register_iv_password_delete);
        // 密码可见性选择按钮
        passwordVisibleCheck = (CheckBox) view.findViewById(R.id.register_cbtn_password_visible);
        // 密码
        passwordEdit = (NoMenuEditText) view.findViewById(R.id.register_et_password);
        // 推荐内容输入框
        recommendationEdit = (EditText) view.findViewById(R.id.register_et_recommendation);
        // 推荐删除按钮
        recommendationDeleteIcon = (ImageView) view.findViewById(R.id.register_iv_recommendation_delete);
        // 手机号码
        phoneText = (TextView) view.findViewById(R.id.register_txt_phone);
        // 注册按钮
        registerButton = (Button) view.findViewById(R.id.register_btn_register);
        return view;
    }

    @Override
    public void initData() {
        // Both helpers dereference the views bound in onCreateView, so this must not run before
        // it.
        setupViews();
        setupTextWatchers();
    }

    private void setupViews(){
        phoneText.setText(phone);
        backView.setVisibility(View.VISIBLE);
        // The back view, both delete icons and the register button all share this fragment as
        // listener, and onClick tells them apart by view id.
        backView.setOnClickListener(this);
        recommendationDeleteIcon.setOnClickListener(this);
        passwordDeleteIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Preparing the dialog here means it already exists on the first submit; showLoading and
        // hideLoading silently do nothing while it is null.
        initLoadingDialog();
    }

    private void setupTextWatchers() {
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
                // The delete icon shows only while there is text to clear; GONE also removes it
                // from the layout, so it takes no space.
                if (s.length() == 0) {
                    passwordDeleteIcon.setVisibility(View.GONE);
                } else {
                    passwordDeleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        // 监听密码可见性选择按钮
        passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between the visible and hidden password variations of a text field; the
                // cursor is then put back at the end so typing continues after the last character.
                if (isChecked) {
                    // 设置密码可见
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 设置密码不可见
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                Editable text = passwordEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });

        // 监听推荐的输入框
        recommendationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the password field: the invitation delete icon is shown only while
                // the field holds text.
                if (s.length() == 0) {
                    recommendationDeleteIcon.setVisibility(View.GONE);
                } else {
                    recommendationDeleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void readArguments(){
        Bundle args = getArguments();
        if(args != null){
            // A bundle without the key gives an empty string rather than null.
            phone = args.getString("phone","");
        }
    }

    /**
     * Reuses an existing dialog instead of making a second one, but sets the title on every call.
     */
    private void initLoadingDialog(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(registerActivity,R.style.loading);
        }
        loadingDialog.setTitle("登录中...");
    }

    private void showLoading(){
        if(loadingDialog != null){
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is actually showing, so calling it twice, or when no request is
     * in progress, does nothing.
     */
    private void hideLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * Both inputs are trimmed, so leading and trailing spaces are never sent; an empty invitation
     * code is still sent. A failed check returns before the dialog is shown or any request is
     * made.
     */
    private void submitRegister(){
        String password = passwordEdit.getText().toString().trim();
        String invitedCode = recommendationEdit.getText().toString().trim();
        if(!validatePassword(password)){
            return;
        }
        showLoading();
        requestRegister(password,invitedCode);
    }

    /**
     * Rejects an empty password first and an all-digit one second. For example, "123456" is
     * rejected while "abc123" passes. The empty check must come first because
     * TextUtils.isDigitsOnly returns true for an empty string, which would otherwise show the
     * wrong message.
     */
    private boolean validatePassword(String password) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_error_message_no_null);
        } else if (TextUtils.isDigitsOnly(password)) {
            showToast(R.string.password_error_message_no_pure_digital);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Accepts either a String or an Integer string-resource id; any other type shows nothing. The
     * toast is placed at the top of the screen, shifted 480 pixels down.
     */
    private void showToast(Object message){
        Toast toast = null;
        if(message instanceof String){
            toast = Toast.makeText(registerActivity,(String)message,Toast.LENGTH_SHORT);
        }else if(message instanceof Integer){
            toast = Toast.makeText(registerActivity,(Integer) message,Toast.LENGTH_SHORT);
        }
        if(toast != null){
            toast.setGravity(Gravity.TOP,0, 480);
            toast.show();
        }
    }

    /**
     * Parameters are final because the response callback saves the password once registration
     * succeeds; "agreement" is always sent as "1".
     */
    private void requestRegister(final String password,final String invitedCode){
        HashMap<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password",password);
        params.put("agreement","1");
        params.put("invited_code",invitedCode);
        NetWorkProxy.getInstance(registerActivity).RequestPost(NetUrlBean.POST_PHONE_REG_PASSWORD, params, RespondPhoneRegister.class, new Response.Listener<RespondPhoneRegister>() {
            @Override
            public void onResponse(RespondPhoneRegister registerResult) {
                onRegisterResult(registerResult);
            }

            private void onRegisterResult(RespondPhoneRegister registerResult){
                // Code 200 is the only success path, and it leaves the dialog showing because
                // fetchUserInfo continues the flow. Any other code hides the dialog and shows the
                // server's message.
                if (registerResult.getCode() == 200) {
                    // The session id, the phone as user name and the typed password are saved
                    // before the user-info request starts.
                    SharedPreferenceUtil.putSessionID(registerResult.getSession_id());
                    SharedPreferenceUtil.putUserUserName(phone);
                    SharedPreferenceUtil.putUserPassWord(password);
                    fetchUserInfo();
                } else {
                    hideLoading();
                    Toast.makeText(registerActivity,registerResult.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                 // A network or parse failure ends the chain here, so the dialog is closed and the
                 // helper's readable message is shown.
                 hideLoading();
                 Toast.makeText(registerActivity, VolleyErrorHelper.getMessage(error, registerActivity),Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchUserInfo(){
        HashMap<String, String> params = new HashMap<>();
        // Sends no parameters and tags the request with this fragment's name.
        NetWorkProxy.getInstance(registerActivity).RequestPost("RegisterNextFragment", NetUrlBean.POST_USER_INFO, params, RespondUserInfo.class, new Response.Listener<RespondUserInfo>() {
            @Override
            public void onResponse(RespondUserInfo userInfo) {
                onUserInfoResult(userInfo);
            }

            private void onUserInfoResult(RespondUserInfo userInfo){
                // The dialog is hidden first, whatever the response turns out to be.
                hideLoading();
                // A null response ends here with no message and no navigation.
                if (userInfo != null) {
                    if (userInfo.getCode() == 200) {
                        // A 200 response must carry the data object and its invite object, because
                        // the saves below dereference both without checks.
                        RespondUserInfoData data = userInfo.getList();
                        // 保存用户信息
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
                        SharedPreferenceUtil.putBBSUrl(data.getBbsUrl());
                        SharedPreferenceUtil.putIsTestTender(data.getIsTestTender());
                        // Saving the sex is delegated to LoginFragment, which also receives the
                        // real-name status.
                        LoginFragment.saveSex(data.getRealname_status(), data.getSex());
                        SharedPreferenceUtil.putGestureLockPassword(data.getKey());
                        SharedPreferenceUtil.putIsOpenGestureLock(data.getIskey());
                        SharedPreferenceUtil.putIsFirstGestureLock(data.getSet_num());
                        SharedPreferenceUtil.putInvitedCode(data.getInvite_code());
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
                        // The success screen receives the server's username under the key "phone".
                        Bundle args = new Bundle();
                        args.putString("phone",data.getUsername());

                        registerActivity.addFragment(new RegisterSuccessFragment(),args,true);
                    } else if (userInfo.getCode() == 10011) {
                       Toast.makeText(registerActivity,"",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the dialog directly rather than through hideLoading, then shows the
                // helper's error message.
                loadingDialog.dismiss();
                Toast.makeText(registerActivity,
                        VolleyErrorHelper.getMessage(error, registerActivity), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                registerActivity.popBackStack();
                break;
            case R.id.register_iv_password_delete:
                // Clearing the text fires afterTextChanged with length 0, which hides this delete
                // icon again.
                passwordEdit.setText("");
                break;
            case R.id.register_iv_recommendation_delete:
                recommendationEdit.setText("");
                break;
            case R.id.register_btn_register:
                // Validation and the request both start from here, so a failed check leaves the
                // screen unchanged apart from a toast.
                submitRegister();
                break;
            default:
                break;
        }
    }
}
