/*
 * Robolectric tests walk the tender flow: a logged-in user opens the tender screen, enters an
 * amount and sends it. The payment page in a web view then reports back through the address it
 * finishes on, and that address picks the success or failure fragment. Each test registers server
 * replies first, starts screens by launching the intents earlier clicks produced, and reads the
 * recorded form or query of each call through awaitRequest. Fragment changes in InvestmentActivity
 * are followed through top. pause idles the main looper a full second between steps that commit
 * fragments. logIn must run before the screen starts, because the screen reads the stored session
 * and its getSimpInfo request needs a reply.
 */
package com.telrano.licaiwang168.content.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentFailFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentSuccessFragment;
import com.telrano.licaiwang168.content.investmentproject.LoanAgreement;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class InvestmentTest extends AppTest {
    /**
     * Address the tender reply carries in msg; pageReaches checks that the web view loaded exactly
     * this address.
     */
    private static final String PAY = "http://127.0.0.1/huifu/pay";

    /** A logged-in, verified user; the tender screen's project info. */
    private void logIn() {
        // The session id is sent back as sessId in the tender form; the two status flags mark the
        // user as verified.
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        // balance 50000 is what ready waits to see as 50,000.00 and what 60000 exceeds in
        // amountRulesRefuseBeforeAnyTender; borrow_account_wait 80000 is below the 90000 refused
        // there; pro_name becomes the agreement title.
        server.answer("borrow/borrow/getSimpInfo", "{\"code\":200,\"list\":{\"name\":\"Project A\",\"balance\":\"50000\","
                + "\"borrow_account_wait\":\"80000\",\"borrow_style\":1,\"pro_name\":\"Loan deal\",\"voucher_num\":1,"
                + "\"voucher_status\":1,\"borrow_apr\":\"12\"}}");
    }

    /** The user takes a moment, as on a phone (the app drops a fragment commit within 500 ms of the last). */
    private static void pause() {
        // A full second moves the looper clock well past that 500 ms window before the next step
        // commits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The tender screen, started with the intent the project screens build. */
    private InvestmentActivity openInvestment() throws Exception {
        logIn();
        // Started from a bare Activity only to capture the intent startInvestment builds;
        // nextStarted picks it up and launch runs it as the real screen.
        InvestmentActivity.startInvestment(start(Activity.class, null), "B7", "Project A", "80000", "3", "12", "0", "0", "100", "0");
        return ready(launch(nextStarted()));
    }

    private static InvestmentActivity ready(InvestmentActivity activity) throws Exception {
        // pause runs first so the launched screen's first fragment commit settles before the test
        // waits on its request.
        pause();
        awaitRequest("borrow/borrow/getSimpInfo");
        // The balance is shown with grouping and two decimals, 50000 as 50,000.00, so seeing it
        // means the project info has been applied.
        idleUntil(() -> "50,000.00".equals(text(activity, R.id.investment_txt_available_balance)));
        return activity;
    }

    private static LendingServer.Recorded tender(InvestmentActivity activity, String amount) throws Exception {
        ((EditText) activity.findViewById(R.id.investment_edt_amount)).setText(amount);
        activity.findViewById(R.id.investment_btn_commit).performClick();
        // Returns the recorded tender so tests can read the form fields it posted.
        return awaitRequest("borrow/tender");
    }

    /** The custodian's page, opened at the tender's msg, reaches the result address. */
    private static void pageReaches(InvestmentActivity activity, String url) throws Exception {
        // The web view exists only once the payment fragment is committed, so this waits for it
        // before pausing.
        idleUntil(() -> activity.findViewById(R.id.huifu_name_verified_webview) != null);
        pause();
        WebView web = (WebView) activity.findViewById(R.id.huifu_name_verified_webview);
        assertEquals(PAY, shadowOf(web).getLastLoadedUrl());
        // Calls the web view client's onPageFinished directly, as if the payment page had moved to
        // url; in these tests the code in its query, 000 or 103, decides success or failure.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        pause();
    }

    private static Fragment top(InvestmentActivity activity) {
        // Null when no fragment is attached to investment_fl_body.
        return activity.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void investsFromTheProjectDetailThroughTheCustodianPage() throws Exception {
        logIn();
        // The detail reply names the same project B7 that the tender then uses.
        server.answer("borrow/borrow/getBorrowView", "{\"code\":200,\"list\":{\"name\":\"Project A\",\"borrow_nid\":\"B7\","
                + "\"borrow_account_scale\":\"20\",\"timediff\":\"600\",\"borrow_account_wait\":\"80000\",\"borrow_apr\":\"12\","
                + "\"borrow_period\":\"3\",\"status_name\":\"loan\",\"tender_account_min\":\"100\",\"borrow_style\":1}}");
        // robredbagCount shows in the red-bag dialog after success, checked below with contains
        // because it sits inside longer text.
        server.answer("borrow/tender", "{\"code\":200,\"msg\":\"" + PAY + "\",\"robredbagCount\":\"8.00\"}");
        InvestmentProjectInformationActivity.start(start(Activity.class, null), "B7", "", false);
        InvestmentProjectInformationActivity detail = launch(nextStarted());
        idleUntil(() -> "立即投资".equals(text(detail, R.id.investment_project_information_btn_investment)));
        detail.findViewById(R.id.investment_project_information_btn_investment).performClick();
        InvestmentActivity activity = ready(launch(nextStarted()));
        // getSimpInfo is sent with the project id in its query, nid=B7.
        assertEquals("nid=B7", server.last("borrow/borrow/getSimpInfo").query);

        LendingServer.Recorded tender = tender(activity, "1000");
        assertEquals("B7", tender.form.get("borrow_nid"));
        assertEquals("1000", tender.form.get("money"));
        assertEquals("s1", tender.form.get("sessId"));

        pageReaches(activity, "http://127.0.0.1/borrow/tender/tenderSuccess?code=000");
        assertTrue(top(activity) instanceof InvestmentSuccessFragment);
        // The amount on the success screen is formatted like the balance, 1000 as 1,000.00.
        assertEquals("1,000.00", text(activity, R.id.investement_success_txt_money));
        TextView redBag = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_demolitition_tv_redbag_1);
        assertTrue(redBag.getText().toString().contains("8.00"));

        activity.findViewById(R.id.investment_success_btn_continue).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Continue returns to MainActivity with type_quit 3; look opens the investment record
        // list.
        assertEquals(3, main.getIntExtra("type_quit", -1));
        activity.findViewById(R.id.investment_success_btn_look).performClick();
        assertEquals(InvestmentRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void amountRulesRefuseBeforeAnyTender() throws Exception {
        InvestmentActivity activity = openInvestment();
        EditText amount = (EditText) activity.findViewById(R.id.investment_edt_amount);
        // With the amount empty the commit button starts disabled.
        assertFalse(activity.findViewById(R.id.investment_btn_commit).isEnabled());
        // 50 is refused on the screen with less_investment, and 90000, above the project's 80000
        // borrow_account_wait, with more_investment; neither reaches the server.
        amount.setText("50");
        activity.findViewById(R.id.investment_btn_commit).performClick();
        assertEquals(activity.getString(R.string.less_investment), ShadowToast.getTextOfLatestToast());
        amount.setText("90000");
        activity.findViewById(R.id.investment_btn_commit).performClick();
        assertEquals(activity.getString(R.string.more_investment), ShadowToast.getTextOfLatestToast());

        // 60000 fits the project but exceeds the 50000 balance, so a recharge dialog shows, and
        // its OK opens RechargeActivity flagged is_investment.
        amount.setText("60000");
        activity.findViewById(R.id.investment_btn_commit).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("可用余额不足，请充值", ((TextView) recharge.findViewById(R.id.dialog_tv_content)).getText().toString());
        recharge.findViewById(R.id.dialog_btn_ok).performClick();
        Intent next = nextStarted();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_investment", false));
        // None of the three refused amounts produced a tender request.
        assertNull(server.last("borrow/tender"));
    }

    @Test
    public void theAgreementOpensAndAPickedVoucherGoesWithTheTender() throws Exception {
        server.answer("borrow/borrow/protoclView", "{\"code\":200,\"msg\":\"http://127.0.0.1/agreement/B7\"}");
        InvestmentActivity activity = openInvestment();
        activity.findViewById(R.id.investment_txt_loan_agreement).performClick();
        // The agreement address comes from protoclView's msg and is loaded into the LoanAgreement
        // fragment's web view, titled with pro_name from getSimpInfo.
        assertEquals("nid=B7", awaitRequest("borrow/borrow/protoclView").query);
        assertTrue(top(activity) instanceof LoanAgreement);
        assertEquals("Loan deal", ((TextView) top(activity).getView().findViewById(R.id.head_txt_title)).getText().toString());
        WebView web = (WebView) top(activity).getView().findViewById(R.id.huifu_name_verified_webview);
        idleUntil(() -> "http://127.0.0.1/agreement/B7".equals(shadowOf(web).getLastLoadedUrl()));
        // Popping back to the tender fragment is itself a commit, so pause follows before the next
        // click.
        activity.popBackStack();
        pause();

        ((EditText) activity.findViewById(R.id.investment_edt_amount)).setText("1000");
        activity.findViewById(R.id.investment_rl_voucher).performClick();
        Intent pick = nextStarted();
        assertEquals("1000", pick.getStringExtra("invest_money"));

        server.answer("account/voucher/checkVoucher", "{\"code\":200,\"list\":[{\"id\":\"V9\",\"status\":0,\"money\":\"10\","
                + "\"tender_money\":500,\"voucher_desc\":\"10 yuan off\"}]}");
        VoucherActivity vouchers = launch(pick);
        pause();
        // The voucher list is asked for with the project id in the form field nid.
        assertEquals("B7", awaitRequest("account/voucher/checkVoucher").form.get("nid"));
        ListView list = (ListView) vouchers.findViewById(R.id.voucher_list_view);
        // Waits until the adapter has a real first item, since the list fills only after the reply
        // is parsed.
        idleUntil(() -> !list.getAdapter().isEmpty() && list.getAdapter().getItem(0) != null);
        // Picking a voucher finishes the picker and hands its voucher_desc back to the tender
        // screen.
        list.performItemClick(null, 0, 0);
        assertTrue(vouchers.isFinishing());
        assertEquals("10 yuan off", text(activity, R.id.investment_txt_voucher));

        server.answer("borrow/tender", "{\"code\":200,\"msg\":\"" + PAY + "\"}");
        // No amount is typed again: the field still holds 1000, and the picked voucher goes out as
        // voucher_status 1 and voucher_id V9.
        activity.findViewById(R.id.investment_btn_commit).performClick();
        LendingServer.Recorded tender = awaitRequest("borrow/tender");
        assertEquals("1", tender.form.get("voucher_status"));
        assertEquals("V9", tender.form.get("voucher_id"));
    }

    @Test
    public void switchingTheRedBagBackOnSendsItsAmountAgain() throws Exception {
        logIn();
        // Replaces logIn's info with one that has redbag_rate 1 and redbag_total 100 and no
        // voucher fields; for an amount of 1000 the test expects redbag_money 10.0 with the red
        // bag on.
        server.answer("borrow/borrow/getSimpInfo", "{\"code\":200,\"list\":{\"name\":\"Project A\",\"balance\":\"50000\","
                + "\"borrow_account_wait\":\"80000\",\"borrow_style\":1,\"pro_name\":\"Loan deal\",\"borrow_apr\":\"12\","
                + "\"redbag_rate\":\"1\",\"redbag_total\":\"100\"}}");
        // A refused tender leaves the screen on the tender fragment, so the same screen can send a
        // second tender.
        server.answer("borrow/tender", "{\"code\":10001,\"msg\":\"Sold out\"}");
        InvestmentActivity.startInvestment(start(Activity.class, null), "B7", "Project A", "80000", "3", "12", "0", "0", "100", "0");
        InvestmentActivity activity = ready(launch(nextStarted()));

        // Switched off, the tender carries chkstatus 0 and redbag_money 0.0.
        activity.findViewById(R.id.investment_rb_red_bag_no).performClick();
        LendingServer.Recorded without = tender(activity, "1000");
        assertEquals("0", without.form.get("chkstatus"));
        assertEquals("0.0", without.form.get("redbag_money"));
        idleUntil(() -> "Sold out".equals(ShadowToast.getTextOfLatestToast()));

        // reset clears the first recorded tender so awaitRequest below returns the second one; the
        // refusal is registered again because reset also drops answers.
        server.reset();
        server.answer("borrow/tender", "{\"code\":10001,\"msg\":\"Sold out\"}");
        activity.findViewById(R.id.investment_rb_red_bag_yes).performClick();
        // The amount field still holds 1000 from the first tender.
        activity.findViewById(R.id.investment_btn_commit).performClick();
        LendingServer.Recorded with = awaitRequest("borrow/tender");
        assertEquals("1", with.form.get("chkstatus"));
        assertEquals("10.0", with.form.get("redbag_money"));
    }

    @Test
    public void aRefusedTenderOrAFailedPaymentStaysOnTheTender() throws Exception {
        // Code 10001 makes the screen show the reply's msg as a toast and stay on
        // InvestmentFragment.
        server.answer("borrow/tender", "{\"code\":10001,\"msg\":\"Sold out\"}");
        InvestmentActivity activity = openInvestment();
        tender(activity, "1000");
        idleUntil(() -> "Sold out".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(activity) instanceof InvestmentFragment);

        server.reset();
        server.answer("borrow/tender", "{\"code\":200,\"msg\":\"" + PAY + "\"}");
        tender(activity, "1000");
        // The payment page finishing with code=103 switches to InvestmentFailFragment.
        pageReaches(activity, "http://127.0.0.1/borrow/tender/tenderSuccess?code=103");
        assertTrue(top(activity) instanceof InvestmentFailFragment);
        // Its continue button brings the tender fragment back once the pause lets that commit
        // through.
        activity.findViewById(R.id.investment_fail_btn_continue).performClick();
        pause();
        assertTrue(top(activity) instanceof InvestmentFragment);
    }
}
