package com.telrano.licaiwang168.content.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.AdvancedWebView;
import com.telrano.licaiwang168.widget.CusConvenientBanner;
import com.telrano.licaiwang168.widget.viewpageflow.ImageLoadView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppTest {
    private static final String BBS = "http://bbs.lending.example/forum.php";

    private MainActivity main;

    private AdvancedWebView openForumTab() throws Exception {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_forum).performClick();
        idleUntil(() -> true);
        return main.findViewById(R.id.forum_webview);
    }

    @Test
    public void forumTabOpensTheForum() throws Exception {
        server.answer("account/account/getBbsUrl", "{\"code\":200,\"list\":{\"bbsUrl\":\"" + BBS + "\"}}");
        AdvancedWebView web = openForumTab();
        Map<String, String> form = awaitRequest("account/account/getBbsUrl").form;
        assertEquals("/android", form.get("url") + "/" + form.get("logtype"));
        idleUntil(() -> BBS.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(BBS, SharedPreferenceUtil.getBBSUrl());

        // The page's share: the thread shown is copied.
        shadowOf(web).getWebViewClient().onPageFinished(web, BBS + "?mod=viewthread&tid=9");
        main.findViewById(R.id.forum_webview_iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BBS + "?mod=viewthread&tid=9", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The page's photo call opens the photo viewer.
        Object bridge = shadowOf(web).getJavascriptInterface("demo");
        Method photo = bridge.getClass().getDeclaredMethod("androidBBSPhoto", String.class);
        photo.setAccessible(true);
        photo.invoke(bridge, "http://bbs.lending.example/a.jpg");
        idleUntil(() -> true);
        Intent viewer = nextStarted();
        assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getParcelableArrayListExtra("photourls").size());
    }

    @Test
    public void forumTabRules() throws Exception {
        AdvancedWebView web = openForumTab();
        // No address: the retry prompt, which asks again.
        awaitRequest("account/account/getBbsUrl");
        View error = main.findViewById(R.id.webview_loading_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        server.reset();
        server.answer("account/account/getBbsUrl", "{\"code\":200,\"list\":{\"bbsUrl\":\"" + BBS + "\"}}");
        error.performClick();
        awaitRequest("account/account/getBbsUrl");
        idleUntil(() -> BBS.equals(shadowOf(web).getLastLoadedUrl()));

        // Forum links stay in the tab; other links open the web screen.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.lending.example/t/1"));
        assertEquals("http://m.lending.example/t/1", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://news.example/x");
        Intent external = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), external.getComponent().getClassName());
        assertEquals("http://news.example/x", external.getStringExtra("url"));

        // An attachment page is not what gets shared.
        client.onPageFinished(web, BBS + "?mod=viewthread&tid=9");
        client.onPageFinished(web, BBS + "?mod=attachment&aid=5");
        main.findViewById(R.id.forum_webview_iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btn_share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BBS + "?mod=viewthread&tid=9", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private ForumActivity forum;

    /** Logged in, the home tab's forum banner: ForumActivity on the forum home. */
    private void openForumHome() throws Exception {
        server.answer("api/add", "{\"code\":200,\"list\":[{\"url\":\"" + BBS + "?mod=forumdisplay\",\"name\":\"BBS\",\"BBS\":true}]}");
        SharedPreferenceUtil.putSessionID("sid");
        main = start(MainActivity.class, null);
        awaitRequest("api/add");
        idleUntil(() -> findAll(main.getWindow().getDecorView(), ImageLoadView.class) != null);
        findAll(main.getWindow().getDecorView(), ImageLoadView.class).performClick();
        Intent next;
        do {
            next = nextStarted();
        } while (!next.getComponent().getClassName().equals(ForumActivity.class.getName()));
        forum = launch(next);
    }

    private static View findAll(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findAll(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final String USER = "{\"code\":%d,\"list\":{\"uid\":\"5\",\"username\":\"Ann\",\"reward\":\"120\",\"purl\":\"p\",\"curl\":\"c\"}}";

    /** The forum home loaded with two channels and one post, the fragments' add pause passed. */
    private void loadForumHome(int userCode) throws Exception {
        server.answer("discuz/index/index", String.format(USER, userCode));
        server.answer("discuz/index/nav", "{\"code\":200,\"list\":[{\"fid\":\"2\",\"name\":\"Talk\"},{\"fid\":\"3\",\"name\":\"News\",\"url\":\"http://m.lending.example/post\"}]}");
        server.answer("discuz/index/pictures", "{\"code\":200,\"list\":[{\"url\":\"http://m.lending.example/ad\",\"title\":\"Ad\"}]}");
        server.answer("discuz/index/posts", "{\"code\":200,\"num\":1,\"list\":[{\"subject\":\"Hello\",\"url\":\"http://m.lending.example/t/1\"}]}");
        openForumHome();
        idleUntil(() -> posts().getCount() == 1 && (userCode == 200 ? !text(R.id.forum_home_tv_name).isEmpty()
                : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setup_nickname_tv_submit) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ListAdapter posts() {
        ListView list = forum.findViewById(R.id.forum_home_lv_content);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String text(int id) {
        return ((TextView) forum.findViewById(id)).getText().toString();
    }

    @Test
    public void forumHome() throws Exception {
        server.answer("account/account/getBbsUrl", "{\"code\":200,\"list\":{\"bbsUrl\":\"" + BBS + "?mod=forumdisplay\"}}");
        loadForumHome(200);
        assertEquals("discuz/index/posts fid=2&num=1", server.last("discuz/index/posts").path + " " + server.last("discuz/index/posts").query);
        assertEquals("Ann/120", text(R.id.forum_home_tv_name) + "/" + text(R.id.forum_home_tv_wealth));
        assertEquals(2, ((GridView) forum.findViewById(R.id.forum_home_gv_label_table)).getAdapter().getCount());
        ListView list = forum.findViewById(R.id.forum_home_lv_content);
        assertEquals(1, ((CusConvenientBanner) list.getAdapter().getView(0, null, list)).getDataSize());
        // The banner's page opens over the home.
        Map<String, String> form = awaitRequest("account/account/getBbsUrl").form;
        assertEquals(BBS + "?mod=forumdisplay&fromlin=1", form.get("url"));
        ForumWebFragment2 page = (ForumWebFragment2) forum.getSupportFragmentManager().findFragmentById(R.id.forum_fl_body);
        AdvancedWebView web = page.getView().findViewById(R.id.forum_webview);
        idleUntil(() -> (BBS + "?mod=forumdisplay").equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void forumHomeRules() throws Exception {
        loadForumHome(201);
        // No nickname yet: asked for one; blank is refused, a taken one shows why.
        Dialog nick = ShadowDialog.getLatestDialog();
        nick.findViewById(R.id.dialog_setup_nickname_tv_submit).performClick();
        assertEquals("用户名不能为空", ((TextView) nick.findViewById(R.id.dialog_setup_nickname_tv_prompt)).getText().toString());
        server.answer("discuz/index/name", "{\"code\":100,\"msg\":\"Taken\"}");
        ((EditText) nick.findViewById(R.id.dialog_setup_nickname_et_nickname)).setText("Bo");
        nick.findViewById(R.id.dialog_setup_nickname_tv_submit).performClick();
        Map<String, String> form = awaitRequest("discuz/index/name").form;
        assertEquals("5/Bo", form.get("uid") + "/" + form.get("name"));
        idleUntil(() -> "Taken".equals(((TextView) nick.findViewById(R.id.dialog_setup_nickname_tv_prompt)).getText().toString()));
        server.answer("discuz/index/name", "{\"code\":200}");
        nick.findViewById(R.id.dialog_setup_nickname_tv_submit).performClick();
        idleUntil(() -> "Bo".equals(text(R.id.forum_home_tv_name)) && !nick.isShowing());

        // Paging: the next page is added until the server says there is no more.
        ListView list = forum.findViewById(R.id.forum_home_lv_content);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        server.answer("discuz/index/posts", "{\"code\":200,\"num\":-1,\"list\":[{\"subject\":\"Bye\",\"url\":\"u\"}]}");
        footer.performClick();
        idleUntil(() -> posts().getCount() == 2);
        assertEquals("fid=2&num=2", server.last("discuz/index/posts").query);
        int sent = server.requests().size();
        footer.performClick();
        idleUntil(() -> true);
        assertEquals(sent, server.requests().size());

        // Another channel reloads from its first page and offers posting.
        GridView channels = forum.findViewById(R.id.forum_home_gv_label_table);
        channels.performItemClick(null, 1, 1);
        idleUntil(() -> "fid=3&num=1".equals(server.last("discuz/index/posts").query));
        assertEquals(View.VISIBLE, forum.findViewById(R.id.forum_home_head_rl_right).getVisibility());
    }

    private Fragment top() {
        return forum.getSupportFragmentManager().findFragmentById(R.id.forum_fl_body);
    }

    @Test
    public void dailyCheckIn() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        server.answer("discuz/sign/index", "{\"code\":200,\"days\":[" + now + "],\"data\":{\"num\":\"10\",\"n\":\"2\",\"checkIn\":false,\"content\":\"Rules\"}}");
        loadForumHome(200);
        forum.findViewById(R.id.forum_home_tv_check_in).performClick();
        assertEquals("uid=5", awaitRequest("discuz/sign/index").query);
        idleUntil(() -> top() instanceof ForumCheckInFragment && "10".equals(text(R.id.forum_check_in_tv_wealth_value)));
        assertEquals("今日签到成功", text(R.id.forum_check_in_tv_check_in_prompt));
        assertEquals("130", text(R.id.forum_home_tv_wealth));
        // Today is marked on the month's calendar.
        GridView calendar = forum.findViewById(R.id.forum_check_in_gv_calendar);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int cell = 0;
        while (!Integer.valueOf(today).equals(calendar.getAdapter().getItem(cell))) {
            cell++;
        }
        TextView day = (TextView) calendar.getAdapter().getView(cell, null, calendar);
        assertEquals(forum.getResources().getColor(R.color.txt_blue), day.getCurrentTextColor());
    }

    @Test
    public void checkInRules() throws Exception {
        loadForumHome(200);
        // No answer: the retry prompt, which asks again; a refusal shows the server's message.
        forum.findViewById(R.id.forum_home_tv_check_in).performClick();
        awaitRequest("discuz/sign/index");
        View retry = forum.findViewById(R.id.forum_check_in_ll_no_network_prompt);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        server.answer("discuz/sign/index", "{\"code\":100,\"msg\":\"Signed already\"}");
        retry.performClick();
        idleUntil(() -> "Signed already".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("120", text(R.id.forum_home_tv_wealth));
    }

    @Test
    public void exchangesPointsForCoupons() throws Exception {
        server.answer("discuz/change/index", "{\"code\":200,\"list\":[{\"extcredits\":\"100\",\"money\":\"5\",\"value_id\":\"7\"}]}");
        server.answer("discuz/change/voucher", "{\"code\":200,\"title\":\"Done\"}");
        loadForumHome(200);
        forum.findViewById(R.id.forum_home_tv_exchange).performClick();
        awaitRequest("discuz/change/index");
        idleUntil(() -> top() instanceof ForumWealthExchangeFragment
                && ((ListView) forum.findViewById(R.id.forum_wealth_exchange_lv_content)).getAdapter().getCount() == 1);
        ListView coupons = forum.findViewById(R.id.forum_wealth_exchange_lv_content);
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.item_forum_wealth_exchange_btn_exchange).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_forum_cash_coupons_exchange_btn_ok).performClick();
        Map<String, String> form = awaitRequest("discuz/change/voucher").form;
        assertEquals("5/100/7", form.get("uid") + "/" + form.get("extcredits") + "/" + form.get("value_id"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("Done", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_prompt_tv_title)).getText().toString());
        assertEquals("20", text(R.id.forum_home_tv_wealth));

        // Not enough points: the server's prompt, and the points stay.
        server.answer("discuz/change/voucher", "{\"code\":100,\"title\":\"Sorry\",\"msg\":\"Not enough points\"}");
        Dialog done = ShadowDialog.getLatestDialog();
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.item_forum_wealth_exchange_btn_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_cash_coupons_exchange_btn_ok).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_prompt_tv_contents) != null
                && ShadowDialog.getLatestDialog() != done);
        assertEquals("Not enough points", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_prompt_tv_contents)).getText().toString());
        assertEquals("20", text(R.id.forum_home_tv_wealth));
    }
}
