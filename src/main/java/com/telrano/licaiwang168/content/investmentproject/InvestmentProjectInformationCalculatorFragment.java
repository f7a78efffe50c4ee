/*
 * Lets the user type an investment amount and compares the earnings it yields at the project's
 * rate with the earnings at the fixed rate 0.35, shown in the bank views, each as a progress bar
 * with an amount label. The project rate, period, period suffix and repayment style arrive as
 * fragment arguments read in initData. onClick parses the typed amount, picks the earnings formula
 * by repayment style and passes both results to animateEarnings. That method resets the shared
 * running totals and end flags, then a Timer posts a message every 10 ms to a Handler, which
 * advances both bars and cancels the timer once both end flags are set.
 */
package com.telrano.licaiwang168.content.investmentproject;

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
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.EarningsCalculationTools;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 收益计算器
 */
public class InvestmentProjectInformationCalculatorFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Simple class name, used both as the log tag and as the page name reported to MobclickAgent
	 * in onResume and onPause.
	 */
	private final String tag = getClass().getSimpleName();
	private BaseActivity activity;

	private TextView titleText;
	private RelativeLayout backLayout;

	private TextView aprText;
	private TextView periodText;
	private TextView earningsText168licai;
	private TextView bankEarningsText;

	private Button calculateButton;
	private EditText moneyEditText;

	private ProgressBar progressBar168licai;
	private ProgressBar bankProgressBar;

	/**
	 * Kept as raw argument strings; onClick parses them with Double.parseDouble and
	 * Integer.parseInt on every calculation.
	 */
	private String borrowApr;
	private String borrowPeriod;
	private String tenderAccountMin;
	/**
	 * Selects the earnings formula in onClick: only 1, 2 and 5 are handled, and any other value
	 * leaves both results at 0. Stays 1 when the argument is absent.
	 */
	private int borrowStyle = 1;
	/**
	 * Running totals and end flags shared between animateEarnings and the Handler it creates;
	 * animateEarnings resets all four before each run.
	 */
	double EarningsToal = 0;
	double bankEarningsToal = 0;
	boolean animatEnd = false;
	boolean bankAnimatEnd = false;
	
	boolean aa = false;
	boolean bb = false;

	/**
	 * One timer, task and handler at a time: each animateEarnings call cancels the previous timer
	 * and task before replacing all three, so a second click restarts the animation rather than
	 * running two side by side.
	 */
	private Timer motikeyTimer = null;
	private TimerTask motikeyTask = null;
	private Handler motikeyHandler = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_investment_project_information_calculator,
				container, false);
		activity = (BaseActivity) getActivity();
		titleText = (TextView) rootView.findViewById(R.id.head_txt_title);
		backLayout = (RelativeLayout) rootView.findViewById(R.id.head_rl_back);

		aprText = (TextView) rootView
				.findViewById(R.id.investment_project_information_calculator_borrow_apr);
		periodText = (TextView) rootView
				.findViewById(R.id.investment_project_information_calculator_borrow_period);
		progressBar168licai = (ProgressBar) rootView
				.findViewById(R.id.calculator_progressbar_168licai);
		earningsText168licai = (TextView) rootView
				.findViewById(R.id.calculator_tv_168licai_earnings);
		bankProgressBar = (ProgressBar) rootView
				.findViewById(R.id.calculator_progressbar_bank);
		bankEarningsText = (TextView) rootView
				.findViewById(R.id.calculator_tv_bank_earnings);

		calculateButton = (Button) rootView
				.findViewById(R.id.investment_project_information_btn_calculate);
		moneyEditText = (EditText) rootView
				.findViewById(R.id.investment_project_information_et_money);

		return rootView;
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {

		titleText.setText("收益计算器");
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

		// Only the project bar gets an explicit maximum of 100 here; the handler in
		// animateEarnings also stops both bars before they pass 100.
		progressBar168licai.setMax(100);
		progressBar168licai.setProgress(0);

		calculateButton.setOnClickListener(this);

		Bundle arguments = getArguments();
		if (arguments != null) {
			// The "0" default is returned only when the key is missing; the values are parsed
			// later in onClick, not here.
			borrowApr = arguments.getString("borrow_apr", "0");
			borrowPeriod = arguments.getString("borrow_period", "0");
			tenderAccountMin = arguments.getString("tender_account_min", "0");
			borrowStyle = arguments.getInt("borrow_style", 1);

			// The borrow_type argument is appended directly after the period, with no separator.
			periodText.setText(borrowPeriod
					+ arguments.getString("borrow_type"));
		}

		aprText.setText(borrowApr + "%");

		moneyEditText.setHint("请输入投资金额");

		moneyEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// temp is a snapshot taken before any deletion below, so the decimal check works
				// on the pre-edit text; each delete changes s and re-enters this callback, which
				// then checks the shortened text again.
				String temp = String.valueOf(s);
				int length = temp.length();

				if (temp.startsWith(".")) { // 第一个字符不能是点
					s.delete(0, 1);
				} else if (temp.startsWith("0", 1) && temp.startsWith("0")) { // 第一个字符不能是0
					s.delete(1, 2);
				} else if (length >= 2 && temp.startsWith("0")
						&& !temp.startsWith(".", 1)) {
					// A leading zero followed by anything other than a dot loses its second
					// character, so "05" becomes "0", while "0.5" is left alone.
					s.delete(1, 2);
				}

				// 小数点后最多两位
				if (!TextUtils.isEmpty(temp)) {
					int posDot1 = temp.indexOf(".");
					// posDot1 >= 1 skips text with no dot (-1) and text starting with a dot, which
					// the first branch already strips.
					if (posDot1 >= 1) {
						try {
							String substring = temp.substring(posDot1, length);
							int sub = substring.length();
							Logg.d(tag, String.format(
									"posDot:%d,length:%d,substring:%s,sub:%s",
									posDot1, length, substring, sub));
							// substring includes the dot, so sub >= 4 means three or more
							// decimals; "12.345" gives posDot1 2, substring ".345" and sub 4, and
							// the last character is dropped, leaving "12.34".
							if (sub >= 4) {
								s.delete(length - 1, length);
							}
						} catch (Exception e) {
							Logg.e(tag, e.getMessage(), e);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_rl_back:
			activity.popBackStack();
			break;
		case R.id.investment_project_information_btn_calculate:
			double temp1 = 0;
			double temp2 = 0;
			String money = moneyEditText.getText().toString().trim();

			// StringUtil.isNull decides whether anything was entered; if so, text longer than 10
			// characters is rejected with a toast before any parsing.
			if (!StringUtil.isNull(money)) {
				if (money.length() > 10) {
					Toast.makeText(activity, "数据不能大于10位", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				double queryMoney = Double.parseDouble(money);
				activity.closeKeyboard();
				// Both results use the same amount and period; temp1 uses the project rate and
				// temp2 the fixed rate 0.35. Case 5 has no break and falls into default, which
				// only breaks, so its results are kept.
				switch (borrowStyle) {
				case 2: // 等额本息
					temp1 = EarningsCalculationTools
							.getEqualInstallmentsOfPrincipalAndInterestEarnings(
									queryMoney, Double.parseDouble(borrowApr),
									Integer.parseInt(borrowPeriod));
					temp2 = EarningsCalculationTools
							.getEqualInstallmentsOfPrincipalAndInterestEarnings(
									queryMoney, 0.35,
									Integer.parseInt(borrowPeriod));
					break;

				case 1: // 按月付息
					temp1 = EarningsCalculationTools
							.getMonthlyInterestPaymentEarnings(queryMoney,
									Double.parseDouble(borrowApr),
									Integer.parseInt(borrowPeriod));
					temp2 = EarningsCalculationTools
							.getMonthlyInterestPaymentEarnings(queryMoney,
									0.35, Integer.parseInt(borrowPeriod));
					break;
				case 5: // 按天付息
					temp1 = EarningsCalculationTools.getByDayInterestEarnings(
							queryMoney, Double.parseDouble(borrowApr),
							Integer.parseInt(borrowPeriod));
					temp2 = EarningsCalculationTools.getByDayInterestEarnings(
							queryMoney, 0.35, Integer.parseInt(borrowPeriod));
				default:
					break;
				}

				// A zero result gets a target of 0 steps; any other result gets 100 steps for the
				// project bar and 10 for the comparison bar.
				int product = Double.compare(temp1, 0) == 0 ? 0 : 100;
				int bank = Double.compare(temp2, 0) == 0 ? 0 : 10;
				animateEarnings(progressBar168licai, product, bankProgressBar,
						bank, earningsText168licai, temp1, bankEarningsText,
						temp2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 以定时器逐步推进两个进度条，并显示两种收益
	 */
	public void animateEarnings(final ProgressBar progressBar,
			final int progressMax, final ProgressBar bankProgressBar,
			final int bankProgressMax, final TextView earningsText,
			final double earnings, final TextView bankEarningsText,
			final double bankEarnings) {

		// Reset before the Handler is built so a restarted animation begins from zero totals and
		// unset flags.
		animatEnd = false;
		bankAnimatEnd = false;
		EarningsToal = 0;
		bankEarningsToal = 0;
		final double monkey = earnings / progressMax;
		final double bankMonkey = bankEarnings / bankProgressMax;
		progressBar.setProgress(0);
		bankProgressBar.setProgress(0);
		earningsText.setText(CalculateUtils.decFormat(0));
		bankEarningsText.setText(CalculateUtils.decFormat(0));
		// new Handler() binds to the looper of the thread calling animateEarnings, the UI thread
		// when reached from onClick, so messages sent from the timer thread update the views
		// there.
		motikeyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A bar advances one step per message while its progress is at most its target and
				// below 100. Target 10 therefore ends at 11, target 0 ends at 1, and target 100
				// stops at 100 through the second test.
				if (progressBar.getProgress() <= progressMax
						&& progressBar.getProgress() < 100) {
					progressBar.getProgress();
					progressBar.setProgress(progressBar.getProgress() + 1);
				} else {
					animatEnd = true;
				}

				if (bankProgressBar.getProgress() <= bankProgressMax
						&& bankProgressBar.getProgress() < 100) {
					bankProgressBar.getProgress();
					bankProgressBar
							.setProgress(bankProgressBar.getProgress() + 1);
				} else {
					bankAnimatEnd = true;
				}

				// With earnings 0 the test is 0 < 0, false from the first tick, so the label keeps
				// the formatted zero set above; otherwise each tick adds monkey, e.g. 50 over 100
				// steps adds 0.5.
				if (EarningsToal < earnings) {
					EarningsToal = EarningsToal + monkey;
					// The label shows the final amount from the first tick; the running total only
					// decides how many ticks rewrite it.
					earningsText.setText(CalculateUtils.decFormat(earnings));
				}

				if (bankEarningsToal < bankEarnings) {
					bankEarningsToal = bankEarningsToal + bankMonkey;
					bankEarningsText.setText(CalculateUtils.decFormat(bankEarnings));
				}

				// The timer stops only after both bars meet their end condition; the references
				// are nulled so the next run's cancel checks skip them.
				if (animatEnd && bankAnimatEnd) {
					if (motikeyTimer != null) {
						motikeyTimer.cancel();
						motikeyTimer = null;
					}
					if (motikeyTask != null) {
						motikeyTask.cancel();
						motikeyTask = null;
					}

				}

			}
		};

		if (motikeyTimer != null) {
			motikeyTimer.cancel();
		}
		if (motikeyTask != null) {
			motikeyTask.cancel();
		}
		// The first message follows after 100 ms, then one every 10 ms until the handler cancels
		// the timer.
		motikeyTimer = new Timer();
		motikeyTask = new TimerTask() {
			@Override
			public void run() {
				// 需要做的事:发送消息
				motikeyHandler.sendEmptyMessage(0);
			}
		};
		if (motikeyTimer != null && motikeyTask != null)
			motikeyTimer.schedule(motikeyTask, 100, 10);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.closeKeyboard();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here is paired with onPageEnd in onPause under the same tag.
		MobclickAgent.onPageStart(tag);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

}
