/*
 * Robolectric tests of the payment-plan calendar opened from the account tab. openCalendar logs
 * in, stubs the newRecover month summary with one payment of 300 on the MARKED day, opens the
 * screen and waits for the stubbed total to show; every test starts from that state. cell finds a
 * day view by its text, and asked scans the recorded requests for a path and month. The tests
 * cover the marked day and its popup, the month's detail list and its guide, paging to the next
 * month, a refused waiting list, and retrying a failed second page of the plan.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.investment.paymentPlanCalendar.PaymentPlanCalendarActivity;
import com.telrano.licaiwang168.content.investmentproject.Ui;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentPlanCalendarTest extends AccountTest {

    /**
     * Both values come from TimeUtil's strings. MONTH is treated as 1-based, since openCalendar
     * passes MONTH - 1 to Calendar.set.
     */
    static final int YEAR = Integer.parseInt(TimeUtil.getYear());
    static final int MONTH = Integer.parseInt(TimeUtil.getMonth());
    /** A day with a payment and one without; neither is today, which is drawn selected. */
    static final int TODAY = Integer.parseInt(TimeUtil.getDate(new Date()));
    /**
     * MARKED is 14 or 15 and PLAIN is 1 or 2, so the two never coincide. Today the 15th gives
     * MARKED "14" and PLAIN "1"; today the 1st gives MARKED "15" and PLAIN "2".
     */
    static final String MARKED = TODAY == 15 ? "14" : "15";
    static final String PLAIN = TODAY == 1 ? "2" : "1";

    /**
     * Searches the calendar view for a TextView with exactly this text. Only tagged views match,
     * which keeps the search to tagged cells, with the single exception of the ">" arrow.
     */
    static View cell(PaymentPlanCalendarActivity calendar, String text) {
        return find(calendar.findViewById(R.id.calendarView), v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString()) && (v.getTag() != null || text.equals(">")));
    }

    /** Whether the month page (of data_type 1, 2 or 3) asked for the month. */
    static boolean asked(String path, int month) {
        // One leading zero is stripped from the sent month before comparing, so both "07" and "7"
        // count as month 7.
        return server.requests().stream().anyMatch(r -> r.path.equals(path)
                && String.valueOf(month).equals(r.form.get("month").replaceFirst("^0", "")));
    }

    /**
     * The stubbed list entry's time is seconds since the epoch, taken at noon GMT+8 on the MARKED
     * day of the current month. The 300 in waitRecover and waitCount is what the later label and
     * popup checks expect.
     */
    PaymentPlanCalendarActivity openCalendar() throws Exception {
        logIn();
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        day.set(YEAR, MONTH - 1, Integer.parseInt(MARKED), 12, 0);
        server.answer("recover/recover/newRecover", "{\"code\":200,\"month\":\"" + MONTH + "\",\"waitRecover\":\"300\","
                + "\"yesRecover\":\"100\",\"list\":[{\"time\":" + day.getTimeInMillis() / 1000
                + ",\"waitNum\":2,\"waitCount\":\"300\"}]}");
        PaymentPlanCalendarActivity calendar = open(openAccountTab(), R.id.consumer_rl_payment_plan);
        // The year is sent as a form field and must equal YEAR.
        assertEquals(String.valueOf(YEAR), awaitRequest("recover/recover/newRecover").form.get("year"));
        // The label joins the stub's waitRecover "300" with the 元 suffix, and the test waits for
        // that text before going on.
        idleUntil(() -> "300元".equals(text(calendar, R.id.payment_plan_calender_tv_wait_receivables_funds)));
        return calendar;
    }

    @Test
    public void calendarMarksTheDaysAndOpensTheMonthsPlan() throws Exception {
        // One plan row, so the detail list is expected to show exactly one row.
        server.answer("account/account/monthRecover", "{\"code\":200,\"list\":{\"total\":1,\"list\":[{\"name\":\"L1\","
                + "\"recover_account\":\"110\",\"addtime\":1500000000,\"recover_period\":\"1\",\"borrow_period\":\"3\"}]}}");
        PaymentPlanCalendarActivity calendar = openCalendar();
        assertTrue(asked("recover/recover/newRecover", MONTH));
        assertEquals("100元", text(calendar, R.id.payment_plan_calender_tv_received_funds));
        // The day with a stubbed payment gets a background; a day without one has none.
        assertNotNull(cell(calendar, MARKED).getBackground());
        assertNull(cell(calendar, PLAIN).getBackground());
        cell(calendar, MARKED).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup text combines the entry's waitNum (2) and waitCount (300).
        assertEquals("应收2笔，共计300元", ((TextView) popup.getContentView()
                .findViewById(R.id.popup_window_materialcalendarview_tv_accounts)).getText().toString());
        popup.dismiss();

        calendar.findViewById(R.id.payment_plan_calendar_rl_detail).performClick();
        pass(200);
        // The detail list must ask for the same month the calendar shows.
        idleUntil(() -> asked("account/account/monthRecover", MONTH));
        idleUntil(() -> find(calendar.findViewById(R.id.viewpager), v -> v instanceof ListView && v.isShown()
                && rows((ListView) v) == 1) != null);
        // The body shows a title built from the year and month, for example 2024年7月 回款详情 for July
        // 2024.
        assertNotNull(find(calendar.findViewById(R.id.payment_plan_calendar_fl_body), v -> v instanceof TextView
                && (YEAR + "年" + MONTH + "月 回款详情").equals(((TextView) v).getText().toString())));
        // The list's guide closes with its 确定.
        View ok = ((View) calendar.findViewById(R.id.viewpager).getParent()).findViewById(R.id.beginners_guide_btn_ok);
        assertTrue(ok.isShown());
        ok.performClick();
        assertFalse(ok.isShown());
    }

    @Test
    public void anotherMonthIsAskedForAndTheWaitingPanelOpensItsList() throws Exception {
        server.answer("account/account/monthRecoverWait", "{\"code\":10001}");
        PaymentPlanCalendarActivity calendar = openCalendar();
        // Wraps December to January: MONTH 12 gives 1, and MONTH 6 gives 7.
        int next = MONTH % 12 + 1;
        cell(calendar, ">").performClick();
        idleUntil(() -> asked("recover/recover/newRecover", next));
        // On the next month the received-funds panel is expected to be hidden.
        assertEquals(View.GONE, calendar.findViewById(R.id.payment_plan_calendar_rl_received).getVisibility());

        calendar.findViewById(R.id.payment_plan_calendar_rl_wait_receivables).performClick();
        pass(200);
        idleUntil(() -> asked("account/account/monthRecoverWait", next));
        // The stubbed refusal carries no msg, and the test expects this fixed toast text instead.
        idleUntil(() -> "数据异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedNextPageOfThePlanIsAskedForAgainOnRetry() throws Exception {
        String row = "{\"name\":\"L1\",\"recover_account\":\"110\",\"addtime\":1500000000}";
        // total 3 against a single row leaves more pages to fetch, so a second page can be
        // requested.
        String page = "{\"code\":200,\"list\":{\"total\":3,\"list\":[" + row + "]}}";
        server.answer("account/account/monthRecover", page);
        PaymentPlanCalendarActivity calendar = openCalendar();
        calendar.findViewById(R.id.payment_plan_calendar_rl_detail).performClick();
        pass(200);
        assertEquals("1", awaitRequest("account/account/monthRecover").form.get("page"));
        idleUntil(() -> find(calendar.findViewById(R.id.viewpager), v -> v instanceof ListView && v.isShown()
                && rows((ListView) v) == 1) != null);
        ListView list = (ListView) find(calendar.findViewById(R.id.viewpager), v -> v instanceof ListView && v.isShown());

        // 2 equals the first page's one row plus the same one-row page answered again.
        failedSecondPageIsAskedForAgain(list, "account/account/monthRecover", page, 2);

        // A pull refresh drops the rows it asks for again, so a failed one leaves none shown.
        server.reset();
        pass(1000);
        // The drag is applied to the list's grandparent, the view expected to handle
        // pull-to-refresh.
        Ui.drag((View) list.getParent().getParent(), 400);
        assertEquals("1", awaitRequest("account/account/monthRecover").form.get("page"));
        // After the reset no answer is set, so the refreshed first page fails and no rows remain.
        idleUntil(() -> rows(list) == 0);
    }
}
