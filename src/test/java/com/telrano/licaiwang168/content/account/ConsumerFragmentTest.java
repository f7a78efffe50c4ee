/*
 * Tests the account tab of MainActivity against canned server answers. When logged out, the tab
 * routes to LoginActivity and never sends getAccount. When logged in, it formats the getAccount
 * figures and reacts to error codes with a toast, a cleared session, or a silent re-login when the
 * error's source is system and a gesture lock is on. Each entry either starts its screen or is
 * held back by the real-name, cash-tip and authorization checks. Two tests here, and
 * ExperienceTest, go through accountShown, so any settings made before it are in place when the
 * tab loads.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.AuthorizeActivity;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.content.web.normal.NormalWebViewActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsumerFragmentTest extends AccountTest {

    /**
     * Canned getAccount answer. kyye "100" is what accountShown waits for as "100.00", and app_tyj
     * is the base of the experience-gold page URL that ExperienceTest checks.
     */
    static final String ACCOUNT_OK = "{\"code\":200,\"list\":{\"zcze\":\"12345.6\",\"kyye\":\"100\",\"dsy\":\"20.5\","
            + "\"djje\":\"3\",\"ljsy\":\"7\",\"lxsy\":\"5\",\"redbag_total\":\"8\",\"voucher_num\":2,"
            + "\"app_tyj\":\"http://127.0.0.1/tyj\"}}";

    /**
     * Static and taking the test instance so other AccountTest subclasses can reuse it. Waiting on
     * the available-assets text makes sure the answer has been applied before any other field is
     * read.
     */
    static MainActivity accountShown(AccountTest test) throws Exception {
        logIn();
        server.answer("account/account/getAccount", ACCOUNT_OK);
        MainActivity main = test.openAccountTab();
        idleUntil(() -> "100.00".equals(text(main, R.id.consumer_txt_available_assets_string)));
        return main;
    }

    @Test
    public void loggedOutTheTabOffersLogin() throws Exception {
        // There is no logIn here, so the tab click leads to the login screen with type 3 and
        // tag_flag 2. The null last request shows that getAccount was never sent.
        start(MainActivity.class, new Intent()).findViewById(R.id.main_ll_tab_mine).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("type", 0));
        assertEquals(2, login.getIntExtra("tag_flag", 0));
        assertNull(server.last("account/account/getAccount"));
    }

    @Test
    public void loggedInShowsTheAccount() throws Exception {
        server.answer("message/message/countmes", "{\"code\":200,\"data\":3}");
        MainActivity main = accountShown(this);
        // The session id stored by logIn goes out as the PHPSESSID cookie.
        assertEquals("PHPSESSID=sess1", server.last("account/account/getAccount").cookie);
        // Worked formatting: zcze "12345.6" gains a thousands separator and two decimals as
        // "12,345.60", and dsy "20.5" becomes "20.50". redbag_total "8" becomes "8.00" plus its
        // unit suffix, and voucher_num 2 fills the voucher count text.
        assertEquals("12,345.60", text(main, R.id.consumer_txt_total_assets_string));
        assertEquals("20.50", text(main, R.id.consumer_txt_wait_profit_money));
        assertEquals("8.00元", text(main, R.id.consumer_red_bag_money));
        assertEquals("2张可使用", text(main, R.id.consumer_voucher_txt_string));
        // After the account loads, the tab also asks for api/add/accountPage. The countmes data of
        // 3 ends up as the stored unread-message count.
        awaitRequest("api/add/accountPage");
        idleUntil(() -> SharedPreferenceUtil.getMessageUnread() == 3);
    }

    @Test
    public void anErrorShowsItsMessageAndAnExpiredSessionAsksToLogIn() throws Exception {
        logIn();
        server.answer("account/account/getAccount", "{\"code\":10001,\"msg\":\"busy\"}");
        openAccountTab();
        // Code 10001 without a source only toasts its msg and starts nothing.
        idleUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        server.answer("account/account/getAccount", "{\"code\":11000,\"msg\":\"expired\"}");
        // The reload goes through the fragment registered in KeyedStack under "ConsumerFragment".
        // Code 11000 clears the stored session, toasts the msg and starts login with tag_flag 2,
        // the same flag the logged-out tab uses.
        KeyedStack.getInstance().get("ConsumerFragment").onFragmentUpdate();
        pass(200);
        idleUntil(() -> SharedPreferenceUtil.getSessionID().isEmpty());
        assertEquals("expired", ShadowToast.getTextOfLatestToast());
        assertEquals(2, nextStarted().getIntExtra("tag_flag", 0));
    }

    @Test
    public void aSystemExpiryLogsInAgainSilentlyWithAGestureLock() throws Exception {
        logIn();
        SharedPreferenceUtil.putIsOpenGestureLock(true);
        SharedPreferenceUtil.putUserPhone("13800000000");
        SharedPreferenceUtil.putUserPassWord("pw");
        // Code 10001 with source system, together with an open gesture lock and stored
        // credentials, triggers a login/login call with the stored phone and password. Then
        // getUserInfo goes out with the new session cookie, its user_id is stored, and
        // GestureLockActivity starts.
        server.answer("account/account/getAccount", "{\"code\":10001,\"source\":\"system\",\"msg\":\"x\"}");
        server.answer("login/login", "{\"code\":200,\"session_id\":\"sess2\"}");
        server.answer("account/account/getUserInfo", "{\"code\":200,\"list\":{\"user_id\":\"7\",\"invite\":{}}}");
        openAccountTab();
        assertEquals("13800000000", awaitRequest("login/login").form.get("phone"));
        assertEquals("pw", server.last("login/login").form.get("password"));
        assertEquals("PHPSESSID=sess2", awaitRequest("account/account/getUserInfo").cookie);
        idleUntil(() -> "7".equals(SharedPreferenceUtil.getUserId()));
        assertEquals(GestureLockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        SharedPreferenceUtil.putUserRealNameStatus(true);
        SharedPreferenceUtil.putIsMoney(1);
        // The page config's third accountList entry supplies the fund-record row's name and link;
        // the other entries are empty objects.
        server.answer("api/add/accountPage", "{\"code\":200,\"accountList\":[{},{},{\"name\":\"Funds\","
                + "\"url\":\"http://127.0.0.1/fund\"},{}]}");
        MainActivity main = accountShown(this);
        idleUntil(() -> "Funds".equals(text(main, R.id.consumer_txt_fund_record)));
        // ids and screens are parallel arrays: each click must start an activity whose class name
        // ends with the matching entry.
        int[] ids = {R.id.consumer_btn_recharge, R.id.consumer_btn_withdrawals, R.id.consumer_rl_investment_record,
                R.id.consumer_rl_payment_plan, R.id.consumer_ll_red_packets, R.id.consumer_ll_voucher, R.id.head_rl_more,
                R.id.head_rl_user, R.id.consumer_rl_borrowing, R.id.consumer_rl_team, R.id.consumer_rl_invited,
                R.id.consumer_rl_transfer_claims, R.id.consumer_ll_automatic};
        String[] screens = {"RechargeActivity", "WithdrawalActivity", "InvestmentRecordActivity",
                "PaymentPlanCalendarActivity", "RedBagActivity", "VoucherActivity", "NewsActivity",
                "SafetyCertificationActivity", "MyBorrowingActivity", "TeamActivity", "InvitedActivity",
                "TransferClaimsActivity", "AutomaticActivity"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent next = nextStarted();
            assertTrue(next.getComponent().getClassName().endsWith("." + screens[i]));
            // Index 1 is withdrawals, which passes the available balance from kyye as the money
            // extra.
            if (i == 1) {
                assertEquals("100", next.getStringExtra("money"));
            }
        }
        // The fund record is opened through open, so the 500 ms add guard has passed. Its web view
        // loads the configured link with sessid and logtype appended.
        NormalWebViewActivity fund = open(main, R.id.consumer_rl_fund_record);
        WebView web = (WebView) fund.findViewById(R.id.huifu_name_verified_webview);
        assertEquals("http://127.0.0.1/fund?sessid=sess1&logtype=andior", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void moneyEntriesNeedRealNameAndTransferNeedsAuthorization() throws Exception {
        logIn();
        MainActivity main = openAccountTab();
        main.findViewById(R.id.consumer_btn_recharge).performClick();
        // Without real-name status, recharge shows a dialog and the fund record starts nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.consumer_rl_fund_record).performClick();
        assertNull(nextStarted());

        SharedPreferenceUtil.putUserRealNameStatus(true);
        // With real-name status set, a stored cash tip blocks withdrawal and shows the tip as a
        // toast.
        SharedPreferenceUtil.putCashTips("not today");
        main.findViewById(R.id.consumer_btn_withdrawals).performClick();
        assertEquals("not today", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        SharedPreferenceUtil.putPowerUrl("http://127.0.0.1/power");
        // Transfer claims starts AuthorizeActivity and carries the stored power URL in its url
        // extra.
        main.findViewById(R.id.consumer_rl_transfer_claims).performClick();
        Intent next = nextStarted();
        assertEquals(AuthorizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/power", next.getStringExtra("url"));
    }
}
