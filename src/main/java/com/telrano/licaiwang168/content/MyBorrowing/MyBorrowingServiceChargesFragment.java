/*
 * Lists platform service fee records page by page with pull-to-refresh and load-more, and lets the
 * user pay one. Tapping a row posts its id and borrow number for a payment URL; the reply either
 * opens the payment web page, shows an insufficient-balance dialog or toasts the message. While
 * started, a result listener sits in KeyedStack under TAG; the payment page looks it up to report
 * the outcome, which refreshes the list, notifies the listener keyed "ConsumerFragment" and shows
 * a success dialog, or toasts the error.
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
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestBorrowFeeHFUrl;
import com.telrano.licaiwang168.net.bean.request.RequestBorrowFeeList;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowFeeList;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowFeeListDataList;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的借款-平台服务费
 */

public class MyBorrowingServiceChargesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key for the result listener in KeyedStack and the back-stack tag of the payment page;
     * MyBorrowingServiceChargesWebViewFragment reads this same constant to find the listener.
     */
    public static final String TAG = MyBorrowingServiceChargesFragment.class.getSimpleName();
    private MyBorrowingActivity borrowingActivity;

    // view
    private RelativeLayout backLayout;
    private TextView titleText;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private RelativeLayout noDataLayout;
    private ServiceChargesAdapter adapter;
    private LoadingDialog loadingDialog;
    private CustomDialog customDialog;

    // data
    private int pageNumber = 1;
    /**
     * Page size last reported by the server; a returned page shorter than this marks the end. The
     * page number next to it starts at 1 and names the page to request next.
     */
    private int pageSize = 0;
    /**
     * Cleared once a short page arrives; while false, load-more only finishes and shows a no-data
     * toast without a request.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        borrowingActivity = (MyBorrowingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_borrowing_service_charges, container, false);
        // 找控件
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.my_borrowing_service_charges_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.my_borrowing_service_charges_load_more);
        listView = (ListView) view.findViewById(R.id.my_borrowing_service_charges_list_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.my_borrowing_service_charges_rl_no_data);
        return view;
    }

    @Override
    public void initData() {
        titleText.setText("平台服务费");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        loadingDialog = new LoadingDialog(borrowingActivity);
        adapter = new ServiceChargesAdapter();
        // The position is read back through the adapter, so it indexes the items the adapter holds
        // at tap time.
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int v_id, int position) {
                RespondBorrowFeeListDataList list = (RespondBorrowFeeListDataList) adapter.getItem(position);
                requestPaymentUrl(list.getId(), list.getBorrow_nid());
            }
        });
        listView.setAdapter(adapter);
        refreshLayout.setLoadingMinTime(100); // 最短加载时间
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response handler replace the adapter items instead
                // of appending them.
                pageNumber = 1;
                loadBorrowFeeList();
            }
        });

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                if (hasMore) {
                    // Raised before the request; the error listener lowers it again so the next
                    // load-more asks for the same page.
                    pageNumber++;
                    loadBorrowFeeList();
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                    Toast.makeText(borrowingActivity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The first load shows the blocking dialog; both the success and the error path dismiss
        // it.
        loadingDialog.show();
        loadBorrowFeeList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // addIfAbsent keeps an existing listener if the key is already taken; onDestroyView
        // removes it, so the next view registers again on its next start.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle result) {
                // The payment page sends code 0 on success; then autoRefresh runs onRefreshBegin,
                // reloading from page 1. Any other code comes with a desc string, read with an
                // empty default.
                if (result.getInt("code") == 0) {
                    // 支付成功，刷新界面
                    refreshLayout.autoRefresh();
                    // The other listener, when registered, gets only onFragmentUpdate, with no
                    // bundle.
                    FragmentResultListener listener = KeyedStack.getInstance().get("ConsumerFragment");
                    if (listener != null) {
                        listener.onFragmentUpdate();
                    }
                    showPaySuccessDialog();
                } else {
                    ToastUtils.makeErrorText(result.getString("desc", ""));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onStart; once removed, the payment page finds no listener
        // for TAG and reports nothing back.
        KeyedStack.getInstance().remove(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                borrowingActivity.popBackStack();
                break;
        }
    }

    // 平台服务费记录列表
    private void loadBorrowFeeList() {
        RequestBorrowFeeList request = new RequestBorrowFeeList();
        // Only the page number is sent; the page size comes back from the server in the reply.
        request.setPage(pageNumber);
        NetWorkProxy.getInstance(borrowingActivity).RequestGet(NetUrlBean.GET_BORROW_FEE_LIST, request, RespondBorrowFeeList.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBorrowFeeList((RespondBorrowFeeList) response);
            }

            public void handleBorrowFeeList(RespondBorrowFeeList response) {
                // Any code other than 200 only toasts the server message; items, page number and
                // paging state stay as they were.
                if (response.getCode() == 200) {
                    pageSize = response.getData().getPagesize();
                    ArrayList<RespondBorrowFeeListDataList> list = response.getData().getList();
                    // Page 1 replaces the items and decides whether the no-data layout shows;
                    // later pages are appended without touching it.
                    if (pageNumber == 1) {
                        adapter.setItems(list);
                        if (adapter.getCount() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.addItems(list);
                    }
                    // Example: with a page size of 10, a page of 7 rows ends paging, while a page
                    // of exactly 10 keeps load-more enabled even if no rows follow; a null list
                    // also counts as having more.
                    if (list != null && list.size() < pageSize) {// 最后一页
                        hasMore = false;
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        hasMore = true;  //还有下一页
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                } else {
                    Toast.makeText(borrowingActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Run after every reply, whatever its code, so neither the first load nor a
                // refresh stays spinning.
                loadingDialog.dismiss();
                refreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page 1 keeps the number at 1; a failed later page steps back so the
                // next load-more asks for it again.
                if (pageNumber > 1) {
                    pageNumber--;
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                loadingDialog.dismiss();
                refreshLayout.refreshComplete();
            }
        });
    }

    // 获取支付链接地址
    private void requestPaymentUrl(String id, String borrowNid) {
        // The dialog stays up until the reply or the error arrives, both of which dismiss it.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("nid", borrowNid);
        NetWorkProxy.getInstance(borrowingActivity).RequestPost(NetUrlBean.POST_BORROW_FEE_HF_URL, params, RequestBorrowFeeHFUrl.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handlePaymentUrl((RequestBorrowFeeHFUrl) response);
            }

            public void handlePaymentUrl(RequestBorrowFeeHFUrl response) {
                // Only 10000 opens the payment page, whose URL arrives in the msg field; 10013
                // opens the recharge prompt, and every other code, including 10012 and 10014,
                // toasts msg.
                switch (response.getCode()) {
                    case 10000: // 跳转支付
                        // Added with TAG so the page sits on the back stack above this list; it
                        // later reports through the listener stored under the same TAG.
                        borrowingActivity.addFragment(MyBorrowingServiceChargesWebViewFragment.newInstance(response.getMsg()), TAG, true);
                        break;
                    case 10013: // 账户余额不足
                        showInsufficientBalanceDialog();
                        break;
                    case 10012:
                        ToastUtils.showToast(response.getMsg());
                        break;
                    case 10014:
                        ToastUtils.showToast(response.getMsg());
                        break;
                    default:
                        ToastUtils.showToast(response.getMsg());
                        break;
                }
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(error.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    // 余额不足的弹窗
    private void showInsufficientBalanceDialog() {
        // A new dialog replaces the field each time, so customDialog always refers to the one
        // shown last.
        customDialog = new CustomDialog(borrowingActivity);
        View dialogView = LayoutInflater.from(borrowingActivity).inflate(R.layout.dialog_insufficient_balance, null);
        Button goToRecharging = (Button) dialogView.findViewById(R.id.dialog_insufficient_balance_btn_recharge);
        goToRecharging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The button launches the recharge screen with an empty bundle; this dialog is not
                // dismissed by it.
                RechargeActivity.launch(borrowingActivity, bundle);
            }
        });
        customDialog.showNoFullScreenCustomDialog(dialogView, false);
    }

    // 展现支付成功的对话框
    private void showPaySuccessDialog() {
        // Shown after a code 0 result; the complete button dismisses this instance through the
        // shared field.
        customDialog = new CustomDialog(borrowingActivity);
        View dialogView = LayoutInflater.from(borrowingActivity).inflate(R.layout.dialog_my_borrowing_service_charges, null);
        TextView promptText = (TextView) dialogView.findViewById(R.id.dialog_my_borrowing_service_charges_tv_prompt);
        promptText.setText("支付成功");
        Button completeBtn = (Button) dialogView.findViewById(R.id.dialog_my_borrowing_service_charges_btn_complete);
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
            }
        });
        customDialog.showNoFullScreenCustomDialog(dialogView, false);
    }
}
