/*
 * Robolectric tests for push handling. They build UMessage objects from JSON and hand them
 * straight to PushAgent's notification click handler or message handler, then check the screen
 * started and its extras. A notification's jumpType picks the target screen. Without one, its url,
 * message_id or lack of extras picks a web page, a notice or the notices list. A custom message of
 * type 1 shows the forced-quit dialog, which clears the session. MyPushIntentService is also run
 * directly to check that builder_id 1 posts a notification with the custom layout.
 */
package com.telrano.licaiwang168.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.AutomaticActivity;
import com.telrano.licaiwang168.content.ConsumerFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.forum.ForumActivity;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTireProjectActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.news.NewsActivity;
import com.telrano.licaiwang168.content.news.NoticeDetailedFragment;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;
import com.telrano.licaiwang168.content.safety_certification.MyBankFragment;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.service.MyPushIntentService;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialogActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lets the JSON be written with single quotes.
     */
    private static String json(String quoted) {
        return quoted.replace('\'', '"');
    }

    /** The user taps a notification whose extras are the given JSON object ("" for none). */
    private Intent tap(String extra) throws Exception {
        // after_open go_custom routes the tap to the app's own handling of the extras; the extra
        // text is spliced in after the body.
        UMessage msg = new UMessage(new JSONObject(json("{'display_type':'notification',"
                + "'body':{'title':'t','after_open':'go_custom'}" + extra + "}")));
        // Calls the click handler directly, in place of a real tap.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        return nextStarted();
    }

    private Intent jump(int type) throws Exception {
        // jumpType is sent as a string; jumpUrl is the same for every type.
        return tap(",'extra':{'jumpType':'" + type + "','jumpUrl':'http://127.0.0.1/bbs'}");
    }

    private static String name(Intent intent) {
        // Gives the full class name and throws on a null intent, so jump(0) is only checked with
        // assertNull.
        return intent.getComponent().getClassName();
    }

    @Test
    public void tappedNotificationOpensTheScreenItsJumpTypeNames() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserTiYanJinUrl("http://127.0.0.1/tyj");
        SharedPreferenceUtil.putUserInvitedUrl("http://127.0.0.1/invite");
        // Pairs of jumpType and the activity it must start. Types 9 and 12 both open
        // HuiFuWebViewActivity, with the different URLs checked below.
        Object[][] screens = {{-2, ForumActivity.class}, {1, InvestmentTireProjectActivity.class},
                {4, AutomaticActivity.class}, {5, RechargeActivity.class}, {6, RedBagActivity.class},
                {7, VoucherActivity.class}, {8, InvitedActivity.class}, {9, HuiFuWebViewActivity.class},
                {10, SafetyCertificationActivity.class}, {12, HuiFuWebViewActivity.class}, {13, TeamActivity.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), name(jump((Integer) screen[0])));
        }
        assertEquals("http://127.0.0.1/bbs", jump(-2).getBundleExtra("bundle").getString("url"));
        // Type 9 uses the stored address with logtype first and the session second.
        assertEquals("http://127.0.0.1/tyj?logtype=andior&sessid=s1", jump(9).getStringExtra("url"));
        // Type 12 passes the stored invite address unchanged.
        assertEquals("http://127.0.0.1/invite", jump(12).getStringExtra("url"));
        // Types 11, 2, 14 and 15 are told apart by the int extras they set.
        assertEquals(1, jump(11).getIntExtra("safety_certification_flag", 0));
        assertEquals(1, jump(2).getIntExtra("tab_flag", 0));
        assertEquals(2, jump(14).getIntExtra("type_quit", 0));
        assertEquals(6, jump(15).getIntExtra("type_quit", 0));
        // Type 0 starts nothing.
        assertNull(jump(0));

        MainActivity main = launch(jump(3));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_body) instanceof ConsumerFragment);
        // Real-name status and the empty card list are set up before type 10 is launched, so the
        // cards fragment is shown.
        SharedPreferenceUtil.putUserRealNameStatus(true);
        server.answer("account/account/getBankCard", json("{'code':200,'list':{'total':0,'list':[]}}"));
        SafetyCertificationActivity cards = launch(jump(10));
        assertTrue(cards.getSupportFragmentManager().findFragmentById(R.id.safety_certification_fl_body) instanceof MyBankFragment);
        awaitRequest("account/account/getBankCard");
    }

    @Test
    public void tappedNotificationWithoutJumpOpensItsPageOrTheNotices() throws Exception {
        // No jumpType here: url, name and flag '5' open the web page with its title and sharing
        // turned on.
        Intent web = tap(",'extra':{'url':'http://127.0.0.1/act','name':'Act','flag':'5'}");
        assertEquals(HuiFuWebViewActivity.class.getName(), name(web));
        assertEquals("Act", web.getStringExtra("title"));
        assertTrue(web.getBooleanExtra("isShare", false));
        // With no extras, the tap opens the notices list.
        assertEquals(NewsActivity.class.getName(), name(tap("")));

        server.answer("message/message/youmengNote", json("{'code':200,'list':{'title':'Holiday',"
                + "'contents':'Closed on Monday','addtime':'1500000000'}}"));
        // A message_id makes the screen ask for that notice, with id=31 as the query, and show it
        // in NoticeDetailedFragment.
        NewsActivity news = launch(tap(",'extra':{'message_id':'31'}"));
        assertEquals("id=31", awaitRequest("message/message/youmengNote").query);
        assertTrue(news.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body) instanceof NoticeDetailedFragment);
    }

    @Test
    public void tappedNotificationWithAnEmptyShareFlagStillOpensItsPage() throws Exception {
        // An empty flag still opens the page at its url, but with sharing off.
        Intent web = tap(",'extra':{'url':'http://127.0.0.1/act','name':'Act','flag':''}");
        assertEquals(HuiFuWebViewActivity.class.getName(), name(web));
        assertEquals("http://127.0.0.1/act", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("isShare", false));
    }

    @Test
    public void customMessageForcesQuitAndBuilderOneUsesTheCustomView() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        start(MainActivity.class, null);
        // Takes the intent from starting MainActivity, so the next one read comes from the push.
        nextStarted();
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(new JSONObject(
                json("{'display_type':'custom','body':{'custom':'{\\'type\\':1}'}}"))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = nextStarted();
        assertEquals(CustomDialogActivity.class.getName(), name(dialog));
        launch(dialog);
        // Launching the dialog clears the stored session to "".
        assertEquals("", SharedPreferenceUtil.getSessionID());

        Intent body = new Intent(app, MyPushIntentService.class).putExtra("body",
                json("{'display_type':'notification','body':{'title':'Repaid','text':'100','builder_id':1}}"));
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest.
        app.getPackageManager().getServiceInfo(body.getComponent(), 0);
        // An IntentService handles the delivered intent after create and startCommand.
        Robolectric.buildIntentService(MyPushIntentService.class, body).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits until one exists.
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(R.layout.notification_view, shadowOf(manager).getAllNotifications().get(0).contentView.getLayoutId());
    }
}
