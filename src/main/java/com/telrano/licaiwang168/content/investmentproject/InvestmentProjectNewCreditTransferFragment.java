/*
 * Shows a paged list of credit transfer items in a pull-to-refresh list with a load-more footer,
 * and starts the claim flow for a tapped item. initData attaches the pull and load-more handlers
 * and the adapter listeners, then creates the presenter and requests page 1. The presenter answers
 * through showLoading, hideLoading, showData and showError. page, totalPage and loadingMore are
 * shared between the triggers and these callbacks, and page is set before each request so showData
 * can choose between replacing and appending rows. A claim passes a login check and a phone and
 * real-name check, then a borrow-wait query whose reply in showData either opens the investment
 * screen or refreshes the list.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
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

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.presenter.InvestmentProjectPresenter;
import com.telrano.licaiwang168.content.investmentproject.presenter.InvestmentProjectPresenterImpl;
import com.telrano.licaiwang168.content.investmentproject.view.InvestmentProjectView;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondBond;
import com.telrano.licaiwang168.net.bean.respond.RespondBondInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowWait;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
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

/**
 * List of credit transfer projects with pull-to-refresh and load-more.
 * Use the {@link InvestmentProjectNewCreditTransferFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InvestmentProjectNewCreditTransferFragment extends BaseFragment implements View.OnClickListener, InvestmentProjectView {
    /**
     * Tag for the Logg call in showData.
     */
    private static final String TAG = InvestmentProjectNewCreditTransferFragment.class.getSimpleName();
    /**
     * Its pull gesture runs onRefreshBegin, and showData and showError call refreshComplete to end
     * the header indicator.
     */
    @BindView(R.id.credit_transfer_ptr_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.credit_transfer_new_load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.credit_transfer_list_view)
    ListView listView;
    @BindView(R.id.credit_transfer_ll_no_network_prompt)
    LinearLayout llNoNet;
    /**
     * Row source for listView: replaced when page is 1, appended to otherwise.
     */
    private InvestmentProjectNewCreditTransferListViewContentAdapter adapter;

    /**
     * Gets this fragment as its view and reports back through the InvestmentProjectView methods
     * below.
     */
    private InvestmentProjectPresenter presenter;
    /**
     * Created on the first showRealNameDialog call and reused after that.
     */
    private CustomDialog customDialog;
    private LoadingDialog loadingDialog;
    /**
     * 1-based number of the last page requested: raised by load-more, reset to 1 by refresh, and
     * lowered again by showError when a load-more fails.
     */
    private int page = 1;
    // True while a load-more request is out; the claim check shares showError with it.
    private boolean loadingMore;
    /**
     * Page count from the last successful list reply; 0 means no reply yet, so load-more is never
     * stopped by it.
     */
    private int totalPage = 0;
    /**
     * Cleared by hideLoading, so only the first request shows the loading dialog.
     */
    private boolean showLoading = true;
    /**
     * Item last tapped; showData reads it when the borrow-wait reply arrives, so the reply is
     * paired with the most recent tap.
     */
    private RespondBondInfo bondInfo;
    private Unbinder unbinder;

    public static InvestmentProjectNewCreditTransferFragment newInstance() {
        Bundle args = new Bundle();
        InvestmentProjectNewCreditTransferFragment fragment = new InvestmentProjectNewCreditTransferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The Unbinder kept here is released in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_investment_project_new_credit_transfer, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {

        loadingDialog = new LoadingDialog(activity, R.style.loading);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // listView is passed as the content, so a pull starts only when the list can't
                // scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh always restarts at page 1, which makes showData replace the list
                // instead of appending.
                page = 1;
                presenter.loadCreditTransfers(page);
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Example: totalPage 3 and page 3 ends the footer with no more data and shows a
                // toast; with totalPage still 0 the next page is always requested.
                if (totalPage != 0 && page == totalPage) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                    Toast.makeText(activity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                } else {
                    // The page number is raised before the request, so showData sees the page
                    // that was asked for.
                    page++;
                    loadingMore = true;
                    presenter.loadCreditTransfers(page);
                }
            }
        });

        adapter = new InvestmentProjectNewCreditTransferListViewContentAdapter(activity);
        adapter.setListener(new InvestmentProjectNewCreditTransferListViewContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, RespondBondInfo bondInfo) {
                InvestmentProjectNewCreditTransferFragment.this.bondInfo = bondInfo;
                InvestmentProjectInformationActivity.start(activity,
                        InvestmentProjectNewCreditTransferFragment.this.bondInfo.getBorrow_nid(),
                        InvestmentProjectNewCreditTransferFragment.this.bondInfo.getClaims_nid(), true);
            }

            @Override
            public void onClaimClick(int position, RespondBondInfo bondInfo) {
                InvestmentProjectNewCreditTransferFragment.this.bondInfo = bondInfo;
                // With no session ID the login screen opens with type 3; the tapped item stays in
                // bondInfo, but nothing here resumes the claim afterwards.
                if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Both the phone and the real-name status must be true before the remaining
                    // balance is queried; otherwise the real-name dialog is shown.
                    if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                        presenter.loadBorrowWait(InvestmentProjectNewCreditTransferFragment.this.bondInfo.getClaims_nid());
                    } else {
                        showRealNameDialog();
                    }
                }
            }

        });
        listView.setAdapter(adapter);

        // Tapping the no-network prompt is handled in onClick, which hides it and refreshes.
        llNoNet.setOnClickListener(this);
        presenter = new InvestmentProjectPresenterImpl(this);
        // First request; showLoading is still true here, so this one shows the loading dialog.
        presenter.loadCreditTransfers(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void showError(Throwable throwable) {
        /*
         * 断网时该页面显示断网提示
         */
        Log.i("sss", "sssss" + throwable.toString());
        // Only a failed load-more rolls page back, so the next load-more asks for the same page
        // again: page 3 fails, page goes back to 2, and the next attempt requests 3. The page > 1
        // check keeps page at 1 or more.
        if (loadingMore && page > 1) {
            page--;
        }
        loadingMore = false;
        ptrClassicFrameLayout.refreshComplete();
        // The footer is left reporting more data so the user can try loading again; any error also
        // shows the no-network prompt.
        loadMoreListViewContainer.loadMoreFinish(false, true);
        llNoNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        /*
         * 网络请求时起作用
         */
        if (showLoading) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (showLoading) {
            loadingDialog.dismiss();
            showLoading = false;
        }
    }

    @Override
    public void showData(Object ob) {
        /*
         * 网络请求结果返回
         */
        if (ob instanceof RespondBond) {
            RespondBond respondBond = (RespondBond) ob;
            // Cleared for every list reply, whatever its code, so a later error does not roll page
            // back.
            loadingMore = false;
            if (respondBond.getCode() == 200) {
                totalPage = respondBond.getTotal_page();
                int size = respondBond.getList().size();
                // page 1 comes from the first load or a refresh, so the rows are replaced; any
                // later page is appended.
                if (page == 1) {
                    adapter.setItems(respondBond.getList());
                } else {
                    adapter.appendItems(respondBond.getList());
                }
                // A page with fewer than 7 rows is treated as the last one: 5 rows sets the footer
                // to no more data, while 7 rows leaves it open.
                if (size < 7) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }
            // Ends the pull indicator whether or not the reply code was 200.
            ptrClassicFrameLayout.refreshComplete();
        } else if (ob instanceof RespondBorrowWait) {
            RespondBorrowWait respondBorrowWait = (RespondBorrowWait) ob;
            if (respondBorrowWait.getCode() == 200) {
                String balance = respondBorrowWait.getList().getBorrow_account_wait();
                // The balance is compared as text against three spellings of zero; on a match the
                // list refreshes after a short delay and a toast reports the item as gone.
                if ("0.00".equals(balance) || "0".equals(balance) || "0.0".equals(balance)) {
                    autoRefreshDelayed();
                    ToastUtils.showToast("已被抢光");
                } else {
                    // The bundle is filled from bondInfo, the tapped list item, not from the
                    // reply; month and day are parsed to ints, and both "account" and
                    // "zhaiquan_account" take getZhaiquan_account.
                    Bundle bundle = new Bundle();
                    Logg.d(TAG, ":" + bondInfo.getBorrow_nid() + ",item.getName():" + bondInfo.getName());
                    bundle.putString("borrow_nid", bondInfo.getBorrow_nid());
                    bundle.putString("name", bondInfo.getName());
                    bundle.putString("account", bondInfo.getZhaiquan_account());
                    bundle.putString("borrow_account_wait", bondInfo.getAccount_wait());
                    bundle.putString("borrow_apr", bondInfo.getBorrow_apr());
                    bundle.putString("status_name", bondInfo.getStatus_name());
                    bundle.putInt("month", Integer.valueOf(bondInfo.getMonth()));
                    bundle.putInt("day", Integer.valueOf(bondInfo.getDay()));
                    bundle.putString("claims_nid", bondInfo.getClaims_nid());
                    bundle.putString("zhaiquan_account", bondInfo.getZhaiquan_account());
                    bundle.putString("tender_account", bondInfo.getTender_account());
                    InvestmentActivity.startInvestmentWithBundle(getActivity(), bundle, true);
                }
            } else {
                // A non-200 reply also refreshes the list and shows the server's message.
                autoRefreshDelayed();
                ToastUtils.showToast(respondBorrowWait.getMsg());
            }
        }
    }

    /**
     * The dialog object is reused, but its content view is inflated again on each call. OK opens
     * SafetyCertificationActivity with 1 and 3 and closes the dialog, while Cancel only closes it.
     */
    private void showRealNameDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(activity);
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView fourPart_dialog_content = (TextView) dialogView.findViewById(R.id.dialog_tv_content);
        fourPart_dialog_content.setText("为确保您的资金安全 \n 请先完成实名认证");
        fourPart_dialog_content.setTextSize(18);
        //在dialog布局中
        Button fourPart_dialog_ok = (Button) dialogView.findViewById(R.id.dialog_btn_ok);
        fourPart_dialog_ok.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        fourPart_dialog_ok.setTextColor(Color.parseColor("#ffffff"));
        fourPart_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyCertificationActivity.launchWithPosition(activity, 1, 3);
                customDialog.dismisDialog();
            }
        });
        Button fourPart_dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
        fourPart_dialog_cancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        fourPart_dialog_cancel.setTextColor(Color.parseColor("#2692fd"));
        fourPart_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
            }
        });
        customDialog.showNoFullScreenCustomDialog(dialogView, false);
    }

    @Override
    public void onClick(View v) {
        // Only the no-network prompt is registered with this listener in initData.
        switch (v.getId()) {
            case R.id.credit_transfer_ll_no_network_prompt:
                llNoNet.setVisibility(View.GONE);
                autoRefreshDelayed();
                break;
        }
    }

    /*
        刷新
        */
    private void autoRefreshDelayed() {
        // The Handler runs on the calling thread's looper; after 150 ms autoRefresh shows the
        // header and runs onRefreshBegin, which restarts at page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 150);
    }
}
