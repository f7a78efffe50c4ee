package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.profit.ProfitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfitPagesTest extends AccountTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    MainActivity accountShown() throws Exception {
        logIn();
        server.answer("account/account/getAccount", ConsumerFragmentTest.ACCOUNT_OK.replace("\"ljsy\":\"7\"",
                "\"ljsy\":\"7\",\"lxsy\":\"5\",\"redbag\":\"2\",\"voucher\":\"1\""));
        MainActivity main = openAccountTab();
        waitFor(() -> "100.00".equals(text(main, R.id.consumer_txt_available_assets_string)));
        return main;
    }

    @Test
    public void waitProfitAndTotalAssetsOpenFromTheAccountTab() throws Exception {
        server.answer("account/account/getProfit", "{\"code\":200,\"list\":{\"dsyAccount\":\"30.00\","
                + "\"dsyWeek\":\"4.00\",\"dsyMouth\":\"12.00\"}}");
        MainActivity main = accountShown();
        main.findViewById(R.id.consumer_rl_cumulative_assets).performClick();
        ProfitActivity wait = launch(nextStarted());
        pass(200);
        await("account/account/getProfit");
        waitFor(() -> "30.00".equals(text(wait, R.id.profit_txt_profit)));
        assertEquals("4.00", text(wait, R.id.profit_txt_week_profit));
        assertEquals("12.00", text(wait, R.id.profit_txt_month_profit));
        assertEquals("5", text(wait, R.id.accumulated_earnings_txt_interest));

        main.findViewById(R.id.consumer_rl_total_assets).performClick();
        ProfitActivity total = launch(nextStarted());
        assertEquals("12,345.60", text(total, R.id.total_assets_txt_total));
        assertEquals("100.00", text(total, R.id.total_assets_txt_available));
        assertEquals("3.00", text(total, R.id.total_assets_txt_frozen));
        assertEquals("20.50", text(total, R.id.total_assets_txt_wait));
    }

    @Test
    public void frozenAmountsPageShowsRowsAnEmptyListOrTheServerMessage() throws Exception {
        server.answer("account/account/getFrostList", "{\"code\":200,\"size\":2,\"total_page\":1,\"frost\":\"1500\","
                + "\"list\":[{\"addtime\":\"1500000000\",\"money\":\"1000\",\"type_starus\":\"cash\"},"
                + "{\"addtime\":\"1500000000\",\"money\":\"500\",\"type_starus\":\"tender\"}]}");
        Bundle bundle = new Bundle();
        bundle.putString("page", "FrostListFragment");
        ProfitActivity.start(start(MainActivity.class, null), bundle);
        ProfitActivity frost = launch(nextStarted());
        pass(200);
        assertEquals("page=1&epage=7", await("account/account/getFrostList").query);
        waitFor(() -> "1,500.00".equals(text(frost, R.id.frost_list_txt_frost)));
        ListView list = (ListView) frost.findViewById(R.id.frost_list);
        assertEquals(2, list.getCount() - list.getFooterViewsCount());

        server.answer("account/account/getFrostList", "{\"code\":10001,\"msg\":\"not now\"}");
        ProfitActivity.start(frost, bundle);
        ProfitActivity failed = launch(nextStarted());
        pass(200);
        waitFor(() -> "not now".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.frost_load_more).getVisibility());
    }
}
