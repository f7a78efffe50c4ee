/*
 * Exercises the More tab of the main screen and the MoreActivity pages it opens: sharing, about,
 * the hotline, following accounts, the version update with its download, logout and feedback.
 * Screens are reached by clicking tabs on a freshly started MainActivity. Effects are checked
 * through the intents the app starts, Robolectric shadow dialogs, toasts and the clipboard, and
 * through the forms the test server recorded. The update download writes into the external-storage
 * mydownloads folder. ShadowStatFs controls how much free space the app sees, so each test that
 * reaches the download registers stats first.
 */
package com.telrano.licaiwang168.content.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.ConsumerFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.more.feed.FeedbackFragment;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTest {
    /**
     * Where the download is expected to land; one test reads its bytes back, another checks that
     * it was never created.
     */
    static File apk() {
        return new File(Environment.getExternalStorageDirectory() + "/mydownloads/", "示例应用.apk");
    }

    /**
     * Reads a string resource through the application, so expected toasts follow the app's own
     * resources.
     */
    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Starts MainActivity with no intent, clicks the tab and idles the main looper, so the
     * fragment switch queued by the click has run before the caller looks up views.
     */
    private MainActivity tab(int tab) {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Asks for an update to a newer version; the dialog offering it. */
    private Dialog offerUpdate(MainActivity main) throws Exception {
        // The JSON is written with single quotes and converted; file_path points back at the test
        // server, which also serves "APK-BYTES" at app/latest.apk.
        server.answer("version/version", ("{'code':200,'list':{'name':'2.0','contents':'<b>New</b> things','file_path':'"
                + server.baseUrl() + "app/latest.apk'}}").replace('\'', '"'));
        server.answer("app/latest.apk", "APK-BYTES");
        main.findViewById(R.id.more_rl_version_update).performClick();
        // Waiting for the ok button as well as a dialog keeps an earlier dialog from satisfying
        // the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_version_btn_ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens feedback from the More tab and checks that FeedbackFragment fills more_fl_body, so
     * send() finds its views on the activity.
     */
    private MoreActivity feedback() throws Exception {
        MainActivity main = tab(R.id.main_ll_tab_more);
        main.findViewById(R.id.more_tv_feedback).performClick();
        MoreActivity more = launch(nextStarted());
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.more_fl_body) instanceof FeedbackFragment);
        return more;
    }

    private static void send(MoreActivity more, String text) {
        ((EditText) more.findViewById(R.id.feedback_edt_content)).setText(text);
        more.findViewById(R.id.feedback_btn_send).performClick();
    }

    @Test
    public void sharesAboutHotlineAndFollow() throws Exception {
        MainActivity main = tab(R.id.main_ll_tab_more);
        main.findViewById(R.id.more_tv_send_to_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_wechat).performClick();
        idleUntil(() -> string(R.string.sharesdk_complete).equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.more_tv_about).performClick();
        assertEquals("http://mobile.example/zt/aqbz/", nextStarted().getStringExtra("url"));
        main.findViewById(R.id.more_rl_tel).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        main.findViewById(R.id.more_rl_wx).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example-wechat-id", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.formal_wx), ShadowToast.getTextOfLatestToast());

        // Registers a resolving activity for exactly the Weibo view intent, so the package manager
        // reports a handler for it when the row is clicked.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent weibo = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://m.weibo.cn/u/0000000000"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(weibo, browser);
        main.findViewById(R.id.more_rl_wb).performClick();
        assertEquals(weibo.getData(), nextStarted().getData());
    }

    @Test
    public void newerVersionDownloadsTheFileWithProgress() throws Exception {
        // The arguments are block count, free blocks and available blocks; 1000 available gives
        // the download room, while the later test passes 0 and 0 to leave none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Dialog update = offerUpdate(tab(R.id.main_ll_tab_more));
        // The version request carries type "0" and a ver value that depends on the build, so only
        // its presence is checked.
        assertEquals("0", server.last("version/version").form.get("type"));
        assertNotNull(server.last("version/version").form.get("ver"));
        // "<b>New</b> things" shows as "New things", so the contents are rendered as HTML rather
        // than shown as raw text.
        assertEquals("New things", ((TextView) update.findViewById(R.id.updata_version_tv_content)).getText().toString());
        update.findViewById(R.id.updata_version_btn_ok).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        NumberProgressBar bar = (NumberProgressBar) download.findViewById(R.id.numberbar1);
        // The download dialog closes when it is done; by then the bar reads 100, the file holds
        // the served bytes, and an install intent with the APK mime type has been started.
        idleUntil(() -> !download.isShowing());
        assertEquals(100, bar.getProgress());
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk().toPath()), "UTF-8"));
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
    }

    @Test
    public void sameVersionSaysSoAndNoRoomRefusesTheDownload() throws Exception {
        // Code 10001 means no newer version: only the is_new_version toast shows, with no update
        // dialog.
        server.answer("version/version", "{\"code\":10001,\"msg\":\"latest\"}");
        MainActivity main = tab(R.id.main_ll_tab_more);
        main.findViewById(R.id.more_rl_version_update).performClick();
        awaitRequest("version/version");
        idleUntil(() -> string(R.string.is_new_version).equals(ShadowToast.getTextOfLatestToast()));

        // With zero free and available blocks, accepting the update shows a toast, closes the
        // download dialog and writes no file.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        offerUpdate(main).findViewById(R.id.updata_version_btn_ok).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        idleUntil(() -> "存储空间不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download.isShowing());
        assertFalse(apk().exists());
    }

    @Test
    public void aFileMissingOnTheServerEndsTheDownloadWithAMessage() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        MainActivity main = tab(R.id.main_ll_tab_more);
        // app/gone.apk has no answer on the test server, so the download request fails and the
        // dialog closes with an error toast.
        server.answer("version/version", ("{'code':200,'list':{'name':'2.0','contents':'New','file_path':'"
                + server.baseUrl() + "app/gone.apk'}}").replace('\'', '"'));
        main.findViewById(R.id.more_rl_version_update).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_version_btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.updata_version_btn_ok).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        idleUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download.isShowing());
    }

    @Test
    public void logOutClearsTheUserAndRefreshesTheMainScreen() throws Exception {
        // A stored session and user id make the mine tab show ConsumerFragment with its quit
        // button.
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserId("42");
        SharedPreferenceUtil.putUserPhoneBunding(true);
        MainActivity main = tab(R.id.main_ll_tab_mine);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_body) instanceof ConsumerFragment);
        main.findViewById(R.id.main_ll_tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The quit button is still found after switching to More, so the mine fragment's view
        // stays attached to the activity.
        View quit = main.findViewById(R.id.consumer_btn_quit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_account_ok).performClick();
        // Logout posts the stored session as PHPSESSID, clears session and user id to empty
        // strings and hides the quit button.
        assertEquals("s1", awaitRequest("login/login/logout").form.get("PHPSESSID"));
        assertEquals("", SharedPreferenceUtil.getSessionID());
        assertEquals("", SharedPreferenceUtil.getUserId());
        assertEquals(View.INVISIBLE, quit.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, no ConsumerFragment is left among the main screen's fragments.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            assertFalse(tab instanceof ConsumerFragment);
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SharedPreferenceUtil.putUserId("42");
        server.answer("version/version/suggestions", "{\"code\":200,\"msg\":\"ok\"}");
        MoreActivity more = feedback();
        // Surrounding spaces are trimmed before posting; userID comes from preferences and type is
        // "0", and on success the activity finishes with the submit_success toast.
        send(more, "  Great app  ");
        Map<String, String> form = awaitRequest("version/version/suggestions").form;
        assertEquals("Great app", form.get("content"));
        assertEquals("42", form.get("userID"));
        assertEquals("0", form.get("type"));
        idleUntil(() -> more.isFinishing());
        assertEquals(string(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedAndAServerErrorSaysSo() throws Exception {
        server.answer("version/version/suggestions", "{\"code\":500,\"msg\":\"bad\"}");
        MoreActivity more = feedback();
        // Whitespace-only text counts as empty; the sleep and extra idle give any stray request
        // time to arrive before the test asserts none was recorded.
        send(more, "   ");
        assertEquals(string(R.string.enter_feedback), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        idleUntil(() -> true);
        assertNull(server.last("version/version/suggestions"));

        send(more, "text");
        awaitRequest("version/version/suggestions");
        // Code 500 shows the failure toast and keeps the page open for a retry.
        idleUntil(() -> "提交失败，请重试...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(more.isFinishing());
    }

    @Test
    public void aboutPageByItsOwnIntent() throws Exception {
        // fragment_flag 1 opens AboutFragment directly under the more_about title; its tel and
        // Weibo rows start the same targets as the More tab's rows.
        MoreActivity more = start(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("fragment_flag", 1));
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.more_fl_body) instanceof AboutFragment);
        assertEquals(string(R.string.more_about), ((TextView) more.findViewById(R.id.head_txt_title)).getText().toString());
        more.findViewById(R.id.about_rl_tel).performClick();
        assertEquals("tel:400-000-0000", nextStarted().getDataString());
        more.findViewById(R.id.about_rl_wb).performClick();
        assertEquals("http://m.weibo.cn/u/0000000000", nextStarted().getDataString());
    }
}
