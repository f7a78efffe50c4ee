/*
 * Shows the notes page that precedes a claim transfer. It holds a bundled HTML asset in a WebView,
 * an agree check box that drives the verify button, and back and cancel controls. The host must be
 * a TransferClaimsActivity, captured in onAttach and used for all navigation. Views are bound in
 * onCreateView and configured in initData, which reads those fields and so must run after it.
 * While started, the page registers a back-key handler on PageStack and removes it in onStop;
 * verify opens TransferClaimsFragment.
 */
package com.telrano.licaiwang168.content.transfer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.KeyEventListener;

/**
 * TransferClaimsPrecaution
 *
 * <p>转让债权-注意事项
 */

public class TransferClaimsPrecaution extends BaseFragment implements View.OnClickListener {

    private static final String TAG = TransferClaimsPrecaution.class.getSimpleName();
    // Views
    private TextView titleText;
    private RelativeLayout backLayout;
    private WebView webView;
    private CheckBox agreeCheckBox;
    private Button verifyButton;
    private Button cancelButton;

    // Data Objects
    private TransferClaimsActivity transferActivity;

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity type.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        transferActivity = (TransferClaimsActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only binds views and click targets; the title, back visibility, page content and check
        // box behaviour are set later in initData.
        View view = inflater.inflate(R.layout.fragment_transfer_claims_precaution,
                container, false);

        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        backLayout.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.head_txt_title);

        webView = (WebView) view.findViewById(R.id.transfer_claims_precautions_webview);

        agreeCheckBox = (CheckBox) view.findViewById(R.id.transfer_claims_precautions_checkBox);

        verifyButton = (Button) view.findViewById(R.id.transfer_claims_precautions_btn_verify);
        verifyButton.setOnClickListener(this);

        cancelButton = (Button) view.findViewById(R.id.transfer_claims_precautions_btn_cancel);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {

        titleText.setText(R.string.transfer_claims);
        backLayout.setVisibility(View.VISIBLE);

        // 加载网页文件
        webView.loadUrl(" file:///android_asset/app-1.html ");

        // Ties the verify button's enabled state to the check box, so unchecking disables it
        // again.
        agreeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                verifyButton.setEnabled(isChecked);
            }
        });
    }

    /**
     * The pushed listener pops this page when PageStack dispatches a key event; onStop pops it,
     * keeping pushes and pops paired across start and stop cycles.
     */
    @Override
    public void onStart() {
        super.onStart();
        PageStack.getInstance().push(new KeyEventListener() {
            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                super.onKeyEvent(keyCode, event);
                transferActivity.popBackStack();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStack.getInstance().pop();
        // Clearing the WebView history on stop means the page is left without back entries when it
        // is shown again.
        webView.clearHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back://返回
                transferActivity.popBackStack();
                break;
            case R.id.transfer_claims_precautions_btn_verify://立即转让
                // Sets the application-wide enabled flag to false before opening the transfer list
                // page.
                MyApplication.enabled = false;
                transferActivity.addFragment(new TransferClaimsFragment(), false);
                break;
            case R.id.transfer_claims_precautions_btn_cancel://取消
                transferActivity.popBackStack();
                break;
            default:
                break;
        }
    }
}
