/*
 * Loads a list of activities from the server through pull-to-refresh and shows it, or an empty or
 * error state in place of the list. initData builds the adapter over activityList, sets the
 * header, wires the listeners and then starts an automatic refresh, whose callback sends the
 * request. A successful response replaces the contents of activityList, and updateListState or
 * updateErrorState then decides what is visible. Tapping a row opens either the native investment
 * screen or a web page, chosen by the row's URL.
 */
package com.telrano.licaiwang168.content.experience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondActivityDetail;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExperienceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in onAttach by casting the host, so this fragment must be attached to an
     * ExperienceActivity; any other host throws ClassCastException.
     */
    private ExperienceActivity activity;

    /**
     * 请求类型
     */
    private String requestType;
    private View backButton;
    private TextView titleView;
    private PtrClassicFrameLayout refreshLayout;
    private EmptyViewLayout emptyView;
    private ListView listView;
    /**
     * The same list instance is given to the adapter, so changes show up only after
     * notifyDataSetChanged.
     */
    private List<RespondActivityDetail> activityList;
    private ExperienceAdapter adapter;
    private LoadingDialog loadingDialog;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ExperienceActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience, container, false);
        backButton = view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.experience_scroll);
        emptyView = (EmptyViewLayout) view.findViewById(R.id.experience_empty);
        listView = (ListView) view.findViewById(R.id.experience_list);
        return view;
    }

    @Override
    public void initData() {
        // Order matters: the adapter and the refresh handler must exist before loadData, because
        // the automatic refresh calls onRefreshBegin, which requests data and fills the adapter's
        // list.
        initAdapter();
        initHeader();
        initListeners();
        loadData();
    }

    private void initAdapter() {
        activityList = new ArrayList<>();
        adapter = new ExperienceAdapter(activity, activityList);
        listView.setAdapter(adapter);
    }

    private void initHeader() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.my_experience);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        emptyView.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View view) {
                // The retry button shows the blocking dialog and starts the request 150 ms later;
                // either response callback then dismisses the dialog.
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFirstPage();
                    }
                }, 150);
            }

            @Override
            public void loadTextEmptyClick(View view) {
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list cannot scroll further up, so dragging
                // down inside a scrolled list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }
        });
    }

    private void loadData() {
        autoRefresh();
    }

    private void autoRefresh() {
        // Posted to the refresh layout with a 150 ms delay; the layout's autoRefresh then shows
        // its header and calls onRefreshBegin, which sends the first request.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void loadFirstPage() {
        requestType = "new";
        requestActivities();
    }

    private void showLoadingDialog() {
        // Created on the first retry and reused for later ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.loading_background_transparent);
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Dismisses only a dialog that exists and is showing, so both callbacks can call this even
        // for a request started by a pull rather than by the retry button.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestActivities() {
        HashMap<String,String> params =new HashMap<String, String>();
        // Sends a single fixed type parameter and no paging arguments; a successful response
        // replaces the whole list.
        params.put("type","andior");
        NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_ACTIVITY, params,
                RespondActivity.class, new Response.Listener<RespondActivity>() {

                    @Override
                    public void onResponse(RespondActivity response) {
                        // Both callbacks stop the refresh header and the dialog first, so neither
                        // stays on screen after this request finishes.
                        refreshLayout.refreshComplete();
                        hideLoadingDialog();
                        // A code other than 200 is shown as a toast with the server's message, and
                        // the list state is still updated from whatever activityList already
                        // holds.
                        if (response.getCode() == 200) {
                            handleActivities(response);
                        } else {
                            showErrorToast(response.getMsg());
                        }
                        updateListState();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.refreshComplete();
                        hideLoadingDialog();
                        Logg.e("ExperienceFragment", error.getMessage(), error);
                        updateErrorState(HelperUtils.isNetworkProblem(error));
                    }
                });
    }

    private void handleActivities(RespondActivity response) {
        List<RespondActivityDetail> list = response.getList();
        // A missing or empty list keeps the previous rows; otherwise old rows are cleared and
        // replaced, e.g. 3 rows on screen and a response of 5 leaves exactly those 5.
        if (!Helper.isListEmpty(list)) {
            activityList.clear();
            if ("new".equals(requestType)) {
                activityList.addAll(0, response.getList());
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void updateListState() {
        if (!HelperUtils.isListEmpty(activityList)) {
            showContent();
        } else {
            showEmpty();
        }
    }

    public void updateErrorState(boolean isNetworkError) {
        // With rows already on screen a failed refresh keeps them and only reports the error; with
        // no rows, a network failure shows the network-error state and any other failure the empty
        // state.
        if (!HelperUtils.isListEmpty(activityList)) {
            if ("new".equals(requestType)) {
                if (isNetworkError) {
                    showToastRes(R.string.volley_error_generic_error);
                } else {
                    showRequestError();
                }
            }
        } else if (isNetworkError) {
            showNetworkError();
        } else {
            showEmpty();
        }
    }

    public void showEmpty() {
        // The refresh layout and emptyView take turns: each of these three methods shows or hides
        // the layout and sets the matching state number, -1 when the list is visible.
        refreshLayout.setVisibility(View.GONE);
        emptyView.setState(1);
    }

    public void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setState(-1);
    }

    public void showNetworkError() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setState(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activityList, the same list the adapter draws its rows from.
        openActivityDetail(activityList.get(position).getUrl(), activityList.get(position).getId(), activityList.get(position).getActivity_status());
    }

    /**
     * 跳转到活动页
     */
    private void openActivityDetail(String url, String id, int activity_status) {
        // Rows with status 1, which the adapter marks with the overlay image, ignore taps; a null
        // or empty url is ignored too.
        if (activity_status == 1) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            //判断跳转到体验金投资页面
            boolean isActivitis = false;
            // Only the part right after the first "#" is checked, so "page#experience" and
            // "page#experience#x" open the investment screen, while "experience#x" or "page" open
            // the web page.
            String[] strings = url.split("#");
            if (strings.length >= 2) {
                if ("experience".equals(strings[1])) {
                    isActivitis = true;
                }
            }
            if (isActivitis) {
                //跳转到体验金投资页面
                Intent intent = new Intent();
                intent.setClass(activity, InvestmentProjectInformationActivity.class);
                activity.startActivity(intent);
            } else {
                //跳转到活动页
                Bundle data = new Bundle();
                // The web page receives the url, a fixed title, the urlType "experience", two
                // flags set to true and the row id.
                data.putString("url", url);
                data.putString("title", "活动广场");
                data.putString("urlType", "experience");
                data.putBoolean("isAppend", true);
                data.putBoolean("isShare", true);
                data.putString("id", id);
                HuiFuWebViewActivity.startWithBundleDirect(activity, data);
            }
        }
    }

}
