package com.telrano.licaiwang168.content.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationCalculatorFragment;
import com.telrano.licaiwang168.content.onekey.investment.OneKeyDetailActivity;
import com.telrano.licaiwang168.content.onekey.investment.mark.OneKeyMarkFragment;
import com.telrano.licaiwang168.content.onekey.investment.project.OneKeyProjectFragment;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentActivity;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentSuccessFragment;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class OneKeyTest extends AppTest {

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body);
    }

    /** Waits until the first row of the pushed list shows the text. */
    private static void awaitRow(final FragmentActivity activity, final int id, final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) top(activity).getView().findViewById(R.id.mark_list_view);
                TextView cell = (TextView) list.getAdapter().getView(0, null, list).findViewById(id);
                return cell != null && text.equals(cell.getText().toString());
            }
        });
    }

    /** The tender screen as the set detail opens it. */
    private OneKeyInvestmentActivity openTender(OneKeyDetailActivity detail) throws Exception {
        server.answer("tender/onetender/getSimpInfo", "{\"code\":200,\"list\":{\"name\":\"Set A\",\"balance\":\"50000\","
                + "\"borrow_account_wait\":\"40000\",\"redbag_total\":\"0\",\"tender_account_min\":100}}");
        detail.findViewById(R.id.investment_project_information_btn_investment).performClick();
        Intent tender = nextStarted();
        assertEquals("S3", tender.getStringExtra("borrow_nid"));
        final OneKeyInvestmentActivity activity = launch(tender);
        pause();
        assertEquals("S3", awaitRequest("tender/onetender/getSimpInfo").form.get("set_id"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "50,000.00".equals(((TextView) activity.findViewById(R.id.investment_txt_available_balance)).getText().toString());
            }
        });
        return activity;
    }

    /** The set detail, started with the intent the one-key list builds for a tapped row. */
    private OneKeyDetailActivity openDetail() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        server.answer("tender/onetender/getSetView", "{\"code\":200,\"list\":{\"id\":\"S3\",\"set_name\":\"Set A\",\"set_apr\":\"9\","
                + "\"set_period\":\"6\",\"set_period_name\":\"6 months\",\"set_mintender\":\"100\",\"set_account\":\"100000\","
                + "\"set_account_wait\":\"40000\",\"borrow_style\":1,\"method\":\"Monthly\",\"scale\":60}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyDetailActivity.class);
        intent.putExtra("Borrow_Id", "S3");
        final OneKeyDetailActivity detail = start(OneKeyDetailActivity.class, intent);
        assertEquals("S3", awaitRequest("tender/onetender/getSetView").form.get("set_id"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "40000".equals(((TextView) detail.findViewById(R.id.investment_project_information_project_tv_money)).getText().toString());
            }
        });
        pause();
        return detail;
    }

    @Test
    public void investsInASetFromItsDetail() throws Exception {
        server.answer("tender/onetender/getSetViewTender", "{\"code\":200,\"list\":[{\"username\":\"li***\",\"tender_account_yes\":\"500.00\"}]}");
        server.answer("tender/onetender/getSetViewBorrow", "{\"code\":200,\"list\":[{\"name\":\"Loan 12\",\"account\":\"10000\"}]}");
        OneKeyDetailActivity detail = openDetail();
        assertEquals("6 months", ((TextView) detail.findViewById(R.id.investment_project_information_project_tv_time)).getText().toString());

        detail.findViewById(R.id.onekey_rl_mark).performClick();
        pause();
        assertTrue(top(detail) instanceof OneKeyMarkFragment);
        awaitRow(detail, R.id.onekey_mark_txt_name, "li***");
        LendingServer.Recorded marks = server.last("tender/onetender/getSetViewTender");
        assertEquals("S3", marks.form.get("set_id"));
        assertEquals("1", marks.form.get("page"));
        detail.popBackStack();
        pause();
        detail.findViewById(R.id.onekey_rl_project).performClick();
        pause();
        assertTrue(top(detail) instanceof OneKeyProjectFragment);
        awaitRow(detail, R.id.onekey_project_txt_name, "Loan 12");
        assertEquals("S3", server.last("tender/onetender/getSetViewBorrow").form.get("set_id"));
        detail.popBackStack();
        pause();
        detail.findViewById(R.id.investment_project_information_btn_calculator).performClick();
        pause();
        assertTrue(top(detail) instanceof InvestmentProjectInformationCalculatorFragment);

        server.answer("tender/onetender/index", "{\"code\":200,\"msg\":\"ok\"}");
        OneKeyInvestmentActivity tender = openTender(detail);
        ((EditText) tender.findViewById(R.id.investment_edt_amount)).setText("1000");
        tender.findViewById(R.id.investment_btn_commit).performClick();
        LendingServer.Recorded sent = awaitRequest("tender/onetender/index");
        assertEquals("S3", sent.form.get("set_id"));
        assertEquals("1000", sent.form.get("account"));
        pause();
        assertTrue(top(tender) instanceof OneKeyInvestmentSuccessFragment);
    }

    @Test
    public void tenderRulesAndARefusedTender() throws Exception {
        server.answer("tender/onetender/index", "{\"code\":10001,\"msg\":\"Set closed\"}");
        OneKeyInvestmentActivity tender = openTender(openDetail());
        EditText amount = (EditText) tender.findViewById(R.id.investment_edt_amount);
        amount.setText("50");
        tender.findViewById(R.id.investment_btn_commit).performClick();
        assertEquals(tender.getString(R.string.less_investment), ShadowToast.getTextOfLatestToast());
        amount.setText("45000");
        tender.findViewById(R.id.investment_btn_commit).performClick();
        assertEquals(tender.getString(R.string.more_investment), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("tender/onetender/index"));

        amount.setText("1000");
        tender.findViewById(R.id.investment_btn_commit).performClick();
        awaitRequest("tender/onetender/index");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Set closed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!(top(tender) instanceof OneKeyInvestmentSuccessFragment));
    }
}
