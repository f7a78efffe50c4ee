/*
 * Runs the gesture-lock settings screen: a switch that turns the lock on or off and a row for
 * changing the existing gesture. onStart sets the switch and row from the stored lock flag, and
 * the switch listener compares each change against that same flag, so only a real change opens the
 * gesture setup screen or the close prompt. Closing needs the login password in a dialog, then a
 * server request. Success clears the stored gesture and flag and notifies the safety page's
 * listener; rejection or a network error puts the switch back on.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondGestureLockPasswordCloseAppkey;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.CustomToast;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.SwitchButton.SwitchButton;

import java.util.HashMap;

/**
 * 【手势密码界面】
 */
public class GestureLockSiteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast when the view is created; it pops the back stack, launches the gesture
     * screen and owns both dialogs.
     */
    private SafetyCertificationActivity activity;
    private TextView titleText;
    private RelativeLayout backLayout;
    private RelativeLayout switchLayout, modifyLayout;
    private SwitchButton lockSwitch;
    /**
     * Rebound each time the close dialog is built, so the confirm handler reads the input and
     * prompt of the dialog now on screen.
     */
    private EditText passwordInput;
    /**
     * Created once in initData and reused for every close prompt.
     */
    private CustomDialog dialog = null;
    private LoadingDialog loadingDialog;
    private TextView promptText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_lock_site, container, false);
        activity = (SafetyCertificationActivity) getActivity();
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        switchLayout = (RelativeLayout) view.findViewById(R.id.gesture_lock_site_rl_switch);
        lockSwitch = (SwitchButton) view.findViewById(R.id.gesture_lock_site_switch_button);
        modifyLayout = (RelativeLayout) view.findViewById(R.id.gesture_lock_site_rl_modify);
        return view;
    }

    @Override
    public void initData() {
        titleText.setText("手势密码");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        // Both branches test the stored flag, so setting the switch to match it (in onStart or
        // after a cancelled or rejected close) neither relaunches setup nor reopens the prompt.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLayout.setVisibility(View.VISIBLE);
                    if (!SharedPreferenceUtil.getIsOpenGestureLock()) {
                        // Only a switch turned on while no lock is stored starts setup; the
                        // boolean flags are passed as they stand.
                        GestureLockActivity.start(activity, false, true, false, false, false);
                    }
                } else {
                    if (SharedPreferenceUtil.getIsOpenGestureLock()) {
                        showClosePasswordDialog();
                    }
                }
            }
        });
        modifyLayout.setOnClickListener(this);
        dialog = new CustomDialog(activity);
        loadingDialog = new LoadingDialog(activity, R.style.loading);
    }

    /**
     * Re-syncs on every start, so the switch reflects whatever the gesture screen or a close
     * request has stored since the fragment was last shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (SharedPreferenceUtil.getIsOpenGestureLock()) {
            lockSwitch.setChecked(true);
            modifyLayout.setVisibility(View.VISIBLE);
        } else {
            lockSwitch.setChecked(false);
            modifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.gesture_lock_site_rl_modify:
                // Opens the same gesture screen as switching on, differing only in the first flag.
                GestureLockActivity.start(activity, true, true, false, false, false);
                break;
        }
    }

    /**
     * 【关闭手势密码对话框】
     */
    private void showClosePasswordDialog() {
        // The dialog view is inflated fresh each time, so earlier input or error text does not
        // carry over.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_gesture_lock_site_password, null);
        TextView titleText = (TextView) view.findViewById(R.id.dialog_gesture_lock_site_tv_title);
        titleText.setText("关闭手势密码");
        passwordInput = (EditText) view.findViewById(R.id.dialog_gesture_lock_site_et_login_password);
        promptText = (TextView) view.findViewById(R.id.dialog_gesture_lock_site_tv_prompt);
        view.findViewById(R.id.dialog_gesture_site_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling undoes the off toggle; the stored flag is still true, so the listener
                // does nothing more.
                lockSwitch.setChecked(true);
                modifyLayout.setVisibility(View.VISIBLE);
                dialog.dismissDialog();
            }
        });
        view.findViewById(R.id.dialog_gesture_site_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a password of only spaces is treated as empty.
                String inputPassword = passwordInput.getText().toString().trim();
                if (inputPassword.isEmpty()) {
                    promptText.setText("密码不能为空");
                    return;
                }
                // The check is against the locally stored login password; the server request is
                // sent only after it matches.
                if (inputPassword.equals(SharedPreferenceUtil.getUserPassWord())) {
                    loadingDialog.show();
                    requestCloseGestureLock();
                    // The prompt closes at once while the loading dialog stays up until either
                    // callback dismisses it.
                    dialog.dismissDialog();
                } else {
                    promptText.setText("密码不正确");
                }

            }
        });
        view.setFocusable(true);
        dialog.showNoFullScreenCustomDialog(view, false);
        dialog.showDialog();
    }

    /**
     * 【请求关闭手势密码】
     */
    private void requestCloseGestureLock() {
        // The close request carries no parameters of its own.
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_CLOSE_GESTURE_LOCK_PASSWORD, params, RespondGestureLockPasswordCloseAppkey.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleCloseResult((RespondGestureLockPasswordCloseAppkey) response);
            }

            public void handleCloseResult(RespondGestureLockPasswordCloseAppkey respond) {
                if (respond.getCode() == 200) {
                    modifyLayout.setVisibility(View.GONE);
                    CustomToast.centerToast(activity, "手势密码已关闭", Toast.LENGTH_SHORT);
                    // Clearing the gesture and the flag makes the next onStart show the switch off
                    // with the modify row hidden.
                    SharedPreferenceUtil.putGestureLockPassword("");
                    SharedPreferenceUtil.putIsOpenGestureLock(false);
                    FragmentResultListener listener = KeyedStack.getInstance().get(SafetyCertificationFragment.TAG);
                    if (listener != null) {
                        listener.onFragmentResult(null);
                    }
                } else {
                    // The server refused, so the switch goes back on; the stored flag is still
                    // true, so no setup screen opens.
                    lockSwitch.setChecked(true);
                }
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is handled like a refusal: the lock stays on and the loading
                // dialog closes.
                lockSwitch.setChecked(true);
                loadingDialog.dismiss();
            }
        });
    }

}
