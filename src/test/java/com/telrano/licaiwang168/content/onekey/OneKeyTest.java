/*
 * Follows a one-key investment set from its detail screen to a placed tender. The detail loads
 * getSetView for the Borrow_Id extra, and its rows push lists of tenders and loans and a
 * calculator into investment_fl_body. The invest button opens the tender screen, which loads
 * getSimpInfo and posts the amount to tender/onetender/index. Each click is followed by a
 * one-second idle of the main looper, so fragment transactions and posted work have run before
 * views are read. Results are checked through the forms the server recorded and the fragment left
 * in investment_fl_body.
 */
package com.telrano.licaiwang168.content.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationCalculatorFragment;
import com.telrano.licaiwang168.content.onekey.investment.OneKeyDetailActivity;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentActivity;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentSuccessFragment;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class OneKeyTest extends AppTest {

    private static void pause() {
        // Moves the main looper through one second of fake time, running delayed posts and
        // fragment transitions that a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the view and returns the screen it pushed. */
    private static Fragment push(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        pause();
        // The detail and the tender screens both use investment_fl_body, so the pushed fragment is
        // read from there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the first row of the pushed list shows the text, then goes back. */
    private static void awaitRow(Fragment list, int id, String text) throws Exception {
        // Row 0 is built through the adapter rather than read from laid-out children and polled
        // until its text matches; popping back returns to the detail so the next push starts from
        // it.
        ListView rows = (ListView) list.getView().findViewById(R.id.mark_list_view);
        idleUntil(() -> {
            TextView cell = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(id);
            return cell != null && text.equals(cell.getText().toString());
        });
        ((BaseActivity) list.getActivity()).popBackStack();
        pause();
    }

    /** The set detail, started with the intent the one-key list builds for a tapped row. */
    private OneKeyDetailActivity openDetail() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        // The reply is set before start because the detail requests it on creation; its minimum of
        // 100 is what the too-small amount test runs into.
        server.answer("tender/onetender/getSetView", "{\"code\":200,\"list\":{\"id\":\"S3\",\"set_name\":\"Set A\","
                + "\"set_apr\":\"9\",\"set_period\":\"6\",\"set_period_name\":\"6 months\",\"set_mintender\":\"100\","
                + "\"set_account_wait\":\"40000\",\"borrow_style\":1}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyDetailActivity.class);
        intent.putExtra("Borrow_Id", "S3");
        OneKeyDetailActivity detail = start(OneKeyDetailActivity.class, intent);
        assertEquals("S3", awaitRequest("tender/onetender/getSetView").form.get("set_id"));
        // The period name showing is the sign that the set reply has been bound to the view.
        idleUntil(() -> "6 months".equals(text(detail.getWindow().getDecorView(), R.id.investment_project_information_project_tv_time)));
        pause();
        return detail;
    }

    /** The tender screen as the set detail's invest button opens it. */
    private OneKeyInvestmentActivity openTender(OneKeyDetailActivity detail) throws Exception {
        // The balance "50000" is expected back as "50,000.00", formatted with grouping and two
        // decimals.
        server.answer("tender/onetender/getSimpInfo", "{\"code\":200,\"list\":{\"balance\":\"50000\",\"borrow_account_wait\":\"40000\",\"tender_account_min\":100}}");
        detail.findViewById(R.id.investment_project_information_btn_investment).performClick();
        OneKeyInvestmentActivity tender = launch(nextStarted());
        pause();
        // The tender screen sends the set id it got from the detail.
        assertEquals("S3", awaitRequest("tender/onetender/getSimpInfo").form.get("set_id"));
        idleUntil(() -> "50,000.00".equals(text(tender.getWindow().getDecorView(), R.id.investment_txt_available_balance)));
        return tender;
    }

    private static void commit(OneKeyInvestmentActivity tender, String amount) {
        ((EditText) tender.findViewById(R.id.investment_edt_amount)).setText(amount);
        tender.findViewById(R.id.investment_btn_commit).performClick();
    }

    @Test
    public void investsInASetFromItsDetail() throws Exception {
        // Both list replies are set up front because each push requests page 1 of its list.
        server.answer("tender/onetender/getSetViewTender", "{\"code\":200,\"list\":[{\"username\":\"li***\"}]}");
        server.answer("tender/onetender/getSetViewBorrow", "{\"code\":200,\"list\":[{\"name\":\"Loan 12\"}]}");
        server.answer("tender/onetender/index", "{\"code\":200,\"msg\":\"ok\"}");
        OneKeyDetailActivity detail = openDetail();
        awaitRow(push(detail, R.id.onekey_rl_mark), R.id.onekey_mark_txt_name, "li***");
        LendingServer.Recorded marks = server.last("tender/onetender/getSetViewTender");
        assertEquals("S3", marks.form.get("set_id"));
        assertEquals("1", marks.form.get("page"));
        awaitRow(push(detail, R.id.onekey_rl_project), R.id.onekey_project_txt_name, "Loan 12");
        assertEquals("S3", server.last("tender/onetender/getSetViewBorrow").form.get("set_id"));
        assertEquals("1", server.last("tender/onetender/getSetViewBorrow").form.get("page"));
        assertTrue(push(detail, R.id.investment_project_information_btn_calculator) instanceof InvestmentProjectInformationCalculatorFragment);

        OneKeyInvestmentActivity tender = openTender(detail);
        // 1000 is above the set minimum of 100, so it passes the client check and is posted with
        // the set id.
        commit(tender, "1000");
        LendingServer.Recorded sent = awaitRequest("tender/onetender/index");
        assertEquals("S3", sent.form.get("set_id"));
        assertEquals("1000", sent.form.get("account"));
        // The pause runs inside the condition because the success fragment arrives through a
        // transaction that needs looper time.
        idleUntil(() -> {
            pause();
            return tender.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body) instanceof OneKeyInvestmentSuccessFragment;
        });
    }

    @Test
    public void anAmountUnderTheSetMinimumIsRefusedAndARefusedTenderShowsItsMessage() throws Exception {
        server.answer("tender/onetender/index", "{\"code\":10001,\"msg\":\"Set closed\"}");
        OneKeyInvestmentActivity tender = openTender(openDetail());
        // 50 is below the minimum of 100 and is refused locally with the less_investment toast; no
        // tender request is sent.
        commit(tender, "50");
        assertEquals(tender.getString(R.string.less_investment), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("tender/onetender/index"));
        commit(tender, "1000");
        awaitRequest("tender/onetender/index");
        // A refused tender (code 10001) shows the server's msg and leaves no success fragment.
        idleUntil(() -> "Set closed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tender.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body) instanceof OneKeyInvestmentSuccessFragment);
    }
}
