/*
 * Lets a user bind a phone number to the account by first requesting an SMS code and then
 * submitting phone, code and password. initData wires the views found in onCreateView in a fixed
 * order: loading dialog, title and countdown button, listeners, then arguments, so a phone passed
 * in arrives after the watchers are attached. The code button validates the number, starts its
 * countdown and posts a code request; submit validates all three fields, shows the loading dialog
 * and posts the binding. Static nested watchers and Volley listeners hold the fragment and read
 * its package-private fields, and the binding response chooses the login screen or MainActivity by
 * tagFlag.
 */
package com.telrano.licaiwang168.content.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;

/** 
* 绑定手机
*/

public class PhoneBundingFragment extends BaseFragment implements View.OnClickListener {
	private TextView titleText;
    private View backView;
    private TimeButton codeButton;
    private ImageView pwdToggleView;
    /**
     * Left package-private, like codeCleanView and phoneCleanView, because the static watcher
     * classes below set its visibility directly.
     */
    ImageView pwdCleanView;
    private EditText pwdEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button submitButton;
    ImageView codeCleanView;
    ImageView phoneCleanView;
    
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    PhoneBundingActivity activity;
    
    /**
     * Starts false and is flipped after each tap on the eye icon.
     */
    private boolean pwdVisible;

    public static final String TAG = PhoneBundingFragment.class.getSimpleName();
    
    /**
     * -1 means no tag_flag argument; BindingRespondListener sends the user to LoginActivity while
     * it is still -1 and to MainActivity otherwise.
     */
    int tagFlag = -1;
    
    LoadingDialog loadingDialog;
    
    /**
     * Phone number from the arguments; when non-empty the phone field is locked and PhoneWatcher
     * keeps its clear icon hidden.
     */
    String phone ;
    /**监听编辑框*/
    TextWatcher pwdWatcher = new PasswordWatcher(this);
    TextWatcher phoneWatcher = new PhoneWatcher(this);
    TextWatcher codeWatcher = new CodeWatcher(this);
   
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (PhoneBundingActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       
        View view = inflater.inflate(R.layout.fragment_phone_bunding, container, false);

        backView = view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        phoneEdit = (EditText) view.findViewById(R.id.phone_bunding_edit_phone);
        phoneCleanView = (ImageView) view.findViewById(R.id.phone_bunding_img_edit_phone_clean);
        
        codeEdit = (EditText) view.findViewById(R.id.phone_bunding_edit_code);
        codeCleanView = (ImageView) view.findViewById(R.id.phone_bunding_img_edit_code_clean);
        
        pwdEdit = (EditText) view.findViewById(R.id.phone_bunding_edit_pwd);
        codeButton = (TimeButton) view.findViewById(R.id.phone_bunding_btn_code);
        codeButton.onCreate(savedInstanceState,TAG);
        pwdCleanView = (ImageView) view.findViewById(R.id.phone_bunding_img_clean);
        pwdToggleView = (ImageView) view.findViewById(R.id.phone_bunding_img_see);
        submitButton = (Button) view.findViewById(R.id.phone_bunding_btn_submit);
        
        return view;
    }

    /**
     * Order matters: the dialog must exist before submit can show it, and listeners are bound
     * before readArguments, so setting a passed phone runs PhoneWatcher, which already sees phone
     * set and keeps the clear icon hidden.
     */
    @Override
    public void initData() {
    	createLoadingDialog();
        initTitleAndButtons();
        bindListeners();
        readArguments();
    }
    
    private void createLoadingDialog() {
    	loadingDialog = new LoadingDialog(activity, R.style.loading);
	}

	private void initTitleAndButtons() {
        backView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("手机绑定");
        submitButton.setEnabled(true);
        
        // The length passed to setLenght is 60 * 2000 = 120000.
        codeButton
        		.setTextAfter("秒后重新获取")
				.setTextBefore(R.string.get_cord)
				.setLenght(60 * 2000);
    }

    private void bindListeners() {
    	backView.setOnClickListener(this);
        pwdToggleView.setOnClickListener(this);
        pwdCleanView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        pwdEdit.addTextChangedListener(pwdWatcher);
        
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneCleanView.setOnClickListener(this);
        codeEdit.addTextChangedListener(codeWatcher);
        codeCleanView.setOnClickListener(this);
    }

    private void readArguments() {
    	Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to -1 and null, the same values as when no arguments were
            // given at all.
            tagFlag = bundle.getInt("tag_flag", -1);
            phone = bundle.getString("phone");
            if (!TextUtils.isEmpty(phone)) {
				// Disabling the field fixes the number to the one supplied by the caller; code
				// requests and submit still read it from the field.
				phoneEdit.setEnabled(false);
				phoneEdit.setText(phone);
			}
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
            	// Leaving through back also clears the stored session ID and the bound flag, which
            	// makes onDestroyView show the signed-out toast.
            	activity.popBackStack();
            	SharedPreferenceUtil.putSessionID("");
            	SharedPreferenceUtil.putUserPhoneBunding(false);
                break;
            case R.id.phone_bunding_img_edit_phone_clean:
            	phoneEdit.setText("");
            	break;
            case R.id.phone_bunding_img_edit_code_clean:
            	codeEdit.setText("");
            	break;	
            case R.id.phone_bunding_btn_code:
            	// Trimmed, so surrounding spaces are neither checked by isMobileNO nor sent.
            	String phoneStr = phoneEdit.getText().toString().trim();
            	if(TextUtils.isEmpty(phoneStr)){
            		showToast("请输入手机号");
            	}else if(!StringUtil.isMobileNO(phoneStr)){
        			showToast("请输入正确的手机号");
        		}else {
        			// The countdown starts before the request is sent and is not stopped by any
        			// response or error; focus moves to the code field for the next entry.
        			codeButton.startTimer();
        			codeEdit.requestFocus();
        			requestBindingCode(phoneStr);
        		}
            	break;
            case R.id.phone_bunding_img_clean:
                pwdEdit.setText(null);
                break;
            case R.id.phone_bunding_img_see:
                // Helper receives the flag as it was before this tap, then the flag is flipped, so
                // consecutive taps alternate the value passed in.
                Helper.showPwd(pwdVisible, pwdEdit);
                pwdVisible = !pwdVisible;
                break;
            case R.id.phone_bunding_btn_submit:
                String phone = phoneEdit.getText().toString().trim();
                String codeString = codeEdit.getText().toString().trim();
                String pwdString = pwdEdit.getText().toString().trim();

                // The dialog is shown only after validation passes; both binding listeners dismiss
                // it, on any response and on network failure.
                if (validateInput(phone, codeString, pwdString)) {
                	loadingDialog.show();
                	submitBinding(phone,codeString,pwdString);
                }
                break;
        }
    }

	/**
	 * 获取短信码
	 */
	private void requestBindingCode(String usrPhone) {
		// Posted with type fixed to bunding; replies go to CodeRespondListener and network
		// failures to CodeErrorListener.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "bunding");
		params.put("phone", usrPhone);
		
		NetWorkProxy.getInstance(activity)
			.RequestPost(NetUrlBean.POST_PHONE_REGISTER_MES,
					params, RespondMsg.class, new CodeRespondListener(this), new CodeErrorListener(this));
	}
    
	/**
	 * 提交绑定手机信息
	 */
	private void submitBinding(String phone,String codeString,String pwdString) {
		Logg.d(TAG, "phone:"+phone);
		HashMap<String, String> params = new HashMap<String, String>();
		// The password is sent trimmed, matching the text validateInput measured.
		params.put("password", pwdString);
		params.put("code", codeString);
		params.put("phone", phone);
		NetWorkProxy.getInstance(activity)
			.RequestPost(NetUrlBean.POST_BUDING_PHONE_CODE,
					params, RespondMsg.class, new BindingRespondListener(this), new BindingErrorListener(this));
	}

	/**
	 * Opens MainActivity with type_quit 2 and type_reg bunding; used after a successful binding
	 * when tagFlag was supplied.
	 */
	public static void startBinding(Activity activity){
		Intent intent = new Intent();
		intent.putExtra("type_quit", 2);
		intent.putExtra("type_reg", "bunding");
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 判断输入是否符合要求
	 */
    private boolean validateInput(String phone, String code, String password) {
        // Checks run in the order phone, code, password, length, and only the first failure is
        // toasted; e.g. a 5-character password fails with the length message while 6 and 16
        // characters both pass.
        boolean result = true;
        if (TextUtils.isEmpty(phone)) {
            result = false;
            showToast("请输入手机号");
        } else if(TextUtils.isEmpty(code)){
        	result = false;
        	showToast("请输入验证码");
        }else if(TextUtils.isEmpty(password)){
        	result = false;
        	showToast("请输入密码");
        } else {
            // Counts characters after the trim done in onClick, so "  abcdef " counts as 6.
            int length = password.length();
            if (length < 6 || length > 16) {
                result = false;
                showToast("密码长度为6-16位字符");
            }
        }
        return result;
    }
    
	@Override
	public void showToast(String msg) {
        // Toasts are skipped while activity has not yet been set by onAttach.
        if (activity != null) {
			ToastUtils.centerToast(activity, msg);
		}
    }

    @Override
    public void onPause() {
	    // Closes the keyboard before the base class pause handling runs.
	    activity.closeKeyboard();
        super.onPause();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A false bound flag at teardown, as after the back button or a binding that never
		// succeeded, produces the signed-out toast.
		if (!SharedPreferenceUtil.getUserPhoneBuding()) {
			ToastUtils.centerToast(activity, "您已退出该账号");
		}
	}

	/** 密码框有内容时显示清除按钮 */
	static class PasswordWatcher implements TextWatcher {
		private final PhoneBundingFragment fragment;

		PasswordWatcher(PhoneBundingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text hides the clear icon with INVISIBLE, so it keeps its space in the layout.
			if (!TextUtils.isEmpty(s.toString())) {
				fragment.pwdCleanView.setVisibility(View.VISIBLE);
			} else {
				fragment.pwdCleanView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 手机号框有内容且不是传入的手机号时显示清除按钮 */
	static class PhoneWatcher implements TextWatcher {
		private final PhoneBundingFragment fragment;

		PhoneWatcher(PhoneBundingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both conditions are needed: text present and no phone argument; with a supplied
			// phone the icon stays hidden even though the field is filled.
			if (!TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(fragment.phone)) {
				fragment.phoneCleanView.setVisibility(View.VISIBLE);
			} else {
				fragment.phoneCleanView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 验证码框有内容时显示清除按钮 */
	static class CodeWatcher implements TextWatcher {
		private final PhoneBundingFragment fragment;

		CodeWatcher(PhoneBundingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s.toString())) {
				fragment.codeCleanView.setVisibility(View.VISIBLE);
			} else {
				fragment.codeCleanView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 短信码请求结果：10010 为已发送，其它码显示服务端信息 */
	static class CodeRespondListener implements Response.Listener<RespondMsg> {
		private final PhoneBundingFragment fragment;

		CodeRespondListener(PhoneBundingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(RespondMsg response) {
			// A null response is ignored, and 10010 shows nothing because the countdown is already
			// running.
			if (response != null && response.getCode() != 10010) {
				fragment.showToast(response.getMsg());
			}
		}
	}

	/** 短信码请求网络错误：提示用户 */
	static class CodeErrorListener implements Response.ErrorListener {
		private final PhoneBundingFragment fragment;

		CodeErrorListener(PhoneBundingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Logs the VolleyError with its message and shows a network hint; the countdown
			// started on tap keeps running.
			Logg.e(TAG, error.getMessage(), error);
			fragment.showToast("获取验证码失败，请检查网络后重试");
		}
	}

	/** 绑定结果：10010 为绑定成功，无 tag_flag 时回登录页，否则回首页 */
	static class BindingRespondListener implements Response.Listener<RespondMsg> {
		private final PhoneBundingFragment fragment;

		BindingRespondListener(PhoneBundingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(RespondMsg response) {
			// Dismissed first, on every response, before the result is inspected.
			fragment.loadingDialog.dismiss();
			if (response != null && response.getCode() == 10010) {
				// Marks the account as bound, so onDestroyView no longer shows the signed-out
				// toast.
				SharedPreferenceUtil.putUserPhoneBunding(true);
				if (fragment.tagFlag == -1) {
					Intent intent = new Intent(fragment.activity, LoginActivity.class);
					intent.putExtra("type_quit", 0);
					fragment.activity.startActivity(intent);
				} else {
					startBinding(fragment.activity);
				}
			} else if (response != null) {
				// Other codes show the server message; a null response only closes the dialog.
				fragment.showToast(response.getMsg());
			}
		}
	}

	/** 绑定请求网络错误 */
	static class BindingErrorListener implements Response.ErrorListener {
		private final PhoneBundingFragment fragment;

		BindingErrorListener(PhoneBundingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Closes the dialog and logs the error; no toast is shown for this failure.
			fragment.loadingDialog.dismiss();
			Logg.e(TAG, error.getMessage(), error);
		}
	}
}
