/*
 * Opens a project's detail screen the way a user would, from the discovery tab's list, and drives
 * it against LendingServer's canned answers. openDetail answers the list and the project view,
 * then calls tapProject, which starts MainActivity, switches tab, waits for the single row and
 * clicks it, then launches the intent that click started. Each test sets the answers it needs
 * before opening, because a request can fire as soon as its screen or tab appears. The session and
 * verification flags kept by SharedPreferenceUtil decide what the invest button shows and which
 * screen it opens.
 */
package com.telrano.licaiwang168.content.investmentproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A project's detail. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest extends AppTest {

    /** From tab 1, taps the project b1 and opens the screen the app starts. */
    private InvestmentProjectInformationActivity openDetail() throws Exception {
        // The list holds only b1, so tapProject's wait for exactly one row can succeed.
        Ui.answer("borrow/borrow/getBorrowList", InvestmentProjectListTest.page(1, InvestmentProjectListTest.item("b1", "loan")));
        // borrow_account_wait 600 is what the tender intent later carries; borrow_period 3 with
        // borrow_type gives the calculator's "3个月" label, and borrow_apr 12 is the rate behind its
        // 300.00 result.
        Ui.answer("borrow/borrow/getBorrowView", "{'code':200,'list':{'borrow_nid':'b1','name':'Alpha','borrow_apr':'12',"
                + "'borrow_account_scale':'40','extend_rate':'0.00','borrow_account_wait':'600','account':'1000','timediff':'60',"
                + "'status_name':'loan','borrow_period':'3','borrow_type':'个月','tender_account_min':'100','borrow_style':1}}");
        InvestmentProjectInformationActivity detail = tapProject();
        // The id of the clicked row has to reach the server as nid.
        assertEquals("nid=b1", awaitRequest("borrow/borrow/getBorrowView").query);
        // Seeing the title proves the getBorrowView answer was parsed and bound before any test
        // touches the buttons.
        Ui.awaitText(detail, R.id.investment_project_information_project_tv_title, "Alpha");
        Ui.step(600); // past the screen's guard against opening two pages at once
        return detail;
    }

    /** Opens tab 1 and taps its one project, b1, as the list answered above lists it. */
    private InvestmentProjectInformationActivity tapProject() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Switching to this tab is what sends getBorrowList.
        main.findViewById(R.id.main_ll_tab_discovery).performClick();
        awaitRequest("borrow/borrow/getBorrowList");
        // The list may carry header and footer views, which Ui.rows leaves out of the count.
        ListView projects = (ListView) main.findViewById(R.id.investment_project_list_view);
        Ui.awaitRows(projects, 1);
        // The click goes to the area view of a row freshly bound by the adapter, so it reaches the
        // listener that getView attaches.
        Ui.row(projects, 0).findViewById(R.id.item_investment_project_new_investment_project_area).performClick();
        // nextStarted yields the intent the click started, and launch builds the detail activity
        // from it.
        return launch(nextStarted());
    }

    @Test
    public void showsTheProjectItsDetailsAndSharesIt() throws Exception {
        // The single upfilesImg entry becomes the one photo url checked below; the repayment time
        // carries a clock time, but the plan row shows only its date part.
        Ui.answer("borrow/borrow/getBorrowContent", "{'code':200,'list':{'contents':'Use of funds','borrow_style':1,"
                + "'repaylist':[{'repay_time':'2017-01-01 10:00','repay_account':'10'}],"
                + "'upfilesImg':[{'contents':'Deed','fileurl':'http://127.0.0.1/a.png'}]}}");
        Ui.answer("borrow/borrow/getTenderList", "{'code':200,'list':[{'account':'500','addtime':'2017-01-02','username':'u1'}]}");
        InvestmentProjectInformationActivity detail = openDetail();
        // guide_enter stays hidden on this screen.
        assertFalse(detail.findViewById(R.id.guide_enter).isShown());
        // No session is stored, so the invest button offers login instead of investing.
        assertEquals("立即登录", Ui.text(detail, R.id.investment_project_information_btn_investment));

        // pulled up on the page's content, to its end and on to the next page
        Ui.pullPage(detail, detail.findViewById(R.id.investment_project_information_project_scrollview), -200);
        // The content is fetched only once the pull has turned to the second page, which is why
        // its request is awaited after pullPage.
        assertEquals("nid=b1", awaitRequest("borrow/borrow/getBorrowContent").query);
        Ui.awaitText(detail, R.id.investment_project_information_detail_description_tv_project_introduction, "Use of funds");
        GridView pictures = (GridView) detail.findViewById(R.id.investment_project_information_detail_description_list);
        // Passes a view bound by the grid's own adapter, standing in for the picture the user
        // taps.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Intent photos = nextStarted();
        assertEquals(PhotoViewPagerActivity.class.getName(), photos.getComponent().getClassName());
        // One picture in upfilesImg gives a list of one url.
        assertEquals(1, photos.getParcelableArrayListExtra("photourls").size());
        // The repayment plan is drawn from the getBorrowContent answer already received; no
        // further request is awaited for it.
        detail.findViewById(R.id.investment_project_information_detail_tab_rl_repayment_plan).performClick();
        Ui.awaitText(detail, R.id.item_investment_project_information_detail_repayment_plan_repayment_date, "2017-01-01");
        detail.findViewById(R.id.investment_project_information_detail_tab_rl_bid_record).performClick();
        // Unlike the plan, the bid record tab sends its own request, again keyed by nid.
        assertEquals("nid=b1", awaitRequest("borrow/borrow/getTenderList").query);
        Ui.awaitText(detail, R.id.item_investment_projcect_information_detail_bid_record_investment_time, "2017-01-02");

        // The header's more button opens the share dialog, and choosing WeChat ends with the
        // completion toast.
        detail.findViewById(R.id.head_rl_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_wechat).performClick();
        Ui.awaitToast(detail.getString(R.string.sharesdk_complete));

        detail.findViewById(R.id.investment_project_information_btn_investment).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With no session, the button opens login with type 3.
        assertEquals(3, login.getIntExtra("type", 0));
    }

    /**
     * getBorrowView gets no answer here, so only the list's data reaches the screen.
     */
    @Test
    public void sharesBeforeTheProjectHasArrived() throws Exception {
        // getBorrowView is not answered (404), so the project's details never arrive.
        Ui.answer("borrow/borrow/getBorrowList", InvestmentProjectListTest.page(1, InvestmentProjectListTest.item("b1", "loan")));
        InvestmentProjectInformationActivity detail = tapProject();
        // awaitRequest returns once the request is recorded and its failed answer has been
        // handled.
        awaitRequest("borrow/borrow/getBorrowView");
        Ui.step(600);

        // Sharing must still reach its completion toast with the project's fields never filled.
        detail.findViewById(R.id.head_rl_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_share_ll_wechat).performClick();
        Ui.awaitToast(detail.getString(R.string.sharesdk_complete));
    }

    @Test
    public void investAsksForTheRealNameFirstThenOpensTheTender() throws Exception {
        // Only the session is set, so the phone and real-name flags are still unset and the button
        // asks for certification.
        SharedPreferenceUtil.putSessionID("s1");
        InvestmentProjectInformationActivity detail = openDetail();
        assertEquals("立即认证", Ui.text(detail, R.id.investment_project_information_btn_investment));
        detail.findViewById(R.id.investment_project_information_btn_investment).performClick();
        // Confirming the dialog opens SafetyCertificationActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(SafetyCertificationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With both flags now set, the same button opens the tender screen.
        SharedPreferenceUtil.putUserPhoneStatus(true);
        SharedPreferenceUtil.putUserRealNameStatus(true);
        detail.findViewById(R.id.investment_project_information_btn_investment).performClick();
        Intent tender = nextStarted();
        assertEquals(InvestmentActivity.class.getName(), tender.getComponent().getClassName());
        // Both extras come from the getBorrowView answer set in openDetail.
        assertEquals("b1", tender.getExtras().getString("borrow_nid"));
        assertEquals("600", tender.getExtras().getString("borrow_account_wait"));
    }

    @Test
    public void calculatorComputesTheProfitAndRefusesAnEmptyOrLongAmount() throws Exception {
        InvestmentProjectInformationActivity detail = openDetail();
        // The calculator icon opens the calculator panel; the short step lets it appear before its
        // label is read.
        detail.findViewById(R.id.investment_project_information_img_calculator).performClick();
        Ui.step(100);
        assertEquals("3个月", Ui.text(detail, R.id.investment_project_information_calculator_borrow_period));
        EditText amount = (EditText) detail.findViewById(R.id.investment_project_information_et_money);

        // With the amount empty, the earnings field stays blank even after 500 ms of looper time.
        detail.findViewById(R.id.investment_project_information_btn_calculate).performClick();
        Ui.step(500);
        assertEquals("", Ui.text(detail, R.id.calculator_tv_168licai_earnings));
        // Eleven digits exceed the ten-digit limit, and the refusal toast appears at once, without
        // waiting on the looper.
        amount.setText("12345678901");
        detail.findViewById(R.id.investment_project_information_btn_calculate).performClick();
        assertEquals("数据不能大于10位", ShadowToast.getTextOfLatestToast());

        // 10000 at 12% a year, interest paid monthly, for 3 months.
        amount.setText("10000");
        // 10000 × 12% ÷ 12 = 100 a month, and 3 months give 300.00.
        detail.findViewById(R.id.investment_project_information_btn_calculate).performClick();
        Ui.awaitText(detail, R.id.calculator_tv_168licai_earnings, "300.00");
    }
}
