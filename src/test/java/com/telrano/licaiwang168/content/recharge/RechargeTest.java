/*
 * Exercises recharging: loading balance and limits, the amount rules, the recharge request, and
 * the custodian web screen that loads the returned URL. That screen then chooses a success or
 * failure page from the RespCode in the URL reported as finished. As an AccountTabTest, starts and
 * waits run the main looper in 20 ms frames through settle and waitFor. The full flow goes through
 * the logged-in account tab; the other tests launch RechargeActivity directly with a Bundle.
 * Answers accumulate in the shared server, so request counts and last() see every earlier request
 * in the same test.
 */
package com.telrano.licaiwang168.content.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.web.HuiFuRechargeFailureFragment;
import com.telrano.licaiwang168.content.web.HuiFuRechargeSuccessFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AccountTabTest {

    @Test
    public void rechargeFromAccountTabThroughCustodianPageToSuccessThenInvestmentTab() throws Exception {
        // kyye is the available balance; 1234.5 must appear grouped and to two places as
        // "1,234.50".
        server.answer("account/account/getOneAccount", "{\"code\":200,\"list\":{\"kyye\":\"1234.5\"}}");
        // A one-element data array should give exactly one row in the limit list.
        server.answer("account/recharge/rechargelimit", "{\"code\":200,\"data\":[{\"single_limit\":\"5万\",\"everyday_limit\":\"20万\"}]}");
        String page = server.baseUrl() + "huifu/pay?id=7";
        // The msg of a successful answer carries the page URL, which the web screen must load
        // unchanged.
        server.answer("account/recharge", "{\"code\":200,\"msg\":\"" + page + "\"}");

        // tapOnAccountTab logs in, opens the account tab and taps the recharge button; launch
        // builds RechargeActivity from the Intent that tap started.
        RechargeActivity recharge = launch(tapOnAccountTab(R.id.consumer_btn_recharge));
        // Both loads are awaited so each answer has been handled before the balance and limit
        // views are read, whatever order they finish in.
        await("account/recharge/rechargelimit");
        await("account/account/getOneAccount");
        assertEquals("1,234.50", ((TextView) recharge.findViewById(R.id.recharge_txt_balance)).getText().toString());
        assertEquals(1, ((ListView) recharge.findViewById(R.id.recharge_lv_limit)).getAdapter().getCount());

        GridView amounts = (GridView) recharge.findViewById(R.id.recharge_gridview_amount);
        // Position 1 is the second preset amount; the form sent below shows it as 5000.0.
        amounts.performItemClick(null, 1, 1);
        recharge.findViewById(R.id.recharge_btn_recharge).performClick();
        LendingServer.Recorded sent = await("account/recharge");
        assertEquals("POST", sent.method);
        assertEquals("5000.0", sent.form.get("money"));
        // No bank was chosen, so bankCode goes out as an empty string, not absent.
        assertEquals("", sent.form.get("bankCode"));

        HuiFuWebViewActivity web = launch(nextStarted());
        WebView webView = (WebView) web.findViewById(R.id.huifu_name_verified_webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        // Reports the page as finished to the app's own WebViewClient; RespCode=000 selects
        // HuiFuRechargeSuccessFragment.
        pageFinished(webView, server.baseUrl() + "account/recharge/rechargeSuccess?RespCode=000");
        assertTrue(shown(web, R.id.investment_fl_body) instanceof HuiFuRechargeSuccessFragment);
        assertEquals("充值成功", ((TextView) web.findViewById(R.id.withdrawal_txt_success)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.withdrawal_txt_check).getVisibility());

        web.findViewById(R.id.withdrawal_btn_investment).performClick();
        // Lets the click's start and the main screen's tab switch run before they are checked.
        settle();
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("type_quit", -1));
        assertTrue(web.isFinishing());
        // main is the same MainActivity the test logged into, so the tap must switch its body to
        // the investment fragment as well as start it with type_quit 3.
        assertTrue(shown(main, R.id.main_fl_body).isVisible());
        assertEquals("InvestmentProjectNewFragment", shown(main, R.id.main_fl_body).getClass().getSimpleName());
    }

    @Test
    public void amountRulesAndRefusalsSendNoPaymentOrShowTheMessage() throws Exception {
        // Started without the account tab, so no balance or limit answers are registered.
        RechargeActivity.launch(RuntimeEnvironment.getApplication(), new Bundle());
        RechargeActivity recharge = launch(nextStarted());
        // The condition is always true, so this only waits until every pending Volley answer from
        // the screen's start has been handled.
        waitFor(() -> true);
        EditText amount = (EditText) recharge.findViewById(R.id.recharge_edt_bank_money);
        View button = recharge.findViewById(R.id.recharge_btn_recharge);
        // With an empty amount the recharge button starts out disabled.
        assertFalse(button.isEnabled());
        // 0.5 is under the minimum of one, so the click only shows the no_less_one message and
        // sends nothing.
        amount.setText("0.5");
        button.performClick();
        settle();
        assertEquals(recharge.getString(R.string.no_less_one), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("account/recharge"));

        // A non-200 code makes the screen toast the msg and start no web page.
        server.answer("account/recharge", "{\"code\":10001,\"msg\":\"channel closed\"}");
        amount.setText("100");
        button.performClick();
        // The typed 100 goes out as "100.0", while ten million in the next test must stay
        // "10000000".
        assertEquals("100.0", await("account/recharge").form.get("money"));
        assertEquals("channel closed", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void aTenMillionRechargeSendsThePlainAmount() throws Exception {
        // A refusal is answered so the test ends after the request without opening a web page.
        server.answer("account/recharge", "{\"code\":10001,\"msg\":\"over limit\"}");
        RechargeActivity.launch(RuntimeEnvironment.getApplication(), new Bundle());
        RechargeActivity recharge = launch(nextStarted());
        ((EditText) recharge.findViewById(R.id.recharge_edt_bank_money)).setText("10000000");
        recharge.findViewById(R.id.recharge_btn_recharge).performClick();
        // Checks ten million is sent digit for digit, ruling out forms such as the 1.0E7 that
        // Double.toString gives for that value.
        assertEquals("10000000", await("account/recharge").form.get("money"));
    }

    @Test
    public void custodianFailureShowsFailurePageAndTenderRechargeGoesBackToTheTender() throws Exception {
        String page = server.baseUrl() + "huifu/pay";
        server.answer("account/recharge", "{\"code\":200,\"msg\":\"" + page + "\"}");
        Bundle fromTender = new Bundle();
        fromTender.putBoolean("is_investment", true);
        // The first pass, from the account screen, gets RespCode 101 and must show the failure
        // page; the second pass carries is_investment, gets 000, and is checked on its back
        // button.
        for (boolean tender : new boolean[]{false, true}) {
            RechargeActivity.launch(RuntimeEnvironment.getApplication(), tender ? fromTender : new Bundle());
            RechargeActivity recharge = launch(nextStarted());
            ((EditText) recharge.findViewById(R.id.recharge_edt_bank_money)).setText("20");
            recharge.findViewById(R.id.recharge_btn_recharge).performClick();
            // Requests accumulate over both passes, so the second pass waits for a second recharge
            // request rather than the first.
            waitFor(() -> server.requests().stream().filter(r -> r.path.equals("account/recharge")).count() == (tender ? 2 : 1));
            HuiFuWebViewActivity web = launch(nextStarted());
            WebView webView = (WebView) web.findViewById(R.id.huifu_name_verified_webview);
            String code = tender ? "000" : "101";
            pageFinished(webView, server.baseUrl() + "account/recharge/rechargeSuccess?RespCode=" + code);
            if (!tender) {
                assertTrue(shown(web, R.id.investment_fl_body) instanceof HuiFuRechargeFailureFragment);
            } else {
                // From a tender, the header back button only finishes the web screen and starts
                // nothing, leaving the screen beneath in front.
                web.findViewById(R.id.head_rl_back).performClick();
                assertTrue(web.isFinishing());
                assertNull(nextStarted());
            }
        }
    }

    @Test
    public void failurePageBottomBackButtonGoesToTheMainScreen() throws Exception {
        String page = server.baseUrl() + "huifu/pay";
        server.answer("account/recharge", "{\"code\":200,\"msg\":\"" + page + "\"}");
        RechargeActivity.launch(RuntimeEnvironment.getApplication(), new Bundle());
        RechargeActivity recharge = launch(nextStarted());
        ((EditText) recharge.findViewById(R.id.recharge_edt_bank_money)).setText("20");
        recharge.findViewById(R.id.recharge_btn_recharge).performClick();
        await("account/recharge");
        HuiFuWebViewActivity web = launch(nextStarted());
        pageFinished((WebView) web.findViewById(R.id.huifu_name_verified_webview),
                server.baseUrl() + "account/recharge/rechargeSuccess?RespCode=101");
        assertTrue(shown(web, R.id.investment_fl_body) instanceof HuiFuRechargeFailureFragment);

        // On the failure page the bottom back button, unlike the tender case, starts MainActivity.
        web.findViewById(R.id.withdrawal_btn_back).performClick();
        Intent back = nextStarted();
        // A missing start yields null, so it fails as an unequal name instead of throwing.
        assertEquals(MainActivity.class.getName(), back == null ? null : back.getComponent().getClassName());
    }
}
