/*
 * Runs the phone sign-up screen. It collects a phone number, an SMS verification code, a password
 * and a referral code. As the user types, it shows the phone number grouped as 3-4-rest in a
 * prompt bar that slides in and out. Tapping the code button checks the number and posts a code
 * request; a reply code of 10010 starts a two-minute countdown on the button. Tapping register
 * posts the phone and code, and a reply code of 200 pushes RegisterNextFragment with the phone.
 * onCreateView binds the views; initData must then run before any listener fires, because it
 * builds the animations and dialogs that the watchers, onClick and the network callbacks all
 * share.
 */
package com.telrano.licaiwang168.content.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.LinkSpan;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondPhoneRegister;
import com.telrano.licaiwang168.net.bean.respond.RespondPhoneRegisterCode;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.NoMenuEditText;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;

/**
 * 注册界面
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Used as the key for the countdown button's saved state, as the back-stack tag when the next
	 * fragment is added, and as the tag on the code request.
	 */
	private final static String TAG = RegisterFragment.class.getSimpleName();
	private RegisterActivity activity;
	private RelativeLayout headBackLayout;
	private LinearLayout promptLayout;
	private TextView securityCodeSuccessText;
	private TextView phonePromptText;
	private EditText phoneEdit;
	private ImageView phoneDeleteImage;
	private EditText securityCodeEdit;
	private ImageView securityCodeDeleteImage;
	private TimeButton securityCodeButton;
	private NoMenuEditText passwordEdit;
	private ImageView passwordDeleteImage;
	private CheckBox passwordVisibleCheck;
	private EditText recommendationEdit;
	private ImageView recommendationDeleteImage;
	private Button registerButton;
	private TextView agreementText;
	private TextView tipText;
	/**
	 * The show and hide animations slide the prompt bar vertically; the enter and exit animations
	 * slide the code-result text horizontally. All four are null until initData builds them.
	 */
	private TranslateAnimation showAnimation, hideAnimation;
	private TranslateAnimation enterAnimation, exitAnimation;
	private CustomDialog dialog;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment, the
	 * UI thread. This lets the background sleeper thread in onClick hide the result text safely on
	 * the main thread.
	 */
	private Handler hideMessageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			securityCodeSuccessText.setAnimation(exitAnimation);
			securityCodeSuccessText.setVisibility(View.GONE);
		}
	};

	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_register, container, false);

		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// RegisterActivity.
		activity = (RegisterActivity) getActivity();
		headBackLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);

		RelativeLayout headLayout = (RelativeLayout) view.findViewById(R.id.head_rl);
		headLayout.setBackgroundResource(R.color.home_head);
		TextView backTxt = (TextView) view.findViewById(R.id.head_txt_back);
		backTxt.setTextColor(activity.getResources().getColor(R.color.txt_blue));
		ImageView backImg = (ImageView) view.findViewById(R.id.head_img_back);
		backImg.setBackgroundResource(R.drawable.abc_ic_ab_back_holo_blue);
		promptLayout = (LinearLayout) view.findViewById(R.id.register_ll_prompt_area);
		securityCodeSuccessText = (TextView) view.findViewById(R.id.register_tv_propmt_security_code_success);
		phonePromptText = (TextView) view.findViewById(R.id.register_tv_propmt_phone);
		phoneEdit = (EditText) view.findViewById(R.id.register_et_phone);
		phoneDeleteImage = (ImageView) view.findViewById(R.id.register_iv_phone_delete);
		securityCodeEdit = (EditText) view.findViewById(R.id.register_et_security_code);
		securityCodeDeleteImage = (ImageView) view.findViewById(R.id.register_iv_security_code_delete);
		securityCodeButton = (TimeButton) view.findViewById(R.id.register_timebutton_security_code);
		// Gives the saved state and TAG to the countdown button before initData sets its texts and
		// length.
		securityCodeButton.onCreate(savedInstanceState, TAG);
		passwordEdit = (NoMenuEditText) view.findViewById(R.id.register_et_password);
		passwordDeleteImage = (ImageView) view.findViewById(R.id.register_iv_password_delete);
		passwordVisibleCheck = (CheckBox) view.findViewById(R.id.register_cbtn_password_visible);
		recommendationEdit = (EditText) view.findViewById(R.id.register_et_recommendation);
		recommendationDeleteImage = (ImageView) view.findViewById(R.id.register_iv_recommendation_delete);
		registerButton = (Button) view.findViewById(R.id.register_btn_register);
		agreementText = (TextView) view.findViewById(R.id.register_tv_168_register_agreement);
		tipText = (TextView) view.findViewById(R.id.register_txt_tip);

		return view;
	}
	/**
	 * Wires every listener, animation, agreement span and dialog onto the views found in
	 * onCreateView, so it depends on those fields being non-null.
	 */
	@Override
	public void initData()
	{
		headBackLayout.setVisibility(View.VISIBLE);
		headBackLayout.setOnClickListener(this);
		// The hint under the form comes from stored config, not from a layout string.
		tipText.setText(SharedPreferenceUtil.getPeiZhiRegister());
		
		// 电话编辑框
		phoneDeleteImage.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			// Rebuilds the grouped display on every edit. For example, "13812" (length 5) becomes
			// "138-12", and "13812345678" (length 11) becomes "138-1234-5678". Lengths of 3 or
			// less are shown as typed.
			@Override
			public void afterTextChanged(Editable s)
			{
				String str = s.toString();
				// 手机号码界面提示
				if (s.length() <= 3)
				{
					phonePromptText.setText(str);
				}
				else if (s.length() > 3 && s.length() <= 7)
				{
					phonePromptText.setText(str.subSequence(0, 3) + "-" + str.substring(3, s.length()));
				}
				else if (s.length() > 7)
				{
					phonePromptText.setText(str.substring(0, 3) + "-" + str.substring(3, 7) + "-" + str.substring(7, s.length()));
				}
				// 输入框显示隐藏
				if (s.length() == 0)
				{
					promptLayout.setVisibility(View.GONE);
					if (phonePromptText.getVisibility() == View.VISIBLE)
					{
						phonePromptText.startAnimation(hideAnimation);
						phonePromptText.setVisibility(View.GONE);
					}
				}
				else
				{
					if (promptLayout.getVisibility() == View.GONE)
					{
						promptLayout.startAnimation(showAnimation);
						promptLayout.setVisibility(View.VISIBLE);
					}
					if (phonePromptText.getVisibility() == View.GONE)
					{
						phonePromptText.startAnimation(showAnimation);
						phonePromptText.setVisibility(View.VISIBLE);
					}
				}

				// 删除图片显示隐藏
				if (s.length() == 0)
				{
					phoneDeleteImage.setVisibility(View.GONE);
				}
				else
				{
					phoneDeleteImage.setVisibility(View.VISIBLE);
				}
			}

		});
		// 验证码
		securityCodeEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				// 删除图片显示隐藏
				if (s.length() != 0)
				{
					securityCodeDeleteImage.setVisibility(View.VISIBLE);
				}
				else
				{
					// INVISIBLE keeps the icon's layout space, unlike GONE, which the other delete
					// icons use.
					securityCodeDeleteImage.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Tween动画,上下滑动
		showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(500);
		hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		hideAnimation.setDuration(1000);
		// 验证码
		securityCodeDeleteImage.setOnClickListener(this);

		// 按钮 "获取验证码"
		securityCodeButton.setTextAfter("秒后重新获取").setTextBefore(R.string.get_code).setLenght(2 * 60 * 1000);
		securityCodeButton.setOnClickListener(this);

		// 验证码成功提示
		enterAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		enterAnimation.setDuration(500);
		exitAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		exitAnimation.setDuration(500);
		// 密码框的删除按钮
		passwordDeleteImage.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() == 0)
				{
					passwordDeleteImage.setVisibility(View.GONE);
				}
				else
				{
					passwordDeleteImage.setVisibility(View.VISIBLE);
				}
			}
		});
		passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				//监听密码是否显示
				if (isChecked)
				{
					// Switching between the visible-password and password variations shows or
					// hides the characters without clearing the text.
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else
				{
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Puts the cursor back after the last character once the input type changes, so
				// typing continues at the end.
				Editable etable = passwordEdit.getText();
				Selection.setSelection(etable, etable.length());
			}
		});
		// 推荐人删除
		recommendationDeleteImage.setOnClickListener(this);
		recommendationEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				// 删除图片显示隐藏
				if (s.length() == 0)
				{
					recommendationDeleteImage.setVisibility(View.GONE);
				}
				else
				{
					recommendationDeleteImage.setVisibility(View.VISIBLE);
				}
			}
		});
		registerButton.setOnClickListener(this);

		// 设置"同意许的协议"
		SpannableStringBuilder buidler = new SpannableStringBuilder();
		buidler.append("我已阅读并同意《ABC金融注册用户服务协议》,《投资委托协议》");
		buidler.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		buidler.setSpan(new LinkSpan(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				HuiFuWebViewActivity.startWebsite(activity, "注册用户服务协议", "http://3g.lending.example/index.php/memberctl/rv_webservice");
			}
		}), 8,21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		buidler.setSpan(new LinkSpan(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				HuiFuWebViewActivity.startWebsite(activity, "投资委托协议", "http://3g.lending.example/index.php/memberctl/rv_tzwtxy");
			}
		}), 24,30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod, taps on the text would not reach the LinkSpan click
		// listeners.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setText(buidler);

		dialog = new CustomDialog(activity);
		
		// One loading dialog is shared by both requests. onClick shows it, and every success and
		// error callback dismisses it.
		loadingDialog = new LoadingDialog(activity, R.style.loading);
		loadingDialog.setTitle("登录中。。。");
		
	}

	/**
	 * Dispatches by view id. The two dialog ids only dismiss the custom dialog, and the back
	 * header pops the activity's back stack.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 弹出条款提示关闭
			case R.id.dialog_168_register_agreement_iv_close:
				dialog.dismissDialog();
				break;
			case R.id.dialog_168_register_agreement_btn_ok:
				dialog.dismissDialog();
				break;
			case R.id.head_rl_back:
				activity.popBackStack();
				break;
			
			// 电话号码删除
			case R.id.register_iv_phone_delete:
				phoneEdit.setText("");
				phonePromptText.setText("");
				// Clearing the field also fires the phone watcher, which hides the prompt bar and
				// delete icon. The buffer is emptied here as well.
				phoneBuffer.delete(0, phoneBuffer.length());
				break;
				
				case R.id.register_timebutton_security_code: {
					// 点击获取验证码
					String phoneStr = phoneEdit.getText().toString().trim();
					// Only a number that passes StringUtil.isMobileNO triggers a request; anything
					// else just shows a toast.
					if (StringUtil.isMobileNO(phoneStr)) {

						// 3秒后隐藏验证码提示
						new Thread() {
							public void run() {
								try {
									sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								hideMessageHandler.sendEmptyMessage(0);
							}

						}.start();

						loadingDialog.show();
						requestSecurityCode(phoneStr);

					} else {
						Toast.makeText(activity,
								R.string.phone_get_security_code_prompt, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			// 验证码删除
			case R.id.register_iv_security_code_delete:
				securityCodeEdit.setText("");
				break;
			// 密码删除
			case R.id.register_iv_password_delete:
				passwordEdit.setText("");
				break;
			case R.id.register_iv_recommendation_delete:
				recommendationEdit.setText("");
				break;
				// Checks run in order: empty phone, then phone format, then empty code. The first
				// failure shows its toast and returns before the loading dialog appears.
				case R.id.register_btn_register: {
					// 注册帐号
					String phone = phoneEdit.getText().toString();
					String password = passwordEdit.getText().toString();
					String code = securityCodeEdit.getText().toString();
					String key = recommendationEdit.getText().toString();
					if (TextUtils.isEmpty(phone)) {
						ToastUtils.showToast(R.string.phone_error_message_no_null);
						return;
					}
					if (!StringUtil.isMobileNO(phone)) {
						ToastUtils.showToast(R.string.phone_error_message_error_format);
						return;
					}
					if (TextUtils.isEmpty(code)) {
						ToastUtils.showToast("验证码不能为空");
						return;
					}

					loadingDialog.show();
					requestRegister(phone, code);
					break;
				}
		}
	}

	/**
	 * Emptied together with the phone field when the phone delete icon is tapped.
	 */
	StringBuffer phoneBuffer = new StringBuffer();

	/**
	 * Passes the verified phone to RegisterNextFragment under the argument key "phone", adding it
	 * through the activity with TAG.
	 */
	private void goToNextStep(String phone) {

		Bundle arg = new Bundle();
		arg.putString("phone", phone);
		RegisterNextFragment nextFragment = new RegisterNextFragment();
		activity.addFragment(nextFragment, arg, TAG, true);

	}
	
	/**
	 * Posts phone, code and a fixed agreement flag of "1". phone is final so the response callback
	 * can capture it for goToNextStep.
	 */
	private void requestRegister(final String phone, String code) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("agreement", "1");

		// RespondPhoneRegister.class is passed as the parse target, so the listener casts the raw
		// Object response to that type.
		NetWorkProxy.getInstance(activity).RequestPost(NetUrlBean.POST_PHONE_REG_CODE, params, RespondPhoneRegister.class, new Response.Listener() {
			@Override
			 public void onResponse(Object response) {
				onRegisterResult((RespondPhoneRegister)response);
			}

			public void onRegisterResult(RespondPhoneRegister respond) {
				loadingDialog.dismiss();
				// Only server code 200 moves on to the next step. Any other code shows the
				// server's message and leaves the user on this form.
				if (respond.getCode() == 200) {

					// 注册成功，进入下一个界面
					goToNextStep(phone);

				} else {

					Toast.makeText(activity, respond.getMsg(), Toast.LENGTH_SHORT).show();
				}

			}
			
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				// Volley errors, such as timeouts or failed connections, are turned into a
				// readable message by VolleyErrorHelper.
				Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show();
				
			}
		});

	}

	/**
	 * Posts the phone with type "reg" and tags the request with TAG through the overload that
	 * takes a tag.
	 */
	private void requestSecurityCode(String phone) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "reg");
		params.put("phone", phone);

		NetWorkProxy.getInstance(activity).RequestPost(TAG, NetUrlBean.POST_PHONE_REGISTER_MES, params, RespondPhoneRegisterCode.class, new Response.Listener() {
			@Override
			 public void onResponse(Object response) {
				onCodeResult((RespondPhoneRegisterCode)response);
			}

			public void onCodeResult(RespondPhoneRegisterCode respond) {
				// Code 10010 means the SMS was sent, and only that case starts the countdown. On
				// any other code the button stays usable and the result text shows the server
				// message instead.
				if (respond.getCode() == 10010) {
					// 提示信息
					securityCodeSuccessText.setAnimation(enterAnimation);
					securityCodeSuccessText.setText("验证码已发送，请注意查收");
					securityCodeSuccessText.setVisibility(View.VISIBLE);
					// 开始倒计时
					securityCodeButton.startTimer();
				} else {
					// 提示信息
					securityCodeSuccessText.setAnimation(enterAnimation);
					securityCodeSuccessText.setText(respond.getMsg());
					securityCodeSuccessText.setVisibility(View.VISIBLE);
				}
				loadingDialog.dismiss();
				// The server message is also shown as a toast in both branches, after the loading
				// dialog is dismissed.
				Toast.makeText(activity, respond.getMsg(), Toast.LENGTH_SHORT).show();
			}
			
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the countdown does not start and the result text is not
				// updated; only a toast reports the failure.
				Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}
		});
	}

}
