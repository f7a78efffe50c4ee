package com.telrano.licaiwang168.content.investmentproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTireProjectActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The novice area (issue 10, job 5). */
@RunWith(RobolectricTestRunner.class)
public class NoviceAreaTest extends AppTest {

    /** Home → novice area. */
    private InvestmentTireProjectActivity openNovice() throws Exception {
        server.answer("borrow/borrow/getNewBorrow", "{\"code\":200,\"list\":{\"product_img\":\"\",\"borrow\":{"
                + "\"borrow_nid\":\"n1\",\"name\":\"Novice1\",\"borrow_apr\":\"15\",\"extend_rate\":\"0.00\","
                + "\"borrow_period\":\"1\",\"borrow_type\":\"个月\",\"borrow_style\":\"到期还本\",\"tender_account_min\":\"50\","
                + "\"borrow_account_scale\":\"20\",\"account\":\"5000\",\"borrow_account_wait\":\"4000\","
                + "\"status_name\":\"loan\",\"timediff\":3600,\"note\":\"Once per user\",\"redbag_rate\":\"0\"}}}");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.home_ll_novice).performClick();
        InvestmentTireProjectActivity novice = launch(nextStarted());
        awaitRequest("borrow/borrow/getNewBorrow");
        Ui.awaitText(novice, R.id.investment_tiro_project_new_tv_annual_yield, "15");
        Ui.step(600);
        return novice;
    }

    @Test
    public void showsTheNoviceProjectItsDetailsAndInvests() throws Exception {
        server.answer("borrow/borrow/getBorrowContent", "{\"code\":200,\"list\":{\"contents\":\"For beginners\","
                + "\"risk_contents\":\"Low\",\"borrow_style\":1,\"repaylist\":[]}}");
        server.answer("borrow/borrow/getTenderList", "{\"code\":200,\"list\":[]}");
        InvestmentTireProjectActivity novice = openNovice();
        assertEquals("Once per user", Ui.text(novice.getWindow().getDecorView(), R.id.investment_tiro_project_new_tv_note));
        Button invest = (Button) novice.findViewById(R.id.investment_tiro_project_new_btn_investment);
        assertEquals("立即登录", invest.getText().toString());

        novice.findViewById(R.id.rl_area_1).performClick();
        assertEquals("nid=n1", awaitRequest("borrow/borrow/getBorrowContent").query);
        Ui.awaitText(novice, R.id.investment_project_information_detail_description_tv_project_introduction, "For beginners");
        novice.findViewById(R.id.investment_tiro_project_detail_tab_rl_bid_record).performClick();
        assertEquals("nid=n1", awaitRequest("borrow/borrow/getTenderList").query);
        Ui.step(100);
        assertTrue(novice.findViewById(R.id.investment_project_information_detail_bid_record_tv_no_data).isShown());
        novice.findViewById(R.id.head_rl_back).performClick(); // the detail's back
        Ui.step(600);

        invest.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        invest.performClick();
        Intent tender = nextStarted();
        assertEquals(InvestmentActivity.class.getName(), tender.getComponent().getClassName());
        assertEquals("n1", tender.getExtras().getString("borrow_nid"));
        assertTrue(tender.getExtras().getBoolean("is_tire_project"));
    }

    @Test
    public void aUserWhoInvestedOnceOrLacksTheRealNameCannotInvest() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        InvestmentTireProjectActivity novice = openNovice();
        Button invest = (Button) novice.findViewById(R.id.investment_tiro_project_new_btn_investment);
        assertEquals("立即认证", invest.getText().toString());
        invest.performClick();
        assertEquals(SafetyCertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        novice.finish();

        SharedPreferenceUtil.putIsTestTender(1);
        novice = openNovice();
        invest = (Button) novice.findViewById(R.id.investment_tiro_project_new_btn_investment);
        assertEquals("已投资过新手标", invest.getText().toString());
        assertFalse(invest.isEnabled());
    }
}
