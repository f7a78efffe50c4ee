/*
 * Shows the breakdown of an account's total assets. onAttach keeps the host activity, onCreateView
 * finds the header and the four amount views, and initData sets the title, wires the back button
 * and fills the amounts. Each amount is formatted by CalculateUtils.decFormat before display, and
 * the back button pops the host's stack.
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
 * 资产总额
 */
public class TotalAssetsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach. The cast throws ClassCastException if this fragment is attached to any
     * activity other than ProfitActivity.
     */
    private ProfitActivity profitActivity;

    private TextView titleText;
    private TextView totalText;
    private TextView availableText;
    private TextView frozenText;
    private TextView waitText;
    private View backLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        profitActivity = (ProfitActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_total_assets, container, false);

        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = view.findViewById(R.id.head_rl_back);

        totalText = (TextView) view.findViewById(R.id.total_assets_txt_total);
        availableText = (TextView) view.findViewById(R.id.total_assets_txt_available);
        frozenText = (TextView) view.findViewById(R.id.total_assets_txt_frozen);
        waitText = (TextView) view.findViewById(R.id.total_assets_txt_wait);

        return view;
    }

    @Override
    public void initData() {
        // The title is fixed text and is not read from a string resource or from the arguments.
        titleText.setText("资产总额");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        bindAssets();
    }

    /**
     * Fills the figures from the "account" argument (the ACCOUNT reply ConsumerFragment holds). If
     * there are no arguments or no account, the text views keep their layout defaults.
     */
    private void bindAssets() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // If a value of another type is stored under "account", this cast throws
        // ClassCastException.
        RespondAccount account = (RespondAccount) arguments.getSerializable("account");
        if (account == null) {
            return;
        }

        // getZcze fills the total view, getKyye the available view, getDjje the frozen view and
        // getDsy the waiting view, each formatted by decFormat.
        totalText.setText(CalculateUtils.decFormat(account.getZcze()));
        availableText.setText(CalculateUtils.decFormat(account.getKyye()));
        frozenText.setText(CalculateUtils.decFormat(account.getDjje()));
        waitText.setText(CalculateUtils.decFormat(account.getDsy()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                // Uses the ProfitActivity kept in onAttach to pop this page.
                profitActivity.popBackStack();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is a fixed string, so renaming the class does not change what analytics
        // records.
        MobclickAgent.onPageStart("TotalAssetsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TotalAssetsFragment");
    }
}
