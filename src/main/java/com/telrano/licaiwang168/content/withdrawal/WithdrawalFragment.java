/*
 * Drives the withdrawal screen: it loads the user's bank-card count and account figures, shows
 * either the withdrawal form or a prompt to bind a card, and submits a withdrawal with an SMS
 * code. The bank-card and account requests run in parallel, and the two loaded flags let the empty
 * view be hidden only after both have answered. Two text watchers keep the amount in a valid form,
 * capped at cashTotal, recompute fee and net amount, and enable the submit button. A successful
 * submit opens a web payment page with the URL returned by the server.
 */
package com.telrano.licaiwang168.content.withdrawal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondMyAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBank;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBankCard;
import com.telrano.licaiwang168.net.bean.respond.RespondSendCode;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TimeButton;
import com.telrano.licaiwang168.widget.WithdrawalDialog;

import java.util.HashMap;

/**
 * Hosted only by WithdrawalActivity, since onAttach casts its host to that type; all clicks go
 * through the single onClick switch.
 */
public class WithdrawalFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Serves as the request tag for cancelling network calls, the TimeButton state key and the
     * analytics page name.
     */
    static final String TAG = "WithdrawalFragment";

    /**
     * Set in onAttach and used as the Context for requests, dialogs and navigation, so every
     * method here assumes the fragment is attached.
     */
    private WithdrawalActivity activity;

    private View backView; // 返回
    private View moreView; // 更多
    private TextView titleText; // 标题
    private ImageView helpIcon; // 帮助icon

    private TextView topBalanceText;    // 顶部余额
    private TextView telephoneText; // 手机号码
    private TextView balanceText; // 余额
    private TextView serviceFeeText; // 服务费
    private TextView realAmountText; // 实际到账金额
    private EditText moneyEdit; // 提现金额输入
    private EditText codeEdit; // 验证码输入

    private ImageView feeIcon; // 手续费说明
    private ImageView serviceFeeIcon; // 服务费
    private TimeButton codeButton; // 获取验证码按钮
    private Button withdrawalButton; // 提现按钮
    private Button bindingButton; // 现在绑定按钮
    private View noBindingLayout;   // 未绑定银行卡

    private EmptyViewLayout emptyView;
    private ScrollView scrollView;

    /**
     * Holds the last amount accepted in afterTextChanged, within cashTotal; onTextChanged restores
     * it when new input exceeds the limit, and it is cleared when the field empties.
     */
    private String lastMoney; // 以前输入的金额
    private LoadingDialog loadingDialog;
    private WithdrawalDialog tipsDialog;
    private String phone;
    /**
     * Multiplied by the entered amount to get the fee, and sent as a string with the withdrawal
     * request; it stays 0 until the account loads.
     */
    private double cashRate; // 服务费率
    /**
     * Upper bound for the amount field; until the account loads it is 0, so any positive input is
     * rejected.
     */
    private double cashTotal; // 提现总金额
    /**
     * Taken from the bank-card response; it decides between the form and the bind-card prompt, and
     * the network-error path reads it too.
     */
    private int bankCardTotal;    // 银行卡总数

    /**
     * Set when the matching request answers, with success or error; both must be true before
     * hideEmptyViewIfDone hides the empty view.
     */
    private boolean bankLoaded, accountLoaded;

    /**
     * The cast throws ClassCastException if the host activity is of any other type.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (WithdrawalActivity) activity;
    }

    /**
     * Only inflates and looks up views; listeners and data loading are done later in initData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        backView = view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        helpIcon = (ImageView) view.findViewById(R.id.head_ibtn);
        moreView = view.findViewById(R.id.head_rl_more);

        bindingButton = (Button) view.findViewById(R.id.withdrawal_btn_binding);
        noBindingLayout = view.findViewById(R.id.withdrawal_ll_no_binding);
        withdrawalButton = (Button) view.findViewById(R.id.withdrawal_bunding_btn_withdrawal);
        balanceText = (TextView) view.findViewById(R.id.withdrawal_bunding_txt_balance);
        serviceFeeText = (TextView) view.findViewById(R.id.withdrawal_bunding_txt_service_fee);
        realAmountText = (TextView) view.findViewById(R.id.withdrawal_bunding_txt_real);

        telephoneText = (TextView) view.findViewById(R.id.withdrawal_binding_txt_telephone);
        codeEdit = (EditText) view.findViewById(R.id.withdrawal_bunding_edt_code);
        moneyEdit = (EditText) view.findViewById(R.id.withdrawal_bunding_edt_withdrawal_money);
        feeIcon = (ImageView) view.findViewById(R.id.withdrawal_bunding_img_fee);
        serviceFeeIcon = (ImageView) view
                .findViewById(R.id.withdrawal_bunding_img_service_fee);
        codeButton = (TimeButton) view.findViewById(R.id.withdrawal_btn_get_code);
        // Restores the countdown button's state from the saved bundle under TAG; it is paired with
        // codeButton.onDestroy(TAG) in onDestroy.
        codeButton.onCreate(savedInstanceState, TAG);

        topBalanceText = (TextView) view.findViewById(R.id.withdrawal_txt_balance);
        emptyView = (EmptyViewLayout) view.findViewById(R.id.withdrawal_empty);
        scrollView = (ScrollView) view.findViewById(R.id.withdrawal_scroll);
        return view;
    }

    /**
     * Runs the setup steps in order: the header and listeners must exist before loadData, because
     * its callbacks write into these views and the submit button must already be disabled.
     */
    @Override
    public void initData() {
        initHead();
        bindListeners();
        initEmpty();
        loadData();
    }

    private void initHead() {
        backView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        titleText.setText(R.string.withdrawals);
        helpIcon.setBackgroundResource(R.drawable.ab_ic_desc);

        // Configures the code button's text before and after the countdown, and passes 120 × 1000
        // = 120000 as its length.
        codeButton.setTextAfter("重新获取").setTextBefore(
                getSafeResources().getString(R.string.get_code)).setLenght(
                120 * 1000);
    }

    private void bindListeners() {
        // Starts disabled; only the two text watchers enable it later.
        withdrawalButton.setEnabled(false);

        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        bindingButton.setOnClickListener(this);
        withdrawalButton.setOnClickListener(this);
        moneyEdit.addTextChangedListener(moneyWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        codeButton.setOnClickListener(this);

        feeIcon.setOnClickListener(this);
        serviceFeeIcon.setOnClickListener(this);
        // On retry, both loaded flags are reset so the empty view stays visible until both
        // requests answer again; the state 0 call comes before the requests are fired.
        emptyView.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View v) {
                emptyView.setState(0);
                bankLoaded = false;
                accountLoaded = false;
                loadAccount();
                loadBankCard();
            }

            @Override
            public void loadTextEmptyClick(View v) {
            }
        });
    }

    private void initEmpty() {
    }

    /**
     * Fires both requests without waiting; their callbacks may arrive in either order, which is
     * why completion is tracked with two flags.
     */
    private void loadData() {
        loadBankCard();
        loadAccount();
    }

    /**
     * Posts an empty parameter map; a code of 200 applies the card count, and any other code shows
     * the server message as a toast.
     */
    private void loadBankCard() {
        final HashMap<String, String> params = new HashMap<String, String>();
        NetWorkProxy.getInstance(activity).RequestPost(TAG,
                NetUrlBean.GET_BANK_CARD, params,
                RespondMyBank.class,
                new Response.Listener<RespondMyBank>() {
                    @Override
                    public void onResponse(RespondMyBank res) {
                        handleBank(res);
                    }

                    // Marks the bank request done before branching, so the empty view can still be
                    // hidden when the server returns an error code.
                    private void handleBank(RespondMyBank res) {
                        bankLoaded = true;
                        if (res.getCode() == 200) {
                            applyBank(res);
                        } else {
                            showErrorToast(res.getMsg());
                        }
                        hideEmptyViewIfDone();
                    }
                }, new Response.ErrorListener() {
            // On a transport error the request also counts as done; showLoadError then
            // showErrorState pick the visible layout from whether HelperUtils classes the error as
            // a network problem.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logg.e(TAG, volleyError.getMessage(), volleyError);
                bankLoaded = true;
                hideEmptyViewIfDone();
                showLoadError(HelperUtils.isNetworkProblem(volleyError));
                showErrorState(HelperUtils.isNetworkProblem(volleyError));

            }
        });
    }

    /**
     * Same pattern as loadBankCard, but for the account figures; on a transport error it shows
     * showLoadError and the request-error message without changing which layout is shown.
     */
    public void loadAccount() {
        final HashMap<String, String> params = new HashMap<String, String>();
        NetWorkProxy.getInstance(activity).RequestPost(TAG,
                NetUrlBean.ACCOUNT, params, RespondMyAccount.class,
                new Response.Listener<RespondMyAccount>() {
                    @Override
                    public void onResponse(RespondMyAccount res) {
                        handleAccount(res);
                    }

                    private void handleAccount(RespondMyAccount res) {
                        accountLoaded = true;
                        if (res.getCode() == 200) {
                            applyAccount(res);
                        } else {
                            showErrorToast(res.getMsg());
                        }
                        hideEmptyViewIfDone();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logg.e(TAG, volleyError.getMessage(), volleyError);
                accountLoaded = true;
                hideEmptyViewIfDone();
                showLoadError(HelperUtils.isNetworkProblem(volleyError));
                showRequestError();
            }
        });
    }

    /**
     * Does nothing when the response has no account object, so cashTotal and cashRate keep their
     * earlier values. Note that the service-fee text shown here is the formatted rate itself; the
     * amount watcher later replaces it with the computed fee.
     */
    private void applyAccount(RespondMyAccount res) {
        final RespondAccount account = res.getList();
        if (account != null) {
            cashRate = account.getCashRate();
            cashTotal = account.getCashTotal();
            final String maxCash = activity.getString(R.string.withdrawal_max,
                    CalculateUtils.decFormat(cashTotal));
            moneyEdit.setHint(maxCash);   // 可提现金额
            // The phone comes from shared preferences, not from the response; it is cached in the
            // phone field for sending the verification code.
            phone = SharedPreferenceUtil.getUserPhone();
            telephoneText.setText(maskPhone(phone)); // 手机号码
            serviceFeeText.setText(CalculateUtils.decFormat(cashRate)); // 提现的费用
            balanceText.setText(CalculateUtils.decFormat(account.getKyye())); // 可用余额
            topBalanceText.setText(CalculateUtils.decFormat(account.getKyye())); // 可用余额
        }
    }

    /**
     * If the response has no card object, bankCardTotal keeps its previous value, which is 0 on
     * first load, and the bind-card prompt is shown.
     */
    private void applyBank(RespondMyBank res) {
        final RespondMyBankCard bankCard = res.getList();
        if (bankCard != null) {
            bankCardTotal = bankCard.getTotal();
        }
        if (bankCardTotal > 0) {
            showContent();
        } else {
            showNoBinding();
        }
        // Persists the card count, even when it was not updated by this response.
        SharedPreferenceUtil.putUserBankNum(bankCardTotal);
    }

    /**
     * Hides the empty view only once both requests have answered; a single answer does nothing.
     */
    private void hideEmptyViewIfDone() {
        if (bankLoaded && accountLoaded) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * For a network problem with no known cards, both the form and the prompt are hidden, leaving
     * only the empty view. For a network problem with cards, only an error message is shown. Any
     * other error shows the form plus the message.
     */
    private void showErrorState(boolean isProbError) {
        if (isProbError) { // 网络问题
            if (bankCardTotal <= 0)
                hideContent();
            else
                showRequestError();// 网络请求错误
        } else {
            showContent();
            showRequestError();// 网络请求错误
        }
    }

    /**
     * Always makes the form visible; the empty view then takes state 2 for a network problem, and
     * is hidden otherwise.
     */
    private void showLoadError(boolean isProbError) {
        scrollView.setVisibility(View.VISIBLE);
        if (isProbError) {
            emptyView.setState(2);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        noBindingLayout.setVisibility(View.GONE);
    }

    /**
     * Swaps the form for the bind-card prompt; hideContent below hides both.
     */
    private void showNoBinding() {
        scrollView.setVisibility(View.GONE);
        noBindingLayout.setVisibility(View.VISIBLE);
    }

    private void hideContent() {
        scrollView.setVisibility(View.GONE);
        noBindingLayout.setVisibility(View.GONE);
    }

    /**
     * 提现输入金额监听
     */
    TextWatcher moneyWatcher = new TextWatcher() {
        // Normalises the raw text, then enforces the limit. Calls to setText here run this watcher
        // again on the rewritten text, so each rule must reach a form that no longer triggers it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String parMoney = s.toString();
            int len = parMoney.length();
            // A leading dot gets a zero in front, after being cut to three characters. For
            // example, ".5" becomes "0.5", and ".567" becomes ".56", then "0.56".
            if (parMoney.startsWith(".")) {
                if (len > 3) {
                    parMoney = parMoney.substring(0, 3);
                }
                parMoney = "0" + parMoney;
                moneyEdit.setText(parMoney);
                moneyEdit.setSelection(parMoney.length());
            } else if (parMoney.contains(".")) {
                // A leading zero followed by a digit other than zero or a dot is dropped. For
                // example, "05.1" becomes "5.1", while "0.5" and "00.5" are left alone.
                if (parMoney.startsWith("0")) {
                    if (len > 1) {
                        if (!parMoney.substring(1, 2).equals(".")) {
                            if (!parMoney.substring(1, 2).equals("0")) {
                                String trimmed = parMoney.substring(1, len);
                                moneyEdit.setText(trimmed);
                                moneyEdit.setSelection(trimmed.length());
                            }
                        }
                    }
                }

                // Counts the digits after the point and keeps at most two. For example, for
                // "12.345", len 6 minus 1 minus index 2 gives 3, so the text is cut to "12.34".
                int a = len - 1 - parMoney.indexOf(".");
                if (a > 2) {

                    parMoney = parMoney.substring(0,
                            parMoney.indexOf(".") + 3);
                    moneyEdit.setText(parMoney);
                    moneyEdit.setSelection(parMoney.length());
                }
            } else {
                // Same leading-zero rule for whole numbers. For example, "07" becomes "7", while
                // "0" and "00" stay as they are.
                if (parMoney.startsWith("0")) {
                    if (len > 1) {
                        if (!parMoney.substring(1, 2).equals(".")) {
                            if (!parMoney.substring(1, 2).equals("0")) {
                                String trimmed = parMoney.substring(1, len);
                                moneyEdit.setText(trimmed);
                                moneyEdit.setSelection(trimmed.length());
                            }
                        }
                    }
                }
            }

            // Checks the normalised text, not what setText just wrote. Parsing assumes the field
            // only accepts numeric text, because Double.parseDouble throws on anything else.
            if (!TextUtils.isEmpty(parMoney)) { // 提现金额不为空，看是否超过最大的提现金额
                double parseMoney = Double.parseDouble(parMoney);
                // An amount over cashTotal is replaced by lastMoney, or by an empty field if none
                // was accepted yet, and the cursor goes to the edit's start offset.
                if (parseMoney > cashTotal) {  // 如果超过，将金额显示为上次输入的
                    moneyEdit.setText(lastMoney);
                    moneyEdit.setSelection(start);
                }
            } else {
                // Clearing lastMoney means a later over-limit entry empties the field instead of
                // restoring an old value.
                lastMoney = null;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Recomputes fee and net amount on every change and may enable the submit button; the code
        // watcher applies its own stricter check.
        @Override
        public void afterTextChanged(Editable s) {
            String inputMoney = s.toString();
            // An empty field or one starting with a dot shows zero fee and zero net amount, and
            // disables submit before any parsing is done.
            if (TextUtils.isEmpty(inputMoney) || inputMoney.startsWith(".")) {
                serviceFeeText.setText(CalculateUtils.decFormat(0.0));
                realAmountText.setText(CalculateUtils.decFormat(0.0));
                withdrawalButton.setEnabled(false);
                return;
            }
            double parseMoney = Double.parseDouble(inputMoney);
            // Amounts over the limit skip the recompute and leave the previous figures on screen.
            // For example, with rate 0.01 and input "100", the fee is 1.00 and the net amount is
            // 99.00.
            if (parseMoney <= cashTotal) {
                lastMoney = inputMoney;
                double inputAmount = CalculateUtils.doubleValueOf(inputMoney);
                double feeAmount = cashRate * inputAmount;
                double realAmount = CalculateUtils.subtract(inputAmount, feeAmount);
                // Clamps the net amount at zero in case the fee exceeds the input.
                if (realAmount < 0) realAmount = 0;
                serviceFeeText.setText(CalculateUtils.decFormat(feeAmount));
                realAmountText.setText(CalculateUtils.decFormat(realAmount));
            }

            // Here any non-empty code enables submit. The code watcher, in contrast, needs exactly
            // six characters.
            String codeString = codeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(codeString)) {
                withdrawalButton.setEnabled(true);
            }
        }
    };

    /**
     * 验证码输入监听
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Submit is enabled only when the trimmed code has exactly six characters and the amount
        // field is not empty; any other state disables it.
        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString().trim();
            String money = moneyEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                if (code.length() == 6 && !TextUtils.isEmpty(money)) {
                    withdrawalButton.setEnabled(true);
                } else {
                    withdrawalButton.setEnabled(false);
                }
            } else {
                withdrawalButton.setEnabled(false);
            }
        }
    };

    /**
     * An 11-character phone keeps its first three and last four characters, so "12345678901"
     * becomes "123****8901". Empty, null or any other length gives eleven asterisks.
     */
    private String maskPhone(String phone) {
        String result;
        if (TextUtils.isEmpty(phone)) {
            result = "***********";
        } else {
            String begin = "***";
            String end = "****";
            int length = phone.length();
            if (length == 11) {
                begin = phone.substring(0, 3);
                end = phone.substring(7, 11);
            }
            result = begin + "****" + end;
        }
        return result;
    }

    /**
     * Dispatches on view id. Back pops the activity's stack, and the more button opens the
     * withdrawal explanation page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.head_rl_more: // 提现说明
                HuiFuWebViewActivity.startWebsite(activity, "提现说明", "http://3g.finance.example/index.php/protocal/cash");
                break;
            // Opens the certification screen and finishes the host activity, so returning from it
            // does not come back to this form.
            case R.id.withdrawal_btn_binding: { // 绑定银行卡
                Intent intent = new Intent(activity, SafetyCertificationActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case R.id.withdrawal_bunding_img_fee:   // 手续费说明
                showFeeDialog(17);
                break;
            case R.id.withdrawal_bunding_img_service_fee:   // 服务费
                showFeeDialog(18);
                break;
            case R.id.withdrawal_btn_get_code:  // 获取验证码
                onGetCodeClick();
                break;
            case R.id.withdrawal_bunding_btn_withdrawal:    // 确认提现
                submitWithdrawal();
                break;
        }
    }

    /**
     * Requires an amount and a cached phone before requesting a code; focus moves to the code
     * field first.
     */
    private void onGetCodeClick() {
        if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            showToastRes(R.string.please_enter_withdrawal_total);
        } else if (TextUtils.isEmpty(phone)) {
            showToastRes(R.string.enter_phone_number);
        } else {
            codeEdit.requestFocus();
            sendVerifyCode(phone);
        }
    }

    /**
     * The dialog is created once and reused; type 17 sets the handling-fee text and type 18 the
     * service-fee text, and other values show the last text set.
     */
    private void showFeeDialog(int type) {
        if (tipsDialog == null) {
            tipsDialog = new WithdrawalDialog(activity);
        }
        switch (type) {
            case 17:   // 提现手续费
                tipsDialog.setTips("由汇付天下收取,1元/笔");
                break;
            case 18:   // 提现服务费
                tipsDialog.setTips("目前暂不收取提现服务费用");
                break;
        }
        // Cancel-on-outside-touch is set after showing, on every call.
        tipsDialog.showDialog();
        tipsDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Checks the limit first, then rejects zero, negative or unparsable amounts, before showing
     * the loader and posting.
     */
    private void submitWithdrawal() {// 提现操作
        final String inputMoney = moneyEdit.getText().toString().trim();
        double parseMoney = CalculateUtils.doubleValueOf(inputMoney);
        if (parseMoney > cashTotal) {
            showToastRes(R.string.withdrawal_money_out);
            return;
        }
        if (parseMoney <= 0) {
            showToastRes(R.string.edit_valid_withdrawal);
            return;
        }
        // The loader stays up until postCash's success or error callback hides it, or Back cancels
        // the request.
        showLoading();
        String verifyCode = codeEdit.getText().toString().trim();
        postCash(inputMoney, String.valueOf(cashRate), verifyCode);
    }

    /**
     * The server receives the raw amount text, the rate as the string form of the double, and the
     * code; a code of 200 leads to showSuccess.
     */
    private void postCash(String money, String rateCash, String verifyCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("money", money);
        params.put("code", verifyCode);
        params.put("recharge_fee_cash", rateCash);
        NetWorkProxy.getInstance(activity).RequestPost(TAG,
                NetUrlBean.POST_CASH, params,
                RespondSendCode.class, new Response.Listener<RespondSendCode>() {
                    @Override
                    public void onResponse(RespondSendCode res) {
                        handleCode(res);
                    }

                    private void handleCode(RespondSendCode res) {
                        hideLoading();
                        if (res.getCode() == 200) {
                            showSuccess(res);
                        } else {
                            showErrorToast(res.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                Logg.e(TAG, volleyError.getMessage(), volleyError);
                showRequestError();// 请求错误
            }
        });
    }

    /**
     * The dialog is built once. Its key listener cancels every request tagged TAG on Back
     * key-down, and returns false so the dialog's own Back handling still runs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        getNetProxy().onCancelTag(TAG);
                    }
                    return false;
                }
            });
        }
        loadingDialog.show();
    }

    /**
     * Safe to call when the dialog was never created or is already dismissed.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the phone with type cash_verify. On a 200 response, the countdown starts only when the
     * data status equals 10010, and the info text is shown either way.
     */
    private void sendVerifyCode(String phoneNumber) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNumber);
        params.put("type", "cash_verify");
        NetWorkProxy.getInstance(activity).RequestPost(TAG,
                NetUrlBean.POST_SENT_MES, params,
                RespondSendCode.class, new Response.Listener<RespondSendCode>() {
                    @Override
                    public void onResponse(RespondSendCode res) {
                        handleCode(res);
                    }

                    private void handleCode(RespondSendCode res) {
                        if (res.getCode() == 200) {
                            if (res.getData().getStatus() == 10010) {
                                codeButton.startTimer();
                            }
                            // Shows the server's info text for any 200 response, whether or not
                            // the timer started; non-200 responses show nothing.
                            showErrorToast(res.getData().getInfo());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logg.e(TAG, volleyError.getMessage(), volleyError);
                showRequestError();// 请求错误
            }
        });
    }

    /**
     * Uses the response message as the payment page URL and does nothing if it is empty. The
     * result passed along is the entered amount plus one, computed by CalculateUtils.add.
     */
    private void showSuccess(RespondSendCode res) {
        final String url = res.getMsg();
        final String result = String.valueOf(CalculateUtils
                .add(moneyEdit.getText().toString().trim(), "1"));
        if (!TextUtils.isEmpty(url)) {
            HuiFuWebViewActivity.startPayPage(activity, "提现", url, "account/cash/cashSuccess", result);
        }
    }

    /**
     * Reports page start and end to the analytics SDK under TAG, paired with onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Releases the countdown button's state under the same key used in onCreateView, and cancels
     * any pending requests tagged TAG.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        codeButton.onDestroy(TAG);
        getNetProxy().onCancelTag(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
