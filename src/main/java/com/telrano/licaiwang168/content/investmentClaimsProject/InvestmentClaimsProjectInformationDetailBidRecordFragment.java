/*
 * Shows the bid records of a claims project as a list, fetched on demand from the tender-list
 * endpoint. The caller must set the project id with setNid, and initData must have created the
 * backing list and adapter before loadTenderList runs. The parent detail fragment calls
 * loadTenderList each time this page is selected in its pager. A guard on the list size lets the
 * request go out only while no records are held. A loading dialog covers the request and is
 * dismissed in both the success and the error callback.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.BidRecordAdapter;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectInformationProjectTenderList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderListItem;
import com.telrano.licaiwang168.widget.CustomListView2;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

public class InvestmentClaimsProjectInformationDetailBidRecordFragment extends BaseFragment {
    /**
     * Runtime simple class name, used as the page key for the analytics start/end calls in
     * onResume and onPause.
     */
    private final String pageName = getClass().getSimpleName();

    private boolean loaded = true;

    private InvestmentProjectInformationActivity activity;
    private String nid;
    /**
     * The adapter is built on this same list instance, so records appended to it in the response
     * handler are what the list view displays.
     */
    private ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> tenderItems;
    private BidRecordAdapter tenderAdapter;
    private LoadingDialog loadingDialog;

    private ScrollView scrollView;
    private CustomListView2 tenderListView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_claims_project_information_detail_bid_record, container, false);
        tenderListView = (CustomListView2) view.findViewById(R.id.investment_claims_project_information_detail_bid_record_lv_contents);
        scrollView = (ScrollView) view.findViewById(R.id.investment_claims_project_information_detail_bid_record_sv_contents);
        emptyView = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_bid_record_tv_no_data);
        return view;
    }

    @Override
    public void initData() {
        activity = (InvestmentProjectInformationActivity) getActivity();
        tenderItems = new ArrayList<>();
        tenderAdapter = new BidRecordAdapter(activity, tenderItems);
        tenderListView.setAdapter(tenderAdapter);
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * 债权转让招标记录
     */
    public void loadTenderList() {
        // Once any records are held, later calls return without a request. An empty server result
        // adds nothing to the list, so the next call requests again.
        if (tenderItems.size() != 0) {
            return;
        }

        // The dialog is stored in a field so that the response callback and the error callback can
        // each dismiss it.
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        loadingDialog.show();

        RequestInvestmentProjectInformationProjectTenderList requestBean = new RequestInvestmentProjectInformationProjectTenderList();
        requestBean.setNid(nid);
        // The nid set through setNid is the only request parameter; a null nid is passed on
        // unchanged.
        NetWorkProxy.getInstance(activity).RequestGet(
                NetUrlBean.GET_BORROW_TENDER_LIST,
                requestBean, RespondInvestmentProjectInformationProjectTenderList.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleTenderList((RespondInvestmentProjectInformationProjectTenderList) response);
                    }

                    private void handleTenderList(
                            RespondInvestmentProjectInformationProjectTenderList respondBean) {
                        // Only code 200 is handled as success; any other code shows the generic
                        // failure message and leaves the list as it was.
                        if (200 == respondBean.getCode()) {
                            // For an empty result the no-data text replaces the list. Otherwise
                            // the list is shown and the no-data text is hidden.
                            if (respondBean.getList().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                tenderListView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                tenderListView.setVisibility(View.VISIBLE);
                                tenderItems.addAll(respondBean.getList());
                                // Needed after addAll so the custom list view picks up the
                                // appended records.
                                tenderListView.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(activity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
                        }

                        // Runs after both branches, so the dialog closes whether or not the code
                        // was 200.
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A Volley error, for example when there is no network, shows the no-network
                // message and closes the dialog.
                Toast.makeText(activity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers the span during
        // which the fragment is resumed.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

}
