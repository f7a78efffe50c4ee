/*
 * Shows a repayment plan as pages in a ViewPager, with a title indicator above it and a back
 * button in the header. onAttach keeps the host activity, onCreateView only finds the views, and
 * initData then builds the pager adapter from the activity's fragment manager, opens on the
 * current month and binds the indicator to the pager.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.widget.materialcalendarview.indicator.TitlePageIndicator;

import java.util.Calendar;

public class MyBorrowingRepaymentPlanFragment extends BaseFragment implements View.OnClickListener {

    private MyBorrowingActivity borrowingActivity;

    /*views*/
    private TextView titleText;                              // 界面标题
    private RelativeLayout backLayout;                       // 返回按钮
    private ViewPager viewPager;
    private TitlePageIndicator indicator;
    private MyBorrowingRepaymentPlanAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only attach to a MyBorrowingActivity; any other host
        // throws ClassCastException here.
        borrowingActivity = (MyBorrowingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_borrowing_repayment_plan, container, false);
        /*找控件*/
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        viewPager = (ViewPager) view.findViewById(R.id.my_borrowing_repayment_plan_pager);
        indicator = (TitlePageIndicator) view.findViewById(R.id.my_borrowing_repayment_plan_indicator);
        return view;
    }

    @Override
    public void initData() {
        titleText.setText(getResources().getString(R.string.my_borrowing_repayment_plan));
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // The page fragments are managed by the activity's fragment manager, not by this
        // fragment's child manager.
        adapter = new MyBorrowingRepaymentPlanAdapter(borrowingActivity.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Calendar.MONTH counts from 0, so in March the pager opens at page 12 + 2 = 14.
        viewPager.setCurrentItem(12 + Calendar.getInstance().get(Calendar.MONTH)); // 当前月份（页从去年一月起）
        indicator.setTextSize(30.0f);
        // Bound after the adapter and current item are set, so the indicator starts on the chosen
        // page.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                // The back button pops the activity's back stack rather than finishing the
                // activity.
                borrowingActivity.popBackStack();
                break;
        }
    }


}
