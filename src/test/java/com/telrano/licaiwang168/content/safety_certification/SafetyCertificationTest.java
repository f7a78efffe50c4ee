package com.telrano.licaiwang168.content.safety_certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyCertificationTest extends AppTest {

    private SafetyCertificationActivity safety;

    /** Logged in with a bound phone, the account tab's avatar opens the safety hub. */
    private void openSafety() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhone("13812345678");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserPhoneBunding(true);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        idle();
        main.findViewById(R.id.head_rl_user).performClick();
        safety = launch(nextStarted());
    }

    private static void idle() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        return safety.getSupportFragmentManager().findFragmentById(R.id.safety_certification_fl_body);
    }

    private <T extends View> T view(int id) {
        return top().getView().findViewById(id);
    }

    private void click(int id) {
        idle();
        view(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String fields(Map<String, String> form, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            out.append(name).append('=').append(form.get(name)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void hubShowsTheUsersState() throws Exception {
        SharedPreferenceUtil.putUserRealName("张三");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        SharedPreferenceUtil.putIsOpenGestureLock(true);
        SharedPreferenceUtil.putAddressStataus(false);
        server.answer("account/account/getBankCard", "{\"code\":200,\"list\":{\"total\":2,\"list\":[]}}");
        openSafety();
        awaitRequest("account/account/getBankCard");
        idleUntil(() -> text(R.id.safety_certification_tv_my_bank).contains("2"));
        assertTrue(top() instanceof SafetyCertificationFragment);
        assertEquals("138****5678", text(R.id.safety_certification_tv_authenticate_phone_modify));
        assertEquals("张**", text(R.id.safety_certification_tv_authenticate_name_modify));
        assertEquals("已设置", text(R.id.safety_certification_tv_pwd_modify));
        assertEquals("已开启", text(R.id.safety_certification_tv_gesture_lock_modify));
        assertEquals(View.VISIBLE, view(R.id.safety_certification_tv_shipping_address_prompt).getVisibility());
    }

    @Test
    public void phoneIsBoundThenChanged() throws Exception {
        server.answer("approve/sms/sendMes", "{\"code\":200,\"data\":{\"status\":10010,\"info\":\"Code sent\"}}");
        server.answer("approve/sms/approvesms", "{\"code\":200,\"data\":{\"status\":10000,\"info\":\"ok\"}}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        SharedPreferenceUtil.putUserPhoneStatus(false);
        click(R.id.safety_certification_rl_authenticate_phone);
        assertTrue(top() instanceof PhoneAuthenticateFragment);
        type(R.id.phone_authentivate_phone_et_phone_number, "13900001111");
        click(R.id.phone_authenticate_timebutton_security_code);
        assertEquals("phone=13900001111 type=send", fields(awaitRequest("approve/sms/sendMes").form, "phone", "type"));
        idleUntil(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.phone_authentivate_phone_et_security_code, "123456");
        click(R.id.phone_authenticate_btn_now_certification);
        assertEquals("phone_new=13900001111 sms_code=123456",
                fields(awaitRequest("approve/sms/approvesms").form, "phone_new", "sms_code"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_define_button_btn_define).performClick();
        idle();
        assertEquals("139****1111", text(R.id.safety_certification_tv_authenticate_phone_modify));

        server.answer("approve/sms/approvesms", "{\"code\":200,\"data\":{\"status\":10011,\"info\":\"go on\"}}");
        click(R.id.safety_certification_rl_authenticate_phone);
        assertEquals("13900001111", text(R.id.phone_modify_phone_number));
        click(R.id.phone_modify_timebutton_security_code);
        idleUntil(() -> "change".equals(server.last("approve/sms/sendMes").form.get("type")));
        type(R.id.phone_modify_phone_et_security_code, "654321");
        click(R.id.phone_modify_btn_next);
        idleUntil(() -> "change".equals(server.last("approve/sms/approvesms").form.get("checktype")));
        idle();
        assertTrue(top() instanceof PhoneAuthenticateFragment);
        assertEquals(safety.getString(R.string.phone_authenticate_new_phone_hint),
                ((EditText) view(R.id.phone_authentivate_phone_et_phone_number)).getHint().toString());
    }

    @Test
    public void loginPasswordIsChanged() throws Exception {
        server.answer("approve/phone/changePwd", "{\"code\":10010,\"msg\":\"ok\"}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        click(R.id.safety_certification_rl_pwd);
        assertTrue(top() instanceof ModifyPasswordFragment);
        type(R.id.motify_pwd_edit_pwd, "old-pass1");
        type(R.id.motify_pwd_edit_newPwd, "new-pass2");
        type(R.id.motify_pwd_edit_checkPwd, "new-pass2");
        click(R.id.motify_pwd_btn_submit);
        assertEquals("password=old-pass1 password1=new-pass2 password2=new-pass2", fields(
                awaitRequest("approve/phone/changePwd").form, "password", "password1", "password2"));
        idleUntil(() -> top() instanceof SafetyCertificationFragment);
    }

    @Test
    public void realNameOpensTheCustodianAccount() throws Exception {
        server.answer("approve/approve/note", "{\"code\":10000,\"msg\":\"Use your ID card\"}");
        server.answer("approve/approve/new_appRealname", "{\"code\":200,\"msg\":\"http://127.0.0.1/huifu/newreg\"}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        click(R.id.safety_certification_rl_authenticate_name);
        assertTrue(top() instanceof NameVerifiedFragment);
        click(R.id.head_rl_more);
        awaitRequest("approve/approve/note");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.name_verified_note_tv_content)).getText().toString().equals("Use your ID card"));
        ShadowDialog.getLatestDialog().dismiss();
        type(R.id.name_verified_et_name, "张三");
        type(R.id.name_verified_et_identification_number, "11010519491231002X");
        click(R.id.name_verified_btn_next);
        assertEquals("card_id=11010519491231002X phone=13812345678 realname=张三", fields(
                awaitRequest("approve/approve/new_appRealname").form, "card_id", "phone", "realname"));
        idleUntil(() -> top() instanceof HuifuNameVerifiedFragment);
        idle();
        WebView web = view(R.id.huifu_name_verified_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web,
                "http://127.0.0.1/approve/approve/realnameSuccess?code=0&name=%E5%BC%A0%E4%B8%89&sex=1");
        idle();
        assertTrue(top() instanceof NameVerifiedSuccessFragment);
        assertTrue(SharedPreferenceUtil.getUserRealNameStatus());
        assertEquals("张三", SharedPreferenceUtil.getUserRealName());
    }

    @Test
    public void bankCardIsBoundThenListedAndManaged() throws Exception {
        server.answer("account/account/getBankCard", "{\"code\":200,\"list\":{\"total\":0,\"list\":[]}}");
        server.answer("approve/approve/addBank2", "{\"code\":200,\"msg\":\"http://127.0.0.1/addCard\"}");
        server.answer("approve/approve/newlogin2", "{\"code\":200,\"msg\":\"http://127.0.0.1/account\"}");
        SharedPreferenceUtil.putUserRealName("张三");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        openSafety();
        click(R.id.safety_certification_rl_my_bank);
        assertTrue(top() instanceof MyBankFragment);
        idleUntil(() -> view(R.id.my_bank_ll_unbound_bank).getVisibility() == View.VISIBLE);
        click(R.id.my_bank_btn_now_bind);
        assertTrue(top() instanceof BankCardBindingFragment);
        awaitRequest("approve/approve/addBank2");
        WebView web = view(R.id.huifu_name_verified_webview);
        idleUntil(() -> "http://127.0.0.1/addCard".equals(shadowOf(web).getLastLoadedUrl()));
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://mertest.chinapnr.com/muser/bankcard/addCard?s=1");

        server.answer("account/account/getBankCard", "{\"code\":200,\"list\":{\"total\":1,\"list\":["
                + "{\"bankId\":\"ICBC\",\"cardId\":\"6222020200001234\",\"isDefault\":true}]}}");
        click(R.id.head_rl_back);
        ListView cards = view(R.id.my_bank_lv_bank);
        idleUntil(() -> cards.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, view(R.id.my_bank_ll_bound_bank).getVisibility());
        click(R.id.head_rl_more);
        assertTrue(top() instanceof HuiFuAccountManagementFragment);
        awaitRequest("approve/approve/newlogin2");
    }

    @Test
    public void shippingAddressIsPickedAndSaved() throws Exception {
        server.answer("account/account/getAddress", "{\"code\":200,\"list\":{\"province\":\"\",\"city\":\"\","
                + "\"area\":\"\",\"company_name\":\"\",\"realname\":\"\",\"phone\":\"\"}}");
        server.answer("account/account/addDress", "{\"code\":200,\"msg\":\"Saved\"}");
        SharedPreferenceUtil.putUserBankNum(1);
        SharedPreferenceUtil.putAddressStataus(false);
        openSafety();
        click(R.id.safety_certification_rl_shipping_address);
        awaitRequest("account/account/getAddress");
        click(R.id.shipping_address_ll_area);
        assertTrue(top() instanceof ShippingAddressAreaFragment);
        click(R.id.address_area_tv_complete);
        assertEquals("Beijing    Beijing   Dongcheng", text(R.id.shipping_address_tv_area));
        type(R.id.shipping_address_et_recipient, "Li Lei");
        type(R.id.shipping_address_et_telephone, "13900001111");
        type(R.id.shipping_address_et_address, "1 Main St");
        click(R.id.shipping_address_btn_submit);
        assertEquals("province=Beijing city=Beijing area=Dongcheng company_detail=1 Main St realname=Li Lei phone=13900001111",
                fields(awaitRequest("account/account/addDress").form,
                        "province", "city", "area", "company_detail", "realname", "phone"));
        idleUntil(SharedPreferenceUtil::getAddressStatus);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRulesRefuseBadEntriesAndShowTheServersMessage() throws Exception {
        server.answer("approve/phone/changePwd", "{\"code\":500,\"msg\":\"Old password wrong\"}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        click(R.id.safety_certification_rl_pwd);
        String[][] refused = {{"", "abc12345", "abc12345", "请输入原密码"},
                {"old-pass1", "old-pass1", "old-pass1", "新密码不能跟旧密码一样"},
                {"old-pass1", "ab1", "ab1", "长度为6 - 16位字符"},
                {"old-pass1", "12345678", "12345678", "密码不能全是数字"},
                {"old-pass1", "abc12345", "abc12346", "您输入的密码不一致"}};
        for (String[] entry : refused) {
            type(R.id.motify_pwd_edit_pwd, entry[0]);
            type(R.id.motify_pwd_edit_newPwd, entry[1]);
            type(R.id.motify_pwd_edit_checkPwd, entry[2]);
            click(R.id.motify_pwd_btn_submit);
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(server.last("approve/phone/changePwd"));
        type(R.id.motify_pwd_edit_checkPwd, "abc12345");
        click(R.id.motify_pwd_btn_submit);
        awaitRequest("approve/phone/changePwd");
        idleUntil(() -> "Old password wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof ModifyPasswordFragment);
    }

    @Test
    public void realNameRefusesBadEntriesAndShowsAFailedOpening() throws Exception {
        server.answer("approve/approve/new_appRealname", "{\"code\":200,\"msg\":\"http://127.0.0.1/huifu/newreg\"}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        click(R.id.safety_certification_rl_authenticate_name);
        String[][] refused = {{"Li", "11010519491231002X", "姓名填写有误"}, {"张", "11010519491231002X", "姓名填写有误"},
                {"张三", "110105194912310021", "身份证号码有误，请重新输入"}, {"张三", "1101051949", "身份证号码有误，请重新输入"}};
        for (String[] entry : refused) {
            type(R.id.name_verified_et_name, entry[0]);
            type(R.id.name_verified_et_identification_number, entry[1]);
            click(R.id.name_verified_btn_next);
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(server.last("approve/approve/new_appRealname"));
        type(R.id.name_verified_et_identification_number, "11010519491231002X");
        click(R.id.name_verified_btn_next);
        idleUntil(() -> top() instanceof HuifuNameVerifiedFragment);
        idle();
        WebView web = view(R.id.huifu_name_verified_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web,
                "http://127.0.0.1/approve/approve/realnameSuccess?code=5&desc=ID%20already%20used");
        idle();
        assertTrue(top() instanceof AccountStatusFragment);
        assertEquals("ID already used", text(R.id.account_status_tv_content));
        assertEquals(false, SharedPreferenceUtil.getUserRealNameStatus());
    }
}
