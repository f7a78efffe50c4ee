/*
 * Binds a phone number through SMS. The user requests a code for a number that passes
 * StringUtil.isMobileNO, enters a six-character code, and submits. On success the new phone and
 * its verified status are stored, and a dialog appears; closing it with its button or Back
 * refreshes the SafetyCertificationFragment registered in KeyedStack and pops back. The
 * TimeButton's countdown state is tied to TAG by onCreate in onCreateView and onDestroy in
 * onDestroyView. The arguments bundle must be present, although its isModifyPhone flag only
 * changes the hint. MobclickAgent gets a page start and end on each resume and pause.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondAddPhone;
import com.telrano.licaiwang168.net.bean.respond.RespondAddPhoneData;
import com.telrano.licaiwang168.net.bean.respond.RespondSendCode;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.TimeButton;

import java.util.HashMap;

/**
 * 手机更换/手机认证
 */
public class PhoneAuthenticateFragment extends BaseFragment implements View.OnClickListener {
    
	private SafetyCertificationActivity certificationActivity;
	
	private RelativeLayout backLayout;
    private TextView titleText;
    private EditText phoneEdit;
    private ImageView clearIcon;
    private EditText codeEdit;
    private TimeButton codeButton;
    private Button submitButton;
    
    /**
     * Serves as the TimeButton's state key and as the page name given to MobclickAgent, so both
     * pairs of calls must use the same value.
     */
    private final String TAG = PhoneAuthenticateFragment.class.getSimpleName();
    /**
     * Only selects the hint for the phone field. Sending the code and submitting work the same
     * either way.
     */
    private boolean modifyingPhone = false;
    
    private CustomDialog successDialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_authenticate, container, false);
		// Cast from getActivity, so the host must be a SafetyCertificationActivity.
		certificationActivity = (SafetyCertificationActivity)getActivity();
		backLayout = (RelativeLayout)view.findViewById(R.id.head_rl_back);
		titleText = (TextView)view.findViewById(R.id.head_txt_title);
		phoneEdit = (EditText)view.findViewById(R.id.phone_authentivate_phone_et_phone_number);
		clearIcon = (ImageView)view.findViewById(R.id.phone_authenticate_iv_phone_remove);
		codeEdit = (EditText)view.findViewById(R.id.phone_authentivate_phone_et_security_code);
		codeButton = (TimeButton)view.findViewById(R.id.phone_authenticate_timebutton_security_code);
		// Receives the saved state under TAG so the countdown can resume. It is paired with
		// codeButton.onDestroy(TAG) in onDestroyView.
		codeButton.onCreate(savedInstanceState, TAG);
		submitButton = (Button)view.findViewById(R.id.phone_authenticate_btn_now_certification);
		return view;
	}
	
	@Override
	public void initData() {
		titleText.setText("手机认证");
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		
		// getArguments() is dereferenced without a null check, so this fragment must always be
		// added with an arguments bundle.
		Bundle bundle = getArguments();
		modifyingPhone = bundle.getBoolean("isModifyPhone", false);
		if(modifyingPhone){
			phoneEdit.setHint(R.string.phone_authenticate_new_phone_hint);
		}else{
			phoneEdit.setHint(R.string.phone_authenticate_phone_hint);  
		}
		
		codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable ed) {
				// Submit is enabled only when the code is exactly six characters long. Five or
				// seven characters disable it, and its state before the first edit comes from the
				// layout.
				if(ed.length() == 6){
					submitButton.setEnabled(true);
				}else{
					submitButton.setEnabled(false);
				}
			}
		});
		
		// The countdown lasts 120 * 1000 = 120000 ms, which is two minutes.
		codeButton.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码")
			.setLenght(120*1000);
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		successDialog = new CustomDialog(certificationActivity);
	}
	
	@Override
	public void onDestroyView() {
		// The TimeButton is released before super.onDestroyView, while the view still exists.
		codeButton.onDestroy(TAG);
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_rl_back:
			certificationActivity.popBackStack();
			break;
		case R.id.phone_authenticate_iv_phone_remove:
			phoneEdit.setText(""); 
			break;
		case R.id.phone_authenticate_timebutton_security_code:
			//发送验证码
			String phone = phoneEdit.getText().toString().trim();
			// An invalid number shows a prompt and sends no request, so the timer does not start.
			if(StringUtil.isMobileNO(phone)){
				sendSecurityCode(phone);
			}else{
				Toast.makeText(certificationActivity, R.string.phone_get_security_code_prompt, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.phone_authenticate_btn_now_certification:
			//提交验证
			submitNewPhone(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
			// The keyboard closes as soon as the request is queued, not when the response arrives.
			certificationActivity.closeKeyboard();
			break;
		}
	}
	
	private void sendSecurityCode(String phone){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", "send");
		NetWorkProxy.getInstance(certificationActivity).RequestPost(NetUrlBean.POST_SENT_MES, params, RespondSendCode.class, 
				new Response.Listener<RespondSendCode>(){

					@Override
					public void onResponse(RespondSendCode response) {
						// The countdown starts only for code 200 with status 10010, but the info
						// toast appears for every status under code 200. Any other code shows
						// nothing.
						if(response.getCode() == 200){
							if(response.getData().getStatus() == 10010){
								codeButton.startTimer();
							}
							Toast.makeText(certificationActivity, response.getData().getInfo(), Toast.LENGTH_SHORT).show();
						}
					}
			
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(certificationActivity, VolleyErrorHelper.getMessage(error, certificationActivity), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	private void submitNewPhone(final String phone, final String code){
	    HashMap<String, String> params = new HashMap<String, String>();
	    params.put("phone_new", phone);
	    params.put("sms_code", code);
	    NetWorkProxy.getInstance(certificationActivity).RequestPost(NetUrlBean.POST_ADD_PHONE,
	    		params, RespondAddPhone.class, new Response.Listener<RespondAddPhone>(){

				@Override
				public void onResponse(RespondAddPhone response) {
					// data is read before the code check because it also supplies the toast text
					// when the code isn't 200. A code of 200 with a status other than 10000 also
					// shows its info.
					RespondAddPhoneData data = response.getData();
					if(response.getCode() == 200){
						if(data.getStatus() == 10000){
							// Stores the phone captured when Submit was pressed, not whatever the
							// field holds at the time of the response.
							SharedPreferenceUtil.putUserPhone(phone);
							SharedPreferenceUtil.putUserPhoneStatus(true);
							showSuccessDialog();
						}else{
							Toast.makeText(certificationActivity, data.getInfo(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(certificationActivity, data.getInfo(), Toast.LENGTH_SHORT).show();
					}
				}
		    
	    }, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(certificationActivity, VolleyErrorHelper.getMessage(error, certificationActivity), Toast.LENGTH_SHORT).show();
			}
	    	
	    });
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart( TAG );
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd( TAG );
	}
	
	private void showSuccessDialog(){
	    View contentView = LayoutInflater.from(certificationActivity).inflate(R.layout.dialog_define_button, null);
	    TextView promptText = (TextView)contentView.findViewById(R.id.dialog_define_button_tv_context);
	    promptText.setText("手机号码变更成功");
	    Button defineButton = (Button)contentView.findViewById(R.id.dialog_define_button_btn_define);
	    defineButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			    successDialog.dismisDialog();
			    // Refreshes the certification overview before popping, so that it shows the new
			    // phone once it is visible again.
			    KeyedStack.getInstance().get(SafetyCertificationFragment.TAG).onFragmentUpdate();
			    certificationActivity.popBackStack();
			}	    	
	    });
	    successDialog.showNoFullScreenCustomDialog(contentView, false);
	    // Back on ACTION_DOWN repeats the confirm button's three steps.
	    successDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
					successDialog.dismisDialog();
					KeyedStack.getInstance().get(SafetyCertificationFragment.TAG).onFragmentUpdate();
					certificationActivity.popBackStack();
				}
				// Returning true for every key consumes them all, including Back's ACTION_UP. The
				// dialog therefore never gets default Back handling.
				return true;
			}
	    	
	    });
	}
}
