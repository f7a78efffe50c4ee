/*
 * Drives a one-key tender screen: the user enters or picks an amount, sees the expected profit and
 * red bag bonus, and posts a tender for the set identified by `borrowNid`. `initData` wires the
 * views, reads the fragment arguments and schedules a pull-to-refresh. The refresh clears the
 * amount and fetches set info, which replaces balance, remaining amount and minimum and rebuilds
 * the quick-amount grid. Each amount change runs `amountWatcher`, which normalises the text,
 * recomputes profit and red bag and enables the commit button; commit validates the input before
 * `requestTender` posts it. Both network calls share one tag, so the loading dialog's back key can
 * cancel them, and voucher choices return through a `KeyedStack` listener that is registered in
 * `onStart` and removed in `onDestroyView`.
 */
package com.telrano.licaiwang168.content.onekey.investment.tender;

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
import com.telrano.licaiwang168.content.investmentproject.InvestmentAmountAdapter;
import com.telrano.licaiwang168.content.investmentproject.InvestmentAmountItem;
import com.telrano.licaiwang168.content.investmentproject.LoanAgreement;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestment;
import com.telrano.licaiwang168.net.bean.respond.SetSimpInfo;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.EarningsCalculationTools;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.CustomGridView;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

/**
 * 一键投标界面
 */

public class OneKeyInvestmentFragment extends BaseFragment implements View.OnClickListener {
    private View backView, moreView, voucherLayout, redPacketsLayout;
    private ImageView backIcon;
    private TextView titleView, profitView, availableBalanceView, agreementView, redBagMoneyView, voucherView;
    private TextView projectTitleView, remainingLoanView;
    private EditText amountEditText;
    private RadioGroup redBagGroup;
    private RadioButton redBagYesButton, redBagNoButton;
    private CheckBox agreementCheckBox;
    private Button commitButton;
    private LoadingDialog loadingDialog;
    /**
     * 1 while the "yes" red bag radio is checked, 0 for "no"; `commitInvestment` zeroes
     * `redBagMoney` when this is 0.
     */
    private int redBagType = 1;
    /**
     * `voucherId` stays "0" until a voucher result replaces it; `investAmount` is filled by
     * `validateInput` and is the amount `requestTender` sends; `balance` is the text from the last
     * set-info response.
     */
    private String investAmount, balance, borrowNid,voucherId="0";
    private int borrowPeriod;
    /**
     * Parsed from the arguments in `readArguments`. `borrowTotal` and `accountMin` are overwritten
     * by each refresh response, `redBagMoney` is recomputed on every amount change, an
     * `accountMax` of 0 means no cap, and `voucherMinimum` comes from the voucher result.
     */
    private double apr, borrowTotal, redBagRate, redBagMoney, accountMax, accountMin,voucherMinimum;
    private CustomGridView amountGrid;
    private InvestmentAmountAdapter amountAdapter;
    private OneKeyInvestmentActivity hostActivity;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be `OneKeyInvestmentActivity`; any other activity makes this cast throw
        // `ClassCastException`. `hostActivity` supplies resources, the network proxy, navigation
        // and keyboard closing.
        hostActivity = (OneKeyInvestmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks views up here; listeners, arguments and the first refresh are set up later in
        // `initData`.
        View fragmentView = inflater.inflate(R.layout.fragment_onekey_investment, container, false);
        backView = fragmentView.findViewById(R.id.head_rl_back);
        titleView = (TextView) fragmentView.findViewById(R.id.head_txt_title);
        backIcon = (ImageView) fragmentView.findViewById(R.id.head_ibtn);
        moreView = fragmentView.findViewById(R.id.head_rl_more);
        projectTitleView = (TextView) fragmentView.findViewById(R.id.investment_txt_title);
        remainingLoanView = (TextView) fragmentView.findViewById(R.id.investment_txt_remaining_loan);
        profitView = (TextView) fragmentView.findViewById(R.id.investment_txt_profit);
        availableBalanceView = (TextView) fragmentView.findViewById(R.id.investment_txt_available_balance);
        agreementView = (TextView) fragmentView.findViewById(R.id.investment_txt_loan_agreement);
        amountEditText = (EditText) fragmentView.findViewById(R.id.investment_edt_amount);
        agreementCheckBox = (CheckBox) fragmentView.findViewById(R.id.investment_ckb_loan_agreement);
        redBagMoneyView = (TextView) fragmentView.findViewById(R.id.investment_rb_red_bag_money);
        redBagYesButton = (RadioButton) fragmentView.findViewById(R.id.investment_rb_red_bag_yes);
        redBagNoButton = (RadioButton) fragmentView.findViewById(R.id.investment_rb_red_bag_no);
        redBagGroup = (RadioGroup) fragmentView.findViewById(R.id.investment_rg_red_bag);
        commitButton = (Button) fragmentView.findViewById(R.id.investment_btn_commit);
        refreshLayout=(PtrClassicFrameLayout)fragmentView.findViewById(R.id.investment_ptr_frame);
        emptyView=(EmptyViewLayout)fragmentView.findViewById(R.id.investment_empty);
        voucherView=(TextView) fragmentView.findViewById(R.id.investment_txt_voucher);
        voucherLayout=fragmentView.findViewById(R.id.investment_rl_voucher);
        redPacketsLayout =fragmentView.findViewById(R.id.investment_ll_red_packets);
        amountGrid=(CustomGridView)fragmentView.findViewById(R.id.investment_gridview_amount);
        return fragmentView;
    }

    @Override
    public void initData() {
        // The header, listeners and dialog come first so the views are ready when the arguments
        // fill them in. The refresh is only posted here, so the adapter created below already
        // exists when the refresh clears the amount and the watcher calls the adapter.
        initHeader();
        bindListeners();
        initLoadingDialog();
        readArguments();
        startAutoRefresh();
        amountAdapter=new InvestmentAmountAdapter();
        amountGrid.setAdapter(amountAdapter);
    }
    /**
     * Selects the earnings formula in `calculateProfit`; this initial value of 1 is the only
     * assignment in this class.
     */
    private int repayMode=1;
    private void initHeader() {
        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        redBagMoneyView.setVisibility(View.VISIBLE);
        backIcon.setBackgroundResource(R.drawable.investment_icon);
        titleView.setText(R.string.home_item_now_investment);
        // `redBagMoney` is still 0 here, so the label starts at a formatted zero.
        redBagMoneyView.setText(formatAmountText(redBagMoney));
        agreementTitle = hostActivity.getResources().getString(R.string.agreement_contract);
        agreementView.setText(StringHtml.getString("《", "》", agreementTitle, "#2692fd"));
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Commit stays disabled until a non-empty amount is entered with the agreement checked.
        commitButton.setEnabled(false);
        // Both defaults are set before their listeners are attached, so no callback fires;
        // `redBagType` keeps its initial 1, which matches the checked "yes" button.
        agreementCheckBox.setChecked(true);
        redBagYesButton.setChecked(true);
        voucherLayout.setOnClickListener(this);
        //金额输入框监听器
        amountEditText.addTextChangedListener(amountWatcher);
        //红包选项监听器
        redBagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the flag and the label's visibility change here; the stored red bag amount
                // is cleared later, in `commitInvestment`.
                if (checkedId == redBagYesButton.getId()) {
                    redBagType = 1;
                    redBagMoneyView.setVisibility(View.VISIBLE);
                } else if (checkedId == redBagNoButton.getId()) {
                    redBagType = 0;
                    redBagMoneyView.setVisibility(View.GONE);
                }
            }
        });
        //协议选项监听器
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-checking the box enables commit only for a non-empty amount that does not
                // start with "."; unchecking always disables it.
                if (isChecked) {
                    String amountStr = amountEditText.getText().toString();
                    if (!TextUtils.isEmpty(amountStr) && !amountStr.startsWith(".")) {
                        commitButton.setEnabled(true);
                    } else {
                        commitButton.setEnabled(false);
                    }
                } else {
                    commitButton.setEnabled(false);
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the field runs the watcher's empty branch, which zeroes the profit and
                // red bag labels and disables commit before fresh data arrives.
                amountEditText.setText(null);
                requestSimpInfo();
            }
        });
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvestmentAmountItem item=(InvestmentAmountItem)amountAdapter.getItem(position);
                String amountMoney=item.getName();
                // `setText` runs the watcher synchronously, and the watcher calls `selectAll`.
                // `disableItem` therefore has to come after `setText`, or the watcher would undo
                // it.
                amountEditText.setText(amountMoney);
                amountEditText.setSelection(amountEditText.length());
                amountAdapter.selectAll();
                amountAdapter.disableItem(position);
                amountAdapter.notifyDataSetChanged();
            }
        });
    }
    private boolean isTireProject=false;
    private void readArguments() {
        Bundle data = getArguments();
        // Without arguments, every field keeps its default: zero numbers, a null `borrowNid` and
        // an empty hint.
        if (data != null) {
            String borrowTotalStr = data.getString("borrow_account_wait");
            String borrowPeriodStr = data.getString("borrow_period");
            String borrowApr = data.getString("borrow_apr");
            String redbagRate = data.getString("redbag_rate");
            String accountMaxStr=data.getString("account_max");
            String accountMinStr=data.getString("tender_account_min");

            projectName = data.getString("name");
            borrowNid = data.getString("borrow_nid");
            Logg.d("OneKeyInvestmentFragment","mBorrowNid:"+borrowNid);
            isTireProject=data.getBoolean("is_tire_project",false);
            // The numeric arguments arrive as strings and are converted through `CalculateUtils`.
            borrowTotal = CalculateUtils.doubleValueOf(borrowTotalStr);
            apr = CalculateUtils.doubleValueOf(borrowApr);
            borrowPeriod = CalculateUtils.intValueOf(borrowPeriodStr);
            redBagRate = CalculateUtils.doubleValueOf(redbagRate);
            accountMax = CalculateUtils.doubleValueOf(accountMaxStr);
            accountMin = CalculateUtils.doubleValueOf(accountMinStr);

            remainingLoanView.setText(CalculateUtils.decFormat(borrowTotalStr));
            projectTitleView.setText(projectName);
            // The hint shows the minimum tender amount; a refresh response replaces it later.
            String  hintStr = hostActivity.getString(R.string.account_min,CalculateUtils.decFormat(accountMin));
            amountEditText.setHint(hintStr);

        }
    }

    public void startAutoRefresh() {
        // The `Handler` uses the calling thread's looper, so `autoRefresh` runs about 150 ms later
        // on that thread and triggers `onRefreshBegin`.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }


    private String redBagTotal, projectName;
    //项目详情数据请求
    private void requestSimpInfo(){
        HashMap<String, String> LoanParams = new HashMap<>();
        // The set id is `borrowNid` from the arguments. The request tag "OneKeyInvestmentFragment"
        // is the one the loading dialog's back key cancels.
        LoanParams.put("set_id", borrowNid);
        NetWorkProxy.getInstance(hostActivity).RequestPost("OneKeyInvestmentFragment", NetUrlBean.POST_ONE_SIMPINFO, LoanParams, SetSimpInfo.class, new Response.Listener<SetSimpInfo>() {
            @Override
            public void onResponse(SetSimpInfo response) {
                // The refresh indicator is stopped before the result code is checked, so it ends
                // on both success and failure.
                refreshLayout.refreshComplete();
                if(response.getCode()==200){
                    showSimpInfo(response);
                }else {
                    showErrorToast(response.getMsg());
                }
                // The empty view is hidden whatever the response code was.
                emptyView.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.refreshComplete();
                emptyView.setVisibility(View.GONE);
                showErrorToast(VolleyErrorHelper.getMessage(error, hostActivity));
            }
        });
    }
    private String agreementTitle;
    private String voucherMoney;
    private int showVoucher;
    private int voucherCount;
    private int showRedPackets;
    /**
     * Copies the server values into the fields that `validateInput` and the watcher read.
     * `balance`, `borrowTotal`, `accountMin` and `redBagTotal` are replaced, while `apr` and
     * `borrowPeriod` keep their argument values.
     */
    private void showSimpInfo(SetSimpInfo response) {
        SetSimpInfo.ListBean data=response.getList();
        if(data!=null){
            projectTitleView.setText(data.getName());
            balance=data.getBalance();
            String borrowMoney=data.getBorrow_account_wait();
            Logg.d("OneKeyInvestmentFragment","mAvailableMoney:"+balance+",borrowMoney:"+borrowMoney);
            redBagTotal=data.getRedbag_total();
            availableBalanceView.setText(CalculateUtils.decFormat(balance));
            remainingLoanView.setText(CalculateUtils.decFormat(borrowMoney));
            borrowTotal = CalculateUtils.doubleValueOf(borrowMoney);
            accountMin = data.getTender_account_min();
            agreementView.setText(StringHtml.getString("《","》",agreementTitle,"#2692fd"));
            String hintStr = hostActivity.getString(R.string.account_min,CalculateUtils.decFormat(data.getTender_account_min()));
            amountEditText.setHint(hintStr);
            // Runs after `balance` is set, because the last grid option is chosen by comparing the
            // balance with the remaining amount.
            fillAmountOptions(data);
        }
        // These visibility and enabled rules run even when the response carries no list. The
        // voucher row shows only when `showVoucher` is exactly 1.
        if(showVoucher==1){
           voucherLayout.setVisibility(View.VISIBLE);
        }else {
          voucherLayout.setVisibility(View.GONE);
        }
        // With a positive count, the row shows the unused-voucher text and can be tapped;
        // otherwise it shows the empty text and is disabled.
        if(voucherCount>0){

            voucherView.setText(getSafeResources().getString(R.string.voucher_no_use));
            voucherLayout.setEnabled(true);
        }else {
            voucherView.setText(getSafeResources().getString(R.string.voucher_empty));
            voucherLayout.setEnabled(false);
        }
        if(showRedPackets==1){
            redPacketsLayout.setVisibility(View.VISIBLE);
        }else {
            redPacketsLayout.setVisibility(View.GONE);
        }
    }
    private EmptyViewLayout emptyView;

    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(hostActivity);
        }
        // The back-key handler cancels every request tagged "OneKeyInvestmentFragment". It reacts
        // only when `getRepeatCount()` is 0, so a held key does not cancel repeatedly. Returning
        // false leaves the key unconsumed, so the dialog's own back handling still runs.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(hostActivity).onCancelTag("OneKeyInvestmentFragment");
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before every click, whichever view was tapped.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.head_rl_back:
                hostActivity.finish();
                break;
            case R.id.head_rl_more:
                Bundle b = new Bundle();
                RechargeActivity.launch(hostActivity, b);
                break;
            case R.id.investment_txt_loan_agreement://打开协议
                openLoanAgreement();
                break;
            case R.id.investment_btn_commit://立即投资
                commitInvestment();
                break;
            case R.id.investment_rl_voucher://投资券选择
                // The voucher picker needs a non-empty amount because the amount is passed as
                // "invest_money"; an empty field only shows a toast.
                if(amountEditText.getText().toString().trim().length()!=0){
                    Bundle bundle=new Bundle();
                    bundle.putString("fromType","investment");
                    bundle.putString("nid",borrowNid);
                    bundle.putString("title",getSafeResources().getString(R.string.voucher_use));
                    bundle.putString("invest_money",amountEditText.getText().toString().trim());
                    VoucherActivity.start(hostActivity,bundle);
                }else ToastUtils.showToast("金额不能为空");
                break;
        }
    }

    public void hideKeyboard() {
        if (hostActivity != null) {
            hostActivity.closeKeyboard();
        }
    }

    private void commitInvestment() {
        if (validateInput()) {
            // `redBagMoney` is cleared only after `validateInput` has run, so the red bag
            // subtraction inside validation uses the value the watcher computed.
            if (redBagType == 0) {  //不使用红包
                redBagMoney = 0;
            }
            // The loading dialog is dismissed by both response paths in `requestTender`.
            loadingDialog.show();
            requestTender(borrowNid,investAmount);
        }
    }
    private void openLoanAgreement() {
        Bundle data=new Bundle();
        data.putString("borrow_nid",borrowNid);
        data.putString("title",agreementTitle);
        hostActivity.addFragment(new LoanAgreement(), data, "OneKeyInvestmentFragment", true);
    }

    private boolean validateInput() {
        // Kept in a field because `commitInvestment` passes it on to `requestTender`.
        investAmount = amountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(investAmount)) {
            showToastRes(R.string.investment_least);
            return false;
        }
        double amount = Double.valueOf(investAmount);
        double availableRemainAmount = CalculateUtils.doubleValueOf(balance);
        double bagJieAmount=CalculateUtils.subtract(amount,redBagMoney);
        // The minimum applies only while the remaining amount can cover it. For example, with a
        // minimum of 100 and only 50 remaining, an amount of 50 passes this check, and the next
        // check then caps it at 50.
        if ((amount < accountMin) && borrowTotal >=accountMin) {
            showToastRes(R.string.less_investment);
            return false;
        }

        // borrowTotal comes from the arguments and is updated by the refresh response.
        if (amount > borrowTotal) {
            showToastRes(R.string.more_investment);
            return false;
        }
        // Over-balance amounts open the recharge dialog instead of a toast. Example: a balance of
        // 3000 with an amount of 5000 stops here.
        if (amount > availableRemainAmount) {
            //充值
            showRechargeDialog();
            return false;
        }
        // Compares the amount minus the red bag with the balance. With a non-negative red bag this
        // is never larger than the amount, so the previous check already covers it.
        if(bagJieAmount>availableRemainAmount){
            //充值
            showRechargeDialog();
            return false;
        }
        // An `accountMax` of 0 or less disables the per-tender cap.
        if (amount > accountMax&&accountMax>0) {
            showFormatToast(R.string.no_more_than_investment, CalculateUtils.decFormat(accountMax));
            return false;
        }
        // `voucherMinimum` is 0 until a voucher result sets it, so the check only matters after a
        // voucher with a minimum tender has been chosen.
        if(amount<voucherMinimum){
            showToastRes(R.string.voucher_right);
            return false;
        }

        return true;
    }
    private double calculateProfit(double amount, double apr, int periodMonth) {
        double profit = 0;
        // Chooses the earnings formula by `repayMode`. Modes 1, 2 and 5 are handled, and any other
        // value yields 0.
        switch (repayMode){
            case 1://按月付息到期还本
                profit=EarningsCalculationTools.getMonthlyInterestPaymentEarnings
                        (amount, apr, periodMonth);
                break;
            case 2://等额本息
                profit=EarningsCalculationTools.getEqualInstallmentsOfPrincipalAndInterestEarnings
                        (amount, apr, periodMonth);
                break;
            case 5://按天计息到期还本
                profit=EarningsCalculationTools.getByDayInterestEarnings
                        (amount, apr, periodMonth);
                break;

        }
        return profit;
    }
   //计算红包金额
    private double calculateInterest(double amount, double rate) {
        // The rate is a percentage, so an amount of 5000 at a rate of 1.5 gives 5000 × 0.015 = 75.
        return amount * (rate / 100);
    }
    private String formatAmountText(double bagMoney) {
        return hostActivity.getResources().getString(R.string.zero_float_sysbol,CalculateUtils.decFormat(bagMoney));

    }

    /**
     * Each `setText` inside `onTextChanged` re-enters this watcher, so corrected text is
     * normalised again and `afterTextChanged` sees the final value.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amountStr = s.toString();
            int amountLength=amountStr.length();
            //第一个字符不能为'.'
            if (amountStr.startsWith(".")) {
                // A leading "." gets a "0" prefix and is cut to its first three characters: ".5"
                // becomes "0.5", and ".1234" becomes "0" + ".12" = "0.12".
                String finalAmount="0"+(amountLength>3?amountStr.substring(0,3):amountStr);
                amountEditText.setText(finalAmount);
                amountEditText.setSelection(finalAmount.length());
            } else if (amountStr.contains(".")) {
                //第一个字符为'0'的情况
                if (amountStr.startsWith("0") && amountLength > 1) {
                    if (!amountStr.substring(1, 2).equals(".") && !amountStr.substring(1, 2).equals("0")) {
                        String finalAmount = amountStr.substring(1, amountLength);
                        amountEditText.setText(finalAmount);
                        amountEditText.setSelection(finalAmount.length());
                    }
                }
                int jiaodianIndex=amountStr.indexOf(".");
                // Counts the digits after the point. For "12.345", the length is 6 and the point
                // is at index 2, so 6 - 1 - 2 = 3 > 2, and the text is cut to "12.34".
                int diff = amountLength - 1 - jiaodianIndex;
                if (diff > 2) {
                    amountStr = amountStr.substring(0, amountStr.indexOf(".") + 3);
                    amountEditText.setText(amountStr);
                    amountEditText.setSelection(amountStr.length());
                }
            } else if (amountStr.startsWith("0") && amountLength> 1) {
                if (!amountStr.substring(1, 2).equals(".") && !amountStr.substring(1, 2).equals("0")) {
                    String finalAmount = amountStr.substring(1, amountLength);
                    amountEditText.setText(finalAmount);
                    amountEditText.setSelection(finalAmount.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String amountStr = s.toString();
            if (!TextUtils.isEmpty(amountStr)) {
                // The watcher has already blocked a leading "." before this parse; the profit uses
                // `apr` and `borrowPeriod` from the arguments.
                double amount = Double.valueOf(amountStr);
                //计算利润
                double profit = calculateProfit(amount, apr, borrowPeriod);
                profitView.setText(CalculateUtils.decFormat(profit));
                //计算红包金额
                redBagMoney = calculateInterest(amount, redBagRate);
                double redBagAmount = CalculateUtils.doubleValueOf(redBagTotal);
                if (redBagMoney > redBagAmount) {
                    redBagMoney = redBagAmount;
                }
                redBagMoneyView.setText(formatAmountText(redBagMoney));
                // Commit is enabled only with the agreement checked and a positive amount; this
                // branch never disables it.
                if (agreementCheckBox.isChecked() && amount > 0) {
                    commitButton.setEnabled(true);
                }
            } else {
                redBagMoneyView.setText(formatAmountText(0));
                profitView.setText(R.string.zero_float);
                commitButton.setEnabled(false);
            }
            //设置选项可点击状态
            amountAdapter.selectAll();
            amountAdapter.notifyDataSetChanged();
        }
    };
   //投资券选择结果
    @Override
    public void onStart() {
        super.onStart();
        // `addIfAbsent` keeps repeated `onStart` calls from registering a second listener under
        // this key; `onDestroyView` removes it.
        KeyedStack.getInstance().addIfAbsent("OneKeyInvestmentFragment", new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle result) {
                if (result != null) {
                    // Missing keys fall back to "0", 0 and a default label. `voucherMinimum` feeds
                    // the last check in `validateInput`.
                    voucherId=result.getString("voucherId", "0");
                    voucherMinimum=result.getDouble("tenderMoney", 0);
                    voucherMoney=result.getString("voucherMoney","0");
                    String voucherCash=result.getString("voucherCash","未使用现金券");
                    voucherView.setText(voucherCash);
                    // `hasVoucher` becomes "1" for any id other than "0".
                    if(!"0".equals(voucherId)){
                        hasVoucher="1";
                    }else {
                        hasVoucher="0";
                    }

                }
            }

            @Override
            public void onFragmentUpdate() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with `onPageEnd` in `onPause`, so analytics records one page visit per
        // resume/pause cycle.
        MobclickAgent.onPageStart("OneKeyInvestmentFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OneKeyInvestmentFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the `addIfAbsent` in `onStart`, so a recreated view registers a fresh listener.
        KeyedStack.getInstance().remove("OneKeyInvestmentFragment");
    }
    private CustomDialog rechargeDialog = null;

    private void showRechargeDialog() {
        // The dialog object is reused once created, but the content view below is inflated again
        // on every call.
        if (rechargeDialog == null) {
            rechargeDialog = new CustomDialog(hostActivity);
        }
        View errorTip = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView errorText = (TextView) errorTip.findViewById(R.id.dialog_tv_content);
        errorText.setText("可用余额不足，请充值");
        // The padding is in pixels: 50 above and 50 below the message.
        errorText.setPadding(0, 50, 0, 50);
        errorText.setTextColor(Color.parseColor("#2692fd"));
        errorText.setTextSize(18);

        Button button = (Button) errorTip.findViewById(R.id.dialog_btn_ok);
        button.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setText("充值");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The "is_investment" flag is passed only from this recharge path; the header's
                // recharge entry sends an empty bundle.
                b.putBoolean("is_investment", true);
                RechargeActivity.launch(hostActivity, b);
                // Both buttons dismiss the dialog; recharge also opens `RechargeActivity` first.
                rechargeDialog.dismisDialog();
            }
        });
        Button buttonClose = (Button) errorTip.findViewById(R.id.dialog_btn_cancel);
        buttonClose.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        buttonClose.setTextColor(Color.parseColor("#2692fd"));
        buttonClose.setText("取消");
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismisDialog();
            }
        });
        rechargeDialog.showNoFullScreenCustomDialog(errorTip, false);
    }
    /**
     * 向服务器提交投标申请
     */
    private void requestTender(String borrowId,String amoutStr) {
        // Sends the set id and the validated amount text unchanged; the red bag and voucher fields
        // are not part of this request.
        HashMap<String, String> LoanParams = new HashMap<>();
        LoanParams.put("set_id", borrowId);
        LoanParams.put("account", amoutStr);
        NetWorkProxy.getInstance(hostActivity).RequestPost("OneKeyInvestmentFragment", NetUrlBean.POST_ONE_TENDER, LoanParams, RespondInvestment.class, new Response.Listener<RespondInvestment>() {
            @Override
            public void onResponse(RespondInvestment response) {
                // The loading dialog opened in `commitInvestment` is dismissed before the result
                // code is checked.
                dismissLoadingDialog();
                Logg.d("OneKeyInvestmentFragment","response.getCode():"+response.getCode());
                if(response.getCode()==200){
                    Bundle b=new Bundle();
                    // Code 200 pushes the success fragment with an empty bundle; any other code
                    // shows the server message.
                    hostActivity.addFragment(new OneKeyInvestmentSuccessFragment(), b, "OneKeyInvestmentFragment", true);
                }else {
                    showErrorToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e("OneKeyInvestmentFragment",error.getMessage(),error);
                // Network failures show a generic request error instead of the server message.
                dismissLoadingDialog();
                showRequestError();
            }
        });
    }
    /**
     * "1" after a voucher other than "0" is chosen, otherwise "0".
     */
    private String hasVoucher="0";
    /**
     * 填充投注金额选项
     */
     private void fillAmountOptions(SetSimpInfo.ListBean data) {
    //设置金额和红包的列表
         amountAdapter.clearItems();
         // The options are rebuilt from scratch on each refresh: five fixed amounts, each with its
         // profit, and then one "all-in" amount.
         String borrowMoney=data.getBorrow_account_wait();
        //投资相关
        double profitOpt1 = calculateProfit(Double.valueOf("2000"), apr, borrowPeriod);
        amountAdapter.addItem(new InvestmentAmountItem("2000", profitOpt1));
        double profitOpt2 = calculateProfit(Double.valueOf("5000"), apr, borrowPeriod);
        amountAdapter.addItem(new InvestmentAmountItem("5000", profitOpt2));
        double profitOpt3 = calculateProfit(Double.valueOf("10000"), apr, borrowPeriod);
        amountAdapter.addItem(new InvestmentAmountItem("10000", profitOpt3));
        double profitOpt4 = calculateProfit(Double.valueOf("20000"), apr, borrowPeriod);
        amountAdapter.addItem(new InvestmentAmountItem("20000", profitOpt4));
        double profitOpt5 = calculateProfit(Double.valueOf("50000"), apr, borrowPeriod);
        amountAdapter.addItem(new InvestmentAmountItem("50000", profitOpt5));
        // The last option is the smaller of balance and remaining amount, with ties going to the
        // balance. For example, a balance of 3000 with 8000 remaining adds "3000", and a balance
        // of 9000 with 8000 remaining adds "8000".
        if(CalculateUtils.doubleValueOf(balance)>CalculateUtils.doubleValueOf(borrowMoney)){
            double profit=calculateProfit(Double.valueOf(borrowMoney), apr, borrowPeriod);
            amountAdapter.addItem(new InvestmentAmountItem(borrowMoney, profit));

        }else {
            double profitAll = calculateProfit(Double.valueOf(balance), apr, borrowPeriod);
            amountAdapter.addItem(new InvestmentAmountItem(balance, profitAll));
        }
        // A single notify after all the adds redraws the grid once.
        amountAdapter.notifyDataSetChanged();
    }
     private void dismissLoadingDialog() {
        // The dialog is dismissed only if it exists and is showing, so both response paths can
        // call this safely.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
