/*
 * Lists the borrow records of one project, page by page, with pull-to-refresh and load-more. The
 * project id and name come from the fragment arguments, and the name becomes the header title. A
 * refresh sets page to 1 and a load-more raises it, and both call requestBorrows. Its reply goes
 * to handleBorrows; on failure it goes to handleLoadError, followed by a page rollback. The
 * borrows list is shared with ProjectAdapter and only changed in place. initData must run
 * loadArguments, initViews and setListeners in that order.
 */
package com.telrano.licaiwang168.content.onekey.investment.project;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.onekey.investment.OneKeyDetailActivity;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.SetViewBorrow;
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

public class OneKeyProjectFragment extends BaseFragment implements View.OnClickListener {
    private AHeadView headView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private EmptyViewLayout emptyView;

    /**
     * Cast from the host context in onAttach, so this fragment can only attach to
     * OneKeyDetailActivity; it is used for going back, the network proxy and string lookups.
     */
    private OneKeyDetailActivity activity;

    private String setId;
    /**
     * Read together with the id and shown as the header title in initViews, which runs after
     * loadArguments; with no arguments it stays null.
     */
    private String projectName;

    private List<SetViewBorrow.ListBean> borrows;
    private ProjectAdapter adapter;
    /**
     * Number of the page last requested; a refresh sets it to 1, and the error listener lowers it
     * after a failed later page.
     */
    private int page;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (OneKeyDetailActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_onekey_project, container, false);
        headView = (AHeadView) view.findViewById(R.id.mark_head);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.mark_header_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.mark_load_more);
        listView = (ListView) view.findViewById(R.id.mark_list_view);
        emptyView = (EmptyViewLayout) view.findViewById(R.id.mark_empty);
        return view;
    }

    @Override
    public void initData() {
        loadArguments();
        initViews();
        setListeners();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            setId = bundle.getString("Project_Id", "");
            projectName = bundle.getString("Project_Name", "");
        }

        // The 150 ms post lets initViews and setListeners run first, so the refresh handler exists
        // when autoRefresh calls onRefreshBegin.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void initViews() {
        headView.setTxtTitle(projectName);
        borrows = new ArrayList<>();
        // The adapter gets this same list, so appendBorrows only has to change it and call
        // notifyDataSetChanged.
        adapter = new ProjectAdapter(borrows);
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        headView.setOnToolBarClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                activity.popBackStack();
            }

            @Override
            public void onRightClick() {
            }
        });

        emptyView.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View v) {
                // A retry from the error view puts the empty view back to state 0 and restarts
                // from the first page.
                emptyView.setState(0);
                page = 1;
                requestBorrows();
            }

            @Override
            public void loadTextEmptyClick(View v) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only shows a toast with its position, for example "position:2" for
                // the third row.
                showErrorToast("position:" + position);
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                requestBorrows();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before the request, and the error listener lowers it again if
                // the request fails.
                page++;
                requestBorrows();
            }
        });
    }

    private void requestBorrows() {
        HashMap<String, String> params = new HashMap<>();
        params.put("set_id", setId);
        // Only set_id and page are sent here, while appendBorrows treats fewer than 7 rows as the
        // last page.
        params.put("page", String.valueOf(page));

        NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_SETVIEW_BORROW, params,
                SetViewBorrow.class, new Response.Listener<SetViewBorrow>() {
                    @Override
                    public void onResponse(SetViewBorrow setViewBorrow) {
                        handleBorrows(setViewBorrow);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("OneKeyMarkFragment", error.toString());
                        // Stops the refresh header before the error state is chosen.
                        refreshLayout.refreshComplete();
                        boolean isNetworkProblem = HelperUtils.isNetworkProblem(error);
                        handleLoadError(isNetworkProblem);
                        // The rollback runs after handleLoadError. For example, a failed load-more
                        // of page 3 goes back to page 2, so the next load-more asks for page 3
                        // again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    private void handleBorrows(SetViewBorrow setViewBorrow) {
        // Stops the refresh header on any reply, whether it succeeds or not.
        refreshLayout.refreshComplete();

        // Only code 200 adds rows, and any other code shows the server message. updateContentState
        // runs in every case, even for a null reply.
        if (setViewBorrow != null && setViewBorrow.getCode() == 200) {
            appendBorrows(setViewBorrow);
        } else if (setViewBorrow != null) {
            showErrorToast(setViewBorrow.getMsg());
        }
        updateContentState();
    }

    private void appendBorrows(SetViewBorrow setViewBorrow) {
        List<SetViewBorrow.ListBean> list = setViewBorrow.getList();
        int size = list.size();
        if (size > 0) {
            // For example, page 2 returning 3 rows turns load-more off, while 7 or more rows leave
            // it on. The second argument of loadMoreFinish is that "has more" flag.
            if (size < 7)
                loadMoreContainer.loadMoreFinish(false, false);
            else
                loadMoreContainer.loadMoreFinish(false, true);

            // Page 1 clears old rows first, so a refresh does not repeat them.
            if (page == 1) {
                borrows.clear();
            }
            borrows.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty later page ends load-more, while an empty first page leaves the list
            // untouched.
            if (page > 1) {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    }

    public void updateContentState() {
        // Runs after every reply, and chooses between showing the list and showing the empty view.
        if (!HelperUtils.isListEmpty(borrows)) {
            showContentState();
        } else {
            showEmptyState();
        }
    }

    public void handleLoadError(boolean isNetworkProblem) {
        // Rows already shown stay visible. A failed refresh shows the base fragment's network
        // error, and a failed load-more marks the footer as failed. The page is lowered by the
        // error listener, not here.
        if (!HelperUtils.isListEmpty(borrows)) {
            if (page == 1) {
                showNetError();
            } else {
                loadMoreContainer.loadMoreError(0, activity.getString(R.string.loading_error_click_reloading));//强制加载失败
            }
        } else {
            // With no rows, a network problem shows the retry state and any other error shows the
            // empty state.
            if (isNetworkProblem) {
                showNetworkErrorState();
            } else {
                showEmptyState();
            }
        }
    }

    public void showEmptyState() {
        // The load-more container is hidden whenever no rows are shown. The empty view gets 1
        // here, -1 for content and 2 for a network error.
        loadMoreContainer.setVisibility(View.GONE);
        emptyView.setState(1);
    }

    public void showContentState() {
        loadMoreContainer.setVisibility(View.VISIBLE);
        emptyView.setState(-1);
    }

    public void showNetworkErrorState() {
        loadMoreContainer.setVisibility(View.GONE);
        emptyView.setState(2);
    }

    @Override
    public void onClick(View v) {

    }
}
