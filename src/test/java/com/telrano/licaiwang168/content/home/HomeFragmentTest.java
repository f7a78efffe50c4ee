/*
 * Robolectric tests drive the home screen inside MainActivity against a server whose replies are
 * registered per endpoint before the screen asks for them. A request left without a reply is how
 * the first test makes the home page fail to load. Each test starts the activity, waits with
 * awaitRequest for the request it expects, then uses idleUntil to run the main looper until the
 * screen shows the reply. Clicks are checked through nextStarted, which yields the intent of the
 * screen a click started, or null. Login state lives in SharedPreferenceUtil, so tests that need a
 * logged-in user store a session id first.
 */
package com.telrano.licaiwang168.content.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectNewFragment;
import com.telrano.licaiwang168.content.investmentproject.Ui;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTest {
    /**
     * Shared home-page reply, written with single quotes for q. The tests read it by position:
     * tongji[0].number gives the earned figure shown as ￥10, tongji[2] gives the operation number
     * and title, data[0] the platform name and address, data[3] the address the helper tile opens
     * and data[6] the alliance title. The empty objects only fill the positions between them.
     */
    static final String HOMEPAGE = q("{'code':200,'gonggaoList':[{'name':'notice1','url':'http://x/n1'}],'layoutList':{"
            + "'data':[{'name':'platform','url':'http://x/p'},{},{},{'url':'http://x/g'},{},{},{'title':'A'}],"
            + "'tongji':[{'number':'10'},{},{'name':'days','number':'30'}]}}");

    /**
     * Turns every apostrophe into a double quote so JSON can be written inline without escaping,
     * e.g. {'a':'b'} becomes {"a":"b"}; a value that itself needs an apostrophe cannot be written
     * this way.
     */
    static String q(String json) {
        return json.replace('\'', '"');
    }

    static String text(MainActivity main, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the id is not in the current layout.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The banner's page (one picture in these tests). */
    static View bannerPage(MainActivity main) {
        // Walks a fixed nesting: ll_banner holds the banner widget, whose first child holds the
        // pages, so a change to that nesting breaks every test that clicks the banner.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_banner)).getChildAt(0);
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }

    /** Clicks the view; the screen it started, by simple name. */
    static String opens(View view) {
        view.performClick();
        Intent next = nextStarted();
        // The greedy .* strips everything up to the last dot, so a.b.LoginActivity gives
        // LoginActivity; a click that starts nothing gives null instead of throwing.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Waits for the dialog that holds the view. */
    static Dialog shown(int id) throws Exception {
        // The condition looks for the view and not just for any dialog, because an earlier dialog
        // may still be the latest one; the wait ends only once the newest dialog holds the
        // requested view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private MainActivity homeWithBanner(String banner) throws Exception {
        // Registered before start because the activity asks for the banner list as it starts; the
        // banner object passed in becomes the only list entry.
        server.answer("api/add", q("{'code':200,'list':[" + banner + "]}"));
        MainActivity main = start(MainActivity.class, null);
        awaitRequest("api/add");
        // The banner request arriving does not mean its reply is laid out, so this waits until
        // ll_banner has a child, which bannerPage needs.
        idleUntil(() -> ((ViewGroup) main.findViewById(R.id.ll_banner)).getChildCount() > 0);
        return main;
    }

    @Test
    public void networkErrorShowsErrorViewAndItsTapLoadsThePageAgain() throws Exception {
        // No reply is registered for the home page here, so its load fails and the error prompt is
        // expected to become visible.
        MainActivity main = start(MainActivity.class, null);
        awaitRequest("api/add/homepage");
        View prompt = main.findViewById(R.id.home_ll_no_network_prompt);
        idleUntil(() -> prompt.getVisibility() == View.VISIBLE);

        // Both replies are registered before the tap so the reload it starts finds them; the
        // banner's img points at the test server so the picture request can be awaited below.
        server.answer("api/add/homepage", HOMEPAGE);
        server.answer("api/add", q("{'code':200,'list':[{'name':'banner1','url':'http://x/b1','img':'"
                + server.baseUrl() + "b1.png'}]}"));
        prompt.performClick();
        // Checked straight after the click with no idling, so the tap itself must hide the prompt.
        assertEquals(View.GONE, prompt.getVisibility());
        idleUntil(() -> text(main, R.id.home_txt_earn).equals("￥10"));
        assertEquals("30", text(main, R.id.home_txt_operation));
        assertEquals("days", text(main, R.id.home_txt_operation_title));
        assertEquals("platform", text(main, R.id.home_txt_platform));
        assertEquals("组队理财", text(main, R.id.home_txt_team_title));
        assertEquals("A", text(main, R.id.home_txt_alliance_title));

        awaitRequest("api/add");
        idleUntil(() -> ((ViewGroup) main.findViewById(R.id.ll_banner)).getChildCount() > 0);
        awaitRequest("b1.png"); // the banner's own picture
        bannerPage(main).performClick();
        Intent banner = nextStarted();
        assertEquals("banner1", banner.getStringExtra("title"));
        assertEquals("http://x/b1", banner.getStringExtra("url"));

        ViewGroup notices = (ViewGroup) main.findViewById(R.id.view_pager);
        // Each notice is a view in view_pager whose first child shows the notice name; the screen
        // it opens gets a fixed title instead of that name, as the assertions below show.
        assertEquals("notice1", ((TextView) ((ViewGroup) notices.getChildAt(0)).getChildAt(0)).getText().toString());
        notices.getChildAt(0).performClick();
        Intent notice = nextStarted();
        assertEquals("公告", notice.getStringExtra("title"));
        assertEquals("http://x/n1", notice.getStringExtra("url"));
    }

    @Test
    public void aHomePageWithShortListsAndNoNoticesStillShows() throws Exception {
        // Only one data entry, one tongji entry and no notices, much shorter than HOMEPAGE, so
        // code reading later positions must cope with entries that are not there.
        server.answer("api/add/homepage", q("{'code':200,'gonggaoList':[],'layoutList':{"
                + "'data':[{'name':'platform','url':'http://x/p'}],'tongji':[{'name':'earned','number':'10'}]}}"));
        MainActivity main = start(MainActivity.class, null);
        awaitRequest("api/add/homepage");
        // the platform tile opens its page once the home page's data has arrived
        View platform = main.findViewById(R.id.home_column_ll_platform);
        // One-element array so the lambda can store the intent, since a captured local must be
        // effectively final.
        Intent[] page = new Intent[1];
        // Clicks repeatedly until a screen starts, because a click before the reply is applied
        // starts nothing, as entriesNeedingLoginOpenLoginFirst shows.
        idleUntil(() -> {
            platform.performClick();
            return (page[0] = nextStarted()) != null;
        });
        assertEquals("http://x/p", page[0].getStringExtra("url"));
    }

    @Test
    public void pullingDownReloadsTheHomePage() throws Exception {
        server.answer("api/add/homepage", HOMEPAGE);
        MainActivity main = start(MainActivity.class, null);
        awaitRequest("api/add/homepage");
        idleUntil(() -> text(main, R.id.home_txt_earn).equals("￥10"));

        // Only tongji[0] has number 10 (the other is 30), so the replacement changes just the
        // earned figure, which should then read ￥20.
        server.answer("api/add/homepage", HOMEPAGE.replace(q("'number':'10'"), q("'number':'20'")));
        // Dragging home_ptr_frame by 400 is what starts the reload; the awaitRequest after it
        // waits for the second homepage request.
        Ui.drag(main.findViewById(R.id.home_ptr_frame), 400);
        awaitRequest("api/add/homepage");
        idleUntil(() -> text(main, R.id.home_txt_earn).equals("￥20"));
    }

    @Test
    public void advertPopUpShowsOnceAndOpensItsPage() throws Exception {
        // With this reply a pop-up shows msg as its content; its look-over button opens a web
        // screen and closes the dialog.
        server.answer("api/add/block", q("{'code':200,'status':true,'msg':'Gift','name':'Promo','url':'http://x/adv','app_active':true,'flag':'7'}"));
        start(MainActivity.class, null);
        awaitRequest("api/add/block");
        Dialog dialog = shown(R.id.dialog_home_adv_pop_ups_tv_content);
        assertEquals("Gift", ((TextView) dialog.findViewById(R.id.dialog_home_adv_pop_ups_tv_content)).getText().toString());
        assertEquals("HuiFuWebViewActivity", opens(dialog.findViewById(R.id.dialog_home_adv_pop_ups_btn_look_over)));
        assertFalse(dialog.isShowing());

        // asked again the same day (the main screen asks on each start): nothing shows
        int shown = ShadowDialog.getShownDialogs().size();
        // reset drops both the earlier answers and the recorded requests, so the awaitRequest
        // below can only match the new request.
        server.reset();
        server.answer("api/add/block", q("{'code':200,'status':true,'msg':'Gift'}"));
        // Looks up the running home fragment by its tag and fires its result callback, which sends
        // a new block request without restarting the activity.
        KeyedStack.getInstance().get(HomeFragment.TAG).onFragmentResult(new Bundle());
        awaitRequest("api/add/block");
        // Not showing a dialog gives nothing to wait for, so a short sleep plus one idle pass lets
        // the reply arrive and be handled before the dialogs are counted.
        Thread.sleep(200);
        idleUntil(() -> true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pictureBlockShowsOncePerDayAndOpensItsPage() throws Exception {
        // flag 3 comes back as the string extra id "3" on the page the picture opens.
        server.answer("api/add/pic_block", q("{'code':200,'data':{'status':true,'list':[{'name':'Pic','url':'http://x/pic','app_active':1,'flag':3}]}}"));
        start(MainActivity.class, null);
        awaitRequest("api/add/pic_block");
        Dialog dialog = shown(R.id.dialog_home_adv_viewpage);
        ViewGroup pager = (ViewGroup) dialog.findViewById(R.id.dialog_home_adv_viewpage);
        idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals("Pic", page.getStringExtra("title"));
        assertEquals("http://x/pic", page.getStringExtra("url"));
        assertEquals("3", page.getStringExtra("id"));
        assertFalse(dialog.isShowing());

        // After reset and a fresh start, no pic_block request is recorded by the time the home
        // page is asked for, which is what once per day means here.
        server.reset();
        start(MainActivity.class, null);
        awaitRequest("api/add/homepage");
        assertNull(server.last("api/add/pic_block"));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // A session id makes the login-gated entries open their own screens instead of
        // LoginActivity.
        SharedPreferenceUtil.putSessionID("s1");
        server.answer("api/add/homepage", HOMEPAGE);
        // BBS true makes the banner open ForumActivity instead of a web page.
        MainActivity main = homeWithBanner("{'name':'forum','url':'http://x/bbs','BBS':true}");
        // Waiting for the platform text makes sure the home reply is applied, so the platform and
        // helper tiles have addresses to open.
        idleUntil(() -> text(main, R.id.home_txt_platform).equals("platform"));

        assertEquals("InvestmentProjectInformationActivity", opens(main.findViewById(R.id.home_inverstment_project_iv_experience)));
        assertEquals("CreditorsActivity", opens(main.findViewById(R.id.home_rl_credit_transfer)));
        assertEquals("AutomaticActivity", opens(main.findViewById(R.id.home_rl_lazy_banking)));
        assertEquals("InvestmentTireProjectActivity", opens(main.findViewById(R.id.home_ll_novice)));
        assertEquals("TeamActivity", opens(main.findViewById(R.id.home_ll_team)));
        assertEquals("InvitedActivity", opens(main.findViewById(R.id.home_column_ll_invited)));
        assertEquals("ExperienceActivity", opens(main.findViewById(R.id.home_column_ll_activity)));
        assertEquals("ForumActivity", opens(bannerPage(main)));
        main.findViewById(R.id.home_rl_introduction).performClick();
        assertEquals("示例平台介绍", nextStarted().getStringExtra("title"));
        main.findViewById(R.id.home_column_ll_platform).performClick();
        assertEquals("http://x/p", nextStarted().getStringExtra("url"));
        main.findViewById(R.id.home_column_ll_helper).performClick();
        assertEquals("http://x/g", nextStarted().getStringExtra("url"));

        // a user flagged as invited gets the invite page
        SharedPreferenceUtil.putUserInvited("1");
        SharedPreferenceUtil.putUserInvitedUrl("http://x/invite");
        // With the invited flag at 1, the alliance entry opens a page with isInvited true and the
        // stored invite address.
        main.findViewById(R.id.home_ll_alliance).performClick();
        Intent invite = nextStarted();
        assertTrue(invite.getBooleanExtra("isInvited", false));
        assertEquals("http://x/invite", invite.getStringExtra("url"));

        main.findViewById(R.id.home_rl_investment_projects).performClick();
        // The investment-projects entry swaps the body fragment instead of starting a screen, so
        // the test waits for that fragment and checks the home frame is no longer shown.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fl_body) instanceof InvestmentProjectNewFragment);
        assertFalse(main.findViewById(R.id.home_ptr_frame).isShown());
    }

    @Test
    public void entriesNeedingLoginOpenLoginFirst() throws Exception {
        // No session and no home-page reply here, so each gated entry goes to login and the
        // platform tile has no address to open.
        MainActivity main = homeWithBanner("{'name':'forum','url':'http://x/bbs','BBS':true}");
        for (View entry : new View[] {main.findViewById(R.id.home_ll_team), main.findViewById(R.id.home_column_ll_invited),
                main.findViewById(R.id.home_ll_alliance), bannerPage(main)}) {
            entry.performClick();
            Intent login = nextStarted();
            assertEquals("LoginActivity", login.getComponent().getClassName().replaceAll(".*\\.", ""));
            // Each gated entry passes the same type 3 to LoginActivity.
            assertEquals(3, login.getIntExtra("type", 0));
        }
        // the platform page waits for the home page's data
        assertNull(opens(main.findViewById(R.id.home_column_ll_platform)));
    }

    @Test
    public void newestProjectsLoadForALoggedInUserAndAFailureSaysSo() throws Exception {
        start(MainActivity.class, null);
        awaitRequest("api/add/homepage");
        // Without a session the update callback must not ask for the newest projects; the sleep
        // and idle pass give such a request time to appear before asserting none did.
        KeyedStack.getInstance().get(HomeFragment.TAG).onFragmentUpdate();
        Thread.sleep(200);
        idleUntil(() -> true);
        assertNull(server.last("borrow/borrow/gethome"));

        SharedPreferenceUtil.putSessionID("s1");
        // Code 10011 is shown through the app's own respond_10011_msg string, not through the
        // reply's msg.
        server.answer("borrow/borrow/gethome", q("{'code':10011,'msg':'expired'}"));
        KeyedStack.getInstance().get(HomeFragment.TAG).onFragmentUpdate();
        // awaitRequest returns the recorded request, so its method can be checked as POST.
        assertEquals("POST", awaitRequest("borrow/borrow/gethome").method);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.respond_10011_msg), ShadowToast.getTextOfLatestToast());
    }
}
