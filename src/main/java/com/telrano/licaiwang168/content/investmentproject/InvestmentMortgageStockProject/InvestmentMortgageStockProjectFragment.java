/*
 * Shows a paged, pull-to-refresh list of investment projects of one list type, fetched by GET from
 * the borrow list endpoint. Pull-to-refresh and an automatic refresh 150 ms after setup reload
 * page 1; load-more increments pageIndex and fetches the next page. Each response is sorted and
 * merged into the items list the adapter reads. Row taps open project details, while taps carrying
 * the status id go to login, certification or the investment screen. A network error shows a
 * tap-to-retry prompt.
 */
package com.telrano.licaiwang168.content.investmentproject.InvestmentMortgageStockProject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectBorrowList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProject;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.net.bean.respond.RespondPage;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InvestmentMortgageStockProjectFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = InvestmentMortgageStockProjectFragment.class.getSimpleName();

    private InvestmentMortgageStockProjectActivity activity;

    /*控件*/
    private RelativeLayout backLayout;//返回按钮
    private TextView titleText;//标题
    private ListView listView;//ListView
    private InvestmentMortgageStockProjectAdapter adapter = null;

    /**
     * The same list object as the adapter's; it is only changed in place with clear and addAll, so
     * the adapter keeps seeing it.
     */
    private ArrayList<RespondInvestmentProjectDataItem> items = null;

    //分页数据
    private int pageIndex = 1;

    //页面类别
    private String listType;

    //下拉刷新
    private PtrFrameLayout refreshLayout;

    //加载更多
    private LoadMoreListViewContainer loadMoreContainer;

    //分页
    private RespondPage page;

    //筛选
    private ArrayList<RespondInvestmentProjectDataItem> loanItems = new ArrayList<RespondInvestmentProjectDataItem>();
    /**
     * Scratch buckets for sorting one response, emptied after each merge so the next response
     * starts with all three empty.
     */
    private ArrayList<RespondInvestmentProjectDataItem> featuredItems = new ArrayList<RespondInvestmentProjectDataItem>();
    private ArrayList<RespondInvestmentProjectDataItem> otherItems = new ArrayList<RespondInvestmentProjectDataItem>();


    //标题
    private String title;

    private boolean loadingFlag = false;

    private View emptyView = null;

    //图片加载监听
    private ImageLoadingListener imageListener = new ImageFadeInListener();

    //无网络
    private LinearLayout noNetworkPrompt;

    //无网络提示
    private boolean promptEnabled = true;

    /**
     * The second argument is stored under "type", and initData reads it back as listType, the type
     * sent with each request.
     */
    public static InvestmentMortgageStockProjectFragment newInstance(String str, String getType) {
        Bundle bundle = new Bundle();
        bundle.putString("title", str);
        bundle.putString("type", getType);
        InvestmentMortgageStockProjectFragment fragment = new InvestmentMortgageStockProjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_investment_mortgage_stock_project, container, false);

        // Only InvestmentMortgageStockProjectActivity can host this fragment; any other host makes
        // this cast throw ClassCastException.
        activity = (InvestmentMortgageStockProjectActivity) getActivity();

        //控件
        titleText = (TextView) fragmentView.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) fragmentView.findViewById(R.id.head_rl_back);
        noNetworkPrompt = (LinearLayout) fragmentView.findViewById(R.id.investment_mortgage_stock_project_ll_no_network_prompt);
        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.investment_mortgage_stock_project_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) fragmentView.findViewById(R.id.investment_mortgage_stock_project_load_more);
        listView = (ListView) fragmentView.findViewById(R.id.investment_mortgage_stock_project_list_view);

        return fragmentView;
    }

    @Override
    public void initData() {

        //""为默认值，用于置空
        title = getArguments().getString("title", "");
        listType = getArguments().getString("type", "");

        titleText.setText(title);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        noNetworkPrompt.setOnClickListener(this);

        //列表
        items = new ArrayList<RespondInvestmentProjectDataItem>();
        adapter = new InvestmentMortgageStockProjectAdapter(items);
        listView.setAdapter(adapter);

        //下拉刷新
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when listView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });

        //加载更多
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Stops when the last fetched page equals the server's total_page, for example
                // total_page 3 and pageIndex 3; with pageIndex 2 it moves to 3. Before any
                // response page is null, so the next page is always tried.
                if (page != null && pageIndex == page.getTotal_page()) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    Toast.makeText(activity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex++;
                    loadBorrowList();
                }
            }
        });


        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                switch (id) {
                    case R.id.investment_project_item_rl:
                        // Opens the details screen for the tapped project's borrow_nid.
                        InvestmentProjectInformationActivity.start(getActivity(), items.get(position).getBorrow_nid(), "", false);
                        break;
                    case R.id.tv_investment_project_item_status:
                        // Without a session id the user goes to login with type 3; with one, phone
                        // and real-name status must both be true to open investment, otherwise
                        // certification opens.
                        if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 3);
                            intent.setClass(activity, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                                RespondInvestmentProjectDataItem item = items.get(position);
                                String borrow_nid = item.getBorrow_nid();
                                String name = item.getName();
                                String borrow_account_wait = item.getBorrow_account_wait();

                                String borrow_period = item.getBorrow_period();
                                String borrow_apr = item.getBorrow_apr();
                                String extend_rate = item.getExtend_rate();
                                String redbag_rate = item.getRedbag_rate();
                                String tender_account_min = item.getTender_account_min();
                                Logg.d(TAG,"tender_account_min:"+tender_account_min);
                                String tender_account_max = item.getTender_account_max();
                                // The strings are passed by position, so swapping two of them
                                // would compile but send wrong values.
                                InvestmentActivity.startInvestment(getActivity(), borrow_nid, name, borrow_account_wait, borrow_period, borrow_apr, extend_rate, redbag_rate, tender_account_min, tender_account_max);
                            } else {

                                Intent intent = new Intent(getActivity(), SafetyCertificationActivity.class);
                                startActivity(intent);

                            }
                        }
                        break;
                }
            }
        });
        // The first load goes through autoRefresh, so the header's onRefreshBegin runs refreshList
        // just as a pull would.
        scheduleAutoRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.investment_mortgage_stock_project_ll_no_network_prompt:
                // After one accepted tap, further taps are ignored for 2000 ms, so rapid taps
                // start only one refresh.
                if (promptEnabled) {
                    promptEnabled = false;
                    noNetworkPrompt.setVisibility(View.GONE);

                    scheduleAutoRefresh();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            promptEnabled = true;
                        }
                    }, 2000);
                }
                break;
        }
    }


    /**
     * 自动刷新
     */
    private void scheduleAutoRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    /**
     * 刷新
     */
    private void refreshList() {
        // Going back to 1 makes the response clear the list, and it always passes the stale check
        // in loadBorrowList.
        pageIndex = 1;
        loadBorrowList();
    }

    /**
     * 请求网络
     */
    private void loadBorrowList() {
        RequestInvestmentProjectBorrowList parent = new RequestInvestmentProjectBorrowList();
        // Keeps the page number from send time, because later refresh or load-more calls may
        // change pageIndex before the response arrives.
        final int requestPage = pageIndex;
        parent.setPage(String.valueOf(pageIndex));
        parent.setType(listType);
        NetWorkProxy.getInstance(activity).RequestGet(NetUrlBean.GET_BORROW_LIST, parent, RespondInvestmentProject.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBorrowList(response);
            }

            public void handleBorrowList(Object obj) {
                RespondInvestmentProject respondInvestmentProject = (RespondInvestmentProject) obj;
                // Page 1 responses are always used; a later page is dropped if pageIndex has moved
                // since. For example, page 2 arriving after a refresh reset pageIndex to 1 is
                // ignored, and refreshComplete is not called for it.
                if (requestPage != 1 && requestPage != pageIndex) {
                    return;
                }
                if (respondInvestmentProject != null && respondInvestmentProject.getCode() == 200) {
                    // Kept for the end-of-list check in onLoadMore.
                    page = respondInvestmentProject.getList().getPage();
                    // Page 1 replaces the list; any later page appends.
                    if (requestPage == 1) {
                        items.clear();
                    }
                    // Ends as the number of items in this response, or 0 when it has none.
                    int i2 = 0;

                    for (int i = 0, size = respondInvestmentProject.getList().getList().size(); i < size; i++) {
                        RespondInvestmentProjectDataItem item = respondInvestmentProject.getList().getList().get(i);
                        // Within one page, "loan" items with biaozhong 2 come first, other "loan"
                        // items next and every other status last, each group in server order. For
                        // example [repay, loan(2), loan(1)] becomes [loan(2), loan(1), repay].
                        // Pages are sorted on their own, so page 2's open projects follow page 1's
                        // finished ones.
                        if (item.getStatus_name().equals("loan")) {
                            if (item.getBiaozhong() == 2) {
                                featuredItems.add(item);
                            } else {
                                loanItems.add(item);
                            }
                        } else {
                            otherItems.add(item);
                        }
                        i2 = size;
                    }
                    if (featuredItems.size() > 0) {
                        items.addAll(featuredItems);
                    }
                    if (loanItems.size() > 0) {
                        items.addAll(loanItems);
                    }
                    items.addAll(otherItems);
                    featuredItems.clear();
                    loanItems.clear();
                    otherItems.clear();
                    adapter.notifyDataSetChanged();

                    // A response with fewer than 7 items is treated as the last page, so load-more
                    // turns off; for example 5 items ends paging, 7 keeps it on.
                    if (i2 < 7) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }

                } else {
                    // A null response or a code other than 200 shows a toast and leaves the list
                    // as it was.
                    Toast.makeText(activity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
                }
                // Closes the refresh header on both the success and the bad-code paths.
                refreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Load-more stays marked as having more, so the user can try again, and the retry
                // prompt appears.
                refreshLayout.refreshComplete();
                loadMoreContainer.loadMoreFinish(false, true);

                noNetworkPrompt.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    //图片首次加载完成时淡入显示
    private static class ImageFadeInListener extends SimpleImageLoadingListener {

        /**
         * Static, so all listener instances share it, and each URL fades in only once while the
         * process lives; the list grows with every new URL.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }
}
