package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest extends AccountTest {

    static final String VOUCHERS = "{\"code\":200,\"url\":\"http://127.0.0.1/help\",\"list\":["
            + "{\"id\":\"v1\",\"money\":\"20\",\"status\":0,\"tender_money\":1000,\"voucher_desc\":\"20 off 1000\"},"
            + "{\"id\":\"v2\",\"money\":\"50\",\"status\":1,\"tender_money\":5000,\"voucher_desc\":\"used\"}]}";

    static int shownRows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void vouchersPageAndUseOneGoesToTheInvestingTab() throws Exception {
        logIn();
        server.answer("account/voucher/voucherList", VOUCHERS);
        MainActivity main = openAccountTab();
        main.findViewById(R.id.consumer_ll_voucher).performClick();
        VoucherActivity vouchers = launch(nextStarted());
        pass(200);
        assertEquals("1", await("account/voucher/voucherList").form.get("page"));
        assertEquals("7", server.last("account/voucher/voucherList").form.get("epage"));
        ListView list = (ListView) vouchers.findViewById(R.id.voucher_list_view);
        waitFor(() -> shownRows(list) == 2);

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(!vouchers.isFinishing());
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertTrue(vouchers.isFinishing());
        assertTrue(RedBagTest.investingTabShown(main));
    }

    @Test
    public void aTenderPicksAVoucherAndGetsItBack() throws Exception {
        logIn();
        server.answer("borrow/borrow/getSimpInfo", "{\"code\":200,\"list\":{\"name\":\"P1\",\"voucher_status\":1,"
                + "\"voucher_num\":1,\"balance\":\"9000\",\"borrow_account_wait\":\"8000\",\"borrow_style\":1}}");
        server.answer("account/voucher/checkVoucher", VOUCHERS);
        MainActivity main = start(MainActivity.class, null);
        InvestmentActivity.startInvestment(main, "B7", "P1", "8000", "3", "10", "0", "0", "100", "8000");
        InvestmentActivity invest = launch(nextStarted());
        pass(200);
        await("borrow/borrow/getSimpInfo");
        waitFor(() -> invest.findViewById(R.id.investment_rl_voucher).isEnabled());
        ((EditText) invest.findViewById(R.id.investment_edt_amount)).setText("5000");
        invest.findViewById(R.id.investment_rl_voucher).performClick();
        VoucherActivity vouchers = launch(nextStarted());
        pass(200);
        assertEquals("B7", await("account/voucher/checkVoucher").form.get("nid"));
        ListView list = (ListView) vouchers.findViewById(R.id.voucher_list_view);
        waitFor(() -> shownRows(list) == 2);
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.voucher_btn_disable).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertTrue(vouchers.isFinishing());
        assertEquals("20 off 1000", ((TextView) invest.findViewById(R.id.investment_txt_voucher)).getText().toString());
    }

    @Test
    public void aServerErrorShowsItsMessageAndTheEmptyView() throws Exception {
        logIn();
        server.answer("account/voucher/voucherList", "{\"code\":10001,\"msg\":\"later\"}");
        VoucherActivity vouchers = start(VoucherActivity.class, null);
        pass(200);
        await("account/voucher/voucherList");
        waitFor(() -> "later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, vouchers.findViewById(R.id.voucher_load_more).getVisibility());
    }
}
