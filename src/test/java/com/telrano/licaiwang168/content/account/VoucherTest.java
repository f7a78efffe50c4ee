/*
 * Robolectric tests of the voucher list, both opened from the account tab and as a picker for a
 * tender. VOUCHERS holds one open voucher (status 0) and one used one (status 1). The tests check
 * that only the open voucher can be used, that a picked voucher's description returns to the
 * investment screen, and that a failed second page is requested again.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest extends AccountTest {

    /**
     * v1 is open and needs a tender of 1000; v2 has status 1 and a "used" description.
     */
    static final String VOUCHERS = "{\"code\":200,\"list\":["
            + "{\"id\":\"v1\",\"money\":\"20\",\"status\":0,\"tender_money\":1000,\"voucher_desc\":\"20 off 1000\"},"
            + "{\"id\":\"v2\",\"money\":\"50\",\"status\":1,\"voucher_desc\":\"used\"}]}";

    @Test
    public void vouchersPageAndUseOneGoesToTheInvestingTab() throws Exception {
        logIn();
        server.answer("account/voucher/voucherList", VOUCHERS);
        MainActivity main = openAccountTab();
        VoucherActivity page = open(main, R.id.consumer_ll_voucher);
        assertEquals("1", awaitRequest("account/voucher/voucherList").form.get("page"));
        // Page size 7 for the voucher list.
        assertEquals("7", server.last("account/voucher/voucherList").form.get("epage"));
        ListView list = (ListView) page.findViewById(R.id.voucher_list_view);
        idleUntil(() -> rows(list) == 2);

        list.performItemClick(null, 1, 1);
        // Tapping the used voucher leaves the screen open.
        assertFalse(page.isFinishing());
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(page.isFinishing());
        assertTrue(investingTabShown(main));
    }

    @Test
    public void aTenderPicksAVoucherAndGetsItBack() throws Exception {
        logIn();
        // voucher_status 1 and voucher_num 1 are what the investment screen is expected to need
        // before its voucher row is enabled.
        server.answer("borrow/borrow/getSimpInfo", "{\"code\":200,\"list\":{\"voucher_status\":1,\"voucher_num\":1,"
                + "\"balance\":\"9000\",\"borrow_account_wait\":\"8000\"}}");
        server.answer("account/voucher/checkVoucher", VOUCHERS);
        InvestmentActivity.startInvestment(start(MainActivity.class, null), "B7", "P1", "8000", "3", "10", "0", "0",
                "100", "8000");
        InvestmentActivity invest = launch(nextStarted());
        pass(200);
        // Waits until the voucher row can be tapped, then enters 5000, above v1's tender_money of
        // 1000.
        idleUntil(() -> invest.findViewById(R.id.investment_rl_voucher).isEnabled());
        ((EditText) invest.findViewById(R.id.investment_edt_amount)).setText("5000");
        VoucherActivity pick = open(invest, R.id.investment_rl_voucher);
        // The picker asks checkVoucher with the loan id given to startInvestment ("B7") as nid.
        assertEquals("B7", awaitRequest("account/voucher/checkVoucher").form.get("nid"));
        ListView list = (ListView) pick.findViewById(R.id.voucher_list_view);
        idleUntil(() -> rows(list) == 2);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.voucher_btn_disable).getVisibility());
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(pick.isFinishing());
        // The picked voucher's voucher_desc comes back to the investment screen.
        assertEquals("20 off 1000", text(invest, R.id.investment_txt_voucher));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnRetry() throws Exception {
        logIn();
        // Seven rows fill the 7-row page size, so a second page can be asked for.
        StringBuilder seven = new StringBuilder("{\"code\":200,\"list\":[");
        for (int i = 1; i <= 7; i++) {
            seven.append(i > 1 ? "," : "").append("{\"id\":\"v").append(i).append("\",\"money\":\"5\",\"status\":0}");
        }
        server.answer("account/voucher/voucherList", seven.append("]}").toString());
        MainActivity main = openAccountTab();
        VoucherActivity page = open(main, R.id.consumer_ll_voucher);
        assertEquals("1", awaitRequest("account/voucher/voucherList").form.get("page"));
        ListView list = (ListView) page.findViewById(R.id.voucher_list_view);
        idleUntil(() -> rows(list) == 7);

        // 9 equals the seven first-page rows plus the two rows of VOUCHERS.
        failedSecondPageIsAskedForAgain(list, "account/voucher/voucherList", VOUCHERS, 9);
    }
}
