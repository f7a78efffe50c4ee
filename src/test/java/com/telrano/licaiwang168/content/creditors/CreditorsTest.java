package com.telrano.licaiwang168.content.creditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** Transferred claims on sale (issue 12, job 1). */
@RunWith(RobolectricTestRunner.class)
public class CreditorsTest extends AppTest {

    public static String bond(String nid, String name, String status, int statusCode) {
        return "{\"borrow_nid\":\"b" + nid + "\",\"claims_nid\":\"c" + nid + "\",\"name\":\"" + name + "\",\"status_name\":\""
                + status + "\",\"status\":" + statusCode + ",\"borrow_apr\":\"10\",\"month\":\"2\",\"day\":\"0\","
                + "\"borrow_account_wait\":\"300\"}";
    }

    static String bonds(String... items) {
        return "{\"code\":200,\"size\":" + items.length + ",\"total_page\":2,\"list\":[" + String.join(",", items) + "]}";
    }

    /** Starts the screen with the intent the home tab's credit-transfer entry builds. */
    private CreditorsActivity open() throws Exception {
        CreditorsActivity.start(RuntimeEnvironment.getApplication(), new Bundle());
        return launch(nextStarted());
    }

    @Test
    public void listsTheClaimsOnSaleAndOpensOne() throws Exception {
        server.answer("borrow/borrow/zhaiquanList", bonds(bond("1", "Sold", "over", 0), bond("2", "Open", "loan", 1),
                bond("3", "Top", "loan", 2)));
        CreditorsActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.bond_list);
        Ui.awaitRows(list, 3);
        assertEquals("page=1", server.last("borrow/borrow/zhaiquanList").query);
        assertEquals("Top", Ui.text(Ui.row(list, 0), R.id.tv_bond_item_title));
        assertEquals("Open", Ui.text(Ui.row(list, 1), R.id.tv_bond_item_title));
        assertEquals("Sold", Ui.text(Ui.row(list, 2), R.id.tv_bond_item_title));

        Ui.step(1000); // the refresh header scrolls back
        list.performItemClick(Ui.row(list, 1), 1, 0);
        Intent detail = nextStarted();
        assertEquals("b2", detail.getBundleExtra("bundle").getString("borrow_nid"));
        assertEquals("c2", detail.getBundleExtra("bundle").getString("claims_nid"));
        assertTrue(detail.getBundleExtra("bundle").getBoolean("isClaims"));
    }

    @Test
    public void pagesUntilTheServerHasNoMoreAndShowsEmptyAndRefusedLists() throws Exception {
        server.answer("borrow/borrow/zhaiquanList", bonds(bond("1", "A", "loan", 1)));
        CreditorsActivity screen = open();
        final ListView list = (ListView) screen.findViewById(R.id.bond_list);
        Ui.awaitRows(list, 1);
        Ui.step(1000);

        server.answer("borrow/borrow/zhaiquanList", "{\"code\":10012,\"msg\":\"no more\"}");
        Ui.row(list, list.getCount() - 1).performClick(); // the load-more footer
        awaitRequest("borrow/borrow/zhaiquanList");
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "page=2".equals(server.last("borrow/borrow/zhaiquanList").query);
            }
        });
        Ui.step(100);
        int asked = server.requests().size();
        Ui.row(list, list.getCount() - 1).performClick();
        Ui.step(100);
        assertEquals(asked, server.requests().size());
        assertEquals(1, Ui.rows(list));
        screen.finish();

        server.answer("borrow/borrow/zhaiquanList", "{\"code\":200,\"size\":0,\"list\":[]}");
        final CreditorsActivity empty = open();
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.empty_view).isShown();
            }
        });
        assertFalse(empty.findViewById(R.id.bond_load_more).isShown());
        empty.finish();

        server.answer("borrow/borrow/zhaiquanList", "{\"code\":500,\"msg\":\"Busy\"}");
        open();
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Busy".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }
}
