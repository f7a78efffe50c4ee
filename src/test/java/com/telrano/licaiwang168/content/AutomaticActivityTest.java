/*
 * Checks the smart-investing screen AutomaticActivity against canned server answers. open stores a
 * session and real-name status, then answers borrow/autotender with the switch off, amounts 100 to
 * 50000 and one shortterm model. It waits until that answer's note is on screen, so each test
 * begins on a loaded screen. The first test switches investing on through the authorisation page,
 * fails once and retries there, hands the result back and then switches it off. The second shows
 * that a minimum above the maximum sends nothing, and that a refused authorisation only toasts its
 * message.
 */
package com.telrano.licaiwang168.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class AutomaticActivityTest extends AppTest {

    /**
     * The URL the autoPower answer returns; the test follows it into the url extra of the started
     * intent and into the authorisation WebView.
     */
    private static final String POWER = "http://127.0.0.1/huifu/autoPower";

    /** The smart-investing screen, opened from home or the account tab with a plain intent. */
    private AutomaticActivity open() throws Exception {
        // Stored before the activity starts, so the screen opens for a logged-in, real-named user.
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        server.answer("borrow/autotender", "{\"code\":200,\"autoNote\":\"Bids run at 9:00\",\"autoDetails\":{\"autoStatus\":0,"
                + "\"autoPlan\":0,\"auto_max_money\":50000,\"auto_min_money\":100},\"autoModel\":[{\"type\":\"shortterm\",\"isopen\":0}]}");
        AutomaticActivity activity = start(AutomaticActivity.class, new Intent(RuntimeEnvironment.getApplication(), AutomaticActivity.class));
        awaitRequest("borrow/autotender");
        // Waiting for the note rather than only for the request means the answer has been bound,
        // so the amount fields and list rows exist before the test uses them.
        idleUntil(() -> "Bids run at 9:00".equals(((TextView) activity.findViewById(R.id.automatic_txt_note)).getText().toString()));
        return activity;
    }

    private static void pause() {
        // Runs main-looper tasks due within the next second of looper time, for steps posted with
        // a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Ticks the first term, as the user does on its row. */
    private static void tickFirstTerm(AutomaticActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.automatic_list_view);
        // Builds a new row view for position 0 from the adapter and clicks its checkbox, so the
        // list does not need to be laid out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.automatic_cb_one).performClick();
    }

    @Test
    public void switchesSmartInvestingOnThroughAuthorisationAndOff() throws Exception {
        server.answer("borrow/autotender/autoPower", "{\"code\":200,\"msg\":\"" + POWER + "\"}");
        server.answer("borrow/autotender/autoOpen", "{\"code\":200,\"msg\":\"Opened\"}");
        server.answer("borrow/autotender/autoClose", "{\"code\":200,\"msg\":\"Closed\"}");
        AutomaticActivity activity = open();
        CompoundButton status = (CompoundButton) activity.findViewById(R.id.automatic_txt_status);

        tickFirstTerm(activity);
        // Ticking a term alone turns the status switch on before anything is sent.
        assertTrue(status.isChecked());
        activity.findViewById(R.id.automatic_btn_save).performClick();
        awaitRequest("borrow/autotender/autoPower");
        // Saving without authorisation asks autoPower first and opens the returned URL for a
        // result; autoOpen must not have gone out yet.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(POWER, forResult.intent.getStringExtra("url"));
        assertNull(server.last("borrow/autotender/autoOpen"));

        AuthorizeActivity authorize = launch(forResult.intent);
        pause();
        WebView web = (WebView) authorize.findViewById(R.id.huifu_name_verified_webview);
        assertEquals(POWER, shadowOf(web).getLastLoadedUrl());
        // A finished URL with code=301 shows AuthorizeFailFragment; the one with code=000 further
        // down shows AuthorizeSuccessFragment.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/autotender/powerSuccess?code=301");
        pause();
        assertTrue(authorize.getSupportFragmentManager().findFragmentById(R.id.web_activity_url) instanceof AuthorizeFailFragment);
        authorize.findViewById(R.id.authorize_fail_btn_again_enter).performClick();
        pause();
        // Trying again removes the fail fragment without reloading, so the WebView keeps the same
        // URL.
        assertEquals(0, shadowOf(web).getReloadInvocations());
        assertEquals(POWER, shadowOf(web).getLastLoadedUrl());
        assertNull(authorize.getSupportFragmentManager().findFragmentById(R.id.web_activity_url));
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/autotender/powerSuccess?code=000");
        pause();
        assertTrue(authorize.getSupportFragmentManager().findFragmentById(R.id.web_activity_url) instanceof AuthorizeSuccessFragment);
        authorize.findViewById(R.id.authorize_success_btn_again_enter).performClick();
        assertTrue(authorize.isFinishing());
        // The success button finishes the authorisation screen with result code 200. receiveResult
        // then hands that code and intent back to the smart-investing screen.
        assertEquals(200, shadowOf(authorize).getResultCode());

        shadowOf(activity).receiveResult(forResult.intent, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());
        LendingServer.Recorded open = awaitRequest("borrow/autotender/autoOpen");
        // The open request carries the amounts from the first answer, 50000 and 100, and 1 for the
        // ticked shortterm model.
        assertEquals("50000", open.form.get("max_money"));
        assertEquals("100", open.form.get("min_money"));
        assertEquals("1", open.form.get("shortterm"));
        idleUntil(() -> "Opened".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(status.isChecked());

        // Switching off and saving sends autoClose; the switch is still off once the Closed toast
        // shows.
        status.performClick();
        activity.findViewById(R.id.automatic_btn_save).performClick();
        awaitRequest("borrow/autotender/autoClose");
        idleUntil(() -> "Closed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(status.isChecked());
    }

    @Test
    public void badAmountsSendNothingAndARefusedAuthorisationShowsItsMessage() throws Exception {
        server.answer("borrow/autotender/autoPower", "{\"code\":10002,\"msg\":\"Open a custodian account first\"}");
        AutomaticActivity activity = open();
        EditText max = (EditText) activity.findViewById(R.id.automatic_edt_max);
        max.setText("100");
        ((EditText) activity.findViewById(R.id.automatic_edt_min)).setText("500");
        tickFirstTerm(activity);
        activity.findViewById(R.id.automatic_btn_save).performClick();
        // Minimum 500 over maximum 100 is refused on the device with automatic_input_invalid. The
        // switch stays off and no autoPower request goes out.
        assertEquals(activity.getString(R.string.automatic_input_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(((CompoundButton) activity.findViewById(R.id.automatic_txt_status)).isChecked());
        assertNull(server.last("borrow/autotender/autoPower"));

        max.setText("50000");
        tickFirstTerm(activity);
        activity.findViewById(R.id.automatic_btn_save).performClick();
        awaitRequest("borrow/autotender/autoPower");
        // Code 10002 toasts the server's msg and opens no authorisation screen.
        idleUntil(() -> "Open a custodian account first".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
