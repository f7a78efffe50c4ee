/*
 * Feedback screen hosted by MoreActivity: the trimmed text is combined with the current time
 * string, the stored user id and the app version name, and added as a user reply to the feedback
 * library's default conversation. A sync then uploads it while a loading dialog is shown, and the
 * static FeedbackSyncListener closes the dialog and shows a success toast once the reply is sent.
 * initData uses the inflated views and the cast activity, so it must run after onAttach and
 * onCreateView.
 */
package com.telrano.licaiwang168.content.more;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.TimeUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.List;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {


	/**
	 * Set in onAttach by casting the host, so attaching to any activity other than MoreActivity
	 * throws ClassCastException.
	 */
	MoreActivity activity;
	private View backView;
	private TextView titleView;
	private EditText contentEdit;
	private Button sendButton;
	
	/**
	 * Runtime simple class name, used as the analytics page name in onResume and onPause.
	 */
	final String className = getClass().getSimpleName();
	
	/**
	 * Created once in initConversation and reused for every send; sendContent shows it and only
	 * the sync listener dismisses it.
	 */
	LoadingDialog loadingDialog = null;
	private Conversation conversation;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MoreActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback,container, false);
		
		backView = view.findViewById(R.id.head_rl_back);
		titleView = (TextView) view.findViewById(R.id.head_txt_title);
		
		sendButton = (Button) view.findViewById(R.id.feedback_btn_send);
		contentEdit = (EditText) view.findViewById(R.id.feedback_edt_content);
		
		return view;
	}

	@Override
	public void initData() {

		// initConversation must run before initListeners: the send handler uses conversation and
		// loadingDialog, which are only set there.
		initConversation();
		initViewState();
		initListeners();
		
	}

	private void initConversation() {
		FeedbackAgent agent = new FeedbackAgent(activity);
		conversation = agent.getDefaultConversation();
		loadingDialog = new LoadingDialog(activity);
	}

	private void initViewState() {
		backView.setVisibility(View.VISIBLE);
		titleView.setText(activity.getString(R.string.more_feedback));
	}

	private void initListeners() {
		backView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			activity.popBackStack();
			break;
		case R.id.feedback_btn_send:
			sendContent();
			break;
		default:
			break;
		}
	}

	private void sendContent() {
		// The field is cleared before the emptiness check, so input such as three spaces trims to
		// an empty string, is wiped anyway and triggers the enter-feedback toast instead of a
		// send.
		String content = contentEdit.getText().toString().trim();
		contentEdit.getEditableText().clear();
		if (!TextUtils.isEmpty(content)) {
			String time = TimeUtil.getStartAndEndTime();
			String userId = SharedPreferenceUtil.getUserId();
			String versionName = DeviceUtil.getAppVersionName(activity);
			// Time, user id and version are put in front of the text so they travel inside the
			// single reply string.
			String feedback = "  时间：" + time + "  用户ID：" + userId + "  版本号："
					+ versionName + "  反馈内容：" + content;
			loadingDialog.show();
			conversation.addUserReply(feedback);
			// The reply is added locally first and sync then sends it; the listener keeps a
			// reference to this fragment until its callback runs.
			sync();
		}
		else {
			ToastUtils.centerToast(activity, activity.getString(R.string.enter_feedback));
		}
	}
	
	private void sync() {
		conversation.sync(new FeedbackSyncListener(this));
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(className);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(className);
	}

	/** 反馈同步完成：关闭加载框并提示提交成功 */
	static class FeedbackSyncListener implements Conversation.SyncListener {
		private final FeedbackFragment fragment;

		FeedbackSyncListener(FeedbackFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSendUserReply(List<String> replies) {
			// Reads the fragment's dialog and activity fields, so the callback relies on initData
			// having run.
			fragment.loadingDialog.dismiss();
			ToastUtils.centerToast(fragment.activity, fragment.activity.getString(R.string.submit_success));
		}
	}
}
