/*
 * Robolectric tests of the red-packet list and its shared refusal handling with the voucher list.
 * A full first page of ten is followed by a two-row second page, and choosing a packet closes the
 * screen and shows the investing tab. When either list is refused, the server's message is toasted
 * and its load-more footer is hidden.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedBagTest extends AccountTest {

    /**
     * Builds a JSON array of n identical packet rows; for n = 2 it gives [{...},{...}].
     */
    static String bags(int n) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < n; i++) {
            rows.append(i == 0 ? "[" : ",").append("{\"addtime\":\"1500000000\",\"day\":30,\"money\":\"10\"}");
        }
        return rows + "]";
    }

    @Test
    public void redBagsPageAndUseOneGoesToTheInvestingTab() throws Exception {
        logIn();
        // account.total 88 should appear as 88.00.
        server.answer("redbag/redbag/getList", "{\"code\":200,\"account\":{\"total\":88},\"list\":" + bags(10) + "}");
        MainActivity main = openAccountTab();
        RedBagActivity page = open(main, R.id.consumer_ll_red_packets);
        assertEquals("1", awaitRequest("redbag/redbag/getList").form.get("page"));
        // The request asks for 10 rows, so the ten-row answer is a full page that allows another
        // load.
        assertEquals("10", server.last("redbag/redbag/getList").form.get("size"));
        ListView list = (ListView) page.findViewById(R.id.red_packets_list_view);
        idleUntil(() -> rows(list) == 10);
        assertEquals("88.00", text(page, R.id.rad_bag_txt_available_red));

        server.answer("redbag/redbag/getList", "{\"code\":200,\"list\":" + bags(2) + "}");
        loadMore(list);
        // 12 rows means the second page's two were appended to the first ten, not put in their
        // place.
        idleUntil(() -> rows(list) == 12);
        assertEquals("2", server.last("redbag/redbag/getList").form.get("page"));

        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(page.isFinishing());
        // Choosing a packet closes the list and switches MainActivity to its investing tab.
        assertTrue(investingTabShown(main));
    }

    @Test
    public void redBagAndVoucherListsShowTheServerMessageAndTheEmptyView() throws Exception {
        logIn();
        server.answer("redbag/redbag/getList", "{\"code\":10001,\"msg\":\"no bags\"}");
        server.answer("account/voucher/voucherList", "{\"code\":10001,\"msg\":\"no vouchers\"}");
        Activity bags = start(RedBagActivity.class, null);
        pass(200);
        idleUntil(() -> "no bags".equals(ShadowToast.getTextOfLatestToast()));
        // A refused first page hides the footer, so no further page can be asked for.
        assertEquals(View.GONE, bags.findViewById(R.id.red_packets_load_more).getVisibility());
        Activity vouchers = start(VoucherActivity.class, null);
        pass(200);
        idleUntil(() -> "no vouchers".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, vouchers.findViewById(R.id.voucher_load_more).getVisibility());
    }
}
