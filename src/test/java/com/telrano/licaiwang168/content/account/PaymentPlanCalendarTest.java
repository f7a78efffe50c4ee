package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investment.paymentPlanCalendar.PaymentPlanCalendarActivity;
import com.telrano.licaiwang168.content.investment.paymentPlanCalendar.PaymentPlanCalendarPaymentPlanFragment;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentPlanCalendarTest extends AccountTest {

    static final int YEAR = Integer.parseInt(TimeUtil.getYear());
    static final int MONTH = Integer.parseInt(TimeUtil.getMonth());

    /** A day with a payment, and one without; neither is today (today is drawn selected). */
    static final int TODAY = Integer.parseInt(TimeUtil.getDate(new java.util.Date()));
    static final int MARKED = TODAY == 15 ? 14 : 15;
    static final int PLAIN = TODAY == 1 ? 2 : 1;

    static long noonOfTheMarkedDay() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.clear();
        c.set(YEAR, MONTH - 1, MARKED, 12, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The day's cell on the calendar (a day of the shown month carries its day as tag). */
    static TextView dayCell(View view, String day) {
        if (view instanceof TextView && day.equals(((TextView) view).getText().toString()) && view.getTag() != null) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static LendingServer.Recorded monthRequest(String path, int month) {
        for (LendingServer.Recorded r : server.requests()) {
            if (r.path.equals(path) && String.valueOf(month).equals(r.form.get("month"))) {
                return r;
            }
        }
        return null;
    }

    PaymentPlanCalendarActivity openCalendar() throws Exception {
        logIn();
        server.answer("recover/recover/newRecover", "{\"code\":200,\"month\":\"" + MONTH + "\",\"total\":1,"
                + "\"waitRecover\":\"300\",\"yesRecover\":\"100\",\"list\":[{\"time\":" + noonOfTheMarkedDay()
                + ",\"waitNum\":2,\"waitCount\":\"300\",\"yesNum\":0}]}");
        MainActivity main = openAccountTab();
        main.findViewById(R.id.consumer_rl_payment_plan).performClick();
        PaymentPlanCalendarActivity calendar = launch(nextStarted());
        pass(600);
        return calendar;
    }

    @Test
    public void calendarMarksTheDaysAndOpensTheMonthsPlan() throws Exception {
        server.answer("account/account/monthRecover", "{\"code\":200,\"list\":{\"total\":1,\"list\":[{\"id\":\"1\","
                + "\"name\":\"Loan one\",\"recover_account\":\"110\",\"recover_capital\":\"100\",\"recover_interest\":\"10\","
                + "\"addtime\":1500000000,\"recover_yestime\":0,\"recover_period\":\"1\",\"borrow_period\":\"3\"}]}}");
        PaymentPlanCalendarActivity calendar = openCalendar();
        LendingServer.Recorded asked = await("recover/recover/newRecover");
        assertEquals(String.valueOf(YEAR), asked.form.get("year"));
        assertEquals(MONTH, Integer.parseInt(asked.form.get("month")));
        TextView funds = (TextView) calendar.findViewById(R.id.payment_plan_calender_tv_wait_receivables_funds);
        waitFor(() -> "300元".equals(funds.getText().toString()));
        assertEquals("100元", ((TextView) calendar.findViewById(R.id.payment_plan_calender_tv_received_funds)).getText().toString());

        View calendarView = calendar.findViewById(R.id.calendarView);
        assertNotNull(dayCell(calendarView, String.valueOf(MARKED)).getBackground());
        assertNull(dayCell(calendarView, String.valueOf(PLAIN)).getBackground());
        dayCell(calendarView, String.valueOf(MARKED)).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("2 payments due, 300 yuan in total", ((TextView) popup.getContentView()
                .findViewById(R.id.popup_window_materialcalendarview_tv_accounts)).getText().toString());
        popup.dismiss();

        calendar.findViewById(R.id.payment_plan_calendar_rl_detail).performClick();
        pass(200);
        waitFor(() -> monthRequest("account/account/monthRecover", MONTH) != null);
        assertEquals("1", monthRequest("account/account/monthRecover", MONTH).form.get("page"));
        assertEquals(YEAR + "年" + MONTH + "月 回款详情", planTitle(calendar));
        waitFor(() -> monthListShown(calendar));
    }

    static String planTitle(PaymentPlanCalendarActivity calendar) {
        for (android.support.v4.app.Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentPlanCalendarPaymentPlanFragment) {
                return ((TextView) f.getView().findViewById(R.id.head_txt_title)).getText().toString();
            }
        }
        return null;
    }

    static boolean monthListShown(PaymentPlanCalendarActivity calendar) {
        for (android.support.v4.app.Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.isResumed() && f.getUserVisibleHint()) {
                ListView list = (ListView) f.getView().findViewById(R.id.payment_plan_calendar_payment_plan_item_list_view);
                if (list != null && list.getCount() - list.getFooterViewsCount() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anotherMonthIsAskedForAndEachPanelOpensItsList() throws Exception {
        server.answer("account/account/monthRecoverWait", "{\"code\":10001}");
        PaymentPlanCalendarActivity calendar = openCalendar();
        await("recover/recover/newRecover");
        View received = calendar.findViewById(R.id.payment_plan_calendar_rl_received);
        View calendarView = calendar.findViewById(R.id.calendarView);
        int next = MONTH % 12 + 1;
        nextArrow(calendarView).performClick();
        waitFor(() -> monthRequest("recover/recover/newRecover", next) != null);
        assertEquals(View.GONE, received.getVisibility());

        calendar.findViewById(R.id.payment_plan_calendar_rl_wait_receivables).performClick();
        pass(200);
        waitFor(() -> monthRequest("account/account/monthRecoverWait", next) != null);
        waitFor(() -> "数据异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(YEAR + (MONTH == 12 ? 1 : 0) + "年" + next + "月 待收回款", planTitle(calendar));
    }

    static View nextArrow(View view) {
        if (view instanceof TextView && ">".equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = nextArrow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
