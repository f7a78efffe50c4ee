package com.telrano.licaiwang168.content.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentSuccessFragment;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LendingServer;

@RunWith(RobolectricTestRunner.class)
public class InvestmentTest extends AppTest {

    private static final String INFO = "{\"code\":200,\"list\":{\"name\":\"Project A\",\"balance\":\"50000\","
            + "\"borrow_account_wait\":\"80000\",\"redbag_total\":\"0\",\"borrow_style\":1,\"pro_name\":\"Loan deal\","
            + "\"redbag_status\":0,\"voucher_num\":0,\"voucher_status\":0,\"redbag_rate\":\"0\",\"borrow_apr\":\"12\"}}";

    private InvestmentActivity openFromDetail() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        server.answer("borrow/borrow/getBorrowView", "{\"code\":200,\"list\":{\"name\":\"Project A\",\"borrow_nid\":\"B7\",\"borrow_account_scale\":\"20\",\"timediff\":\"600\","
                + "\"borrow_account_wait\":\"80000\",\"borrow_apr\":\"12\",\"borrow_period\":\"3\",\"status_name\":\"loan\","
                + "\"tender_account_min\":\"100\",\"tender_account_max\":\"0\",\"borrow_style\":1}}");
        server.answer("borrow/borrow/getSimpInfo", INFO);
        InvestmentProjectInformationActivity.start(start(Activity.class, null), "B7", "", false);
        final InvestmentProjectInformationActivity detail = launch(nextStarted());
        awaitRequest("borrow/borrow/getBorrowView");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.investment_project_information_btn_investment).isEnabled();
            }
        });
        detail.findViewById(R.id.investment_project_information_btn_investment).performClick();
        InvestmentActivity activity = launch(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitRequest("borrow/borrow/getSimpInfo");
        return activity;
    }

    @Test
    public void investsInAProjectThroughTheCustodianPage() throws Exception {
        server.answer("borrow/tender", "{\"code\":200,\"msg\":\"http://127.0.0.1/huifu/pay\",\"robredbagCount\":\"0.00\"}");
        final InvestmentActivity activity = openFromDetail();
        assertEquals("B7", server.last("borrow/borrow/getSimpInfo").query.replace("nid=", ""));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "50,000.00".equals(text(activity, R.id.investment_txt_available_balance));
            }
        });
        ((EditText) activity.findViewById(R.id.investment_edt_amount)).setText("1000");
        activity.findViewById(R.id.investment_btn_commit).performClick();
        LendingServer.Recorded tender = awaitRequest("borrow/tender");
        assertEquals("B7", tender.form.get("borrow_nid"));
        assertEquals("1000", tender.form.get("money"));
        assertEquals("s1", tender.form.get("sessId"));

        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.huifu_name_verified_webview) != null;
            }
        });
        WebView web = (WebView) activity.findViewById(R.id.huifu_name_verified_webview);
        assertEquals("http://127.0.0.1/huifu/pay", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/borrow/tender/tenderSuccess?code=000");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body) instanceof InvestmentSuccessFragment;
            }
        });
        assertEquals("1,000.00", text(activity, R.id.investement_success_txt_money));
        activity.findViewById(R.id.investment_success_btn_continue).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("type_quit", -1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
