/*
 * Tests the investment-record list opened from the account tab. openRecords logs in, answers
 * getTenderList with two records and waits until both rows show. The first page is requested with
 * an empty id, type new, size 10 and choice 0. Loading more sends the last row's id with type
 * next, and a filter choice starts again with type new and that choice. Row buttons ask for the
 * contract by borrow_nid and the payment plan by record id, and a record with status 0 is refused
 * with a toast.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestmentRecordTest extends AccountTest {

    InvestmentRecordActivity openRecords() throws Exception {
        logIn();
        server.answer("account/account/getTenderList", "{\"code\":200,\"list\":{\"list\":["
                + "{\"id\":\"R1\",\"borrow_nid\":\"B1\",\"account\":1000,\"addtime\":\"2017-05-06 10:00\",\"status\":1},"
                + "{\"id\":\"R2\",\"borrow_nid\":\"B2\",\"account\":500,\"addtime\":\"2017-05-07 10:00\",\"status\":0}]}}");
        InvestmentRecordActivity records = open(openAccountTab(), R.id.consumer_rl_investment_record);
        // rows leaves out the load-more footer, so 2 means both records are shown.
        idleUntil(() -> rows(list(records)) == 2);
        return records;
    }

    static ListView list(InvestmentRecordActivity records) {
        return (ListView) records.findViewById(R.id.investment_record_list);
    }

    static void clickRow(InvestmentRecordActivity records, int row, int part) {
        ListView list = list(records);
        // Builds a fresh row view from the adapter and clicks a button inside it, then drains the
        // main looper so the click's work runs.
        list.getAdapter().getView(row, null, list).findViewById(part).performClick();
        idle();
    }

    static Map<String, String> lastAsked() {
        return server.last("account/account/getTenderList").form;
    }

    @Test
    public void recordsOpenTheContractAndThePaymentPlan() throws Exception {
        server.answer("borrow/borrow/protoclView", "{\"code\":200,\"msg\":\"http://127.0.0.1/contract/B1\"}");
        server.answer("account/account/getRecover", "{\"code\":200,\"list\":[{\"addtime\":\"1500000000\","
                + "\"recover_yestime\":\"0\",\"recover_account\":110,\"borrow_style\":1}]}");
        InvestmentRecordActivity records = openRecords();
        // Joining the four form fields gives "/new/10/0": an empty id, type new, size 10 and
        // choice 0.
        assertEquals("/new/10/0", lastAsked().get("id") + "/" + lastAsked().get("type") + "/"
                + lastAsked().get("size") + "/" + lastAsked().get("choice"));

        clickRow(records, 0, R.id.investment_record_btn_contract);
        // The contract request carries the first record's borrow_nid, and the web view then loads
        // the URL returned in msg.
        assertEquals("nid=B1", awaitRequest("borrow/borrow/protoclView").query);
        WebView web = (WebView) records.findViewById(R.id.huifu_name_verified_webview);
        idleUntil(() -> "http://127.0.0.1/contract/B1".equals(shadowOf(web).getLastLoadedUrl()));

        // Pops the contract page and waits out the 500 ms add guard before the payment plan page
        // is added.
        records.popBackStack();
        pass(600);
        clickRow(records, 0, R.id.investment_record_btn_return);
        assertEquals("id=R1", awaitRequest("account/account/getRecover").query);
        idleUntil(() -> {
            // find walks the body's view tree depth-first for the plan list. The wait ends once it
            // holds the single getRecover row.
            View plans = find(records.findViewById(R.id.investment_fl_body), v -> v.getId() == R.id.payment_plan_list);
            return plans != null && ((ListView) plans).getCount() == 1;
        });
    }

    @Test
    public void filterAndNextPageAskTheServerAndAPlanNotYetDueIsRefused() throws Exception {
        InvestmentRecordActivity records = openRecords();
        idleUntil(() -> answered());
        clickRow(records, 1, R.id.investment_record_btn_return);
        // The second record has status 0, so its payment-plan button only shows this toast.
        assertEquals("未满标或待审,请稍后再试", ShadowToast.getTextOfLatestToast());

        // The next page sends the last shown row's id, R2, with type next. The same canned answer
        // serves it, so the list grows to 4 rows.
        loadMore(list(records));
        idleUntil(() -> "next".equals(lastAsked().get("type")));
        assertEquals("R2", lastAsked().get("id"));
        idleUntil(() -> rows(list(records)) == 4);
        pass(600);

        records.findViewById(R.id.head_rl_more).performClick();
        ((ListView) records.findViewById(R.id.investment_record_lv_filter)).performItemClick(null, 2, 2);
        // Picking filter row 2 restarts from the first page with choice 2 and type new. The list
        // drops back to 2 rows and the filter panel is hidden.
        idleUntil(() -> "2".equals(lastAsked().get("choice")));
        assertEquals("new", lastAsked().get("type"));
        idleUntil(() -> rows(list(records)) == 2);
        assertEquals(View.GONE, records.findViewById(R.id.investment_record_ll_filter).getVisibility());
    }
}
