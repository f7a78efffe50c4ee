/*
 * Hosts the three pages of a claims project's details: description, repayment plan and bid
 * records. These pages sit in a ViewPager with a matching row of tab headers. initData reads the
 * project ids from the fragment arguments, wires up the tabs and the pager listener, shows a
 * loading dialog and requests the borrow content. On a 200 response the three child fragments are
 * created and filled through their setters, then handed to a pager adapter in tab order. Selecting
 * a page, by swipe or by tab, highlights the matching tab; selecting the bid-record page also
 * triggers its lazy tender-list load.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationDetailViewPagerAdapter;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentClaimsProjectInformationProjectBorrowContent;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentClaimsProjectInformationProjectBorrowContent;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

public class InvestmentClaimsProjectInformationDetailFragment extends BaseFragment implements View.OnClickListener {
    private final String pageName = getClass().getSimpleName();

    /**
     * The order of this list is the page order, and it must stay description, repayment plan, bid
     * records to match tab indices 0, 1 and 2 in onClick and selectTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private InvestmentProjectInformationActivity activity;
    private String borrowNid;
    private String claimsNid;
    private FragmentManager fragmentManager;

    private RelativeLayout descriptionTab;
    private TextView descriptionTabText;
    private RelativeLayout repaymentPlanTab;
    private TextView repaymentPlanTabText;
    private RelativeLayout bidRecordTab;
    private TextView bidRecordTabText;
    private ViewPager viewPager;

    /**
     * Updated only from onPageSelected, so it follows the pager's reported selection; it stays 0
     * until the pager reports a change.
     */
    private int currentPage = 0;

    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_claims_project_information_detail, container, false);

        activity = (InvestmentProjectInformationActivity) getActivity();
        descriptionTab = (RelativeLayout) view.findViewById(R.id.investment_claims_project_information_detail_tab_rl_description);
        descriptionTabText = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_tab_tv_description);
        repaymentPlanTab = (RelativeLayout) view.findViewById(R.id.investment_claims_project_information_detail_tab_rl_repayment_plan);
        repaymentPlanTabText = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_tab_tv_repayment_plan);
        bidRecordTab = (RelativeLayout) view.findViewById(R.id.investment_claims_project_information_detail_tab_rl_bid_record);
        bidRecordTabText = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_tab_tv_bid_record);

        viewPager = (ViewPager) view.findViewById(R.id.investment_claims_project_information_detail_viewpager);

        return view;
    }

    @Override
    public void initData() {
        // The fragment must be created with an arguments Bundle; if getArguments() returns null,
        // these calls throw. The keys "borrow_nid" and "claims_nid" supply the two ids.
        borrowNid = getArguments().getString("borrow_nid");
        claimsNid = getArguments().getString("claims_nid");
        fragmentManager = activity.getSupportFragmentManager();

        descriptionTab.setOnClickListener(this);
        repaymentPlanTab.setOnClickListener(this);
        bidRecordTab.setOnClickListener(this);
        // Only page selection matters here; the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                InvestmentClaimsProjectInformationDetailFragment.this.currentPage = position;

                selectTab(position);

                // The bid-record page loads its data only when first shown, and its own guard
                // skips the request once records are held.
                if (fragments.get(position) instanceof InvestmentClaimsProjectInformationDetailBidRecordFragment) {
                    ((InvestmentClaimsProjectInformationDetailBidRecordFragment)fragments.get(position)).loadTenderList();
                }
            }
        });

        // Shown here and dismissed in either callback of loadBorrowContent, so it covers the whole
        // borrow-content request.
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        loadingDialog.show();

        loadBorrowContent();
    }

    @Override
    public void onClick(View v) {
        // Each tab header highlights itself and moves the pager to its index. A real page change
        // also fires onPageSelected, which applies the same highlight and runs the bid-record
        // load.
        switch (v.getId()) {
            case R.id.investment_claims_project_information_detail_tab_rl_description:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.investment_claims_project_information_detail_tab_rl_repayment_plan:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.investment_claims_project_information_detail_tab_rl_bid_record:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Every tab is first reset to the default background and grey text, so exactly one tab stays
     * highlighted. An index other than 0 to 2 leaves all three tabs in the default state.
     */
    private void selectTab(int i) {
        descriptionTab.setBackgroundResource(R.drawable.tab_project_default);
        descriptionTabText.setTextColor(Color.parseColor("#666666"));
        repaymentPlanTab.setBackgroundResource(R.drawable.tab_project_default);
        repaymentPlanTabText.setTextColor(Color.parseColor("#666666"));
        bidRecordTab.setBackgroundResource(R.drawable.tab_project_default);
        bidRecordTabText.setTextColor(Color.parseColor("#666666"));

        switch (i) {
            case 0:
                descriptionTab.setBackgroundResource(R.drawable.tab_project_selected);
                descriptionTabText.setTextColor(Color.parseColor("#2692fd"));
                break;
            case 1:
                repaymentPlanTab.setBackgroundResource(R.drawable.tab_project_selected);
                repaymentPlanTabText.setTextColor(Color.parseColor("#2692fd"));
                break;
            case 2:
                bidRecordTab.setBackgroundResource(R.drawable.tab_project_selected);
                bidRecordTabText.setTextColor(Color.parseColor("#2692fd"));
                break;
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Reports the last page index delivered to onPageSelected.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    private void loadBorrowContent() {

        RequestInvestmentClaimsProjectInformationProjectBorrowContent requestBean = new RequestInvestmentClaimsProjectInformationProjectBorrowContent();
        // The request is keyed by claimsNid; the same id is later given to the bid-record page.
        requestBean.setNid(claimsNid);
        NetWorkProxy.getInstance(activity).RequestGet(
                NetUrlBean.GET_BORROW_ZHAIQUANCONTENT,
                requestBean, RespondInvestmentClaimsProjectInformationProjectBorrowContent.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleBorrowContent((RespondInvestmentClaimsProjectInformationProjectBorrowContent) response);
                    }

                    private void handleBorrowContent(RespondInvestmentClaimsProjectInformationProjectBorrowContent respondBean) {
                        // On any code other than 200, no child fragments are built and the pager
                        // keeps no adapter, so the page area stays empty.
                        if (200 == respondBean.getCode()) {
                            // Each child gets its data through setters before it is attached,
                            // because the children read these values only in their own initData.
                            InvestmentClaimsProjectInformationDetailDescriptionFragment descriptionFragment = new InvestmentClaimsProjectInformationDetailDescriptionFragment();
                            descriptionFragment.setIntroduction(respondBean.getList().getContents());
                            descriptionFragment.setRiskControl(respondBean.getList().getRisk_contents());
                            descriptionFragment.setImageList(respondBean.getList().getUpfilesImg());
                            fragments.add(descriptionFragment);
                            InvestmentClaimsProjectInformationDetailRepaymentPlanFragment repaymentPlanFragment = new InvestmentClaimsProjectInformationDetailRepaymentPlanFragment();
                            repaymentPlanFragment.setRepaymentItems(respondBean.getList().getRepaylist());
                            repaymentPlanFragment.setBorrowStyle(respondBean.getList().getBorrow_style());
                            fragments.add(repaymentPlanFragment);
                            InvestmentClaimsProjectInformationDetailBidRecordFragment bidRecordFragment = new InvestmentClaimsProjectInformationDetailBidRecordFragment();
                            bidRecordFragment.setNid(claimsNid);
                            fragments.add(bidRecordFragment);

                            // Uses the child fragment manager, because the pages are nested inside
                            // this fragment rather than added to the activity directly.
                            InvestmentProjectInformationDetailViewPagerAdapter adapterViewPager = new InvestmentProjectInformationDetailViewPagerAdapter(getChildFragmentManager(), fragments);
                            viewPager.setAdapter(adapterViewPager);
                            viewPager.setCurrentItem(0);
                            // Called explicitly because setCurrentItem(0) on a freshly adapted
                            // pager may not report a page change, which would leave no tab
                            // highlighted.
                            selectTab(0);

                        } else {
                            Toast.makeText(activity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
                        }

                        // Runs for both the success and the failure branch, so the dialog always
                        // closes after a response.
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A Volley error shows the no-network message and closes the dialog; the pager
                // stays without pages.
                Toast.makeText(activity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page key is the runtime class name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
