/*
 * Starts the mortgage and stock screen directly with a bundle of type, title, URL and listType. It
 * then follows the introduction's button to the project list and opens a project. The listType
 * value reappears as the type parameter of the list request. The reply reuses
 * InvestmentProjectListTest's page and item builders, so project rows here carry the same fields
 * as tab 1's.
 */
package com.telrano.licaiwang168.content.investmentproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.investmentproject.InvestmentMortgageStockProject.InvestmentMortgageStockProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mortgage and stock projects. Nothing in the app starts this screen, so the
 * test starts it with its own intent: the introduction (type 1), whose button opens the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageStockProjectTest extends AppTest {

    @Test
    public void introductionLeadsToTheListAndAProject() throws Exception {
        // A one-page reply holding project m1, set before the screen starts so it is ready when
        // the list loads.
        Ui.answer("borrow/borrow/getBorrowList", InvestmentProjectListTest.page(1, InvestmentProjectListTest.item("m1", "loan")));
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("title", "Mortgages");
        bundle.putString("url", "http://127.0.0.1/mortgage");
        // listType diya is expected back as type=diya in the list request.
        bundle.putString("listType", "diya");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestmentMortgageStockProjectActivity.class);
        InvestmentMortgageStockProjectActivity screen = start(InvestmentMortgageStockProjectActivity.class,
                intent.putExtra("bundle", bundle));
        assertEquals("Mortgages", Ui.text(screen, R.id.head_txt_title));
        Ui.step(600);

        screen.findViewById(R.id.investment_understand_mortgage_stock_project_btn_experience).performClick();
        // Only the tail of the query is checked, so any parameters before page are left free.
        assertTrue(Ui.awaitRequest("borrow/borrow/getBorrowList").query.endsWith("page=1&type=diya"));
        ListView list = (ListView) screen.findViewById(R.id.investment_mortgage_stock_project_list_view);
        Ui.awaitRows(list, 1);
        assertEquals("m1", Ui.text(Ui.row(list, 0), R.id.tv_investment_project_item_title));
        Ui.row(list, 0).findViewById(R.id.investment_project_item_rl).performClick();
        // The row opens the detail with m1 as borrow_nid.
        assertEquals("m1", nextStarted().getBundleExtra("bundle").getString("borrow_nid"));
    }
}
