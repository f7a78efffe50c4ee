/*
 * Walks the claim transfer flow under Robolectric, from the account tab of MainActivity into
 * TransferClaimsActivity and, when the flag is set, through the notes page. It goes down the
 * claims list to the transfer page of the one claim set in logInWithOneClaim, then to the transfer
 * request. The @Before method stores the session, phone and real name status and the list reply
 * before any screen opens. Each test sets the reply for a path before the click that sends it,
 * then checks the query or form fields sent and the toast or screen that follows.
 */
package com.telrano.licaiwang168.content.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.Ui;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

/** Transferring my claims. */
@RunWith(RobolectricTestRunner.class)
public class TransferClaimsTest extends AppTest {

    @Before
    public void logInWithOneClaim() {
        // The one claim is id t9 for loan b9, worth 1000 with a fee rate of 0.005; these numbers
        // drive the money and fee checks below.
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        SharedPreferenceUtil.putUserPhone("13812345678");
        Ui.answer("claims/claims/getClaimsList", "{'code':200,'list':{'maxid':'9','minid':'9','list':[{'id':'t9',"
                + "'borrow_nid':'b9','name':'Claim9','account':1000,'fee':0.005,'month':'2','day':'0'}]}}");
    }

    /** Account tab → transfer claims. */
    private TransferClaimsActivity openFromTheAccountTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        Ui.step(100);
        main.findViewById(R.id.consumer_rl_transfer_claims).performClick();
        // The activity started by the transfer row is launched and returned to the test.
        TransferClaimsActivity screen = launch(nextStarted());
        Ui.step(600);
        return screen;
    }

    /** The claims list, then the transfer page of its claim. */
    private void openTransferPage(TransferClaimsActivity screen) throws Exception {
        String query = awaitRequest("claims/claims/getClaimsList").query;
        // The first list load must ask with id 0, type new and size 7; the query is the failure
        // message if it does not.
        assertTrue(query, query.contains("id=0") && query.contains("type=new") && query.contains("size=7"));
        ListView claims = (ListView) screen.findViewById(R.id.transfer_claims_list_view);
        Ui.awaitRows(claims, 1);
        Ui.step(600);
        // The row's transfer button opens the transfer page, whose title is the claim name.
        Ui.row(claims, 0).findViewById(R.id.transfer_claims_btn_transfer).performClick();
        Ui.awaitText(screen, R.id.fragment_transfer_claims_transfer_tv_title, "Claim9");
    }

    /**
     * The transfer button opens a confirm dialog, and its OK is pressed on the latest dialog.
     */
    private static void transferAndConfirm(TransferClaimsActivity screen) {
        screen.findViewById(R.id.fragment_transfer_claims_transfer_btn_transfer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_transfer_claims_transfer_btn_ok).performClick();
    }

    @Test
    public void readsTheNotesThenTransfersAClaimWithAnSmsCode() throws Exception {
        MyApplication.enabled = true; // the notes not read yet in this run of the app
        TransferClaimsActivity screen = openFromTheAccountTab();
        // The notes page loads an asset by file URL; the prefix is stripped so the same asset can
        // be opened and its text checked.
        String notes = shadowOf((WebView) screen.findViewById(R.id.transfer_claims_precautions_webview))
                .getLastLoadedUrl().trim().replace("file:///android_asset/", "");
        // Scanner with the \A delimiter reads the whole stream as one token.
        assertTrue(new Scanner(screen.getAssets().open(notes), "UTF-8").useDelimiter("\\A").next().contains("转让比例"));
        ((CheckBox) screen.findViewById(R.id.transfer_claims_precautions_checkBox)).setChecked(true);
        // The box is checked before verify, which leads on to the claims list.
        screen.findViewById(R.id.transfer_claims_precautions_btn_verify).performClick();
        openTransferPage(screen);
        // Before a ratio is typed, the amount shows the full 1000.00, and the phone is masked to
        // its first three and last four digits.
        assertEquals("¥ 1000.00", Ui.text(screen, R.id.fragment_transfer_claims_transfer_tv_money));
        assertEquals("138****5678", Ui.text(screen, R.id.fragment_transfer_claims_transfer_tv_telephone));

        // The code request goes out with the stored phone and type claims, and status 10010 ends
        // in a toast of the info text.
        Ui.answer("approve/sms/sendMes", "{'code':200,'data':{'status':10010,'info':'Code sent'}}");
        screen.findViewById(R.id.fragment_transfer_claims_transfer_btn_get_code).performClick();
        LendingServer.Recorded sms = awaitRequest("approve/sms/sendMes");
        assertEquals("13812345678", sms.form.get("phone"));
        assertEquals("claims", sms.form.get("type"));
        Ui.awaitToast("Code sent");

        ((EditText) screen.findViewById(R.id.fragment_transfer_claims_transfer_et_convert)).setText("98");
        // Ratio 98 gives 1000 × 98% = 980.00, and a fee of 980 × 0.005 = 4.90.
        assertEquals("¥ 980.00", Ui.text(screen, R.id.fragment_transfer_claims_transfer_tv_money));
        assertEquals("¥ 4.90", Ui.text(screen, R.id.fragment_transfer_claims_transfer_tv_service_money));
        ((EditText) screen.findViewById(R.id.fragment_transfer_claims_transfer_et_code)).setText("123456");
        Ui.answer("claims/claims/openClaims", "{'code':10000,'msg':'Transferred'}");
        transferAndConfirm(screen);
        // The transfer query carries the code, the claim id as tender_id, the loan id, the ratio
        // as zrbfb and the session cookie; code 10000 ends in a toast of its msg and a return to
        // the list.
        String query = awaitRequest("claims/claims/openClaims").query;
        assertTrue(query, query.contains("code=123456") && query.contains("tender_id=t9") && query.contains("borrow_nid=b9")
                && query.contains("zrbfb=98") && query.contains("PHPSESSID=s1"));
        Ui.awaitToast("Transferred");
        // Back on the list, without the claim just transferred.
        Ui.step(600);
        assertNull(screen.findViewById(R.id.fragment_transfer_claims_transfer_tv_title));
        assertEquals(0, Ui.rows((ListView) screen.findViewById(R.id.transfer_claims_list_view)));
    }

    @Test
    public void refusesAShortCodeOrALowRatioAndShowsTheServerRefusal() throws Exception {
        MyApplication.enabled = false; // the notes were read already in this run of the app
        TransferClaimsActivity screen = openFromTheAccountTab();
        openTransferPage(screen);
        EditText ratio = (EditText) screen.findViewById(R.id.fragment_transfer_claims_transfer_et_convert);
        EditText code = (EditText) screen.findViewById(R.id.fragment_transfer_claims_transfer_et_code);

        // A five-digit code is refused with a toast while the ratio is still empty.
        code.setText("12345");
        screen.findViewById(R.id.fragment_transfer_claims_transfer_btn_transfer).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        ratio.setText("9"); // 90% and less is refused
        code.setText("123456");
        // Ratio 9 is refused with the prompt string, and no transfer request is sent.
        screen.findViewById(R.id.fragment_transfer_claims_transfer_btn_transfer).performClick();
        assertEquals(screen.getString(R.string.transfer_claims_dialog_convert_toast_prompt), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("claims/claims/openClaims"));

        ratio.setText(""); // an empty ratio is 100%
        // Code 10001 shows its msg as a toast and leaves the transfer page open on the same claim.
        Ui.answer("claims/claims/openClaims", "{'code':10001,'msg':'Wrong code'}");
        transferAndConfirm(screen);
        assertTrue(awaitRequest("claims/claims/openClaims").query.contains("zrbfb=100"));
        Ui.awaitToast("Wrong code");
        assertEquals("Claim9", Ui.text(screen, R.id.fragment_transfer_claims_transfer_tv_title));
    }
}
