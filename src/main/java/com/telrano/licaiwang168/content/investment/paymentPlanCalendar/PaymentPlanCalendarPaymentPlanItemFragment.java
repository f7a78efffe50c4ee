/*
 * Shows one month of records as a pull-to-refresh, paged list in one of three modes picked by
 * dataType (1, 2 or 3), each with its own item list, adapter and POST endpoint. The host must call
 * setPlanData and setDataType before initData, because initData builds the adapter for the current
 * type and the handlers read planData's year and month. A delayed autoRefresh runs onRefreshBegin,
 * which clears the list and asks for page 1. Load-more then raises pageNo while the server total
 * exceeds the rows held. Each response appends rows and updates totalCount and the footer; the
 * three modes share pageNo, totalCount and selectedPosition.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecover;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverList;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverListItem;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverWait;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverWaitList;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverWaitListItem;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverYes;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverYesList;
import com.telrano.licaiwang168.net.bean.respond.RespondMonthRecoverYesListItem;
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
 * 还款计划日历的还款计划 - 子页面 slide
 */
public class PaymentPlanCalendarPaymentPlanItemFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PaymentPlanCalendarPaymentPlanItemFragment.class.getSimpleName();

    /**
     * Host activity, cast in onCreateView, so a host of another class fails there. It is the
     * context for the dialog, toasts, strings and network proxy.
     */
    private PaymentPlanCalendarActivity calendarActivity;

    /**
     * Supplies the year and month sent with every request; while it is null, refresh and load-more
     * send nothing.
     */
    private PaymentPlanCalendarPaymentPlanData planData;

    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView = null;
    private RelativeLayout noDataLayout;

    private MonthRecoverListAdapter monthRecoverAdapter;
    /**
     * The same list object lives as long as the fragment and is only cleared or appended, so the
     * instance handed to the adapter in createAdapter is the one that changes.
     */
    private ArrayList<RespondMonthRecoverListItem> listItems = new ArrayList<>();

    private MonthRecoverYesListAdapter monthRecoverYesAdapter;
    private ArrayList<RespondMonthRecoverYesListItem> yesItems = new ArrayList<>();

    private MonthRecoverWaitListAdapter monthRecoverWaitAdapter;
    private ArrayList<RespondMonthRecoverWaitListItem> waitItems = new ArrayList<>();

    /**
     * Stays -1 until setDataType is called; only 1, 2 and 3 select a list, an adapter and an
     * endpoint.
     */
    private int dataType = -1;
    /**
     * Last page requested: set to 1 on refresh, raised before each load-more request and lowered
     * again by loadMoreFailed.
     */
    private int pageNo;
    /**
     * Total the server last reported for the current list, compared with the held size to decide
     * whether another page exists.
     */
    private int totalCount = 0;

    /**
     * Index of the row treated as expanded in the shown list, read and written by the click
     * listener of whichever adapter exists.
     */
    private int selectedPosition = 0;

    private LoadingDialog loadingDialog;


    public void setPlanData(PaymentPlanCalendarPaymentPlanData paymentPlanData) {
        planData = paymentPlanData;
    }

    public void setDataType(int type) {
        dataType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_plan_calendar_payment_plan_item, container, false);
        calendarActivity = (PaymentPlanCalendarActivity) getActivity();
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.payment_plan_calendar_payment_plan_item_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.payment_plan_calendar_payment_plan_item_load_more);
        listView = (ListView) view.findViewById(R.id.payment_plan_calendar_payment_plan_item_list_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.payment_plan_calendar_payment_plan_item_rl_no_data);
        return view;
    }

    @Override
    public void initData() {

        // Built on each initData call and dismissed after every reply or error of the three
        // requests.
        loadingDialog = new LoadingDialog(calendarActivity, R.style.loading);

        Log.v(TAG, "json__mDataType=" + dataType);
        // Only the adapter for the current dataType is created, so the other two adapter fields
        // stay null; the switches below reach just the branch for that same type.
        BaseAdapter adapter = createAdapter(dataType);
        listView.setAdapter(adapter);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the list cannot scroll further up, so pulling in
                // the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset so a reload starts from page 1 with no stale total. The cleared list is
                // pushed to the adapter before the request, so old rows leave the screen at once.
                totalCount = 0;
                pageNo = 1;
                // the reloaded first page opens its first item
                selectedPosition = 0;
                if (planData != null) {
                    switch (dataType) {
                        case 1:
                            listItems.clear();
                            monthRecoverAdapter.notifyDataSetChanged();
                            requestMonthRecover(String.valueOf(planData.getYear()), String.valueOf(planData.getMonth()), 1);
                            break;
                        case 2:
                            yesItems.clear();
                            monthRecoverYesAdapter.notifyDataSetChanged();
                            requestMonthRecoverYes(String.valueOf(planData.getYear()), String.valueOf(planData.getMonth()), 1);
                            break;
                        case 3:
                            waitItems.clear();
                            monthRecoverWaitAdapter.notifyDataSetChanged();
                            requestMonthRecoverWait(String.valueOf(planData.getYear()), String.valueOf(planData.getMonth()), 1);
                            break;
                    }
                }
            }
        });

        // the following are default settings
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (planData != null) {
                    switch (dataType) {
                        case 1:
                            // A next page is asked for only while the reported total exceeds the
                            // rows held; e.g. total 25 with 20 rows held raises pageNo from 2 to
                            // 3. Otherwise message 3 goes to handler, which closes the footer with
                            // nothing more to load.
                            if (totalCount > listItems.size()) {
                                pageNo++;
                                requestMonthRecover(String.valueOf(planData.getYear()), String.valueOf(planData.getMonth()), pageNo);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                            break;
                        case 2:
                            // Same page rule as type 1, measured against yesItems.
                            if (totalCount > yesItems.size()) {
                                pageNo++;
                                requestMonthRecoverYes(String.valueOf(planData.getYear()), String.valueOf(planData.getMonth()), pageNo);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                            break;
                        case 3:
                            // Same page rule as type 1, measured against waitItems.
                            if (totalCount > waitItems.size()) {
                                pageNo++;
                                requestMonthRecoverWait(String.valueOf(planData.getYear()), String.valueOf(planData.getMonth()), pageNo);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                            break;
                    }
                }
            }
        });

        // Delays the first load by 100 ms; autoRefresh shows the header and runs onRefreshBegin,
        // which sends the page-1 request.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds the adapter for type 1, 2 or 3 over that type's list and wires its click listener;
     * for any other value no branch runs and null is returned.
     */
    private BaseAdapter createAdapter(int type) {
        BaseAdapter adapter = null;
        switch (type) {
            case 1:
                monthRecoverAdapter = new MonthRecoverListAdapter(listItems);
                monthRecoverAdapter.setListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, int action) {
                        // The action argument is used as the row index. Tapping a different row
                        // closes the tracked row and opens the tapped one; tapping the tracked row
                        // flips it. E.g. row 0 open, tap row 2: row 0 closes, row 2 opens,
                        // selectedPosition becomes 2; tap row 2 again: it closes and
                        // selectedPosition stays 2.
                        if (selectedPosition != action) {
                            listItems.get(selectedPosition).setOpen(false);
                            listItems.get(action).setOpen(true);
                            selectedPosition = action;
                        } else {
                            listItems.get(selectedPosition).setOpen(!listItems.get(selectedPosition).isOpen());
                        }
                        monthRecoverAdapter.notifyDataSetChanged();
                    }
                });
                adapter = monthRecoverAdapter;
                break;
            case 2:
                monthRecoverYesAdapter = new MonthRecoverYesListAdapter(yesItems);
                monthRecoverYesAdapter.setListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, int action) {
                        // Same open and close rule as type 1, applied to yesItems.
                        if (selectedPosition != action) {
                            yesItems.get(selectedPosition).setOpen(false);
                            yesItems.get(action).setOpen(true);
                            selectedPosition = action;
                        } else {
                            yesItems.get(selectedPosition).setOpen(!yesItems.get(selectedPosition).isOpen());
                        }
                        monthRecoverYesAdapter.notifyDataSetChanged();
                    }
                });
                adapter = monthRecoverYesAdapter;
                break;
            case 3:
                monthRecoverWaitAdapter = new MonthRecoverWaitListAdapter(waitItems);
                monthRecoverWaitAdapter.setListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, int action) {
                        // Same open and close rule as type 1, applied to waitItems.
                        if (selectedPosition != action) {
                            waitItems.get(selectedPosition).setOpen(false);
                            waitItems.get(action).setOpen(true);
                            selectedPosition = action;
                        } else {
                            waitItems.get(selectedPosition).setOpen(!waitItems.get(selectedPosition).isOpen());
                        }
                        monthRecoverWaitAdapter.notifyDataSetChanged();
                    }
                });
                adapter = monthRecoverWaitAdapter;
                break;
        }
        return adapter;
    }

    /**
     * Made with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Only message 3 is handled: it finishes the load-more footer as not empty with no
     * more pages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    loadMoreContainer.loadMoreFinish(false, false);
                    break;
            }
        }
    };

    /**
     * A later page that failed is asked for again from the footer, so pageNo steps back to the
     * last page held.
     */
    private void loadMoreFailed(int page) {
        // A failed page 1 leaves pageNo alone, since the next refresh sets it to 1 anyway. E.g.
        // page 3 fails: pageNo drops from 3 to 2, so the retry from the footer raises it back to
        // 3.
        if (page > 1) {
            pageNo--;
            loadMoreContainer.loadMoreError(0, calendarActivity.getString(R.string.loading_error_click_reloading));
        }
    }

    /**
     * 获取分月回款计划
     *
     * @param year
     * @param month
     * @param page
     */
    public void requestMonthRecover(String year, String month, final int page) {
        // Year, month and page all go as text form values; page is final so both callbacks can use
        // it for the page-1 check and for loadMoreFailed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year);
        params.put("month", month);
        params.put("page", String.valueOf(page));
        NetWorkProxy.getInstance(calendarActivity).RequestPost(TAG,
                NetUrlBean.POST_MONTH_RECOVER, params, RespondMonthRecover.class, new Response.Listener<RespondMonthRecover>() {
                    @Override
                    public void onResponse(RespondMonthRecover response) {
                        if (response.getCode() == 200) {
                            RespondMonthRecoverList recoverList = response.getList();
                            // Each page's total replaces the old one, so the load-more check
                            // always compares against the latest count.
                            totalCount = recoverList.getTotal();
                            ArrayList<RespondMonthRecoverListItem> items = recoverList.getList();
                            if (items != null && items.size() != 0) {

                                if (page == 1) {
                                    // Only page 1 opens its first row, which matches the
                                    // selectedPosition of 0 set by refresh.
                                    items.get(0).setOpen(true);
                                }

                                listItems.addAll(items);
                                monthRecoverAdapter.notifyDataSetChanged();

                                // Footer state after appending, e.g. total 25 in pages of 10:
                                // sizes 10 and 20 give hasMore true; at size 25, 25 < 25 is false
                                // so hasMore is still true, and the next onLoadMore, finding 25
                                // not above 25, posts message 3 to end it.
                                if (totalCount < listItems.size()) {
                                    loadMoreContainer.loadMoreFinish(false, false);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, true);
                                }
                                noDataLayout.setVisibility(View.GONE);
                            } else if (listItems.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            // A non-200 code leaves the held items unchanged.
                            Toast.makeText(calendarActivity, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                            loadMoreFailed(page);
                        }
                        // Both branches end here, so the dialog is dismissed and the pull header
                        // released after any reply to this request.
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports a failed request here: the held rows stay, a page above 1
                        // rolls pageNo back, and the dialog and header are closed as on a reply.
                        Toast.makeText(calendarActivity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
                        loadMoreFailed(page);
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                });
    }

    /**
     * 获取分月已回收
     *
     * @param year
     * @param month
     * @param page
     */
    public void requestMonthRecoverYes(String year, String month, final int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year);
        params.put("month", month);
        params.put("page", String.valueOf(page));
        NetWorkProxy.getInstance(calendarActivity).RequestPost(TAG,
                NetUrlBean.POST_MONTH_RECOVER_YES, params, RespondMonthRecoverYes.class, new Response.Listener<RespondMonthRecoverYes>() {
                    @Override
                    public void onResponse(RespondMonthRecoverYes response) {
                        if (response.getCode() == 200) {
                            RespondMonthRecoverYesList recoverList = response.getList();
                            // Each page's total replaces the old one, the same as for type 1.
                            totalCount = recoverList.getTotal();
                            ArrayList<RespondMonthRecoverYesListItem> items = recoverList.getList();
                            if (items != null && items.size() != 0) {

                                if (page == 1) {
                                    // Only page 1 opens its first row, in step with the
                                    // selectedPosition of 0 set by refresh.
                                    items.get(0).setOpen(true);
                                }

                                yesItems.addAll(items);
                                monthRecoverYesAdapter.notifyDataSetChanged();

                                // Same footer rule as type 1, measured against yesItems: equal
                                // counts still report more, and the next load-more posts message
                                // 3.
                                if (totalCount < yesItems.size()) {
                                    loadMoreContainer.loadMoreFinish(false, false);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, true);
                                }
                                noDataLayout.setVisibility(View.GONE);
                            } else if (yesItems.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            Toast.makeText(calendarActivity, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                            loadMoreFailed(page);
                        }
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(calendarActivity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
                        // Held yesItems stay; a page above 1 rolls pageNo back before the dialog
                        // and header close.
                        loadMoreFailed(page);
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                });
    }

    /**
     * 获取分月待回收
     *
     * @param year
     * @param month
     * @param page
     */
    public void requestMonthRecoverWait(String year, String month, final int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year);
        params.put("month", month);
        params.put("page", String.valueOf(page));
        NetWorkProxy.getInstance(calendarActivity).RequestPost(TAG,
                NetUrlBean.POST_MONTH_RECOVER_WAIT, params, RespondMonthRecoverWait.class, new Response.Listener<RespondMonthRecoverWait>() {
                    @Override
                    public void onResponse(RespondMonthRecoverWait response) {
                        if (response.getCode() == 200) {
                            RespondMonthRecoverWaitList recoverList = response.getList();
                            // Each page's total replaces the old one, the same as for type 1.
                            totalCount = recoverList.getTotal();
                            ArrayList<RespondMonthRecoverWaitListItem> items = recoverList.getList();
                            if (items != null && items.size() != 0) {

                                if (page == 1) {
                                    // Only page 1 opens its first row, in step with the
                                    // selectedPosition of 0 set by refresh.
                                    items.get(0).setOpen(true);
                                }

                                waitItems.addAll(items);
                                monthRecoverWaitAdapter.notifyDataSetChanged();

                                // Same footer rule as type 1, measured against waitItems: equal
                                // counts still report more, and the next load-more posts message
                                // 3.
                                if (totalCount < waitItems.size()) {
                                    loadMoreContainer.loadMoreFinish(false, false);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, true);
                                }
                                noDataLayout.setVisibility(View.GONE);
                            } else if (waitItems.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            // A non-200 code leaves waitItems unchanged and, for a page above 1,
                            // rolls pageNo back.
                            Toast.makeText(calendarActivity, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                            loadMoreFailed(page);
                        }
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(calendarActivity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
                        // Held waitItems stay; a page above 1 rolls pageNo back before the dialog
                        // and header close.
                        loadMoreFailed(page);
                        loadingDialog.dismiss();
                        ptrFrame.refreshComplete();
                    }
                });
    }
}
