/*
 * Robolectric tests for the withdrawal screen. The first test runs the whole path: open it from
 * the account tab, check the balance and masked phone, enter an amount and request an SMS code. It
 * then submits to "account/cash", whose answer carries a web page address, and simulates that page
 * finishing to show the success fragment. The other tests cover the screen without a bound bank
 * card and the input rules plus a server refusal. Every test registers its canned getAccount and
 * getBankCard answers before the screen starts.
 */
package com.telrano.licaiwang168.content.withdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.recharge.AccountTabTest;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.content.web.HuiFuWithdrawalSuccessFragment;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest extends AccountTabTest {
    /**
     * Account with balance kyye 500, cashTotal 300 and cashRate 0.005; the rules test relies on
     * 300 as the amount cap.
     */
    private static final String ACCOUNT =
            "{\"code\":200,\"list\":{\"kyye\":\"500\",\"cashTotal\":300,\"cashRate\":0.005}}";

    @Test
    public void withdrawFromAccountTabWithSmsCodeThroughCustodianPageToSuccess() throws Exception {
        server.answer("account/account/getAccount", ACCOUNT);
        // A total of 1 means a card is bound, so the withdrawal form is shown.
        server.answer("account/account/getBankCard", "{\"code\":200,\"list\":{\"total\":1}}");
        server.answer("approve/sms/sendMes", "{\"code\":200,\"data\":{\"status\":10010,\"info\":\"code sent\"}}");
        String page = server.baseUrl() + "huifu/cash";
        // The msg field carries the address of the page opened after submitting.
        server.answer("account/cash", "{\"code\":200,\"msg\":\"" + page + "\"}");
        SharedPreferenceUtil.putIsMoney(1);

        WithdrawalActivity withdrawal = launch(tapOnAccountTab(R.id.consumer_btn_withdrawals));
        await("account/account/getBankCard");
        await("account/account/getAccount");
        // The balance "500" is shown with two decimals.
        assertEquals("500.00", text(withdrawal, R.id.withdrawal_txt_balance));
        // The phone 13812345678 sent below is shown with its middle four digits masked.
        assertEquals("138****5678", text(withdrawal, R.id.withdrawal_binding_txt_telephone));

        ((EditText) withdrawal.findViewById(R.id.withdrawal_bunding_edt_withdrawal_money)).setText("200");
        // 199.00 is 200 less 200 × 0.005 = 1.00 at the account's cashRate.
        assertEquals("199.00", text(withdrawal, R.id.withdrawal_bunding_txt_real));
        withdrawal.findViewById(R.id.withdrawal_btn_get_code).performClick();
        LendingServer.Recorded sms = await("approve/sms/sendMes");
        assertEquals("13812345678", sms.form.get("phone"));
        // The SMS request carries the purpose "cash_verify".
        assertEquals("cash_verify", sms.form.get("type"));
        assertEquals("code sent", ShadowToast.getTextOfLatestToast());

        ((EditText) withdrawal.findViewById(R.id.withdrawal_bunding_edt_code)).setText("123456");
        withdrawal.findViewById(R.id.withdrawal_bunding_btn_withdrawal).performClick();
        LendingServer.Recorded cash = await("account/cash");
        assertEquals("200", cash.form.get("money"));
        assertEquals("123456", cash.form.get("code"));
        // The account's cashRate is sent back unchanged as recharge_fee_cash.
        assertEquals("0.005", cash.form.get("recharge_fee_cash"));

        HuiFuWebViewActivity web = launch(nextStarted());
        // Finishing a load of cashSuccess with RespCode=000 is what switches the page to the
        // success fragment.
        pageFinished((WebView) web.findViewById(R.id.huifu_name_verified_webview),
                server.baseUrl() + "account/cash/cashSuccess?RespCode=000");
        assertTrue(shown(web, R.id.investment_fl_body) instanceof HuiFuWithdrawalSuccessFragment);
        assertEquals(withdrawal.getString(R.string.withdrawals), text(web, R.id.head_txt_title));
        assertEquals("提现申请成功", text(web, R.id.withdrawal_txt_success));
    }

    @Test
    public void withoutBankCardBindsOneInSafetyAndNotesPageOpens() throws Exception {
        server.answer("account/account/getAccount", ACCOUNT);
        // A total of 0 means no bound card, which swaps the form for the binding prompt.
        server.answer("account/account/getBankCard", "{\"code\":200,\"list\":{\"total\":0}}");
        WithdrawalActivity withdrawal = start();
        await("account/account/getBankCard");
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.withdrawal_ll_no_binding).getVisibility());
        assertEquals(View.GONE, withdrawal.findViewById(R.id.withdrawal_scroll).getVisibility());

        withdrawal.findViewById(R.id.head_rl_more).performClick();
        Intent notes = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), notes.getComponent().getClassName());
        // The menu opens the withdrawal notes page, whose url ends in protocal/cash.
        assertTrue(notes.getStringExtra("url").endsWith("protocal/cash"));

        withdrawal.findViewById(R.id.withdrawal_btn_binding).performClick();
        assertEquals(SafetyCertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Going to bind a card also finishes the withdrawal screen.
        assertTrue(withdrawal.isFinishing());
    }

    @Test
    public void amountAndCodeRulesAndRefusalShowsTheMessage() throws Exception {
        server.answer("account/account/getAccount", ACCOUNT);
        server.answer("account/account/getBankCard", "{\"code\":200,\"list\":{\"total\":1}}");
        WithdrawalActivity withdrawal = start();
        await("account/account/getAccount");
        EditText money = (EditText) withdrawal.findViewById(R.id.withdrawal_bunding_edt_withdrawal_money);
        EditText code = (EditText) withdrawal.findViewById(R.id.withdrawal_bunding_edt_code);
        View submit = withdrawal.findViewById(R.id.withdrawal_bunding_btn_withdrawal);

        withdrawal.findViewById(R.id.withdrawal_btn_get_code).performClick();
        // Asking for a code with no amount only shows this toast.
        assertEquals(withdrawal.getString(R.string.please_enter_withdrawal_total), ShadowToast.getTextOfLatestToast());
        money.setText("250");
        // 400 is above cashTotal 300, so the text stays 250.
        money.setText("400");
        assertEquals("250", money.getText().toString());
        code.setText("12345");
        // A five-digit code keeps the submit button disabled.
        assertFalse(submit.isEnabled());
        // No SMS request was sent in this test, since the earlier tap had no amount.
        assertNull(server.last("approve/sms/sendMes"));

        // A non-200 answer with code 10002; its msg is what the toast shows.
        server.answer("account/cash", "{\"code\":10002,\"msg\":\"wrong code\"}");
        code.setText("123456");
        submit.performClick();
        await("account/cash");
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        // A refusal starts no screen.
        assertNull(nextStarted());
    }

    /**
     * Stores the session sid1 before the screen starts.
     */
    private WithdrawalActivity start() throws Exception {
        SharedPreferenceUtil.putSessionID("sid1");
        // the intent WithdrawalActivity.start builds
        return start(WithdrawalActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WithdrawalActivity.class).putExtras(new Bundle()));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
