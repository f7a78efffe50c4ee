/*
 * Shows one month's repayment plan as a paged list and lets the user start a repayment from a row.
 * initData reads the year and month arguments set by the pager adapter and loads page 1 through
 * loadRepayPlan. Pull-to-refresh and load-more adjust the shared page field before calling it.
 * Tapping a row in state 0 opens a confirmation dialog, and confirming posts a repay check. Its
 * result code selects a service-charge payment prompt, an insufficient-balance prompt, a toast, or
 * a success dialog that also updates that row in place. The dialog field always holds the most
 * recently created CustomDialog.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestBorrowCheckRepay;
import com.telrano.licaiwang168.net.bean.request.RequestMonthRepay;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRepay;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRepayDataList;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBorrowingRepaymentPlanContentFragment extends BaseFragment {
    private static final String TAG = MyBorrowingRepaymentPlanContentFragment.class.getSimpleName();
    /**
     * Assigned by casting the host in onAttach, so the host must be a MyBorrowingActivity.
     */
    private MyBorrowingActivity activity;

    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private RelativeLayout noDataLayout;

    private RepayPlanAdapter adapter;

    private String year;
    private String month;

    private LoadingDialog loadingDialog;
    /**
     * Each show* method replaces this field. When the repay-check response arrives, it therefore
     * still refers to the confirmation dialog, which is dismissed before any follow-up dialog
     * overwrites the field.
     */
    private CustomDialog dialog;

    /**
     * 1-based page sent with each request. Refresh resets it, load-more increments it, and failed
     * load-mores decrement it back.
     */
    private int page = 1;
    /**
     * Page size from the last successful response; a page shorter than this marks the end of the
     * list.
     */
    private int pageSize = 0;
    private boolean hasMore = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyBorrowingActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_borrowing_repayment_plan_content, container, false);
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.my_borrowing_repayment_plan_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.my_borrowing_repayment_plan_load_more);
        listView = (ListView) view.findViewById(R.id.my_borrowing_repayment_plan_list_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.my_borrowing_repayment_plan_rl_no_data);
        return view;
    }

    @Override
    public void initData() {
        // Both values fall back to "1" when the argument is missing.
        year = getArguments().getString("year", "1");
        month = getArguments().getString("month", "1");

        loadingDialog = new LoadingDialog(activity);
        adapter = new RepayPlanAdapter();
        // The adapter reports clicks with a section and a position; only position is used to look
        // up the row. State 0 opens the repay dialog, state 3 shows a "coming soon" toast, and any
        // other state does nothing.
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int section, int position) {
                RespondMonthRepayDataList respondMonthRepayDataList = (RespondMonthRepayDataList) adapter.getItem(position);
                switch (respondMonthRepayDataList.getState_status()) {
                    case 0:
                        showRepayDialog(respondMonthRepayDataList, position);
                        break;
                    case 3:
                        Toast.makeText(activity, "还款功能即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        listView.setAdapter(adapter);
        // Keeps the refresh header visible for at least 100 ms.
        ptrFrame.setLoadingMinTime(100);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is only allowed once the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadRepayPlan();
            }
        });
        // Installs the library's default footer view, which loadMoreFinish updates.
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (hasMore) {
                    page++;
                    // Load-more also shows the loading dialog; the response and error listeners
                    // both dismiss it.
                    loadingDialog.show();
                    loadRepayPlan();
                } else {
                    Toast.makeText(activity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadingDialog.show();
        loadRepayPlan();
    }

    /**
     * 获取还款计划数据
     */
    private void loadRepayPlan() {
        // Year and month are sent exactly as received from the arguments, along with the current
        // page.
        RequestMonthRepay requestMonthRepay = new RequestMonthRepay();
        requestMonthRepay.setYear(year);
        requestMonthRepay.setMonth(month);
        requestMonthRepay.setPage(page);
        NetWorkProxy.getInstance(activity).RequestGet(
                NetUrlBean.GET_BORROW_MONTH_REPAY,
                requestMonthRepay,
                RespondMonthRepay.class,
                new Response.Listener<RespondMonthRepay>() {
                    @Override
                    public void onResponse(RespondMonthRepay respondMonthRepay) {
                        if (respondMonthRepay.getCode() == 200) {
                            pageSize = respondMonthRepay.getData().getPagesize();

                            ArrayList<RespondMonthRepayDataList> respondMonthRepayDataLists = respondMonthRepay.getData().getList();
                            // Page 1 replaces the rows and toggles the no-data layout; later pages
                            // append to the existing rows.
                            if (page == 1) {
                                adapter.setItems(respondMonthRepayDataLists);
                                if (adapter.getCount() == 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noDataLayout.setVisibility(View.GONE);
                                }
                            } else {
                                adapter.addItems(respondMonthRepayDataLists);
                            }
                            // Example: with pageSize 10, a page of 4 rows sets hasMore false and
                            // closes the footer; a full page of 10 keeps loading enabled.
                            if (respondMonthRepayDataLists.size() < pageSize) {
                                hasMore = false;
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                hasMore = true;
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        } else {
                            Toast.makeText(activity, respondMonthRepay.getMsg(), Toast.LENGTH_SHORT).show();
                            // On a non-200 code, a failed load-more page is rolled back and the
                            // footer keeps its previous hasMore, so the same page can be requested
                            // again.
                            if (page > 1) {
                                page--;
                                loadMoreContainer.loadMoreFinish(false, hasMore);
                            }
                        }
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure is handled the same way as a non-200 code, without a
                        // toast.
                        if (page > 1) {
                            page--;
                            loadMoreContainer.loadMoreFinish(false, hasMore);
                        }
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                }
        );
    }

    /**
     * 提交还款检查
     */
    private void submitRepayCheck(String id, String nid, final int position) {
        // Posts the row's id and borrow_nid; the response is parsed into RequestBorrowCheckRepay,
        // which carries the code, message and new state fields.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("nid", nid);
        NetWorkProxy.getInstance(activity).RequestPost(
                NetUrlBean.POST_BORROW_CHECK_REPAY,
                params,
                RequestBorrowCheckRepay.class,
                new Response.Listener<RequestBorrowCheckRepay>() {
                    @Override
                    public void onResponse(RequestBorrowCheckRepay requestBorrowCheckRepay) {
                        // The confirmation dialog is closed first so the field can safely be
                        // replaced by the dialog chosen below.
                        dialog.dismisDialog();
                        // Code 10017 leads to the service-charge payment prompt and 10015 toasts
                        // the server message; any code other than 10015, 10016 or 10017 is treated
                        // as success.
                        if (requestBorrowCheckRepay.getCode() == 10017) {
                            showPaymentDialog();
                        } else if (requestBorrowCheckRepay.getCode() == 10016) { // 余额不足
                            showInsufficientBalanceDialog();
                        } else if (requestBorrowCheckRepay.getCode() == 10015) {
                            ToastUtils.showToast(requestBorrowCheckRepay.getMsg());
                        } else {
                            showRepaySuccessDialog();
                            // On success the row object is updated in place with the returned
                            // state note and status, and the adapter is redrawn, so no reload of
                            // the list is needed.
                            RespondMonthRepayDataList respondMonthRepayDataList = (RespondMonthRepayDataList) adapter.getItem(position);
                            respondMonthRepayDataList.setState_note(requestBorrowCheckRepay.getState_note());
                            respondMonthRepayDataList.setState_status(requestBorrowCheckRepay.getState_status());
                            adapter.notifyDataSetChanged();
                        }
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error only the loading dialog is closed; the confirmation
                        // dialog stays open, so the user can tap repay again or cancel.
                        loadingDialog.dismiss();
                    }
                }
        );
    }

    /**
     * 余额不足时弹出提示对话框
     */
    private void showInsufficientBalanceDialog() {
        // The recharge button opens RechargeActivity with an empty bundle and then closes this
        // dialog.
        dialog = new CustomDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_insufficient_balance, null);
        Button rechargeButton = (Button) view.findViewById(R.id.dialog_insufficient_balance_btn_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                RechargeActivity.launch(activity, bundle);
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view, false);
    }

    /**
     * 还款金额确认对话框
     */
    private void showRepayDialog(final RespondMonthRepayDataList respondMonthRepayDataList, final int position) {
        // The confirmation dialog shows the row's interest, principal, penalty and total due
        // exactly as the server strings give them, inserted through %s.
        dialog = new CustomDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_borrow_check_repay, null);
        TextView interestText = (TextView) view.findViewById(R.id.dialog_borrow_check_repay_tv_interest);
        interestText.setText(String.format("当期利息：%s 元", respondMonthRepayDataList.getRepay_interest()));
        TextView principalText = (TextView) view.findViewById(R.id.dialog_borrow_check_repay_tv_principal);
        principalText.setText(String.format("当期本金：%s 元", respondMonthRepayDataList.getRepay_capital()));
        TextView penaltyInterest = (TextView) view.findViewById(R.id.dialog_borrow_check_repay_tv_penalty_interest);
        penaltyInterest.setText(String.format("逾期罚息：%s 元", respondMonthRepayDataList.getRepay_fee()));
        TextView actualRepaymentText = (TextView) view.findViewById(R.id.dialog_borrow_check_repay_tv_actual_repayment);
        actualRepaymentText.setText(String.format("当期需还：%s 元", respondMonthRepayDataList.getRepay_account()));
        Button repaymentButton = (Button) view.findViewById(R.id.dialog_borrow_check_repay_btn_repayment);
        repaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured so the success branch of submitRepayCheck can update
                // that same row.
                submitRepayCheck(respondMonthRepayDataList.getId(), respondMonthRepayDataList.getBorrow_nid(), position);
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.dialog_borrow_check_repay_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view, false);
    }

    /**
     * 还款成功
     */
    private void showRepaySuccessDialog() {
        // Reuses the service-charge layout and overwrites its prompt with the success text; its
        // button only closes the dialog.
        dialog = new CustomDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_borrowing_service_charges, null);
        TextView promptText = (TextView) view.findViewById(R.id.dialog_my_borrowing_service_charges_tv_prompt);
        promptText.setText("还款成功");
        Button nextButton = (Button) view.findViewById(R.id.dialog_my_borrowing_service_charges_btn_complete);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view, false);
    }

    /**
     * 提示支付服务费
     */
    private void showPaymentDialog() {
        dialog = new CustomDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_borrowing_service_charges_payment, null);
        Button paymentButton = (Button) view.findViewById(R.id.dialog_my_borrowing_service_charges_btn_payment);
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the service-charge fragment through the host activity, then closes this
                // prompt.
                activity.addFragment(new MyBorrowingServiceChargesFragment(), TAG, true);
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view, true);
    }
}
