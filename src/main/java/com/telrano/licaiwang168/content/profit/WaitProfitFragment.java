/*
 * Shows pending-profit totals (overall, week and month) fetched from GET_PROFIT, plus an earnings
 * breakdown taken from the RespondAccount in the "account" argument. initData fills the header and
 * the breakdown, wires the back button, the help icon and pull-to-refresh, and then posts an
 * automatic refresh whose onRefreshBegin calls requestProfit. Each response closes the refresh
 * header and either fills the three totals or shows a toast; nothing is paged or cached. The help
 * icon opens a dialog explaining the week and month figures. Requests are tagged
 * "WaitProfitFragment" so they can be cancelled in onDestroy.
 */
package com.telrano.licaiwang168.content.profit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondProfit;
import com.telrano.licaiwang168.net.bean.respond.RespondProfitDetail;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.WithdrawalDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 待收益
 */
public class WaitProfitFragment extends BaseFragment implements View.OnClickListener {

    private ProfitActivity profitActivity;

    private View backLayout;
    private TextView titleText;

    private PtrFrameLayout refreshLayout;
    private TextView profitText;
    private TextView weekProfitText;
    private TextView monthProfitText;

    private TextView accumulatedText;
    private TextView interestText;
    private TextView redText;
    private TextView voucherText;

    private ImageView headIcon;
    private View moreLayout;
    private WithdrawalDialog tipsDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires a ProfitActivity host; any other activity throws ClassCastException here.
        profitActivity = (ProfitActivity) activity;
    }

    @Override
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_profit, container, false);

        backLayout = view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.wait_profit_refresh);
        profitText = (TextView) view.findViewById(R.id.profit_txt_profit);
        weekProfitText = (TextView) view.findViewById(R.id.profit_txt_week_profit);
        monthProfitText = (TextView) view.findViewById(R.id.profit_txt_month_profit);

        headIcon = (ImageView) view.findViewById(R.id.head_ibtn);

        moreLayout = view.findViewById(R.id.head_rl_more);

        accumulatedText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_accumulated_earnings);
        interestText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_interest);
        redText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_red);
        voucherText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_voucher);

        return view;
    }

    @Override
    public void initData() {
        bindEarnings();
        bindListeners();
        // Posted last, so the PtrHandler from bindListeners is already set when autoRefresh fires
        // 150 ms later.
        autoRefreshDelayed();
    }

    private void bindEarnings() {
        // The header is set before the argument checks, so the title and back button appear even
        // when no account is passed.
        backLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.profit_wait);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        RespondAccount account = (RespondAccount) arguments.getSerializable("account");
        if (account == null) {
            return;
        }

        // The accumulated value is wrapped by StringHtml.getString with "元", a color and a size,
        // while the other values are plain text and the voucher is formatted with decFormat.
        accumulatedText.setText(StringHtml.getString("", "元", account.getLjsy(), "#2692fd", 18));
        interestText.setText(account.getLxsy());
        redText.setText(account.getRedbag());
        voucherText.setText(CalculateUtils.decFormat(account.getVoucher()));
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        // Pull-to-refresh and the automatic refresh share onRefreshBegin, so every load goes
        // through requestProfit.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Unlike the frost list, this tests the whole content view for whether it can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestProfit();
            }
        });
    }

    private void autoRefreshDelayed() {
        refreshLayout.postDelayed(new Runnable() {
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    /**
     * 数据请求
     */
    private void requestProfit() {
        Response.Listener<RespondProfit> listener = new Response.Listener<RespondProfit>() {
            @Override
            public void onResponse(RespondProfit response) {
                handleResponse(response);
            }

            public void handleResponse(RespondProfit response) {
                // Closed before the code is checked, so the header never stays spinning after a
                // reply.
                refreshLayout.refreshComplete();

                // A 200 code fills the totals; any other code shows the server's message as a
                // toast and leaves the totals unchanged.
                if (response.getCode() == 200) {
                    showProfit(response);
                } else {
                    showErrorToast(response.getMsg());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.refreshComplete();

                Logg.e("WaitProfitFragment", error.getMessage(), error);
                // Transport failures only produce a toast from VolleyErrorHelper; the totals keep
                // whatever they last showed.
                showToast(VolleyErrorHelper.getMessage(error, profitActivity));
            }
        };

        NetWorkProxy netProxy = NetWorkProxy.getInstance(profitActivity);
        netProxy.RequestGet("WaitProfitFragment", NetUrlBean.GET_PROFIT, null, RespondProfit.class, listener, errorListener);
    }

    private void showProfit(RespondProfit response) {
        RespondProfitDetail profit = response.getList();
        // A null detail leaves the three totals as they were.
        if (profit != null) {
            // The three values are shown as returned, without decFormat.
            profitText.setText(profit.getDsyAccount());
            weekProfitText.setText(profit.getDsyWeek());
            monthProfitText.setText(profit.getDsyMouth());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                profitActivity.popBackStack();
                break;
            case R.id.head_rl_more:
                // Created on the first tap and reused; the tip text is set again on each tap.
                if (tipsDialog == null) {
                    tipsDialog = new WithdrawalDialog(profitActivity);
                }
                String tips = "近一周待收：今日起至未来7天内的收益\r\n" +
                        "近一月待收：今日起至未来30天内的收益";
                tipsDialog.setTips(tips);
                tipsDialog.showDialog();
                tipsDialog.setCanceledOnTouchOutside(true);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("WaitProfitFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WaitProfitFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkProxy netProxy = getNetProxy();
        // Cancels outstanding requests carrying the tag passed to RequestGet, so no listener
        // touches refreshLayout after the fragment is destroyed.
        netProxy.onCancelTag("WaitProfitFragment");
    }
}
