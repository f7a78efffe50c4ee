/*
 * Shows an account's earnings breakdown that the hosting ProfitActivity passes in, and makes no
 * network call. onAttach keeps the activity, and onCreateView looks up the header and the four
 * value views. initData, invoked through BaseFragment, fills the header and then copies fields of
 * the RespondAccount stored under the "account" argument into those views. The back button pops
 * the activity's back stack, and onResume and onPause bracket the page for MobclickAgent
 * analytics.
 */
package com.telrano.licaiwang168.content.profit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.tools.CalculateUtils;

/**
 * 累计收益
 */
public class AccumulatedEarningsFragment extends BaseFragment implements View.OnClickListener {

    private ProfitActivity profitActivity;

    private TextView titleText;
    private TextView accumulatedEarningsText;
    private TextView interestText;
    private TextView redText;
    private TextView voucherText;
    private View backLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a ProfitActivity; attaching to any other activity
        // throws ClassCastException.
        profitActivity = (ProfitActivity) activity;
    }

    @Override
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accumulated_earnings, container, false);

        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = view.findViewById(R.id.head_rl_back);

        accumulatedEarningsText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_accumulated_earnings);
        interestText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_interest);
        redText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_red);
        voucherText = (TextView) view.findViewById(R.id.accumulated_earnings_txt_voucher);

        return view;
    }

    @Override
    public void initData() {
        titleText.setText(R.string.accumulated_earnings);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        bindEarnings();
    }

    /**
     * Returns without touching the value views when there are no arguments or no "account" entry,
     * so the views keep their layout text.
     */
    private void bindEarnings() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        RespondAccount account = (RespondAccount) arguments.getSerializable("account");
        if (account == null) {
            return;
        }

        accumulatedEarningsText.setText(account.getLjsy());
        interestText.setText(account.getLxsy());
        redText.setText(account.getRedbag());

        // Only the voucher goes through CalculateUtils.decFormat; the other three values are shown
        // exactly as the account returns them.
        voucherText.setText(CalculateUtils.decFormat(account.getVoucher()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                profitActivity.popBackStack();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("AccumulatedEarningsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccumulatedEarningsFragment");
    }
}
