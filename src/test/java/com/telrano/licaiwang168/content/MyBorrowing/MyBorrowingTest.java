/*
 * Tests MyBorrowingActivity's screens against canned server answers. These are the overview with
 * its totals and auto-repay switch, the records and their filter, the monthly repayment plan,
 * service fees paid on a web page, and the loan form with its real-name step. openFromAccountTab
 * reaches the screen through the account tab's borrowing row, while startType1 starts it with the
 * intent startIntent builds. Both answer borrow/myborrow first and wait for that request. JSON is
 * written with single quotes that answer turns into double quotes, and count and server.last read
 * what the server recorded.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.recharge.AccountTabTest;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowFeeListDataList;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRepayDataList;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBorrowingTest extends AccountTabTest {
    /**
     * Prefix shared by the borrowing calls; the overview itself is asked at borrow/myborrow,
     * without the trailing slash.
     */
    private static final String API = "borrow/myborrow/";
    /**
     * Two records. The first is full (borrow_full_status 1) and opens its details by nid B1; the
     * second is not full, and its note is toasted when it is tapped.
     */
    private static final String RECORDS = "{'code':200,'data':{'pagesize':10,'list':[{'borrow_nid':'B1',"
            + "'borrow_full_status':1},{'borrow_full_status':0,'borrow_full_note':'still raising'}]}}";
    /**
     * One instalment R1 of loan B1 with 1200 to repay and state_status 0; repaying sends this
     * row's borrow_nid and id.
     */
    private static final String PLAN = "{'code':200,'data':{'pagesize':10,'list':[{'id':'R1','borrow_nid':'B1',"
            + "'repay_account':'1200','state_note':'repay','state_status':0}]}}";
    /**
     * One unpaid fee F1 of loan B1. A later replace matches 'pay' with its quotes, so only
     * status_name changes to paid.
     */
    private static final String FEES = "{'code':200,'data':{'pagesize':10,'list':[{'id':'F1','borrow_nid':'B1',"
            + "'status_name':'pay','status':false}]}}";

    @Test
    public void overviewShowsTotalsAndAutoRepayAsksFirstThenSubmits() throws Exception {
        answer(API + "tip", "{'code':200,'data':{'tip_head':'Auto repay'}}");
        answer(API + "changeAutoRepay", "{'code':200,'msg':'opened'}");
        MyBorrowingActivity a = openFromAccountTab(0);
        // BorrowTotal 10000 and repayWaitMoney 1200 from answerOverview show with thousands
        // separators and two decimals, the second with a yen prefix.
        assertEquals("10,000.00", text(a, R.id.my_borrowing_tv_total_borrowing));
        assertEquals("¥ 1,200.00", text(a, R.id.my_borrowing_tv_this_month_pending_further));
        CompoundButton autoRepay = (CompoundButton) a.findViewById(R.id.my_borrowing_cb_autopay);
        autoRepay.performClick();
        // Tapping the switch first asks tip with type=1 and shows tip_head in a dialog. Only the
        // dialog's open button sends changeAutoRepay, with status 2.
        assertEquals("type=1", await(API + "tip").query);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Auto repay", text(tip, R.id.dialog_my_borrow_tip_ll_head));
        tip.findViewById(R.id.dialog_my_borrow_tip_btn_open).performClick();
        assertEquals("2", await(API + "changeAutoRepay").form.get("status"));
        assertEquals("opened", ShadowToast.getTextOfLatestToast());
        assertTrue(autoRepay.isChecked());
    }

    @Test
    public void autoRepayCancelSendsNothingAndRefusalTurnsItBackOff() throws Exception {
        // The switch starts off (auto_repay 0); the answers can be set after start because only
        // the later taps use them.
        CompoundButton autoRepay = (CompoundButton) startType1(0).findViewById(R.id.my_borrowing_cb_autopay);
        answer(API + "tip", "{'code':200,'data':{}}");
        answer(API + "changeAutoRepay", "{'code':10002,'msg':'refused'}");
        int[] buttons = {R.id.dialog_my_borrow_tip_btn_cancel, R.id.dialog_my_borrow_tip_btn_open};
        // Round 0 presses cancel and round 1 presses open. Tip requests reach 1 then 2, changes
        // stay 0 then become 1, and the switch ends off in both rounds: once after cancel, once
        // after code 10002.
        for (int i = 0; i < 2; i++) {
            autoRepay.performClick();
            final int tips = i + 1;
            waitFor(() -> count(API + "tip") == tips);
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            final int changes = i;
            waitFor(() -> count(API + "changeAutoRepay") == changes);
            assertFalse(autoRepay.isChecked());
        }
        assertEquals("2", server.last(API + "changeAutoRepay").form.get("status"));
        assertEquals("refused", ShadowToast.getTextOfLatestToast());

        // Request counts start again from zero here, which is why the waits below look for 1.
        server.reset(); // the change is lost on the network: the switch goes back off as well
        answer(API + "tip", "{'code':200,'data':{}}");
        autoRepay.performClick();
        waitFor(() -> count(API + "tip") == 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_borrow_tip_btn_open).performClick();
        waitFor(() -> count(API + "changeAutoRepay") == 1);
        assertFalse(autoRepay.isChecked());
    }

    @Test
    public void recordsOpenTheDetailsOfAFullBorrowing() throws Exception {
        answer(API + "getBorrowRepayList", RECORDS);
        answer(API + "getBorrowRepayOne", "{'code':200,'data':{'name':'Loan A','account':'5000','list':[]}}");
        MyBorrowingActivity a = openFromAccountTab(0);
        a.findViewById(R.id.my_borrowing_ll_borrowing_record).performClick();
        // The records list opens on choice 0, page 1.
        assertEquals("choice=0&page=1", await(API + "getBorrowRepayList").query);
        ListView records = (ListView) a.findViewById(R.id.my_borrowing_recording_list_view);
        assertEquals(2, records.getAdapter().getCount());
        // Position 0 is passed as both position and id, with no row view; it is the full record.
        records.performItemClick(null, 0, 0);
        assertEquals("nid=B1", await(API + "getBorrowRepayOne").query);
        assertEquals("Loan A", text(a, R.id.my_borrowing_recording_details_tv_project_name));
        // Account 5000 appears as 5,000.00 within the text of the loan-money view.
        assertTrue(text(a, R.id.my_borrowing_recording_details_tv_loan_money).contains("5,000.00"));
    }

    @Test
    public void recordNotFullShowsItsNoteAndFilterReloadsWithTheChoice() throws Exception {
        answer(API + "getBorrowRepayList", RECORDS);
        MyBorrowingActivity a = startType1(0);
        a.findViewById(R.id.my_borrowing_ll_borrowing_record).performClick();
        await(API + "getBorrowRepayList");
        ((ListView) a.findViewById(R.id.my_borrowing_recording_list_view)).performItemClick(null, 1, 1);
        // Position 1 is the record that is not full: its note is toasted and no details are
        // requested.
        assertEquals("still raising", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(API + "getBorrowRepayOne"));

        answer(API + "getBorrowRepayList", "{'code':10001,'msg':'busy'}");
        ((ListView) a.findViewById(R.id.my_borrowing_recording_lv_filter)).performItemClick(null, 2, 2);
        // Filter row 2 reloads with choice=3 and page 1, so the row index and the choice sent
        // differ. Code 10001 toasts the msg.
        waitFor(() -> count(API + "getBorrowRepayList") == 2);
        assertEquals("choice=3&page=1", server.last(API + "getBorrowRepayList").query);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void planOpensOnThisMonthAndRepaysAnInstalment() throws Exception {
        answer(API + "monthRepay", PLAN);
        answer(API + "BorrowCheckRepay", "{'code':200,'state_note':'repaid','state_status':1}");
        ListView plan = openThisMonth(openFromAccountTab(0));
        clickStatus(plan, R.id.item_my_borrowing_repayment_plan_content_tv_status);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_borrow_check_repay_btn_repayment).performClick();
        // Repaying sends the row's borrow_nid and id as the form fields nid and id.
        assertEquals("{nid=B1, id=R1}", await(API + "BorrowCheckRepay").form.toString());
        assertEquals("还款成功", text(ShadowDialog.getLatestDialog(), R.id.dialog_my_borrowing_service_charges_tv_prompt));
        // The state_note from the repay answer replaces the row's own in the adapter, without the
        // plan being fetched again.
        assertEquals("repaid", ((RespondMonthRepayDataList) plan.getAdapter().getItem(0)).getState_note());
    }

    @Test
    public void repayCheckShowsMessageOrSendsToRechargeOrToTheFees() throws Exception {
        answer(API + "monthRepay", PLAN);
        MyBorrowingActivity a = startType1(0);
        ListView plan = openThisMonth(a);
        // Three refusals. 10015 toasts the msg; 10017 opens the service-charge dialog, whose
        // payment button shows MyBorrowingServiceChargesFragment; 10016 leaves the low-balance
        // dialog handled after the loop.
        int[] codes = {10015, 10017, 10016};
        for (int i = 0; i < codes.length; i++) {
            answer(API + "BorrowCheckRepay", "{'code':" + codes[i] + ",'msg':'m" + i + "'}");
            clickStatus(plan, R.id.item_my_borrowing_repayment_plan_content_tv_status);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_borrow_check_repay_btn_repayment).performClick();
            final int sent = i + 1;
            waitFor(() -> count(API + "BorrowCheckRepay") == sent);
            if (i == 0) {
                assertEquals("m0", ShadowToast.getTextOfLatestToast());
            } else if (i == 1) { // pay the fee first
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_borrowing_service_charges_btn_payment).performClick();
                settle();
                assertTrue(shown(a, R.id.my_borrowing_fl_body) instanceof MyBorrowingServiceChargesFragment);
            }
        }
        // The latest dialog is the one from code 10016, and its recharge button starts
        // RechargeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_insufficient_balance_btn_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void serviceFeePaidOnCustodianPageReloadsThePageShown() throws Exception {
        answer(API + "getBorrowFeeList", FEES);
        String page = server.baseUrl() + "huifu/fee";
        answer(API + "getBorrowFeeHFUrl", "{'code':10000,'msg':'" + page + "'}");
        MyBorrowingActivity a = openFromAccountTab(0);
        // Each tap on service charges lists page 1 again, so the count goes to 1, then 2. The back
        // press on the first visit returns to the overview before the second tap.
        for (int visit = 1; visit <= 2; visit++) { // a second visit gets the result as well
            a.findViewById(R.id.my_borrowing_ll_service_charges).performClick();
            final long lists = visit;
            waitFor(() -> count(API + "getBorrowFeeList") == lists);
            if (visit == 1) {
                shown(a, R.id.my_borrowing_fl_body).getView().findViewById(R.id.head_rl_back).performClick();
                settle();
            }
        }
        assertEquals("page=1", server.last(API + "getBorrowFeeList").query);
        ListView fees = (ListView) shown(a, R.id.my_borrowing_fl_body).getView()
                .findViewById(R.id.my_borrowing_service_charges_list_view);
        // Tapping the fee's status asks for the payment URL with that row's nid and id. Code 10000
        // carries the URL in msg, and the WebView loads it.
        clickStatus(fees, R.id.item_my_borrowing_service_charges_tv_status);
        assertEquals("{nid=B1, id=F1}", await(API + "getBorrowFeeHFUrl").form.toString());

        WebView web = (WebView) a.findViewById(R.id.my_borrowing_service_charges_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        answer(API + "getBorrowFeeList", FEES.replace("'pay'", "'paid'"));
        // A finished URL on BorrowFeeSuccess with code=0 counts as paid: the fee list is fetched a
        // third time and the success dialog shows.
        pageFinished(web, server.baseUrl() + API + "BorrowFeeSuccess?code=0&desc=ok");
        waitFor(() -> count(API + "getBorrowFeeList") == 3);
        assertEquals("支付成功", text(ShadowDialog.getLatestDialog(), R.id.dialog_my_borrowing_service_charges_tv_prompt));
        assertEquals("paid", ((RespondBorrowFeeListDataList) fees.getAdapter().getItem(0)).getStatus_name());
    }

    @Test
    public void serviceFeeLowBalanceGoesToRechargeAndFailedPaymentShowsTheReason() throws Exception {
        answer(API + "getBorrowFeeList", FEES);
        // Code 10013 opens the low-balance dialog instead of the payment page.
        answer(API + "getBorrowFeeHFUrl", "{'code':10013}");
        MyBorrowingActivity a = startType1(0);
        a.findViewById(R.id.my_borrowing_ll_service_charges).performClick();
        await(API + "getBorrowFeeList");
        ListView fees = (ListView) a.findViewById(R.id.my_borrowing_service_charges_list_view);
        clickStatus(fees, R.id.item_my_borrowing_service_charges_tv_status);
        await(API + "getBorrowFeeHFUrl");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_insufficient_balance_btn_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        answer(API + "getBorrowFeeHFUrl", "{'code':10000,'msg':'" + server.baseUrl() + "huifu/fee'}");
        clickStatus(fees, R.id.item_my_borrowing_service_charges_tv_status);
        waitFor(() -> count(API + "getBorrowFeeHFUrl") == 2);
        // code=1 counts as a failure: desc is URL-decoded and toasted, and the fee list fragment
        // stays shown.
        pageFinished((WebView) a.findViewById(R.id.my_borrowing_service_charges_webview),
                server.baseUrl() + API + "BorrowFeeSuccess?code=1&desc=%E5%A4%B1%E8%B4%A5");
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.my_borrowing_fl_body) instanceof MyBorrowingServiceChargesFragment);
    }

    @Test
    public void serviceFeeResultWithoutItsQueryLeavesThePaymentPageOpen() throws Exception {
        answer(API + "getBorrowFeeList", FEES);
        answer(API + "getBorrowFeeHFUrl", "{'code':10000,'msg':'" + server.baseUrl() + "huifu/fee'}");
        MyBorrowingActivity a = startType1(0);
        a.findViewById(R.id.my_borrowing_ll_service_charges).performClick();
        await(API + "getBorrowFeeList");
        clickStatus((ListView) a.findViewById(R.id.my_borrowing_service_charges_list_view),
                R.id.item_my_borrowing_service_charges_tv_status);
        await(API + "getBorrowFeeHFUrl");
        WebView web = (WebView) a.findViewById(R.id.my_borrowing_service_charges_webview);
        // A result URL with no query, or with desc but no code, changes nothing, so the web page
        // fragment stays shown.
        pageFinished(web, server.baseUrl() + API + "BorrowFeeSuccess");
        pageFinished(web, server.baseUrl() + API + "BorrowFeeSuccess?desc=ok");
        assertTrue(shown(a, R.id.my_borrowing_fl_body) instanceof MyBorrowingServiceChargesWebViewFragment);
    }

    @Test
    public void loanApplicationByItsOwnIntentChecksTheFormSubmitsAndSendsItOn() throws Exception {
        SharedPreferenceUtil.putUserId("u9");
        answer("apply/apply", "{'code':10000,'apply_id':'A5'}");
        // type 2 opens the loan application form, and the title extra becomes the header text.
        MyBorrowingActivity a = start(MyBorrowingActivity.class, startIntent(2, "我要借款"));
        assertEquals("我要借款", text(a, R.id.head_txt_title));
        View submit = a.findViewById(R.id.borrowing_application_btn_submit);
        type(a, R.id.borrowing_application_et_name, "Lilei");
        type(a, R.id.borrowing_application_et_phone, "13812345678");
        type(a, R.id.borrowing_application_et_security_code, "12345");
        type(a, R.id.borrowing_application_et_credit, "5");
        submit.performClick();
        // A five-digit code is refused on the device before any request; the six-digit code
        // further down passes.
        assertEquals("验证码格式不对", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("apply/apply"));

        type(a, R.id.borrowing_application_et_security_code, "123456");
        type(a, R.id.borrowing_application_et_use_explanation, "car");
        submit.performClick();
        // The form goes out as a query with the code, the explanation as content, the credit field
        // as money, the name and the phone.
        assertEquals("code=123456&content=car&money=5&name=Lilei&phone=13812345678", await("apply/apply").query);
        assertTrue(shown(a, R.id.my_borrowing_fl_body) instanceof BorrowingApplicationProcessSuccessFragment);
        a.findViewById(R.id.borrowing_application_process_success_btn_ok).performClick();
        // Confirming success sends on the apply_id from the first answer together with the stored
        // user id.
        assertEquals("A5", await("apply/apply/upapply").form.get("apply_id"));
        assertEquals("u9", server.last("apply/apply/upapply").form.get("user_id"));
    }

    @Test
    public void aLoggedInApplicantIsRealNamedThenTheApplicationIsSentOn() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhone("13812345678");
        SharedPreferenceUtil.putUserId("u9");
        // Code 10023 leads through a dialog and the verified step to real-name checks before the
        // success page; A6 is still the apply_id sent on.
        answer("apply/apply", "{'code':10023,'apply_id':'A6'}");
        answer("approve/approve/new_appRealname", "{'code':200,'msg':'" + server.baseUrl() + "huifu/newreg'}");
        MyBorrowingActivity a = start(MyBorrowingActivity.class, startIntent(2, "我要借款"));
        type(a, R.id.borrowing_application_et_name, "Lilei");
        type(a, R.id.borrowing_application_et_phone, "13812345678");
        type(a, R.id.borrowing_application_et_security_code, "123456");
        type(a, R.id.borrowing_application_et_credit, "5");
        type(a, R.id.borrowing_application_et_use_explanation, "car");
        a.findViewById(R.id.borrowing_application_btn_submit).performClick();
        await("apply/apply");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();
        a.findViewById(R.id.borrowing_application_process_verified_btn_ok).performClick();
        // Verification happens in SafetyCertificationActivity. Its WebView finishing on
        // realnameSuccess with code=0 brings MyBorrowingActivity to the success fragment.
        SafetyCertificationActivity safety = launch(nextStarted());
        type(safety, R.id.name_verified_et_name, "张三");
        type(safety, R.id.name_verified_et_identification_number, "11010519491231002X");
        safety.findViewById(R.id.name_verified_btn_next).performClick();
        await("approve/approve/new_appRealname");
        pageFinished((WebView) safety.findViewById(R.id.huifu_name_verified_webview),
                server.baseUrl() + "approve/approve/realnameSuccess?code=0&name=%E5%BC%A0%E4%B8%89&sex=1");
        assertTrue(shown(a, R.id.my_borrowing_fl_body) instanceof BorrowingApplicationProcessSuccessFragment);
        a.findViewById(R.id.borrowing_application_process_success_btn_ok).performClick();
        assertEquals("A6", await("apply/apply/upapply").form.get("apply_id"));
    }

    /**
     * Reaches the screen as a user does, from the account tab's borrowing row; that row's intent
     * must carry type 1.
     */
    private MyBorrowingActivity openFromAccountTab(int autoRepay) throws Exception {
        answerOverview(autoRepay);
        Intent intent = tapOnAccountTab(R.id.consumer_rl_borrowing);
        assertEquals(1, intent.getIntExtra("type", 0));
        MyBorrowingActivity a = launch(intent);
        await("borrow/myborrow");
        return a;
    }

    /** Started with the intent MyBorrowingActivity.start builds for the account tab. */
    private MyBorrowingActivity startType1(int autoRepay) throws Exception {
        answerOverview(autoRepay);
        MyBorrowingActivity a = start(MyBorrowingActivity.class, startIntent(1, "我的借款"));
        await("borrow/myborrow");
        return a;
    }

    /**
     * The totals are fixed, and only auto_repay varies; it sets the switch's starting state.
     */
    private static void answerOverview(int autoRepay) {
        answer("borrow/myborrow", "{'code':200,'data':{'BorrowTotal':'10000','repayWaitMoney':'1200','auto_repay':"
                + autoRepay + "}}");
    }

    /** The intent MyBorrowingActivity.start builds. */
    private static Intent startIntent(int type, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), MyBorrowingActivity.class)
                .putExtra("type", type).putExtra("title", title);
    }

    /**
     * Opens the plan and checks that it lands on the current month. Calendar.MONTH counts from 0,
     * so month index 2 is sent and shown as 3.
     */
    private static ListView openThisMonth(MyBorrowingActivity a) throws Exception {
        a.findViewById(R.id.my_borrowing_ll_this_month_pending_further).performClick();
        settle();
        Calendar now = Calendar.getInstance();
        String year = String.valueOf(now.get(Calendar.YEAR));
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        ViewPager pager = (ViewPager) a.findViewById(R.id.my_borrowing_repayment_plan_pager);
        assertEquals(year + "年" + month + "月", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        String query = "month=" + month + "&page=1&year=" + year;
        // Matches on the query alone, whatever the path: month, page 1 and year, in that order.
        waitFor(() -> server.requests().stream().anyMatch(r -> query.equals(r.query)));
        // instantiateItem returns the page fragment already made for the current position, which
        // holds the list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.my_borrowing_repayment_plan_list_view);
    }

    private static void clickStatus(ListView list, int statusId) {
        // Builds row 0 fresh from the adapter and clicks its status view, then lets replies reach
        // the UI.
        list.getAdapter().getView(0, null, list).findViewById(statusId).performClick();
        settle();
    }

    private static void answer(String path, String json) {
        // Every single quote is swapped, so a canned value cannot contain an apostrophe.
        server.answer(path, json.replace('\'', '"'));
    }

    private static long count(String path) {
        // Compares the path exactly; the query is kept apart in r.query, so different queries on
        // one path all count.
        return server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private static void type(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Object holder, int id) {
        // Accepts a Dialog or an Activity; any other holder fails the cast.
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id)
                : ((android.app.Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
