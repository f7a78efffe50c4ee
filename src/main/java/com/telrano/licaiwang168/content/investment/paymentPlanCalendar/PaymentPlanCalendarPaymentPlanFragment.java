/*
 * Shows a pager of monthly payment-plan pages that covers three years: the year before, the year
 * of the month passed in arguments, and the year after. It opens on that passed-in month.
 * `onCreateView` inflates the views and shows a beginner guide once per app version. `initData`
 * then runs `buildMonthWindow`, `buildPlanData` and the page creation in that order, because each
 * step reads the list made by the step before it. Page index, plan-data index and item-fragment
 * index all match, so the title can be looked up from the selected position.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * 功能：回款日历<br>
 */
public class PaymentPlanCalendarPaymentPlanFragment extends BaseFragment implements
        View.OnClickListener {

    private PaymentPlanCalendarActivity activity;

    private TextView titleText;

    private RelativeLayout backLayout;

    private RelativeLayout guideLayout;
    private Button guideOkButton;

    private ViewPager viewPager;

    /** 默认进入的月份 */
    private int month = 1;

    private int year = 0;

    /**
     * Counts years in the window, not months; it is 3 once the window is built.
     */
    private int monthCount = 1;

    /**
     * Holds years despite its name, ascending from year - 1 to year + 1.
     */
    private ArrayList<Integer> monthList;

    private ArrayList<PaymentPlanCalendarPaymentPlanData> planDataList;

    private int dataType = -1;// 数据列表类型，1，回款，2，已收，3，待收

    /**
     * Built once in initData and served by the adapter, so adapter positions are indexes into this
     * list.
     */
    private ArrayList<PaymentPlanCalendarPaymentPlanItemFragment> itemFragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_plan_calendar_payment_plan, container, false);
        activity = (PaymentPlanCalendarActivity) getActivity();

        titleText = (TextView) view.findViewById(R.id.head_txt_title);

        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The guide shows whenever the stored code differs from the current app version code.
        // Dismissing it stores the current code, so it returns after each version change.
        int isFirst = SharedPreferenceUtil.getIsFirstPaymentPlanCalendarPaymentPlan();
        if (isFirst != DeviceUtil.getAppVersionCode(activity)) {
            guideLayout = (RelativeLayout) view.findViewById(R.id.beginners_guide_rl);
            guideOkButton = (Button) view.findViewById(R.id.beginners_guide_btn_ok);
            guideOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideLayout.setVisibility(View.GONE);
                    SharedPreferenceUtil.putIsFirstPaymentPlanCalendarPaymentPlan(DeviceUtil.getAppVersionCode(activity));
                }
            });
            guideLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void initData() {

        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to type 1, the 回款 title.
            dataType = args.getInt("data_type", 1);
            PaymentPlanCalendarPaymentPlanData data = (PaymentPlanCalendarPaymentPlanData) args.getParcelable("month");
            month = data.getMonth();
            year = data.getYear();
            // Sets the title for the entry month before any page-selection event has fired.
            titleText.setText(String.format(getTitleFormat(dataType), year, month));

            buildMonthWindow(year);
            buildPlanData();
        }
        // 创建页面
        itemFragments = new ArrayList<PaymentPlanCalendarPaymentPlanItemFragment>();
        // With a three-year window this makes 36 pages, each bound to the plan entry at the same
        // index.
        for (int i = 0; i < monthCount * 12; i++) {
            PaymentPlanCalendarPaymentPlanItemFragment itemFragment = new PaymentPlanCalendarPaymentPlanItemFragment();
            itemFragment.setPlanData(planDataList.get(i));
            itemFragment.setDataType(dataType);
            itemFragments.add(itemFragment);
        }

        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        // The middle year starts at index 12. For example, month 5 gives 5 + 12 - 1 = 16, and
        // planDataList[16] holds (year, 5).
        viewPager.setCurrentItem(month + 12 - 1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is also a planDataList index, so the title follows whichever page
                // is shown.
                PaymentPlanCalendarPaymentPlanData data = planDataList.get(position);
                titleText.setText(String.format(getTitleFormat(dataType), data.getYear(), data.getMonth()));
            }
        });
    }

    /**
     * 以给定年份为中心，建立前一年、当年、后一年的年份列表。
     *
     * @param year
     *            当前年份
     */
    private void buildMonthWindow(int year) {
        monthList = new ArrayList<Integer>();
        monthList.add(year - 1);
        monthList.add(year);
        monthList.add(year + 1);

        // Setting this from the list size keeps the loops in buildPlanData and initData in step
        // with the window.
        monthCount = monthList.size();
    }

    private void buildPlanData() {
        planDataList = new ArrayList<PaymentPlanCalendarPaymentPlanData>();
        // The outer loop runs over years and the inner loop over months 1 to 12, so entry (i, j)
        // lands at index i * 12 + j - 1.
        for (int i = 0; i < monthCount; i++) {// 三个年
            for (int j = 1; j <= 12; j++) {// 12个月
                planDataList.add(new PaymentPlanCalendarPaymentPlanData(monthList.get(i), j));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back header is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
        }
    }

    private String getTitleFormat(int dataType) {
        // An unlisted dataType keeps this empty format, and String.format then returns an empty
        // title.
        String format = "";
        switch (dataType) {
            case 1:
                format = "%1$d年%2$d月 回款详情";
                break;

            case 2:
                format = "%1$d年%2$d月 已收详情";
                break;

            case 3:
                format = "%1$d年%2$d月 待收回款";
                break;
        }
        return format;
    }

    /**
     * Returns the pre-built item fragments instead of creating new ones, so each position always
     * maps to the same instance.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return itemFragments.get(position);
        }

        @Override
        public int getCount() {
            return itemFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page title is empty.
            return "";
        }
    }

}
