/*
 * Robolectric tests of the transferred-claims list. bonds builds stub list answers from compact
 * "id:status_name:status" strings, and open starts the screen the way the home tab does. The tests
 * cover ordering by status and opening a claim, paging until code 10012, the empty and refused
 * lists, and retrying a later page that failed.
 */
package com.telrano.licaiwang168.content.creditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.investmentproject.Ui;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Transferred claims on sale. */
@RunWith(RobolectricTestRunner.class)
public class CreditorsTest extends AppTest {

    /**
     * Each name needs three parts split by ":". For example "2:loan:1" gives borrow_nid "b2",
     * claims_nid "c2", name "2", status_name "loan" and status 1. size is the number of names, and
     * the JSON uses single quotes.
     */
    public static String bonds(String... names) {
        StringBuilder items = new StringBuilder();
        for (String name : names) {
            // "name:status_name:status"
            String[] f = name.split(":");
            items.append(items.length() == 0 ? "" : ",").append("{'borrow_nid':'b").append(f[0]).append("','claims_nid':'c")
                    .append(f[0]).append("','name':'").append(f[0]).append("','status_name':'").append(f[1])
                    .append("','status':").append(f[2]).append(",'month':'2','day':'0'}");
        }
        return "{'code':200,'size':" + names.length + ",'list':[" + items + "]}";
    }

    /** Starts the screen with the intent that the home tab's credit-transfer entry builds. */
    public static CreditorsActivity open(AppTest test) throws Exception {
        CreditorsActivity.start(RuntimeEnvironment.getApplication(), new Bundle());
        // The screen is taken from the intent just started, not from a direct launch.
        return test.launch(nextStarted());
    }

    @Test
    public void listsTheClaimsOnSaleAndOpensOne() throws Exception {
        // Three claims with statuses 0, 1 and 2, sent in that order.
        Ui.answer("borrow/borrow/zhaiquanList", bonds("1:over:0", "2:loan:1", "3:loan:2"));
        CreditorsActivity screen = open(this);
        ListView list = (ListView) screen.findViewById(R.id.bond_list);
        Ui.awaitRows(list, 3);
        // The first load sends only page=1.
        assertEquals("page=1", server.last("borrow/borrow/zhaiquanList").query);
        // Open claims first, the server's first choice (status 2) before the others.
        assertEquals("3", Ui.text(Ui.row(list, 0), R.id.tv_bond_item_title));
        assertEquals("2", Ui.text(Ui.row(list, 1), R.id.tv_bond_item_title));
        assertEquals("1", Ui.text(Ui.row(list, 2), R.id.tv_bond_item_title));

        Ui.step(1000); // the refresh header scrolls back
        // Row 1 after sorting is claim "2", the loan with status 1.
        list.performItemClick(Ui.row(list, 1), 1, 0);
        // The detail screen receives its arguments in the "bundle" extra.
        Bundle detail = nextStarted().getBundleExtra("bundle");
        assertEquals("b2", detail.getString("borrow_nid"));
        assertEquals("c2", detail.getString("claims_nid"));
        // isClaims marks the detail as a transferred claim rather than a plain loan.
        assertTrue(detail.getBoolean("isClaims"));
    }

    @Test
    public void pagesUntilTheServerHasNoMoreAndShowsEmptyAndRefusedLists() throws Exception {
        Ui.answer("borrow/borrow/zhaiquanList", bonds("1:loan:1"));
        CreditorsActivity screen = open(this);
        ListView list = (ListView) screen.findViewById(R.id.bond_list);
        Ui.awaitRows(list, 1);
        Ui.step(1000);

        // The reset clears recorded requests, so the count below covers only this paging.
        server.reset();
        Ui.answer("borrow/borrow/zhaiquanList", "{'code':10012,'msg':'no more'}");
        Ui.row(list, list.getCount() - 1).performClick(); // the load-more footer
        assertEquals("page=2", Ui.awaitRequest("borrow/borrow/zhaiquanList").query);
        Ui.step(100);
        Ui.row(list, list.getCount() - 1).performClick(); // 10012: nothing more to ask
        Ui.step(100);
        // Only the page-2 request was recorded, so the click after 10012 sent nothing.
        assertEquals(1, server.requests().size());
        // The 10012 answer added no rows, leaving the single first-page claim.
        assertEquals(1, Ui.rows(list));
        screen.finish();

        server.reset();
        // A successful answer with no rows.
        Ui.answer("borrow/borrow/zhaiquanList", "{'code':200,'size':0,'list':[]}");
        final CreditorsActivity empty = open(this);
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.empty_view).isShown();
            }
        });
        // With an empty list the empty view shows and the load-more footer does not.
        assertFalse(empty.findViewById(R.id.bond_load_more).isShown());
        empty.finish();

        Ui.answer("borrow/borrow/zhaiquanList", "{'code':500,'msg':'Busy'}");
        open(this);
        // A non-200 answer toasts the server's msg.
        Ui.awaitToast("Busy");
    }

    @Test
    public void aLaterPageThatFailedIsAskedForAgainOnRetry() throws Exception {
        Ui.answer("borrow/borrow/zhaiquanList", bonds("1:loan:1"));
        CreditorsActivity screen = open(this);
        ListView list = (ListView) screen.findViewById(R.id.bond_list);
        Ui.awaitRows(list, 1);
        Ui.step(1000);

        server.reset(); // no answer set: page 2 fails
        Ui.row(list, list.getCount() - 1).performClick(); // the load-more footer
        assertEquals("page=2", Ui.awaitRequest("borrow/borrow/zhaiquanList").query);
        Ui.step(100);

        server.reset();
        Ui.answer("borrow/borrow/zhaiquanList", bonds("2:loan:1"));
        Ui.row(list, list.getCount() - 1).performClick(); // the footer's retry
        assertEquals("page=2", Ui.awaitRequest("borrow/borrow/zhaiquanList").query);
        // The retried page 2 is appended after the first page's row.
        Ui.awaitRows(list, 2);
    }
}
