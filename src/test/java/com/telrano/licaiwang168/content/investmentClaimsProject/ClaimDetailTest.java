/*
 * Covers a transferred claim's detail screen, reached through openClaim. openClaim goes via the
 * claims-on-sale list, serves a chosen zhaiquanView reply and checks that the reply is asked for
 * with nid=c2. The first test walks the two-page detail. Pulling down refreshes, and pulling up
 * past the content loads the description, repayment plan and bid record. Pulling down at the
 * description's top returns to the first page, and the calculator computes earnings. The second
 * test shows that the invest button depends on the stored flags and hands the claim to the tender
 * in its extras. The third shows a refused view surfacing the server's message.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.creditors.CreditorsActivity;
import com.telrano.licaiwang168.content.creditors.CreditorsTest;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.Ui;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A transferred claim's detail and buying it. */
@RunWith(RobolectricTestRunner.class)
public class ClaimDetailTest extends AppTest {
    /**
     * Shared reply for claim c2: 12% a year over 3 months and 15 days, with an 800 claim amount.
     * The period label, the calculator result and the tender extras asserted below all come from
     * these fields.
     */
    static final String VIEW = "{'code':200,'list':{'borrow_nid':'b2','claims_nid':'c2','name':'Claim2','borrow_apr':'12',"
            + "'borrow_account_scale':'30','zhaiquan_account':'800','month':3,'day':15,'status_name':'loan','borrow_style':1}}";

    /** Claims on sale → the claim c2, answered with the given view. */
    private InvestmentProjectInformationActivity openClaim(String view) throws Exception {
        Ui.answer("borrow/borrow/zhaiquanList", CreditorsTest.bonds("2:loan:1"));
        Ui.answer("borrow/borrow/zhaiquanView", view);
        CreditorsActivity claims = CreditorsTest.open(this);
        ListView list = (ListView) claims.findViewById(R.id.bond_list);
        Ui.awaitRows(list, 1);
        Ui.step(1000);
        list.performItemClick(Ui.row(list, 0), 0, 0);
        InvestmentProjectInformationActivity detail = launch(nextStarted());
        // The detail asks for the claim by its claims_nid c2, not by its borrow_nid b2.
        assertEquals("nid=c2", awaitRequest("borrow/borrow/zhaiquanView").query);
        return detail;
    }

    @Test
    public void showsTheClaimItsDetailsAndItsProfit() throws Exception {
        Ui.answer("borrow/borrow/zhaiquanContent", "{'code':200,'list':{'contents':'Claim use','borrow_style':1,"
                + "'recoverList':[{'recover_status':1,'recover_time':'2017-02-01','recover_account':'20'}]}}");
        Ui.answer("borrow/borrow/getTenderList", "{'code':200,'list':[{'account':'800','addtime':'2017-01-03','username':'b'}]}");
        InvestmentProjectInformationActivity detail = openClaim(VIEW);
        Ui.awaitText(detail, R.id.investment_claims_project_information_project_tv_title, "Claim2");
        Ui.step(600);
        // The reply's month and day are joined into one label. The button asks the user to log in
        // (立即登录) because this test stores no session.
        assertEquals("3个月15天", Ui.text(detail, R.id.investment_claims_project_information_project_tv_time));
        assertEquals("立即登录", Ui.text(detail, R.id.investment_claims_project_information_btn_investment));

        Ui.drag(detail.findViewById(R.id.pull_to_next_layout), 400); // pulled down on the first page: refreshed
        // A second view request for the same nid is what shows that the pull-down refreshed the
        // page.
        assertEquals("nid=c2", awaitRequest("borrow/borrow/zhaiquanView").query);
        Ui.step(600);
        // pulled up on the page's content, to its end and on to the next page
        Ui.pullPage(detail, detail.findViewById(R.id.investment_claims_project_information_project_scrollview), -200);
        // Reaching the second page is what first requests the claim content, again by c2.
        assertEquals("nid=c2", awaitRequest("borrow/borrow/zhaiquanContent").query);
        Ui.awaitText(detail, R.id.investment_claims_project_information_detail_description_tv_project_introduction, "Claim use");
        detail.findViewById(R.id.investment_claims_project_information_detail_tab_rl_repayment_plan).performClick();
        // An entry in recoverList with recover_status 1 is shown as repaid (已还).
        Ui.awaitText(detail, R.id.item_investment_project_information_detail_repayment_plan_repayment_status, "已还");
        detail.findViewById(R.id.investment_claims_project_information_detail_tab_rl_bid_record).performClick();
        // The bid record is fetched only when its tab is opened.
        assertEquals("nid=c2", awaitRequest("borrow/borrow/getTenderList").query);
        Ui.step(600);
        // pulled down on the description at its top: back to the first page
        detail.findViewById(R.id.investment_claims_project_information_detail_tab_rl_description).performClick();
        Ui.step(600);
        Ui.pullPage(detail, detail.findViewById(R.id.scrollview), 200);
        // The title being visible again means the layout is back on the first page.
        assertTrue(detail.findViewById(R.id.investment_claims_project_information_project_tv_title).isShown());

        // 10000 at 12% a year, interest paid monthly, for 3 months and 15 days.
        detail.findViewById(R.id.investment_claims_project_information_img_calculator).performClick();
        Ui.step(100);
        ((EditText) detail.findViewById(R.id.investment_project_information_et_money)).setText("10000");
        detail.findViewById(R.id.investment_project_information_btn_calculate).performClick();
        // Worked example: 10000 × 12% ÷ 12 gives 100 a month, or 300 for three months. Adding 50
        // for the 15 days (10000 × 0.12 × 15 ÷ 360) gives 350.00.
        Ui.awaitText(detail, R.id.calculator_tv_168licai_earnings, "350.00");
    }

    @Test
    public void buyingNeedsARealNameThenHandsTheClaimToTheTender() throws Exception {
        // A session alone is not enough: with no real-name flag, the button asks the user to
        // verify (立即认证).
        SharedPreferenceUtil.putSessionID("s1");
        InvestmentProjectInformationActivity detail = openClaim(VIEW);
        Ui.awaitText(detail, R.id.investment_claims_project_information_btn_investment, "立即认证");

        // The flags change after the screen has opened, yet the tap still leads to the tender, so
        // they are read when the button is tapped.
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        detail.findViewById(R.id.investment_claims_project_information_btn_investment).performClick();
        Intent tender = nextStarted();
        assertEquals(InvestmentActivity.class.getName(), tender.getComponent().getClassName());
        Bundle claim = tender.getExtras();
        // isBond marks the tender as a claim purchase, and zhaiquan_account and day carry the view
        // reply's 800 and 15.
        assertTrue(claim.getBoolean("isBond"));
        assertEquals("800", claim.getString("zhaiquan_account"));
        assertEquals(15, claim.getInt("day"));
        // The tender screen asks for this claim.
        launch(tender);
        assertEquals("nid=c2", Ui.awaitRequest("borrow/borrow/zhaiquanInfo").query);
    }

    @Test
    public void aRefusedClaimShowsTheServerMessage() throws Exception {
        // Code 10011 is not 200, and the reply's msg is shown as a toast in place of the claim.
        openClaim("{'code':10011,'msg':'Claim withdrawn'}");
        Ui.awaitToast("Claim withdrawn");
    }
}
