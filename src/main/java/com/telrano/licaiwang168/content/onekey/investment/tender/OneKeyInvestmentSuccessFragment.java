/*
 * Shows the screen reached after a one-key investment succeeds. onCreateView inflates the layout
 * and looks up the header views, and initData then makes the back, title and more views visible,
 * sets the title text and binds clicks. Only the back view finishes the hosting activity, while
 * the more view's click reaches only the default branch. Page analytics start in onResume and end
 * in onPause under the name OneKeyInvestmentFragment.
 */
package com.telrano.licaiwang168.content.onekey.investment.tender;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

/**
 * 一键投资成功后
 */
public class OneKeyInvestmentSuccessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException.
     */
    private OneKeyInvestmentActivity investmentActivity;
    private View backView, moreView;//返回，更多
    private TextView titleView;//标题

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        investmentActivity = (OneKeyInvestmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onekey_investment_success, container, false);
        backView = view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        moreView = view.findViewById(R.id.head_rl_more);
        return view;
    }

    @Override
    public void initData() {
        // Depends on the view fields that onCreateView fills; called before it, these fields would
        // still be null.
        initHeader();
        bindListeners();
        initExtra();
    }

    private void initHeader() {
        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        titleView.setText("投资成功");
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    private void initExtra() {


    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click, including the more view, whose click does nothing
        // else.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.head_rl_back:
                investmentActivity.finish();
                break;
            default:
                break;
        }
    }

    /*
         * 隐藏键盘
         * */
    public void hideKeyboard() {
        // Guards against a click arriving before onAttach has set the activity.
        if (null != investmentActivity) {
            investmentActivity.closeKeyboard();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded under the name OneKeyInvestmentFragment rather than this class's name, and
        // onPause must end the same name for the page to pair up.
        MobclickAgent.onPageStart("OneKeyInvestmentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OneKeyInvestmentFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
