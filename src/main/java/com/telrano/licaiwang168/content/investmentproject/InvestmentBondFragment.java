/*
 * Lets the user invest in a transferred-claim project and shows the projected earnings before
 * sending the order. Arguments supply the first figures and an auto pull-to-refresh, run again on
 * every onStart, fetches fresh details: balance, remaining amount, minimum, repayment style. These
 * details rebuild a grid of preset amounts. Typing or picking an amount cleans the text,
 * recomputes two earnings figures from shared fields (apr, period, borrowStyle, tenderAccount,
 * bondAccount) and enables the commit button. Commit checks the amount against minimum, remaining,
 * balance and maximum. It then posts the order and opens a payment page or an authorization screen
 * depending on the reply code.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.AuthorizeActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondBondDetails;
import com.telrano.licaiwang168.net.bean.respond.RespondBondInvestment;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentBond;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.EarningsCalculationTools;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.CustomGridView;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 债权转让项目投资
 */
public class InvestmentBondFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Set in onAttach by casting the host; any host that is not an InvestmentActivity makes that
     * cast throw.
     */
    private InvestmentActivity activity;

    private LoadingDialog loadingDialog;

    private View backView;

    private TextView titleView;

    private ImageView backIcon;

    private View moreView;

    private TextView investmentTitleView;

    /* 剩余可投金额 */
    private TextView remainingLoanView;

    /* 收益 */
    private TextView profitView;

    /* 可用余额 */
    private TextView balanceView;

    /* 《借款协议》 */
    private TextView agreementView;

    /* 输入金额 */
    private EditText amountEdit;

    /* 是否阅读并同意《理财协议》 */
    private CheckBox agreementCheckBox;

    /* 债权投标的收益 */
    private TextView earningsView;

    /* 投资按钮 */
    private Button commitButton;

    private PtrClassicFrameLayout refreshFrame;

    private CustomGridView amountGridView;

    private InvestmentAmountAdapter amountAdapter;

    private String projectName;

    /**
     * Kept in step with remainingLoanAmount: both are set from the arguments and again from each
     * bond-info response, and validateAmount reads both.
     */
    private String remainingLoan;

    private String projectTitle;

    /**
     * Total of the original tender. calculateBondEarnings divides the entered amount by it to get
     * the user's share.
     */
    private String tenderAccount;

    /**
     * Earnings of the whole claim, scaled by the user's share in calculateBondEarnings.
     */
    private String bondAccount;

    private String claimsNid;

    private String balance;

    /**
     * Filled by validateAmount from the trimmed input. submitInvestment and openHuiFuFragment then
     * reuse it.
     */
    private String inputAmount;

    private double remainingLoanAmount;

    private double apr;

    /**
     * Picks the formula in computeEarnings: 1, 2 and 5 map to the three calculators, and any other
     * value yields 0. It stays 1 until a bond-info response overwrites it.
     */
    private int borrowStyle = 1;

    /**
     * Term in months, derived in loadArguments from the "day" and "month" arguments.
     */
    private double period;

    /**
     * Zero or less means no upper limit, because validateAmount checks this only when it is
     * positive.
     */
    private double maxTender;

    private double minTender;

    private ArrayList<InvestmentAmountItem> amountItems = new ArrayList<InvestmentAmountItem>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (InvestmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bond_investment,
                container, false);
        setRootView(contentView);
        backView = findViewById(R.id.head_rl_back);
        titleView = (TextView) findViewById(R.id.head_txt_title);
        backIcon = (ImageView) findViewById(R.id.head_ibtn);
        moreView = findViewById(R.id.head_rl_more);
        investmentTitleView = (TextView) findViewById(R.id.investment_txt_title);
        remainingLoanView = (TextView) findViewById(R.id.investment_txt_remaining_loan);
        profitView = (TextView) findViewById(R.id.investment_txt_profit);
        balanceView = (TextView) findViewById(R.id.investment_txt_available_balance);
        agreementView = (TextView) findViewById(R.id.investment_txt_loan_agreement);
        amountEdit = (EditText) findViewById(R.id.investment_edt_amount);
        agreementCheckBox = (CheckBox) findViewById(R.id.investment_ckb_loan_agreement);
        earningsView = (TextView) findViewById(R.id.bond_investment);
        commitButton = (Button) findViewById(R.id.investment_btn_commit);
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.investment_ptr_frame);
        amountGridView = (CustomGridView) contentView
                .findViewById(R.id.bond_investment_gridview_amount);
        return contentView;
    }

    @Override
    public void initData() {
        // Listeners are bound before loadArguments because loadArguments ends with refreshData,
        // whose refresh runs the handler installed in bindListeners. The adapter is created after
        // that call, but the refresh is posted 150 ms later. So the adapter exists before the
        // refresh clears the input, which fires amountWatcher and its amountAdapter.selectAll(),
        // and before handleBondInfo fills it.
        initHeader();
        bindListeners();
        loadArguments();
        amountAdapter = new InvestmentAmountAdapter();
        amountGridView.setAdapter(amountAdapter);

    }

    private void initHeader() {
        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        earningsView.setVisibility(View.VISIBLE);
        backIcon.setBackgroundResource(R.drawable.investment_icon);
        titleView.setText(R.string.bond_change);
        // Starts the bond-earnings label at zero until an amount is entered.
        earningsView.setText(activity.getString(R.string.zero_float_sysbol,
                "0.00"));
        agreementView.setText(StringHtml.getString("《", "》", activity.getResources().getString(R.string.bond_contract), "#2692fd"));
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Commit starts disabled. Only amountWatcher or the checkbox listener re-enable it.
        commitButton.setEnabled(false);
        // Checked before the listener below is attached, so this initial check does not run it.
        agreementCheckBox.setChecked(true);
        amountEdit.addTextChangedListener(amountWatcher);
        agreementCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Applies the same rule as amountWatcher: a checked box plus non-empty
                        // text that does not start with "." enables commit, and unchecking always
                        // disables it.
                        if (isChecked) {
                            String text = amountEdit.getText().toString()
                                    .trim();
                            if (TextUtils.isEmpty(text)
                                    || text.startsWith(".")) {
                                commitButton.setEnabled(false);
                            } else {
                                commitButton.setEnabled(true);
                            }
                        } else {
                            commitButton.setEnabled(false);
                        }
                    }
                });

        // Keeps the refresh header visible for at least 500 ms even when the request returns
        // sooner.
        refreshFrame.setLoadingMinTime(500);

        refreshFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the input fires amountWatcher, which zeroes both earnings labels and
                // disables commit before the new details arrive.
                amountEdit.setText(null);
                requestBondInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        amountGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                InvestmentAmountItem item = (InvestmentAmountItem) amountAdapter.getItem(position);
                // setText runs amountWatcher at once, which recomputes earnings from the item's
                // amount and calls selectAll. The tapped position is then passed to disableItem
                // after one more selectAll.
                amountEdit.setText(item.getName());
                // Moves the cursor to the end of the filled-in amount.
                amountEdit.setSelection(amountEdit.length());
                amountAdapter.selectAll();
                amountAdapter.disableItem(position);
                amountAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Amounts arrive as strings and are parsed with CalculateUtils.doubleValueOf below.
            // The day and month counts arrive as ints.
            remainingLoan = bundle.getString("borrow_account_wait");
            String rateStr = bundle.getString("borrow_apr");
            String maxTenderStr = bundle.getString("tender_account_max");
            String minTenderStr = bundle.getString("tender_account_min");
            period = bundle.getInt("day");
            int month = bundle.getInt("month");
            // Days become a fraction of a 30-day month added to the months. For example, day 15
            // and month 2 give 15 / 30.0 + 2 = 2.5; day 0 leaves just the month count.
            if (period != 0) {
                period = (period / 30.0) + month;
            } else {
                period = month;
            }
            bondAccount = bundle.getString("zhaiquan_account");
            tenderAccount = bundle.getString("tender_account");
            projectTitle = bundle.getString("name");
            claimsNid = bundle.getString("claims_nid");
            remainingLoanAmount = CalculateUtils.doubleValueOf(remainingLoan);
            apr = CalculateUtils.doubleValueOf(rateStr);
            maxTender = CalculateUtils.doubleValueOf(maxTenderStr);
            minTender = CalculateUtils.doubleValueOf(minTenderStr);
            remainingLoanView.setText(CalculateUtils.decFormat(remainingLoan));
            investmentTitleView.setText(projectTitle);
            String hint = activity.getString(R.string.account_min, CalculateUtils.decFormat(minTender));
            amountEdit.setHint(hint);
        }
        // Runs even when there are no arguments, so the first fetch always starts from here.
        refreshData();
    }

    public void refreshData() {
        // Rather than refreshing inline, this posts autoRefresh to run 150 ms later. The refresh
        // handler set in bindListeners then clears the input and calls requestBondInfo.
        refreshFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshFrame.autoRefresh();
            }
        }, 150);
    }

    private void requestBondInfo() {
        // The request uses the same tag as submitInvestment, so the back key in showLoading
        // cancels whichever of them is in flight.
        String url = NetUrlBean.GET_ZHAIQUAN_INFO + claimsNid;
        NetWorkProxy.getInstance(activity).RequestGet("InvestmentBondFragment", url, null,
                RespondBondInvestment.class,
                new Response.Listener<RespondBondInvestment>() {
                    @Override
                    public void onResponse(RespondBondInvestment response) {
                        // Called on both the success and the error path, so the refresh header
                        // always retracts.
                        refreshFrame.refreshComplete();
                        // Only code 200 updates the screen; any other code shows the server's
                        // message and keeps the old values.
                        if (response.getCode() == 200) {
                            handleBondInfo(response);
                        } else {
                            showErrorToast(response.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshFrame.refreshComplete();
                        showRequestError();
                    }
                }
        );
    }

    /**
     * A reply without details is ignored, leaving all previous figures in place.
     */
    private void handleBondInfo(RespondBondInvestment response) {
        RespondBondDetails details = response.getList();
        if (details != null) {
            // A stored recharge-success flag is reset to false once fresh details arrive.
            if (SharedPreferenceUtil.isRechargeSuccessRefresh()) {
                SharedPreferenceUtil.putRechargeSuccessRefresh(false);
            }
            balance = details.getBalance();
            String loanWait = details.getBorrow_account_wait();
            remainingLoan = loanWait;
            remainingLoanAmount = CalculateUtils.doubleValueOf(loanWait);
            balanceView.setText(CalculateUtils.decFormat(balance));
            remainingLoanView.setText(CalculateUtils.decFormat(loanWait));
            tenderAccount = details.getTender_account();
            bondAccount = details.getZhaiquan_account();
            // Set here, before the preset items below, because computeEarnings reads this field.
            // apr and period still come from the arguments.
            borrowStyle = details.getBorrow_style();
            projectName = details.getPro_name();
            agreementView.setText(StringHtml.getString("《", "》", projectName, "#2692fd"));
            String tenderAccountMin = details.getTender_account_min();
            minTender = CalculateUtils.doubleValueOf(tenderAccountMin);
            String hint = activity.getString(R.string.account_min, CalculateUtils.decFormat(tenderAccountMin));
            amountEdit.setHint(hint);
            // Rebuilds the grid: five fixed amounts plus one equal to the lower of balance and
            // remaining amount. For example, balance 3000 and remaining 8000 add "3000"; equal
            // values take the balance branch. Double.valueOf here throws if the chosen string is
            // null or not numeric.
            amountAdapter.clearItems();
            double defaultPlanea = Double.valueOf("2000");
            amountAdapter.addItem(new InvestmentAmountItem("2000", computeEarnings(defaultPlanea, apr, period)));
            double defaultPleaf = Double.valueOf("5000");
            amountAdapter.addItem(new InvestmentAmountItem("5000", computeEarnings(defaultPleaf, apr, period)));
            double defaultPler = Double.valueOf("10000");
            amountAdapter.addItem(new InvestmentAmountItem("10000", computeEarnings(defaultPler, apr, period)));
            double defaultPleaf1 = Double.valueOf("20000");
            amountAdapter.addItem(new InvestmentAmountItem("20000", computeEarnings(defaultPleaf1, apr, period)));
            double moneyPleaf2 = Double.valueOf("50000");
            amountAdapter.addItem(new InvestmentAmountItem("50000", computeEarnings(moneyPleaf2, apr, period)));
            if (CalculateUtils.doubleValueOf(balance) > CalculateUtils.doubleValueOf(loanWait)) {
                double moneyPleaf3 = Double.valueOf(loanWait);
                amountAdapter.addItem(new InvestmentAmountItem(loanWait, computeEarnings(moneyPleaf3, apr, period)));
            } else {
                double moneyPleaf3 = Double.valueOf(balance);
                amountAdapter.addItem(new InvestmentAmountItem(balance, computeEarnings(moneyPleaf3, apr, period)));
            }
            amountAdapter.notifyDataSetChanged();
        }
    }


    /**
     * One dialog is reused across calls. The back key, counted once per press through
     * getRepeatCount() == 0, cancels requests with this fragment's tag. Returning false leaves the
     * dialog's own back handling in place.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(activity).onCancelTag("InvestmentBondFragment");
                }
                return false;
            }
        });
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before any click is handled.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.finish();
                break;
            case R.id.head_rl_more:
                Bundle args1 = new Bundle();
                // The header's extra button opens recharge with empty arguments. The recharge
                // dialog opens it with "is_investment" set to true.
                RechargeActivity.launch(activity, args1);
                break;
            case R.id.investment_txt_loan_agreement:
                openLoanAgreement();
                break;
            case R.id.investment_btn_commit:
                commitInvestment();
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

    private void commitInvestment() {
        // The order is sent only when every check passes. validateAmount also stores the amount
        // that is sent.
        if (validateAmount()) {
            showLoading();
            submitInvestment(claimsNid, inputAmount);
        }
    }

    private void openLoanAgreement() {
        Bundle args = new Bundle();
        args.putString("borrow_nid", claimsNid);
        args.putString("title", projectName);
        // Opens the agreement for this claim on top of the current fragment, with the back-stack
        // name "InvestmentBondFragment".
        activity.addFragment(new LoanAgreement(), args,
                "InvestmentBondFragment", true);
    }

    TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Deleting from the Editable fires this method again on the shortened text. A leading "."
        // is removed. A leading "0" followed by anything but "." loses its second character, so
        // "05" becomes "0" and "00" becomes "0". Each of these passes counts as empty afterwards.
        @Override
        public void afterTextChanged(Editable s) {
            String str = String.valueOf(s);
            boolean notEmpty;
            int len = str.length();
            if (str.startsWith(".")) {
                s.delete(0, 1);
                notEmpty = false;
            } else if (str.startsWith("0", 1) && str.startsWith("0")) {
                s.delete(1, 2);
                notEmpty = false;
            } else if (len >= 2 && str.startsWith("0")
                    && !str.startsWith(".", 1)) {
                s.delete(1, 2);
                notEmpty = false;
            } else {
                notEmpty = !TextUtils.isEmpty(str);
            }
            if (notEmpty) {
                // Keeps at most two decimals: for "12.345", the part from the dot is ".345", four
                // characters long, so the last digit is deleted, giving "12.34".
                int index = str.indexOf(".");
                try {
                    if (index >= 1) {
                        String temp = str.substring(index, len);
                        if (temp.length() >= 4) {
                            s.delete(len - 1, len);
                        }
                    }
                    // profitView shows the formula-based earnings for the typed amount.
                    // earningsView shows the share of the claim's earnings.
                    double amount = Double.valueOf(str);
                    double profitd = computeEarnings(amount, apr, period);
                    profitView.setText(CalculateUtils.decFormat(profitd));
                    double bondProfit = calculateBondEarnings(str);
                    earningsView.setText(CalculateUtils.decFormat(bondProfit));
                    if (agreementCheckBox.isChecked()) {
                        if (amount > 0)
                            commitButton.setEnabled(true);
                    }
                } catch (Exception e) {
                    // Any parse or calculation failure is logged and then rethrown as an unchecked
                    // exception.
                    Logg.e("InvestmentBondFragment", e.getMessage(), e);
                    throw new RuntimeException(e.getMessage(), e);
                }

            } else {
                // Empty or just-cleaned text zeroes both labels and disables commit.
                earningsView.setText(activity.getString(
                        R.string.zero_float_sysbol, CalculateUtils.decFormat("0.00")));
                profitView.setText(R.string.zero_float);
                commitButton.setEnabled(false);
            }
            // Every text change resets the grid to all items selected, so a typed amount clears
            // the grid's disabled item.
            amountAdapter.selectAll();
            amountAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Checks run in order and the first failure wins: empty input, below minimum, above remaining,
     * above balance (which opens the recharge dialog) and above maximum. The minimum applies only
     * while the remaining amount is at least the minimum. For example, with minimum 100 and
     * remaining 50, an amount of 50 passes that check.
     */
    private boolean validateAmount() {
        boolean isValid = false;
        inputAmount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputAmount)) {
            showToastRes(R.string.investment_least);
        } else {
            double money = CalculateUtils.doubleValueOf(inputAmount);
            if (money < minTender
                    && CalculateUtils.doubleValueOf(remainingLoan) >= minTender) {
                showToastRes(R.string.less_investment);
            } else if (money > remainingLoanAmount) {
                showToastRes(R.string.more_investment);
            } else if (money > CalculateUtils.doubleValueOf(balance)) {
                showRechargeDialog();
            } else if (money > maxTender && maxTender > 0) {
                showFormatToast(R.string.no_more_than_investment,
                        CalculateUtils.decFormat(maxTender));
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Share times claim earnings. For example, tender total 10000, claim earnings 500 and amount
     * 2000 give 2000 / 10000 = 0.2, and 0.2 × 500 = 100.
     */
    private double calculateBondEarnings(String amount) {
        double money = CalculateUtils.doubleValueOf(amount);
        double total = CalculateUtils.doubleValueOf(tenderAccount);
        double part = money / total;
        return CalculateUtils.multiply(part, bondAccount);
    }

    /**
     * The month parameter receives period, the term in months built in loadArguments. The result
     * is 0 for any borrowStyle other than 1, 2 or 5.
     */
    private double computeEarnings(double money, double apr, double month) {
        Logg.e("InvestmentBondFragment", "money:"+money+",apr:"+apr+",period:"+month);
        double profit = 0.0;
        switch (borrowStyle) {
            case 1:
                profit = EarningsCalculationTools
                        .getMonthlyInterestPaymentEarnings(money, apr, month);
                break;
            case 2:
                profit = EarningsCalculationTools
                        .getEqualInstallmentsOfPrincipalAndInterestEarnings(
                                money, apr, month);
                break;
            case 5:
                profit = EarningsCalculationTools.getByDayInterestEarnings(
                        money, apr, month);
                break;
            default:
                break;
        }
        return profit;
    }

    /**
     * On success the server's msg field carries the payment page URL. It is passed on with the
     * amount, title, rate and red-packet count.
     */
    private void openHuiFuFragment(RespondInvestmentBond response) {
        Bundle args = new Bundle();
        args.putString("url", response.getMsg());
        args.putString("money", inputAmount);
        args.putString("name", projectTitle);
        args.putDouble("apr", apr);
        args.putString("type", "InvestmentBond");
        args.putBoolean("is_claims_project", true);
        args.putString("robredbagCount", response.getRobredbagCount());
        activity.addFragment(new HuiFuInvestmentFragment(),
                args, "InvestmentBondFragment", true);
    }

    /**
     * The check-status and red-packet fields are always sent as "0". The session id comes from
     * stored preferences.
     */
    private void submitInvestment(String id, String amount) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("borrow_nid", id);
        params.put("money", amount);
        params.put("chkstatus", "0");
        params.put("redbag_money", "0");
        params.put("sessId", SharedPreferenceUtil.getSessionID());
        NetWorkProxy.getInstance(activity).RequestPost("InvestmentBondFragment", NetUrlBean.POST_ZHAIQUAN_INVESTMENT, params,
                RespondInvestmentBond.class,
                new Response.Listener<RespondInvestmentBond>() {
                    @Override
                    public void onResponse(RespondInvestmentBond response) {
                        // The loading dialog is closed first, on every reply, whatever the code.
                        dismissLoading();
                        if (response.getCode() == 200) {
                            openHuiFuFragment(response);
                        } else if (response.getCode() == 10013) {
                            Intent intent = new Intent(activity, AuthorizeActivity.class);
                            intent.putExtra("url", response.getPower_url());
                            intent.putExtra("comingType", 1);
                            activity.startActivity(intent);
                        } else {
                            showErrorToast(response.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("InvestmentBondFragment", error.getMessage(), error);
                        dismissLoading();
                        showRequestError();
                    }
                }
        );
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes every time the fragment starts, for example after returning from recharge, so
        // the balance and grid reflect it.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same name.
        MobclickAgent.onPageStart("InvestmentBondFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestmentBondFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private CustomDialog rechargeDialog = null;

    /**
     * The dialog object is reused, but its content view is inflated and wired fresh on each call.
     * Both buttons dismiss it, and "充值" also opens recharge marked as coming from an investment.
     */
    private void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new CustomDialog(activity);
        }
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_borrowing_application_process, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_tv_content);
        textView.setText("可用余额不足，请充值");
        textView.setPadding(0, 50, 0, 50);
        textView.setTextColor(Color.parseColor("#2692fd"));
        textView.setTextSize(18);
        Button okBtn = (Button) view.findViewById(R.id.dialog_btn_ok);
        okBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        okBtn.setTextColor(Color.parseColor("#ffffff"));
        okBtn.setText("充值");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putBoolean("is_investment", true);
                RechargeActivity.launch(activity, args);
                rechargeDialog.dismisDialog();
            }
        });
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_btn_cancel);
        cancelBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        cancelBtn.setTextColor(Color.parseColor("#2692fd"));
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismisDialog();
            }
        });
        rechargeDialog.showNoFullScreenCustomDialog(view, false);
    }
}
