package com.telrano.licaiwang168.content.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    static final String USER_INFO = "{\"code\":200,\"list\":{\"user_id\":\"7\",\"username\":\"u7\",\"phone\":\"13800138000\","
            + "\"isPhoneReg\":1,\"set_num\":1,\"invite\":{\"status\":\"0\"}}}";

    /** The next started Activity of that class (others the app started meanwhile are skipped). */
    public static Intent started(Class<?> clazz) {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(clazz.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + clazz.getSimpleName());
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
}
