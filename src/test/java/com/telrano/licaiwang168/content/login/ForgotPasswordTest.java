/*
 * Walks the forgot-password flow reached from the login screen's link, in which
 * ForgotPasswordActivity swaps fragments in one container: the phone and code form, then the reset
 * form, then a success screen. openForgot gets there through LoginRoute and waits out the
 * fragment-commit guard, and top reads the fragment that currently fills the container, which is
 * how each step's progress is checked. Answers are set per path before the click that sends them,
 * and an answer can be replaced mid-test to change the outcome.
 */
package com.telrano.licaiwang168.content.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends LoginRoute {

    ForgotPasswordActivity openForgot() throws Exception {
        openLoginFromHome().findViewById(R.id.login_168_tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = launch(started(ForgotPasswordActivity.class));
        // Lets the 500 ms commit guard pass, so the first form is in place before typing.
        later();
        return forgot;
    }

    /**
     * Fragments are added over each other, so asking the container gives the step now on top.
     */
    static Fragment top(ForgotPasswordActivity forgot) {
        return forgot.getSupportFragmentManager().findFragmentById(R.id.forgot_password_fl_body);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeThenLogIn() throws Exception {
        // A non-10010 answer for the code request shows the server's msg in the prompt and leaves
        // the send button enabled for another try.
        server.answer("approve/phone/phoneCode", "{\"code\":10004,\"msg\":\"该手机号未注册\"}");
        server.answer("approve/phone/forgetPwd", "{\"code\":10010,\"msg\":\"验证通过\"}");
        server.answer("approve/phone/setPwd", "{\"code\":10010,\"msg\":\"修改成功\"}");
        ForgotPasswordActivity forgot = openForgot();
        type(forgot, R.id.forgot_password_et_phone, "13800138000");
        View send = forgot.findViewById(R.id.forgot_password_timebutton_security_code);
        send.performClick();
        // A code for resetting a password is asked for with type getwd.
        assertEquals("getwd", awaitRequest("approve/phone/phoneCode").form.get("type"));
        TextView prompt = (TextView) forgot.findViewById(R.id.forgot_password_tv_propmt_security_code_success);
        assertEquals("该手机号未注册", prompt.getText().toString());
        assertTrue(send.isEnabled());
        // On 10010 the button disables for its countdown, and the prompt shows a fixed text of the
        // app's own, not this answer's msg.
        server.answer("approve/phone/phoneCode", "{\"code\":10010,\"msg\":\"已发送\"}");
        send.performClick();
        awaitRequest("approve/phone/phoneCode");
        idleUntil(() -> !send.isEnabled());
        assertEquals("验证码已发送，请注意查收", prompt.getText().toString());
        type(forgot, R.id.forgot_password_et_security_code, "2468");
        forgot.findViewById(R.id.forgot_password_btn_submit).performClick();
        // The check carries the phone and code typed into the first form.
        LendingServer.Recorded sent = awaitRequest("approve/phone/forgetPwd");
        assertEquals("13800138000", sent.form.get("phone"));
        assertEquals("2468", sent.form.get("code"));
        // The 10010 answer swaps in the reset form; later then clears the commit guard for the
        // next swap.
        idleUntil(() -> top(forgot) instanceof ResetPasswordFragment);
        later();

        type(forgot, R.id.reset_password_et_password, "newpass1");
        type(forgot, R.id.reset_password_et_new_password, "newpass1");
        forgot.findViewById(R.id.reset_password_btn_sumbit).performClick();
        // setPwd resends the first form's phone and code along with both passwords.
        sent = awaitRequest("approve/phone/setPwd");
        assertEquals("13800138000", sent.form.get("phone"));
        assertEquals("2468", sent.form.get("code"));
        assertEquals("newpass1", sent.form.get("password1"));
        assertEquals("newpass1", sent.form.get("password2"));
        idleUntil(() -> top(forgot) instanceof ResetPasswordSuccessFragment);

        forgot.findViewById(R.id.reset_password_success_btn_login).performClick();
        // The success screen's button opens login with type 3 and closes the reset flow.
        assertEquals(3, started(LoginActivity.class).getIntExtra("type", 0));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void wrongCodeStaysAndMismatchedPasswordsAreRefused() throws Exception {
        ForgotPasswordActivity forgot = openForgot();
        // Code 10003 shows its msg as a toast, and the form stays on top.
        server.answer("approve/phone/forgetPwd", "{\"code\":10003,\"msg\":\"验证码错误\"}");
        type(forgot, R.id.forgot_password_et_phone, "13800138000");
        type(forgot, R.id.forgot_password_et_security_code, "0000");
        forgot.findViewById(R.id.forgot_password_btn_submit).performClick();
        awaitRequest("approve/phone/forgetPwd");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(forgot) instanceof ForgotPasswordFragment);

        // The form is still the one on top and keeps its fields, so the same submit succeeds
        // without retyping.
        server.answer("approve/phone/forgetPwd", "{\"code\":10010,\"msg\":\"验证通过\"}");
        forgot.findViewById(R.id.forgot_password_btn_submit).performClick();
        idleUntil(() -> top(forgot) instanceof ResetPasswordFragment);
        type(forgot, R.id.reset_password_et_password, "newpass1");
        type(forgot, R.id.reset_password_et_new_password, "newpass2");
        // Mismatched passwords are refused locally with a toast, and setPwd is never sent.
        forgot.findViewById(R.id.reset_password_btn_sumbit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("approve/phone/setPwd"));
    }
}
