package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.experience.ExperienceActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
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
                + "{\"id\":\"1\",\"name\":\"Bid\",\"url\":\"http://127.0.0.1/a#experience\",\"activity_status\":0},"
                + "{\"id\":\"2\",\"name\":\"Party\",\"url\":\"http://127.0.0.1/party\",\"activity_status\":0},"
                + "{\"id\":\"3\",\"name\":\"Over\",\"url\":\"http://127.0.0.1/over\",\"activity_status\":1}]}");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.home_column_ll_activity).performClick();
        ExperienceActivity activities = launch(nextStarted());
        pass(200);
        assertEquals("andior", await("activity/activity").form.get("type"));
        ListView list = (ListView) activities.findViewById(R.id.experience_list);
        waitFor(() -> list.getCount() == 3);

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(InvestmentProjectInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/party", page.getStringExtra("url"));
        assertEquals("2", page.getStringExtra("id"));
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNull(nextStarted());
    }

    @Test
    public void myExperienceGoldPageOpensFromTheAccountTabAndLeadsToTheEarnings() throws Exception {
        logIn();
        server.answer("account/account/getAccount", "{\"code\":200,\"list\":{\"kyye\":\"1\",\"app_tyj\":\"http://127.0.0.1/tyj\"}}");
        MainActivity main = openAccountTab();
        await("account/account/getAccount");
        waitFor(() -> "1.00".equals(((TextView) main.findViewById(R.id.consumer_txt_available_assets_string)).getText().toString()));
        main.findViewById(R.id.consumer_rl_my_experience_gold).performClick();
        Intent gold = nextStarted();
        assertEquals("http://127.0.0.1/tyj?logtype=andior&sessid=sess1", gold.getStringExtra("url"));
        assertEquals("我的体验金", gold.getStringExtra("title"));
        HuiFuWebViewActivity page = launch(gold);
        WebView web = (WebView) page.findViewById(R.id.huifu_name_verified_webview);
        assertEquals("http://127.0.0.1/tyj?logtype=andior&sessid=sess1", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("demo");
        java.lang.reflect.Method cumulative = bridge.getClass().getMethod("androidCumulativeAssets",
                String.class, String.class, String.class);
        cumulative.setAccessible(true);
        cumulative.invoke(bridge, "7.00", "5.00", "2.00");
        settle();
        ProfitActivity earnings = launch(nextStarted());
        assertEquals("7.00", ((TextView) earnings.findViewById(R.id.accumulated_earnings_txt_accumulated_earnings)).getText().toString());
        assertEquals("2.00", ((TextView) earnings.findViewById(R.id.accumulated_earnings_txt_red)).getText().toString());
    }
}
