/*
 * Compares what an amount would earn in a project against a fixed bank rate and shows both results
 * with a short animation. initData reads the project's rate, term and repayment style from the
 * fragment arguments. It also installs a watcher that trims the amount field's leading zeros and
 * keeps it to two decimals. A click on the calculate button parses the amount, picks the earnings
 * formula by repayment style and passes both results to animateResults. That method resets the
 * shared counters; a Timer thread then posts a message every 10 ms to a Handler on the main
 * thread. The Handler advances both progress bars and counts the displayed amounts up until both
 * bars finish.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.EarningsCalculationTools;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InvestmentClaimsProjectInformationCalculatorFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleText;

    private RelativeLayout backLayout;

    private TextView aprText;

    private TextView periodText;

    private ProgressBar progressBar168;

    private TextView earningsText168;

    private ProgressBar progressBarBank;

    private TextView earningsTextBank;

    private Button calculateButton;

    private EditText moneyInput;

    /**
     * The annual rate as text from the arguments; it is shown with a percent sign and parsed only
     * when calculating.
     */
    private String borrowApr;

    /**
     * The term in months, with days counted as thirtieths of a month; initData builds it.
     */
    private double periodMonths;

    private int months;

    private int days;

    private String tenderAccountMin;

    private InvestmentProjectInformationActivity activity;

    private final String logTag = getClass().getSimpleName();

    /**
     * The repayment style that selects the formula in onClick; it is 1 when the argument is
     * absent.
     */
    private int borrowStyle = 1;

    /**
     * These running totals and finished flags are shared between animateResults and its Handler,
     * and both touch them on the main thread.
     */
    double earned168 = 0;

    double earnedBank = 0;

    boolean finished168 = false;

    boolean finishedBank = false;

    boolean unusedFlagOne = false;

    boolean unusedFlagTwo = false;

    /**
     * The timer, task and handler of the running animation. cancelTimer and animateResults replace
     * them, so only one animation runs at a time.
     */
    private Timer timer = null;

    private TimerTask timerTask = null;

    private Handler progressHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_project_information_calculator, container, false);
        // The cast requires the host to be InvestmentProjectInformationActivity, whose
        // popBackStack and closeKeyboard this fragment calls.
        activity = (InvestmentProjectInformationActivity) getActivity();
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);

        aprText = (TextView) view.findViewById(R.id.investment_project_information_calculator_borrow_apr);
        periodText = (TextView) view.findViewById(R.id.investment_project_information_calculator_borrow_period);

        progressBar168 = (ProgressBar) view.findViewById(R.id.calculator_progressbar_168licai);
        earningsText168 = (TextView) view.findViewById(R.id.calculator_tv_168licai_earnings);

        progressBarBank = (ProgressBar) view.findViewById(R.id.calculator_progressbar_bank);
        earningsTextBank = (TextView) view.findViewById(R.id.calculator_tv_bank_earnings);

        calculateButton = (Button) view.findViewById(R.id.investment_project_information_btn_calculate);
        moneyInput = (EditText) view.findViewById(R.id.investment_project_information_et_money);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        titleText.setText("收益计算器");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        progressBar168.setMax(100);
        progressBar168.setProgress(0);
        calculateButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (null != bundle) {
            borrowApr = bundle.getString("borrow_apr", "0");
            months = bundle.getInt("month", 0);
            days = bundle.getInt("day", 0);
            tenderAccountMin = bundle.getString("tender_account_min", "0");
            borrowStyle = bundle.getInt("borrow_style", 1);
            StringBuffer buffer = new StringBuffer();
            // For example, month 3 and day 15 give periodMonths = 3 + 15/30 = 3.5 and the label
            // 3个月15天.
            if (months > 0) {
                periodMonths += months;
                buffer.append(months).append("个月");
            }
            if (days > 0) {
                // The days are converted to a double so the division by 30 keeps its fraction.
                periodMonths = periodMonths + (Double.valueOf(String.valueOf(days)) / 30);
                buffer.append(days).append("天");
            }
            periodText.setText(buffer);
        }
        aprText.setText(borrowApr + "%");
        moneyInput.setHint("请输入投资金额");
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = String.valueOf(s);
                int len = str.length();

                // A leading dot is dropped, and "00" loses its second zero. A leading zero
                // followed by anything but a dot loses the character after it, so typing "05"
                // leaves "0" and only a dot may follow a leading zero.
                if (str.startsWith(".")) {
                    s.delete(0, 1);
                } else if (str.startsWith("0", 1) && str.startsWith("0")) {
                    s.delete(1, 2);
                } else if (len >= 2 && str.startsWith("0") && !str.startsWith(".", 1)) {
                    s.delete(1, 2);
                }

                // Limits the text to two decimals. For "12.345", posDot is 2 and ".345" has length
                // 4, so the last character is deleted, giving "12.34". A dot at index 0 is skipped
                // here because the first rule removes it.
                if (!TextUtils.isEmpty(str)) {
                    int posDot = str.indexOf(".");
                    if (posDot >= 1) {
                        try {
                            String substring = str.substring(posDot, len);
                            int sub = substring.length();
                            Logg.d(
                                    logTag,
                                    String.format("posDot:%d,length:%d,substring:%s,sub:%s", posDot, len, substring,
                                            sub));
                            if (sub >= 4) {
                                s.delete(len - 1, len);
                            }
                        } catch (Exception e) {
                            Logg.e(logTag, e.getMessage(), e);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.investment_project_information_btn_calculate:
                double result168 = 0;
                double resultBank = 0;
                String inputStr = moneyInput.getText().toString().trim();
                if (!StringUtil.isNull(inputStr)) {
                    // Input longer than ten characters is rejected with a toast before parsing,
                    // which keeps the amount within ten characters.
                    if (inputStr.length() > 10){
                        Toast.makeText(activity, "数据不能大于10位", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    double money = Double.parseDouble(inputStr);
                    activity.closeKeyboard();
                    // Styles 1, 2 and 5 each use their own formula, applied both to the project
                    // rate and to the fixed bank rate 0.35 over the same term; any other style
                    // leaves both results at 0.
                    switch (borrowStyle) {
                        case 1:
                            result168 = EarningsCalculationTools.getMonthlyInterestPaymentEarnings(money,
                                    Double.parseDouble(borrowApr), periodMonths);
                            resultBank = EarningsCalculationTools.getMonthlyInterestPaymentEarnings(money, 0.35,
                                    periodMonths);
                            break;
                        case 2:
                            result168 = EarningsCalculationTools.getEqualInstallmentsOfPrincipalAndInterestEarnings(
                                    money, Double.parseDouble(borrowApr), periodMonths);
                            resultBank = EarningsCalculationTools.getEqualInstallmentsOfPrincipalAndInterestEarnings(
                                    money, 0.35, periodMonths);
                            break;
                        case 5:
                            result168 = EarningsCalculationTools.getByDayInterestEarnings(money,
                                    Double.parseDouble(borrowApr), periodMonths);
                            resultBank = EarningsCalculationTools.getByDayInterestEarnings(money, 0.35, periodMonths);
                            break;
                        default:
                            break;
                    }
                    // The project bar animates over 100 ticks and the bank bar over 10. A zero
                    // result gets a limit of 0, so its bar advances once and then counts as
                    // finished.
                    int progressMax168 = 0 == Double.compare(result168, 0) ? 0 : 100;
                    int progressMaxBank = 0 == Double.compare(resultBank, 0) ? 0 : 10;
                    animateResults(progressBar168, progressMax168, progressBarBank, progressMaxBank, earningsText168,
                            result168, earningsTextBank, resultBank);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the result animation from zero. Each tick adds step = result / limit to the shown
     * amount, capped at the result, so the project amount reaches its result after 100 ticks and
     * the bank amount after 10. For example, a result of 50 with limit 100 shows 0.5, 1.0 and so
     * on up to 50, taking about a second after the first delay.
     */
    public void animateResults(final ProgressBar progressBar168, final int progressMax168,
                               final ProgressBar progressBarBank, final int progressMaxBank, final TextView earningsText168,
                               final double result168, final TextView earningsTextBank, final double resultBank) {
        // Stop any animation still running before its state is reset
        cancelTimer();
        // Drops ticks queued by the previous handler, which would otherwise keep updating the
        // views after the reset.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        // Statistical progress running; ensure all values are reset 0
        finished168 = false;
        finishedBank = false;
        earned168 = 0;
        earnedBank = 0;

        final double step168 = result168 / progressMax168;
        final double stepBank = resultBank / progressMaxBank;

        // Reset Progress
        progressBar168.setProgress(0);
        progressBarBank.setProgress(0);

        earningsText168.setText(CalculateUtils.decFormat(0));
        earningsTextBank.setText(CalculateUtils.decFormat(0));

        // The Handler is created on the main thread in onClick, so handleMessage runs there and
        // may touch the views even though the Timer thread sends the messages.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A bar advances while its progress is at most its limit and below 100, so the
                // project bar ends at 100 and the bank bar at 11; once a bar cannot advance, its
                // flag is set.
                if (progressBar168.getProgress() <= progressMax168 && progressBar168.getProgress() < 100) {
                    progressBar168.setProgress(progressBar168.getProgress() + 1);
                } else {
                    finished168 = true;
                }
                if (progressBarBank.getProgress() <= progressMaxBank && progressBarBank.getProgress() < 100) {
                    progressBarBank.setProgress(progressBarBank.getProgress() + 1);
                } else {
                    finishedBank = true;
                }

                // The text counts up apart from the bar, and Math.min hides the overshoot of the
                // last step.
                if (earned168 < result168) {
                    earned168 += step168;
                    earningsText168.setText(CalculateUtils.decFormat(Math.min(earned168, result168)));
                }

                if (earnedBank < resultBank) {
                    earnedBank += stepBank;
                    earningsTextBank.setText(CalculateUtils.decFormat(Math.min(earnedBank, resultBank)));
                }

                // The animation stops only when both bars are finished. By then the text counters
                // have reached their results, because each needs fewer ticks than its bar.
                if (finished168 && finishedBank) {
                    cancelTimer();
                }
            }
        };

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts a message and leaves the view
                // updates to the handler.
                progressHandler.sendEmptyMessage(0);
            }
        };
        if (timer != null && timerTask != null) {
            // The first tick comes after 100 ms, and the rest every 10 ms until cancelTimer runs.
            timer.schedule(timerTask, 100, 10);
        }
    }

    /**
     * Cancels both the timer and the task and clears them, so a later call never acts on an old
     * timer; it does nothing when no animation is running.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard through the host activity when the view is torn down.
        activity.closeKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start to Umeng analytics under the class's simple name; onPause ends
        // the page opened here.
        MobclickAgent.onPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
    }
}
