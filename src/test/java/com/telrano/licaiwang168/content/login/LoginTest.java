package com.telrano.licaiwang168.content.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.StartPageActivity;
import com.telrano.licaiwang168.content.phone.PhoneBindingActivity;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    static final String USER_INFO = "{\"code\":200,\"list\":{\"user_id\":\"7\",\"username\":\"u7\",\"phone\":\"13800138000\","
            + "\"isPhoneReg\":1,\"set_num\":1,\"invite\":{\"status\":\"0\"}}}";

    /** Waits for the app to start an Activity of that class (others it started meanwhile are skipped). */
    public static Intent started(final Class<?> clazz) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(clazz.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A new user taps the home screen's team tile, which asks them to log in. */
    LoginActivity openLoginFromHome() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.home_ll_team).performClick();
        Intent intent = started(LoginActivity.class);
        assertEquals(3, intent.getIntExtra("type", 0));
        return launch(intent);
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void homeTileAsksNewUserToLogInWithPhone() throws Exception {
        server.answer("login/login", "{\"code\":200,\"session_id\":\"s1\"}");
        server.answer("account/account/getUserInfo", USER_INFO);
        LoginActivity login = openLoginFromHome();
        type(login, R.id.login_168_et_phone, "13800138000");
        type(login, R.id.login_168_et_password, "secret1");
        login.findViewById(R.id.login_168_btn_login).performClick();
        LendingServer.Recorded sent = awaitRequest("login/login");
        assertEquals("type=phoneBack", sent.query);
        assertEquals("13800138000", sent.form.get("phone"));
        assertEquals("secret1", sent.form.get("password"));
        awaitRequest("account/account/getUserInfo");
        idleUntil(login::isFinishing);
        assertEquals("s1", SharedPreferenceUtil.getSessionID());
        assertEquals("7", SharedPreferenceUtil.getUserId());
        assertEquals("13800138000", SharedPreferenceUtil.getUserUserName());
    }

    @Test
    public void phoneLoginRefusesBadInputAndShowsServerMsg() throws Exception {
        // the account tab's prompt when the server says the login is gone
        LoginActivity.startWithTypeAndFlag(start(MainActivity.class, null), 3, 2);
        LoginActivity login = launch(started(LoginActivity.class));
        View button = login.findViewById(R.id.login_168_btn_login);
        button.performClick();
        assertEquals(login.getString(R.string.phone_error_message_no_null), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_168_et_phone, "1380013800");
        type(login, R.id.login_168_et_password, "secret1");
        button.performClick();
        assertEquals(login.getString(R.string.phone_error_message_error_format), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("login/login"));

        server.answer("login/login", "{\"code\":10012,\"msg\":\"密码错误\"}");
        type(login, R.id.login_168_et_phone, "13800138000");
        button.performClick();
        awaitRequest("login/login");
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPreferenceUtil.getSessionID());
        assertNull(server.last("account/account/getUserInfo"));

        // from the account tab (tag_flag 2), a first login goes on to set up the gesture lock
        server.answer("login/login", "{\"code\":200,\"session_id\":\"s2\"}");
        server.answer("account/account/getUserInfo", USER_INFO.replace("\"set_num\":1", "\"set_num\":0"));
        button.performClick();
        awaitRequest("account/account/getUserInfo");
        Intent lock = started(GestureLockActivity.class);
        assertTrue(lock.getBooleanExtra("is_jump_over", false));
    }

    /** Lets BaseActivity's 500 ms guard against double fragment commits pass. */
    static void later() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, String> account(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void firstQqSignInBindsAPhoneThenLeavesTheLogin() throws Exception {
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setAccount(SHARE_MEDIA.QQ, account("access_token", "tok", "uid", "qq9"));
        server.answer("login/login", "{\"code\":200,\"session_id\":\"q1\"}");
        server.answer("account/account/getUserInfo", USER_INFO.replace("\"isPhoneReg\":1", "\"isPhoneReg\":0").replace("13800138000", ""));
        LoginActivity login = openLoginFromHome();
        later();
        login.findViewById(R.id.login_168_tv_other_login).performClick();
        later();
        GridView grid = (GridView) login.findViewById(R.id.gv_login);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        LendingServer.Recorded sent = awaitRequest("login/login");
        assertEquals("type=qqBack", sent.query);
        assertEquals("tok", sent.form.get("token"));
        assertEquals("qq9", sent.form.get("openid"));
        awaitRequest("account/account/getUserInfo");
        Intent binding = started(PhoneBindingActivity.class);
        assertEquals("q1", SharedPreferenceUtil.getSessionID());
        assertEquals(1, SharedPreferenceUtil.getUserLoginType());

        server.answer("approve/phone/phoneCode", "{\"code\":10010,\"msg\":\"ok\"}");
        server.answer("approve/phone/phoneBind", "{\"code\":10010,\"msg\":\"ok\"}");
        PhoneBindingActivity bind = launch(binding);
        type(bind, R.id.phone_bunding_edit_phone, "13800138000");
        View codeButton = bind.findViewById(R.id.phone_bunding_btn_code);
        codeButton.performClick();
        assertEquals("bunding", awaitRequest("approve/phone/phoneCode").form.get("type"));
        idleUntil(() -> !codeButton.isEnabled());
        type(bind, R.id.phone_bunding_edit_code, "4321");
        type(bind, R.id.phone_bunding_edit_pwd, "secret1");
        bind.findViewById(R.id.phone_bunding_btn_submit).performClick();
        sent = awaitRequest("approve/phone/phoneBind");
        assertEquals("13800138000", sent.form.get("phone"));
        assertEquals("4321", sent.form.get("code"));
        assertEquals("secret1", sent.form.get("password"));
        // LoginActivity is single-task: this intent clears the binding screen and closes the login
        Intent back = started(LoginActivity.class);
        assertEquals(0, back.getIntExtra("type_quit", -1));
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode);
        login.onNewIntent(back);
        assertTrue(login.isFinishing());
        assertTrue(SharedPreferenceUtil.getUserPhoneBuding());
    }

    @Test
    public void returningUserSeesLastPlatformAndWeiboRefusalShowsMsg() throws Exception {
        SharedPreferenceUtil.putUserLoginType(1);
        SharedPreferenceUtil.putUserNickName("老用户");
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setAccount(SHARE_MEDIA.SINA, account("access_token", "wt", "uid", "wb5"));
        server.answer("login/login", "{\"code\":10013,\"msg\":\"账号已冻结\"}");
        LoginActivity login = openLoginFromHome();
        later();
        login.findViewById(R.id.login_168_tv_other_login).performClick();
        later();
        assertEquals("老用户", ((TextView) login.findViewById(R.id.login_2_tv_name)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.login_2_rl_qq).getVisibility());
        login.findViewById(R.id.login_2_iv_weibo).performClick();
        LendingServer.Recorded sent = awaitRequest("login/login");
        assertEquals("type=wbBack", sent.query);
        assertEquals("wb5", sent.form.get("uid"));
        idleUntil(() -> "账号已冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPreferenceUtil.getSessionID());
    }

    @Test
    public void partnerAccountSignInAfterAgreementAndPasswordRules() throws Exception {
        server.answer("login/login", "{\"code\":200,\"session_id\":\"z1\"}");
        server.answer("account/account/getUserInfo", USER_INFO);
        LoginActivity login = openLoginFromHome();
        later();
        login.findViewById(R.id.login_168_tv_other_login).performClick();
        later();
        GridView grid = (GridView) login.findViewById(R.id.gv_login);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        later();
        View ok = login.findViewById(R.id.login_zhongjin_btn_ok);
        type(login, R.id.login_zhongjin_et_name, "zj01");
        type(login, R.id.login_zhongjin_et_password, "12345");
        ok.performClick();
        assertEquals("您还未授权，请先授权", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_zhongjin_checkbox)).setChecked(true);
        ok.performClick();
        assertEquals("请输入6~14位密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("login/login"));

        type(login, R.id.login_zhongjin_et_password, "secret1");
        ok.performClick();
        LendingServer.Recorded sent = awaitRequest("login/login");
        assertEquals("type=zjBack", sent.query);
        assertEquals("zj01", sent.form.get("username"));
        assertEquals("secret1", sent.form.get("password"));
        awaitRequest("account/account/getUserInfo");
        idleUntil(login::isFinishing);
        assertEquals("z1", SharedPreferenceUtil.getSessionID());
        assertEquals(4, SharedPreferenceUtil.getUserLoginType());
        assertEquals("zj01", SharedPreferenceUtil.getUserZhongJinLoginName());
    }
}
