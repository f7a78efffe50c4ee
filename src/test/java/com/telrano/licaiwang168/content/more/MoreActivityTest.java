package com.telrano.licaiwang168.content.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends AppTest {

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The feedback screen as the more tab opens it. */
    private MoreActivity feedback() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_more).performClick();
        idleUntil(() -> main.findViewById(R.id.more_tv_feedback) != null);
        main.findViewById(R.id.more_tv_feedback).performClick();
        MoreActivity more = launch(nextStarted());
        Fragment shown = more.getSupportFragmentManager().findFragmentById(R.id.more_fl_body);
        assertTrue(shown instanceof com.telrano.licaiwang168.content.more.feed.FeedbackFragment);
        return more;
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SharedPreferenceUtil.putUserId("42");
        server.answer("version/version/suggestions", "{\"code\":200,\"msg\":\"ok\"}");
        final MoreActivity more = feedback();
        ((EditText) more.findViewById(R.id.feedback_edt_content)).setText("  Great app  ");
        more.findViewById(R.id.feedback_btn_send).performClick();
        java.util.Map<String, String> form = awaitRequest("version/version/suggestions").form;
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
        ((EditText) more.findViewById(R.id.feedback_edt_content)).setText("   ");
        more.findViewById(R.id.feedback_btn_send).performClick();
        assertEquals(string(R.string.enter_feedback), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        idleUntil(() -> true);
        assertNull(server.last("version/version/suggestions"));

        ((EditText) more.findViewById(R.id.feedback_edt_content)).setText("text");
        more.findViewById(R.id.feedback_btn_send).performClick();
        awaitRequest("version/version/suggestions");
        idleUntil(() -> "提交失败，请重试...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("text", ((EditText) more.findViewById(R.id.feedback_edt_content)).getText().toString());
    }

    @Test
    public void aboutPageByItsOwnIntent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("fragment_flag", 1);
        MoreActivity more = start(MoreActivity.class, intent);
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.more_fl_body) instanceof AboutFragment);
        assertEquals(string(R.string.more_about), ((TextView) more.findViewById(R.id.head_txt_title)).getText().toString());
        more.findViewById(R.id.about_rl_tel).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        more.findViewById(R.id.about_rl_wb).performClick();
        assertEquals("http://m.weibo.cn/u/0000000000", nextStarted().getDataString());
    }
}
