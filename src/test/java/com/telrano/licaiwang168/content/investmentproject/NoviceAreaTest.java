/*
 * Tests the novice area, reached from the home screen. openNovice answers getNewBorrow with
 * project n1 at 15% and a chosen extend_rate, opens the area, and waits for the yield to show. The
 * invest button's label and target depend on the stored session, phone, real-name and test-tender
 * values. Depending on those values, the tests follow it to login, verification, the tender, or a
 * disabled state. A separate test shows a 1.50 extra rate displayed as a promotion label.
 */
package com.telrano.licaiwang168.content.investmentproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTireProjectActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The novice area. */
@RunWith(RobolectricTestRunner.class)
public class NoviceAreaTest extends AppTest {

    /** Home → novice area. */
    private InvestmentTireProjectActivity openNovice() throws Exception {
        // An extend_rate of 0.00 gives the project no extra rate.
        return openNovice("0.00");
    }

    private InvestmentTireProjectActivity openNovice(String extendRate) throws Exception {
        Ui.answer("borrow/borrow/getNewBorrow", "{'code':200,'list':{'borrow':{'borrow_nid':'n1','name':'Novice1',"
                + "'borrow_apr':'15','extend_rate':'" + extendRate + "','borrow_account_scale':'20','status_name':'loan',"
                + "'note':'Once per user'}}}");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.home_ll_novice).performClick();
        InvestmentTireProjectActivity novice = launch(nextStarted());
        awaitRequest("borrow/borrow/getNewBorrow");
        // Waiting for the yield ensures the reply has been applied before callers read the note or
        // the button.
        Ui.awaitText(novice, R.id.investment_tiro_project_new_tv_annual_yield, "15");
        Ui.step(600);
        return novice;
    }

    @Test
    public void showsTheNoviceProjectItsDetailsAndInvests() throws Exception {
        // The repayment list and the tender list are both empty, so the bid-record tab ends on its
        // no-data view.
        Ui.answer("borrow/borrow/getBorrowContent", "{'code':200,'list':{'contents':'For beginners','repaylist':[]}}");
        Ui.answer("borrow/borrow/getTenderList", "{'code':200,'list':[]}");
        final InvestmentTireProjectActivity novice = openNovice();
        assertEquals("Once per user", Ui.text(novice, R.id.investment_tiro_project_new_tv_note));
        assertEquals("立即登录", Ui.text(novice, R.id.investment_tiro_project_new_btn_investment));

        novice.findViewById(R.id.rl_area_1).performClick();
        // Opening the detail area fetches the content for nid=n1.
        assertEquals("nid=n1", awaitRequest("borrow/borrow/getBorrowContent").query);
        Ui.awaitText(novice, R.id.investment_project_information_detail_description_tv_project_introduction, "For beginners");
        novice.findViewById(R.id.investment_tiro_project_detail_tab_rl_bid_record).performClick();
        assertEquals("nid=n1", awaitRequest("borrow/borrow/getTenderList").query);
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return novice.findViewById(R.id.investment_project_information_detail_bid_record_tv_no_data).isShown();
            }
        });
        novice.findViewById(R.id.head_rl_back).performClick(); // the detail's back
        Ui.step(600);

        novice.findViewById(R.id.investment_tiro_project_new_btn_investment).performClick();
        // Without a session, the button starts login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        // With all three flags stored, the same button opens the tender for n1, flagged with
        // is_tire_project.
        novice.findViewById(R.id.investment_tiro_project_new_btn_investment).performClick();
        Intent tender = nextStarted();
        assertEquals(InvestmentActivity.class.getName(), tender.getComponent().getClassName());
        assertEquals("n1", tender.getExtras().getString("borrow_nid"));
        assertTrue(tender.getExtras().getBoolean("is_tire_project"));
    }

    @Test
    public void showsTheExtraRateOfAPromotedProject() throws Exception {
        InvestmentTireProjectActivity novice = openNovice("1.50");
        assertTrue(novice.findViewById(R.id.investment_tiro_project_new_tv_promotion_rate).isShown());
        // The extra rate is shown with a plus sign and a percent sign: 1.50 becomes +1.50%.
        assertEquals("+1.50%", Ui.text(novice, R.id.investment_tiro_project_new_tv_promotion_rate));
    }

    @Test
    public void aUserWithoutARealNameOrWhoInvestedOnceCannotInvest() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        InvestmentTireProjectActivity novice = openNovice();
        // With a session but no real-name flag, the button reads 立即认证 and opens safety
        // certification.
        assertEquals("立即认证", Ui.text(novice, R.id.investment_tiro_project_new_btn_investment));
        novice.findViewById(R.id.investment_tiro_project_new_btn_investment).performClick();
        assertEquals(SafetyCertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        novice.finish();

        // A stored test-tender value of 1 makes a freshly opened area show 已投资过新手标 on a disabled
        // button.
        SharedPreferenceUtil.putIsTestTender(1);
        novice = openNovice();
        assertEquals("已投资过新手标", Ui.text(novice, R.id.investment_tiro_project_new_btn_investment));
        assertFalse(novice.findViewById(R.id.investment_tiro_project_new_btn_investment).isEnabled());
    }
}
