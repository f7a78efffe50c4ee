/*
 * Shows a paged list of investment projects with pull-to-refresh and load-more, fetched through a
 * presenter that calls back into showLoading, hideLoading, showData and showError. pageIndex is
 * the state shared by these paths: the handlers set or advance it before each request, and the
 * callbacks read it to choose between replacing and appending or roll it back on failure. Tapping
 * a project's progress area sends the user to login or to an identity-verification dialog, or it
 * re-checks the project's remaining amount with the server before opening the investment screen.
 * Failed checks schedule a delayed auto-refresh of the list.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.investmentproject.presenter.InvestmentProjectPresenter;
import com.telrano.licaiwang168.content.investmentproject.presenter.InvestmentProjectPresenterImpl;
import com.telrano.licaiwang168.content.investmentproject.view.InvestmentProjectView;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProject;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.net.bean.respond.RespondPage;
import com.telrano.licaiwang168.net.bean.respond.RespondSimpleInfo;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class InvestmentProjectNewInvestmentProjectFragment extends BaseFragment implements View.OnClickListener, InvestmentProjectView {
    private static final String TAG = InvestmentProjectNewInvestmentProjectFragment.class.getSimpleName();

    private Unbinder unbinder;
    private InvestmentProjectNewInvestmentProjectListViewContentAdapter listAdapter;
    private InvestmentProjectPresenter presenter;
    private LoadingDialog loadingDialog;
    private CustomDialog customDialog;
    /**
     * Paging info from the last successful response; it stays null until the first load succeeds.
     */
    private RespondPage page;
    /**
     * 1-based page number of the most recent request, not of the most recent response.
     */
    private int pageIndex = 1;
    private String listType = "borrowList";
    /**
     * Lets the loading dialog appear only during the first load.
     */
    private boolean showLoading = true;

    @BindView(R.id.investment_project_ptr_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.investment_project_new_load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.investment_project_list_view)
    ListView listView;
    @BindView(R.id.investment_project_ll_no_network_prompt)
    LinearLayout llNoNet;

    public static InvestmentProjectNewInvestmentProjectFragment newInstance() {
        Bundle bundle = new Bundle();
        InvestmentProjectNewInvestmentProjectFragment fragment = new InvestmentProjectNewInvestmentProjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_project_new_investment_project, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes showData replace the list instead of appending to
                // it.
                pageIndex = 1;
                presenter.loadInvestmentProjects(pageIndex, listType);
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // For example, with total_page 3 and pageIndex 3, no request is sent and the
                // footer is told there is no more data. While page is still null, the else branch
                // requests the same page again.
                if (page != null && pageIndex == page.getTotal_page()) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                    Toast.makeText(activity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                } else {
                    // pageIndex moves forward before the response arrives, and showData reads
                    // it to choose between append and replace.
                    if (page != null) {
                        pageIndex++;
                    }
                    presenter.loadInvestmentProjects(pageIndex, listType);
                }
            }
        });

        listAdapter = new InvestmentProjectNewInvestmentProjectListViewContentAdapter(activity);
        listAdapter.setListener(new InvestmentProjectNewInvestmentProjectListViewContentAdapter.ProjectClickListener() {

            @Override
            public void onAreaClick(int position, RespondInvestmentProjectDataItem model) {
                InvestmentProjectInformationActivity.start(getActivity(), model.getBorrow_nid(), "", false);
            }

            @Override
            public void onProgressClick(int position, RespondInvestmentProjectDataItem model) {
                // With no stored session id the login screen opens with type 3. A logged-in user
                // missing phone or real-name verification gets the dialog, and only a user with
                // both goes on to the server check.
                if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                        checkAndInvest(model);
                    } else {
                        showAuthDialog();
                    }
                }
            }
        });

        listView.setAdapter(listAdapter);
        llNoNet.setOnClickListener(this);

        // The presenter is created after the handlers are set up; they use it only when the user
        // acts, so it exists by then. The first load of page 1 starts here.
        presenter = new InvestmentProjectPresenterImpl(this);
        presenter.loadInvestmentProjects(pageIndex, listType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showLoading() {
        if (showLoading) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Runs only once: clearing the flag here also turns off showLoading for later loads.
        if (showLoading) {
            loadingDialog.dismiss();
            showLoading = false;
        }
    }

    @Override
    public void showError(Throwable t) {
        // Undoes the advance made by load-more so that a retry asks for the same page: a failure
        // at pageIndex 3 leaves 2, and the next load-more asks for 3 again. Page 1 is never
        // lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The view may already be unbound when a late failure arrives, leaving these fields null.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void showData(Object data) {
        // Responses of any other type are ignored and leave the refresh indicator running.
        if (data instanceof RespondInvestmentProject) {
            RespondInvestmentProject respond = (RespondInvestmentProject) data;
            page = respond.getList().getPage();
            int size = respond.getList().getList().size();
            if (pageIndex == 1) {
                listAdapter.setItems(respond.getList().getList());
            } else {
                listAdapter.appendItems(respond.getList().getList());
            }
            // The second argument to loadMoreFinish says whether more pages exist, so a batch of 5
            // items ends paging and a batch of 7 or more keeps the footer active.
            if (size < 7) // 少于 7 条时没有更多数据
            {
                loadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
            ptrClassicFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the no-network prompt and retries through the delayed refresh, which reloads
            // from page 1.
            case R.id.investment_project_ll_no_network_prompt:
                llNoNet.setVisibility(View.GONE);
                refreshDelayed();
                break;
        }
    }

    /**
     * Reuses one CustomDialog but inflates a new content view on each call. Both buttons dismiss
     * the dialog, and OK also opens the certification screen.
     */
    private void showAuthDialog() {
        if(customDialog == null) {
            customDialog = new CustomDialog(activity);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView dialogTvContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        dialogTvContent.setText("为确保您的资金安全 \n 请先完成实名认证");
        dialogTvContent.setTextSize(18);
        Button dialogBtnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        dialogBtnOk.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        dialogBtnOk.setTextColor(Color.parseColor("#ffffff"));
        dialogBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyCertificationActivity.launchWithPosition(activity, 1, 3);
                customDialog.dismisDialog();
            }
        });
        Button dialogBtnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        dialogBtnCancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        dialogBtnCancel.setTextColor(Color.parseColor("#2692fd"));
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
            }
        });
        customDialog.showNoFullScreenCustomDialog(view, false);
    }

    /**
     * Asks the server for the project's current remaining amount before investing, because the
     * list data can be out of date. When the response has code 200 and the amount is not one of
     * the strings "0.00", "0" or "0.0", the investment screen opens using the values from the list
     * item, not from the response. Any other case shows a toast and refreshes the list.
     */
    private void checkAndInvest(final RespondInvestmentProjectDataItem model) {
        final String nid = model.getBorrow_nid();
        String url = NetUrlBean.POST_SIMPINFO + "?nid=" + nid;
        NetWorkProxy.getInstance(activity).RequestGet(TAG, url, null,
                RespondSimpleInfo.class,
                new Response.Listener<RespondSimpleInfo>() {
                    @Override
                    public void onResponse(RespondSimpleInfo response) {
                        handleSimpleInfo(response);
                    }
                    public void handleSimpleInfo(RespondSimpleInfo data) {
                        if (data.getCode() == 200) {
                            String wait = data.getList().getBorrow_account_wait();
                            if (!"0.00".equals(wait) &&
                                    !"0".equals(wait) &&
                                    !"0.0".equals(wait)) {
                                final String name = model.getName();
                                final String account_wait = model.getBorrow_account_wait();
                                final String period = model.getBorrow_period();
                                final String apr = model.getBorrow_apr();
                                final String borrow_extend_rate = model.getExtend_rate();
                                final String tender_redbag_rate = model.getRedbag_rate();
                                final String account_min = model.getTender_account_min();
                                final String account_max = model.getTender_account_max();

                                InvestmentActivity.startInvestment(getActivity(), nid, name, account_wait,
                                        period, apr, borrow_extend_rate, tender_redbag_rate,
                                        account_min, account_max);
                            } else {
                                refreshDelayed();
                                ToastUtils.showToast("已被抢光");
                            }
                        } else {
                            refreshDelayed();
                            ToastUtils.showToast(data.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshDelayed();
                        ToastUtils.showToast(VolleyErrorHelper.getMessage(error, activity));
                    }
                });
    }

    /**
     * Reloads the list 150 ms later through autoRefresh, which runs onRefreshBegin and so resets
     * to page 1. The null check covers a view that was unbound while the task was waiting.
     */
    private void refreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.autoRefresh();
                }
            }
        }, 150);
    }
}
