/*
 * Shows the detail area of one investment project as three swipeable pages (description, repayment
 * plan, bid records) under a row of three tabs. initData reads the project id from the arguments,
 * wires up tab clicks and page changes, shows a loading dialog and fetches the project content.
 * The three page fragments are built and handed to the ViewPager only when the reply has code 200.
 * Tabs and pages stay in step: a tab click moves the pager, and a page change restyles the tabs
 * and, for the bid-record page, asks that page to load its records.
 */
package com.telrano.licaiwang168.content.investmentproject;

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
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectInformationProjectBorrowContent;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContent;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 投资项目——标的详情
 */
public class InvestmentProjectInformationDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The cast in onCreateView means this fragment only works inside
     * InvestmentProjectInformationActivity; any other host throws ClassCastException.
     */
    private InvestmentProjectInformationActivity activity;
    private FragmentManager fragmentManager;

    // 简介Tab
    private RelativeLayout descriptionTab;
    private TextView descriptionText;

    // 还款计划Tab
    private RelativeLayout repaymentPlanTab;
    private TextView repaymentPlanText;

    // 投标记录Tab
    private RelativeLayout bidRecordTab;
    private TextView bidRecordText;

    private ViewPager viewPager;
    private LoadingDialog loadingDialog;

    /**
     * Page name reported to Umeng analytics; onResume and onPause send start and end for the same
     * name, so the pair matches.
     */
    private final String pageName = getClass().getSimpleName();

    /**
     * Index last reported by onPageSelected; stays 0 until a page change is reported.
     */
    private int currentPosition = 0;

    /**
     * Page fragments in tab order: 0 description, 1 repayment plan, 2 bid records. The list is
     * empty until the content request succeeds, and the indices used in onClick and selectTab
     * depend on this add order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Project id from the "borrow_nid" argument; it is sent with the content request and passed on
     * to the bid-record page.
     */
    private String borrowNid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_project_information_detail, container, false);

        activity = (InvestmentProjectInformationActivity) getActivity();

        // 描述
        descriptionTab = (RelativeLayout) view.findViewById(R.id.investment_project_information_detail_tab_rl_description);
        descriptionText = (TextView) view.findViewById(R.id.investment_project_information_detail_tab_tv_description);

        // 还款计划
        repaymentPlanTab = (RelativeLayout) view.findViewById(R.id.investment_project_information_detail_tab_rl_repayment_plan);
        repaymentPlanText = (TextView) view.findViewById(R.id.investment_project_information_detail_tab_tv_repayment_plan);

        // 投标记录
        bidRecordTab = (RelativeLayout) view.findViewById(R.id.investment_project_information_detail_tab_rl_bid_record);
        bidRecordText = (TextView) view.findViewById(R.id.investment_project_information_detail_tab_tv_bid_record);

        // 详情内容
        viewPager = (ViewPager) view.findViewById(R.id.investment_project_information_detail_viewpager);

        return view;
    }

    /**
     * Needs onCreateView to have run first, since it uses activity and the views found there. It
     * also needs arguments, because getArguments() is dereferenced without a check.
     */
    @Override
    public void initData() {
        // 从上个页面传过来的标的id
        Bundle bundle = getArguments();
        borrowNid = bundle.getString("borrow_nid");

        fragmentManager = activity.getSupportFragmentManager();

        descriptionTab.setOnClickListener(this);
        repaymentPlanTab.setOnClickListener(this);
        bidRecordTab.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Fires for swipes and for setCurrentItem calls, so the tab style follows the page
            // either way. fragments.get(position) is in range because pages exist only after the
            // adapter is set, and that happens after all three are added. The bid-record page
            // loads on selection, not on creation: each time index 2 becomes current,
            // loadBidRecords is called again.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                selectTab(position);
                if (fragments.get(position) instanceof InvestmentProjectInformationDetailBidRecordFragment) {
                    ((InvestmentProjectInformationDetailBidRecordFragment) fragments.get(position)).loadBidRecords();
                }
            }
        });

        // Both the success path and the error path of the request dismiss this dialog.
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        loadingDialog.show();
        requestBorrowContent();
    }

    @Override
    public void onClick(View v) {
        // Each tab restyles itself at once and moves the pager to its index. When that index
        // differs from the current one, the pager reports it through onPageSelected, which applies
        // the same style again.
        switch (v.getId()) {
            case R.id.investment_project_information_detail_tab_rl_description:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;

            case R.id.investment_project_information_detail_tab_rl_repayment_plan:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.investment_project_information_detail_tab_rl_bid_record:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three tabs to the default background and gray text, then highlights only the one
     * at index. An index outside 0 to 2 leaves every tab in the default look.
     */
    private void selectTab(int index) {
        descriptionTab.setBackgroundResource(R.drawable.tab_project_default);
        descriptionText.setTextColor(Color.parseColor("#666666"));

        repaymentPlanTab.setBackgroundResource(R.drawable.tab_project_default);
        repaymentPlanText.setTextColor(Color.parseColor("#666666"));

        bidRecordTab.setBackgroundResource(R.drawable.tab_project_default);
        bidRecordText.setTextColor(Color.parseColor("#666666"));

        switch (index) {
            case 0:
                descriptionTab.setBackgroundResource(R.drawable.tab_project_selected);
                descriptionText.setTextColor(Color.parseColor("#2692fd"));
                break;

            case 1:
                repaymentPlanTab.setBackgroundResource(R.drawable.tab_project_selected);
                repaymentPlanText.setTextColor(Color.parseColor("#2692fd"));
                break;
            case 2:
                bidRecordTab.setBackgroundResource(R.drawable.tab_project_selected);
                bidRecordText.setTextColor(Color.parseColor("#2692fd"));
                break;
            default:
                break;
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns the page index tracked by onPageSelected, or 0 if no page change has been reported.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Sends a GET carrying the project id. On code 200 the reply's list section feeds page 0
     * (description text, risk-control text, images) and page 1 (repayment items, borrow style),
     * and page 2 gets the project id. The adapter uses the child fragment manager, so the pages
     * belong to this fragment, and the pager and tabs start at index 0. Any other code shows a
     * toast and builds no pages, which leaves the pager empty.
     */
    private void requestBorrowContent() {
        RequestInvestmentProjectInformationProjectBorrowContent request = new RequestInvestmentProjectInformationProjectBorrowContent();
        request.setNid(borrowNid);
        NetWorkProxy.getInstance(activity).RequestGet(NetUrlBean.GET_BORROW_CONTENT, request,
                RespondInvestmentProjectInformationProjectBorrowContent.class, new Response.Listener<RespondInvestmentProjectInformationProjectBorrowContent>() {
                    @Override
                    public void onResponse(RespondInvestmentProjectInformationProjectBorrowContent response) {
                        handleBorrowContent(response);
                    }

                    private void handleBorrowContent(RespondInvestmentProjectInformationProjectBorrowContent response) {
                        if (response.getCode() == 200) {
                            // 描述
                            InvestmentProjectInformationDetailDescriptionFragment descriptionFragment = new InvestmentProjectInformationDetailDescriptionFragment();
                            descriptionFragment.setIntroduction(response.getList().getContents());
                            descriptionFragment.setRiskControl(response.getList().getRisk_contents());
                            descriptionFragment.setImageUrls(response.getList().getUpfilesImg());
                            fragments.add(descriptionFragment);

                            // 还款计划
                            InvestmentProjectInformationDetailRepaymentPlanFragment repaymentPlanFragment = new InvestmentProjectInformationDetailRepaymentPlanFragment();
                            repaymentPlanFragment.setRepayItems(response.getList().getRepaylist());
                            repaymentPlanFragment.setBorrowStyle(response.getList().getBorrow_style());
                            fragments.add(repaymentPlanFragment);

                            // 投标记录
                            InvestmentProjectInformationDetailBidRecordFragment bidRecordFragment = new InvestmentProjectInformationDetailBidRecordFragment();
                            bidRecordFragment.setProjectId(borrowNid);
                            fragments.add(bidRecordFragment);

                            viewPager.setAdapter(new InvestmentProjectInformationDetailViewPagerAdapter(getChildFragmentManager(), fragments));
                            viewPager.setCurrentItem(0);
                            selectTab(0);
                        } else {
                            Toast.makeText(activity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
                        }

                        // Runs after both success and non-200 replies, so the dialog never stays
                        // up once the server answers.
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error ends here with the same no-network message, whatever
                        // its cause.
                        Toast.makeText(activity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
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
