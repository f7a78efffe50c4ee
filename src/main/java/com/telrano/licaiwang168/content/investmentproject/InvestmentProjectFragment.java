/*
 * Shows investment projects in a pull-to-refresh list that loads more pages as the user scrolls,
 * and routes item taps to the project detail screen or to a checked invest flow. Pull-down and
 * refreshLater both end in resetPage, while load-more bumps pageIndex; both then call
 * requestProjectList. Its handlers share pageIndex with these paths and drop any reply whose
 * captured page no longer matches it. Each page's items are grouped before they are appended:
 * "loan" items with biaozhong 2 first, other "loan" items next, then the rest. initData uses the
 * views found in onCreateView, so it must run after that.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectBorrowList;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProject;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.net.bean.respond.RespondPage;
import com.telrano.licaiwang168.net.bean.respond.RespondSimpleInfo;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/**
 * 投资项目页面
 *
 */
public class InvestmentProjectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cast from getActivity, so the host must be a MainActivity or onCreateView throws
     * ClassCastException.
     */
    private MainActivity mainActivity;
    private TextView titleText;
    private PtrFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private InvestmentProjectAdapter adapter = null;
    private RelativeLayout invitedLayout;
    private CustomDialog dialog;
    /**
     * Paging info from the last successful reply; load-more compares its total_page with pageIndex
     * to stop asking for pages. It stays null until the first success.
     */
    private RespondPage respondPage;
    /**
     * The list the adapter shows. It is cleared and appended in place, and notifyDataSetChanged
     * follows each change.
     */
    private ArrayList<RespondInvestmentProjectDataItem> projectItems = null;
    /**
     * One-based page number of the newest request. Load-more raises it before requesting, and
     * rollBackLoadMore lowers it again after a failed later page.
     */
    private int pageIndex = 1;
    private LinearLayout noNetworkPrompt;

    // 添加优先、普通标
    private ArrayList<RespondInvestmentProjectDataItem> normalLoanItems =
            new ArrayList<>();
    private ArrayList<RespondInvestmentProjectDataItem> priorityLoanItems =
            new ArrayList<>();
    private ArrayList<RespondInvestmentProjectDataItem> otherItems =
            new ArrayList<>();
    /**
     * Stops the prompt header from being added twice if initData runs again.
     */
    private boolean promptShown = false;
    private View promptHeader = null;
    private TextView promptContent;
    /**
     * An empty URL makes taps on the prompt text do nothing.
     */
    private String promptUrl = "";
    /**
     * Set false for two seconds after a tap on the no-network prompt, so repeated taps start only
     * one refresh.
     */
    private boolean refreshAllowed = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_project, container, false);
        mainActivity = (MainActivity) getActivity();
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        noNetworkPrompt =
                (LinearLayout)view.findViewById(R.id.investment_project_ll_no_network_prompt);
        noNetworkPrompt.setOnClickListener(this);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.investment_project_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.investment_project_load_more);
        listView = (ListView) view.findViewById(R.id.investment_project_list_view);
        invitedLayout = (RelativeLayout) view.findViewById(R.id.head_rl_invited);
        return view;
    }

    @Override
    public void initData() {
        // The invite entry in the shared header is hidden by default and is turned on only for
        // this page.
        invitedLayout.setVisibility(View.VISIBLE);
        invitedLayout.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.main_tab_investment_project));
        projectItems = new ArrayList<>();
        // 提示View
        promptHeader = LayoutInflater.from(mainActivity)
                .inflate(R.layout.view_investment_project_list_prompt_information, null);
        promptContent =
                (TextView)promptHeader.findViewById(R.id.view_investment_project_list_prompt_information_iv_content);
        promptContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(promptUrl)) {
                    HuiFuWebViewActivity.startSharablePage(
                            mainActivity,
                            "发标时间说明",
                            promptUrl,
                            "",
                            false,
                            false);
                }
            }
        });
        promptHeader
                .findViewById(R.id.view_investment_project_list_prompt_information_iv_delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the header and storing false together keep it from coming back
                        // when initData runs again.
                        listView.removeHeaderView(promptHeader);
                        SharedPreferenceUtil.putIsShowInvestmentListPromptInformation(false);
                    }
                });
        adapter = new InvestmentProjectAdapter(projectItems);
        // The header goes in before setAdapter because ListView before API 19 rejects headers
        // added after an adapter is set.
        if (SharedPreferenceUtil.getIsShowInvestmentListPromptInformation() && !promptShown) {
            promptShown = true;
            listView.addHeaderView(promptHeader);
        }
        listView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, manual or from autoRefresh, restarts at page 1.
                resetPage();
            }
        });
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With total_page 3, load-more on page 3 stops with a "no data" toast. Before any
                // successful reply respondPage is null, so the next page is always tried.
                if (respondPage != null && pageIndex == respondPage.getTotal_page()) {
                    InvestmentProjectFragment.this.loadMoreContainer.loadMoreFinish(false, false);
                    Toast.makeText(mainActivity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex++;
                    requestProjectList();
                }
            }
        });
        adapter.setOnItemActionListener(new ItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                String nid;
                switch (id) {
                    case R.id.investment_project_item_rl:
                        nid = projectItems.get(position).getBorrow_nid();
                        InvestmentProjectInformationActivity.start(getActivity(),nid, "", false);
                        break;
                    case R.id.tv_investment_project_item_status:
                        // Without a session, the invest button opens login with type 3 instead of
                        // investing.
                        if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 3);
                            intent.setClass(mainActivity, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Investing needs both phone and real-name status. If either is
                            // missing, the real-name dialog shows instead.
                            if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                                RespondInvestmentProjectDataItem item = projectItems.get(position);
                                checkAndInvest(item);
                            } else {
                                // 提示对话框
                                showRealNameDialog();
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });


        refreshLater();
    }

    /**
     * Fetches current details for the project before investing, because the cached list row may be
     * stale. A remaining amount of zero, or any failure, refreshes the list and shows a toast.
     * Otherwise InvestmentActivity opens with the fields taken from the list item.
     */
    private void checkAndInvest(final RespondInvestmentProjectDataItem projectItem) {
        final String borrowNid = projectItem.getBorrow_nid();
        String url = NetUrlBean.POST_SIMPINFO + "?nid=" + borrowNid;
        NetWorkProxy.getInstance(mainActivity).RequestGet("InvestmentProjectFragment",
                url,
                null,
                RespondSimpleInfo.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleSimpleInfo((RespondSimpleInfo) response);
                    }

                    public void handleSimpleInfo(RespondSimpleInfo info) {
                        if (info.getCode() == 200) {
                            String remainingFinancing = info.getList().getBorrow_account_wait();
                            // Only the three text forms "0.00", "0" and "0.0" count as sold out.
                            if ("0.00".equals(remainingFinancing)
                                    || "0".equals(remainingFinancing)
                                    || "0.0".equals(remainingFinancing)) {
                                refreshLater();
                                ToastUtils.showToast("已被抢光");
                            } else {
                                String borrowName = projectItem.getName();
                                // The amount passed on is the list item's cached value, not the
                                // one just fetched.
                                String borrowAccount = projectItem.getBorrow_account_wait();
                                String borrowPeriod = projectItem.getBorrow_period();
                                String borrowApr = projectItem.getBorrow_apr();
                                String extraApr = projectItem.getExtend_rate();
                                String redbarkRate = projectItem.getRedbag_rate();
                                String tenderAccountMin = projectItem.getTender_account_min();
                                String tenderAccountMax = projectItem.getTender_account_max();
                                InvestmentActivity.startInvestment(
                                        getActivity(),
                                        borrowNid,
                                        borrowName,
                                        borrowAccount,
                                        borrowPeriod,
                                        borrowApr,
                                        extraApr,
                                        redbarkRate,
                                        tenderAccountMin,
                                        tenderAccountMax);
                            }
                        } else {
                            refreshLater();
                            ToastUtils.showToast(info.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLater();
                        ToastUtils.showToast(VolleyErrorHelper.getMessage(error, mainActivity));
                    }
                });
    }

    /**
     * Waits 150 ms, then calls autoRefresh. That shows the pull-down header and leads through
     * onRefreshBegin to resetPage. The Handler is created on the calling thread, here the main
     * thread.
     */
    private void refreshLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150L);
    }

    /**
     * Changing pageIndex here also makes any load-more reply still in flight fail its stale check,
     * so it is discarded.
     */
    private void resetPage() {
        pageIndex = 1;
        requestProjectList();
    }

    /**
     * 显示未实名认证的提示框
     */
    private void showRealNameDialog() {
        // The dialog object is reused, but its content layout and button listeners are rebuilt on
        // each call.
        if (dialog == null) {
            dialog = new CustomDialog(mainActivity);
        }
        View layout = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView contentTV = (TextView) layout.findViewById(R.id.dialog_tv_content);
        contentTV.setText("为确保您的资金安全 \n 请先完成实名认证");
        contentTV.setTextSize(18.0f);
        Button dialogLeft = (Button) layout.findViewById(R.id.dialog_btn_ok);
        dialogLeft.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        dialogLeft.setTextColor(Color.parseColor("#ffffff"));
        dialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments 1 and 3 are passed through unchanged to the certification screen.
                SafetyCertificationActivity.launchWithPosition(mainActivity, 1, 3);
                dialog.dismisDialog();

            }
        });
        Button dialogRight = (Button) layout.findViewById(R.id.dialog_btn_cancel);
        dialogRight.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        dialogRight.setTextColor(Color.parseColor("#2692fd"));
        dialogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(layout, false);
    }

    /**
     * 请求项目列表
     */
    private void requestProjectList() {
        // Captures the page this request is for, so the reply handlers can tell whether a newer
        // refresh or load-more has replaced it.
        final int requestPage = pageIndex;
        RequestInvestmentProjectBorrowList request = new RequestInvestmentProjectBorrowList();
        request.setPage(String.valueOf(pageIndex));
        request.setType("borrowList");
        NetWorkProxy.getInstance(mainActivity).RequestGet(NetUrlBean.GET_BORROW_LIST,
                request,
                RespondInvestmentProject.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleProjectList((RespondInvestmentProject) response);
                    }

                    public void handleProjectList(RespondInvestmentProject respond) {
                        // Drops stale replies. For example, a page 3 reply that arrives after a
                        // pull-down has reset pageIndex to 1 changes nothing.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        if (respond == null || respond.getCode() != 200) {
                            rollBackLoadMore(requestPage);
                            Toast.makeText(mainActivity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
                        } else {
                            // respondPage is set only on success, so the last-page check keeps the
                            // previous value after errors.
                            respondPage = respond.getList().getPage();
                            // Page 1 replaces the whole list, and later pages append to it.
                            if (pageIndex == 1) {
                                projectItems.clear();
                            }
                            int size = respond.getList().getList().size();
                            for(int i=0;i<size;i++) {
                                RespondInvestmentProjectDataItem item =
                                        respond.getList().getList().get(i);
                                if(item.getStatus_name().equals("loan")) { // 表明要发标的标
                                    if(item.getBiaozhong() == 2) { // 优选标（优先标）
                                        priorityLoanItems.add(item);
                                    } else { // 普通标
                                        normalLoanItems.add(item);
                                    }
                                } else { // 其他标
                                    otherItems.add(item);
                                }
                            }
                            // Grouping happens within each page only. On page 2, its priority
                            // items land after page 1's other items.
                            if(priorityLoanItems.size()>0) {  // 优选标
                                projectItems.addAll(priorityLoanItems);
                            }
                            if(normalLoanItems.size()>0) { // 普通标
                                projectItems.addAll(normalLoanItems);
                            }
                            projectItems.addAll(otherItems); // 其他标
                            priorityLoanItems.clear();
                            normalLoanItems.clear();
                            otherItems.clear();
                            adapter.notifyDataSetChanged();
                            // Fewer than 7 items is treated as the last page. For example, 5 items
                            // disables further load-more, while 7 leaves it on.
                            if (size < 7) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        }
                        // Runs for success, failure and stale-free replies alike, so the pull-down
                        // header always closes. Stale replies return earlier and leave it to the
                        // newer request.
                        refreshLayout.refreshComplete();
                        // Prompt text and link are updated from any reply with a list, even when
                        // its code is not 200.
                        if (respond != null && respond.getList() != null) {
                            promptContent.setText(respond.getList().getProduct_msg());
                            promptUrl = respond.getList().getProduct_msg_url();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e(InvestmentProjectFragment.class.getSimpleName(), error.toString());
                        // Network errors use the same stale check before touching paging or the
                        // UI.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        rollBackLoadMore(requestPage);
                        refreshLayout.refreshComplete();
                        // Shown on a failure for any page. It is hidden again only by tapping it.
                        noNetworkPrompt.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Undoes the load-more increment so the next load-more asks for the same page again. For
     * example, a failed page 3 sets pageIndex back to 2, and the footer stays able to load. A
     * failed page 1 changes nothing.
     */
    private void rollBackLoadMore(int requestPage) {
        if (requestPage > 1) {
            pageIndex--;
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_invited:
                // Tapping invite without a session goes to login first.
                if (SystemUtils.isSessionEmpty()) {
                    SystemUtils.goLogin(mainActivity);
                } else {
                    openInvite();
                }
                break;
            case R.id.investment_project_ll_no_network_prompt:
                if (refreshAllowed) {
                    refreshAllowed = false;
                    noNetworkPrompt.setVisibility(View.GONE);
                    refreshLater();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshAllowed = true;
                        }
                    }, 2000L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Users whose invited flag is set get a web page built from their stored invite URL and id.
     * All others get the invite screen.
     */
    private void openInvite() {
        if (SharedPreferenceUtil.isInvited()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", SharedPreferenceUtil.getUserInvitedUrl());
            bundle.putString("title", "邀请好友");
            bundle.putString("urlType", "experience");
            bundle.putBoolean("isAppend", true);
            bundle.putBoolean("isShare", false);
            bundle.putBoolean("isInvited", true);
            bundle.putString("id", SharedPreferenceUtil.getUserInvitedId());
            HuiFuWebViewActivity.startWithBundle(mainActivity, bundle);
        } else {
            Intent intent = new Intent(mainActivity, InvitedActivity.class);
            mainActivity.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("InvestmentProjectFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestmentProjectFragment");
    }
}
