package com.telrano.licaiwang168.content.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectNewFragment;
import com.telrano.licaiwang168.content.web.normal.NormalWebViewActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {
    /** The bridge calls every page offers, and the screen each opens for a logged-in user. */
    static final List<String> CALLS = Arrays.asList("androidRegistered", "androidInvitend", "androidRedbag",
            "androidBorrow", "andiordTiYan", "androidRecharge", "androidWithdrawal", "androidExperience",
            "androidWaitProfit", "androidCumulativeAssets", "androidNovice", "androidInvestment");
    static final List<String> SCREENS = Arrays.asList("RegisterActivity", "InvitedActivity", "RedBagActivity",
            "InvestmentProjectInformationActivity", "HuiFuWebViewActivity", "RechargeActivity", "WithdrawalActivity",
            "ExperienceActivity", "ProfitActivity", "ProfitActivity", "InvestmentTireProjectActivity", "MainActivity");

    /** Calls the page's bridge method as the page's script would (each String argument "B1"). */
    static Intent call(Object bridge, String name) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                Object[] args = new Object[method.getParameterTypes().length];
                Arrays.fill(args, "B1");
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    static List<String> opened(Object bridge, List<String> calls) throws Exception {
        List<String> screens = new ArrayList<String>();
        for (String name : calls) {
            Intent next = call(bridge, name);
            screens.add(next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        return screens;
    }

    static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.huifu_name_verified_webview);
    }

    static Object bridge(Activity page) {
        return shadowOf(web(page)).getJavascriptInterface("demo");
    }

    static final String SHARE = "{\"code\":200,\"weixin\":{\"title\":\"t\",\"friend\":\"f\",\"url\":\"http://x/s?a=1\"},"
            + "\"qq\":{\"title\":\"t\",\"friend\":\"f\",\"url\":\"http://x/q\"},\"weibo\":{\"title\":\"t\",\"url\":\"http://x/w\"}}";

    /** The home screen, logged in, with one activity banner (a page with sharing, id 5). */
    private MainActivity home() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        server.answer("api/add", "{\"code\":200,\"list\":[{\"name\":\"Act\",\"url\":\"http://x/act?a=1\",\"app_active\":1,\"flag\":5}]}");
        final MainActivity main = start(MainActivity.class, null);
        final ViewGroup banner = (ViewGroup) main.findViewById(R.id.ll_banner);
        awaitRequest("api/add");
        idleUntil(() -> banner.getChildCount() > 0 && ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildCount() > 0);
        return main;
    }

    private HuiFuWebViewActivity bannerPage(MainActivity main) throws Exception {
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_banner)).getChildAt(0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        return launch(nextStarted());
    }

    @Test
    public void activityPageLoadsWithTheSessionAndItsCallsOpenTheirScreens() throws Exception {
        final MainActivity main = home();
        HuiFuWebViewActivity page = bannerPage(main);
        assertEquals("http://x/act?a=1&sessid=s1&logtype=andior", shadowOf(web(page)).getLastLoadedUrl());
        Object bridge = bridge(page);
        assertTrue(bridge instanceof UrlFragment.DemoJavaScriptInterface);

        List<String> calls = new ArrayList<String>(CALLS);
        calls.addAll(Arrays.asList("androidVoucher", "androidBBS", "androidLogin"));
        List<String> screens = new ArrayList<String>(SCREENS);
        screens.addAll(Arrays.asList("VoucherActivity", "MainActivity", null));
        assertEquals(screens, opened(bridge, calls));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_body) instanceof InvestmentProjectNewFragment);

        call(bridge, "andiordRealname");
        ShadowDialog.getLatestDialog().findViewById(R.id.url_activity_btn_authentication).performClick();
        assertEquals("SafetyCertificationActivity", nextStarted().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void activityPageSharesThroughItsMenuAndToWeChat() throws Exception {
        server.answer("activity/activity/share", SHARE);
        HuiFuWebViewActivity page = bannerPage(home());
        page.findViewById(R.id.head_rl_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popwindow_ll_share).performClick();
        assertEquals("active_id=5", awaitRequest("activity/activity/share").query);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_qq) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_qq).performClick();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.sharesdk_complete).equals(ShadowToast.getTextOfLatestToast()));

        call(bridge(page), "andiordShareWeiXin");
        View wechat = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_wechat);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_qq));
        ShadowToast.reset();
        wechat.performClick();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.sharesdk_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invitePageLoadsWithTheSessionFetchesItsShareAndOpensScreens() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserInvited("1");
        SharedPreferenceUtil.putUserInvitedUrl("http://x/invite");
        SharedPreferenceUtil.putUserInvitedId("9");
        server.answer("activity/activity/share", SHARE);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.home_column_ll_invited).performClick();
        HuiFuWebViewActivity page = launch(nextStarted());
        assertEquals("http://x/invite?sessid=s1&logtype=andior", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("active_id=9", awaitRequest("activity/activity/share").query);
        Object bridge = bridge(page);
        assertTrue(bridge instanceof UnionInvitedFragment.JsBridge);
        assertEquals(SCREENS, opened(bridge, CALLS));

        Thread.sleep(100);
        idleUntil(() -> true);
        call(bridge, "andiordShareWeiXin");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_wechat).performClick();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.sharesdk_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fundRecordPageLoadsWithTheSessionAndOpensScreens() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        MainActivity main = start(MainActivity.class, null);
        NormalWebViewActivity.start(main, "资金记录", "http://x/funds");
        NormalWebViewActivity page = launch(nextStarted());
        assertEquals("资金记录", ((android.widget.TextView) page.findViewById(R.id.head_txt_title)).getText().toString());
        assertEquals("http://x/funds?sessid=s1&logtype=andior", shadowOf(web(page)).getLastLoadedUrl());
        List<String> calls = new ArrayList<String>(CALLS);
        calls.addAll(Arrays.asList("androidVoucher", "androidBBS"));
        List<String> screens = new ArrayList<String>(SCREENS);
        screens.addAll(Arrays.asList("VoucherActivity", "MainActivity"));
        assertEquals(screens, opened(bridge(page), calls));

        // this page is given no share id: sharing asks nothing of the server
        call(bridge(page), "andiordShareWeiXin");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_failure_repeat), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("activity/activity/share"));
    }

    @Test
    public void loggedOutCallsOpenLoginAndAFailedShareSaysSo() throws Exception {
        MainActivity main = home();
        SharedPreferenceUtil.putSessionID("");
        Object bridge = bridge(bannerPage(main));
        for (String name : Arrays.asList("androidLogin", "androidInvitend", "androidRedbag", "androidBorrow", "androidVoucher")) {
            Intent login = call(bridge, name);
            assertEquals(name, "LoginActivity", login.getComponent().getClassName().replaceAll(".*\\.", ""));
            assertEquals(3, login.getIntExtra("type", 0));
        }
        server.answer("activity/activity/share", "{\"code\":500,\"msg\":\"no\"}");
        call(bridge, "andiordShareWeiXin");
        awaitRequest("activity/activity/share");
        idleUntil(() -> "加载失败，请重新获取数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
