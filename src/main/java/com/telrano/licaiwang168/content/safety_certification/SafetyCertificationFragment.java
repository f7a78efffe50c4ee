/*
 * Shows the account security screen: phone binding, login password, real-name status, gesture
 * lock, bank card count, trade password and shipping address, with every status read from
 * SharedPreferenceUtil. onCreateView binds the views, and the initData override wires the clicks
 * and fills the rows. When the cached bank card count is zero, initData fetches cards from the
 * network, caches the total and redraws through refreshUserInfo. From onStart a
 * FragmentResultListener is registered in KeyedStack under TAG so child pages can ask this screen
 * to reload, and onDestroyView removes it. Each row click pushes a child fragment, opens a dialog,
 * or shows a toast when phone verification must come first.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationFragment;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTiroProjectNewFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBank;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * 安全认证
 */
public class SafetyCertificationFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * One key for four uses: the network request tag that the back key cancels, the KeyedStack key
	 * of this screen's listener, the tag passed to addFragment for child pages, and the analytics
	 * page name.
	 */
	public static final String TAG = SafetyCertificationFragment.class.getSimpleName();

	/**
	 * Filled by casting getActivity() in onCreateView, so hosting this fragment in any other
	 * activity fails there with a ClassCastException.
	 */
	private SafetyCertificationActivity mActivity;
	//返回
	private RelativeLayout rlBack;
	//标题
	private TextView tvTitle;
	//提示
	private TextView tvPrompt;
	//条
	private RelativeLayout rlAuthenticatePhone;
	//已认证手机
	private TextView tvAuthenticatePhone;
	//对号对号
	private ImageView ivAuthenticatePhoneSign;
	//已认证手机号
	private TextView tvAuthenticatePhoneModify;
	//箭头
	private ImageView ivAuthenticatePhoneArrow;
	/**
	 * Holds the login password row; it is shown, and the row made clickable, only when
	 * getUserPhoneBuding() is true.
	 */
	private LinearLayout llPassword;
	//密码修改
	private TextView tvPwdModify;
	//实名认证
	private RelativeLayout rlAuthenticateName;
	//已实名认证字样
	private TextView tvAuthenticateName;
	//对号对号2
	private ImageView ivAuthenticateNameSign;
	//已认证
	private TextView tvAuthenticateNameModify;
	//箭头
	private ImageView ivAuthenticateNameArrow;
	//手势锁现
	private RelativeLayout rlGestureLock;
	//手势锁状态
	private TextView tvGestureLockModify;
	//我的银行卡
	private RelativeLayout rlMyBank;
	//我的银行卡
	private TextView tvMyBank;
	//登录密码
	private RelativeLayout rlPwd;
	//交易密码
	private RelativeLayout rlTransactionPassword;
	//收货地址
	private RelativeLayout rlShippingAddress;
	//地址需要完善
	private TextView tvShippingAddressPrompt;
	
	/**
	 * Created in initData and shown only while the bank card request runs; dismissLoading closes
	 * it from both the success and the error callback.
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * Built lazily by whichever of showNameVerifyDialog or showTransactionPasswordDialog runs
	 * first, then reused by both, with a fresh content view inflated on every call.
	 */
	private CustomDialog customDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mFragmentLayout = inflater.inflate(R.layout.fragment_safety_certification, container, false);
		mActivity = (SafetyCertificationActivity)getActivity();
		rlBack = (RelativeLayout)mFragmentLayout.findViewById(R.id.head_rl_back);
		tvTitle = (TextView)mFragmentLayout.findViewById(R.id.head_txt_title);
		tvPrompt = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_prompt);
		rlAuthenticatePhone = (RelativeLayout)mFragmentLayout.findViewById(R.id.safety_certification_rl_authenticate_phone);
		tvAuthenticatePhone = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_authenticate_phone);
		ivAuthenticatePhoneSign = (ImageView)mFragmentLayout.findViewById(R.id.safety_certification_iv_authenticate_phone_sign);
		tvAuthenticatePhoneModify = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_authenticate_phone_modify);
		ivAuthenticatePhoneArrow = (ImageView)mFragmentLayout.findViewById(R.id.safety_certification_tv_authenticate_phone_arrow);
		llPassword = (LinearLayout)mFragmentLayout.findViewById(R.id.safety_certification_ll_password);
		tvPwdModify = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_pwd_modify);
		rlAuthenticateName = (RelativeLayout)mFragmentLayout.findViewById(R.id.safety_certification_rl_authenticate_name);
		tvAuthenticateName = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_authenticate_name);
		ivAuthenticateNameSign = (ImageView)mFragmentLayout.findViewById(R.id.safety_certification_iv_authenticate_name_sign);
		tvAuthenticateNameModify = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_authenticate_name_modify);
		ivAuthenticateNameArrow = (ImageView)mFragmentLayout.findViewById(R.id.safety_certification_tv_authenticate_name_arrow);
		rlGestureLock = (RelativeLayout)mFragmentLayout.findViewById(R.id.safety_certification_rl_gesture_lock);
		tvGestureLockModify = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_gesture_lock_modify);
		rlMyBank = (RelativeLayout)mFragmentLayout.findViewById(R.id.safety_certification_rl_my_bank);
		tvMyBank = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_my_bank);
		rlPwd = (RelativeLayout)mFragmentLayout.findViewById(R.id.safety_certification_rl_pwd);
		rlTransactionPassword = (RelativeLayout)mFragmentLayout.findViewById(R.id.safety_certification_rl_transaction_password);
		rlShippingAddress = (RelativeLayout)mFragmentLayout.findViewById(R.id.safety_certification_rl_shipping_address);
		// The shipping address row gets its listener here, while every other row is wired in
		// initData.
		rlShippingAddress.setOnClickListener(this);
		tvShippingAddressPrompt = (TextView)mFragmentLayout.findViewById(R.id.safety_certification_tv_shipping_address_prompt);
		
		return mFragmentLayout;
	}

	@Override
	public void initData() {
		//主标题
		tvTitle.setText("安全认证");
		//返回图标或按钮显示
		rlBack.setVisibility(View.VISIBLE);
		//添加监听器
		rlBack.setOnClickListener(this);
		tvPrompt.setOnClickListener(this);
		rlAuthenticatePhone.setOnClickListener(this);
		rlAuthenticateName.setOnClickListener(this);
		rlMyBank.setOnClickListener(this);
		// Without phone binding the whole password block is hidden and rlPwd never gets a
		// listener, so its case in onClick cannot fire.
		if(SharedPreferenceUtil.getUserPhoneBuding()){
			llPassword.setVisibility(View.VISIBLE);
			rlPwd.setOnClickListener(this);
		}else{
			llPassword.setVisibility(View.GONE);
		}
		rlTransactionPassword.setOnClickListener(this);
		loadingDialog = new LoadingDialog(mActivity, R.style.loading);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A repeat count of 0 limits this to the first press of a held back key; it
				// cancels every request tagged TAG, and returning false leaves the key unconsumed
				// so the dialog's own handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					// 取消网络请求
					NetWorkProxy.getInstance(mActivity).onCancelTag(TAG);
				}
				return false;
			}
		});
		//手势锁
		rlGestureLock.setOnClickListener(this);
		//修改提示信息
		if(SharedPreferenceUtil.getIsOpenGestureLock()){
			tvGestureLockModify.setText("已开启");
		}else{
			tvGestureLockModify.setText("未开启");
		}
		//如果没有网络快速显示，就网络请求
		int userBankNum = SharedPreferenceUtil.getUserBankNum();
		// The cached count is shown at once in #a61c00; refreshUserInfo later redraws the same
		// text in #2692fd.
		tvMyBank.setText(StringHtml.getString("我的银行卡（", "张）", String.valueOf(userBankNum), "#a61c00"));
		// A count of 0 is treated as having no cached data, so a user who really has no cards
		// triggers a request on every visit; any other count is shown straight from the cache.
		if(userBankNum == 0){
			requestBankCards();
		}else{
			refreshUserInfo();
		}
		//地址状态
		if(SharedPreferenceUtil.getAddressStatus()){
			tvShippingAddressPrompt.setVisibility(View.GONE);
		}else{
			tvShippingAddressPrompt.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		KeyedStack.getInstance().put(TAG, new FragmentResultListener() {

			@Override
			public void onFragmentUpdate() {
				super.onFragmentUpdate();
				//如果没有网络快速显示，就网络请求
				int userBankNum = SharedPreferenceUtil.getUserBankNum();
				if(userBankNum == 0){
					requestBankCards();
				}else{
					refreshUserInfo();
				}
				FragmentResultListener listener = KeyedStack.getInstance().get(InvestmentProjectInformationFragment.TAG);
				if (listener != null) {
					listener.onFragmentUpdate();
				}
				
				//listener获得,如果listener存在，就调用它的更新
				FragmentResultListener tiroListener = KeyedStack.getInstance().get(InvestmentTiroProjectNewFragment.FRAGMENT_TAG);
				if (tiroListener != null) {
					//调用更新接口
					tiroListener.onFragmentUpdate();
				}
				
			}

			@Override
			public void onFragmentResult(Bundle bundle){
				// The bundle contents are not read; a result only re-reads the gesture lock and
				// address flags from preferences.
				super.onFragmentResult(bundle);
				
				//修改提示信息
				if(SharedPreferenceUtil.getIsOpenGestureLock()){
					tvGestureLockModify.setText("已开启");
				}else{
					tvGestureLockModify.setText("未开启");
				}
				//地址状态
				if(SharedPreferenceUtil.getAddressStatus()){
					tvShippingAddressPrompt.setVisibility(View.GONE);
				}else{
					tvShippingAddressPrompt.setVisibility(View.VISIBLE);
				}
			}

		}, true);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the listener stops KeyedStack from calling back into views that no longer exist
		// after the view is destroyed.
		KeyedStack.getInstance().remove(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			mActivity.popBackStack();
			break;
		case R.id.safety_certification_tv_prompt:
			// The prompt needs a verified phone first; if the real name is already verified, the
			// click does nothing.
			if(SharedPreferenceUtil.getUserPhoneStatus()){
				if(!SharedPreferenceUtil.getUserRealNameStatus()){
					showNameVerifyDialog();
				}
			}else{
				Toast.makeText(mActivity, "请先完成手机认证", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.safety_certification_rl_authenticate_phone://安全认证-手机认证或修改手机号
			Bundle bundle = new Bundle();
			// Both phone pages get the stored phone; a verified phone leads to the modify page,
			// otherwise to the authenticate page.
			bundle.putString("phone",SharedPreferenceUtil.getUserPhone());
			if(SharedPreferenceUtil.getUserPhoneStatus()){
				mActivity.addFragment(new PhoneModifyFragment(), bundle, TAG, true);
			}else{
				mActivity.addFragment(new PhoneAuthenticateFragment(), bundle, TAG, true);
			}
			break;
		case R.id.safety_certification_rl_pwd://安全认证-登录密码
			mActivity.addFragment(new ModifyPasswordFragment(), TAG, true);
			break;
		case R.id.safety_certification_rl_transaction_password://安全认证-交易密码
			showTransactionPasswordDialog();
			break;
		case R.id.safety_certification_rl_authenticate_name://安全认证-实名认证
			if(SharedPreferenceUtil.getUserPhoneStatus()){
				// Once real-name verification is done this click does nothing, which matches the
				// arrow that refreshUserInfo hides in that state.
				if(!SharedPreferenceUtil.getUserRealNameStatus()){
					mActivity.addFragment(new NameVerifiedFragment(), TAG, true);
				}
			}else{
				Toast.makeText(mActivity, "请先完成手机认证", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.safety_certification_rl_gesture_lock://安全认证-手势锁
			mActivity.addFragment(new GestureLockSiteFragment(), TAG, true);
			break;
		case R.id.safety_certification_rl_my_bank://安全认证-我的银行卡
			// Bank cards require real-name verification; without it the same prompt dialog as the
			// top banner is shown instead.
			if(SharedPreferenceUtil.getUserRealNameStatus()){
				mActivity.addFragment(new MyBankFragment(), TAG, true);
			}else{
				showNameVerifyDialog();
			}
			break;
		case R.id.safety_certification_rl_shipping_address://安全认证-收货地址
			mActivity.addFragment(new ShippingAddressFragment(), TAG, true);
			break;
		default:
			break;
		}
	}
	
	//---------------------------》》功能函数《《----------------------------//
	
	/**
	 * 数据刷新
	 */
	private void refreshUserInfo(){
		//获得手机状态
		if(SharedPreferenceUtil.getUserPhoneStatus()){
			// A verified phone is shown masked, e.g. "13812345678" becomes "138****5678".
			tvAuthenticatePhoneModify.setText(maskPhone(SharedPreferenceUtil.getUserPhone()));
		}else{
			tvAuthenticatePhoneModify.setText("未绑定");
		}
		
		if(SharedPreferenceUtil.getUserPhoneBuding()){ //是否设置密码
			tvPwdModify.setText("已设置");
		}else{
			tvPwdModify.setText("未设置");
		}
		//获得实名认证
		if(SharedPreferenceUtil.getUserRealNameStatus()){
			// Shows the first character of the stored real name plus two asterisks, so it needs a
			// name of at least one character whenever the real-name flag is set.
			tvAuthenticateNameModify.setText(SharedPreferenceUtil.getUserRealName().subSequence(0, 1)+"**");
			tvPrompt.setVisibility(View.GONE);
			ivAuthenticateNameArrow.setVisibility(View.INVISIBLE);
		}else{
			tvAuthenticateNameModify.setText("未认证");
			tvPrompt.setVisibility(View.VISIBLE);
			ivAuthenticateNameArrow.setVisibility(View.VISIBLE);
		}
		tvMyBank.setText(StringHtml.getString("我的银行卡（", "张）", String.valueOf(SharedPreferenceUtil.getUserBankNum()), "#2692fd"));
	}
	
	/**
	 * 请求数据
	 */
	private void requestBankCards(){
		//开始加载动画
		loadingDialog.show();
		//请求网络
		NetWorkProxy.getInstance(mActivity).RequestGet(TAG, NetUrlBean.GET_BANK_CARD, null, RespondMyBank.class, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				handleBankResponse((RespondMyBank)response);

			}

			// Only code 200 stores the new total and redraws; any other code just closes the
			// loading dialog and leaves the cached count as it was.
			private void handleBankResponse(RespondMyBank response){
				if (response.getCode() == 200) {
					SharedPreferenceUtil.putUserBankNum(response.getList().getTotal());
					refreshUserInfo();
				}
				dismissLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request shows VolleyErrorHelper's message as a toast and leaves the
				// cache unchanged; requests cancelled by the back key go through NetWorkProxy's
				// cancel path instead.
				Toast.makeText(mActivity, VolleyErrorHelper.getMessage(error, mActivity), Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
	/**
	 * 关闭加载动画
	 */
	private void dismissLoading(){
		// The check means a call when the dialog was never created or is already closed does
		// nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 显示实名验证提示
	 */
	private void showNameVerifyDialog(){
		if(customDialog == null){
			customDialog = new CustomDialog(mActivity);
		}
		//讲布局文件转换成 view
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_borrowing_application_process, null);
		//内容信息
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_tv_content);
		// The explicit line break splits the message over two lines in the dialog body.
		tvContent.setText("为确保您的资金安全 \n 请先完成实名认证");
		tvContent.setTextSize(18f);
		//确定
		Button btnOk = (Button)view.findViewById(R.id.dialog_btn_ok);
		btnOk.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
		btnOk.setTextColor(Color.parseColor("#ffffff"));
		// OK opens the real-name page first and then closes the shared dialog.
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//to实名认证界面
				mActivity.addFragment(new NameVerifiedFragment(), TAG, true);
				customDialog.dismisDialog();
			}
		});
		//取消
		Button btnCancel = (Button)view.findViewById(R.id.dialog_btn_cancel);
		btnCancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
		btnCancel.setTextColor(Color.parseColor("#2692fd"));
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismisDialog();
			}
		});
		customDialog.showNoFullScreenCustomDialog(view, false);
	}
	
	
	/**
	 * 交易密码
	 */
	private void showTransactionPasswordDialog(){
		if(customDialog == null){
			customDialog = new CustomDialog(mActivity);
		}
		//讲布局文件转换成 view
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_transaction_password, null);
		//说明
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_transaction_password_tv_content);
		Button btnOk = (Button)view.findViewById(R.id.dialog_transaction_password_btn_ok);
		// Html.fromHtml turns the font tags into colour spans, so the three steps to reset the
		// trade password appear in #2692fd.
		tvContent.setText(Html.fromHtml("点击进入汇付天下，<font color=\"#2692fd\">登录账户</font>后，点击<font color=\"#2692fd\">设置</font>，点击页面右下方“<font color=\"#2692fd\">找回交易密码</font>”，重置交易密码（如您忘记汇付天下登录密码，可点击“忘记密码”进行重置）"));
		//确定
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OK opens the HuiFu account page; this layout has no cancel button wired, so the
				// dialog otherwise closes only by whatever showNoFullScreenCustomDialog allows.
				mActivity.addFragment(new HuiFuAccountManagementFragment(), TAG, true);
				customDialog.dismisDialog();
			}
		});
		customDialog.showNoFullScreenCustomDialog(view, true);
	}
	
	
	/**
	 * 手机号的最短显示
	 * @param phone：手机号
	 * @return 前三位+****+后四位
	 */
	private String maskPhone(String phone){
		String mPhone = "***********";
		String mBegin = null;
		String mEnd = null;
		// Null or empty input returns eleven asterisks.
		if (TextUtils.isEmpty(phone)){
			return mPhone;
		}else{
			// Only an 11-character number is split: characters 0-2 are kept, 3-6 are replaced by
			// four asterisks and 7-10 are kept.
			if (phone.length()==11){
				mBegin = phone.substring(0,3);
				mEnd = phone.substring(7,11);
			}
			//"+" 号链接字符串
			mPhone = mBegin+"****"+mEnd;
		}
		return mPhone;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause under the same TAG, so the analytics time
		// covers the span while the screen is resumed.
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
