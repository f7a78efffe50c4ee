/*
 * Tests each way into the app's login: phone and password, QQ via the UMShareAPI account set by
 * platformAnswers, the partner form, and the splash screen's silent re-login, all against canned
 * LendingServer answers. A successful login/login is followed by getUserInfo, which must carry the
 * returned session as a PHPSESSID cookie, and the outcome is read from the session, user id and
 * login type kept by SharedPreferenceUtil. The query's type names the route used: phoneBack,
 * qqBack or zjBack. Most tests come in from the home tile through LoginRoute, and a few start
 * LoginActivity directly with a type and flag.
 */
package com.telrano.licaiwang168.content.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.StartPageActivity;
import com.telrano.licaiwang168.content.phone.PhoneBindingActivity;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoginRoute {

    @Test
    public void newUserLogsInWithPhoneFromTheHomeTile() throws Exception {
        server.answer("login/login", "{\"code\":200,\"session_id\":\"s1\"}");
        server.answer("account/account/getUserInfo", USER_INFO);
        LoginActivity login = openLoginFromHome();
        type(login, R.id.login_168_et_phone, "13800138000");
        type(login, R.id.login_168_et_password, "secret1");
        login.findViewById(R.id.login_168_btn_login).performClick();
        LendingServer.Recorded sent = awaitRequest("login/login");
        // A phone login sends type=phoneBack in the query and the credentials as form fields.
        assertEquals("type=phoneBack", sent.query);
        assertEquals("13800138000", sent.form.get("phone"));
        assertEquals("secret1", sent.form.get("password"));
        // The follow-up call must use the session just returned, not any earlier one.
        assertEquals("PHPSESSID=s1", awaitRequest("account/account/getUserInfo").cookie);
        // The screen closes after user info arrives, and user id 7 comes from USER_INFO.
        idleUntil(login::isFinishing);
        assertEquals("7", SharedPreferenceUtil.getUserId());
    }

    @Test
    public void phoneLoginRefusesBadInputShowsServerMsgThenSetsUpGestureLock() throws Exception {
        // the account tab's prompt when the server says the login is gone (tag_flag 2)
        LoginActivity.startWithTypeAndFlag(start(MainActivity.class, null), 3, 2);
        LoginActivity login = launch(started(LoginActivity.class));
        View button = login.findViewById(R.id.login_168_btn_login);
        // An empty phone is refused with a toast before any request.
        button.performClick();
        assertEquals(login.getString(R.string.phone_error_message_no_null), ShadowToast.getTextOfLatestToast());
        // Ten digits is one short of a phone number, so the format check refuses it and nothing is
        // sent.
        type(login, R.id.login_168_et_phone, "1380013800");
        type(login, R.id.login_168_et_password, "secret1");
        button.performClick();
        assertEquals(login.getString(R.string.phone_error_message_error_format), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("login/login"));

        // Code 10012 shows the server's msg as a toast and stores no session, which leaves it
        // empty.
        server.answer("login/login", "{\"code\":10012,\"msg\":\"密码错误\"}");
        type(login, R.id.login_168_et_phone, "13800138000");
        button.performClick();
        awaitRequest("login/login");
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPreferenceUtil.getSessionID());

        server.answer("login/login", "{\"code\":200,\"session_id\":\"s2\"}");
        // With set_num 0 the login goes on to gesture-lock setup, started with is_jump_over true.
        server.answer("account/account/getUserInfo", USER_INFO.replace("\"set_num\":1", "\"set_num\":0"));
        button.performClick();
        assertTrue(started(GestureLockActivity.class).getBooleanExtra("is_jump_over", false));
    }

    @Test
    public void firstQqSignInBindsAPhoneThenClosesTheLogin() throws Exception {
        // The token and uid answered here arrive at the server as token and openid.
        platformAnswers(SHARE_MEDIA.QQ, "access_token", "tok", "uid", "qq9");
        server.answer("login/login", "{\"code\":200,\"session_id\":\"q1\"}");
        // isPhoneReg 0 sends a first QQ user on to phone binding rather than closing the login.
        server.answer("account/account/getUserInfo", USER_INFO.replace("\"isPhoneReg\":1", "\"isPhoneReg\":0"));
        LoginActivity login = openLoginFromHome();
        // Opens the grid of other sign-ins; its position 1 is QQ.
        clickThenLater(login.findViewById(R.id.login_168_tv_other_login));
        GridView grid = (GridView) login.findViewById(R.id.gv_login);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        LendingServer.Recorded sent = awaitRequest("login/login");
        assertEquals("type=qqBack", sent.query);
        assertEquals("tok", sent.form.get("token"));
        assertEquals("qq9", sent.form.get("openid"));
        PhoneBindingActivity bind = launch(started(PhoneBindingActivity.class));
        // The QQ session is stored before binding begins, so the binding calls carry it.
        assertEquals("q1", SharedPreferenceUtil.getSessionID());

        server.answer("approve/phone/phoneCode", "{\"code\":10010}");
        server.answer("approve/phone/phoneBind", "{\"code\":10010}");
        View codeButton = bind.findViewById(R.id.phone_bunding_btn_code);
        codeButton.performClick();
        // A binding code is asked for with type bunding, and the button then disables for its
        // countdown.
        assertEquals("bunding", awaitRequest("approve/phone/phoneCode").form.get("type"));
        idleUntil(() -> !codeButton.isEnabled());
        type(bind, R.id.phone_bunding_edit_code, "4321");
        type(bind, R.id.phone_bunding_edit_pwd, "secret1");
        bind.findViewById(R.id.phone_bunding_btn_submit).performClick();
        sent = awaitRequest("approve/phone/phoneBind");
        // The phone sent is the one in USER_INFO, not typed on this screen.
        assertEquals("13800138000", sent.form.get("phone"));
        assertEquals("4321", sent.form.get("code"));
        assertEquals("secret1", sent.form.get("password"));
        // LoginActivity is single-task: this intent clears the binding screen and closes the login
        Intent back = started(LoginActivity.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                login.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // The intent is handed to the running login by calling onNewIntent directly, as the
        // platform would for a single-task activity.
        login.onNewIntent(back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aSecondLoginScreenTakesTheQqSignInResult() throws Exception {
        // the first login screen, left with Back
        MainActivity main = start(MainActivity.class, null);
        LoginActivity.startWithType(main, 1);
        // The first screen is built and torn down in full, so the QQ result has only the second
        // screen to reach.
        Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().pause().stop().destroy();
        platformAnswers(SHARE_MEDIA.QQ, "access_token", "tok", "uid", "qq9");
        server.answer("login/login", "{\"code\":200,\"session_id\":\"q2\"}");
        server.answer("account/account/getUserInfo", USER_INFO);
        LoginActivity.startWithType(main, 1);
        LoginActivity login = launch(started(LoginActivity.class));
        // later lets the commit guard pass before the grid is used.
        later();
        GridView grid = (GridView) login.findViewById(R.id.gv_login);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("type=qqBack", awaitRequest("login/login").query);
        awaitRequest("account/account/getUserInfo");
        later();
        // The second screen both closes and has LoginFragment2 in its body.
        assertTrue(login.isFinishing());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_fl_body) instanceof LoginFragment2);
    }

    @Test
    public void partnerSignInAfterAgreementAndPasswordRules() throws Exception {
        server.answer("login/login", "{\"code\":200,\"session_id\":\"z1\"}");
        server.answer("account/account/getUserInfo", USER_INFO);
        LoginActivity login = openLoginFromHome();
        clickThenLater(login.findViewById(R.id.login_168_tv_other_login));
        GridView grid = (GridView) login.findViewById(R.id.gv_login);
        // Position 3 opens the partner form, and later lets its fragment commit.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        later();
        View ok = login.findViewById(R.id.login_zhongjin_btn_ok);
        type(login, R.id.login_zhongjin_et_name, "zj01");
        // Five characters here: the agreement check runs first and its toast comes before the
        // length rule's.
        type(login, R.id.login_zhongjin_et_password, "12345");
        ok.performClick();
        assertEquals("您还未授权，请先授权", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_zhongjin_checkbox)).setChecked(true);
        ok.performClick();
        // Once agreed, the 6 to 14 character rule refuses the five-character password, still
        // without a request.
        assertEquals("请输入6~14位密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("login/login"));

        type(login, R.id.login_zhongjin_et_password, "secret1");
        ok.performClick();
        LendingServer.Recorded sent = awaitRequest("login/login");
        // The partner route sends zjBack with username and password fields.
        assertEquals("type=zjBack", sent.query);
        assertEquals("zj01", sent.form.get("username"));
        assertEquals("secret1", sent.form.get("password"));
        idleUntil(login::isFinishing);
        assertEquals("z1", SharedPreferenceUtil.getSessionID());
        // A partner login is recorded as login type 4.
        assertEquals(4, SharedPreferenceUtil.getUserLoginType());
        assertEquals("7", SharedPreferenceUtil.getUserId());
    }

    @Test
    public void splashLogsInAgainWhenTheSessionExpired() throws Exception {
        // A stored session plus the saved phone and password let the splash log in again by
        // itself.
        SharedPreferenceUtil.putSessionID("old");
        SharedPreferenceUtil.putUserUserName("13800138000");
        SharedPreferenceUtil.putUserPassWord("secret1");
        // checkSession answering 10011 is what triggers the new phone login with the saved
        // credentials.
        server.answer("account/account/checkSession", "{\"code\":10011}");
        server.answer("login/login", "{\"code\":200,\"session_id\":\"s9\"}");
        server.answer("account/account/getUserInfo", USER_INFO);
        start(StartPageActivity.class, null);
        LendingServer.Recorded sent = awaitRequest("login/login");
        assertEquals("type=phoneBack", sent.query);
        assertEquals("13800138000", sent.form.get("phone"));
        assertEquals("secret1", sent.form.get("password"));
        // The renewed session s9 replaces the stored old one on the next call.
        assertEquals("PHPSESSID=s9", awaitRequest("account/account/getUserInfo").cookie);
        idleUntil(() -> "7".equals(SharedPreferenceUtil.getUserId()));
    }
}
