/*
 * Robolectric tests of the profit screens reached from the account tab. They check the
 * waiting-profit and total-assets pages opened from that tab, then the frozen-amounts list opened
 * directly through a page name, both with rows and with a refusal.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.profit.ProfitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfitPagesTest extends AccountTest {

    @Test
    public void waitProfitAndTotalAssetsOpenFromTheAccountTab() throws Exception {
        // Sets the getProfit answer; its three amounts are expected on screen exactly as sent.
        server.answer("account/account/getProfit", "{\"code\":200,\"list\":{\"dsyAccount\":\"30.00\","
                + "\"dsyWeek\":\"4.00\",\"dsyMouth\":\"12.00\"}}");
        MainActivity main = ConsumerFragmentTest.accountShown(this);
        ProfitActivity wait = open(main, R.id.consumer_rl_cumulative_assets);
        awaitRequest("account/account/getProfit");
        idleUntil(() -> "30.00".equals(text(wait, R.id.profit_txt_profit)));
        assertEquals("4.00", text(wait, R.id.profit_txt_week_profit));
        assertEquals("12.00", text(wait, R.id.profit_txt_month_profit));
        // This value is not part of the getProfit answer above.
        assertEquals("5", text(wait, R.id.accumulated_earnings_txt_interest));

        ProfitActivity total = open(main, R.id.consumer_rl_total_assets);
        // The total-assets figures come from no answer set in this test. The total is shown with
        // comma grouping and two decimals.
        assertEquals("12,345.60", text(total, R.id.total_assets_txt_total));
        assertEquals("100.00", text(total, R.id.total_assets_txt_available));
        assertEquals("3.00", text(total, R.id.total_assets_txt_frozen));
        assertEquals("20.50", text(total, R.id.total_assets_txt_wait));
    }

    @Test
    public void frozenAmountsPageShowsItsRowsOrTheServerMessage() throws Exception {
        server.answer("account/account/getFrostList", "{\"code\":200,\"size\":2,\"total_page\":1,\"frost\":\"1500\","
                + "\"list\":[{\"addtime\":\"1500000000\",\"money\":\"1000\"},{\"addtime\":\"1500000000\",\"money\":\"500\"}]}");
        Bundle page = new Bundle();
        // The "page" entry in the bundle picks which page ProfitActivity shows.
        page.putString("page", "FrostListFragment");
        ProfitActivity.start(start(MainActivity.class, null), page);
        ProfitActivity frost = launch(nextStarted());
        pass(200);
        // The first load asks for page 1 with 7 entries per page.
        assertEquals("page=1&epage=7", awaitRequest("account/account/getFrostList").query);
        // The stubbed frost "1500" is shown formatted as 1,500.00.
        idleUntil(() -> "1,500.00".equals(text(frost, R.id.frost_list_txt_frost)));
        assertEquals(2, rows((ListView) frost.findViewById(R.id.frost_list)));

        server.answer("account/account/getFrostList", "{\"code\":10001,\"msg\":\"not now\"}");
        // Starts the same page again, now against a refusing answer.
        ProfitActivity.start(frost, page);
        ProfitActivity failed = launch(nextStarted());
        pass(200);
        idleUntil(() -> "not now".equals(ShadowToast.getTextOfLatestToast()));
        // On a refused load the load-more footer is hidden.
        assertEquals(View.GONE, failed.findViewById(R.id.frost_load_more).getVisibility());
    }
}
