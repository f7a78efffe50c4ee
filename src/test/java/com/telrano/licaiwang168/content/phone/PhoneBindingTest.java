/*
 * Walks a returning user from the account tab's login prompt through QQ login into phone binding.
 * It first checks the local input rules, which must refuse before any bind request is sent, and
 * then checks the server's refusal and acceptance. The answer for the bind path is re-registered
 * between submits, so a single screen instance sees a refusal and then a success. Every request's
 * answer is registered before the click that sends it.
 */
package com.telrano.licaiwang168.content.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.login.LoginRoute;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest extends LoginRoute {

    @Test
    public void returningUserBindsAfterInputRulesAndServerMsgThenGoesToMain() throws Exception {
        // Stored before any Activity starts so the login screen can read them when it is built;
        // the nickname is what the second login page must show.
        SharedPreferenceUtil.putUserLoginType(2);
        SharedPreferenceUtil.putUserNickName("老用户");
        // Makes the QQ authorization hand back these key/value pairs, so tapping the QQ icon needs
        // no real platform.
        platformAnswers(SHARE_MEDIA.QQ, "access_token", "tok", "uid", "qq9");
        server.answer("login/login", "{\"code\":200,\"session_id\":\"q1\"}");
        // Reuses the shared user-info body with isPhoneReg flipped to 0; with no registered phone,
        // the QQ login continues to PhoneBindingActivity rather than to MainActivity.
        server.answer("account/account/getUserInfo", USER_INFO.replace("\"isPhoneReg\":1", "\"isPhoneReg\":0"));
        // the account tab's prompt (tag_flag 2); a returning user gets LoginFragment2 behind "other login"
        LoginActivity.startWithTypeAndFlag(start(MainActivity.class, null), 3, 2);
        LoginActivity login = launch(started(LoginActivity.class));
        // Runs the work the login screen posted, so the other-login link exists before it is
        // looked up.
        later();
        clickThenLater(login.findViewById(R.id.login_168_tv_other_login));
        assertEquals("老用户", ((TextView) login.findViewById(R.id.login_2_tv_name)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.login_2_rl_weixin).getVisibility());
        login.findViewById(R.id.login_2_iv_qq).performClick();
        PhoneBindingActivity bind = launch(started(PhoneBindingActivity.class));

        View submit = bind.findViewById(R.id.phone_bunding_btn_submit);
        // Both fields are empty; the code is checked first, so only the code prompt is shown.
        submit.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_bunding_edit_code, "4321");
        // Five characters is one short of the 6–16 range, so the password rule refuses it even
        // though a code is now present.
        type(bind, R.id.phone_bunding_edit_pwd, "12345");
        submit.performClick();
        assertEquals("密码长度为6-16位字符", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server; last gives null for a path never requested.
        assertNull(server.last("approve/phone/phoneBind"));

        server.answer("approve/phone/phoneBind", "{\"code\":10004,\"msg\":\"验证码错误\"}");
        // Seven characters falls inside 6–16, and the code typed earlier is still in its field, so
        // this submit is sent.
        type(bind, R.id.phone_bunding_edit_pwd, "secret1");
        submit.performClick();
        awaitRequest("approve/phone/phoneBind");
        // The error message is toasted only after the response is handled on the main looper, so
        // the looper is run until it appears rather than asserted at once.
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Code 10010 counts as a bound phone; the same screen's next submit then opens
        // MainActivity with the extras checked below.
        server.answer("approve/phone/phoneBind", "{\"code\":10010}");
        submit.performClick();
        Intent main = started(MainActivity.class);
        assertEquals(2, main.getIntExtra("type_quit", 0));
        assertEquals("bunding", main.getStringExtra("type_reg"));
    }
}
