/*
 * Lets the user put one claim up for transfer at a chosen percentage and confirm it with a
 * verification code. The claim and its list position arrive as fragment arguments, and initData
 * shows the amounts at 100 percent. A watcher on the percentage field keeps the input on a path to
 * 95 to 100 (an empty field means 100) and recomputes refund and fee into fields that the confirm
 * dialog later reads. The get-code button posts a send-code request and may start a 120-second
 * countdown. The transfer button needs a six-character code, then a confirm dialog, after which
 * openClaims sends the request; on success the position returns through the listener
 * TransferClaimsFragment keeps in KeyedStack.
 */
package com.telrano.licaiwang168.content.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestTransferClaimsOpenClaims;
import com.telrano.licaiwang168.net.bean.respond.RespondSendCode;
import com.telrano.licaiwang168.net.bean.respond.RespondTransferClaimsListItem;
import com.telrano.licaiwang168.net.bean.respond.RespondTransferClaimsOpenClaims;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * TransferClaimsTransferFragment
 *
 * <p>债权转让
 */

public class TransferClaimsTransferFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the tag for the send-code request, the analytics page name and the key under which
     * TimeButton keeps its countdown state.
     */
    private static final String TAG = TransferClaimsTransferFragment.class.getSimpleName();
    // Views
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView claimNameText;
    private EditText convertEdit;
    private TextView moneyText;
    private TextView serviceFeeText;
    private TextView remainingPeriodText;
    private TextView phoneText;
    private TimeButton codeTimeButton;
    private EditText codeEdit;
    private Button transferButton;

    // Data Objects
    private TransferClaimsActivity transferActivity;
    /**
     * Both come from the arguments in initData; position defaults to -1 when absent and is
     * returned unchanged in the success bundle.
     */
    private RespondTransferClaimsListItem claimItem;
    private int position;

    //退款
    private double refund;
    //服务费
    private double fee;

    /**
     * Both dialogs are created fresh each time; loadingDialog is shown on confirm and dismissed in
     * both openClaims callbacks.
     */
    private CustomDialog customDialog;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        transferActivity = (TransferClaimsActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_claims_transfer, container, false);
        // Head View
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);

        claimNameText = (TextView) view.findViewById(R.id.fragment_transfer_claims_transfer_tv_title);
        convertEdit = (EditText) view.findViewById(R.id.fragment_transfer_claims_transfer_et_convert);
        moneyText = (TextView) view.findViewById(R.id.fragment_transfer_claims_transfer_tv_money);
        serviceFeeText = (TextView) view.findViewById(R.id.fragment_transfer_claims_transfer_tv_service_money);
        remainingPeriodText = (TextView) view.findViewById(R.id.fragment_transfer_claims_transfer_tv_remaining_period);
        phoneText = (TextView) view.findViewById(R.id.fragment_transfer_claims_transfer_tv_telephone);
        codeTimeButton = (TimeButton) view.findViewById(R.id.fragment_transfer_claims_transfer_btn_get_code);
        codeTimeButton.setOnClickListener(this);
        // Restores the countdown state under TAG; onDestroy releases it under the same key.
        codeTimeButton.onCreate(savedInstanceState, TAG);
        codeEdit = (EditText) view.findViewById(R.id.fragment_transfer_claims_transfer_et_code);
        transferButton = (Button) view.findViewById(R.id.fragment_transfer_claims_transfer_btn_transfer);
        transferButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        titleText.setText(R.string.transfer_claims);
        backLayout.setVisibility(View.VISIBLE);
        // Requires arguments containing a parcelable under "transfer_claims_item"; a missing
        // bundle or item makes the next lines throw.
        claimItem = getArguments().getParcelable("transfer_claims_item");
        position = getArguments().getInt("position", -1);

        claimNameText.setText(claimItem.getName());
        // The initial figures assume a 100 percent transfer, matching the empty percentage field.
        moneyText.setText("¥ " + computeRefund(claimItem.getAccount().doubleValue(), 100));
        serviceFeeText.setText("¥ " + computeFee(100, claimItem.getAccount().doubleValue(), claimItem.getFee().doubleValue()));
        remainingPeriodText.setText(formatRemainingPeriod(transferActivity, claimItem.getMonth(), claimItem.getDay()));
        phoneText.setText(maskPhone(SharedPreferenceUtil.getUserPhone()));
        // The button shows the resource text before a countdown and "重新获取" after it.
        codeTimeButton.setTextAfter("重新获取").setTextBefore(getSafeResources().getString(R.string.get_code));
        // Countdown length in milliseconds, which is 120 seconds.
        codeTimeButton.setLenght(120 * 1000);

        convertEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.v(TAG, "EditText_beforeTextChanged="+"CharSequence="+s+"/"+"start="+start+"/count="+count+"/after="+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                Log.v(TAG, "EditText_onTextChanged="+"CharSequence="+s+"/"+"start="+start+"/count="+count+"/count="+after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v(TAG, "EditText_afterTextChanged="+"Editable="+s.toString());
                // Validation is by input length, and each rejected case shows the same prompt
                // toast.
                switch (s.length()){
                    case 1:
                        // For a single character, anything that cannot start 95 to 100 is cleared;
                        // "1" and "9" are kept.
                        if (Pattern.compile("^[0,2-8]$").matcher(s).find()){
                            Toast.makeText(transferActivity,
                                    R.string.transfer_claims_dialog_convert_toast_prompt,
                                    Toast.LENGTH_SHORT).show();
                            convertEdit.setText("");
                        }
                        break;
                    case 2:
                        // For two characters, "11" to "19" are cut back to "1" and "90" to "94" to
                        // "9". "10" and "95" to "99" pass because the first alternative is not
                        // end-anchored and the second covers only 90 to 94.
                        if (Pattern.compile("^1[1-9]|^9[0-4]$").matcher(s).find()){
                            Toast.makeText(transferActivity,
                                    R.string.transfer_claims_dialog_convert_toast_prompt,
                                    Toast.LENGTH_SHORT).show();
                            String ss = s.toString();
                            // setText calls this watcher again with the shortened text, and the
                            // cursor is then moved to the end.
                            convertEdit.setText(ss.substring(0, 1));
                            convertEdit.setSelection(convertEdit.getText().toString().length());
                        }
                        break;
                    case 3:
                        // For three characters, values above 100 keep their first two digits, so
                        // "101" becomes "10" and "100" is kept.
                        if (Integer.valueOf(s.toString()) > 100){
                            String ss = s.toString();
                            Toast.makeText(transferActivity,
                                    R.string.transfer_claims_dialog_convert_toast_prompt,
                                    Toast.LENGTH_SHORT).show();
                            convertEdit.setText(ss.substring(0, 2));
                            convertEdit.setSelection(convertEdit.getText().toString().length());
                        }
                        break;
                    default:
                        break;
                }

                // The amounts change only for a full valid value from 95 to 100; intermediate
                // input such as "9" or "10" leaves the last figures shown.
                if (s.length() >= 2){
                    if (Pattern.compile("^9[5-9]$|^10{2}$").matcher(s.toString()).find()){
                        // 回收本金
                        moneyText.setText(String.valueOf("¥ " +
                                computeRefund(claimItem.getAccount().doubleValue(), Double.valueOf(s.toString()))));
                        // 服务费
                        serviceFeeText.setText("¥ " +
                                computeFee(Double.valueOf(s.toString()), claimItem.getAccount().doubleValue(),
                                        claimItem.getFee().doubleValue()));
                    }
                }
                // Clearing the field restores the 100 percent figures, matching the default used
                // when transferring.
                if (s.toString().isEmpty()){
                    // 回收本金
                    moneyText.setText(String.valueOf("¥ " +
                            computeRefund(claimItem.getAccount().doubleValue(), 100)));
                    // 服务费
                    serviceFeeText.setText("¥ " +
                            computeFee(100, claimItem.getAccount().doubleValue(), claimItem.getFee().doubleValue()));
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            // the verification code itself is kept out of the log
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.v(TAG, "EditText_beforeTextChanged="+"start="+start+"/count="+count+"/after="+after);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                Log.v(TAG, "EditText_onTextChanged="+"start="+start+"/count="+count+"/count="+after);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Enables transfer only at exactly six characters, so both deleting a character
                // and typing a seventh disable it again.
                if (s.length() == 6){
                    transferButton.setEnabled(true);
                }else {
                    transferButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // While started, a key event returns to TransferClaimsFragment's back-stack entry; onStop
        // pops this listener to keep PageStack balanced.
        PageStack.getInstance().push(new KeyEventListener() {
            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                super.onKeyEvent(keyCode, event);
                transferActivity.popBackStack(TransferClaimsFragment.TAG);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing begins on resume and ends in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStack.getInstance().pop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        codeTimeButton.onDestroy(TAG);
        // Releases the countdown state and cancels pending requests sent under TAG, which includes
        // the send-code request.
        getNetProxy().onCancelTag(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back://返回
                transferActivity.popBackStack(TransferClaimsFragment.TAG);
                break;
            case R.id.fragment_transfer_claims_transfer_btn_get_code://获取验证码
                // Moves focus to the code field before the request so the user can type once the
                // code arrives.
                codeEdit.requestFocus();
                requestCode(SharedPreferenceUtil.getUserPhone());
                break;
            case R.id.fragment_transfer_claims_transfer_btn_transfer://立即转让
                // For example, an empty percentage field with code "123456" becomes "100" and
                // opens the dialog, while "97" with a five-character code shows only the six-digit
                // toast.
                String convertNum = convertEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (!code.isEmpty() && code.length() == 6){
                    if (convertNum.isEmpty()){
                        convertNum = "100";
                    }
                    if (Pattern.compile("^9[5-9]$|^10{2}$").matcher(convertNum).find()){
                        showConfirmDialog(convertNum, code);
                    }else{
                        Toast.makeText(transferActivity,
                                R.string.transfer_claims_dialog_convert_toast_prompt,
                                Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(transferActivity, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 计算回收本金
     * Recovering Principal
     */
    private String computeRefund(double money, double percentage){
        // Stores the refund in the field the confirm dialog reads. For example, money 10000 at
        // percentage 98 gives 9800.00.
        refund = money * percentage / 100d;
        return String.format("%.2f", refund);
    }

    /**
     * 计算服务费
     * Service Fee
     */
    private String computeFee(double convertNum, double money, double fee){
        // Stores the fee in the field the confirm dialog reads. For example, convertNum 98, money
        // 10000 and fee 0.01 give 0.98 × 10000 × 0.01 = 98.00.
        this.fee = (convertNum / 100) * money * fee;
        return String.format("%.2f", this.fee);
    }

    private String formatRemainingPeriod(Context context, String month, String day){
        Resources resources = context.getResources();
        StringBuffer stringBuffer = new StringBuffer();
        // A month or day that is null, empty or "0" is left out, so a claim with month "0" and day
        // "15" shows only the day phrase.
        if (month != null && month.length() > 0 && !month.equals("0")){
            stringBuffer.append(String.format(
                    resources.getString(R.string.transfer_claims_remaining_period_month), month));
        }
        if (day != null && day.length() > 0 && !day.equals("0")){
            stringBuffer.append(String.format(
                    resources.getString(R.string.transfer_claims_remaining_period_day), day));
        }
        return stringBuffer.toString();
    }

    /**
     * 手机号 153****1234
     */
    private String maskPhone(String phone){
        // Null or empty input gives eleven asterisks. An 11-character number keeps its first 3 and
        // last 4 characters, so "12345678901" becomes "123****8901". Other lengths over 7 keep
        // only the last 4, so "123456789" becomes "****6789", and 7 or fewer give "****".
        String head, end, masked = null;
        if (TextUtils.isEmpty(phone)){
            masked = "***********";
            return masked;
        }
        if (phone.length() == 11){
            head = phone.substring(0, 3);
            end = phone.substring(7, 11);
        }else {
            head = "";
            end = phone.length() > 7 ? phone.substring(phone.length() - 4) : "";
        }
        masked = head+"****"+end;
        return masked;
    }

    /**
     * 请求发送验证码
     */
    private void requestCode(String phone){
        HashMap<String, String> params = new HashMap<>();
        // The phone comes from saved preferences, not from the masked text shown on screen.
        params.put("phone", phone);
        params.put("type", "claims");
        NetWorkProxy.getInstance(transferActivity).RequestPost(
                TAG, NetUrlBean.POST_SENT_MES,
                params, RespondSendCode.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {
                        handleSendCode((RespondSendCode) object);
                    }

                    public void handleSendCode(RespondSendCode respond){
                        // The countdown starts only when code is 200 and status is 10010, while
                        // the server's info message is shown for any reply with code 200. Other
                        // codes show nothing.
                        if (respond.getCode() == 200){
                            if (respond.getData().getStatus() == 10010){
                                codeTimeButton.startTimer();
                            }
                            showErrorToast(respond.getData().getInfo());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logg.e(TAG, volleyError.getMessage(), volleyError);
                        showRequestError();
                    }
                });
    }

    /**
     * The recovered amount is refund minus fee as last computed by the watcher or initData. For
     * example, 9800.00 − 98.00 shows as 9702.00.
     */
    private void showConfirmDialog(String percentage, final String verifyCode) {
        customDialog = new CustomDialog(transferActivity);
        View view = LayoutInflater.from(transferActivity).inflate(R.layout.dialog_transfer_claims_transfer, null);
        TextView contentText = (TextView) view.findViewById(R.id.dialog_transfer_claims_transfer_tv_content);
        contentText.setText(Html.fromHtml("您将以" + "<font color=\"#ff0015\">" + percentage + "%" + "</font>" +
                "折扣转让该笔债权，" + "<br />" +
                "转让成功后将回收" + "<font color=\"#ff0015\">" + "¥ " + String.format("%.2f", refund-fee) + "</font>" + "。" +
                "<br />" +
                "确定转让？"));
        Button okButton = (Button) view.findViewById(R.id.dialog_transfer_claims_transfer_btn_ok);
        final String finalPercentage = percentage;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
                loadingDialog = new LoadingDialog(transferActivity, R.style.loading);
                loadingDialog.show();
                // Passes the claim's id, its borrow_nid, the confirmed percentage and the code
                // that was checked at click time.
                openClaims(claimItem.getId(), claimItem.getBorrow_nid(), finalPercentage, verifyCode);
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.dialog_transfer_claims_transfer_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
            }
        });
        customDialog.showNoFullScreenCustomDialog(view);
    }

    /**
     * zrbfb carries the percentage string, from "95" to "100", and the saved session id goes with
     * the request.
     */
    private void openClaims(String tenderId, String borrow_nid, String zrbfb, String code){
        RequestTransferClaimsOpenClaims request = new RequestTransferClaimsOpenClaims();
        request.setPHPSESSID(SharedPreferenceUtil.getSessionID());
        request.setTender_id(tenderId);
        request.setBorrow_nid(borrow_nid);
        request.setZrbfb(zrbfb);
        request.setCode(code);
        NetWorkProxy.getInstance(transferActivity).RequestGet(
                NetUrlBean.GET_CLAIMS_OPENCLAIMS,
                request, RespondTransferClaimsOpenClaims.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {
                        handleOpenClaims((RespondTransferClaimsOpenClaims) object);
                    }

                    public void handleOpenClaims(RespondTransferClaimsOpenClaims respond) {
                        // Only code 10000 sends the position back and returns to
                        // TransferClaimsFragment; other codes keep this page open.
                        if (respond.getCode() == 10000){
                            FragmentResultListener resultListener =
                                    KeyedStack.getInstance().get(TransferClaimsFragment.TAG);
                            if (resultListener != null){
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                resultListener.onFragmentResult(bundle);
                            }
                            transferActivity.popBackStack(TransferClaimsFragment.TAG);
                        }
                        // Every reply dismisses the loading dialog and shows the server's message,
                        // whether or not the transfer succeeded.
                        loadingDialog.dismiss();
                        Toast.makeText(transferActivity, respond.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logg.e(TAG, volleyError.getMessage(), volleyError);
                        // A network error only logs and closes the loading dialog, so the user
                        // stays on this page with the entered code.
                        loadingDialog.dismiss();
                    }
                });
    }

}
