/*
 * Shows a paged, pull-to-refresh list of investment projects and reorders each fetched page so
 * that loan items with biaozhong 2 come first, then the other loan items, then everything else.
 * onCreateView only finds the views, and initData then wires the header, the refresh and load-more
 * handlers and the item click routing before posting an automatic refresh. A refresh sets
 * current_page to 1. A load-more raises it. loadData requests that page and either replaces or
 * extends the shared data list that the adapter renders. Item taps open the detail, login,
 * certification or investment screen, depending on the tapped view, the stored session and the
 * user's verification flags. A network error reveals the no-network prompt, and tapping it hides
 * the prompt and refreshes again.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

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
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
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

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @description : 新手专区
 */
public class InvestmentTireProjectFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Used as the log tag and as the page name for the analytics page start and end calls.
     */
    private static final String TAG = InvestmentTireProjectFragment.class
            .getSimpleName();
    /**
     * Set by casting the host activity, so this fragment must sit in an
     * InvestmentTireProjectActivity or onCreateView throws ClassCastException.
     */
    private InvestmentTireProjectActivity tireProjectActivity;
    private TextView titleTV;
    private RelativeLayout backRL;

    private LinearLayout noNetworkRL;// 无网络提示
    private ImageView guideIV;  //指引
    private PtrFrameLayout ptrLayout;   //下拉刷新
    private ListView listView;  //列表
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Link of the guide page, taken from the last response that carried a guide image; the guide
     * tap opens it only when it is non-empty.
     */
    private String guideUrl;


    //投资项目初始化
    private InvestmentProjectAdapter adapter = null;
    /**
     * Rows the adapter shows and the item click handlers index by position; page 1 replaces its
     * contents, later pages append to it.
     */
    private ArrayList<RespondInvestmentProjectDataItem> data = null;
    /**
     * Paging info from the last 200 response; stays null until then, and load-more compares
     * current_page with its total_page.
     */
    private RespondPage page;
    /**
     * Page number that loadData asks for; starts at 1 and never drops below 1 on error.
     */
    private int current_page = 1;


    /**
     * Per-response buckets used to reorder one page; they are emptied right after merging, so
     * items never carry over to the next response.
     */
    private ArrayList<RespondInvestmentProjectDataItem> normalLoans = new ArrayList<>();
    private ArrayList<RespondInvestmentProjectDataItem> priorityLoans = new ArrayList<>();
    private ArrayList<RespondInvestmentProjectDataItem> otherItems = new ArrayList<>();


    private boolean is_loading = false;

    private View emptyView = null;

    DisplayImageOptions options;


    /**
     * 避免控件重复点击
     */
    private boolean clickEnabled = true;

    /**
     * Only inflates the layout and looks up views; initData uses these fields, so it has to run
     * after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_tire_project,
                container, false);

        tireProjectActivity = (InvestmentTireProjectActivity) getActivity();

        titleTV = (TextView) view.findViewById(R.id.head_txt_title);
        backRL = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        noNetworkRL = (LinearLayout) view
                .findViewById(R.id.investment_tire_project_ll_no_network_prompt);
        //指引图片
        guideIV = (ImageView)view.findViewById(R.id.investment_tire_project_iv_guide);
        //刷新
        ptrLayout = (PtrFrameLayout)view.findViewById(R.id.investment_tire_project_ptr_frame);
        //加载更多
        loadMoreListViewContainer = (LoadMoreListViewContainer)view.findViewById(R.id.investment_tire_project_load_more);
            //列表
        listView= (ListView)view.findViewById(R.id.investment_tire_project_list_view);


        return view;
    }

    /**
     * Sets up all listeners and the adapter, then starts the first load through the same refresh
     * path a manual pull uses.
     */
    @Override
    public void initData() {
        titleTV.setText("新手专区");


        backRL.setVisibility(View.VISIBLE);
        backRL.setOnClickListener(this);

        noNetworkRL.setOnClickListener(this);


        data = new ArrayList<>();
        adapter = new InvestmentProjectAdapter(data);
        listView.setAdapter(adapter);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself can be pulled down, that is
                // when it is scrolled to its top.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Stops paging when the last page is already shown; for example, with total_page 3
                // and current_page 3 it ends load-more with no more data and shows a toast. While
                // page is still null the request goes ahead.
                if (page != null && current_page == page.getTotal_page()) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                    Toast.makeText(tireProjectActivity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Incremented before the request. A failed request rolls it back, so the
                // next load-more asks for the failed page again.
                current_page++;
                loadData();
            }
        });
        guideIV.setOnClickListener(this);
        // Routes taps by the id of the tapped view inside the row; ids other than these two do
        // nothing.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                switch (id){
                    case R.id.investment_project_item_rl:

                        // A tap on the row body opens the project detail with the item's
                        // borrow_nid.
                        InvestmentProjectInformationActivity.start(getActivity(), data.get(position).getBorrow_nid(), "", false);
                        break;
                    case R.id.tv_investment_project_item_status:
                        // With no stored session ID, the status button sends the user to login
                        // with type 3 instead of investing.
                        if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 3);
                            intent.setClass(tireProjectActivity,
                                    LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Investing needs both the phone and the real-name flags; if either is
                            // missing, the certification screen opens.
                            if (SharedPreferenceUtil.getUserPhoneStatus()
                                    && SharedPreferenceUtil.getUserRealNameStatus()) {

                                // The tapped item's fields are passed as plain strings to the
                                // investment screen.
                                String borrow_nid = data.get(position).getBorrow_nid();
                                String name = data.get(position).getName();
                                String borrow_account_wait = data.get(
                                        position).getBorrow_account_wait();
                                String borrow_period = data.get(position)
                                        .getBorrow_period();

                                String borrow_apr = data.get(position)
                                        .getBorrow_apr();
                                String extend_rate = data.get(position)
                                        .getExtend_rate();
                                String redbag_rate = data.get(position)
                                        .getRedbag_rate();
                                String tender_account_min = data.get(
                                        position).getTender_account_min();
                                Logg.d(TAG, "tender_account_min:" + tender_account_min);
                                String tender_account_max = data.get(
                                        position).getTender_account_max();
                                InvestmentActivity.startInvestment(getActivity(),
                                        borrow_nid, name, borrow_account_wait,
                                        borrow_period, borrow_apr, extend_rate,
                                        redbag_rate, tender_account_min,
                                        tender_account_max);
                            } else {
                                Intent intent = new Intent(
                                        getActivity(),
                                        SafetyCertificationActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                }

            }
        });
        // Called last, so every handler is in place before the first refresh fires.
        startAutoRefresh();
    }

    /**
     * After 150 ms, autoRefresh shows the header and calls onRefreshBegin, which calls
     * refreshData.
     */
    private void startAutoRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 150);
    }

    /**
     * Resetting to page 1 makes onResponse clear data before it adds the new items.
     */
    private void refreshData() {
        current_page = 1;
        loadData();
    }

    /**
     * 获取列表数据
     */
    private void loadData() {
        // Builds the list request for current_page with type homeList and the given logtype.
        RequestInvestmentProjectBorrowList request = new RequestInvestmentProjectBorrowList();
        request.setPage(String.valueOf(current_page));
        request.setType("homeList");
        request.setLogtype("andior");
        NetWorkProxy
                .getInstance(tireProjectActivity)
                .RequestGet(NetUrlBean.GET_BORROW_LIST,
                        request,
                        RespondInvestmentProject.class,
                        new Response.Listener<RespondInvestmentProject>() {
                            @Override
                            public void onResponse(RespondInvestmentProject result) {
                                // Only a non-null result with code 200 changes the list and the
                                // paging state.
                                if (result != null && result.getCode() == 200) {
                                    page = result.getList().getPage();
                                    // Page 1 replaces the list, and any later page is appended
                                    // after the rows already shown.
                                    if (current_page == 1) {
                                        data.clear();
                                    }
                                    int size = result.getList().getList().size();

                                    RespondInvestmentProjectDataItem item;
                                    for (int i = 0; i < size; i++) {
                                        item = result.getList().getList().get(i);
                                        // status_name must be non-null here, since equals is
                                        // called on it.
                                        if (item.getStatus_name().equals("loan")) {
                                            // Order is kept within each bucket; for example, a
                                            // page [A loan biaozhong 1, B other status, C loan
                                            // biaozhong 2] is appended as C, A, B. Earlier pages
                                            // are not reordered.
                                            if (item.getBiaozhong() == 2) {
                                                priorityLoans.add(item);
                                            } else {
                                                normalLoans.add(item);
                                            }
                                        } else {
                                            otherItems.add(item);
                                        }
                                    }
                                    if (priorityLoans.size() > 0) {
                                        data.addAll(priorityLoans);
                                    }
                                    if (normalLoans.size() > 0) {
                                        data.addAll(normalLoans);
                                    }
                                    data.addAll(otherItems);
                                    // Emptied after the merge so the next response starts from
                                    // empty buckets.
                                    priorityLoans.clear();
                                    normalLoans.clear();
                                    otherItems.clear();

                                    adapter.notifyDataSetChanged();
                                    // A page with fewer than 7 items is taken as the last one; for
                                    // example, 5 items end load-more with hasMore false, while 7
                                    // or more keep it enabled.
                                    if (size < 7) {
                                        loadMoreListViewContainer.loadMoreFinish(false, false);
                                    } else {
                                        loadMoreListViewContainer.loadMoreFinish(false, true);
                                    }
                                } else {
                                    // A non-200 code only shows a toast; data and page stay as
                                    // they were.
                                    Toast.makeText(tireProjectActivity, R.string.respond_10011_msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                                // Runs even when the code is not 200: any result with a list
                                // still decides whether the guide image shows.
                                if (result == null || result.getList() == null || StringUtil.isNull(result.getList()
                                        .getProduct_img())) {
                                    // No guide image URL, or no list at all, hides the guide
                                    // image.
                                    guideIV.setVisibility(View.GONE);
                                } else {
                                    guideIV.setVisibility(View.VISIBLE);
                                    // guideUrl is only set here, so it keeps its earlier value
                                    // when the image is hidden.
                                    guideUrl = result.getList().getProduct_img_url();
                                    // The listener fades the image in only the first time its URI
                                    // finishes loading.
                                    ImageLoader.getInstance().displayImage(
                                            result.getList().getProduct_img(),
                                            guideIV, options,
                                            imageLoadListener);
                                    new ImageSize(250, 250, 0);
                                }
                                // Ends the refresh header on every response path, success or not.
                                ptrLayout.refreshComplete();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network error shows the retry prompt, leaves the list as it
                                // was and steps current_page back.
                                if (current_page > 1) {
                                    // Steps back only above page 1, so a failed refresh stays on
                                    // page 1.
                                    current_page--;
                                }
                                ptrLayout.refreshComplete();
                                // hasMore stays true, so the user can scroll to the end again to
                                // retry.
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                                // The prompt stays visible until it is tapped, and that tap hides
                                // it and refreshes.
                                noNetworkRL.setVisibility(View.VISIBLE);
                            }
                        });
    }


    /**
     * Handles the back button, the guide image and the no-network prompt; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                tireProjectActivity.popBackStack();
                break;
            case R.id.investment_tire_project_iv_guide:
                if (!StringUtil.isNull(guideUrl)) {
                    // 跳转到指引页面
                    HuiFuWebViewActivity.startWebsite(tireProjectActivity, "新用户指引",
                            guideUrl);
                }
                break;
            //重新链接
            case R.id.investment_tire_project_ll_no_network_prompt:
                // Taps are ignored for 2000 ms after an accepted one; for example, a second tap at
                // 1 s does nothing and one at 2.1 s refreshes again.
                if (clickEnabled) {
                    clickEnabled = false;

                    noNetworkRL.setVisibility(View.GONE);
                    // Retries through a full refresh from page 1, not by repeating the failed
                    // page.
                    startAutoRefresh();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 2000);
                }
                break;
        }
    }

    /**
     * Starts analytics page timing under TAG; onPause ends it with the same name.
     */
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

    // 加载图片
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new ImageLoadListener();

    /**
     * Static, so its URI list is shared by all instances in the process; it only grows and is
     * never cleared.
     */
    private static class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        static final List<String> displayedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedBitmap) {
            // A null bitmap skips the animation and records nothing.
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first load of URI X fades in over 500 ms and records X, and a
                // later load of X is shown without the fade.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }
}
