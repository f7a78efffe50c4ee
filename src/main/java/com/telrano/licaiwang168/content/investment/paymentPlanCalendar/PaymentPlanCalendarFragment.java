/*
 * Shows a month calendar of repayment collections. At setup and on each month swipe, it posts the
 * year and month to the server, indexes the returned items by their day string, fills in the
 * month's pending and received totals, and redraws the calendar's dot decorators. Tapping a day
 * that carries an item opens a popup above that cell with the day's counts and sums, with its
 * arrow shifted toward the cell. The three summary rows open a detail fragment for the shown year
 * and month with data_type 3, 2 or 1. The year and month fields are shared state: month changes
 * write them, and requests and clicks read them.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondRecoverCalendar;
import com.telrano.licaiwang168.net.bean.respond.RespondRecoverCalendarListItem;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.TimeUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.materialcalendarview.CalendarDay;
import com.telrano.licaiwang168.widget.materialcalendarview.MaterialCalendarView;
import com.telrano.licaiwang168.widget.materialcalendarview.OnDateChangedListener;
import com.telrano.licaiwang168.widget.materialcalendarview.OnMonthChangedListener;
import com.telrano.licaiwang168.widget.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 回款日历
 */
public class PaymentPlanCalendarFragment
        extends BaseFragment
        implements View.OnClickListener, OnMonthChangedListener {
    /**
     * Used both as the network request tag and as the tag under which detail fragments are added.
     */
    private static final String TAG = PaymentPlanCalendarFragment.class.getSimpleName();
    // 活动上下文 标题 返回 详情 日历控件 本月账单 本月待收 待收日期 待收金额
    //            本月已收 已收日期 已收金额 遮罩 遮罩按钮
    private PaymentPlanCalendarActivity activity;
    private TextView titleView;
    private RelativeLayout backLayout;
    private ImageView headButton;
    private MaterialCalendarView calendarView;
    private RelativeLayout detailLayout;
    private LinearLayout paymentPlanLayout;
    private RelativeLayout
            waitReceivablesLayout,
            receivedLayout,
            guideLayout;
    private TextView
            waitReceivablesDateView,
            waitReceivablesFundsView,
            receivedDateView,
            receivedFundsView;
    private Button guideOkButton;
    //  requestCalendar()用
    private ArrayList<RespondRecoverCalendarListItem> calendarItems = null;
    //  总数
    private int total = 0;
    //  加载等待界面
    private LoadingDialog loadingDialog = null;
    //  月 年
    private String
            month = TimeUtil.getMonth(), year = TimeUtil.getYear();
    // 点击日期详情
    PopupWindow popupWindow;
    // 日期对应详情
    private HashMap<String, RespondRecoverCalendarListItem> itemsByDate
            = new HashMap<>();

    /**
     * 设置内容view
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_payment_plan_calendar,
                container,
                false);
        // 初始化控件
        activity = (PaymentPlanCalendarActivity) getActivity();
        // activity is taken from getActivity() with a cast just above, so this fragment must be
        // hosted by PaymentPlanCalendarActivity; the guide button, initData and every request rely
        // on it.
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        headButton = (ImageView) view.findViewById(R.id.head_ibtn);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        detailLayout = (RelativeLayout) view.findViewById(R.id.payment_plan_calendar_rl_detail);
        detailLayout.setOnClickListener(this);
        paymentPlanLayout = (LinearLayout) view.findViewById(R.id.payment_plan_calendar_rl_payment_plan);
        waitReceivablesLayout = (RelativeLayout) view.findViewById(R.id.payment_plan_calendar_rl_wait_receivables);
        waitReceivablesDateView = (TextView) view.findViewById(R.id.payment_plan_calender_tv_wait_receivables_date);
        waitReceivablesFundsView = (TextView) view.findViewById(R.id.payment_plan_calender_tv_wait_receivables_funds);
        receivedLayout = (RelativeLayout) view.findViewById(R.id.payment_plan_calendar_rl_received);
        receivedDateView = (TextView) view.findViewById(R.id.payment_plan_calender_tv_received_date);
        receivedFundsView = (TextView) view.findViewById(R.id.payment_plan_calender_tv_received_funds);
        //显示初次进入,并判断是否是第一次进入
        if (SharedPreferenceUtil.getIsFirstPaymentPlanCalendar()
                != DeviceUtil.getAppVersionCode(activity)) {
            // 初始化 引导遮罩
            guideLayout = (RelativeLayout) view
                    .findViewById(R.id.beginners_guide_rl);
            // The guide shows whenever the stored value differs from the current version code.
            // With 5 stored and code 6 it shows; tapping OK stores 6, so it stays hidden until the
            // version code changes again.
            guideOkButton = (Button) view
                    .findViewById(R.id.beginners_guide_btn_ok);
            // guideLayout is assigned only in this branch, and the listener that reads it is also
            // set only here.
            guideOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideLayout.setVisibility(View.GONE);
                    SharedPreferenceUtil.putIsFirstPaymentPlanCalendar(
                            DeviceUtil.getAppVersionCode(activity));
                }
            });
            // 显示新手引导
            guideLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 设置数据
     */
    @Override
    public void initData() {
        // 初始化
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        // The loading dialog created just above must exist before requestCalendar, which shows it
        // at once; onMonthChanged also calls requestCalendar, so both depend on initData having
        // run.
        titleView.setText(R.string.account_payment_plan);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        Calendar cal = Calendar.getInstance();
        // The selected date is taken from cal before cal is moved for the range bounds below;
        // swapping the order would select the wrong day.
        calendarView.setSelectedDate(cal.getTime());
        calendarView.setTopbarVisible(true);
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // The pattern M prints the month without a leading zero, so the third month shows
                // as 3, not 03.
                String title = new SimpleDateFormat(
                        "yyyy年M月",
                        Locale.getDefault()).format(day.getDate());
                return title;
            }
        });
        calendarView.setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(
                    MaterialCalendarView widget,
                    CalendarDay date) {
                // A tap opens the popup only when the day carries both an item and a view; other
                // days show nothing.
                if (date != null
                        && date.getItem() != null
                        && date.getView() != null) {
                    showPopup(date.getView(), date.getItem());
                }
            }
        });
        // 设置可以选择最小最大日期
        cal.set(cal.get(Calendar.YEAR) - 1, 0, 1);
        // cal now holds January 1 (month index 0) of the previous year.
        calendarView.setMinimumDate(cal.getTime());
        // cal's year is already the previous year, so adding 2 gives December 31 (month index 11)
        // of the next year; for a current year Y, the selectable range runs from Y-1 to Y+1.
        cal.set(cal.get(Calendar.YEAR) + 2, 11, 31);
        calendarView.setMaximumDate(cal.getTime());
        calendarView.setOnMonthChangedListener(this);
        paymentPlanLayout.setOnClickListener(this);
        waitReceivablesLayout.setOnClickListener(this);
        receivedLayout.setOnClickListener(this);
        // The first load uses the year and month strings the fields were initialised with.
        requestCalendar(year, month);
    }

    /**
     * 页面变更获取年月
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // CalendarDay's month is zero-based here, hence the +1; the fields hold 1-based strings
        // that requestCalendar sends and onClick parses.
        year = String.valueOf(date.getYear());
        month = String.valueOf(date.getMonth() + 1);
        // The received row is hidden for any month after the current one. A later year hides it;
        // the same year hides it only when the shown month is greater; earlier years show it.
        // Example: current month 5 and month index 5 gives 6 > 5, so the row is hidden.
        if (Integer.valueOf(TimeUtil.getYear()) < date.getYear()) {
            receivedLayout.setVisibility(View.GONE);
        } else if (Integer.valueOf(TimeUtil.getYear()) == date.getYear()) {
            if (Integer.valueOf(TimeUtil.getMonth()) < date.getMonth() + 1) {
                receivedLayout.setVisibility(View.GONE);
            } else {
                receivedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            receivedLayout.setVisibility(View.VISIBLE);
        }
        requestCalendar(year, month);
    }

    /**
     * 获取回款日历
     */
    private void requestCalendar(String year, String month) {
        // The dialog is dismissed in both the response and the error listener, so every outcome
        // closes it.
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        NetWorkProxy.getInstance(activity).RequestPost(
                TAG,                             // tag
                NetUrlBean.POST_RECOVER_CALENDAR,// 接口
                map,                             // 分装成map的参数
                RespondRecoverCalendar.class,    // 获取的实体类
                new Response.Listener() {        // 正确返回接口
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((RespondRecoverCalendar) response);
                    }

                    public void handleResponse(RespondRecoverCalendar response) {
                        // Only code 200 updates anything; other codes leave the previous map,
                        // totals and dots as they were and just close the dialog.
                        if (response.getCode() == 200) {
                            calendarItems = response.getList();
                            total = response.getTotal();
                            // Clearing leaves only this response's days in the map; if two items
                            // fall on the same day string, the later one overwrites the earlier.
                            itemsByDate.clear();
                            // 遍历日期
                            for (int i = 0; i < calendarItems.size(); i++) {
                                // Item times are in seconds, and 1000L keeps the product in long
                                // arithmetic; for example, 3,000,000 × 1000 = 3,000,000,000, which
                                // exceeds int's maximum of 2,147,483,647.
                                Date date = new Date(
                                        calendarItems.get(i).getTime()
                                                * 1000L);
                                // 根据时间获取数据
                                itemsByDate.put(TimeUtil.getDate(date),
                                        calendarItems.get(i));
                            }
                            // 设置数据
                            waitReceivablesDateView.setText(response.getMonth() + "月待收");
                            waitReceivablesFundsView.setText(response.getWaitRecover() + "元");
                            receivedDateView.setText(response.getMonth() + "月已收");
                            receivedFundsView.setText(response.getYesRecover() + "元");
                            // 防止循环绘制小圆点
                            calendarView.removeDecorators();
                            // 绘制小圆点
                            calendarView.addDecorators(
                                    new RecoverCalendarDecorator(
                                            activity, itemsByDate));
                        }
                        // Runs for every response, including non-200 codes.
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // All three detail rows pass the same year and month parcel and differ only in data_type;
        // Integer.parseInt needs year and month to be digit strings, which onMonthChanged produces
        // from integers.
        switch (v.getId()) {
            // 返回
            case R.id.head_rl_back:
                // Back delegates to the host's popBackStack.
                activity.popBackStack();
                break;
            // 跳转到代收回款详情
            case R.id.payment_plan_calendar_rl_wait_receivables:
                Bundle waitBundle = new Bundle();
                waitBundle.putParcelable(
                        "month",
                        new PaymentPlanCalendarPaymentPlanData(
                                Integer.parseInt(year),
                                Integer.parseInt(month)));
                waitBundle.putInt(// 数据类型 3为代收
                        "data_type",
                        3);
                // Every detail fragment is added under the same TAG.
                activity.addFragment(
                        new PaymentPlanCalendarPaymentPlanFragment(),
                        waitBundle, TAG, true);
                break;
            // 跳转到已收回款详情
            case R.id.payment_plan_calendar_rl_received:
                Bundle receivedBundle = new Bundle();
                receivedBundle.putParcelable(
                        "month",
                        new PaymentPlanCalendarPaymentPlanData(
                                Integer.parseInt(year),
                                Integer.parseInt(month)));
                receivedBundle.putInt(// 数据类型 2为已收
                        "data_type",
                        2);
                activity.addFragment(
                        new PaymentPlanCalendarPaymentPlanFragment(),
                        receivedBundle, TAG, true);
                break;
            // 跳转到回款详情
            case R.id.payment_plan_calendar_rl_detail:
                Bundle detailBundle = new Bundle();
                detailBundle.putParcelable(
                        "month",
                        new PaymentPlanCalendarPaymentPlanData(
                                Integer.parseInt(year),
                                Integer.parseInt(month)));
                detailBundle.putInt(// 数据类型 1为详细
                        "data_type",
                        1);
                activity.addFragment(
                        new PaymentPlanCalendarPaymentPlanFragment(),
                        detailBundle, TAG, true);
                break;
        }
    }

    /**
     * 日期点击出现的view
     */
    private void showPopup(View v, RespondRecoverCalendarListItem item) {
        // 加载view并获取 提示view  待收view  已收view
        View contentView = LayoutInflater.from(activity).
                inflate(R.layout.popup_window_materialcalendarview, null);
        TextView accountsView = (TextView) contentView.
                findViewById(R.id.popup_window_materialcalendarview_tv_accounts);
        // Each row shows only when its count is positive, and the count and amount fill the
        // placeholders of the string resource; a zero count hides the row.
        TextView receivedView = (TextView) contentView.
                findViewById(R.id.popup_window_materialcalendarview_tv_received);
        // 设置待收数
        if (item.getWaitNum() > 0) {
            // 待收字符串  应收X笔，共计X元
            accountsView
                    .setText(
                            String.format(
                                    getResources().
                                            getString(
                                                    R.string
                                                            .payment_plan_all_back_section),
                                    item.getWaitNum(),
                                    item.getWaitCount()));
            accountsView.setTextColor(Color.WHITE);
            accountsView.setVisibility(View.VISIBLE);
        } else {// 不显示待收额
            accountsView.setVisibility(View.GONE);
        }
        // 设置已收数
        if (item.getYesNum() > 0) {
            // 已收字符串 实收X笔，共计X元
            receivedView.setText(
                    String.format(
                            getResources().getString(
                                    R.string.payment_plan_already_back_section),
                            item.getYesNum(), item.getYesCount()));
            receivedView.setTextColor(Color.WHITE);
            receivedView.setVisibility(View.VISIBLE);
        } else {// 不显示已收额
            receivedView.setVisibility(View.GONE);
        }
        // 箭头指向
        ImageView arrowView = (ImageView) contentView
                .findViewById(R.id.popup_window_materialcalendarview_iv);
        // 测量popup视图大小
        contentView.measure(0, 0);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so the content reports its
        // natural size; the popup can then be positioned before it is shown.
        int highLevelWidth = contentView.getMeasuredWidth();
        int highLevelHeight = contentView.getMeasuredHeight();
        // 获取选中view相对于屏幕坐标
        int[] mLocation = new int[2];
        // Screen coordinates of the tapped cell: x in index 0, y in index 1.
        v.getLocationOnScreen(mLocation);
        // 显示popup
        popupWindow = new PopupWindow(
                contentView,
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it on platform versions that need a background for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 修改指向位置
        int arrowX;
        // When the cell's x is less than half the popup width, the arrow offset is that x plus a
        // fixed 70.
        if (mLocation[0] < highLevelWidth / 2) {
            arrowX = mLocation[0] + 70;
        } else {
            // Compares half the popup width with the distance from the cell's centre to the
            // calendar's right edge. Example: popup 400, calendar 1080, cell x 900 and width 100
            // give 1080-900-50=130, which is below 200, so arrowX = 400-130-10 = 260.
            if (highLevelWidth / 2 >
                    calendarView.getMeasuredWidth() - mLocation[0] - v.getWidth() / 2) {
                arrowX = highLevelWidth
                        - (calendarView.getMeasuredWidth() - mLocation[0] - v.getWidth() / 2)
                        - 10;
            } else {
                // Otherwise the arrow sits 10 left of the popup's centre, for example 190 for a
                // width of 400.
                arrowX = highLevelWidth / 2 - 10;
            }
        }
        // The offset is applied as left padding, which shifts the arrow image inside its view.
        arrowView.setPadding(arrowX, 0, 0, 0);
        // Centres the popup on the cell and puts its bottom at the cell's top. Example: cell x
        // 300, width 100 and popup width 400 give x = 300+50-200 = 150; y is the cell's y minus
        // the popup height.
        popupWindow.showAtLocation(
                v,
                Gravity.NO_GRAVITY,
                mLocation[0] + v.getWidth() / 2 - highLevelWidth / 2,
                mLocation[1] - highLevelHeight);
    }
}
