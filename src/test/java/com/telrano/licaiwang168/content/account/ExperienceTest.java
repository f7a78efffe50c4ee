/*
 * Covers two ways into experience pages. From the home tab's activity column, the list entry whose
 * URL carries the experience fragment opens a screen that asks for borrow/experience. Another open
 * entry starts HuiFuWebViewActivity with its URL and id, and the entry with activity_status 1
 * starts nothing. From the account tab, the experience-gold row opens a web page whose JavaScript
 * bridge named demo opens ProfitActivity with the figures passed to it.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.experience.ExperienceActivity;
import com.telrano.licaiwang168.content.profit.ProfitActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperienceTest extends AccountTest {

    @Test
    public void activitiesFromTheHomeTabOpenTheExperienceBidOrTheActivityPage() throws Exception {
        server.answer("activity/activity", "{\"code\":200,\"list\":["
                + "{\"id\":\"1\",\"url\":\"http://127.0.0.1/a#experience\",\"activity_status\":0},"
                + "{\"id\":\"2\",\"url\":\"http://127.0.0.1/party\",\"activity_status\":0},"
                + "{\"id\":\"3\",\"url\":\"http://127.0.0.1/over\",\"activity_status\":1}]}");
        // The activity list is requested with type andior; open has already waited out the 500 ms
        // add guard.
        ExperienceActivity activities = open(start(MainActivity.class, new Intent()), R.id.home_column_ll_activity);
        assertEquals("andior", awaitRequest("activity/activity").form.get("type"));
        ListView list = (ListView) activities.findViewById(R.id.experience_list);
        idleUntil(() -> list.getCount() == 3);

        // The screen started for the first row is launched so that its own borrow/experience
        // request can be awaited.
        list.performItemClick(null, 0, 0);
        launch(nextStarted());
        awaitRequest("borrow/experience");
        list.performItemClick(null, 1, 1);
        Intent page = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/party", page.getStringExtra("url"));
        assertEquals("2", page.getStringExtra("id"));
        list.performItemClick(null, 2, 2);
        assertNull(nextStarted());
    }

    @Test
    public void myExperienceGoldPageOpensFromTheAccountTabAndLeadsToTheEarnings() throws Exception {
        MainActivity main = ConsumerFragmentTest.accountShown(this);
        HuiFuWebViewActivity gold = open(main, R.id.consumer_rl_my_experience_gold);
        assertEquals("我的体验金", gold.getIntent().getStringExtra("title"));
        WebView web = (WebView) gold.findViewById(R.id.huifu_name_verified_webview);
        // The app_tyj link from ACCOUNT_OK gets logtype and the session id appended.
        assertEquals("http://127.0.0.1/tyj?logtype=andior&sessid=sess1", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("demo");
        // The bridge method is looked up by reflection with three String parameters and made
        // accessible before it is invoked. The first and third arguments show up on the earnings
        // page as the accumulated and red-bag figures.
        java.lang.reflect.Method earnings = bridge.getClass().getMethod("androidCumulativeAssets",
                String.class, String.class, String.class);
        earnings.setAccessible(true);
        earnings.invoke(bridge, "7.00", "5.00", "2.00");
        idle();
        ProfitActivity page = launch(nextStarted());
        assertEquals("7.00", text(page, R.id.accumulated_earnings_txt_accumulated_earnings));
        assertEquals("2.00", text(page, R.id.accumulated_earnings_txt_red));
    }
}
