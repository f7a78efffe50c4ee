/*
 * Tests tab 1 of the main screen, which holds a project list and a credit-transfer list switched
 * by a radio button. Static helpers build the JSON replies, and MortgageStockProjectTest reuses
 * page and item. openTabOne starts MainActivity, taps the tab and waits for the first project-list
 * request. The tests cover the order and opening of rows, paging through a load-more footer,
 * pull-to-refresh, and retrying a failed transfer load. They also cover the remaining-amount check
 * made before a claim is tendered from the list.
 */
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

/** Tab 1: the project list and the credit-transfer list. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentProjectListTest extends AppTest {
    /**
     * One claim, c7 on borrow b7, running 2 months and 5 days; the tests assert the 2个月5天 label
     * and day 5 in the tender extras.
     */
    static final String CLAIM7 = "{'code':200,'list':[{'borrow_nid':'b7','claims_nid':'c7','name':'Claim7',"
            + "'status_name':'loan','month':'2','day':'5'}]}";

    /**
     * Builds one project entry whose name equals its nid, so row titles can be asserted by nid;
     * only the status varies.
     */
    static String item(String nid, String status) {
        return "{'borrow_nid':'" + nid + "','name':'" + nid + "','status_name':'" + status + "','biaozhong':1,"
                + "'extend_rate':'0.00','borrow_period':'3','borrow_type':'个月','account':'10'}";
    }

    /** A page of the list: its total pages and its items. */
    static String page(int totalPage, String... items) {
        // total_page tells the list how many pages exist; for example, page(2, ...) allows exactly
        // one load-more.
        return "{'code':200,'list':{'page':{'total_page':" + totalPage + "},'list':[" + String.join(",", items) + "]}}";
    }

    /**
     * For example, loans("p", 3) gives p0, p1 and p2, all with status loan.
     */
    static String[] loans(String prefix, int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = item(prefix + i, "loan");
        }
        return items;
    }

    private MainActivity openTabOne() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_discovery).performClick();
        awaitRequest("borrow/borrow/getBorrowList");
        return main;
    }

    @Test
    public void tabOneListsProjectsAndCreditTransfers() throws Exception {
        Ui.answer("borrow/borrow/getBorrowList", page(1, item("b1", "over"), item("b2", "loan")));
        Ui.answer("borrow/borrow/zhaiquanList", CLAIM7);
        MainActivity main = openTabOne();
        // The first page is asked for with page=1 plus fixed type and logtype parameters.
        assertEquals("page=1&type=borrowList&logtype=andior", server.last("borrow/borrow/getBorrowList").query);
        ListView projects = (ListView) main.findViewById(R.id.investment_project_list_view);
        Ui.awaitRows(projects, 2);
        assertFalse(main.findViewById(R.id.investment_project_ll_no_network_prompt).isShown());
        // Projects open for tender come first.
        assertEquals("b2", Ui.text(Ui.row(projects, 0), R.id.item_investment_project_new_investment_project_title));
        // b1 came first in the reply but is over, so it is shown after b2.
        assertEquals("b1", Ui.text(Ui.row(projects, 1), R.id.item_investment_project_new_investment_project_title));
        Ui.row(projects, 0).findViewById(R.id.item_investment_project_new_investment_project_area).performClick();
        Bundle detail = nextStarted().getBundleExtra("bundle");
        assertEquals("b2", detail.getString("borrow_nid"));
        // Project rows open the detail with isClaims false; transfer rows below set it to true.
        assertFalse(detail.getBoolean("isClaims"));

        main.findViewById(R.id.investment_project_new_rbtn_credit_transfer).performClick();
        // The transfer list is fetched only when its button is tapped, and its query is page=1
        // alone.
        assertEquals("page=1", awaitRequest("borrow/borrow/zhaiquanList").query);
        ListView claims = (ListView) main.findViewById(R.id.credit_transfer_list_view);
        Ui.awaitRows(claims, 1);
        assertEquals("2个月5天", Ui.text(Ui.row(claims, 0), R.id.item_investment_project_new_credit_transfer_tv_time));
        Ui.row(claims, 0).findViewById(R.id.item_investment_project_new_credit_transfer_area).performClick();
        detail = nextStarted().getBundleExtra("bundle");
        assertEquals("c7", detail.getString("claims_nid"));
        assertTrue(detail.getBoolean("isClaims"));
    }

    @Test
    public void loadsTheNextPageRefreshesAndRetriesAFailedLoad() throws Exception {
        // Seven rows with total_page 2, so one more page can be loaded; the list's last row is the
        // load-more footer the clicks below target.
        Ui.answer("borrow/borrow/getBorrowList", page(2, loans("p", 7)));
        MainActivity main = openTabOne(); // the credit transfers are not answered: 404
        ListView projects = (ListView) main.findViewById(R.id.investment_project_list_view);
        Ui.awaitRows(projects, 7);

        // The page 2 reply is set before the footer is tapped.
        Ui.answer("borrow/borrow/getBorrowList", page(2, loans("q", 7)));
        Ui.row(projects, projects.getCount() - 1).performClick(); // the load-more footer
        // Page 2 is appended, not swapped in: 7 + 7 = 14 rows.
        Ui.awaitRows(projects, 14);
        assertEquals("page=2&type=borrowList&logtype=andior", server.last("borrow/borrow/getBorrowList").query);
        // Counting requests before the third footer tap shows that the tap sends none.
        int asked = server.requests().size();
        Ui.row(projects, projects.getCount() - 1).performClick(); // page 2 of 2: nothing more to ask
        Ui.awaitToast(main.getString(R.string.respond_no_data_msg));
        assertEquals(asked, server.requests().size());

        // Pull-to-refresh asks for page 1 again and replaces the rows: 14 become 3.
        Ui.answer("borrow/borrow/getBorrowList", page(2, loans("r", 3)));
        Ui.drag(main.findViewById(R.id.investment_project_ptr_frame), 400);
        Ui.awaitRows(projects, 3);
        assertEquals("page=1&type=borrowList&logtype=andior", server.last("borrow/borrow/getBorrowList").query);

        main.findViewById(R.id.investment_project_new_rbtn_credit_transfer).performClick();
        final View prompt = main.findViewById(R.id.credit_transfer_ll_no_network_prompt);
        // The transfer list was never answered, so its load fails and the no-network prompt
        // appears.
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prompt.isShown();
            }
        });
        // The answer is set first, because tapping the prompt hides it and reloads the list at
        // once.
        Ui.answer("borrow/borrow/zhaiquanList", CLAIM7);
        prompt.performClick();
        assertFalse(prompt.isShown());
        Ui.awaitRows((ListView) main.findViewById(R.id.credit_transfer_list_view), 1);
    }

    @Test
    public void claimingFromTheCreditPageChecksWhatIsLeftFirst() throws Exception {
        // All three flags are stored so that tapping a claim can go on to the tender; the
        // remaining-amount check comes first.
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        Ui.answer("borrow/borrow/zhaiquanList", CLAIM7);
        Ui.answer("borrow/borrow/getBorrowWait", "{'code':200,'list':{'borrow_account_wait':'0.00'}}");
        MainActivity main = openTabOne();
        main.findViewById(R.id.investment_project_new_rbtn_credit_transfer).performClick();
        ListView claims = (ListView) main.findViewById(R.id.credit_transfer_list_view);
        Ui.awaitRows(claims, 1);
        View claim = Ui.row(claims, 0).findViewById(R.id.item_investment_project_new_credit_transfer_circle_progress_bar);

        claim.performClick();
        // Tapping the claim's progress circle asks getBorrowWait for nid=c7 before anything opens.
        assertEquals("nid=c7", Ui.awaitRequest("borrow/borrow/getBorrowWait").query);
        // A remaining amount of 0.00 gives the sold-out toast and starts no activity.
        Ui.awaitToast("已被抢光");
        assertNull(nextStarted());

        server.reset();
        Ui.answer("borrow/borrow/getBorrowWait", "{'code':200,'list':{'borrow_account_wait':'100'}}");
        claim.performClick();
        // A local captured by the anonymous Callable must be final, so a one-element array carries
        // the started intent out of the loop.
        final Intent[] started = new Intent[1];
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted();
                return started[0] != null;
            }
        });
        Intent tender = started[0];
        assertEquals(InvestmentActivity.class.getName(), tender.getComponent().getClassName());
        assertTrue(tender.getBooleanExtra("isBond", false));
        assertEquals("c7", tender.getStringExtra("claims_nid"));
        // The extras come from the row: claims_nid c7 and day 5 from CLAIM7.
        assertEquals(5, tender.getIntExtra("day", 0));
    }
}
