/*
 * Runs a gesture-pattern lock screen with two modes. When SharedPreferenceUtil holds a pattern, it
 * checks the user's drawing against it; when none is stored, the user draws a new pattern twice
 * and it is posted to the server. Intent extras read in initData decide what happens after
 * success, skip or back. The gestureLockView sends each finished drawing to onSubmitPassword,
 * which chooses a branch from gesturePassword (empty means create) and firstPassword (empty means
 * no first drawing yet). Five wrong tries persist a locked flag and show a dialog that forces a
 * new login. Successful set or reset calls the listener stored in KeyedStack under the
 * SafetyCertificationFragment tag, and this activity keeps its own listener under TAG from onStart
 * to onDestroy.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondGestureLockIsFirst;
import com.telrano.licaiwang168.net.bean.respond.RespondGestureLockPasswordAppkey;
import com.telrano.licaiwang168.net.bean.respond.RespondGestureLockPasswordCloseAppkey;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.CustomToast;
import com.telrano.licaiwang168.widget.GestureLockView.ColorGestureLockView;
import com.telrano.licaiwang168.widget.GestureLockView.GestureLockView;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own clicks and to the gesture view, so onClick and onSubmitPassword receive all
 * user input, including the button of the locked dialog.
 */
public class GestureLockActivity extends BaseActivity implements View.OnClickListener, GestureLockView.LockViewListener {

    public static final String TAG = GestureLockActivity.class.getSimpleName();
    private TextView jumpOverView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView promptView;
    private TextView againEnterView;
    private TextView forgotPasswordView;
    private ColorGestureLockView gestureLockView;
    private TextView changeAccountView;
    private DisplayImageOptions displayOptions;
    /**
     * These mode values only choose which text getPromptText returns. The current state of the
     * screen is never stored as a mode; it follows from gesturePassword and firstPassword.
     */
    private final int modeNone = 0;
    private final int modeInput = 1;
    private final int modeConfirm = 2;
    private final int modeError = 3;
    private final int modeReset = 4;
    private final int modeLocked = 5;
    /**
     * Counts wrong verification tries in this instance. The locked prompt shows 5 minus this
     * value, and reaching exactly 5 persists the locked flag.
     */
    private int errorCount = 0;
    /**
     * Holds the first drawing while a new pattern is created. It is empty until that drawing
     * arrives and is emptied again by resetInput.
     */
    private String firstPassword = "";
    /**
     * Read once when the instance is constructed, before initData runs. It is set to "" after a
     * correct check in modify mode or after a successful reset, and that moves onSubmitPassword
     * into the creation branch.
     */
    private String gesturePassword = SharedPreferenceUtil.getGestureLockPassWord();
    private CustomDialog dialog = null;
    /**
     * True for 2000 ms after a first back press, both on the screen and inside the locked dialog.
     * A second press while it is set exits.
     */
    private boolean exitPending = false;
    private boolean isModify = false;                   // 是否是 修改手势密码
    private boolean isJumpOver = false;                 // 是否跳过
    private boolean isJumpOverMain = false;             // 是否跳过至主界面
    private boolean isPending = false;
    private boolean isGotoMain = false;
    private boolean isGotoAccount = false;
    private boolean isGotoSafetyCertification = false;
    private EditText passwordEditText;
    private TextView dialogPromptView;
    /**
     * With 0, the default and the value whenever the screen is opened through start, a confirmed
     * double back ends the process; any other value opens MainActivity instead.
     */
    private int openLocation = 0;
    private LoadingDialog loadingDialog = null;


    @Override
    protected int getContentAreaId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gesture_lock);
        jumpOverView = (TextView) findViewById(R.id.gesture_lock_tv_jump_over);
        avatarView = (ImageView) findViewById(R.id.gesture_lock_iv_avatar);
        nameView = (TextView) findViewById(R.id.gesture_lock_tv_name);
        promptView = (TextView) findViewById(R.id.gesture_lock_tv_prompt);
        gestureLockView = (ColorGestureLockView) findViewById(R.id.gesturelockView);
        againEnterView = (TextView) findViewById(R.id.gesture_lock_tv_again_enter);
        forgotPasswordView = (TextView) findViewById(R.id.gesture_lock_tv_forgot_password);
        changeAccountView = (TextView) findViewById(R.id.gesture_lock_tv_change_account);
    }

    @Override
    protected void initData() {
        // Missing extras fall back to false or 0, so a bare intent gives plain verification with
        // the skip link hidden.
        isModify = getIntent().getBooleanExtra("is_modify", false);
        isJumpOver = getIntent().getBooleanExtra("is_jump_over", false);
        isJumpOverMain = getIntent().getBooleanExtra("is_jump_over_main", false);
        isGotoMain = getIntent().getBooleanExtra("is_goto_main", false);
        isGotoAccount = getIntent().getBooleanExtra("is_goto_account", false);
        isGotoSafetyCertification = getIntent().getBooleanExtra("is_goto_safety_certification", false);
        openLocation = getIntent().getIntExtra("open_location", 0);
        boolean realName_status = SharedPreferenceUtil.getUserRealNameStatus();
        String nick_name = SharedPreferenceUtil.getUserNickName();
        // With real-name status set, the greeting uses the first character of the real name plus a
        // title picked from the sex code. "2" gives 女士; "1" or any other value keeps 先生. For
        // example, a name starting with X and sex "2" shows 您好，X女士.
        if (realName_status) {
            String username = SharedPreferenceUtil.getUserRealName();
            String sex = SharedPreferenceUtil.getUserSex();
            String city = "先生";
            if ("1".equals(sex)) {
                city = "先生";
            } else if ("2".equals(sex)) {
                city = "女士";
            }
            nick_name = username.substring(0, 1) + city;
        }
        // The avatar is drawn with rounded corners of radius 90. The default drawable is shown
        // while loading, for an empty URI and on failure, and the result is cached in memory and
        // on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.login_default)
                .showImageForEmptyUri(R.drawable.login_default)
                .showImageOnFail(R.drawable.login_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(90))
                .build();
        String avatar_small_url = SharedPreferenceUtil.getUserAvatarSmallUrl();
        // When no avatar URL is stored, no load starts and the ImageView keeps what the layout
        // gives it.
        if (!StringUtil.isNull(avatar_small_url)) {
            ImageLoader.getInstance().displayImage(avatar_small_url, avatarView, displayOptions, new AnimateFirstDisplayListener());
        }
        nameView.setText("您好，" + nick_name);
        // In modify mode the first prompt asks for the original pattern, using the modeError text;
        // otherwise the plain enter prompt is shown.
        if (isModify) {
            promptView.setText(getPromptText(modeError, errorCount));
        } else {
            promptView.setText(getPromptText(modeNone, errorCount));
        }
        gestureLockView.setLockViewListener(this);
        againEnterView.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
        if (isJumpOver) {
            jumpOverView.setVisibility(View.VISIBLE);
        } else {
            jumpOverView.setVisibility(View.INVISIBLE);
        }
        jumpOverView.setOnClickListener(this);
        // The forgot-password and change-account links only apply when a stored pattern exists to
        // verify, so they are hidden in creation mode.
        if (gesturePassword.isEmpty()) {
            forgotPasswordView.setVisibility(View.GONE);
            changeAccountView.setVisibility(View.GONE);
        } else {
            forgotPasswordView.setVisibility(View.VISIBLE);
            changeAccountView.setVisibility(View.VISIBLE);
        }
        dialog = new CustomDialog(this);
        // Restores a lock that was persisted earlier. errorCount becomes 5, so the prompt reads 0
        // tries left, and the blocking dialog opens at once.
        if (SharedPreferenceUtil.getGestureLockIsErroeNum5()) {
            errorCount = 5;
            promptView.setText(getPromptText(modeLocked, errorCount));
            showErrorDialog();
        }
        loadingDialog = new LoadingDialog(this, R.style.loading);
        // The server is asked only while the local first-time flag is set; checkFirstOpen clears
        // that flag on code 200.
        if (SharedPreferenceUtil.getIsFirstGestureLock()) {    // 首次打开手势锁 判断后台是否是首次打开
            checkFirstOpen();
        }
    }

    /**
     * is_goto_account is always the opposite of isJumpOverMain, and no open_location extra is
     * added, so openLocation stays 0 for screens opened here.
     */
    public static void start(Context context, boolean isModify, boolean isJumpOver, boolean isJumpOverMain, boolean isGotoMain, boolean isGotoSafetyCertification) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        intent.putExtra("is_modify", isModify);
        intent.putExtra("is_jump_over", isJumpOver);
        intent.putExtra("is_jump_over_main", isJumpOverMain);
        intent.putExtra("is_goto_main", isGotoMain);
        intent.putExtra("is_goto_account", !isJumpOverMain);
        intent.putExtra("is_goto_safety_certification", isGotoSafetyCertification);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // addIfAbsent keeps a listener that is already registered, so a later onStart does not
        // replace it. A result bundle with type 1 closes this activity; other types are ignored.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle result) {
                super.onFragmentResult(result);
                int type = result.getInt("type");
                switch (type) {
                    case 1:
                        GestureLockActivity.this.finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesture_lock_tv_jump_over:
                SharedPreferenceUtil.putIsFirstGestureLock(false);  // 跳过手势密码 则继续保持系统启动时 不进行手势验证操作
                // With isJumpOverMain, MainActivity opens but this activity is not finished.
                // type_quit 2 is added only when a session ID is stored.
                if (isJumpOverMain) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, MainActivity.class);
                    if (!SharedPreferenceUtil.getSessionID().isEmpty()) {
                        mIntent.putExtra("type_quit", 2);
                    }
                    startActivity(mIntent);
                } else {
                    finish();
                }
                break;
            case R.id.gesture_lock_tv_again_enter:
                // Drops the first drawing so the next pattern counts as a new first entry in the
                // creation branch.
                resetInput();
                break;
            case R.id.gesture_lock_tv_forgot_password:
                showForgotPasswordDialog();
                break;
            case R.id.gesture_lock_tv_change_account:
                // Opens login with the arguments 3, 0 and true, and leaves this activity open.
                LoginActivity.startWithTypeFlagAndMain(this, 3, 0, true);
                break;
            // The only button of the locked dialog, wired in showErrorDialog. It empties the
            // stored session ID before login opens, then closes the dialog and this activity.
            case R.id.dialog_gesture_lock_prompt_btn_again_login:
                SharedPreferenceUtil.putSessionID("");
                LoginActivity.startWithTypeFlagAndMain(this, 3, 2, true);
                dialog.dismissDialog();
                finish();
                break;
        }
    }

    @Override
    public void onSubmitPassword(String password) {
        // An empty drawing is ignored and the view is not cleared. A drawing shorter than 4, for
        // example 3 points, shows a centred toast asking for at least 4 points and clears the view
        // without touching errorCount.
        if (password.length() == 0) return;
        if (password.length() < 4) {
            View toastView = LayoutInflater.from(this).inflate(R.layout.toast_textview, null);
            toastView.setBackgroundColor(Color.parseColor("#f0d1d1d1"));
            TextView toastText = (TextView) toastView.findViewById(R.id.toast_tv);
            toastText.setText("请连接至少4个点");
            toastText.setTextColor(Color.parseColor("#000000"));
            CustomToast.centerToast(this, toastView, Toast.LENGTH_SHORT);
            gestureLockView.clearIndexs();
            return;
        }
        if (!gesturePassword.isEmpty()) {  // 不为空则是 登录时 验证手势密码
            // The check is exact string equality between the stored value and the value produced
            // by the gesture view.
            if (gesturePassword.equals(password)) {
                if (isModify) {  // 点击了修改手势锁
                    // The stored preference is kept; only the field is emptied, so the next
                    // drawing starts creation. The saved pattern changes only when
                    // submitGesturePassword later succeeds.
                    gesturePassword = "";
                    gestureLockView.clearIndexs();
                    forgotPasswordView.setVisibility(View.GONE);
                    jumpOverView.setOnClickListener(this);
                    jumpOverView.setVisibility(View.VISIBLE);
                    promptView.setText(getPromptText(modeNone, errorCount));
                } else { // 非点击手势锁进来的当手势密码 与原设置的手势密码一致时
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, MainActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            } else {  // 手势密码错误
                gestureLockView.clearIndexs();
                // Each miss raises the count before the prompt is built, so the 3rd miss shows 5 -
                // 3 = 2 tries left. The lock fires only when the count equals 5.
                errorCount++;
                promptView.setText(getPromptText(modeLocked, errorCount));
                if (errorCount == 5) { // 错误次数为5
                    SharedPreferenceUtil.putGestureLockIsErroeNum5(true);
                    showErrorDialog();
                }
                gestureLockView.clearIndexs();
            }
        } else {
            if (firstPassword.isEmpty()) {// 创建手势密码 还未输入第一次密码
                // The first drawing of a new pattern is stored and the user is asked to repeat it;
                // the re-enter link lets them discard it.
                firstPassword = password;
                promptView.setText(getPromptText(modeInput, errorCount));
                againEnterView.setVisibility(View.VISIBLE);
                gestureLockView.clearIndexs();
            } else {
                if (firstPassword.equals(password)) {// 两次输入密码一致
                    // The loading dialog stays up until the request answers, and both listeners in
                    // submitGesturePassword dismiss it.
                    loadingDialog.show();
                    submitGesturePassword(true, password);
                } else {    // 两次输入密码不一致
                    // On a mismatch firstPassword is kept, so the next drawing is again compared
                    // with the same first one until re-enter is tapped.
                    promptView.setText(getPromptText(modeConfirm, errorCount));
                    gestureLockView.clearIndexs();
                }
            }
        }
    }

    @Override
    public void onCancelInput() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the TAG entry stops other screens from sending a finish result to this
        // destroyed activity.
        KeyedStack.getInstance().remove(TAG);
        gestureLockView.clearIndexs();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取 当前是什么状态 输出不同提示语
     */
    private String getPromptText(int mode, int errCount) {
        // An unknown mode returns the empty string. For modeLocked, errCount 1 produces 还可以重试4次.
        String text = "";
        switch (mode) {
            case modeNone:
                text = "请输入手势密码";
                break;
            case modeInput:
                text = "请再次输入手势密码";
                break;
            case modeConfirm:
                text = "手势密码不一致，请重新输入";
                break;
            case modeError:
                text = "请输入原手势密码";
                break;
            case modeReset:
                text = "请输入新的手势密码";
                break;
            case modeLocked:
                text = "手势密码错误，您还可以重试" + (5 - errCount) + "次";
                break;
        }
        return text;
    }

    /**
     * Only the creation state and the prompt are reset; the drawn points on gestureLockView are
     * left for the caller to clear.
     */
    private void resetInput() {
        firstPassword = "";
        promptView.setText(getPromptText(modeNone, errorCount));
        againEnterView.setVisibility(View.GONE);
    }


    /**
     * Opens the locked-state dialog on the shared CustomDialog. Its button click is handled by
     * onClick under the again-login id.
     */
    private void showErrorDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gesture_lock_error_prompt, null);
        view.findViewById(R.id.dialog_gesture_lock_prompt_btn_again_login).setOnClickListener(this);
        view.setFocusable(true);
        dialog.showNoFullScreenCustomDialog(view, false);
        // The key listener returns true for every key, so back never dismisses the dialog; only
        // the double-press exit below leaves it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The first press arms a one-shot Timer. Its task runs on the Timer's own
                    // thread, resets the flag after 2000 ms and cancels the Timer so the thread
                    // ends.
                    if (!exitPending) {
                        exitPending = true;
                        Toast.makeText(GestureLockActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                exitPending = false;
                                timer.cancel();
                            }
                        }, 2000);
                    } else {
                        // A second press inside the window reports the process end to analytics.
                        // With isGotoMain the process exits; otherwise MainActivity opens with
                        // type_quit 0.
                        MobclickAgent.onKillProcess(GestureLockActivity.this);
                        if (isGotoMain) {
                            finish();
                            System.exit(0);
                        } else {
                            Intent mIntent = new Intent(GestureLockActivity.this, MainActivity.class);
                            mIntent.putExtra("type_quit", 0);
                            startActivity(mIntent);
                        }
                    }
                }
                return true;
            }
        });
        dialog.showDialog();
    }

    /**
     * 重置手势密码弹窗
     */
    private void showForgotPasswordDialog() {
        // Reuses the shared CustomDialog. passwordEditText and dialogPromptView are reassigned
        // each time, so the OK handler always reads the dialog shown last.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gesture_lock_site_password, null);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_gesture_lock_site_tv_title);
        titleView.setText("重置手势密码");
        passwordEditText = (EditText) view.findViewById(R.id.dialog_gesture_lock_site_et_login_password);
        dialogPromptView = (TextView) view.findViewById(R.id.dialog_gesture_lock_site_tv_prompt);
        view.findViewById(R.id.dialog_gesture_site_btn_cancel).setOnClickListener(new View.OnClickListener() {    // 取消
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        view.findViewById(R.id.dialog_gesture_site_btn_ok).setOnClickListener(new View.OnClickListener() {    // 确定
            @Override
            public void onClick(View v) {
                // The trimmed input is compared with the account password stored on the device,
                // and only a match sends the close request. Empty or wrong input leaves the dialog
                // open with a message in dialogPromptView.
                String password = passwordEditText.getText().toString().trim();
                if (password.isEmpty()) {
                    dialogPromptView.setText("密码不能为空");
                } else {    // 不为空才请求
                    if (password.equals(SharedPreferenceUtil.getUserPassWord())) {
                        loadingDialog.show();
                        resetGesturePassword();
                    } else {
                        dialogPromptView.setText("密码不正确");
                    }
                }
            }
        });
        view.setFocusable(true);
        dialog.showNoFullScreenCustomDialog(view, false);
        dialog.showDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferenceUtil.putIsFirstGestureLock(false);  // 跳过手势密码 则继续保持系统启动时 不进行手势验证操作
            // In skippable mode back always finishes this screen, and opens MainActivity first
            // when isJumpOverMain is set. Otherwise it needs two presses within 2000 ms.
            if (isJumpOver) {
                if (isJumpOverMain) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, MainActivity.class);
                    if (!SharedPreferenceUtil.getSessionID().isEmpty()) {
                        mIntent.putExtra("type_quit", 2);
                    }
                    startActivity(mIntent);
                }
                finish();
            } else {
                if (!exitPending) {
                    exitPending = true;
                    Toast.makeText(GestureLockActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            exitPending = false;
                            timer.cancel();
                        }
                    }, 2000);
                } else {
                    MobclickAgent.onKillProcess(GestureLockActivity.this);
                    // openLocation 0 ends the whole process; any other value opens MainActivity
                    // with type_quit 0 and leaves this activity running.
                    if (openLocation == 0) {
                        finish();
                        System.exit(0);
                    } else {
                        Intent mIntent = new Intent(GestureLockActivity.this, MainActivity.class);
                        mIntent.putExtra("type_quit", 0);
                        startActivity(mIntent);
                    }
                }
            }
        }
        // Returns false for every key, including back, and never calls the superclass handler.
        return false;
    }

    /**
     * 设置手势密码请求
     */
    private void submitGesturePassword(boolean iskey, final String key) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        // iskey is sent as "1" or "0"; the only caller passes true. key is the confirmed pattern
        // string.
        parameter.put("iskey", iskey ? "1" : "0");
        parameter.put("key", key);
        NetWorkProxy.getInstance(this).RequestPost(NetUrlBean.POST_GESTURE_LOCK_PASSWORD, parameter, RespondGestureLockPasswordAppkey.class, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((RespondGestureLockPasswordAppkey) object);
            }

            public void handleResponse(RespondGestureLockPasswordAppkey respond) {
                // On code 200, isGotoMain and isGotoSafetyCertification each start MainActivity,
                // with type_quit 2 and 4; both fire when both are set.
                if (respond.getCode() == 200) {
                    if (isGotoMain) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(GestureLockActivity.this, MainActivity.class);
                        mIntent.putExtra("type_quit", 2);
                        startActivity(mIntent);
                    }
                    if (isGotoSafetyCertification) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(GestureLockActivity.this, MainActivity.class);
                        mIntent.putExtra("type_quit", 4);
                        startActivity(mIntent);
                    }
                    // The pattern is saved on the device only after the server accepts it, then
                    // the lock is marked open and the first-time flag is cleared.
                    SharedPreferenceUtil.putGestureLockPassword(key);
                    SharedPreferenceUtil.putIsOpenGestureLock(true);
                    SharedPreferenceUtil.putIsFirstGestureLock(false);
                    FragmentResultListener resultListener = KeyedStack.getInstance().get(SafetyCertificationFragment.TAG);
                    if (resultListener != null) {
                        // The listener is called with a null bundle, so it must accept null.
                        resultListener.onFragmentResult(null);
                    }
                    CustomToast.centerToast(GestureLockActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT);
                    finish();
                } else {  // 设置失败需重新输入
                    CustomToast.centerToast(GestureLockActivity.this, "手势密码设置失败", Toast.LENGTH_SHORT);
                    // Any other code restarts creation from the first drawing through resetInput.
                    resetInput();
                }
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the loading dialog closes and a message is shown.
                // firstPassword is kept, so drawing the confirmation again sends a new request.
                loadingDialog.dismiss();
                String message = VolleyErrorHelper.getMessage(error, GestureLockActivity.this);
                Toast.makeText(GestureLockActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 重置 清空手势密码请求
     */
    private void resetGesturePassword() {
        // The close request is posted with an empty parameter map.
        HashMap<String, String> parameter = new HashMap<>();
        NetWorkProxy.getInstance(this).RequestPost(NetUrlBean.POST_CLOSE_GESTURE_LOCK_PASSWORD, parameter, RespondGestureLockPasswordCloseAppkey.class, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleCloseResponse((RespondGestureLockPasswordCloseAppkey) object);
            }

            public void handleCloseResponse(RespondGestureLockPasswordCloseAppkey respond) {
                // On 200 the screen switches to creation mode. The pattern and open flag are
                // cleared on the device, the forgot link is hidden, and isJumpOver is set so skip
                // appears and back finishes instead of asking twice.
                if (respond.getCode() == 200) {
                    CustomToast.centerToast(GestureLockActivity.this, "请重置手势密码", Toast.LENGTH_SHORT);
                    gesturePassword = "";
                    SharedPreferenceUtil.putIsOpenGestureLock(false);
                    SharedPreferenceUtil.putGestureLockPassword("");
                    forgotPasswordView.setVisibility(View.GONE);
                    isJumpOver = true;
                    jumpOverView.setVisibility(View.VISIBLE);
                    promptView.setText(getPromptText(modeNone, errorCount));
                    FragmentResultListener resultListener = KeyedStack.getInstance().get(SafetyCertificationFragment.TAG);
                    if (resultListener != null) {
                        resultListener.onFragmentResult(null);
                    }
                    loadingDialog.dismiss();
                } else {
                    CustomToast.centerToast(GestureLockActivity.this, "数据请求失败，请重试", Toast.LENGTH_SHORT);
                    loadingDialog.dismiss();
                }
                // The reset dialog closes after any server reply, whatever its code. After a
                // network error it stays open, so OK can be pressed again.
                dialog.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                String message = VolleyErrorHelper.getMessage(error, GestureLockActivity.this);
                Toast.makeText(GestureLockActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkFirstOpen() {
        // Only code 200 clears the first-time flag. Errors are ignored, so the flag stays set and
        // the next initData asks again.
        NetWorkProxy.getInstance(this).RequestGet(NetUrlBean.GET_FIRST_OPEN_GESTURE_LOCK, null, RespondGestureLockIsFirst.class, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleFirstOpenResponse((RespondGestureLockIsFirst) object);
            }

            public void handleFirstOpenResponse(RespondGestureLockIsFirst respond) {
                if (respond.getCode() == 200) {
                    SharedPreferenceUtil.putIsFirstGestureLock(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }



    /**
     * The static list lives for the process and is shared by every instance. Once a URI has faded
     * in, later loads of the same avatar skip the 500 ms fade. Each single call on the list is
     * synchronized.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
                // postInvalidate asks for a redraw of the image view and may be called from any
                // thread.
                imageView.postInvalidate(); //刷新图片
            }
        }
    }

}
