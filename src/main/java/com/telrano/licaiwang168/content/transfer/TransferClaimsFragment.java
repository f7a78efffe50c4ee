/*
 * Shows a paged list of the user's transferable claims. Pull-to-refresh fetches entries newer than
 * maxId, and load-more fetches entries older than minId; both go through loadClaims, whose
 * response callback updates the shared claimsItems list, both cursors and noMoreData. Tapping a
 * row's transfer button opens TransferClaimsTransferFragment with the item and its position. When
 * that fragment sends back a result keyed by TAG, the row is removed. onStart registers that
 * result listener and a key listener, and onStop removes both again.
 */
package com.telrano.licaiwang168.content.transfer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.request.RequestTransferClaims;
import com.telrano.licaiwang168.net.bean.respond.RespondTransferClaims;
import com.telrano.licaiwang168.net.bean.respond.RespondTransferClaimsList;
import com.telrano.licaiwang168.net.bean.respond.RespondTransferClaimsListItem;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

public class TransferClaimsFragment extends BaseFragment implements View.OnClickListener{
    public static final String TAG = TransferClaimsFragment.class.getSimpleName();
    /**
     * A page shorter than this is taken as the last one. For example, 5 items against 7 sets
     * noMoreData.
     */
    private static int pageSize = 7;

    private TransferClaimsActivity claimsActivity;

    private TextView titleText;


    private RelativeLayout backLayout;
    private PtrFrameLayout refreshLayout;
    private ListView claimsList;
    private LoadMoreListViewContainer loadMoreContainer;
    private RelativeLayout noDataLayout;
    private TransferClaimsAdapter adapter;

    private ArrayList<RespondTransferClaimsListItem> claimsItems;

    private LoadingDialog loadingDialog;
    /**
     * "0" means nothing has been loaded yet. loadClaims treats any request whose id is "0" as a
     * first page, whatever its type.
     */
    private String maxId = "0";
    private String minId = "0";

    /**
     * While true, load-more sends no request: it finishes the container with no more pages and
     * shows a toast.
     */
    private Boolean noMoreData = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        claimsActivity = (TransferClaimsActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_claims, container, false);


        this.titleText = (TextView) view.findViewById(R.id.head_txt_title);
        this.backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);

        this.backLayout.setOnClickListener(this);
        this.refreshLayout = (PtrFrameLayout) view.findViewById(R.id.transfer_claims_ptr_frame);
        this.loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.transfer_claims_load_more);
        this.claimsList = (ListView) view.findViewById(R.id.transfer_claims_list_view);
        this.noDataLayout = (RelativeLayout)view.findViewById(R.id.transfer_claims_rl_no_date);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key matches the tag passed with the transfer fragment in the item click handler, so
        // that fragment's result reaches this listener. addIfAbsent keeps a second onStart from
        // adding a duplicate.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle result) {
                super.onFragmentResult(result);
                // drop the item that has just been transferred
                int position = result.getInt("position");
                // The transfer page sends the row's position, or -1 when it was given none; row 0
                // is a row like any other.
                if (position >= 0) {
                    claimsItems.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // While this page is in front, the key event handler pops the back stack. onStop pops the
        // entry again, so each onStart/onStop pair leaves PageStack as it found it.
        PageStack.getInstance().push(new KeyEventListener() {
            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                super.onKeyEvent(keyCode, event);
                claimsActivity.popBackStack();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStack.getInstance().pop();
        KeyedStack.getInstance().remove(TAG);
    }

    @Override
    public void initData() {

        this.titleText.setText(getResources().getString(R.string.transfer_claims));
        this.backLayout.setVisibility(View.VISIBLE);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list itself can be pulled down, that is, when
                // it is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, claimsList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadClaims(maxId, "new", pageSize);

            }
        });

        LoadMoreTransferFooterView footerView = new LoadMoreTransferFooterView(claimsActivity);
        // The footer stays hidden until the container reports its first load state.
        footerView.setVisibility(View.GONE);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                if(noMoreData) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    Toast.makeText(claimsActivity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                }else {
                    loadClaims(minId,"next",pageSize);
                }
            }
        });
        claimsItems = new ArrayList<RespondTransferClaimsListItem>();
        adapter = new TransferClaimsAdapter(claimsItems);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                if(id == R.id.transfer_claims_btn_transfer) {
                    Bundle bundle = new Bundle();
                    // The item is cast to Parcelable, so the item class must implement it or the
                    // cast throws. The position lets the result listener remove the same row
                    // later.
                    bundle.putParcelable("transfer_claims_item", (Parcelable) claimsItems.get(position));
                    bundle.putInt("position", position);
                    claimsActivity.addFragment(new TransferClaimsTransferFragment(),bundle,TAG,true);
                }else{
                    // Any other clicked id opens the project details for the item's borrow_nid.
                    InvestmentProjectInformationActivity.start(claimsActivity, claimsItems.get(position).getBorrow_nid(), "", false);
                }
            }
        });
        claimsList.setAdapter(adapter);

        // The dialog is shown only for this first load; the success and failure paths of
        // loadClaims close it.
        loadingDialog = new LoadingDialog(claimsActivity, R.style.loading);
        loadingDialog.show();
        loadClaims(maxId,"new" ,pageSize);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                claimsActivity.popBackStack();
                break;
        }
    }

    /**
     * Requests one page of claims for the session. id is the cursor, type is "new" for entries
     * after it or "next" for entries before it, and size is the page length.
     */
    private void loadClaims(final String id, final String type, final int size) {
        RequestTransferClaims param = new RequestTransferClaims();
        param.setPHPSESSID(SharedPreferenceUtil.getSessionID());
        param.setId(id);
        param.setType(type);
        param.setSize(size);

        NetWorkProxy.getInstance(claimsActivity).RequestGet(NetUrlBean.GET_CLAIMS_GETCLAIMSLIST, param,RespondTransferClaims.class,new Response.Listener<RespondTransferClaims>() {
            @Override
            public void onResponse(RespondTransferClaims response) {
                if (response.getCode() == 200) {
                    noDataLayout.setVisibility(View.GONE);
                    RespondTransferClaimsList listBean = response.getList();
                    ArrayList<RespondTransferClaimsListItem> list = listBean.getList();

                    // First page: both cursors come from the server and the list is appended. For
                    // example, 7 items leave load-more open, while 3 items set noMoreData and
                    // close it. The second argument of loadMoreFinish tells the container whether
                    // more pages may follow.
                    if(id.equals("0")) {
                        maxId = listBean.getMaxid();
                        minId = listBean.getMinid();
                        claimsItems.addAll(list);
                        if(list.size() < pageSize){
                            noMoreData = true;
                            loadMoreContainer.loadMoreFinish(false,false);
                        }else{
                            noMoreData = false;
                            loadMoreContainer.loadMoreFinish(false,true);
                        }
                        // Any first page stops the refresh spinner; an empty one also shows the
                        // no-data layout.
                        refreshLayout.refreshComplete();
                        if (list.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            loadMoreContainer.loadMoreFinish(false,false);
                        }
                        loadingDialog.dismiss();
                    }else if(type.equals("new")){
                        // 加载更新的数据
                        if(list.size() > 0) {
                            maxId = listBean.getMaxid();
                            claimsItems.addAll(0, list);
                        }else{
                            Toast.makeText(claimsActivity, R.string.respond_no_new_data_msg, Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.refreshComplete();
                    }else{
                        // 加载更多旧的数据
                        if(list.size() > 0) {
                            minId = listBean.getMinid();
                            claimsItems.addAll(list);
                            if(list.size() < pageSize){
                                noMoreData = true;
                                loadMoreContainer.loadMoreFinish(false,false);
                            }else{
                                noMoreData = false;
                                loadMoreContainer.loadMoreFinish(false,true);
                            }
                        } else{
                            //无数据
                            Toast.makeText(claimsActivity, R.string.respond_no_data_msg, Toast.LENGTH_SHORT).show();
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }
                    // The adapter is handed the same list it was built with, after every
                    // successful response of any kind.
                    adapter.setItems(claimsItems);
                } else {
                    Toast.makeText(claimsActivity, "加载失败请重试",Toast.LENGTH_SHORT).show();
                    // A failed "next" still reports more pages, so load-more can be retried; any
                    // other type just stops the refresh spinner.
                    if (type.equals("next")) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        refreshLayout.refreshComplete();
                    }
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e(TAG, error.getMessage(), error);
                VolleyErrorHelper.getMessage(error, claimsActivity);
                // A network error takes the same recovery path as a non-200 code, after logging it
                // and letting VolleyErrorHelper report it.
                if (type.equals("next")) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    refreshLayout.refreshComplete();
                }
                loadingDialog.dismiss();
            }
        });
    }
}
