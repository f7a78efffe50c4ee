/*
 * Tests the experience bid, reached through openExperience from the home screen and the activity
 * list to a detail showing the reply's leftmoney. The experience reply's status decides the
 * button: with loan the user can tender, with over the button is disabled. A visitor without a
 * session is identified by the stored device token in the experience and tender requests. A
 * logged-in user is identified by PHPSESSID and sends no device token. A successful tender sets
 * the stored experience flag and offers sign-up; a refused one shows the server message and leaves
 * the flag unset.
 */
package com.telrano.licaiwang168.content.investmentproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.login.RegisterActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.LendingServer;

/** The experience bid. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceBidTest extends AppTest {

    /** Home → activities → the experience activity → the experience project. */
    private InvestmentProjectInformationActivity openExperience(String status) throws Exception {
        Ui.answer("activity/activity", "{'code':200,'list':[{'id':'1','url':'http://127.0.0.1/a#experience'}]}");
        // status is the only field the tests vary; leftmoney 88000 is what openExperience waits
        // for on the detail.
        Ui.answer("borrow/experience", "{'code':200,'leftmoney':'88000','rate':'40','status':'" + status + "'}");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.home_column_ll_activity).performClick();
        Activity activities = launch(nextStarted());
        ListView list = (ListView) activities.findViewById(R.id.experience_list);
        Ui.awaitRows(list, 1);
        Ui.step(1000); // the list's refresh header scrolls back
        list.performItemClick(Ui.row(list, 0), 0, 0);
        InvestmentProjectInformationActivity detail = launch(nextStarted());
        // Waiting for the balance ensures the experience reply has been applied before callers
        // read the button.
        Ui.awaitText(detail, R.id.experience_project_information_experice_tv_balance, "88000");
        return detail;
    }

    @Test
    public void aNewVisitorTriesTheExperienceProject() throws Exception {
        SharedPreferenceUtil.putUmengDeviceToken("dev1");
        InvestmentProjectInformationActivity detail = openExperience("loan");
        assertEquals("立即投资", button(detail).getText().toString());
        LendingServer.Recorded experience = server.last("borrow/experience");
        assertEquals("POST", experience.method);
        // Without a session, the visitor is identified by the stored device token, sent in a POST
        // form.
        assertEquals("dev1", experience.form.get("device_tokens"));
        View guide = detail.findViewById(R.id.guide_enter); // shown once per version
        assertTrue(guide.isShown());
        guide.performClick();
        // A single tap dismisses the guide.
        assertFalse(guide.isShown());

        Ui.answer("borrow/experience/tender", "{'code':200}");
        button(detail).performClick();
        assertEquals("dev1", awaitRequest("borrow/experience/tender").form.get("device_tokens"));
        // The experience flag is written once the tender reply is handled, so the test steps until
        // it turns true before looking for the success dialog.
        Ui.stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPreferenceUtil.getUserIsExperience();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_experience_success_btn_sign_up_now).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aUserTendersWithTheSessionAndSeesARefusal() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        InvestmentProjectInformationActivity detail = openExperience("loan");
        // With a session stored, the experience request sends it as PHPSESSID.
        assertEquals("s1", server.last("borrow/experience").form.get("PHPSESSID"));

        Ui.answer("borrow/experience/tender", "{'code':10001,'msg':'Already tried'}");
        button(detail).performClick();
        LendingServer.Recorded tender = awaitRequest("borrow/experience/tender");
        assertEquals("s1", tender.form.get("PHPSESSID"));
        // When a session is used, no device token is sent.
        assertNull(tender.form.get("device_tokens"));
        Ui.awaitToast("Already tried");
        // A refused tender leaves the stored experience flag false.
        assertFalse(SharedPreferenceUtil.getUserIsExperience());
    }

    @Test
    public void aBidThatIsOverCannotBeTendered() throws Exception {
        Button button = button(openExperience("over"));
        // With status over, the button reads 抢光了 and cannot be tapped.
        assertEquals("抢光了", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    /**
     * Finds the detail's invest button; all three tests read it.
     */
    private static Button button(Activity detail) {
        return (Button) detail.findViewById(R.id.investment_project_information_btn_investment);
    }
}
