/*
 * Robolectric tests of the forum, both as the main screen's tab and as ForumActivity opened from
 * the home banner. answer writes JSON with single quotes, openForumTab and openForumHome bring up
 * each screen, and the fields main and forum keep the current screens for the helpers. The tab
 * tests cover loading the stored forum address, retrying it, link routing, sharing and the photo
 * bridge. The home tests cover the user header, nickname setup, post paging, channels, daily
 * check-in and exchanging points for coupons, with the points label tracked through each step.
 * pick checks that a page's file request is answered on both screens.
 */
package com.telrano.licaiwang168.content.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppTest {
    /**
     * The forum address the stubs hand out; the link tests below treat it and m.lending.example as
     * forum pages.
     */
    private static final String BBS = "http://bbs.lending.example/forum.php";
    private static final String BBS_URL = "account/account/getBbsUrl";

    /**
     * Set by openForumTab or openForumHome and read by copied; forum is set by openForumHome or
     * the file test and read by the home helpers.
     */
    private MainActivity main;
    private ForumActivity forum;

    private static void answer(String path, String json) {
        // Swaps single quotes for double ones so the stub JSON can be written without escaping.
        server.answer(path, json.replace('\'', '"'));
    }

    private AdvancedWebView openForumTab() throws Exception {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_forum).performClick();
        idleUntil(() -> true);
        // The web view is looked up in MainActivity because the tab is part of that screen.
        return main.findViewById(R.id.forum_webview);
    }

    /**
     * Runs the share flow on the tab and returns the clipboard's first item. A share dialog with a
     * copy button must appear.
     */
    private String copied() {
        main.findViewById(R.id.forum_webview_iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void forumTabOpensTheForum() throws Exception {
        answer(BBS_URL, "{'code':200,'list':{'bbsUrl':'" + BBS + "'}}");
        AdvancedWebView web = openForumTab();
        // The request carries two form values, "android" and an empty one.
        assertEquals("[android, ]", awaitRequest(BBS_URL).form.values().toString());
        idleUntil(() -> BBS.equals(shadowOf(web).getLastLoadedUrl()));
        // The loaded address is also saved in preferences.
        assertEquals(BBS, SharedPreferenceUtil.getBBSUrl());
        // The page's share copies the thread shown; its photo call opens the viewer.
        shadowOf(web).getWebViewClient().onPageFinished(web, BBS + "?mod=viewthread&tid=9");
        assertEquals(BBS + "?mod=viewthread&tid=9", copied());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Object bridge = shadowOf(web).getJavascriptInterface("demo");
        // getDeclaredMethod with setAccessible reaches the bridge method whatever its access.
        Method photo = bridge.getClass().getDeclaredMethod("androidBBSPhoto", String.class);
        photo.setAccessible(true);
        photo.invoke(bridge, BBS + "/a.jpg");
        idleUntil(() -> true);
        Intent viewer = nextStarted();
        assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        // One photo address produces a one-element list for the viewer.
        assertEquals(1, viewer.getParcelableArrayListExtra("photourls").size());
    }

    @Test
    public void forumTabRules() throws Exception {
        AdvancedWebView web = openForumTab();
        // No address: the retry prompt asks again.
        awaitRequest(BBS_URL);
        View error = main.findViewById(R.id.webview_loading_error);
        // No answer is set, so the address request fails and the error view appears.
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        server.reset();
        answer(BBS_URL, "{'code':200,'list':{'bbsUrl':'" + BBS + "'}}");
        error.performClick();
        idleUntil(() -> BBS.equals(shadowOf(web).getLastLoadedUrl()));
        // Forum links stay in the tab, others open the web screen; an attachment is not shared.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the tab handled the link itself by loading it in the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.lending.example/t/1"));
        assertEquals("http://m.lending.example/t/1", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://news.example/x");
        Intent external = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), external.getComponent().getClassName());
        // A non-forum link opens HuiFuWebViewActivity with the address in the "url" extra.
        assertEquals("http://news.example/x", external.getStringExtra("url"));
        client.onPageFinished(web, BBS + "?mod=viewthread&tid=9");
        client.onPageFinished(web, BBS + "?mod=attachment&aid=5");
        // The attachment page finished after the thread page, yet the thread address is what gets
        // copied.
        assertEquals(BBS + "?mod=viewthread&tid=9", copied());
    }

    @Test
    public void aFilePickedForAPageReachesItOnBothScreens() throws Exception {
        AdvancedWebView tab = openForumTab();
        assertEquals("content://files/1", pick(main, tab));
        // false is passed through to startForumWeb as given; the page is the forum's post address.
        ForumActivity.startForumWeb(main, BBS + "?mod=post", false);
        forum = launch(nextStarted());
        assertEquals("content://files/1", pick(forum, forum.findViewById(R.id.forum_webview)));
    }

    /** The page asks for a file; the chooser's answer comes back to its host Activity. */
    private static String pick(Activity host, AdvancedWebView web) {
        // A one-slot array holds the result, because the callback lambda can only write to an
        // effectively final variable.
        Uri[][] picked = new Uri[1][];
        // No FileChooserParams are passed; the callback stores whatever URIs it receives.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        // Answers the chooser with RESULT_OK and one content URI, as a real picker would.
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        // null means the callback never fired; otherwise the first URI picked is returned.
        return picked[0] == null ? null : picked[0][0].toString();
    }

    /** Logged in, the home tab's forum banner: the forum home, loaded, with the adding pause over. */
    private void openForumHome(int userCode) throws Exception {
        // The home tab's banner entry flagged BBS, which leads to ForumActivity.
        answer("api/add", "{'code':200,'list':[{'url':'" + BBS + "?mod=forumdisplay','BBS':true}]}");
        // userCode 200 gives a user with name Ann and 120 points; any other code is expected to
        // bring up the nickname dialog instead.
        answer("discuz/index/index", "{'code':" + userCode + ",'list':{'uid':'5','username':'Ann','reward':'120','purl':'p','curl':'c'}}");
        // Two channels: fid 2 and fid 3, and only fid 3 carries a url.
        answer("discuz/index/nav", "{'code':200,'list':[{'fid':'2'},{'fid':'3','url':'http://m.lending.example/post'}]}");
        answer("discuz/index/pictures", "{'code':200,'list':[{'url':'http://m.lending.example/ad'}]}");
        answer("discuz/index/posts", "{'code':200,'num':1,'list':[{'subject':'Hello'}]}");
        // A session id makes the app treat the user as logged in.
        SharedPreferenceUtil.putSessionID("sid");
        main = start(MainActivity.class, null);
        // Waits for the first ImageLoadView on the main screen (the banner) and taps it.
        idleUntil(() -> find(main.getWindow().getDecorView()) != null);
        find(main.getWindow().getDecorView()).performClick();
        Intent next;
        // Skips any other started intents until the ForumActivity one.
        do {
            next = nextStarted();
        } while (!next.getComponent().getClassName().equals(ForumActivity.class.getName()));
        forum = launch(next);
        // Ready means one post is loaded and, depending on userCode, either the name is filled or
        // the nickname dialog has its submit button.
        idleUntil(() -> posts().getWrappedAdapter().getCount() == 1 && (userCode == 200 ? !text(R.id.forum_home_tv_name).isEmpty()
                : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setup_nickname_tv_submit) != null));
        // Advances the main looper's clock by two seconds in two one-second steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search in child order that returns the first ImageLoadView, or null if there is
     * none.
     */
    private static View find(View v) {
        if (v instanceof ImageLoadView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The list is wrapped with header and footer views; getWrappedAdapter counts posts only.
     */
    private HeaderViewListAdapter posts() {
        return (HeaderViewListAdapter) ((ListView) forum.findViewById(R.id.forum_home_lv_content)).getAdapter();
    }

    private String text(int id) {
        return ((TextView) forum.findViewById(id)).getText().toString();
    }

    private void clickIn(int list, int item) {
        ListView view = forum.findViewById(list);
        // Builds a fresh view for row 0 only and taps the given child view inside it.
        view.getAdapter().getView(0, null, view).findViewById(item).performClick();
    }

    @Test
    public void forumHome() throws Exception {
        answer(BBS_URL, "{'code':200,'list':{'bbsUrl':'" + BBS + "?mod=forumdisplay'}}");
        openForumHome(200);
        // Channel fid 2 (the first one), first page.
        assertEquals("fid=2&num=1", server.last("discuz/index/posts").query);
        assertEquals("Ann 120", text(R.id.forum_home_tv_name) + " " + text(R.id.forum_home_tv_wealth));
        assertEquals(2, ((GridView) forum.findViewById(R.id.forum_home_gv_label_table)).getAdapter().getCount());
        // Position 0 of the wrapped adapter is the banner, holding the one stubbed picture.
        assertEquals(1, ((CusConvenientBanner) posts().getView(0, null, null)).getDataSize());
        // The banner's page opens over the home.
        assertEquals(BBS + "?mod=forumdisplay&fromlin=1", awaitRequest(BBS_URL).form.get("url"));
        ForumWebFragment2 page = (ForumWebFragment2) forum.getSupportFragmentManager().findFragmentById(R.id.forum_fl_body);
        AdvancedWebView web = page.getView().findViewById(R.id.forum_webview);
        // The web view loads the banner address without the fromlin=1 that was sent to BBS_URL.
        idleUntil(() -> (BBS + "?mod=forumdisplay").equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void forumHomeRules() throws Exception {
        openForumHome(201);
        // No nickname yet: asked for one; blank is refused, a taken one shows why.
        Dialog nick = ShadowDialog.getLatestDialog();
        TextView prompt = nick.findViewById(R.id.dialog_setup_nickname_tv_prompt);
        nick.findViewById(R.id.dialog_setup_nickname_tv_submit).performClick();
        assertEquals("用户名不能为空", prompt.getText().toString());
        answer("discuz/index/name", "{'code':100,'msg':'Taken'}");
        ((EditText) nick.findViewById(R.id.dialog_setup_nickname_et_nickname)).setText("Bo");
        nick.findViewById(R.id.dialog_setup_nickname_tv_submit).performClick();
        // The nickname request sends the uid 5 from the index answer, followed by the name typed.
        assertEquals("[5, Bo]", awaitRequest("discuz/index/name").form.values().toString());
        idleUntil(() -> "Taken".equals(prompt.getText().toString()));
        answer("discuz/index/name", "{'code':200}");
        nick.findViewById(R.id.dialog_setup_nickname_tv_submit).performClick();
        // On success the header takes the new name and the dialog closes.
        idleUntil(() -> "Bo".equals(text(R.id.forum_home_tv_name)) && !nick.isShowing());

        // Pages are added until the server says there is no more.
        View footer = posts().getView(posts().getCount() - 1, null, null);
        // num -1 in the answer marks the last page.
        answer("discuz/index/posts", "{'code':200,'num':-1,'list':[{'subject':'Bye'}]}");
        footer.performClick();
        idleUntil(() -> posts().getWrappedAdapter().getCount() == 2);
        // The second page is asked for as num=2 on the same channel.
        assertEquals("fid=2&num=2", server.last("discuz/index/posts").query);
        int sent = server.requests().size();
        footer.performClick();
        idleUntil(() -> true);
        // After the last page a footer tap sends no request.
        assertEquals(sent, server.requests().size());

        // Another channel reloads from its first page and offers posting.
        ((GridView) forum.findViewById(R.id.forum_home_gv_label_table)).performItemClick(null, 1, 1);
        idleUntil(() -> "fid=3&num=1".equals(server.last("discuz/index/posts").query));
        assertEquals(View.VISIBLE, forum.findViewById(R.id.forum_home_head_rl_right).getVisibility());
    }

    @Test
    public void dailyCheckIn() throws Exception {
        // days holds the current time in seconds, so today is among the signed days; num is the
        // reward of 10.
        answer("discuz/sign/index", "{'code':200,'days':[" + System.currentTimeMillis() / 1000
                + "],'data':{'num':'10','checkIn':false}}");
        openForumHome(200);
        forum.findViewById(R.id.forum_home_tv_check_in).performClick();
        assertEquals("uid=5", awaitRequest("discuz/sign/index").query);
        idleUntil(() -> forum.findViewById(R.id.forum_check_in_tv_wealth_value) != null
                && "10".equals(text(R.id.forum_check_in_tv_wealth_value)));
        // 120 points plus the reward of 10 gives 130.
        assertEquals("今日签到成功 130", text(R.id.forum_check_in_tv_check_in_prompt) + " " + text(R.id.forum_home_tv_wealth));
        // Today is marked on the month's calendar.
        GridView calendar = forum.findViewById(R.id.forum_check_in_gv_calendar);
        Integer today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int cell = 0;
        // Looks for the cell whose item equals today's day of month. Integer.equals only matches
        // if the adapter's items are Integers.
        while (!today.equals(calendar.getAdapter().getItem(cell))) {
            cell++;
        }
        TextView day = (TextView) calendar.getAdapter().getView(cell, null, calendar);
        // Today's cell is drawn in txt_blue.
        assertEquals(forum.getResources().getColor(R.color.txt_blue), day.getCurrentTextColor());
    }

    @Test
    public void checkInRules() throws Exception {
        openForumHome(200);
        // No answer: the retry prompt asks again; a refusal shows the server's message.
        forum.findViewById(R.id.forum_home_tv_check_in).performClick();
        // No sign answer is set, so this request fails and the no-network prompt is expected.
        awaitRequest("discuz/sign/index");
        idleUntil(() -> forum.findViewById(R.id.forum_check_in_ll_no_network_prompt) != null
                && forum.findViewById(R.id.forum_check_in_ll_no_network_prompt).getVisibility() == View.VISIBLE);
        answer("discuz/sign/index", "{'code':100,'msg':'Signed already'}");
        forum.findViewById(R.id.forum_check_in_ll_no_network_prompt).performClick();
        idleUntil(() -> "Signed already".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the points at 120.
        assertEquals("120", text(R.id.forum_home_tv_wealth));
    }

    @Test
    public void exchangesPointsForCoupons() throws Exception {
        // One offer: 100 points for a coupon of 5, value_id 7.
        answer("discuz/change/index", "{'code':200,'list':[{'extcredits':'100','money':'5','value_id':'7'}]}");
        answer("discuz/change/voucher", "{'code':200,'title':'Done'}");
        openForumHome(200);
        forum.findViewById(R.id.forum_home_tv_exchange).performClick();
        idleUntil(() -> forum.findViewById(R.id.forum_wealth_exchange_lv_content) != null && ((ListView)
                forum.findViewById(R.id.forum_wealth_exchange_lv_content)).getAdapter().getCount() == 1);
        clickIn(R.id.forum_wealth_exchange_lv_content, R.id.item_forum_wealth_exchange_btn_exchange);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_forum_cash_coupons_exchange_btn_ok).performClick();
        // The form values are sent in the order money, extcredits, value_id.
        assertEquals("[5, 100, 7]", awaitRequest("discuz/change/voucher").form.values().toString());
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_prompt_tv_title) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Done", ((TextView) done.findViewById(R.id.dialog_forum_prompt_tv_title)).getText().toString());
        // 120 minus the 100 spent leaves 20.
        assertEquals("20", text(R.id.forum_home_tv_wealth));

        // Not enough points: the server's prompt, and the points stay.
        answer("discuz/change/voucher", "{'code':100,'title':'Sorry','msg':'Not enough points'}");
        clickIn(R.id.forum_wealth_exchange_lv_content, R.id.item_forum_wealth_exchange_btn_exchange);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_cash_coupons_exchange_btn_ok).performClick();
        // Waits for a new dialog, so the earlier "Done" one cannot satisfy the check.
        idleUntil(() -> ShadowDialog.getLatestDialog() != done
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_prompt_tv_contents) != null);
        assertEquals("Not enough points", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_forum_prompt_tv_contents)).getText().toString());
        assertEquals("20", text(R.id.forum_home_tv_wealth));
    }

    @Test
    public void twoExchangesInARowBothComeOffThePointsShown() throws Exception {
        // An offer costing 50 points.
        answer("discuz/change/index", "{'code':200,'list':[{'extcredits':'50','money':'5','value_id':'7'}]}");
        answer("discuz/change/voucher", "{'code':200,'title':'Done'}");
        openForumHome(200);
        forum.findViewById(R.id.forum_home_tv_exchange).performClick();
        idleUntil(() -> forum.findViewById(R.id.forum_wealth_exchange_lv_content) != null && ((ListView)
                forum.findViewById(R.id.forum_wealth_exchange_lv_content)).getAdapter().getCount() == 1);
        // Each success takes 50 from the shown points: 120 goes to 70, then 20.
        for (String left : new String[] {"70", "20"}) {
            clickIn(R.id.forum_wealth_exchange_lv_content, R.id.item_forum_wealth_exchange_btn_exchange);
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.dialog_forum_cash_coupons_exchange_btn_ok).performClick();
            awaitRequest("discuz/change/voucher");
            // Waiting for a dialog other than the confirm makes each pass see its own result.
            idleUntil(() -> ShadowDialog.getLatestDialog() != confirm
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forum_prompt_tv_title) != null);
            assertEquals(left, text(R.id.forum_home_tv_wealth));
        }
    }
}
