/*
 * Shows a claims project's repayment schedule in a list. The parent passes the repayment rows and
 * the borrow style through setters, and initData builds the adapter from the values held at that
 * moment, so both setters must be called before initData. A missing list is replaced with an empty
 * one so that the adapter always gets a non-null list.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem;
import com.telrano.licaiwang168.widget.CustomListView2;

import java.util.ArrayList;

public class InvestmentClaimsProjectInformationDetailRepaymentPlanFragment extends BaseFragment {
    private final String pageName = getClass().getSimpleName();
    private ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> repaymentItems;
    private InvestmentClaimsRepayPlanAdapter repaymentAdapter;
    private CustomListView2 repaymentListView;
    private boolean isFirstLoad = true;
    /**
     * Used when setBorrowStyle is never called; the adapter receives it unchanged.
     */
    private int borrowStyle = 1;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_claims_project_information_detail_repayment_plan, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.investment_claims_project_information_detail_repayment_plan_sv_contents);
        repaymentListView = (CustomListView2) view.findViewById(R.id.investment_claims_project_information_detail_repayment_plan_lv_contents);

        return view;
    }

    @Override
    public void initData() {
        // Covers the case where setRepaymentItems was never called or was given null, so the
        // adapter is never built on a null list.
        if (repaymentItems == null) {
            repaymentItems = new ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem>();
        }
        // The adapter is built once here, so values set through the setters after this point do
        // not rebuild it.
        repaymentAdapter = new InvestmentClaimsRepayPlanAdapter(repaymentItems,borrowStyle);
        repaymentListView.setAdapter(repaymentAdapter);
        // Refreshes the custom list view right after the adapter is attached, so the rows passed
        // in before initData are shown at once.
        repaymentListView.notifyDataSetChanged();
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void setRepaymentItems(ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> repaymentItems) {
        this.repaymentItems = repaymentItems;
    }

    public void setBorrowStyle(int borrowStyle) {
        this.borrowStyle = borrowStyle;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
