/*
 * Feedback screen shown inside MoreActivity. It reads the typed text, gathers the user id, app
 * version and device details, and hands them to a FeedbackPresenterImpl built with this fragment
 * as its view. The presenter then drives the screen back through showLoading, hideLoading,
 * onSubmitSuccess, clearInput and the two error callbacks, so every network result arrives here as
 * a view call. The activity captured in onAttach is used for the title, the toasts, the loading
 * dialog and getActivityContext, so it must be set before initData runs.
 */
package com.telrano.licaiwang168.content.more.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.more.MoreActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * 反馈功能页面
 *
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener,
        FeedbackContract.FeedbackView {

    private FeedbackContract.FeedbackPresenter presenter;
    private MoreActivity moreActivity;
    private View backView;
    private TextView titleText;
    private Button sendButton;
    private EditText contentInput;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to MoreActivity; the reference is
        // reused for strings, back navigation and the presenter's context.
        moreActivity = (MoreActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        backView = view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        sendButton = (Button) view.findViewById(R.id.feedback_btn_send);
        contentInput = (EditText) view.findViewById(R.id.feedback_edt_content);

        return view;
    }

    @Override
    public void initData() {
        // The presenter is built first because its constructor asks getActivityContext for the
        // activity; listeners are bound last, so no click can arrive before the presenter exists.
        initPresenter();
        initTitleBar();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new FeedbackPresenterImpl(this);
    }

    private void initTitleBar() {
        backView.setVisibility(View.VISIBLE);
        titleText.setText(moreActivity.getString(R.string.more_feedback));
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                moreActivity.popBackStack();
                break;
            case R.id.feedback_btn_send:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        // Trimming means input made only of spaces counts as empty and shows the enter_feedback
        // prompt instead of sending a request.
        String content = contentInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            String id = SharedPreferenceUtil.getUserId();
            String appVersionName = DeviceUtil.getAppVersionName(moreActivity);
            String osCode = DeviceUtil.getOSCode(moreActivity);
            String phoneModel = DeviceUtil.getPhoneModel(moreActivity);
            // The OS code is appended with no separator, so a model string "M" and an OS code "7"
            // are sent as the single device value "M7".
            phoneModel += osCode;
            Logg.d("FeedbackFragment", "id:" + id + ",version:" + appVersionName + ",osCode:"
                    + osCode + ",phoneModel:" + phoneModel);
            presenter.submit(content, id, phoneModel, appVersionName);
        } else {
            showToastRes(R.string.enter_feedback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedbackFragment");
    }

    @Override
    public void onSubmitSuccess(RespondMsg respondMsg) {
        showToast(moreActivity.getString(R.string.submit_success));
        moreActivity.popBackStack();
    }

    @Override
    public Context getActivityContext() {
        return moreActivity;
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused; the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(moreActivity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void clearInput() {
        if (contentInput != null) {
            contentInput.getEditableText().clear();
        }
    }

    @Override
    public void onSubmitError(VolleyError error) {
        showToast("提交失败，请重试...");
    }

    @Override
    public void showError(String msg) {
        // Shows the same fixed retry toast as onSubmitError; the server message passed in msg is
        // not displayed.
        showToast("提交失败，请重试...");
    }
}
