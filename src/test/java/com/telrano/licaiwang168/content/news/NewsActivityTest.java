/*
 * Covers the message center opened from the account tab. It checks the letter list, paging for
 * older letters through a footer row, the letter detail, mark-all-read from the header button, and
 * the notice tab with its detail. The class keeps its own waiting helpers. idle advances the fake
 * clock while running the main looper. await polls a condition with real sleeps between idles and
 * fails after ten seconds, listing the requests the server got. request and awaitItems build on
 * await, and answer converts single-quoted text to JSON before handing it to the server.
 */
package com.telrano.licaiwang168.content.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends AppTest {

    /** Logged in, the account tab's message icon opens the message center. */
    private NewsActivity openNews() throws Exception {
        // Session and user id are stored before MainActivity starts, so the mine tab opens logged
        // in and its head_rl_more starts NewsActivity.
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserId("7");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        idle(0);
        main.findViewById(R.id.head_rl_more).performClick();
        NewsActivity news = launch(nextStarted());
        idle(600);
        return news;
    }

    /**
     * Runs the main looper while the clock moves on in 10 ms steps: the lists' pull-to-refresh
     * header scrolls by re-posting itself until its Scroller ends, which a frozen clock never does.
     */
    private static void idle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 10 ms step runs at most 100 pending tasks, so self-reposting work cannot spin
        // forever; idle(600) runs 61 steps (0 through 600) and moves the clock 610 ms.
        for (long step = 0; step <= millis; step += 10) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because the server replies on another thread; each
        // round sleeps 10 ms, then idle(10) runs two steps and moves the fake clock 20 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; the server got " + server.requests());
            }
            Thread.sleep(10);
            idle(10);
        }
        // After the condition holds, a further 600 ms of idling lets the refresh header finish
        // before the caller asserts.
        idle(600);
    }

    private static LendingServer.Recorded request(String path) throws Exception {
        await(() -> server.last(path) != null);
        return server.last(path);
    }

    private static void awaitItems(final ListView list, final int count) throws Exception {
        // Footer rows are subtracted so that only letters are counted; with one letter the footer
        // is adapter position 1, which the tests click to load older letters.
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == count);
    }

    /**
     * Returns the first fragment of the given type among the activity's fragments, or null when
     * none is attached.
     */
    private static <T extends Fragment> T fragment(NewsActivity news, Class<T> type) {
        for (Fragment fragment : news.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static String text(NewsActivity news, int id) {
        return ((TextView) news.findViewById(id)).getText().toString();
    }

    private static void answer(String path, String json) {
        server.answer(path, json.replace('\'', '"'));
    }

    @Test
    public void lettersArePagedOpenedAndAllRead() throws Exception {
        answer("message/message", "{'code':200,'data':{'list':["
                + "{'id':12,'name':'Repaid','contents':'c','addtime':1500000000,'status':0}]}}");
        answer("message/message/content", "{'code':200,'data':{'id':12,'name':'Repaid',"
                + "'contents':'Your loan was repaid','time':'1500000000'}}");
        answer("message/message/readall", "{'code':200}");
        NewsActivity news = openNews();
        // The first page asks with id 0, type new and size 6.
        assertEquals("{size=6, id=0, type=new}", request("message/message").form.toString());
        ListView list = (ListView) news.findViewById(R.id.message_center_list);
        awaitItems(list, 1);
        answer("message/message", "{'code':200,'data':{'list':["
                + "{'id':9,'name':'Welcome','contents':'w','addtime':1400000000,'status':1}]}}");
        // Clicking the footer asks for letters after id 12, the last one shown, with type next,
        // and the second page is appended to make two rows.
        list.getAdapter().getView(1, null, list).performClick();
        awaitItems(list, 2);
        assertEquals("{size=6, id=12, type=next}", server.last("message/message").form.toString());

        shadowOf(list).performItemClick(0);
        // Opening a row sends its id as a query string, not as a form field.
        assertEquals("id=12", request("message/message/content").query);
        await(() -> "Your loan was repaid".equals(text(news, R.id.message_detailed_txt_detailed)));
        // Popping back to the list before pressing the header button makes that press mark all as
        // read.
        news.popBackStack();
        idle(600);
        news.findViewById(R.id.head_rl_more).performClick();
        request("message/message/readall");
    }

    @Test
    public void noticeTabListsNoticesAndOpensOne() throws Exception {
        answer("message/message/youmeng", "{'code':200,'data':{'list':["
                + "{'id':'41','title':'Rate change','contents':'Rates rise','addtime':'1500000000'}]}}");
        answer("message/message/youmengNote", "{'code':200,'list':{'title':'Rate change',"
                + "'contents':'Rates rise in May','addtime':'1500000000'}}");
        NewsActivity news = openNews();
        news.findViewById(R.id.message_center_rb_noti).performClick();
        idle(200);
        Map<String, String> form = request("message/message/youmeng").form;
        // The notice fields are joined so one assert checks them all; sid carries the stored
        // session "s1".
        assertEquals("0/new/6/andior/s1", form.get("id") + "/" + form.get("type") + "/" + form.get("size")
                + "/" + form.get("source") + "/" + form.get("sid"));
        ListView list = (ListView) fragment(news, NoticeFragment.class).getView().findViewById(R.id.message_center_list);
        awaitItems(list, 1);
        shadowOf(list).performItemClick(0);
        assertEquals("id=41", request("message/message/youmengNote").query);
        NoticeDetailedFragment detail = fragment(news, NoticeDetailedFragment.class);
        await(() -> "Rates rise in May".equals(((TextView) detail.getView()
                .findViewById(R.id.message_detailed_txt_detailed)).getText().toString()));
    }

    @Test
    public void failedLetterListShowsItsMessageAndEmptyListReadsNothing() throws Exception {
        // Code 500 shows the server's msg and the no-records view, and with no letters the header
        // button only shows a toast, sending no readall.
        answer("message/message", "{'code':500,'msg':'Busy'}");
        NewsActivity news = openNews();
        request("message/message");
        await(() -> "Busy".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, fragment(news, InsideLetterFragment.class).getView()
                .findViewById(R.id.message_center_txt_no_records).getVisibility());
        news.findViewById(R.id.head_rl_more).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("message/message/readall"));
    }

    @Test
    public void olderLettersRefusedOnceCanBeAskedForAgain() throws Exception {
        answer("message/message", "{'code':200,'data':{'list':["
                + "{'id':12,'name':'Repaid','contents':'c','addtime':1500000000,'status':0}]}}");
        NewsActivity news = openNews();
        ListView list = (ListView) news.findViewById(R.id.message_center_list);
        awaitItems(list, 1);
        // A refused older page leaves the footer usable: the next click asks again with the same
        // id 12 cursor and appends the result.
        answer("message/message", "{'code':500,'msg':'Busy'}");
        list.getAdapter().getView(1, null, list).performClick();
        await(() -> "Busy".equals(ShadowToast.getTextOfLatestToast()));
        answer("message/message", "{'code':200,'data':{'list':["
                + "{'id':9,'name':'Welcome','contents':'w','addtime':1400000000,'status':1}]}}");
        list.getAdapter().getView(1, null, list).performClick();
        awaitItems(list, 2);
        assertEquals("{size=6, id=12, type=next}", server.last("message/message").form.toString());
    }
}
