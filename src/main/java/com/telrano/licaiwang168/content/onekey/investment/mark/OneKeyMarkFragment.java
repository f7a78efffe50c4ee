/*
 * Lists the tender records of one set, page by page, with pull-to-refresh and load-more on a list
 * view. The set id comes from the fragment arguments. A refresh resets page to 1 and a load-more
 * raises it, and both call requestTenders; its reply goes to handleTenders, or on failure to
 * handleLoadError. The tenders list is shared with MarkAdapter and only changed in place. initData
 * must run loadArguments, initViews and setListeners in that order.
 */
package com.telrano.licaiwang168.content.onekey.investment.mark;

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
import com.telrano.licaiwang168.net.bean.respond.SetViewTender;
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

public class OneKeyMarkFragment extends BaseFragment implements View.OnClickListener {

    private AHeadView headView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private EmptyViewLayout emptyView;

    /**
     * Set in onAttach by casting the host context, so the fragment can only attach to
     * OneKeyDetailActivity; it is used for going back, the network proxy and string lookups.
     */
    private OneKeyDetailActivity activity;

    private String setId;

    private List<SetViewTender.ListBean> tenders;
    private MarkAdapter adapter;
    /**
     * Number of the page last asked for; a refresh sets it to 1, and a failed load-more steps it
     * back.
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
        final View view = inflater.inflate(R.layout.fragment_onekey_mark, container, false);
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
            // A missing key falls back to an empty id, which is still sent as set_id.
            setId = bundle.getString("Mark_Id", "");
        }

        // Posted with a 150 ms delay so the refresh starts after initViews and setListeners, which
        // initData runs next. autoRefresh then triggers onRefreshBegin in the handler set below.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void initViews() {
        headView.setTxtTitle("\u6295\u6807\u8bb0\u5f55");
        // The same list instance goes to the adapter, so later clear and addAll calls show up once
        // notifyDataSetChanged runs.
        tenders = new ArrayList<>();
        adapter = new MarkAdapter(tenders);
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
                // A retry from the error view puts the empty view back to state 0 and always
                // starts again from the first page.
                emptyView.setState(0);
                page = 1;
                requestTenders();
            }

            @Override
            public void loadTextEmptyClick(View v) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                requestTenders();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the list view is at its top, so scrolling back
                // up the list does not start a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page moves forward before the request is sent; if the request fails,
                // handleLoadError rolls it back.
                page++;
                requestTenders();
            }
        });
    }

    private void requestTenders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("set_id", setId);
        params.put("page", String.valueOf(page));
        // Pages hold 7 rows, and appendTenders uses the same 7 to decide whether another page
        // exists.
        params.put("pageSize", String.valueOf(7));

        NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_SETVIEW_TENDER, params,
                SetViewTender.class, new Response.Listener<SetViewTender>() {
                    @Override
                    public void onResponse(SetViewTender setViewTender) {
                        handleTenders(setViewTender);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("OneKeyMarkFragment", error.toString());
                        refreshLayout.refreshComplete();
                        boolean isNetworkProblem = HelperUtils.isNetworkProblem(error);
                        handleLoadError(isNetworkProblem);
                    }
                });
    }

    private void handleTenders(SetViewTender setViewTender) {
        // Stops the refresh header on any reply, whether it succeeds or not.
        refreshLayout.refreshComplete();

        // Only code 200 adds rows. Any other code shows the server message, and a null reply
        // changes nothing but the content state.
        if (setViewTender != null && setViewTender.getCode() == 200) {
            appendTenders(setViewTender);
        } else if (setViewTender != null) {
            showErrorToast(setViewTender.getMsg());
        }
        updateContentState();
    }

    private void appendTenders(SetViewTender setViewTender) {
        List<SetViewTender.ListBean> list = setViewTender.getList();
        int size = list.size();
        if (size > 0) {
            // A short page means the end. For example, page 3 returning 4 rows turns load-more
            // off, while 7 rows leave it on. The second argument of loadMoreFinish carries this
            // "has more" flag.
            if (size < 7)
                loadMoreContainer.loadMoreFinish(false, false);
            else
                loadMoreContainer.loadMoreFinish(false, true);

            // Page 1 replaces the list, so a refresh does not repeat rows already shown.
            if (page == 1) {
                tenders.clear();
            }
            tenders.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty later page ends load-more. An empty first page leaves the list as it was,
            // and updateContentState then decides what to show.
            if (page > 1) {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    }

    public void updateContentState() {
        // Runs after every reply, and chooses between showing the list and showing the empty view.
        if (!HelperUtils.isListEmpty(tenders)) {
            showContentState();
        } else {
            showEmptyState();
        }
    }

    public void handleLoadError(boolean isNetworkProblem) {
        // Rows already shown stay visible. A failed refresh shows the base fragment's network
        // error. A failed load-more lowers page, for example from 3 back to 2, so the next
        // load-more asks for page 3 again.
        if (!HelperUtils.isListEmpty(tenders)) {
            if (page == 1) {
                showNetError();
            } else {
                page--;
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
