/*
 * Lets the user change the login password from three fields (current, new, confirm), each with a
 * clear icon and a show/hide icon. onCreateView only binds views. initData must run after it,
 * because it stores the host activity, sets the title and attaches every listener, and the click
 * and callback code relies on both. A valid submit is trimmed and posted to the server. A response
 * with code 10010 saves the new password locally, shows a centred toast and pops back. Any other
 * outcome only shows a toast and leaves the fields as typed.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.NoMenuEditText;

import java.util.HashMap;

public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in initActivity. onClick, the request callbacks, showSuccessToast and onPause all
     * dereference it.
     */
    private SafetyCertificationActivity activity;
    private View backView;
    private TextView titleText;
    private Button submitButton;
    private ImageView newPwdShowIcon;
    private ImageView checkShowIcon;
    private ImageView checkClearIcon;
    private ImageView pwdClearIcon;
    private ImageView newPwdClearIcon;
    private ImageView pwdShowIcon;
    private NoMenuEditText newPwdEdit;
    private NoMenuEditText checkPwdEdit;
    private NoMenuEditText pwdEdit;
    /**
     * Each flag holds the state the next tap on its eye icon will apply, not the current one.
     * Starting at true, the first tap passes true to togglePasswordIcon and Helper.showPwd, then
     * flips the flag to false.
     */
    private boolean pwdVisible = true;//密码可见 切换标志位
    private boolean newPwdVisible = true;
    private boolean checkPwdVisible = true;
    /**
     * Used as both the log tag and the analytics page name, so onResume and onPause report
     * matching start and end events.
     */
    public static final String TAG = ModifyPasswordFragment.class.getSimpleName();

    /**
     * Only inflates and looks up views. No listener is attached here, so clicks and typing do
     * nothing until initData has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_motify_password, container, false);
        pwdEdit = (NoMenuEditText) contentView.findViewById(R.id.motify_pwd_edit_pwd);
        newPwdEdit = (NoMenuEditText) contentView.findViewById(R.id.motify_pwd_edit_newPwd);
        checkPwdEdit = (NoMenuEditText) contentView.findViewById(R.id.motify_pwd_edit_checkPwd);

        pwdClearIcon = (ImageView) contentView.findViewById(R.id.motify_pwd_img_pwdClear);
        newPwdClearIcon = (ImageView) contentView.findViewById(R.id.motify_pwd_img_newPwdClear);
        checkClearIcon = (ImageView) contentView.findViewById(R.id.motify_pwd_img_checkClear);

        pwdShowIcon = (ImageView) contentView.findViewById(R.id.motify_pwd_img_pwdShow);
        checkShowIcon = (ImageView) contentView.findViewById(R.id.motify_pwd_img_checkShow);
        newPwdShowIcon = (ImageView) contentView.findViewById(R.id.motify_pwd_img_newPwdShow);

        backView = contentView.findViewById(R.id.head_rl_back);
        titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
        submitButton = (Button) contentView.findViewById(R.id.motify_pwd_btn_submit);

        return contentView;
    }

    @Override
    public void initData() {
        // Runs first, so activity is already set before any listener attached below can fire.
        initActivity();
        initTitle();
        initListeners();
        initExtras();
    }

    private void initExtras() {

    }

    /**
     * Every clickable view routes to this fragment's onClick. Each text field gets its own watcher
     * that shows or hides that field's clear icon.
     */
    private void initListeners() {
        backView.setOnClickListener(this);

        pwdShowIcon.setOnClickListener(this);
        pwdClearIcon.setOnClickListener(this);

        newPwdClearIcon.setOnClickListener(this);
        newPwdShowIcon.setOnClickListener(this);

        checkShowIcon.setOnClickListener(this);
        checkClearIcon.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        pwdEdit.addTextChangedListener(pwdWatcher);
        newPwdEdit.addTextChangedListener(newPwdWatcher);
        checkPwdEdit.addTextChangedListener(checkPwdWatcher);
    }

    private void initTitle() {
        backView.setVisibility(View.VISIBLE);
        titleText.setText("修改密码");
    }

    private void initActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (SafetyCertificationActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        Logg.d(TAG, "onClick");

        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.motify_pwd_img_pwdClear:
                // Emptying the field fires pwdWatcher, which then hides this clear icon. The other
                // two clear buttons pass null, which a TextView also treats as empty text.
                pwdEdit.setText("");
                break;
            case R.id.motify_pwd_img_pwdShow:
                // The icon and the field are updated from the flag's current value, and only then
                // is the flag flipped, so all three stay in step across taps.
                togglePasswordIcon(pwdVisible, pwdShowIcon);
                Helper.showPwd(pwdVisible, pwdEdit);
                pwdVisible = !pwdVisible;
                break;
            case R.id.motify_pwd_img_newPwdClear:
                newPwdEdit.setText(null);
                break;
            case R.id.motify_pwd_img_newPwdShow:
                togglePasswordIcon(newPwdVisible, newPwdShowIcon);
                Helper.showPwd(newPwdVisible, newPwdEdit);
                newPwdVisible = !newPwdVisible;
                break;
            case R.id.motify_pwd_img_checkClear:
                checkPwdEdit.setText(null);
                break;
            case R.id.motify_pwd_img_checkShow:
                togglePasswordIcon(checkPwdVisible, checkShowIcon);
                Helper.showPwd(checkPwdVisible, checkPwdEdit);
                checkPwdVisible = !checkPwdVisible;
                break;
            case R.id.motify_pwd_btn_submit:
                // Leading and trailing spaces are dropped, and the trimmed values are both
                // validated and sent. For example, " abc123 " is submitted as "abc123".
                String oldPwd = pwdEdit.getText().toString().trim();
                String newPwd = newPwdEdit.getText().toString().trim();
                String checkPwd = checkPwdEdit.getText().toString().trim();
                if (validateInput(oldPwd, newPwd, checkPwd)) {
                    // The keyboard is closed and the request sent only when validation passes.
                    // Otherwise validateInput has already shown its toast.
                    activity.closeKeyboard();
                    submitPasswordChange(oldPwd, newPwd, checkPwd);
                }
                break;
        }
    }

    /**
     * 交换 显示/隐藏密码时对应的图标
     */
    private void togglePasswordIcon(boolean visible, ImageView txt) {
        // Called with the pre-flip flag, so the first tap (flag true) shows see_pressed and the
        // next one see_unpressed.
        if (visible) {
            txt.setBackgroundResource(R.drawable.see_pressed);
        } else {
            txt.setBackgroundResource(R.drawable.see_unpressed);
        }
    }

    /**
     * Checks run in a fixed order, and only the first failing rule shows a toast before false is
     * returned. For example, old "abc123" with new "abc123" hits the same-as-old message before
     * the length rule. New "ab12" fails the 6 to 16 length rule, since 4 < 6. A new value for
     * which Helper.isNumber reports true is rejected. Only input passing every rule returns true.
     */
    private boolean validateInput(String oldPwd, String newPwd, String checkPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
        } else if (TextUtils.isEmpty(checkPwd)) {
            showToast("请再次输入新密码");
        } else if (oldPwd.equals(newPwd)) {
            showToast("新密码不能跟旧密码一样");
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            showToast("长度为6 - 16位字符");
        } else if (Helper.isNumber(newPwd)) {
            showToast("密码不能全是数字");
        } else if (!newPwd.equals(checkPwd)) {
            showToast("您输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordChange(String oldPwd, String newPwd, String checkPwd) {
        // Old, new and confirm values go under the keys password, password1 and password2, in that
        // order.
        HashMap<String, String> pramaMap = new HashMap<String, String>();
        pramaMap.put("password", oldPwd);
        pramaMap.put("password1", newPwd);
        pramaMap.put("password2", checkPwd);
        NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_MODITY_PWD,
                pramaMap,
                RespondMsg.class,
                new Response.Listener<RespondMsg>() {
                    @Override
                    public void onResponse(RespondMsg respondMsg) {
                        handleResponse(respondMsg);
                    }

                    public void handleResponse(RespondMsg respondMsg) {
                        // Only code 10010 is treated as success, which stores the new password as
                        // login does, shows the centred toast and returns to the previous screen.
                        // Any other code shows the server's own message.
                        if (respondMsg != null && respondMsg.getCode() == 10010) {
                            // newPwd is the submitted, already trimmed value captured from the
                            // enclosing method's parameter.
                            SharedPreferenceUtil.putUserPassWord(newPwd);
                            ModifyPasswordFragment.this.showSuccessToast("修改密码成功");
                            ModifyPasswordFragment.this.activity.popBackStack();

                        } else {
                            ModifyPasswordFragment.this.showErrorToast(respondMsg != null ? respondMsg.getMsg() : "服务器出错了");
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures only log and toast. The fields keep their content, so
                // the user can resubmit.
                Logg.e(TAG, volleyError.getMessage(), volleyError);
                showToast("服务器出错了");
            }
        }
        );
    }

    /**
     * Builds a custom toast from a layout inflated without a parent. It unhides the second text
     * view to carry the message, centres it and uses the long duration.
     */
    private void showSuccessToast(String msg) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_readmessage_toast, null);
        TextView txt = (TextView) view.findViewById(R.id.item_toast_twotext);
        txt.setVisibility(View.VISIBLE);
        txt.setText(msg);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // Also hides the keyboard whenever the screen is left, for example by the success path's
        // popBackStack.
        activity.closeKeyboard();
    }

    /**
     * The clear icon tracks the trimmed text, so a field holding only spaces keeps its icon
     * hidden. INVISIBLE rather than GONE keeps the icon's layout space reserved. The two watchers
     * below follow the same rule for their own fields.
     */
    TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                pwdClearIcon.setVisibility(View.VISIBLE);
            } else {
                pwdClearIcon.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher newPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                newPwdClearIcon.setVisibility(View.VISIBLE);
            } else {
                newPwdClearIcon.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher checkPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                checkClearIcon.setVisibility(View.VISIBLE);
            } else {
                checkClearIcon.setVisibility(View.INVISIBLE);
            }
        }
    };
}
