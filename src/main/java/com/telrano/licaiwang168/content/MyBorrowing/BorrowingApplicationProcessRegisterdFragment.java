/*
 * Shows the screen reached after a borrowing application is submitted but before the user has an
 * account: it displays the phone number from the arguments, asks for a login password and
 * registers that phone with it. Tapping OK checks the password length, shows the loading dialog
 * and calls registerPhone. A 200 reply stores the session and credentials and chains into
 * fetchUserInfo, which saves the returned profile into shared preferences and adds the
 * verified-step fragment with the same phone and applyId. The back row and key events delivered to
 * its PageStack listener open a give-up dialog instead of leaving directly.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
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
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.login.LoginFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.ClickSpan;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondPhoneRegister;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 提交申请之后，登录注册之前
 */

public class BorrowingApplicationProcessRegisterdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Class simple name, passed as the first argument of the user-info request in fetchUserInfo.
     */
    private static final String TAG = BorrowingApplicationProcessRegisterdFragment.class.getSimpleName();

    /**
     * Host activity, cast in onAttach. It is the context for dialogs, toasts and requests, and its
     * addFragment and popBackStack drive navigation. Attaching this fragment to any other activity
     * type throws ClassCastException in onAttach.
     */
    private MyBorrowingActivity borrowingActivity;

    /**
     * Built in initData. Shown just before registration starts, and dismissed when a request
     * reports failure or once the next fragment has been added.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on the first showGiveUpDialog call and reused by later calls.
     */
    private CustomDialog giveUpDialog;

    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView promptView;
    private TextView phoneView;
    private EditText passwordInput;
    private TextView agreementView;
    private Button okButton;

    /**
     * Read from the arguments in initData, with an empty string when the key is missing, and
     * handed unchanged to the verified fragment.
     */
    private String phone;
    private String applyId;
    /**
     * Set when onStart pushes the key listener, so a fragment that is started again does not push
     * a second one. Cleared in onDestroyView together with the pop.
     */
    private boolean keyListenerPushed;

    /**
     * Stores phone and applyId under the same keys that initData reads back. Because they travel
     * in the arguments bundle, the values are kept when the system recreates the fragment.
     */
    public static BorrowingApplicationProcessRegisterdFragment newInstance(String phone, String applyId) {
        Bundle args = new Bundle();
        args.putString("phone",phone);
        args.putString("apply_id", applyId);

        BorrowingApplicationProcessRegisterdFragment fragment = new BorrowingApplicationProcessRegisterdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast once here so the rest of the class can call MyBorrowingActivity methods without
        // casting again.
        borrowingActivity = (MyBorrowingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_borrowing_application_process_registered, container, false);

        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        promptView = (TextView) view.findViewById(R.id.borrowing_application_process_registered_tv_prompt);
        phoneView = (TextView) view.findViewById(R.id.borrowing_application_process_registered_tv_phone);
        passwordInput = (EditText) view.findViewById(R.id.borrowing_application_process_registered_et_password);
        agreementView = (TextView) view.findViewById(R.id.borrowing_application_process_registered_tv_168_register_agreement);
        okButton = (Button) view.findViewById(R.id.borrowing_application_process_registered_btn_ok);
        // Only the OK listener is set here; the back row gets its listener in initData.
        okButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {
        // initData dereferences the views found in onCreateView and the activity set in onAttach,
        // so it relies on both having run first.
        phone = getArguments().getString("phone","");
        applyId = getArguments().getString("apply_id", "");
        loadingDialog = new LoadingDialog(borrowingActivity);

        titleView.setText("借款申请");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        phoneView.setText(phone);
        // Html.fromHtml turns the br tag into a line break and colours the second line blue.
        promptView.setText(Html.fromHtml("您的借款申请已提交<br/><font color=\"#2692fd\">请设置登录密码</font>"));

        SpannableStringBuilder agreementSpan = new SpannableStringBuilder();
        // The span offsets below are character indices into this exact text, with the end index
        // exclusive. 0–7 covers the seven characters before the first 《, 8–21 the first agreement
        // title without its brackets, and 24–30 the second title. Any change to the wording means
        // recounting all three ranges.
        agreementSpan.append("我已阅读并同意《ABC金融注册用户服务协议》,《投资委托协议》");
        // Greys out only the lead-in text, leaving the two titles in their default colour.
        agreementSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the first title opens the web activity with the registration service agreement
        // page.
        agreementSpan.setSpan(new ClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiFuWebViewActivity.startWebsite(borrowingActivity, "注册用户服务协议", "http://m.lending-portal.example/index.php/memberctl/rv_webservice");
            }
        }), 8, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the second title opens the investment entrustment agreement page in the same
        // way.
        agreementSpan.setSpan(new ClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiFuWebViewActivity.startWebsite(borrowingActivity, "投资委托协议", "http://m.lending-portal.example/index.php/memberctl/rv_tzwtxy");
            }
        }), 24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the spans, so the click
        // listeners would never run.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(agreementSpan);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible again. Without this check, each
        // return would push another listener, while onDestroyView pops only one.
        if (keyListenerPushed) {
            return;
        }
        keyListenerPushed = true;
        // The listener ignores keyCode. After the base handling, every key event it receives opens
        // the give-up dialog.
        PageStack.getInstance().push(new KeyEventListener() {
            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                super.onKeyEvent(keyCode, event);

                showGiveUpDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the push made in onStart, so the PageStack entry is removed when this view goes
        // away.
        PageStack.getInstance().pop();
        keyListenerPushed = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                showGiveUpDialog();
                break;
            case R.id.borrowing_application_process_registered_btn_ok:
                // Lengths from 6 to 16 are accepted, both ends included. A 5-character entry only
                // shows the toast; 6 or 16 characters go on to registration; 17 is rejected.
                String password = passwordInput.getText().toString();
                if(password.length() < 6 || password.length() > 16){
                    Toast.makeText(borrowingActivity, R.string.password_error_message_6_16, Toast.LENGTH_SHORT).show();
                }else{
                    // The loading dialog is shown before the asynchronous call, and the response
                    // callbacks are responsible for dismissing it.
                    loadingDialog.show();
                    registerPhone(phone, password);
                }
                break;
            default:
                break;
        }
    }

    private void showGiveUpDialog() {
        if(giveUpDialog == null) {
            // A single CustomDialog instance is kept for the fragment's lifetime.
            giveUpDialog = new CustomDialog(borrowingActivity);
        }

        // The content view is inflated again on each call, so the buttons and their listeners are
        // new every time the dialog is shown.
        View dialogView = LayoutInflater.from(borrowingActivity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView contentViewText = (TextView) dialogView.findViewById(R.id.dialog_tv_content);
        contentViewText.setText("确定放弃借款申请？");
        Button actOkBtn = (Button) dialogView.findViewById(R.id.dialog_btn_ok);
        actOkBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        actOkBtn.setTextColor(Color.parseColor("#2692fd"));
        actOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog and then pops the activity's back stack, which
                // leaves this step.
                giveUpDialog.dismisDialog();

                borrowingActivity.popBackStack();
            }
        });

        Button actCancelBtn = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
        actCancelBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_right);
        actCancelBtn.setTextColor(Color.parseColor("#ffffff"));
        actCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and the user stays on this screen.
                giveUpDialog.dismisDialog();
            }
        });
        giveUpDialog.showNoFullScreenCustomDialog(dialogView, false);
    }

    /**
     * Posts the typed password and the phone with fixed values for code, agreement, invited_code
     * and reg_source. The device token comes from shared preferences and the channel from the
     * app's manifest meta-data.
     */
    private void registerPhone(final String phone, final String password){
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", "apply");
        params.put("agreement", "1");
        params.put("invited_code", "");
        params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
        params.put("reg_source", "andior");
        params.put("channel", DeviceUtil.getAppMetaData(borrowingActivity, "UMENG_CHANNEL"));

        NetWorkProxy.getInstance(borrowingActivity).RequestPost(NetUrlBean.POST_REGISTE_PHONE_, params, RespondPhoneRegister.class, new Response.Listener<RespondPhoneRegister>() {
            @Override
            public void onResponse(RespondPhoneRegister response) {
                handleRegisterResponse(response);
            }
            private void handleRegisterResponse(RespondPhoneRegister registerResponse) {
                // On code 200 it saves the session id, then the phone as the user name and the
                // password, and then starts fetchUserInfo. The loading dialog stays up until that
                // second request finishes.
                if(registerResponse.getCode() == 200){
                    String username = registerResponse.getUserinfo().getUsername();
                    SharedPreferenceUtil.putSessionID(registerResponse.getSession_id());
                    SharedPreferenceUtil.putUserUserName(phone);
                    SharedPreferenceUtil.putUserPassWord(password);

                    fetchUserInfo();
                }else{
                    // Any other code hides the loading dialog and shows the server's message, so
                    // the user can edit the password and try again.
                    loadingDialog.dismiss();

                    Toast.makeText(borrowingActivity, registerResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or HTTP failure shows the text VolleyErrorHelper builds from the
                // error and hides the loading dialog.
                Toast.makeText(borrowingActivity, VolleyErrorHelper.getMessage(error, borrowingActivity), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Second request of the chain, sent only after registration returned 200. It posts an empty
     * parameter map.
     */
    private void fetchUserInfo() {
        HashMap<String, String> params = new HashMap<>();

        NetWorkProxy.getInstance(borrowingActivity).RequestPost(TAG, NetUrlBean.POST_USER_INFO, params, RespondUserInfo.class, new Response.Listener<RespondUserInfo>() {
            @Override
            public void onResponse(RespondUserInfo response) {
                handleUserInfoResponse(response);
            }
            private void handleUserInfoResponse(RespondUserInfo infoResponse) {
                if (infoResponse != null) {
                    if (infoResponse.getCode() == 200) {
                        // On code 200 it copies the profile fields from the reply's list object
                        // into shared preferences one by one. Among them is the user id that the
                        // success fragment later sends with the application.
                        RespondUserInfoData list = infoResponse.getList();
                        SharedPreferenceUtil.putUserId(list.getUser_id());
                        SharedPreferenceUtil.putUserAvatarSmallUrl(list.getHeadimgurl());
                        SharedPreferenceUtil.putUserNickName(list.getUsername());
                        SharedPreferenceUtil.putUserRealName(list.getRealname());
                        SharedPreferenceUtil.putUserRealNameStatus(list.getRealname_status());
                        SharedPreferenceUtil.putUserPhone(list.getPhone());
                        SharedPreferenceUtil.putUserPhoneStatus(list.getPhone_status());
                        SharedPreferenceUtil.putUserBlockStatus(list.getBlock_status());
                        SharedPreferenceUtil.putUserCom(list.getCom());
                        SharedPreferenceUtil.putUserIsInvest(list.getIsInvest());
                        SharedPreferenceUtil.putUserPhoneBunding(list.getIsPhoneReg());
                        SharedPreferenceUtil.putUserIsExperience(list.getIsTenderTest());
                        SharedPreferenceUtil.putBBSUrl(list.getBbsUrl());
                        SharedPreferenceUtil.putIsTestTender(list.getIsTestTender());

                        boolean realnameStatus = list.getRealname_status();
                        String invest_use_type = list.getSex();
                        // Hands the real-name status and the sex field to LoginFragment's static
                        // helper, which does its own saving.
                        LoginFragment.saveSex(realnameStatus, invest_use_type);

                        SharedPreferenceUtil.putGestureLockPassword(list.getKey());
                        SharedPreferenceUtil.putIsOpenGestureLock(list.getIskey());
                        SharedPreferenceUtil.putIsFirstGestureLock(list.getSet_num());
                        SharedPreferenceUtil.putInvitedCode(list.getInvite_code());
                        SharedPreferenceUtil.putIsPartner(list.getIsPartner());
                        SharedPreferenceUtil.putIsRoyalty(list.getIsRoyalty());
                        SharedPreferenceUtil.putIsMoney(list.getIsMoney());
                        SharedPreferenceUtil.putCashTips(list.getIsMoneymsg());
                        SharedPreferenceUtil.putPartner(list.getPartner());
                        SharedPreferenceUtil.putPowerUrl(list.getPower_url());
                        // The invite sub-object is read four times here for its status, share id,
                        // url and name.
                        SharedPreferenceUtil.putUserInvited(list.getInvite().getStatus());
                        SharedPreferenceUtil.putUserInvitedId(list.getInvite().getShare_id());
                        SharedPreferenceUtil.putUserInvitedUrl(list.getInvite().getUrl());
                        SharedPreferenceUtil.putUserInvitedName(list.getInvite().getName());
                        SharedPreferenceUtil.putAddressStataus(list.isAddres_status());

                        // Moves on to the verified step with the same phone and applyId, then
                        // hides the loading dialog.
                        borrowingActivity.addFragment(BorrowingApplicationProcessVerifiedFragment.newInstance(phone, applyId), true);

                        loadingDialog.dismiss();
                    } else {
                        if (infoResponse.getCode() == 10011) {
                            Toast.makeText(borrowingActivity, "", Toast.LENGTH_SHORT).show();
                        }

                        // For any non-200 code the loading dialog is hidden, and the user stays on
                        // the password screen.
                        loadingDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the registration error path: show the Volley-derived message
                // and hide the loading dialog.
                Toast.makeText(borrowingActivity, VolleyErrorHelper.getMessage(error, borrowingActivity), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }
}
