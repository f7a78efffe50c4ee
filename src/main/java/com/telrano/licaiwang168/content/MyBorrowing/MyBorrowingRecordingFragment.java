/*
 * Shows the user's borrow records as a paged list, with pull-to-refresh, load-more and a filter
 * panel that slides down from the header. After onCreateView binds the views, initData wires the
 * listeners and requests page 1. Pull-to-refresh resets page to 1 and load-more increments it.
 * Picking a filter row stores its value in choice, clears the list and auto-refreshes. Every
 * request goes through loadBorrowRepayList, which reads the shared page field, so page must be set
 * before each call; the response replaces the rows for page 1, appends them for later pages, and
 * updates hasMore.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestBorrowRepayList;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowRepay;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowRepayDataList;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/**
 * 借款记录
 */
public class MyBorrowingRecordingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = MyBorrowingRecordingFragment.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * MyBorrowingActivity; any other host makes the cast throw ClassCastException.
     */
    private MyBorrowingActivity activity;

    private RelativeLayout headBackLayout;
    private TextView titleText;
    private RelativeLayout headMoreLayout;
    private ImageView headFilterButton;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private RelativeLayout noDataLayout;

    private LinearLayout filterLayout;
    private ListView filterListView;
    private MyBorrowingRecordingAdapter adapter;
    private FilterAdapter filterAdapter;

    private LoadingDialog loadingDialog;

    /**
     * 1-based page index sent with every request. Refresh resets it to 1, load-more increments it
     * before requesting, and the error listener decrements it again when it is above 1, so a
     * failed load-more retries the same page.
     */
    private int page = 1;
    /**
     * Page size reported by the last successful response; a page holding at least this many rows
     * is taken to mean another page may follow.
     */
    private int pageSize = 0;
    /**
     * Gate checked by load-more; it is recomputed from each successful response, so a fresh page 1
     * can reopen paging after the end was reached.
     */
    private boolean hasMore = true;
    private TranslateAnimation showFilterAnimation = null;
    private TranslateAnimation hideFilterAnimation = null;

    /**
     * Filter value sent with every request; it starts as "0" and is replaced by
     * FilterAdapter.getValue when a filter row is tapped, so later refreshes and load-mores keep
     * the chosen filter.
     */
    private String choice = "0";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyBorrowingActivity) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_borrowing_recording, container, false);
        headBackLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        headMoreLayout = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        headFilterButton = (ImageView) view.findViewById(R.id.head_ibtn);
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.my_borrowing_recording_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.my_borrowing_recording_load_more);
        listView = (ListView) view.findViewById(R.id.my_borrowing_recording_list_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.my_borrowing_recording_rl_no_data);
        filterLayout = (LinearLayout) view.findViewById(R.id.my_borrowing_recording_ll_filter);
        filterListView = (ListView) view.findViewById(R.id.my_borrowing_recording_lv_filter);
        return view;
    }

    @Override
    public void initData() {
        titleText.setText("借款记录");

        headBackLayout.setVisibility(View.VISIBLE);
        headBackLayout.setOnClickListener(this);

        headMoreLayout.setVisibility(View.VISIBLE);
        headMoreLayout.setOnClickListener(this);
        headFilterButton.setVisibility(View.VISIBLE);
        headFilterButton.setBackgroundResource(R.drawable.icon_filter);

        loadingDialog = new LoadingDialog(activity);
        adapter = new MyBorrowingRecordingAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Keeps the refresh header shown for at least 100 ms, even when the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime(100);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list cannot scroll further up, so a
                // downward drag in mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page before loading makes the response replace the adapter contents
                // instead of appending to them.
                page = 1;
                loadBorrowRepayList(choice);
            }
        });
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // When the last page is already loaded, no request is sent; the footer is closed
                // with hasMore false and a "no data" toast is shown.
                if (hasMore) {
                    page++;
                    loadBorrowRepayList(choice);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                    Toast.makeText(activity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Slides the panel up by its own height (Y from 0 to -1 of itself) over 500 ms;
        // showFilterAnimation below is the reverse, from -1 down to 0.
        hideFilterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        hideFilterAnimation.setDuration(500);
        showFilterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showFilterAnimation.setDuration(500);

        filterLayout.setOnClickListener(this);
        filterAdapter = new FilterAdapter();
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped row as selected and reads its value; the clear, scroll-to-top,
                // hide and autoRefresh steps that follow make the refresh load page 1 with the new
                // choice.
                filterAdapter.select(i);
                choice = filterAdapter.getValue(i);
                // 清空原有数据
                adapter.clearData();
                // 重置列表位置
                listView.setSelectionAfterHeaderView();
                // 隐藏筛选面板
                hideFilter();
                // 自动触发刷新
                ptrFrame.autoRefresh();
            }
        });

        // The dialog shown here is dismissed by both the success and the error listener of the
        // request.
        loadingDialog.show();
        loadBorrowRepayList(choice);
    }

    @Override
    public void onClick(View v) {
        // The back header pops this fragment. The more header toggles the filter panel according
        // to its current visibility. A tap on the filter overlay outside its list also hides the
        // panel.
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.head_rl_more:
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    hideFilter();
                } else {
                    showFilter();
                }
                break;
            case R.id.my_borrowing_recording_ll_filter:
                hideFilter();
                break;
        }
    }

    /**
     * 获取借款列表
     */
    private void loadBorrowRepayList(String choice) {
        // The choice parameter shadows the field; every caller passes the field, so the request
        // carries the current filter and page.
        RequestBorrowRepayList requestBorrowRepayList = new RequestBorrowRepayList();
        requestBorrowRepayList.setPage(page);
        requestBorrowRepayList.setChoice(choice);
        NetWorkProxy.getInstance(activity).RequestGet(
                NetUrlBean.GET_BORROW_REPAY_LIST,
                requestBorrowRepayList,
                RespondBorrowRepay.class,
                new Response.Listener<RespondBorrowRepay>() {
                    @Override
                    public void onResponse(RespondBorrowRepay respondBorrowRepay) {
                        // Only code 200 counts as success; any other code shows the server's
                        // message.
                        if (respondBorrowRepay.getCode() == 200) {
                            pageSize = respondBorrowRepay.getData().getPagesize();
                            ArrayList<RespondBorrowRepayDataList> borrowRepayDataLists = respondBorrowRepay.getData().getList();
                            // Page 1 replaces the rows and shows the no-data layout when the
                            // result is empty; later pages append to the existing rows.
                            if (page == 1) {
                                adapter.setData(borrowRepayDataLists);
                                if (adapter.getCount() == 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noDataLayout.setVisibility(View.GONE);
                                }
                            } else {
                                adapter.appendData(borrowRepayDataLists);
                            }
                            // Example: with pageSize 10, a page of 10 rows keeps hasMore true and
                            // the footer open; a page of 7 rows, an empty list or a null list sets
                            // hasMore false.
                            if (borrowRepayDataLists != null && !borrowRepayDataLists.isEmpty() && borrowRepayDataLists.size() >= pageSize) {
                                hasMore = true;
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                hasMore = false;
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            Toast.makeText(activity, respondBorrowRepay.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // The dialog and the refresh header are closed whether or not the code was
                        // 200.
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network failure, a failed load-more page is rolled back and the
                        // footer is left able to load more, so the user can retry.
                        if (page > 1) {
                            page--;
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                }
        );
    }

    /**
     * 借款列表item监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position indexes the adapter's current rows, which setData or appendData
        // filled.
        RespondBorrowRepayDataList respondBorrowRepayDataList = (RespondBorrowRepayDataList) adapter.getItem(i); // 获取每条list的详情
        // Only records with borrow_full_status set open the details fragment, passing their
        // borrow_nid and repay_full_status; for other records the server's borrow_full_note is
        // toasted.
        if (respondBorrowRepayDataList.isBorrow_full_status()) {
            String borrow_nid = respondBorrowRepayDataList.getBorrow_nid();
            boolean repay_full_status = respondBorrowRepayDataList.isRepay_full_status();
            activity.addFragment(MyBorrowingRecordingDetailsFragment.newInstance(borrow_nid, repay_full_status), TAG, true);
        } else {
            ToastUtils.showToast(respondBorrowRepayDataList.getBorrow_full_note());
        }
    }

    /**************************** private methods *********************************/
    private void hideFilter() {
        // hideFilter and showFilter are the only places that change the panel's visibility, and
        // onClick reads that visibility to choose between them.
        filterLayout.startAnimation(hideFilterAnimation);
        filterLayout.setVisibility(View.GONE);
    }

    private void showFilter() {
        filterLayout.startAnimation(showFilterAnimation);
        filterLayout.setVisibility(View.VISIBLE);
    }

}
