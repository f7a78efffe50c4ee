/*
 * Drives the registration screen, reached from the login screen, through its two steps against the
 * test server. First a phone number gets an SMS code and that code is posted to phoneRegCode. Then
 * a second fragment in register_fl_body takes a password and posts it to phoneRegPassword. onTop
 * reads views from whichever fragment is currently on top of the body container, so assertions
 * follow the step change without holding fragment references. Each server answer is set before the
 * click that sends its request.
 */
package com.telrano.licaiwang168.content.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends LoginRoute {

    /**
     * Clicks register on the login screen, then launches RegisterActivity from the intent that
     * click started, so the screen is reached the way a user reaches it.
     */
    RegisterActivity openRegister() throws Exception {
        openLoginFromHome().findViewById(R.id.login_168_btn_register).performClick();
        RegisterActivity register = launch(started(RegisterActivity.class));
        later();
        return register;
    }

    /**
     * Looks the id up in the fragment on top of register_fl_body, so the same helper finds views
     * in the code step and, after the switch, in the password step.
     */
    View onTop(RegisterActivity register, int id) {
        return onTop(register, R.id.register_fl_body, id);
    }

    @Test
    public void newUserRegistersWithSmsCodeThenPassword() throws Exception {
        // Code 10010 is the reply that starts the countdown; the second test shows that 10002
        // leaves the send button enabled instead.
        server.answer("approve/phone/phoneCode", "{\"code\":10010,\"msg\":\"已发送\"}");
        server.answer("login/login/phoneRegCode", "{\"code\":200}");
        server.answer("login/login/phoneRegPassword", "{\"code\":200,\"session_id\":\"r1\"}");
        server.answer("account/account/getUserInfo", USER_INFO);
        RegisterActivity register = openRegister();
        type(register, R.id.register_et_phone, "13900139000");
        TextView send = (TextView) register.findViewById(R.id.register_timebutton_security_code);
        send.performClick();
        LendingServer.Recorded sent = awaitRequest("approve/phone/phoneCode");
        assertEquals("reg", sent.form.get("type"));
        assertEquals("13900139000", sent.form.get("phone"));
        // The send button is disabled while the countdown runs, so waiting for it to turn off
        // waits for the reply to be handled.
        idleUntil(() -> !send.isEnabled());
        assertEquals("120秒后重新获取", send.getText().toString());

        type(register, R.id.register_et_security_code, "5678");
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("5678", awaitRequest("login/login/phoneRegCode").form.get("code"));
        // The password step's phone label appearing on top marks the switch from the code step,
        // and it echoes the number typed in the first step.
        idleUntil(() -> onTop(register, R.id.register_txt_phone) != null);
        later();
        assertEquals("13900139000", ((TextView) onTop(register, R.id.register_txt_phone)).getText().toString());
        EditText password = (EditText) onTop(register, R.id.register_et_password);
        // "123456" is all digits and is refused on the client with a toast, with no request sent;
        // "abc123" mixes letters and digits and is posted.
        password.setText("123456");
        onTop(register, R.id.register_btn_register).performClick();
        assertEquals(register.getString(R.string.password_error_message_no_pure_digital), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("login/login/phoneRegPassword"));
        password.setText("abc123");
        onTop(register, R.id.register_btn_register).performClick();
        sent = awaitRequest("login/login/phoneRegPassword");
        assertEquals("13900139000", sent.form.get("phone"));
        assertEquals("abc123", sent.form.get("password"));
        // The success page appears only after the password reply, whose session_id "r1" must by
        // then be stored.
        idleUntil(() -> onTop(register, R.id.register_success_btn_my_168) != null);
        assertEquals("r1", SharedPreferenceUtil.getSessionID());

        // Leaving through the success page restarts MainActivity with type_quit set to 2.
        onTop(register, R.id.register_success_btn_my_168).performClick();
        assertEquals(2, started(MainActivity.class).getIntExtra("type_quit", 0));
    }

    @Test
    public void smsCodeRefusesBadPhoneAndShowsServerMsg() throws Exception {
        // Client-side checks run before any request: "2390013900" is refused with the phone
        // prompt, and a valid phone with an empty code is refused on register, so neither endpoint
        // is hit.
        RegisterActivity register = openRegister();
        TextView send = (TextView) register.findViewById(R.id.register_timebutton_security_code);
        type(register, R.id.register_et_phone, "2390013900");
        send.performClick();
        assertEquals(register.getString(R.string.phone_get_security_code_prompt), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_et_phone, "13900139000");
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("approve/phone/phoneCode"));
        assertNull(server.last("login/login/phoneRegCode"));

        // A non-10010 code puts the server's msg into the prompt and keeps the send button usable;
        // 10010 shows fixed text regardless of msg.
        server.answer("approve/phone/phoneCode", "{\"code\":10002,\"msg\":\"该手机号已注册\"}");
        send.performClick();
        awaitRequest("approve/phone/phoneCode");
        TextView prompt = (TextView) register.findViewById(R.id.register_tv_propmt_security_code_success);
        idleUntil(() -> "该手机号已注册".equals(prompt.getText().toString()));
        assertTrue(send.isEnabled());

        server.answer("approve/phone/phoneCode", "{\"code\":10010,\"msg\":\"ok\"}");
        send.performClick();
        awaitRequest("approve/phone/phoneCode");
        assertEquals("验证码已发送，请注意查收", prompt.getText().toString());
    }
}
