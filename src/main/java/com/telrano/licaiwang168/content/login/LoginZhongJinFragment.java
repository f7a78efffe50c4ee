/*
 * Shows a login form for a username and password, checks the input on the device and posts it with
 * Volley, saving the session when the server accepts it. onCreateView only looks up the views, and
 * initData later depends on those fields and on the fragment arguments to fill the saved name and
 * set up the clear icons and click handling. onClick lets a submit through only when the agreement
 * box is ticked, the name is not empty and the password is 6 to 14 characters. On a 200 code the
 * login date, session id and name go to shared preferences, any listener stored under TAG in
 * KeyedStack is told to refresh, and the fragment pops itself off the activity's stack.
 */
package com.telrano.licaiwang168.content.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondZjLogin;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.HashMap;

public class LoginZhongJinFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used as the Umeng page name in onResume and onPause, and as the key for looking up a result
     * listener in KeyedStack after a login succeeds.
     */
    public static final String TAG = LoginZhongJinFragment.class.getSimpleName();

    private LoginActivity loginActivity;
    /**
     * Read from the "tag_flag" argument in initData and falls back to -1 when that key is absent.
     */
    private int tagFlag = -1;
    private boolean isGotoMain = false;
    private TextView titleView;
    private RelativeLayout backLayout;
    private EditText nameEdit;
    private ImageView nameDeleteView;
    private EditText passwordEdit;
    private ImageView passwordDeleteView;
    private CheckBox agreeCheckBox;
    private Button okButton;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_zhongjin, container, false);

        // The cast expects the host to be a LoginActivity and throws ClassCastException for any
        // other host. The reference serves popBackStack, the keyboard calls, and as the Context
        // for toasts, the dialog and the request.
        loginActivity = (LoginActivity) getActivity();

        titleView = (TextView) rootView.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.head_rl_back);
        nameEdit = (EditText) rootView.findViewById(R.id.login_zhongjin_et_name);
        nameDeleteView = (ImageView) rootView.findViewById(R.id.login_zhongjin_iv_name_delete);
        passwordEdit = (EditText) rootView.findViewById(R.id.login_zhongjin_et_password);
        passwordDeleteView = (ImageView) rootView.findViewById(R.id.login_zhongjin_iv_password_delete);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.login_zhongjin_checkbox);
        okButton = (Button) rootView.findViewById(R.id.login_zhongjin_btn_ok);

        return rootView;
    }

    @Override
    public void initData() {
        // getArguments() must not be null, so a Bundle has to be set on this fragment before it is
        // shown; missing keys give -1 and false.
        tagFlag = getArguments().getInt("tag_flag", -1);
        isGotoMain = getArguments().getBoolean("is_goto_main", false);

        titleView.setText("中金登录");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Built once here and reused for every attempt: login shows it and each response path
        // dismisses it.
        loadingDialog = new LoadingDialog(loginActivity, R.style.loading);

        nameDeleteView.setOnClickListener(this);
        passwordDeleteView.setOnClickListener(this);

        // Fills in the name saved by the last successful login. The icon is set by hand because
        // the watcher is added below, after this setText, and so does not see it.
        nameEdit.setText(SharedPreferenceUtil.getUserZhongJinLoginName());
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            nameDeleteView.setVisibility(View.GONE);
        } else {
            nameDeleteView.setVisibility(View.VISIBLE);
        }

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This tests the raw length, while the first check trims, so a name of only spaces
                // still shows the clear icon once typed.
                if (s.length() == 0) {
                    nameDeleteView.setVisibility(View.GONE);
                } else {
                    nameDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No first check is made for the password, so its clear icon starts in whatever
                // state the layout gives it.
                if (s.length() == 0) {
                    passwordDeleteView.setVisibility(View.GONE);
                } else {
                    passwordDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                loginActivity.popBackStack();
                break;
            case R.id.login_zhongjin_iv_name_delete:
                // Clearing the text fires afterTextChanged with length 0, which hides this icon.
                // Focus is then forced back to the field and the keyboard opened so the user can
                // type again at once.
                nameEdit.setText("");
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.requestFocus();
                nameEdit.requestFocusFromTouch();
                loginActivity.showKeyboard(nameEdit);
                break;
            case R.id.login_zhongjin_iv_password_delete:
                passwordEdit.setText("");
                passwordEdit.setFocusable(true);
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.requestFocus();
                passwordEdit.requestFocusFromTouch();
                loginActivity.showKeyboard(passwordEdit);
                break;
            case R.id.login_zhongjin_btn_ok:
                // The checks run in this order, and the first one that fails shows a single toast
                // and returns: agreement first, then a non-empty trimmed name, then password
                // length.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(loginActivity, "您还未授权，请先授权", Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = nameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(loginActivity, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length is counted after trimming, so " abc12 " counts as 5 characters and is
                // rejected. Fourteen characters with spaces around them still pass.
                if (password.length() < 6 || password.length() > 14) {
                    Toast.makeText(loginActivity, "请输入6~14位密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                loginActivity.closeKeyboard();
                login(name, password);
                break;
        }
    }

    /**
     * username is final because the success callback stores it. The password arrives already
     * trimmed from onClick.
     */
    private void login(final String username, String password) {
        loadingDialog.show();
        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("username", username);
        postMap.put("password", password);
        // The Umeng device token and the UMENG_CHANNEL manifest metadata go in the same post body
        // as the credentials.
        postMap.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
        postMap.put("reg_source", "andior");
        postMap.put("channel", DeviceUtil.getAppMetaData(loginActivity, "UMENG_CHANNEL"));

        NetWorkProxy.getInstance(loginActivity).RequestPost(NetUrlBean.Post_LOGIN_ZHONGJIN, postMap, RespondZjLogin.class, new Response.Listener<RespondZjLogin>() {
            @Override
            public void onResponse(RespondZjLogin response) {
                // Only code 200 counts as success. Any other code shows the server's msg and
                // leaves the form open for another try.
                if (response.getCode() == 200) {
                    SharedPreferenceUtil.putUserLoginDate(System.currentTimeMillis());
                    SharedPreferenceUtil.putSessionID(response.getSession_id());
                    SharedPreferenceUtil.putUserZhongjinLoginName(username);

                    // The lookup uses this fragment's TAG, so only a listener stored under that
                    // key gets refreshed; a null result just skips the notice.
                    FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(TAG);
                    if (fragmentResultListener != null) {
                        fragmentResultListener.onFragmentUpdate();
                    }
                    loadingDialog.dismiss();
                    loginActivity.popBackStack();
                } else {
                    Toast.makeText(loginActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures end here: the dialog closes and VolleyErrorHelper turns the
                // error into message text for the toast.
                loadingDialog.dismiss();
                Toast.makeText(loginActivity, VolleyErrorHelper.getMessage(error, loginActivity), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause so that Umeng counts the time spent on this page under
        // TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
