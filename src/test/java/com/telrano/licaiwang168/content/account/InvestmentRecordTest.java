package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;
import com.telrano.licaiwang168.content.investment.record.PaymentPlanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestmentRecordTest extends AccountTest {

    static final String RECORDS = "{\"code\":200,\"list\":{\"list\":["
            + "{\"id\":\"R1\",\"borrow_nid\":\"B1\",\"borrow_name\":\"Loan one\",\"agreementname\":\"Contract\","
            + "\"account\":1000,\"addtime\":\"2017-05-06 10:00\",\"status\":1,\"statusname\":\"paying\"},"
            + "{\"id\":\"R2\",\"borrow_nid\":\"B2\",\"borrow_name\":\"Loan two\",\"agreementname\":\"Contract\","
            + "\"account\":500,\"addtime\":\"2017-05-07 10:00\",\"status\":0,\"statusname\":\"bidding\"}]}}";

    static int shownRows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    static View rowPart(ListView list, int row, int id) {
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    InvestmentRecordActivity openRecords() throws Exception {
        logIn();
        server.answer("account/account/getTenderList", RECORDS);
        MainActivity main = openAccountTab();
        main.findViewById(R.id.consumer_rl_investment_record).performClick();
        InvestmentRecordActivity records = launch(nextStarted());
        pass(600);
        ListView list = (ListView) records.findViewById(R.id.investment_record_list);
        waitFor(() -> shownRows(list) == 2);
        return records;
    }

    @Test
    public void recordsOpenTheContractAndThePaymentPlan() throws Exception {
        server.answer("borrow/borrow/protoclView", "{\"code\":200,\"msg\":\"http://127.0.0.1/contract/B1\"}");
        server.answer("account/account/getRecover", "{\"code\":200,\"list\":[{\"addtime\":\"1500000000\","
                + "\"recover_yestime\":\"0\",\"recover_account\":110,\"recover_period\":1,\"recover_status_name\":\"due\","
                + "\"borrow_style\":1}]}");
        InvestmentRecordActivity records = openRecords();
        assertEquals("new", server.last("account/account/getTenderList").form.get("type"));
        assertEquals("0", server.last("account/account/getTenderList").form.get("choice"));
        assertEquals("10", server.last("account/account/getTenderList").form.get("size"));
        ListView list = (ListView) records.findViewById(R.id.investment_record_list);

        rowPart(list, 0, R.id.investment_record_btn_contract).performClick();
        settle();
        assertEquals("nid=B1", await("borrow/borrow/protoclView").query);
        WebView web = (WebView) records.findViewById(R.id.huifu_name_verified_webview);
        waitFor(() -> "http://127.0.0.1/contract/B1".equals(shadowOf(web).getLastLoadedUrl()));

        records.popBackStack();
        pass(600);
        assertEquals(0, records.getSupportFragmentManager().getBackStackEntryCount());
        rowPart(list, 0, R.id.investment_record_btn_return).performClick();
        settle();
        assertEquals("id=R1", await("account/account/getRecover").query);
        waitFor(() -> {
            for (Fragment f : records.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaymentPlanFragment && f.getView() != null) {
                    return ((ListView) f.getView().findViewById(R.id.payment_plan_list)).getCount() == 1;
                }
            }
            return false;
        });
    }

    @Test
    public void filterAndNextPageAskTheServerAndAPlanNotYetDueIsRefused() throws Exception {
        InvestmentRecordActivity records = openRecords();
        ListView list = (ListView) records.findViewById(R.id.investment_record_list);
        rowPart(list, 1, R.id.investment_record_btn_return).performClick();
        assertEquals("未满标或待审,请稍后再试", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        waitFor(() -> "next".equals(server.last("account/account/getTenderList").form.get("type")));
        assertEquals("R2", server.last("account/account/getTenderList").form.get("id"));
        waitFor(() -> shownRows(list) == 4);

        records.findViewById(R.id.head_rl_more).performClick();
        ListView filter = (ListView) records.findViewById(R.id.investment_record_lv_filter);
        filter.performItemClick(null, 2, 2);
        waitFor(() -> "2".equals(server.last("account/account/getTenderList").form.get("choice")));
        assertEquals("new", server.last("account/account/getTenderList").form.get("type"));
        waitFor(() -> shownRows(list) == 2);
        assertEquals(View.GONE, records.findViewById(R.id.investment_record_ll_filter).getVisibility());
    }
}
