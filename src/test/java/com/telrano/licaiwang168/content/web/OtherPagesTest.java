/*
 * Checks three standalone screens under Robolectric. The first is the promotion web page and the
 * two calls its JavaScript bridge answers. The second is the photo viewer paging through pictures
 * passed in its intent, and the third is the maintenance page the start page opens after the
 * server's reply. Each test builds or waits for the screen's intent, starts it, and reads the
 * loaded URL, the header title or the screen started.
 */
package com.telrano.licaiwang168.content.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.content.StartPageActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectNewFragment;
import com.telrano.licaiwang168.content.promotionpage.PromotionPageActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class OtherPagesTest extends AppTest {

    static String title(android.app.Activity page) {
        // The promotion page and the photo viewer both show their title in head_txt_title.
        return ((TextView) page.findViewById(R.id.head_txt_title)).getText().toString();
    }

    @Test
    public void promotionPageLoadsAndItsLoginAndInvestCallsOpenTheirScreens() throws Exception {
        // MainActivity is started first so that the investment call has a main screen whose body
        // fragment can switch.
        MainActivity main = start(MainActivity.class, null);
        Intent intent = new Intent(main, PromotionPageActivity.class).putExtra("url", "http://x/promo").putExtra("title", "Promo");
        PromotionPageActivity page = start(PromotionPageActivity.class, intent);
        assertEquals("Promo", title(page));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://x/promo", shadowOf(web).getLastLoadedUrl());
        // The bridge object registered as demo is the one the page's script calls.
        Object bridge = shadowOf(web).getJavascriptInterface("demo");

        Intent login = WebPagesTest.call(bridge, "androidLogin");
        // The regex strips everything up to the last dot, leaving the simple class name; type 3 is
        // the extra the login screen gets from this page.
        assertEquals("LoginActivity", login.getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals(3, login.getIntExtra("type", 0));
        WebPagesTest.call(bridge, "androidInvestment");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_body) instanceof InvestmentProjectNewFragment);
    }

    @Test
    public void photoViewerSwipesThroughThePicturesItIsGiven() throws Exception {
        ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> photos = new ArrayList<>();
        // Three items are built from JSON with Gson, each with a caption and a file URL.
        for (int i = 1; i <= 3; i++) {
            photos.add(new Gson().fromJson("{\"contents\":\"photo" + i + "\",\"fileurl\":\"http://x/" + i + ".jpg\"}",
                    RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem.class));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewPagerActivity.class);
        intent.putParcelableArrayListExtra("photourls", photos);
        // current is zero-based: 1 opens the second photo, shown as 2/3 with its caption as the
        // title.
        intent.putExtra("current", 1);
        PhotoViewPagerActivity viewer = start(PhotoViewPagerActivity.class, intent);
        TextView location = (TextView) viewer.findViewById(R.id.photo_view_pager_current_location);
        assertEquals("photo2", title(viewer));
        assertEquals("2/3", location.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.photo_view_pager)).setCurrentItem(2);
        assertEquals("photo3", title(viewer));
        assertEquals("3/3", location.getText().toString());
        viewer.findViewById(R.id.head_rl_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void maintenancePageShowsItsNoticeAndFollowsLinksInside() throws Exception {
        // The maintenance reply has code 10000, status true and the notice URL to show.
        server.answer("zt/weihu.php", "{\"code\":10000,\"status\":true,\"url\":\"http://x/notice\"}");
        start(StartPageActivity.class, null);
        // The clock is moved on four seconds before the maintenance request is awaited.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        awaitRequest("zt/weihu.php");
        // The page is launched only once the start page has queued its intent.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WeihuActivity page = launch(nextStarted());
        WebView web = (WebView) page.findViewById(R.id.weihu_webview);
        assertEquals("http://x/notice", shadowOf(web).getLastLoadedUrl());
        // A link inside the notice is taken over: shouldOverrideUrlLoading returns true, and the
        // same WebView loads it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x/more"));
        assertEquals("http://x/more", shadowOf(web).getLastLoadedUrl());
    }
}
