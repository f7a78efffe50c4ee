/*
 * Drives the safety hub and the screens it opens: binding and changing the phone, changing the
 * password, opening the custodian account through real-name entry and a WebView, bank cards, the
 * gesture lock and the shipping address, plus the gesture check at app start. openSafety seeds
 * SharedPreferences, logs in through MainActivity's account tab and keeps the hub as screen. top()
 * returns the fragment in that Activity's body container, and view, click, type and text all act
 * through it, so they follow whichever fragment is current. fields waits for a request and prints
 * the chosen form fields in one string, so each request is checked with a single assertion.
 */
package com.telrano.licaiwang168.content.safety_certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.StartPageActivity;
import com.telrano.licaiwang168.content.huifu.HuiFuActivity;
import com.telrano.licaiwang168.content.huifu.NameVerifiedFragment2;
import com.telrano.licaiwang168.content.huifu.NameVerifiedSuccessFragment2;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.GestureLockView.GestureLockView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyCertificationTest extends AppTest {

    /**
     * Set by openSafety or directly by a test; top() and every view helper depend on it, so it
     * must be set before they are used.
     */
    private FragmentActivity screen;

    /** Logged in with a bound phone, the account tab's avatar opens the safety hub. */
    private void openSafety() throws Exception {
        openSafety(true);
    }

    /**
     * phoneBound is stored as the phone-binding flag; false is how the hub is made to hide the
     * password row.
     */
    private void openSafety(boolean phoneBound) throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhone("13812345678");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserPhoneBunding(phoneBound);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        // Lets the tab switch finish so the avatar view exists before it is clicked.
        idle();
        main.findViewById(R.id.head_rl_user).performClick();
        // The avatar tap starts the hub; launching that Intent makes it the screen all helpers
        // read.
        screen = launch(nextStarted());
    }

    private static void answer(String path, String json) {
        // Lets test JSON use single quotes, e.g. {'code':200} becomes {"code":200}; a body
        // therefore cannot contain a literal apostrophe.
        server.answer(path, json.replace('\'', '"'));
    }

    private static void idle() {
        // Moves the clock 600 ms first, so messages posted with delays up to that long are due
        // when the looper is drained.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        // HuiFuActivity keeps its fragments in fuihu_fy_body; any other screen is read from the
        // safety hub's body.
        return screen.getSupportFragmentManager().findFragmentById(
                screen instanceof HuiFuActivity ? R.id.fuihu_fy_body : R.id.safety_certification_fl_body);
    }

    private <T extends View> T view(int id) {
        // Searching only the current fragment's view keeps ids that also exist in fragments behind
        // it from matching.
        return top().getView().findViewById(id);
    }

    private void click(int id) {
        // Idling before the click lets the screen settle; idling after runs what the click posted
        // before the next assertion.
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

    private static String dialogText(int id) {
        // Gives null when no dialog or no such view exists, so idleUntil can poll it without
        // throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    private static String fields(String path, String... names) throws Exception {
        // awaitRequest blocks until the path has been requested; a name absent from the form
        // prints as null.
        Map<String, String> form = awaitRequest(path).form;
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            out.append(name).append('=').append(form.get(name)).append(' ');
        }
        // e.g. names phone and type give "phone=13900001111 type=send"; trim drops the space after
        // the last pair.
        return out.toString().trim();
    }

    /** Draws the pattern (dots 0-8, row by row) across the lock as a finger would. */
    private static void draw(GestureLockActivity lock, String pattern) {
        GestureLockView view = lock.findViewById(R.id.gesturelockView);
        // The grid is a square of three cells on the shorter side, centred in the view.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float x = 0;
        float y = 0;
        for (int i = 0; i < pattern.length(); i++) {
            int dot = pattern.charAt(i) - '0';
            // Column is dot % 3 and row is dot / 3; on a 300×500 view, cell is 100 and dot 4 lands
            // at x = 0 + 100 × 1.5 = 150, y = 100 + 100 × 1.5 = 250.
            x = (view.getWidth() - cell * 3) / 2 + cell * (dot % 3 + 0.5f);
            y = (view.getHeight() - cell * 3) / 2 + cell * (dot / 3 + 0.5f);
            // The first dot presses down and the others move, so the pattern is one continuous
            // stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts at the last dot's point, which ends the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String prompt(GestureLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.gesture_lock_tv_prompt)).getText().toString();
    }

    @Test
    public void hubShowsTheUsersState() throws Exception {
        SharedPreferenceUtil.putUserRealName("张三");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        SharedPreferenceUtil.putIsOpenGestureLock(true);
        SharedPreferenceUtil.putAddressStataus(false);
        answer("account/account/getBankCard", "{'code':200,'list':{'total':2,'list':[]}}");
        openSafety();
        awaitRequest("account/account/getBankCard");
        // The bank count arrives through an answer, so the hub is idled until its text shows the
        // total of 2.
        idleUntil(() -> text(R.id.safety_certification_tv_my_bank).contains("2"));
        assertTrue(top() instanceof SafetyCertificationFragment);
        // The hub must mask the phone as 3 + **** + 4 digits and the stored name after its first
        // character.
        assertEquals("138****5678", text(R.id.safety_certification_tv_authenticate_phone_modify));
        assertEquals("张**", text(R.id.safety_certification_tv_authenticate_name_modify));
        assertEquals("已设置", text(R.id.safety_certification_tv_pwd_modify));
        assertEquals("已开启", text(R.id.safety_certification_tv_gesture_lock_modify));
        // With the address flag false, the prompt to fill in an address is shown.
        assertEquals(View.VISIBLE, view(R.id.safety_certification_tv_shipping_address_prompt).getVisibility());
    }

    @Test
    public void withoutABoundPhoneTheHubHidesTheLoginPasswordRow() throws Exception {
        answer("account/account/getBankCard", "{'code':200,'list':{'total':0,'list':[]}}");
        openSafety(false);
        awaitRequest("account/account/getBankCard");
        // isShown rather than visibility, so the check holds whether the row or a parent is
        // hidden.
        assertFalse(view(R.id.safety_certification_rl_pwd).isShown());
        assertFalse(view(R.id.safety_certification_tv_pwd_modify).isShown());
    }

    @Test
    public void phoneIsBoundThenChanged() throws Exception {
        // sendMes status 10010 means the code went out, and its info is toasted.
        answer("approve/sms/sendMes", "{'code':200,'data':{'status':10010,'info':'Code sent'}}");
        answer("approve/sms/approvesms", "{'code':200,'data':{'status':10000,'info':'ok'}}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        // Cleared after the hub opened, so the phone row leads to the binding form; after the bind
        // succeeds the same row opens the change form instead.
        SharedPreferenceUtil.putUserPhoneStatus(false);
        click(R.id.safety_certification_rl_authenticate_phone);
        type(R.id.phone_authentivate_phone_et_phone_number, "13900001111");
        click(R.id.phone_authenticate_timebutton_security_code);
        assertEquals("phone=13900001111 type=send", fields("approve/sms/sendMes", "phone", "type"));
        idleUntil(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.phone_authentivate_phone_et_security_code, "123456");
        click(R.id.phone_authenticate_btn_now_certification);
        assertEquals("phone_new=13900001111 sms_code=123456", fields("approve/sms/approvesms", "phone_new", "sms_code"));
        // A status 10000 answer opens a confirmation dialog; it is waited for by its text, then
        // confirmed.
        idleUntil(() -> dialogText(R.id.dialog_define_button_tv_context) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_define_button_btn_define).performClick();
        idle();
        assertEquals("139****1111", text(R.id.safety_certification_tv_authenticate_phone_modify));

        // For the change check, status 10011 must move on to entering a new phone.
        answer("approve/sms/approvesms", "{'code':200,'data':{'status':10011,'info':'go on'}}");
        click(R.id.safety_certification_rl_authenticate_phone);
        assertEquals("13900001111", text(R.id.phone_modify_phone_number));
        click(R.id.phone_modify_timebutton_security_code);
        // The change screen's code request is told apart from the binding one by type=change.
        idleUntil(() -> "change".equals(server.last("approve/sms/sendMes").form.get("type")));
        type(R.id.phone_modify_phone_et_security_code, "654321");
        click(R.id.phone_modify_btn_next);
        assertEquals("checktype=change", fields("approve/sms/approvesms", "checktype"));
        idleUntil(() -> top() instanceof PhoneAuthenticateFragment);
        assertEquals(screen.getString(R.string.phone_authenticate_new_phone_hint),
                ((EditText) view(R.id.phone_authentivate_phone_et_phone_number)).getHint().toString());
    }

    @Test
    public void passwordIsChangedAfterItsRules() throws Exception {
        answer("approve/phone/changePwd", "{'code':500,'msg':'Old password wrong'}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        click(R.id.safety_certification_rl_pwd);
        // Each row is old, new and confirm password, then the expected refusal; in order they
        // break the old-password, same-as-old, 6–16 length, all-digits and match rules.
        String[][] entries = {{"", "abc12345", "abc12345", "请输入原密码"},
                {"old-pass1", "old-pass1", "old-pass1", "新密码不能跟旧密码一样"},
                {"old-pass1", "ab1", "ab1", "长度为6 - 16位字符"},
                {"old-pass1", "12345678", "12345678", "密码不能全是数字"},
                {"old-pass1", "abc12345", "abc12346", "您输入的密码不一致"}};
        for (String[] entry : entries) {
            type(R.id.motify_pwd_edit_pwd, entry[0]);
            type(R.id.motify_pwd_edit_newPwd, entry[1]);
            type(R.id.motify_pwd_edit_checkPwd, entry[2]);
            click(R.id.motify_pwd_btn_submit);
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
        }
        // All five refusals were local, so no password change reached the server.
        assertNull(server.last("approve/phone/changePwd"));
        // Old and new still hold the last row's values, so fixing only the confirm field makes all
        // three valid.
        type(R.id.motify_pwd_edit_checkPwd, "abc12345");
        click(R.id.motify_pwd_btn_submit);
        assertEquals("password=old-pass1 password1=abc12345 password2=abc12345",
                fields("approve/phone/changePwd", "password", "password1", "password2"));
        // A non-success code toasts the msg and leaves the form in place.
        idleUntil(() -> "Old password wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof ModifyPasswordFragment);

        // Code 10010 is success: the hub returns and the new password is stored as login stores
        // it.
        answer("approve/phone/changePwd", "{'code':10010,'msg':'ok'}");
        click(R.id.motify_pwd_btn_submit);
        idleUntil(() -> top() instanceof SafetyCertificationFragment);
        assertEquals("abc12345", SharedPreferenceUtil.getUserPassWord()); // as login stores it
    }

    @Test
    public void realNameOpensTheCustodianAccount() throws Exception {
        answer("approve/approve/note", "{'code':10000,'msg':'Use your ID card'}");
        answer("approve/approve/new_appRealname", "{'code':200,'msg':'http://127.0.0.1/huifu/newreg'}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        click(R.id.safety_certification_rl_authenticate_name);
        click(R.id.head_rl_more);
        // The note answer's msg must appear in the note dialog opened from the header.
        idleUntil(() -> "Use your ID card".equals(dialogText(R.id.name_verified_note_tv_content)));
        ShadowDialog.getLatestDialog().dismiss();
        // A Latin name and a one-character name are refused as names; the valid name with this ID
        // is refused, while the same ID ending in X is accepted below, so the refusal turns on the
        // ID's last character.
        String[][] refused = {{"Li", "姓名填写有误"}, {"张", "姓名填写有误"}, {"张三", "身份证号码有误，请重新输入"}};
        for (String[] entry : refused) {
            type(R.id.name_verified_et_name, entry[0]);
            type(R.id.name_verified_et_identification_number, "110105194912310021");
            click(R.id.name_verified_btn_next);
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused entries reached the account-opening request.
        assertNull(server.last("approve/approve/new_appRealname"));
        type(R.id.name_verified_et_identification_number, "11010519491231002X");
        click(R.id.name_verified_btn_next);
        // phone comes from the stored user phone, not from this form.
        assertEquals("card_id=11010519491231002X phone=13812345678 realname=张三",
                fields("approve/approve/new_appRealname", "card_id", "phone", "realname"));
        idleUntil(() -> top() instanceof HuifuNameVerifiedFragment);
        idle();
        WebView web = view(R.id.huifu_name_verified_webview);
        String result = "http://127.0.0.1/approve/approve/realnameSuccess?";
        // code 5 means opening failed; desc is URL-decoded and shown on the status page, and
        // real-name status stays false.
        shadowOf(web).getWebViewClient().onPageFinished(web, result + "code=5&desc=ID%20already%20used");
        idle();
        assertEquals("ID already used", text(R.id.account_status_tv_content));
        assertFalse(SharedPreferenceUtil.getUserRealNameStatus());
        click(R.id.account_status_btn_again_enter);
        assertTrue(top() instanceof NameVerifiedFragment);

        // The form keeps the earlier name and ID, so next sends again without retyping.
        click(R.id.name_verified_btn_next);
        idleUntil(() -> top() instanceof HuifuNameVerifiedFragment);
        idle();
        WebView page = view(R.id.huifu_name_verified_webview);
        // code 0 is success; the URL-encoded name is decoded and stored, and real-name status
        // becomes true.
        shadowOf(page).getWebViewClient().onPageFinished(page, result + "code=0&name=%E5%BC%A0%E4%B8%89&sex=1");
        idle();
        assertTrue(top() instanceof NameVerifiedSuccessFragment);
        assertTrue(SharedPreferenceUtil.getUserRealNameStatus());
        assertEquals("张三", SharedPreferenceUtil.getUserRealName());
    }

    @Test
    public void backOnAFailedAccountOpeningReturnsToTheForm() throws Exception {
        answer("approve/approve/new_appRealname", "{'code':200,'msg':'http://127.0.0.1/huifu/newreg'}");
        SharedPreferenceUtil.putUserBankNum(1);
        openSafety();
        click(R.id.safety_certification_rl_authenticate_name);
        type(R.id.name_verified_et_name, "张三");
        type(R.id.name_verified_et_identification_number, "11010519491231002X");
        click(R.id.name_verified_btn_next);
        idleUntil(() -> top() instanceof HuifuNameVerifiedFragment);
        idle();
        WebView web = view(R.id.huifu_name_verified_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web,
                "http://127.0.0.1/approve/approve/realnameSuccess?code=5&desc=ID%20already%20used");
        idle();
        assertTrue(top() instanceof AccountStatusFragment);
        // A full back key press, down then up, on the failure page must return to the form without
        // finishing the Activity.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(screen.isFinishing());
        assertTrue(top() instanceof NameVerifiedFragment);
    }

    @Test
    public void huiFuActivityShowsTheNoteThenTheOpenedAccount() throws Exception {
        answer("approve/approve/note", "{'code':10000,'msg':'Use your ID card'}");
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        // Started directly with real-name status already true; it must open on
        // NameVerifiedFragment2 instead of the hub.
        screen = start(HuiFuActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuiFuActivity.class));
        assertTrue(top() instanceof NameVerifiedFragment2);
        click(R.id.head_rl_more);
        idleUntil(() -> "Use your ID card".equals(dialogText(R.id.name_verified_note_tv_content)));
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.name_verified_btn_next);
        assertTrue(top() instanceof NameVerifiedSuccessFragment2);
    }

    @Test
    public void bankCardIsBoundThenListedAndManaged() throws Exception {
        answer("account/account/getBankCard", "{'code':200,'list':{'total':0,'list':[]}}");
        answer("approve/approve/addBank2", "{'code':200,'msg':'http://127.0.0.1/addCard'}");
        answer("approve/approve/newlogin2", "{'code':200,'msg':'http://127.0.0.1/account'}");
        SharedPreferenceUtil.putUserRealName("张三");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        openSafety();
        click(R.id.safety_certification_rl_my_bank);
        // With a total of 0 cards the header's more button stays hidden, so the bind button is the
        // way in.
        idleUntil(() -> view(R.id.head_rl_more).getVisibility() == View.GONE);
        click(R.id.my_bank_btn_now_bind);
        awaitRequest("approve/approve/addBank2");
        WebView web = view(R.id.huifu_name_verified_webview);
        // The addBank2 msg URL is what the card page's WebView must load.
        idleUntil(() -> "http://127.0.0.1/addCard".equals(shadowOf(web).getLastLoadedUrl()));
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://mertest.chinapnr.com/muser/bankcard/addCard?s=1");

        // Re-answered before going back, so the list reloads with one default card.
        answer("account/account/getBankCard", "{'code':200,'list':{'total':1,'list':["
                + "{'bankId':'ICBC','cardId':'6222020200001234','isDefault':true}]}}");
        click(R.id.head_rl_back);
        ListView cards = view(R.id.my_bank_lv_bank);
        idleUntil(() -> cards.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, view(R.id.my_bank_ll_bound_bank).getVisibility());
        // With a card bound, the header's more button opens account management, which asks for its
        // page URL.
        click(R.id.head_rl_more);
        assertTrue(top() instanceof HuiFuAccountManagementFragment);
        awaitRequest("approve/approve/newlogin2");
    }

    @Test
    public void gestureLockIsSetModifiedAndSwitchedOff() throws Exception {
        answer("account/account/appkey", "{'code':200}");
        answer("account/account/closeAppkey", "{'code':200}");
        answer("account/account/isFirstKey", "{'code':200}");
        SharedPreferenceUtil.putUserBankNum(1);
        SharedPreferenceUtil.putUserPassWord("pw123456");
        SharedPreferenceUtil.putIsFirstGestureLock(true);
        openSafety();
        click(R.id.safety_certification_rl_gesture_lock);
        View lockSwitch = view(R.id.gesture_lock_site_switch_button);
        lockSwitch.performClick();
        GestureLockActivity lock = launch(nextStarted());
        awaitRequest("account/account/isFirstKey");
        // Dots follow the 0–8 row order, so 0124 is the top row then the centre.
        draw(lock, "0124");
        assertEquals("请再次输入手势密码", prompt(lock));
        // A different second pattern is refused and the first one is kept, so the third draw of
        // 0124 completes the pair.
        draw(lock, "0125");
        assertEquals("手势密码不一致，请重新输入", prompt(lock));
        draw(lock, "0124");
        assertEquals("{iskey=1, key=0124}", awaitRequest("account/account/appkey").form.toString());
        idleUntil(lock::isFinishing);
        assertTrue(SharedPreferenceUtil.getIsOpenGestureLock());

        // Modifying asks for the current pattern first, then the new one twice.
        click(R.id.gesture_lock_site_rl_modify);
        lock = launch(nextStarted());
        assertEquals("请输入原手势密码", prompt(lock));
        draw(lock, "0124");
        draw(lock, "3678");
        draw(lock, "3678");
        idleUntil(() -> "3678".equals(SharedPreferenceUtil.getGestureLockPassWord()));

        // Switching off asks for the login password in a dialog; the stored pw123456 lets
        // closeAppkey be sent and the flag cleared.
        lockSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_gesture_lock_site_et_login_password)).setText("pw123456");
        dialog.findViewById(R.id.dialog_gesture_site_btn_ok).performClick();
        awaitRequest("account/account/closeAppkey");
        idleUntil(() -> !SharedPreferenceUtil.getIsOpenGestureLock());
    }

    @Test
    public void startAsksForTheGestureLockAndFiveWrongTriesLogOut() throws Exception {
        answer("zt/weihu.php", "{'code':10000,'status':false}");
        SharedPreferenceUtil.putSessionID("s1");
        // Start is marked as not first and the stored version equals the current one, so the
        // splash goes on to the gesture check.
        SharedPreferenceUtil.putIsFirstStart(false);
        SharedPreferenceUtil.putLastVersion(DeviceUtil.getAppVersionName(RuntimeEnvironment.getApplication()));
        SharedPreferenceUtil.putIsOpenGestureLock(true);
        SharedPreferenceUtil.putGestureLockPassword("0124");
        StartPageActivity splash = start(StartPageActivity.class, null);
        // The splash waits before the status check and its next screen, so four seconds pass
        // first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        awaitRequest("zt/weihu.php");
        idleUntil(splash::isFinishing);
        Intent verify = nextStarted();

        // The right pattern leads to MainActivity.
        draw(launch(verify), "0124");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The same Intent is launched as a new lock screen for the wrong-pattern case.
        GestureLockActivity lock = launch(verify);
        for (int i = 0; i < 5; i++) {
            draw(lock, "0125");
        }
        // Five wrong tries leave 0 retries, and the dialog then offers a fresh login.
        assertEquals("手势密码错误，您还可以重试0次", prompt(lock));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gesture_lock_prompt_btn_again_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging in again clears the session to an empty string.
        assertEquals("", SharedPreferenceUtil.getSessionID());
    }

    @Test
    public void shippingAddressIsPickedAndSaved() throws Exception {
        // Empty province, city and area leave the area unset, so submit must fail on the area
        // alone.
        answer("account/account/getAddress", "{'code':200,'list':{'province':'','city':'','area':'',"
                + "'company_name':'2 Side St','realname':'Han Mei','phone':'13900002222'}}");
        answer("account/account/addDress", "{'code':200,'msg':'Saved'}");
        SharedPreferenceUtil.putUserBankNum(1);
        SharedPreferenceUtil.putAddressStataus(false);
        openSafety();
        click(R.id.safety_certification_rl_shipping_address);
        idleUntil(() -> "Han Mei".equals(text(R.id.shipping_address_et_recipient)));
        type(R.id.shipping_address_et_recipient, "Li Lei");
        type(R.id.shipping_address_et_telephone, "13900001111");
        type(R.id.shipping_address_et_address, "1 Main St");
        click(R.id.shipping_address_btn_submit);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        click(R.id.shipping_address_ll_area);
        assertTrue(top() instanceof ShippingAddressAreaFragment);
        click(R.id.address_area_tv_complete);
        // Completing without a choice gives the first province, city and district, joined with the
        // spacing shown.
        assertEquals("北京市    北京市   东城区", text(R.id.shipping_address_tv_area));
        click(R.id.shipping_address_btn_submit);
        assertEquals("province=北京市 city=北京市 area=东城区 company_detail=1 Main St realname=Li Lei phone=13900001111",
                fields("account/account/addDress", "province", "city", "area", "company_detail", "realname", "phone"));
        // A saved address sets the address flag and toasts the answer's msg.
        idleUntil(SharedPreferenceUtil::getAddressStatus);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
