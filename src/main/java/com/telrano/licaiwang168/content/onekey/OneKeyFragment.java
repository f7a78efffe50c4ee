/*
 * Shows the one-key investment list as a pull-to-refresh, load-more ListView fed by pages of 7
 * rows, and routes status-button taps to login, a real-name prompt, or a detail request that opens
 * the investment screen. onCreateView binds the views; initData, which needs them, builds setLists
 * and the adapter over that same list, wires the refresh, load-more and click handlers, and starts
 * the first load. A reload runs delayAutoRefresh, autoRefresh, onRefreshBegin, reloadFirstPage,
 * then requestSetList, whose handler clears the list for page 1 and appends otherwise. currentPage
 * and totalPages are paging state shared by load-more and both response callbacks.
 */
package com.telrano.licaiwang168.content.onekey;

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
import com.telrano.licaiwang168.content.onekey.investment.OneKeyDetailActivity;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentActivity;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentFragment;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.SetDetail;
import com.telrano.licaiwang168.net.bean.respond.SetList;
import com.telrano.licaiwang168.tools.HelperUtils;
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
import java.util.HashMap;
import java.util.Map;

/**
 * @描述 一键投资页面
 */
public class OneKeyFragment extends BaseFragment implements View.OnClickListener {


    private TextView titleText; // 标题
    private LinearLayout noNetworkPrompt; // 无网络提示
    private PtrFrameLayout refreshLayout; // 刷新控件
    private LoadMoreListViewContainer loadMoreContainer; // 加载更多
    private ListView listView; // 列表
    private OneKeyAdapter adapter = null; // 一键投资列表数据适配器
    private RelativeLayout invitedLayout; // 邀请好友
    /**
     * Guards the no-network prompt against repeated taps: onClick clears it and a posted task sets
     * it back after 2000 ms.
     */
    private boolean promptEnabled = true; // 无网络提示框的点击事件控制
    private boolean promptShown = false; // 投资列表提示信息是否已处理
    /**
     * 1-based page last requested; raised by load-more, reset to 1 by reloadFirstPage and lowered
     * again when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful list response; it stays 0 until one arrives.
     */
    private int totalPages;
    /**
     * The same list object the adapter reads, so it is cleared and refilled in place, each change
     * followed by notifyDataSetChanged, and never replaced.
     */
    private ArrayList<SetList.SetLists> setLists;
    private CustomDialog dialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_project, container, false);
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        noNetworkPrompt = (LinearLayout) view.findViewById(R.id.investment_project_ll_no_network_prompt);
        noNetworkPrompt.setOnClickListener(this);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.investment_project_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.investment_project_load_more);
        listView = (ListView) view.findViewById(R.id.investment_project_list_view);
        invitedLayout = (RelativeLayout) view.findViewById(R.id.head_rl_invited);

        return view;
    }

    @Override
    public void initData() {
        invitedLayout.setVisibility(View.VISIBLE);
        invitedLayout.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.main_tab_investment_project));

        setLists = new ArrayList<>();
        adapter = new OneKeyAdapter(setLists);


        // Only flips promptShown once when the stored preference asks for the prompt; nothing else
        // in this class reads the flag.
        if (SharedPreferenceUtil.getIsShowInvestmentListPromptInformation() && !promptShown) {
            promptShown = true;
        }
        listView.setAdapter(adapter);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Passing listView as the content allows the pull only when the list cannot scroll
                // further up, that is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                reloadFirstPage();
            }
        });

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Stops once the last known page is loaded: with totalPages 3 and currentPage 3
                // the footer is closed and a toast shown; otherwise the page number is raised
                // first so requestSetList asks for the next page.
                if (currentPage == totalPages) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    Toast.makeText(activity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                } else {
                    currentPage++;
                    requestSetList();
                }
            }
        });

        //点击事件处理
        adapter.setItemActionListener(new ItemClickListener() {

            @Override
            public void onItemClick(int viewId, int position) {

                // The adapter reports the clicked view's id, so a row tap opens the detail screen
                // with that item's id and a status tap starts the invest flow.
                switch (viewId) {
                    case R.id.investment_project_item_rl: {
                        Intent intent = new Intent(getActivity(), OneKeyDetailActivity.class);

                        Bundle data = new Bundle();
                        // position indexes setLists, which matches the adapter's rows because both
                        // use the same list.
                        data.putString("Borrow_Id", setLists.get(position).getId());
                        intent.putExtras(data);

                        getActivity().startActivity(intent);
                    }
                    break;
                    case R.id.tv_investment_project_item_status: {
                        // Checks run in order: no session goes to login with type 3, an unverified
                        // phone or real name shows the dialog, and only a user passing both gets
                        // the detail request.
                        if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 3);
                            intent.setClass(activity, LoginActivity.class);
                            startActivity(intent);
                            break;

                        } else if (!SharedPreferenceUtil.getUserPhoneStatus() || !SharedPreferenceUtil.getUserRealNameStatus()) {
                            showRealNameDialog();

                        } else {
                            SetList.SetLists loan = setLists.get(position);
                            //发送请求，跳入投标页面
                            requestSetDetail(loan);
                            break;
                        }
                    }
                    break;
                }

            }

        });
        // Starts the first page load through the refresh control, so it runs via onRefreshBegin
        // like a manual pull.
        delayAutoRefresh();
    }

    //标详情请求
    private void requestSetDetail(SetList.SetLists loan) {
        // The detail is requested again so the remaining amount is checked against current data
        // before the tender screen opens.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("set_id", loan.getId());
        NetWorkProxy.getInstance(activity).RequestPost(
                "OneKeyFragment",
                NetUrlBean.POST_SETVIEW,
                paramsMap,
                SetDetail.class,
                new Response.Listener<SetDetail>() {
                    @Override
                    public void onResponse(SetDetail response) {
                        handleSetDetail(response);
                    }

                    private void handleSetDetail(SetDetail response) {
                        if (response.getCode() == 200) {
                            SetDetail.ListBean list = response.getList();
                            String setAccountWait = response.getList().getSet_account_wait();
                            // The remaining amount arrives as a string, so zero is matched in its
                            // three spellings; any other text, e.g. "1500.00", counts as still
                            // open.
                            if (!"0.00".equals(setAccountWait) && !"0".equals(setAccountWait) && !"0.0".equals(setAccountWait)) {
                                String borrowNid = list.getId();
                                String borrowName = list.getSet_name();
                                String borrowAccountWait = list.getSet_account_wait();
                                String borrowPeriod = list.getSet_period();
                                String borrowApr = list.getSet_apr();
                                String tenderAccountMin = list.getSet_mintender();
                                OneKeyInvestmentFragment detail = new OneKeyInvestmentFragment();

                                // The detail's fields go into one Bundle, which is set as the
                                // fragment's arguments and also passed as the activity's extras.
                                Bundle data = new Bundle();
                                data.putString("borrow_account_wait", borrowAccountWait);
                                data.putString("borrow_apr", borrowApr);
                                data.putString("borrow_period", borrowPeriod);
                                data.putString("tender_account_min", tenderAccountMin);
                                data.putString("borrow_nid", borrowNid);
                                data.putString("name", borrowName);
                                detail.setArguments(data);
                                Intent intent = new Intent(activity, OneKeyInvestmentActivity.class);
                                intent.putExtras(data);
                                activity.startActivity(intent);
                            } else {
                                // A full item, a non-200 code or a request error reloads the list
                                // from page 1 so the rows show the server's current state.
                                delayAutoRefresh();
                                ToastUtils.showToast("已被抢光");
                            }

                        } else {
                            delayAutoRefresh();
                            ToastUtils.showToast(response.getMsg());
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        delayAutoRefresh();
                        ToastUtils.showToast(VolleyErrorHelper.getMessage(error, activity));
                    }
                }

        );
    }


    private void delayAutoRefresh() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, as the UI callbacks here do; the 150 ms delay postpones autoRefresh, which
        // leads through onRefreshBegin to reloadFirstPage.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void reloadFirstPage() {
        currentPage = 1;
        requestSetList();
    }

    //身份证未验证对话框
    private void showRealNameDialog() {
        // The dialog is created once and reused, while its content view is inflated anew each time
        // it is shown.
        if (null == dialog) {
            dialog = new CustomDialog(activity);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        tvContent.setText("为确保您的资金安全 \n 请先完成实名认证");
        tvContent.setTextSize(18.0F);
        Button btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        btnOk.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        btnOk.setTextColor(Color.parseColor("#ffffff"));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyCertificationActivity.launchWithPosition(activity, 1, 3);
                dialog.dismisDialog();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        btnCancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        btnCancel.setTextColor(Color.parseColor("#2692fd"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view, false);
    }


    //列表请求
    private void requestSetList() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page", String.valueOf(currentPage));
        // Page size 7 must match the 7 checked in handleSetList that tells a full page from the
        // last one.
        paramsMap.put("pageSize", String.valueOf("7"));
        paramsMap.put("type", "app");
        NetWorkProxy.getInstance(activity).RequestGet(
                NetUrlBean.POST_SETLIST,
                paramsMap,
                SetList.class,
                new Response.Listener<SetList>() {
                    @Override
                    public void onResponse(SetList response) {
                        handleSetList(response);
                    }

                    private void handleSetList(SetList setList) {
                        if (setList != null && setList.getCode() == 200) {
                            SetList.SetBase setBase = setList.getList();
                            // totalPages is refreshed from each successful response and is what
                            // the load-more handler compares currentPage against.
                            totalPages = setBase.getPage().getTotal_page();
                            // Page 1 replaces the list: it is cleared before the new rows are
                            // added, so a refresh does not duplicate rows.
                            if (currentPage == 1) {
                                setLists.clear();
                                adapter.notifyDataSetChanged();
                            }
                            ArrayList<SetList.SetLists> getLists = setBase.getList();
                            if (!HelperUtils.isListEmpty(getLists)) {
                                int rowsPerPage = getLists.size();
                                setLists.addAll(getLists);
                                adapter.notifyDataSetChanged();
                                // A page shorter than 7 rows is the last one: with 20 rows in all,
                                // page 3 returns 6 and load-more is closed, while a full page of 7
                                // leaves it open.
                                if (rowsPerPage < 7) {
                                    loadMoreContainer.loadMoreFinish(false, false);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, true);
                                }
                            } else {
                                // An empty page shows the no-data toast and closes load-more.
                                Toast.makeText(activity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            // A null response or a non-200 code adds no rows and leaves load-more
                            // open.
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                        // refreshComplete runs on every outcome of the response so the pull header
                        // leaves its refreshing state.
                        refreshLayout.refreshComplete();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("OneKeyFragment", error.toString());
                        // Undoes the increment made by onLoadMore so the next attempt asks for the
                        // same page, e.g. a failed page 3 sets currentPage back to 2; a failed
                        // page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                        refreshLayout.refreshComplete();
                        // Any request error shows the no-network prompt; tapping it hides the
                        // prompt and starts a refresh.
                        noNetworkPrompt.setVisibility(View.VISIBLE);

                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_invited:
                if (SystemUtils.isSessionEmpty()) {
                    SystemUtils.goLogin(activity);
                } else {
                    openInvite();
                }
                break;
            case R.id.investment_project_ll_no_network_prompt: //无网络提示
                // Taps within 2000 ms of an accepted tap are ignored, so repeated taps cannot
                // queue several refreshes.
                if (promptEnabled) {
                    promptEnabled = false;
                    noNetworkPrompt.setVisibility(View.GONE);
                    delayAutoRefresh();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            promptEnabled = true;
                        }
                    }, 2000);
                }
                break;
            default:
                break;
        }
    }


    private void openInvite() {
        // Users already marked as invited open their stored invite URL and id in a web view;
        // others go to InvitedActivity.
        if (SharedPreferenceUtil.isInvited()) {
            Bundle data = new Bundle();
            data.putString("url", SharedPreferenceUtil.getUserInvitedUrl());
            data.putString("title", "邀请好友");
            data.putString("urlType", "experience");
            data.putBoolean("isAppend", true);
            data.putBoolean("isShare", false);
            data.putBoolean("isInvited", true);
            data.putString("id", SharedPreferenceUtil.getUserInvitedId());
            HuiFuWebViewActivity.startWithBundle(activity, data);
        } else {
            Intent intent = new Intent(activity, InvitedActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //umeng:页面统计
        MobclickAgent.onPageStart("OneKeyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng:页面统计
        MobclickAgent.onPageEnd("OneKeyFragment");
    }

}
