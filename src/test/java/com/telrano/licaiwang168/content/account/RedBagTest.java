package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectNewFragment;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedBagTest extends AccountTest {

    static String rows(int n) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < n; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"addtime\":\"1500000000\",\"day\":30,\"money\":\"10\","
                    + "\"residue_money\":\"10\",\"real_name\":\"bag").append(i).append("\"}");
        }
        return "[" + rows + "]";
    }

    static int shownRows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    static boolean investingTabShown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvestmentProjectNewFragment && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void redBagsPageAndUseOneGoesToTheInvestingTab() throws Exception {
        logIn();
        server.answer("redbag/redbag/getList", "{\"code\":200,\"account\":{\"total\":88},\"list\":" + rows(10) + "}");
        MainActivity main = openAccountTab();
        main.findViewById(R.id.consumer_ll_red_packets).performClick();
        RedBagActivity bags = launch(nextStarted());
        pass(200);
        assertEquals("1", await("redbag/redbag/getList").form.get("page"));
        assertEquals("10", server.last("redbag/redbag/getList").form.get("size"));
        ListView list = (ListView) bags.findViewById(R.id.red_packets_list_view);
        waitFor(() -> shownRows(list) == 10);
        assertEquals("88.00", ((TextView) bags.findViewById(R.id.rad_bag_txt_available_red)).getText().toString());

        server.answer("redbag/redbag/getList", "{\"code\":200,\"account\":{\"total\":88},\"list\":" + rows(2) + "}");
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        waitFor(() -> shownRows(list) == 12);
        assertEquals("2", server.last("redbag/redbag/getList").form.get("page"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertTrue(bags.isFinishing());
        assertTrue(investingTabShown(main));
    }

    @Test
    public void aServerErrorShowsItsMessageAndTheEmptyView() throws Exception {
        logIn();
        server.answer("redbag/redbag/getList", "{\"code\":10001,\"msg\":\"no bags\"}");
        RedBagActivity bags = start(RedBagActivity.class, null);
        pass(200);
        await("redbag/redbag/getList");
        waitFor(() -> "no bags".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, bags.findViewById(R.id.red_packets_load_more).getVisibility());
        assertFalse(bags.isFinishing());
    }
}
