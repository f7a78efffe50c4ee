/*
 * Shows an investment form for one loan project: it reads project figures from the fragment
 * arguments, then refreshes them from the server with a pull-to-refresh request keyed by
 * borrowNid. As the user types or picks an amount from the grid, amountWatcher keeps the text a
 * plain decimal with at most two decimals. It then recomputes expected earnings, the red bag
 * amount and the matching voucher, all kept in fields. On commit, validateInput checks the amount
 * against the minimum, remaining loan, balance, per-user cap and voucher threshold; postTender
 * then sends the tender, and a 200 reply opens HuiFuInvestmentFragment. Voucher choices made on
 * another screen come back through a listener registered in KeyedStack in onStart and removed in
 * onDestroyView, and the string "InvestmentFragment" serves as network tag, back-stack tag and
 * listener key.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestment;
import com.telrano.licaiwang168.net.bean.respond.RespondSimpleInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondSimpleInfoDetail;
import com.telrano.licaiwang168.net.bean.respond.RespondVoucher;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.EarningsCalculationTools;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.CustomGridView;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestmentFragment  extends BaseFragment implements View.OnClickListener {

	private View headBackView;
	private TextView headTitle;
	private ImageView headIcon;
	private View headMoreView;

	private TextView titleText;
	private TextView remainingLoanText;
	private TextView profitText;
	private TextView availableBalanceText;
	private TextView loanAgreementText;

	private TextView redBagMoneyText;
	private EditText amountEdit;
	private CheckBox agreementCheckBox;
	private RadioGroup redBagGroup;
	private RadioButton redBagYesButton;
	private RadioButton redBagNoButton;
	private Button commitButton;
	private PtrClassicFrameLayout refreshLayout;
	private EmptyViewLayout emptyView;

	private TextView voucherText;

	private View voucherLayout;
	private View redPacketsLayout;

	private CustomGridView amountGrid;
	private InvestmentAmountAdapter amountAdapter;

	private LoadingDialog loadingDialog;

	/**
	 * Cached in onAttach; the cast means this fragment only works inside an InvestmentActivity,
	 * whose closeKeyboard and addFragment it calls.
	 */
	private InvestmentActivity activity;

	/**
	 * 1 when the red bag option is accepted, 0 when declined; sent as chkstatus, and a 0 forces
	 * redbag_money to 0 on submit.
	 */
	private int redBagFlag = 1;
	/**
	 * Repayment style from the server; calculateEarnings uses it to pick a formula for 1, 2 or 5,
	 * and any other value yields zero earnings.
	 */
	private int borrowStyle = 1;

	/**
	 * Remaining loan amount still open for investment, used as the upper bound in validateInput;
	 * taken from the arguments first, then from each refresh.
	 */
	private double maxInvestAmount;
	private double borrowApr;
	private int borrowPeriod;
	private double redBagRate;
	/**
	 * Red bag amount for the current input: the amount times redBagRate percent, capped at
	 * redbagTotal.
	 */
	private double redBagMoney;
	/**
	 * Per-user investment cap; 0 or less turns the cap check in validateInput off.
	 */
	private double accountMax;
	private double accountMin;

	private String projectName;
	private String borrowNid;
	private String redbagTotal;
	/**
	 * Trimmed amount text captured by validateInput; postTender and goToHuiFuInvestment read it,
	 * so validation must run before them.
	 */
	private String investMoneyText;
	/**
	 * Available balance as a server string; stays null until the first successful refresh.
	 */
	private String balance;
	private int redbagStatus;
	private int voucherStatus;
	private int voucherNum;
	/**
	 * Minimum investment required by the selected voucher; 0 when no voucher applies.
	 */
	private double tenderMoney;

	private String proName;
	private String voucherMoney;
	/**
	 * Sent as voucher_status: "1" when voucherId is anything but "0", else "0".
	 */
	private String voucherStatusText="0";
	/**
	 * "0" stands for no voucher; set by amountWatcher or by a result from the voucher screen.
	 */
	private String voucherId="0";

	/**
	 * Chooses the smaller, capped amount grid in updateAmountOptions.
	 */
	private boolean isTireProject = false;
	/**
	 * Vouchers from the last refresh, scanned in order by findVoucherFor.
	 */
	private ArrayList<RespondVoucher.ListEntity> voucherList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (InvestmentActivity)activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only looks up views here; listeners, arguments and data are applied in initData.
		View view = inflater.inflate(R.layout.fragment_investment, container, false);

		headBackView = view.findViewById(R.id.head_rl_back);
		headTitle = (TextView)view.findViewById(R.id.head_txt_title);
		headIcon = (ImageView)view.findViewById(R.id.head_ibtn);
		headMoreView = view.findViewById(R.id.head_rl_more);

		titleText = (TextView)view.findViewById(R.id.investment_txt_title);
		remainingLoanText = (TextView)view.findViewById(R.id.investment_txt_remaining_loan);
		profitText = (TextView)view.findViewById(R.id.investment_txt_profit);
		availableBalanceText = (TextView)view.findViewById(R.id.investment_txt_available_balance);
		loanAgreementText = (TextView)view.findViewById(R.id.investment_txt_loan_agreement);
		amountEdit = (EditText)view.findViewById(R.id.investment_edt_amount);
		agreementCheckBox = (CheckBox)view.findViewById(R.id.investment_ckb_loan_agreement);
		redBagMoneyText = (TextView)view.findViewById(R.id.investment_rb_red_bag_money);
		redBagYesButton = (RadioButton)view.findViewById(R.id.investment_rb_red_bag_yes);
		redBagNoButton = (RadioButton)view.findViewById(R.id.investment_rb_red_bag_no);
		redBagGroup = (RadioGroup)view.findViewById(R.id.investment_rg_red_bag);
		commitButton = (Button)view.findViewById(R.id.investment_btn_commit);
		refreshLayout = (PtrClassicFrameLayout)view.findViewById(R.id.investment_ptr_frame);
		emptyView = (EmptyViewLayout)view.findViewById(R.id.investment_empty);
		voucherText = (TextView)view.findViewById(R.id.investment_txt_voucher);
		voucherLayout = view.findViewById(R.id.investment_rl_voucher);
		redPacketsLayout =  view.findViewById(R.id.investment_ll_red_packets);
		amountGrid = (CustomGridView)view.findViewById(R.id.investment_gridview_amount);
		return view;
	}

	@Override
	public void initData() {
		initTitleBar();
		bindListeners();
		initLoadingDialog();
		readArguments();
		startAutoRefresh();
		// Created after startAutoRefresh, which works because the refresh is posted 150 ms later;
		// onRefreshBegin clears the amount field, whose watcher calls amountAdapter, and the
		// response fills the adapter in updateAmountOptions.
		amountAdapter = new InvestmentAmountAdapter();
		amountGrid.setAdapter(amountAdapter);
	}

	private void initTitleBar() {
		headBackView.setVisibility(View.VISIBLE);
		headTitle.setVisibility(View.VISIBLE);
		headMoreView.setVisibility(View.VISIBLE);
		redBagMoneyText.setVisibility(View.VISIBLE);

		headIcon.setBackgroundResource(R.drawable.investment_icon);
		headTitle.setText(R.string.home_item_now_investment);
		// redBagMoney is still 0 here, so the label starts at the formatted zero amount.
		redBagMoneyText.setText(formatZeroFloat(redBagMoney));
		String agreement = activity.getResources().getString(R.string.agreement_contract);
		// showSimpleInfo later replaces this text using the server's pro_name.
		loanAgreementText.setText(StringHtml.getString("《","》",agreement, "#2692fd"));
	}

	private void bindListeners() {
		headBackView.setOnClickListener(this);
		loanAgreementText.setOnClickListener(this);
		headMoreView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Commit starts disabled; amountWatcher and the agreement checkbox enable it once an
		// amount is present and the box is checked.
		commitButton.setEnabled(false);
		agreementCheckBox.setChecked(true);
		// Checked before the group listener below is set, so redBagFlag keeps its initial 1
		// without running the listener.
		redBagYesButton.setChecked(true);

		voucherLayout.setOnClickListener(this);
		amountEdit.addTextChangedListener(amountWatcher);

		redBagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == redBagYesButton.getId()) {
					redBagFlag = 1;
					String amountText = amountEdit.getText().toString();
					if (!TextUtils.isEmpty(amountText)) {
						// Recomputes the red bag when the user switches back to Yes: an amount of
						// 1000 at rate 1.5 gives 15, and a redbagTotal of "10" caps it at 10.
						redBagMoney = Math.min(calculateInterest(Double.valueOf(amountText), redBagRate), CalculateUtils.doubleValueOf(redbagTotal));
					}
					redBagMoneyText.setVisibility(View.VISIBLE);
				}else if(checkedId == redBagNoButton.getId()){
					redBagFlag = 0;
					// submitInvestment zeroes redBagMoney while this flag is 0.
					redBagMoneyText.setVisibility(View.GONE);
				}

			}
		});

		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					String amountText = amountEdit.getText().toString();
					// An empty amount or one starting with a dot keeps commit disabled even with
					// the box checked.
					if (TextUtils.isEmpty(amountText) || amountText.startsWith(".")) {
						commitButton.setEnabled(false);
					} else {
						commitButton.setEnabled(true);
					}
				} else {
					commitButton.setEnabled(false);
				}
			}
		});

		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Clearing the field first resets earnings, the red bag text and the commit button
				// through amountWatcher before new figures arrive.
				amountEdit.setText(null);
				requestSimpleInfo();
			}
		});

		amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				InvestmentAmountItem item = (InvestmentAmountItem) amountAdapter.getItem(position);

				amountEdit.setText(item.getName());
				amountEdit.setSelection(amountEdit.length());
				// setText above already ran amountWatcher synchronously, which calls selectAll;
				// disableItem runs after it so the clicked option's state is not reset.
				amountAdapter.selectAll();
				amountAdapter.disableItem(position);
				amountAdapter.notifyDataSetChanged();
			}
		});

	}

	private void readArguments() {
		Bundle bundle = getArguments();
		// Without arguments the numeric fields keep their defaults, and the refresh still runs.
		if (bundle != null) {
			String remainingLoan = bundle.getString("borrow_account_wait");
			String monthStr = bundle.getString("borrow_period");
			String profitStr = bundle.getString("borrow_apr");
			String redbagRate = bundle.getString("redbag_rate");
			String amountMax = bundle.getString("account_max");
			String amountMin = bundle.getString("account_min");

			projectName = bundle.getString("name");
			borrowNid = bundle.getString("borrow_nid");

			isTireProject = bundle.getBoolean("is_tire_project", false);

			maxInvestAmount = CalculateUtils.doubleValueOf(remainingLoan);
			borrowApr = CalculateUtils.doubleValueOf(profitStr);
			borrowPeriod = CalculateUtils.intValueOf(monthStr);
			redBagRate = CalculateUtils.doubleValueOf(redbagRate);
			accountMax = CalculateUtils.doubleValueOf(amountMax);
			accountMin = CalculateUtils.doubleValueOf(amountMin);
			remainingLoanText.setText(CalculateUtils.decFormat(remainingLoan));
			titleText.setText(projectName);
			// The hint shows the minimum amount, formatted into the account_min string resource.
			String amountLeastText = activity.getString(R.string.account_min,CalculateUtils.decFormat(accountMin));
			amountEdit.setHint(amountLeastText);
		}
	}

	public void startAutoRefresh() {
		// Delays the pull-to-refresh by 150 ms; autoRefresh then starts onRefreshBegin, which
		// clears the amount and calls requestSimpleInfo.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 150L);
	}

	private void requestSimpleInfo() {
		// The project id goes in the query string; the tag lets the loading dialog's back key
		// cancel this request.
		String url = NetUrlBean.POST_SIMPINFO + "?nid=" + borrowNid;

		NetWorkProxy.getInstance(activity).RequestGet("InvestmentFragment", url, null, RespondSimpleInfo.class, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				RespondSimpleInfo respondSimpleInfo = (RespondSimpleInfo)response;
				// The refresh header is closed on every outcome: success, server error or network
				// failure.
				refreshLayout.refreshComplete();
				// Only code 200 updates the screen; otherwise the server message is shown and the
				// earlier values stay.
				if (respondSimpleInfo.getCode() == 200) {
					showSimpleInfo(respondSimpleInfo);
				}else{
					showErrorToast(respondSimpleInfo.getMsg());
				}
				emptyView.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				refreshLayout.refreshComplete();
				emptyView.setVisibility(View.GONE);
				showErrorToast( VolleyErrorHelper.getMessage(error, activity));
			}
		});
	}

	private void showSimpleInfo(RespondSimpleInfo respondSimpleInfo) {
		RespondSimpleInfoDetail info = respondSimpleInfo.getList();
		if (info != null) {
			// A name passed in the arguments wins over the server's name.
			if (TextUtils.isEmpty(projectName)) {
				titleText.setText(info.getName());
			}
			balance = info.getBalance();
			String remainingLoan = info.getBorrow_account_wait();
			// Server figures replace the ones read from the arguments, so later validation and
			// earnings use the refreshed values.
			maxInvestAmount = CalculateUtils.doubleValueOf(remainingLoan);
		    redbagTotal =  info.getRedbag_total();

            availableBalanceText.setText(CalculateUtils.decFormat(balance));
			remainingLoanText.setText(CalculateUtils.decFormat(remainingLoan));

			borrowStyle = info.getBorrow_style();

			proName = info.getPro_name();
			redbagStatus = info.getRedbag_status();
			 voucherNum = info.getVoucher_num();
			 voucherStatus = info.getVoucher_status();
			loanAgreementText.setText(StringHtml.getString("《","》",proName, "#2692fd"));
			redBagRate = CalculateUtils.doubleValueOf(info.getRedbag_rate());
			borrowApr = CalculateUtils.doubleValueOf(info.getBorrow_apr());
			// Runs after borrowStyle, borrowApr and balance are updated, because the grid's
			// earnings and last option are computed from them.
			updateAmountOptions(info);
		}
		// These checks run even when info is null, using values from the previous refresh, or 0
		// before any, which hides both layouts.
		if(voucherStatus == 1){
			voucherLayout.setVisibility(View.VISIBLE);

		}else{
			voucherLayout.setVisibility(View.GONE);
		}
		// With no vouchers the row is disabled, so its click never reaches onClick.
		if(voucherNum>0){
			voucherText.setText(getSafeResources().getString(R.string.voucher_no_use));
			voucherLayout.setEnabled(true);
		}else{
			voucherText.setText(getSafeResources().getString(R.string.voucher_empty));
			voucherLayout.setEnabled(false);
		}
		if(redbagStatus == 1){
			redPacketsLayout.setVisibility(View.VISIBLE);
		}else{
			redPacketsLayout.setVisibility(View.GONE);
		}
	}

	private void initLoadingDialog() {
		// Created once and reused across submits.
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(activity);
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				// Only the first back press, not auto-repeats, cancels pending requests tagged
				// with this fragment's name; returning false leaves the key event unconsumed.
				if(keyCode == KeyEvent.KEYCODE_BACK&&keyEvent.getRepeatCount()==0){
					NetWorkProxy.getInstance(activity).onCancelTag("InvestmentFragment");
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The keyboard is closed for every click before dispatching.
		hideKeyboard();
		switch (view.getId()) {
			case R.id.head_rl_back:
				activity.finish();
				break;
			case R.id.head_rl_more:
				// The title bar's recharge passes an empty bundle, unlike the insufficient balance
				// dialog, which sets is_investment.
				RechargeActivity.launch(activity, new Bundle());
				break;
			case R.id.investment_txt_loan_agreement:
				openLoanAgreement();
				break;
			case R.id.investment_btn_commit:
				submitInvestment();
				break;
			case R.id.investment_rl_voucher:
			// The voucher screen needs an amount, so an empty field only shows a toast; the chosen
			// voucher comes back through the listener registered in onStart.
			if(amountEdit.getText().toString().trim().length()==0){
				ToastUtils.showToast("金额不能为空");
			}else{
				Bundle args = new Bundle();
				args.putString("fromType", "investment");
				args.putString("nid", borrowNid);
				args.putString("title", getSafeResources().getString(R.string.voucher_use));
				args.putString("invest_money",amountEdit.getText().toString().trim());
				VoucherActivity.start(activity, args);
				}
				break;
			default:
				break;
		}
	}

	public void hideKeyboard() {
		if (activity != null) {
			activity.closeKeyboard();
		}
	}

	/**
	 * Each setText here re-enters this watcher, which must then find nothing left to change, so
	 * every rewrite produces text the branches below leave alone.
	 */
	TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String sourceText = s.toString();
			int length = sourceText.length();
			// For example ".123" is cut to ".12" and becomes "0.12"; ".5" becomes "0.5".
			if (sourceText.startsWith(".")) {
				if (length > 3) {
					sourceText = sourceText.substring(0, 3);
				}
				sourceText = "0" + sourceText;
				amountEdit.setText(sourceText);
				amountEdit.setSelection(sourceText.length());

			} else if (sourceText.contains(".")) {
				// For example "05.5" becomes "5.5"; "0.5" and "00.5" stay as they are because the
				// second character is a dot or a zero.
				if (sourceText.startsWith("0") && length > 1) {
					if (!sourceText.substring(1, 2).equals(".")
							&& !sourceText.substring(1, 2).equals("0")) {
						sourceText = sourceText.substring(1, length);
						amountEdit.setText(sourceText);
						amountEdit.setSelection(sourceText.length());
					}
				}
				// Counts the digits after the dot: "3.456" has 3, so it is cut to "3.45".
				if (length - 1 - sourceText.indexOf(".") > 2) {
					sourceText = sourceText.substring(0,
							sourceText.indexOf(".") + 3);
					amountEdit.setText(sourceText);
					amountEdit.setSelection(sourceText.length());
				}
			} else {
				// For example "05" becomes "5", while "00" is kept because its second character is
				// 0.
				if (sourceText.startsWith("0") && length > 1) {
					if (!sourceText.substring(1, 2).equals(".")
							&& !sourceText.substring(1, 2).equals("0")) {
						sourceText = sourceText.substring(1, length);
						amountEdit.setText(sourceText);
						amountEdit.setSelection(sourceText.length());
					}
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after the rewrites in onTextChanged, and also for each setText from the grid or
			// the refresh.
			String text = s.toString();
			if(!TextUtils.isEmpty(text)){
				double investMoney = Double.valueOf(text);
				double profit = calculateEarnings(investMoney, borrowApr, borrowPeriod);
				profitText.setText(CalculateUtils.decFormat(profit));

				// The rate is a percentage: 5000 at 0.5 gives 25, and a redbagTotal of "20" caps
				// it at 20.
				redBagMoney = calculateInterest(investMoney, redBagRate);
				double redBagMoney2 = CalculateUtils.doubleValueOf(redbagTotal);
				if(redBagMoney>redBagMoney2){
					redBagMoney = redBagMoney2;
				}

				redBagMoneyText.setText(formatZeroFloat(redBagMoney));
				// Enabling needs both the agreement box and a positive amount.
				if (agreementCheckBox.isChecked()&&investMoney>0) {
					commitButton.setEnabled(true);
				}
				// Picks a voucher automatically each time the amount changes, replacing any chosen
				// on the voucher screen.
				RespondVoucher.ListEntity voucherDetail = findVoucherFor(investMoney);
				if(voucherDetail!=null){
					voucherId = voucherDetail.getId();
					tenderMoney = voucherDetail.getTender_money();
					voucherMoney = voucherDetail.getMoney();
					String vocherCash = voucherDetail.getVoucher_desc();
					voucherText.setText(vocherCash);
					if(!"0".equals(voucherId)){
						voucherStatusText = "1";
					}else{
						voucherStatusText = "0";
					}
				}else{
					voucherId = "0";
					voucherStatusText = "0";
					tenderMoney = 0;
					voucherMoney = "0";
					voucherText.setText("未使用现金券");
				}
			}else{
				// An empty field resets both labels and disables commit.
				redBagMoneyText.setText(formatZeroFloat(0));
				profitText.setText(R.string.zero_float);
				commitButton.setEnabled(false);
			}
			// Clears any disabled grid option after every edit; a grid click disables its option
			// again after this runs.
			amountAdapter.selectAll();
			amountAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Returns 0 for any borrowStyle other than 1, 2 or 5.
	 */
	private double calculateEarnings(double amount, double apr, int month) {
		double earnings=0;
		if (borrowStyle == 1) {
			earnings = EarningsCalculationTools.getMonthlyInterestPaymentEarnings(amount, apr, month);
		}else if(borrowStyle == 2){
			earnings = EarningsCalculationTools.getEqualInstallmentsOfPrincipalAndInterestEarnings(amount, apr, month);
		}else if(borrowStyle == 5){
			earnings = EarningsCalculationTools.getByDayInterestEarnings(amount, apr, month);
		}
		return earnings;
	}

	/**
	 * interestRate is in percent: money 1000 at 1.5 gives 15.
	 */
	private double calculateInterest(double money, double interestRate) {
		return money * (interestRate / 100);
	}

	private String formatZeroFloat(double money) {
		String moneyText = CalculateUtils.decFormat(money);
		// Places the formatted amount into the zero_float_sysbol resource string.
		return activity.getResources().getString(R.string.zero_float_sysbol, moneyText);
	}

	/**
	 * Built on first use and reused; each showing inflates a fresh content view.
	 */
	private CustomDialog balanceDialog = null;
	private void submitInvestment() {
		if(validateInput()){
			if(redBagFlag == 0){
				// A declined red bag is zeroed only here, after validation, so redbag_money is
				// sent as 0.
				redBagMoney = 0;
			}
			// Shown before the request; both callbacks in postTender dismiss it.
			loadingDialog.show();
			String nid = borrowNid;
			String amount = investMoneyText;
			String redFlag = String.valueOf(redBagFlag);
			String money = String.valueOf(redBagMoney);
			postTender(nid, amount, redFlag, money);
		}
	}

	private void openLoanAgreement(){
		Bundle bundle = new Bundle();
		bundle.putString("borrow_nid", borrowNid);
		bundle.putString("title", proName);
		activity.addFragment(new LoanAgreement(), bundle, "InvestmentFragment", true);
	}

	/**
	 * Checks run in order and only the first failing one is reported; success requires every check
	 * to pass.
	 */
	private boolean validateInput() {
		boolean success = false;
		investMoneyText = amountEdit.getText().toString().trim();
		if(TextUtils.isEmpty(investMoneyText)){
			showToastRes(R.string.investment_least);
		}else{
			double investMoney = Double.valueOf(investMoneyText);
			double sysbolBalance = CalculateUtils.doubleValueOf(balance);
			// What the user pays after the red bag: 1000 with a red bag of 15 gives 985, which is
			// checked against the balance.
			double realMoney = CalculateUtils.subtract(investMoney, redBagMoney);
			// The minimum is skipped when the remaining loan is itself below it: with a minimum of
			// 100 and 50 remaining, an amount of 50 passes this check.
			if(investMoney< accountMin && maxInvestAmount >= accountMin){
				showToastRes(R.string.less_investment);
			} else if(investMoney> maxInvestAmount){
				showToastRes(R.string.more_investment);
		    } else if (investMoney > sysbolBalance) {
				showInsufficientBalanceDialog();
			}else if(realMoney > sysbolBalance){
				showInsufficientBalanceDialog();
			}else if (investMoney > accountMax && accountMax >0) {
				showFormatToast(R.string.no_more_than_investment, CalculateUtils.decFormat(accountMax));
			} else if(investMoney < tenderMoney){
				showToastRes(R.string.voucher_right);
			}else{
				success = true;
			}

		}

		return success;
	}
	private void showInsufficientBalanceDialog() {
		if(balanceDialog==null){
			balanceDialog = new CustomDialog(activity);
		}

		// Inflated on every call, so text and button listeners are set fresh each time.
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_borrowing_application_process, null);
		TextView tvContent = (TextView)dialogView.findViewById(R.id.dialog_tv_content);
		String content = "可用余额不足，请充值";
		tvContent.setText(content);

		tvContent.setPadding(0, 50, 0, 50);
		tvContent.setTextColor(Color.parseColor("#2692fd"));
		tvContent.setTextSize(18);

		Button btnOk = (Button)dialogView.findViewById(R.id.dialog_btn_ok);
		btnOk.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
		btnOk.setTextColor(Color.parseColor("#ffffff"));
		btnOk.setText("充值");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				// Recharge from here is launched with is_investment set to true.
				bundle.putBoolean("is_investment", true);
				RechargeActivity.launch(activity, bundle);
				balanceDialog.dismisDialog();

			}
		});
		Button btnCancel = (Button)dialogView.findViewById(R.id.dialog_btn_cancel);
		btnCancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
		btnCancel.setTextColor(Color.parseColor("#2692fd"));
		btnCancel.setText("取消");

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				balanceDialog.dismisDialog();
			}
		});

		balanceDialog.showNoFullScreenCustomDialog(dialogView, false);
	}



	private void goToHuiFuInvestment(RespondInvestment respondInvestment) {

		Bundle bundle = new Bundle();
		// On a 200 reply the msg field is used as the URL for the next screen.
		String autoInvestUrl = respondInvestment.getMsg();
		String robredbagCount = respondInvestment.getRobredbagCount();

		bundle.putString("url", autoInvestUrl);
		// investMoneyText is the value captured by validateInput for this submit.
		bundle.putString("money", investMoneyText);
		bundle.putDouble("redbagMoney", redBagMoney);
		bundle.putString("name", projectName);
		bundle.putDouble("apr", borrowApr);
		bundle.putString("type","InvestmentFragment");
		bundle.putString("voucherMoney",voucherMoney);
		bundle.putString("robredbagCount",robredbagCount);

		activity.addFragment(new HuiFuInvestmentFragment(), bundle, "InvestmentFragment", true);
	}

	/**
	 * Builds the form from the values validated in submitInvestment, plus the current voucher
	 * state and the stored session id.
	 */
	private void postTender(String nid, String amount, String redFlag, String money) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("borrow_nid", nid);
		params.put("money", amount);
		params.put("chkstatus", redFlag);
		params.put("redbag_money", money);
		params.put("sessId",SharedPreferenceUtil.getSessionID());

		params.put("voucher_status", voucherStatusText);
		params.put("voucher_id", voucherId);


		NetWorkProxy.getInstance(activity).RequestPost("InvestmentFragment", NetUrlBean.POST_TENDER, params, RespondInvestment.class, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				RespondInvestment respondInvestment = (RespondInvestment)response;
				// The dialog is dismissed before the result is handled, on both paths.
				dismissLoading();
				if (respondInvestment.getCode() == 200) {
					goToHuiFuInvestment(respondInvestment);
				}else{
					showErrorToast(respondInvestment.getMsg());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logg.e("InvestmentFragment", error.getMessage(), error);
				dismissLoading();
				showRequestError();
			}
		});
	}

	private void updateAmountOptions(RespondSimpleInfoDetail info) {

		// The grid is rebuilt on every successful refresh; each option shows the earnings that the
		// current borrowStyle, borrowApr and borrowPeriod give for its amount.
		amountAdapter.clearItems();
		String remainingLoan = info.getBorrow_account_wait();

		// Tire projects offer 2000, 5000 and a third amount no higher than 5000: the remaining
		// loan if the balance exceeds it, else the balance. Balance 9000 with 4000 remaining gives
		// 4000; balance 3000 with 8000 remaining gives 3000; both above 5000 gives 5000.
		if(isTireProject){
			amountAdapter.addItem(new InvestmentAmountItem("2000", calculateEarnings(Double.valueOf("2000"), borrowApr, borrowPeriod)));
			amountAdapter.addItem(new InvestmentAmountItem("5000", calculateEarnings(Double.valueOf("5000"), borrowApr, borrowPeriod)));
			voucherList = info.getVoucher_list();
			if(CalculateUtils.doubleValueOf(balance) > CalculateUtils.doubleValueOf(remainingLoan)){

				if(!(CalculateUtils.doubleValueOf(remainingLoan) < 5000)) {
					remainingLoan = "5000";
				}
			}else{
				if(CalculateUtils.doubleValueOf(balance) < 5000){
					remainingLoan = balance;
				}else{
					remainingLoan = "5000";
				}
			}
			amountAdapter.addItem(new InvestmentAmountItem(remainingLoan, calculateEarnings(Double.valueOf(remainingLoan), borrowApr, borrowPeriod)));

		}else{
			amountAdapter.addItem(new InvestmentAmountItem("2000", calculateEarnings(Double.valueOf("2000"), borrowApr, borrowPeriod)));
			amountAdapter.addItem(new InvestmentAmountItem("5000", calculateEarnings(Double.valueOf("5000"), borrowApr, borrowPeriod)));
			amountAdapter.addItem(new InvestmentAmountItem("10000", calculateEarnings(Double.valueOf("10000"), borrowApr, borrowPeriod)));
			amountAdapter.addItem(new InvestmentAmountItem("20000", calculateEarnings(Double.valueOf("20000"), borrowApr, borrowPeriod)));
			amountAdapter.addItem(new InvestmentAmountItem("50000", calculateEarnings(Double.valueOf("50000"), borrowApr, borrowPeriod)));
			voucherList = info.getVoucher_list();
			// Other projects add five fixed amounts and then the smaller of balance and remaining
			// loan, a tie picking the balance; a balance of 12000 with 30000 remaining adds 12000.
			if(CalculateUtils.doubleValueOf(balance) > CalculateUtils.doubleValueOf(remainingLoan)){
				amountAdapter.addItem(new InvestmentAmountItem(remainingLoan, calculateEarnings(Double.valueOf(remainingLoan), borrowApr, borrowPeriod)));
			}else {
				amountAdapter.addItem(new InvestmentAmountItem(balance, calculateEarnings(Double.valueOf(balance), borrowApr, borrowPeriod)));
			}
		}
		amountAdapter.notifyDataSetChanged();
	}
	/**
	 * Returns the first voucher in server order whose tender_money is at most the amount, not
	 * necessarily the largest; with thresholds 5000 then 1000, an amount of 2000 gets the second.
	 */
	private RespondVoucher.ListEntity findVoucherFor(double investmentMoney){
		// no voucher list yet when project info has not been loaded
		if (voucherList == null) {
			return null;
		}
		for (RespondVoucher.ListEntity voucher : voucherList) {
			if(voucher.getTender_money()<=investmentMoney){
				return voucher;
			}
		}
		return  null;
	}

	private void dismissLoading() {
		// Covers a dialog that was never shown or is already closed.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Registers the voucher-result callback under this fragment's key; onDestroyView removes
		// it again.
		KeyedStack.getInstance().addIfAbsent("InvestmentFragment", new FragmentResultListener() {

			@Override
			public void onFragmentUpdate() {

			}

			@Override
			public void onFragmentResult(Bundle result) {
				// A null result leaves the voucher state untouched; missing keys fall back to no
				// voucher.
				if (result != null) {

					voucherId = result.getString("voucherId", "0");
					tenderMoney = result.getDouble("tenderMoney", 0);
					voucherMoney = result.getString("voucherMoney", "0");
					String vocherCash = result.getString("voucherCash", "未使用现金券");
					voucherText.setText(vocherCash);
					if(!"0".equals(voucherId)){
						voucherStatusText = "1";
					}else{
						voucherStatusText = "0";
					}
				}				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking start, paired with onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("InvestmentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestmentFragment");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the callback so results no longer reach views that are gone.
		KeyedStack.getInstance().remove("InvestmentFragment");

	}
}
