/*
 * Shows a paged, pull-to-refresh list of cash vouchers and, when opened from an investment flow,
 * lets the user pick one or decline to use any. initData reads the arguments, wires the listeners
 * and schedules an automatic refresh that resets page to 1 and calls loadData. loadData either
 * checks the vouchers for one target nid or fetches the general list seven per page. Both response
 * paths feed appendVouchers and then updateListState or showLoadError, which share the vouchers
 * list and page counter with the adapter. A chosen voucher is handed back through a
 * FragmentResultListener looked up by name in KeyedStack, after which the host activity finishes.
 */
package com.telrano.licaiwang168.content.voucher;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.bean.respond.RespondVoucher;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.AHeadView;
import com.telrano.licaiwang168.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：现金券列表
 */
public class VoucherFragment extends BaseFragment implements View.OnClickListener {
    private AHeadView headView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private EmptyViewLayout emptyLayout;
    private VoucherAdapter adapter;
    private List<RespondVoucher.ListEntity> vouchers;
    /**
     * Page of the current request: it is reset to 1 on refresh and retry, raised by load-more, and
     * lowered again when a list request for a later page fails.
     */
    private int page;
    private Button disableButton;
    /**
     * Non-empty when the caller wants a voucher picked; the value "investment" also switches
     * loading to the nid check request.
     */
    private String fromType;
    private VoucherActivity voucherActivity;
    /**
     * Help page URL taken from the latest response; the right toolbar button opens it only once it
     * is non-empty.
     */
    private String helpUrl;

    //标的nid
    private String nid;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to VoucherActivity as its host; any other activity throws
        // ClassCastException here.
        voucherActivity = (VoucherActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vouchar, container, false);
        headView = (AHeadView) view.findViewById(R.id.voucher_head);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.voucher_header_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.voucher_load_more);
        listView = (ListView) view.findViewById(R.id.voucher_list_view);
        emptyLayout = (EmptyViewLayout) view.findViewById(R.id.voucher_empty);
        disableButton = (Button) view.findViewById(R.id.voucher_btn_disable);
        return view;
    }

    @Override
    public void initData() {
        // initArguments creates the adapter that the listeners use, and both touch views found in
        // onCreateView, so this order and a completed onCreateView are needed.
        initArguments();
        initListeners();
        scheduleAutoRefresh();
    }

    private void initArguments() {
        String title = "现金劵";
        Bundle arguments = getArguments();
        // The same list object is handed to the adapter and later cleared or appended in place, so
        // notifyDataSetChanged alone refreshes the rows.
        vouchers = new ArrayList<>();
        if (arguments != null) {
            fromType = arguments.getString("fromType", "");
            nid = arguments.getString("nid");
            title = arguments.getString("title", "现金劵");
            // 有使用现金券操作时，显示不使用现金券按钮
            if (!TextUtils.isEmpty(fromType)) {
                disableButton.setVisibility(View.VISIBLE);
            }
            // invest_money arrives as a string and defaults to "0", which turns off the adapter's
            // amount check; a non-numeric value makes Double.valueOf throw NumberFormatException.
            adapter = new VoucherAdapter(voucherActivity, vouchers,
                    Double.valueOf(arguments.getString("invest_money", "0")));
        } else {
            adapter = new VoucherAdapter(voucherActivity, vouchers);
        }
        headView.setTxtTitle(title);
        headView.setMoreImg(R.drawable.ab_ic_desc);
        headView.setMoreVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

    }

    private void initListeners() {
        disableButton.setOnClickListener(this);
        headView.setOnToolBarClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                voucherActivity.popBackStack();
            }

            @Override
            public void onRightClick() {
                Logg.d("mCashHelpUrl", "mCashHelpUrl:" + helpUrl);
                if (!TextUtils.isEmpty(helpUrl)) {
                    HuiFuWebViewActivity.startWebsite(voucherActivity, "现金券说明", helpUrl);
                }
            }
        });

        emptyLayout.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadTextEmptyClick(View v) {

            }

            @Override
            public void loadFailClickListener(View v) {
                // 切换为加载中状态并重新加载第一页
                emptyLayout.setState(0);
                // Retry always restarts from the first page, whichever page failed.
                page = 1;
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only status 0 acts here. Entries the adapter marked -1 for a too-small
                // investment amount are ignored, and so are used or expired ones.
                RespondVoucher.ListEntity item = adapter.getVoucher(position);
                String destination = null;
                Bundle res = new Bundle();
                /**
                 * 可用现金券跳转
                 */
                if (item.getStatus() == 0) {
                    // In a picking flow the voucher's id, description, tender amount and face
                    // amount go back to InvestmentFragment; otherwise tab_flag 1 is sent to the
                    // listener registered as MainActivity.
                    if (!TextUtils.isEmpty(fromType)) {
                        res.putString("voucherId", item.getId());
                        res.putString("voucherCash", item.getVoucher_desc());
                        res.putDouble("tenderMoney", item.getTender_money());
                        res.putString("voucherMoney", item.getMoney());
                        destination = "InvestmentFragment";
                    } else {
                        res.putInt("tab_flag", 1);
                        destination = "MainActivity";
                    }
                    navigateToFragment(res, destination);
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // The list, not the passed content view, decides whether a pull can start, so
                // refresh begins only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before loading; a failed list request lowers it again, so the
                // next attempt asks for the same page.
                page++;
                loadData();
            }
        });

    }

    private void navigateToFragment(Bundle res, String destination) {
        if (null != res && !TextUtils.isEmpty(destination)) {
            // When no listener is registered under that name, nothing is delivered and the
            // activity stays open.
            FragmentResultListener listener = KeyedStack.getInstance().get(destination);
            if (null != listener) {
                listener.onFragmentResult(res);
                voucherActivity.finish();
            }
        }
    }

    private void loadData() {
        // The check request sends no page, so in that mode every load fetches the same result.
        if ("investment".equals(fromType)) {
            requestCheck(nid);
        } else {
            requestVoucherList(page);
        }
    }

    private void scheduleAutoRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh is posted to the layout's queue 150 ms later rather than run inside
                // initData; it goes through the handler set in initListeners.
                refreshLayout.autoRefresh();
            }
        }, 150L);
    }

    private void requestCheck(String nid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nid", nid);
        getNetProxy().RequestPost(
                "VoucherFragment",
                NetUrlBean.POST_CHECK_VOUCHER,
                params,
                RespondVoucher.class,
                new Response.Listener<RespondVoucher>() {
                    @Override
                    public void onResponse(RespondVoucher response) {
                        refreshLayout.refreshComplete();
                        // 200 appends the rows and then always ends load-more, so the check result
                        // is treated as a single page. 10012 ends load-more without touching the
                        // list, and any other code only shows the message. helpUrl is updated for
                        // every code here.
                        if(response.getCode()==200) {
                            // 请求成功后显示数据
                            appendVouchers(response);
                            loadMoreContainer.loadMoreFinish(false, false);
                        }else if(response.getCode()==10012){
                            loadMoreContainer.loadMoreFinish(false, false);
                        }else {
                            // 提示错误信息
                            showErrorToast(response.getMsg());
                        }
                        helpUrl = response.getUrl();
                        updateListState();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.refreshComplete();
                        Logg.e("VoucherFragment", error.toString(), error);
                        showRequestError();
                        showLoadError(HelperUtils.isNetworkProblem(error));
                    }
                }
        );
    }

    private void requestVoucherList(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The page size of 7 matches the threshold in appendVouchers that decides whether
        // load-more stays on.
        params.put("epage", String.valueOf(7));
        getNetProxy().RequestPost(
                "VoucherFragment",
                NetUrlBean.POST_VOUCHERLIST,
                params,
                RespondVoucher.class,
                new Response.Listener<RespondVoucher>() {
                    @Override
                    public void onResponse(RespondVoucher response) {
                        refreshLayout.refreshComplete();
                        // Unlike requestCheck, helpUrl changes only on 200 and 10012, and the
                        // load-more state on 200 is left to appendVouchers.
                        if(response.getCode()==200) {
                            appendVouchers(response);
                            helpUrl = response.getUrl();
                        }else if(response.getCode()==10012){
                            loadMoreContainer.loadMoreFinish(false, false);
                            helpUrl = response.getUrl();
                        }else {
                            showErrorToast(response.getMsg());
                        }
                        updateListState();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.refreshComplete();
                        Logg.e("VoucherFragment", error.toString(), error);
                        showRequestError();
                        showLoadError(HelperUtils.isNetworkProblem(error));
                        // The parameter shadows the field, hence the qualified name. Example: a
                        // failed page-3 request sets page back to 2, so the next load-more asks
                        // for page 3 again; page 1 is never lowered.
                        if (VoucherFragment.this.page > 1) {
                            VoucherFragment.this.page--;
                        }
                    }
                }
        );
    }

    /**
     * The page end is judged by response.getSize(), not by the list length. Example: size 7 leaves
     * load-more on, size 3 ends it. A size of 0 on page 1 clears the old rows.
     */
    private void appendVouchers(RespondVoucher response) {
        List<RespondVoucher.ListEntity> listEntities = response.getList();
        int size = response.getSize();
        if (size > 0) {
            if (size < 7) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            if (page == 1) {
                // Page 1 replaces the rows so that a refresh does not duplicate earlier entries.
                vouchers.clear();
            }
            vouchers.addAll(listEntities);
            adapter.notifyDataSetChanged();
        } else {
            // An empty later page only ends load-more and keeps the rows already shown.
            if (page > 1) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                vouchers.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void updateListState() {
        // Picks the content or empty state from the shared list after any response that arrives,
        // whatever its code.
        if (!HelperUtils.isListEmpty(vouchers)) {
            showContentState();
        } else {
            showEmptyState();
        }
    }

    public void showLoadError(boolean isNetError) {
        // 数据不为空时在列表中提示错误，否则显示错误页面
        if (!HelperUtils.isListEmpty(vouchers)) {
            if (page == 1) {
                showNetError();
            } else {
                loadMoreContainer.loadMoreError(0, voucherActivity.getString(R.string.loading_error_click_reloading));
            }
        } else {
            if (isNetError) {
                showNetworkErrorState();
            } else {
                showEmptyState();
            }
        }
    }


    /**
     * Each of these three helpers pairs the load-more container's visibility with a state of the
     * empty layout, so the list and the empty page are not shown together.
     */
    public void showEmptyState() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyLayout.setState(1);
    }

    public void showContentState() {
        loadMoreContainer.setVisibility(View.VISIBLE);
        emptyLayout.setState(-1);
    }

    public void showNetworkErrorState() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyLayout.setState(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VoucherFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VoucherFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tag that both request methods pass to RequestPost.
        getNetProxy().onCancelTag("VoucherFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voucher_btn_disable:
                Bundle res = new Bundle();
                // An empty bundle hands InvestmentFragment no voucher; this button is shown only
                // when fromType is non-empty.
                navigateToFragment(res, "InvestmentFragment");
                break;
            default:
                break;
        }
    }
}
