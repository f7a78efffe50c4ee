/*
 * Robolectric tests for the in-app web pages: the banner activity page, the invite page and the
 * fund-record page. Each test opens a page, checks the URL its WebView loaded (the session id and
 * logtype added), then fetches the page's JavaScript bridge and calls its methods by reflection,
 * as the page's script would. It compares the screen each call starts with an expected list.
 * Session and invite values go into SharedPreferenceUtil, and canned server answers are
 * registered, before the page that needs them starts. Sharing is checked through dialogs and the
 * completion toast.
 */
package com.telrano.licaiwang168.content.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
    /** The bridge calls all three pages offer, and the screen each opens for a logged-in user. */
    static final List<String> CALLS = Arrays.asList("androidRegistered", "androidInvitend", "androidRedbag",
            "androidBorrow", "andiordTiYan", "androidRecharge", "androidWithdrawal", "androidExperience",
            "androidWaitProfit", "androidCumulativeAssets", "androidNovice", "androidInvestment");
    /**
     * Paired with CALLS by index; both lists have twelve entries. For example, index 3 pairs
     * androidBorrow with InvestmentProjectInformationActivity. andiordTiYan opens
     * HuiFuWebViewActivity, and androidWaitProfit and androidCumulativeAssets both open
     * ProfitActivity.
     */
    static final List<String> SCREENS = Arrays.asList("RegisterActivity", "InvitedActivity", "RedBagActivity",
            "InvestmentProjectInformationActivity", "HuiFuWebViewActivity", "RechargeActivity", "WithdrawalActivity",
            "ExperienceActivity", "ProfitActivity", "ProfitActivity", "InvestmentTireProjectActivity", "MainActivity");
    /**
     * Canned share answer with code 200 and a url under each of two keys. The single quotes are
     * turned into double quotes so the literal needs no escaping.
     */
    static final String SHARE = "{'code':200,'weixin':{'url':'http://x/s?a=1'},'qq':{'url':'http://x/q'}}".replace('\'', '"');

    /** Calls the bridge method as the page's script would (each String argument "B1"); the screen it started. */
    static Intent call(Object bridge, String name) throws Exception {
        // getMethods lists every public method, inherited ones included, so each overload with
        // this name is invoked. If nothing matches, nothing runs and the result is whatever
        // nextStarted yields.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // Every parameter gets the string "B1". This suits methods that take no arguments
                // or only Strings; any other parameter type would make invoke throw.
                Object[] args = new Object[method.getParameterTypes().length];
                Arrays.fill(args, "B1");
                // Lets invoke run even when the bridge's declaring class is not public, which
                // would otherwise fail with IllegalAccessException.
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        // Runs the work the bridge method posted to the main looper, so any activity start has
        // happened before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    static String name(Intent intent) {
        // The greedy pattern strips everything up to the last dot, so "a.b.MainActivity" becomes
        // "MainActivity". A null intent gives null, which lets opened record a call that starts
        // nothing.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Results keep call order, the list's calls first and then the extra ones, so expected values
     * can be built with plus(SCREENS, ...).
     */
    static List<String> opened(Object bridge, List<String> calls, String... more) throws Exception {
        List<String> screens = new ArrayList<String>();
        for (String call : calls) {
            screens.add(name(call(bridge, call)));
        }
        for (String call : more) {
            screens.add(name(call(bridge, call)));
        }
        return screens;
    }

    /**
     * Copies first because Arrays.asList lists such as SCREENS are fixed-size, and addAll on them
     * would throw.
     */
    static List<String> plus(List<String> list, String... more) {
        List<String> all = new ArrayList<String>(list);
        all.addAll(Arrays.asList(more));
        return all;
    }

    static WebView web(Activity page) {
        // Both HuiFuWebViewActivity and NormalWebViewActivity are read through this one view id.
        return (WebView) page.findViewById(R.id.huifu_name_verified_webview);
    }

    static Object bridge(Activity page) {
        // Robolectric's shadow returns the object the page registered with addJavascriptInterface
        // under the name "demo".
        return shadowOf(web(page)).getJavascriptInterface("demo");
    }

    static void awaitShared() throws Exception {
        String done = RuntimeEnvironment.getApplication().getString(R.string.sharesdk_complete);
        // Waits for the share-complete toast text. Resetting the toast afterwards keeps a second
        // awaitShared in the same test from passing on the old toast.
        idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The page the home tab's one banner opens. */
    private HuiFuWebViewActivity bannerPage(String banner) throws Exception {
        // The banner JSON becomes the only element of the list, so the slider's first child is
        // that banner.
        server.answer("api/add", ("{'code':200,'list':[" + banner + "]}").replace('\'', '"'));
        MainActivity main = start(MainActivity.class, null);
        ViewGroup slider = (ViewGroup) main.findViewById(R.id.ll_banner);
        awaitRequest("api/add");
        // Banners arrive only after the request is answered, so the slider is empty until this
        // wait ends.
        idleUntil(() -> slider.getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) slider.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Launches the activity that the banner tap started.
        return launch(nextStarted());
    }

    /**
     * An activity banner; its flag value 5 is what the share request later sends as active_id=5.
     */
    private static final String ACTIVITY = "{'name':'Act','url':'http://x/act?a=1','app_active':1,'flag':5}";

    @Test
    public void activityPageLoadsWithTheSessionAndItsCallsOpenTheirScreens() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        HuiFuWebViewActivity page = bannerPage(ACTIVITY);
        // The address already has a query, so the session and logtype follow it with "&".
        assertEquals("http://x/act?a=1&sessid=s1&logtype=andior", shadowOf(web(page)).getLastLoadedUrl());
        Object bridge = bridge(page);
        assertTrue(bridge instanceof UrlFragment.DemoJavaScriptInterface);
        // Logged in, the twelve CALLS open SCREENS. Then androidVoucher opens VoucherActivity,
        // androidBBS opens MainActivity and androidLogin starts nothing, hence the null.
        assertEquals(plus(SCREENS, "VoucherActivity", "MainActivity", null),
                opened(bridge, CALLS, "androidVoucher", "androidBBS", "androidLogin"));

        // This call shows a dialog rather than starting a screen; its authentication button starts
        // SafetyCertificationActivity.
        call(bridge, "andiordRealname");
        ShadowDialog.getLatestDialog().findViewById(R.id.url_activity_btn_authentication).performClick();
        assertEquals("SafetyCertificationActivity", name(nextStarted()));
    }

    @Test
    public void activityPageSharesThroughItsMenuAndToWeChat() throws Exception {
        server.answer("activity/activity/share", SHARE);
        HuiFuWebViewActivity page = bannerPage(ACTIVITY);
        page.findViewById(R.id.head_rl_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popwindow_ll_share).performClick();
        // The active_id comes from the banner's flag 5.
        assertEquals("active_id=5", awaitRequest("activity/activity/share").query);
        // The share dialog appears only after the share answer arrives.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_qq) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_qq).performClick();
        awaitShared();

        call(bridge(page), "andiordShareWeiXin");
        // Sharing from the bridge shows a dialog with no qq item, so only the wechat item is
        // tapped.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_qq));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_wechat).performClick();
        awaitShared();
    }

    @Test
    public void loggedOutCallsOpenLoginAndAFailedShareSaysSo() throws Exception {
        // No session is stored in this test, so the user is logged out.
        Object bridge = bridge(bannerPage(ACTIVITY));
        for (String call : Arrays.asList("androidLogin", "androidInvitend", "androidRedbag", "androidBorrow", "androidVoucher")) {
            Intent login = call(bridge, call);
            assertEquals(call, "LoginActivity", name(login));
            // Each of these calls starts LoginActivity with the type extra 3.
            assertEquals(3, login.getIntExtra("type", 0));
        }
        // A non-200 code makes the bridge share fail and show the failure toast checked below.
        server.answer("activity/activity/share", "{\"code\":500}");
        call(bridge, "andiordShareWeiXin");
        awaitRequest("activity/activity/share");
        idleUntil(() -> "加载失败，请重新获取数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inviteAddressOnAPlainPageGetsTheSessionFirstInItsQuery() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        // A banner without app_active or flag, whose invite address already has code=7.
        HuiFuWebViewActivity page = bannerPage("{'url':'http://m.lender.example/index.php/invited/inviting?code=7'}");
        // Unlike the activity page, the session and logtype are put in front of the existing
        // code=7 parameter.
        assertEquals("http://m.lender.example/index.php/invited/inviting?sessid=s1&logtype=andior&code=7",
                shadowOf(web(page)).getLastLoadedUrl());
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
        // The share id 9 comes from the stored invited id.
        assertEquals("active_id=9", awaitRequest("activity/activity/share").query);
        Object bridge = bridge(page);
        assertTrue(bridge instanceof UnionInvitedFragment.JsBridge);
        // The invite bridge is checked against CALLS alone, with no extra calls.
        assertEquals(SCREENS, opened(bridge, CALLS));
        // After the calls, the main screen's body holds InvestmentProjectNewFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_body) instanceof InvestmentProjectNewFragment);

        Thread.sleep(200);
        idleUntil(() -> true);
        call(bridge, "andiordShareWeiXin");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_wechat).performClick();
        awaitShared();
    }

    @Test
    public void fundRecordPageLoadsWithTheSessionAndOpensScreens() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        // MainActivity serves as the context that starts the plain page with its title and
        // address.
        NormalWebViewActivity.start(start(MainActivity.class, null), "资金记录", "http://x/funds");
        NormalWebViewActivity page = launch(nextStarted());
        // The address has no query, so the session starts one with "?".
        assertEquals("http://x/funds?sessid=s1&logtype=andior", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(plus(SCREENS, "VoucherActivity", "MainActivity"), opened(bridge(page), CALLS, "androidVoucher", "androidBBS"));

        // this page has no share id: sharing asks nothing of the server
        call(bridge(page), "andiordShareWeiXin");
        // The failure toast shows at once, without waiting on any request.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_failure_repeat), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("activity/activity/share"));
    }
}
