/*
 * Drives the purchase of a transferred claim under Robolectric. openTender walks from the
 * claims-on-sale list through claim c2's detail to the tender screen, and each test then submits
 * an amount through invest. The list, view and info replies are set inside openTender. The tender
 * reply is not, so each test sets it before calling openTender. One test follows a successful
 * tender through the custodian web page to the success fragment, its red-bag dialog and back to
 * the main screen. The other checks the local amount limits and the redirect to authorisation on
 * code 10013.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.AuthorizeActivity;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.creditors.CreditorsActivity;
import com.telrano.licaiwang168.content.creditors.CreditorsTest;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.Ui;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

/** Buying a transferred claim. */
@RunWith(RobolectricTestRunner.class)
public class BuyClaimTest extends AppTest {
    /**
     * The tender reply returns this URL in msg, and the first test asserts that the web view loads
     * exactly this string, so both uses must match.
     */
    private static final String PAY = "http://127.0.0.1/huifu/pay";

    /** A verified user on claim c2's detail taps invest; the bond tender shows the claim's info. */
    private InvestmentActivity openTender() throws Exception {
        // The session, phone and real-name flags are stored before any screen opens. As
        // ClaimDetailTest shows, without them the detail's button asks the user to log in or
        // verify instead of opening the tender.
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        Ui.answer("borrow/borrow/zhaiquanList", CreditorsTest.bonds("2:loan:1"));
        // The tender's limits come from these replies: a 100 minimum, 3000 still wanted and, in
        // zhaiquanInfo, a 2000 balance. The amount checks in the second test depend on these three
        // numbers.
        Ui.answer("borrow/borrow/zhaiquanView", "{'code':200,'list':{'borrow_nid':'b2','claims_nid':'c2','name':'Claim2',"
                + "'borrow_apr':'12','borrow_account_scale':'30','borrow_account_wait':'3000','tender_account_min':'100','zhaiquan_account':'800',"
                + "'month':3,'day':15,'status_name':'loan','borrow_style':1}}");
        Ui.answer("borrow/borrow/zhaiquanInfo", "{'code':200,'list':{'balance':'2000','borrow_account_wait':'3000',"
                + "'tender_account':'3000','zhaiquan_account':'800','borrow_style':1,'pro_name':'Claim deal','tender_account_min':'100'}}");
        CreditorsActivity claims = CreditorsTest.open(this);
        ListView list = (ListView) claims.findViewById(R.id.bond_list);
        Ui.awaitRows(list, 1);
        Ui.step(1000);
        list.performItemClick(Ui.row(list, 0), 0, 0);
        InvestmentProjectInformationActivity detail = launch(nextStarted());
        Ui.awaitRequest("borrow/borrow/zhaiquanView");
        Ui.step(600);
        detail.findViewById(R.id.investment_claims_project_information_btn_investment).performClick();
        InvestmentActivity tender = launch(nextStarted());
        // The tender asks for the claim by its claims_nid c2, not its borrow_nid b2, so the detail
        // must pass the claim's own id along.
        assertEquals("nid=c2", Ui.awaitRequest("borrow/borrow/zhaiquanInfo").query);
        // Waiting for the balance ensures the info reply has been applied before title and
        // remaining are read; 2000 and 3000 are shown grouped with two decimals.
        Ui.awaitText(tender, R.id.investment_txt_available_balance, "2,000.00");
        assertEquals("Claim2", Ui.text(tender, R.id.investment_txt_title));
        assertEquals("3,000.00", Ui.text(tender, R.id.investment_txt_remaining_loan));
        Ui.step(1000);
        return tender;
    }

    /**
     * Types the amount and taps commit, leaving any request, toast or navigation to the caller's
     * assertions.
     */
    private static void invest(InvestmentActivity tender, String amount) {
        ((EditText) tender.findViewById(R.id.investment_edt_amount)).setText(amount);
        tender.findViewById(R.id.investment_btn_commit).performClick();
    }

    @Test
    public void buysAClaimThroughTheCustodianPage() throws Exception {
        // In this reply, msg carries the payment page and robredbagCount carries the red-bag sum
        // shown after success.
        Ui.answer("borrow/tender/zhaiquan", "{'code':200,'msg':'" + PAY + "','robredbagCount':'8.00'}");
        InvestmentActivity tender = openTender();
        invest(tender, "1500");
        // The form carries the claim's claims_nid under borrow_nid, the typed amount, the stored
        // session as sessId, and chkstatus 0.
        LendingServer.Recorded sent = Ui.awaitRequest("borrow/tender/zhaiquan");
        assertEquals("c2", sent.form.get("borrow_nid"));
        assertEquals("1500", sent.form.get("money"));
        assertEquals("s1", sent.form.get("sessId"));
        assertEquals("0", sent.form.get("chkstatus"));

        // The custodian web view exists only after the tender reply has been handled, so the test
        // steps until it can be found.
        Ui.stepUntil(() -> tender.findViewById(R.id.huifu_name_verified_webview) != null);
        Ui.step(1000);
        WebView web = (WebView) tender.findViewById(R.id.huifu_name_verified_webview);
        assertEquals(PAY, shadowOf(web).getLastLoadedUrl());
        // A finished load reported at the tenderSuccess URL with code 000 is what moves the screen
        // on to the success fragment.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/borrow/tender/tenderSuccess?code=000");
        Ui.step(1000);
        assertTrue(tender.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body)
                instanceof InvestmentClaimsProjectInformationSuccessFragment);
        // The latest dialog shows the red-bag amount, 8.00, taken from robredbagCount in the
        // tender reply.
        TextView redBag = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_demolitition_tv_redbag_1);
        assertTrue(redBag.getText().toString().contains("8.00"));
        tender.findViewById(R.id.investment_claims_project_success_btn_continue).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("type_quit", -1));
    }

    @Test
    public void amountRulesRefuseAndAnUnauthorisedUserIsSentToAuthorise() throws Exception {
        // Code 10013 with a power_url is the reply that sends the user to authorise. It is reached
        // only once an amount passes the local checks.
        Ui.answer("borrow/tender/zhaiquan", "{'code':10013,'msg':'Authorise','power_url':'http://127.0.0.1/power'}");
        InvestmentActivity tender = openTender();
        // 50 is below the 100 minimum from the view and info replies.
        invest(tender, "50");
        assertEquals(tender.getString(R.string.less_investment), ShadowToast.getTextOfLatestToast());
        // 5000 is above both the 2000 balance and the 3000 still wanted, so it is refused as too
        // much.
        invest(tender, "5000");
        assertEquals(tender.getString(R.string.more_investment), ShadowToast.getTextOfLatestToast());
        Ui.step(100);
        // Neither refusal reached the server: after a short step, no tender request has been
        // recorded.
        assertNull(server.last("borrow/tender/zhaiquan"));

        // 1500 passes every check: it is at least 100, within the 2000 balance, and within the
        // 3000 remaining.
        invest(tender, "1500");
        Ui.awaitRequest("borrow/tender/zhaiquan");
        // AuthorizeActivity is started only after the reply is handled, so the test steps until an
        // activity is queued.
        Ui.stepUntil(() -> shadowOf(tender).peekNextStartedActivity() != null);
        Intent authorise = nextStarted();
        assertEquals(AuthorizeActivity.class.getName(), authorise.getComponent().getClassName());
        assertEquals("http://127.0.0.1/power", authorise.getStringExtra("url"));
    }
}
