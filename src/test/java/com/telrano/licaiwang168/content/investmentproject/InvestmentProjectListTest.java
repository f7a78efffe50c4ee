package com.telrano.licaiwang168.content.investmentproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tab 1: the project list and the credit-transfer list (issue 10, job 1). */
@RunWith(RobolectricTestRunner.class)
public class InvestmentProjectListTest extends AppTest {

    static String item(String nid, String name, String status) {
        return "{\"borrow_nid\":\"" + nid + "\",\"name\":\"" + name + "\",\"status_name\":\"" + status
                + "\",\"biaozhong\":1,\"borrow_apr\":\"9.5\",\"extend_rate\":\"0.00\",\"borrow_period\":\"3\",\"borrow_type\":\"个月\","
                + "\"account\":\"10\",\"borrow_account_scale\":50,\"borrow_account_wait\":\"500\"}";
    }

    static String page(int totalPage, int count, String prefix) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i == 0 ? "" : ",").append(item(prefix + i, prefix + i, "loan"));
        }
        return "{\"code\":200,\"list\":{\"page\":{\"total_page\":" + totalPage + "},\"list\":[" + items + "]}}";
    }

    private MainActivity openTabOne() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_discovery).performClick();
        awaitRequest("borrow/borrow/getBorrowList");
        return main;
    }

    @Test
    public void tabOneListsProjectsAndCreditTransfers() throws Exception {
        server.answer("borrow/borrow/getBorrowList", "{\"code\":200,\"list\":{\"page\":{\"total_page\":1},\"list\":["
                + item("b1", "Alpha", "over") + "," + item("b2", "Beta", "loan") + "]}}");
        server.answer("borrow/borrow/zhaiquanList", "{\"code\":200,\"total_page\":1,\"list\":[{\"borrow_nid\":\"b7\","
                + "\"claims_nid\":\"c7\",\"name\":\"Claim7\",\"status_name\":\"loan\",\"month\":\"2\",\"day\":\"5\"}]}");
        MainActivity main = openTabOne();
        assertEquals("page=1&type=borrowList&logtype=andior", server.last("borrow/borrow/getBorrowList").query);

        ListView projects = (ListView) main.findViewById(R.id.investment_project_list_view);
        Ui.awaitRows(projects, 2);
        assertFalse(main.findViewById(R.id.investment_project_ll_no_network_prompt).isShown());
        // Projects still open for tender come first.
        assertEquals("Beta", Ui.text(Ui.row(projects, 0), R.id.item_investment_project_new_investment_project_title));
        assertEquals("Alpha", Ui.text(Ui.row(projects, 1), R.id.item_investment_project_new_investment_project_title));
        Ui.row(projects, 0).findViewById(R.id.item_investment_project_new_investment_project_area).performClick();
        Bundle detail = nextStarted().getBundleExtra("bundle");
        assertEquals("b2", detail.getString("borrow_nid"));
        assertFalse(detail.getBoolean("isClaims"));

        main.findViewById(R.id.investment_project_new_rbtn_credit_transfer).performClick();
        assertEquals("page=1", awaitRequest("borrow/borrow/zhaiquanList").query);
        ListView claims = (ListView) main.findViewById(R.id.credit_transfer_list_view);
        Ui.awaitRows(claims, 1);
        View claim = Ui.row(claims, 0);
        assertEquals("2个月5天", Ui.text(claim, R.id.item_investment_project_new_credit_transfer_tv_time));
        claim.findViewById(R.id.item_investment_project_new_credit_transfer_area).performClick();
        Intent next = nextStarted();
        assertEquals(InvestmentProjectInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c7", next.getBundleExtra("bundle").getString("claims_nid"));
        assertTrue(next.getBundleExtra("bundle").getBoolean("isClaims"));
    }

    @Test
    public void loadsTheNextPageAtTheEndAndRefreshesFromPageOne() throws Exception {
        server.answer("borrow/borrow/getBorrowList", page(2, 7, "p"));
        MainActivity main = openTabOne();
        final ListView projects = (ListView) main.findViewById(R.id.investment_project_list_view);
        Ui.awaitRows(projects, 7);

        server.answer("borrow/borrow/getBorrowList", page(2, 7, "q"));
        Ui.row(projects, projects.getCount() - 1).performClick(); // the load-more footer
        Ui.awaitRows(projects, 14);
        assertEquals("page=2&type=borrowList&logtype=andior", server.last("borrow/borrow/getBorrowList").query);

        // Page 2 of 2: the end of the list asks for nothing more.
        int asked = server.requests().size();
        Ui.row(projects, projects.getCount() - 1).performClick();
        assertEquals(main.getString(R.string.respond_no_data_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests().size());

        server.answer("borrow/borrow/getBorrowList", page(2, 3, "r"));
        Ui.pullDown(main.findViewById(R.id.investment_project_ptr_frame));
        Ui.awaitRows(projects, 3);
        assertEquals("page=1&type=borrowList&logtype=andior", server.last("borrow/borrow/getBorrowList").query);
    }


    @Test
    public void aFailedCreditTransferLoadShowsThePromptWhoseTapLoadsAgain() throws Exception {
        MainActivity main = openTabOne();
        main.findViewById(R.id.investment_project_new_rbtn_credit_transfer).performClick();
        awaitRequest("borrow/borrow/zhaiquanList"); // unanswered: the server says 404
        final View prompt = main.findViewById(R.id.credit_transfer_ll_no_network_prompt);
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prompt.isShown();
            }
        });

        server.answer("borrow/borrow/zhaiquanList", "{\"code\":200,\"total_page\":1,\"list\":[{\"borrow_nid\":\"b7\","
                + "\"claims_nid\":\"c7\",\"name\":\"Claim7\",\"status_name\":\"loan\",\"month\":\"2\",\"day\":\"5\"}]}");
        prompt.performClick();
        assertFalse(prompt.isShown());
        Ui.awaitRows((ListView) main.findViewById(R.id.credit_transfer_list_view), 1);
    }

    @Test
    public void claimingFromTheCreditPageChecksWhatIsLeftFirst() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        server.answer("borrow/borrow/zhaiquanList", "{\"code\":200,\"total_page\":1,\"list\":[{\"borrow_nid\":\"b7\","
                + "\"claims_nid\":\"c7\",\"name\":\"Claim7\",\"status_name\":\"loan\",\"month\":\"2\",\"day\":\"5\","
                + "\"zhaiquan_account\":\"800\"}]}");
        server.answer("borrow/borrow/getBorrowWait", "{\"code\":200,\"list\":{\"borrow_account_wait\":\"0.00\"}}");
        MainActivity main = openTabOne();
        main.findViewById(R.id.investment_project_new_rbtn_credit_transfer).performClick();
        ListView claims = (ListView) main.findViewById(R.id.credit_transfer_list_view);
        Ui.awaitRows(claims, 1);
        View claim = Ui.row(claims, 0).findViewById(R.id.item_investment_project_new_credit_transfer_circle_progress_bar);

        claim.performClick();
        assertEquals("nid=c7", awaitRequest("borrow/borrow/getBorrowWait").query);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已被抢光".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        assertNull(nextStarted());

        server.answer("borrow/borrow/getBorrowWait", "{\"code\":200,\"list\":{\"borrow_account_wait\":\"100\"}}");
        claim.performClick();
        final Intent[] tender = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tender[0] = nextStarted();
                return tender[0] != null;
            }
        });
        assertEquals(InvestmentActivity.class.getName(), tender[0].getComponent().getClassName());
        assertTrue(tender[0].getBooleanExtra("isBond", false));
        assertEquals("c7", tender[0].getStringExtra("claims_nid"));
        assertEquals(2, tender[0].getIntExtra("month", 0));
        assertEquals(5, tender[0].getIntExtra("day", 0));
    }
}
