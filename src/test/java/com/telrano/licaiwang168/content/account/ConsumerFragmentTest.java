package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.AuthorizeActivity;
import com.telrano.licaiwang168.content.AutomaticActivity;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.MyBorrowing.MyBorrowingActivity;
import com.telrano.licaiwang168.content.investment.paymentPlanCalendar.PaymentPlanCalendarActivity;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.news.NewsActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.transfer.TransferClaimsActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.content.web.normal.NormalWebViewActivity;
import com.telrano.licaiwang168.content.withdrawal.WithdrawalActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsumerFragmentTest extends AccountTest {

    static final String ACCOUNT_OK = "{\"code\":200,\"list\":{\"zcze\":\"12345.6\",\"kyye\":\"100\",\"dsy\":\"20.5\","
            + "\"djje\":\"3\",\"ljsy\":\"7\",\"redbag_total\":\"8\",\"voucher_num\":2}}";

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheTabOffersLogin() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        settle();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("type", 0));
        assertEquals(2, login.getIntExtra("tag_flag", 0));
        assertNull(server.last("account/account/getAccount"));
    }

    @Test
    public void loggedInShowsTheAccount() throws Exception {
        logIn();
        server.answer("account/account/getAccount", ACCOUNT_OK);
        server.answer("message/message/countmes", "{\"code\":200,\"data\":3}");
        MainActivity main = openAccountTab();
        assertEquals("PHPSESSID=sess1", await("account/account/getAccount").cookie);
        await("api/add/accountPage");
        await("message/message/countmes");
        waitFor(() -> "12,345.60".equals(text(main, R.id.consumer_txt_total_assets_string)));
        assertEquals("100.00", text(main, R.id.consumer_txt_available_assets_string));
        assertEquals("20.50", text(main, R.id.consumer_txt_wait_profit_money));
        assertEquals("8.00元", text(main, R.id.consumer_red_bag_money));
        assertEquals("2张可使用", text(main, R.id.consumer_voucher_txt_string));
        assertEquals(3, SharedPreferenceUtil.getMessageUnread());
    }

    @Test
    public void anErrorShowsItsMessageAndAnExpiredSessionAsksToLogIn() throws Exception {
        logIn();
        server.answer("account/account/getAccount", "{\"code\":10001,\"msg\":\"busy\"}");
        openAccountTab();
        await("account/account/getAccount");
        waitFor(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        server.reset();
        server.answer("account/account/getAccount", "{\"code\":11000,\"msg\":\"expired\"}");
        KeyedStack.getInstance().get("ConsumerFragment").onFragmentUpdate();
        pass(200);
        await("account/account/getAccount");
        waitFor(() -> SharedPreferenceUtil.getSessionID().isEmpty());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("tag_flag", 0));
        assertEquals("expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSystemExpiryLogsInAgainSilentlyWithAGestureLock() throws Exception {
        logIn();
        SharedPreferenceUtil.putIsOpenGestureLock(true);
        SharedPreferenceUtil.putUserPhone("13800000000");
        SharedPreferenceUtil.putUserPassWord("pw");
        server.answer("account/account/getAccount", "{\"code\":10001,\"source\":\"system\",\"msg\":\"x\"}");
        server.answer("login/login", "{\"code\":200,\"session_id\":\"sess2\"}");
        server.answer("account/account/getUserInfo", "{\"code\":200,\"list\":{\"user_id\":\"7\",\"iskey\":1,"
                + "\"invite\":{\"status\":\"0\"}}}");
        openAccountTab();
        assertEquals("13800000000", await("login/login").form.get("phone"));
        assertEquals("pw", server.last("login/login").form.get("password"));
        assertEquals("PHPSESSID=sess2", await("account/account/getUserInfo").cookie);
        waitFor(() -> "7".equals(SharedPreferenceUtil.getUserId()));
        assertEquals(GestureLockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        logIn();
        SharedPreferenceUtil.putUserRealNameStatus(true);
        SharedPreferenceUtil.putIsMoney(1);
        server.answer("account/account/getAccount", ACCOUNT_OK);
        server.answer("api/add/accountPage", "{\"code\":200,\"accountList\":[{\"name\":\"a\"},{\"name\":\"b\"},"
                + "{\"name\":\"Fund records\",\"url\":\"http://127.0.0.1/fund\"},{\"name\":\"d\"}]}");
        MainActivity main = openAccountTab();
        await("api/add/accountPage");
        waitFor(() -> "Fund records".equals(text(main, R.id.consumer_txt_fund_record))
                && "100.00".equals(text(main, R.id.consumer_txt_available_assets_string)));
        int[] ids = {R.id.consumer_btn_recharge, R.id.consumer_btn_withdrawals, R.id.consumer_rl_investment_record,
                R.id.consumer_rl_payment_plan, R.id.consumer_ll_red_packets, R.id.consumer_ll_voucher, R.id.head_rl_more,
                R.id.head_rl_user, R.id.consumer_rl_borrowing, R.id.consumer_rl_team, R.id.consumer_rl_invited,
                R.id.consumer_rl_transfer_claims, R.id.consumer_ll_automatic, R.id.consumer_rl_fund_record};
        Class<?>[] screens = {RechargeActivity.class, WithdrawalActivity.class, InvestmentRecordActivity.class,
                PaymentPlanCalendarActivity.class, RedBagActivity.class, VoucherActivity.class, NewsActivity.class,
                SafetyCertificationActivity.class, MyBorrowingActivity.class, TeamActivity.class, InvitedActivity.class,
                TransferClaimsActivity.class, AutomaticActivity.class, NormalWebViewActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent next = nextStarted();
            assertNotNull(screens[i].getName(), next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("100", nextStartedExtra(main, R.id.consumer_btn_withdrawals, "money"));
        main.findViewById(R.id.consumer_rl_fund_record).performClick();
        NormalWebViewActivity fund = launch(nextStarted());
        WebView web = (WebView) fund.findViewById(R.id.huifu_name_verified_webview);
        assertEquals("http://127.0.0.1/fund?sessid=sess1&logtype=andior", shadowOf(web).getLastLoadedUrl());
    }

    static String nextStartedExtra(MainActivity main, int id, String key) {
        main.findViewById(id).performClick();
        return nextStarted().getStringExtra(key);
    }

    @Test
    public void moneyEntriesNeedRealNameAndTransferNeedsAuthorization() throws Exception {
        logIn();
        MainActivity main = openAccountTab();
        main.findViewById(R.id.consumer_btn_recharge).performClick();
        settle();
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SharedPreferenceUtil.putUserRealNameStatus(true);
        SharedPreferenceUtil.putIsMoney(0);
        SharedPreferenceUtil.putCashTips("not today");
        main.findViewById(R.id.consumer_btn_withdrawals).performClick();
        assertNull(nextStarted());
        assertEquals("not today", ShadowToast.getTextOfLatestToast());

        SharedPreferenceUtil.putPowerUrl("http://127.0.0.1/power");
        main.findViewById(R.id.consumer_rl_transfer_claims).performClick();
        Intent next = nextStarted();
        assertEquals(AuthorizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/power", next.getStringExtra("url"));

        main.findViewById(R.id.consumer_rl_fund_record).performClick();
        assertNull(nextStarted());
    }
}
