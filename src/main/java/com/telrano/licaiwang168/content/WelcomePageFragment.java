/*
 * Runs the splash-screen startup checks and then decides where the app goes. initData requests
 * remote config at once and schedules a maintenance check after 3 seconds. When a session id is
 * stored, it also checks whether the server still accepts that session, then either logs in again
 * with saved credentials or refreshes the cached user profile. The maintenance result either opens
 * the maintenance page or calls navigateNext. navigateNext shows the guide pages through the
 * callback StartPageActivity registered in KeyedStack, or opens the gesture-lock screen or
 * MainActivity and finishes the host. All fetched values are stored through SharedPreferenceUtil.
 */
package com.telrano.licaiwang168.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.login.LoginFragment;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.content.web.WeihuActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.request.RequestWeiHu;
import com.telrano.licaiwang168.net.bean.respond.RespondLogin168;
import com.telrano.licaiwang168.net.bean.respond.RespondPeiZhi;
import com.telrano.licaiwang168.net.bean.respond.RespondSessionIdExpired;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WelcomePageFragment extends BaseFragment {

	private final String TAG = WelcomePageFragment.class.getSimpleName();

	/**
	 * Set in onAttach; the cast requires the host to be a StartPageActivity, otherwise attaching
	 * throws ClassCastException.
	 */
	private StartPageActivity startPageActivity;
	/**
	 * Delay in milliseconds before the maintenance check, so no navigation happens until at least
	 * this long after initData.
	 */
	private final int splashDelayMillis = 3000;
	private ImageView welcomeImage;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener fadeInListener = new FadeInDisplayListener();
	private  ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		startPageActivity = (StartPageActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_welcome_page, container, false);
		welcomeImage = (ImageView) inflate.findViewById(R.id.welcome_anim_img);
		return inflate;
	}

	@Override
	public void initData() {
		// The config request starts immediately and runs independently of the delayed maintenance
		// check; nothing waits for its result.
		fetchConfig();
		// A Handler created with no arguments posts to the current thread's looper, so
		// checkMaintenance and everything it triggers run on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				checkMaintenance();

			}
		}, splashDelayMillis);


		// 检查回话是否失去
		if(!StringUtil.isNull(SharedPreferenceUtil.getSessionID())){
			// The session check runs only when a session id is stored; without one, no login or
			// profile refresh happens at startup.
			checkSessionExpired();
		}
		// 清除缓存数据
		SharedPreferenceUtil.clearData();
	}


	/**
	 * Returns true only when the running app's version name equals the last stored version name.
	 * navigateNext takes its guide-page branch when this returns false.
	 */
	public static boolean isVersionChanged(Context context) {
		final String appVersionName = DeviceUtil.getAppVersionName(context);
		final String lastVersionName = SharedPreferenceUtil.getLastVersion();
		if (appVersionName.equals(lastVersionName)){
			return true;
		} else {
			return false;
		}
	}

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

	private void checkSessionExpired() {
		NetWorkProxy.getInstance(startPageActivity).RequestGet(
				NetUrlBean.GET_SESSIONID_EXPIRED, null,
				RespondSessionIdExpired.class,

				new Response.Listener<RespondSessionIdExpired>() {

					@Override
					public void onResponse(RespondSessionIdExpired response) {
						handleSessionExpired(response);
					}

					public void handleSessionExpired(RespondSessionIdExpired respond) {
						// Code 10011 means the stored session is gone: the id is cleared and a
						// login is attempted with the saved phone and password. Any other code
						// goes straight to the profile request.
						if (respond.getCode() ==10011){// session_id丢失
							//清除之前保存的session_id
							SharedPreferenceUtil.putSessionID("");
							String username = SharedPreferenceUtil.getUserUserName();
							String pwd = SharedPreferenceUtil.getUserPassWord();
							// 请求自动登陆
							loginWithPhone(username, pwd);
						}else {// 直接去请求用户信息
							fetchUserInfo();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors here are only logged; the VolleyErrorHelper message is not shown.
						// Navigation still proceeds, because it depends only on the maintenance
						// check.
						Logg.e(TAG, "error:"+error.getMessage());
						VolleyErrorHelper.getMessage(error, startPageActivity);
					}
				});
	}


	/**
	 * 手机号登陆
	 */
	private void loginWithPhone(final String phone, final String password) {

		// The login form carries the phone, the password and the stored Umeng device token.
		HashMap<String, String> map= new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);

		Logg.d("device_tokens", "<<=" +SharedPreferenceUtil.getUmengDeviceToken());
		map.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());


		NetWorkProxy.getInstance(startPageActivity).RequestPost(TAG, NetUrlBean.POST_LOGIN_PHONE,map,
				RespondLogin168.class,

				new Response.Listener<RespondLogin168>() {

					@Override
					public void onResponse(RespondLogin168 response) {
						handleLogin(response);
					}

					public void handleLogin(RespondLogin168 login168) {

						// Any code other than 200 ends the flow silently, leaving the session id
						// empty as it was cleared before the login.
						if (login168.getCode() != 200)
							return;
						Logg.d(TAG, "成功");

						// 保存sessionid,手机号,用户名,登录密码,手机已绑定
						SharedPreferenceUtil.putSessionID(login168.getSession_id());

						// After a successful login, the phone is marked as bound and the
						// credentials used are saved again before the profile is refreshed.
						SharedPreferenceUtil.putUserPhoneBunding(true);
						SharedPreferenceUtil.putUserUserName(phone);
						SharedPreferenceUtil.putUserPassWord(password);

						//自动登陆--请求个人信息--
						fetchUserInfo();
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(startPageActivity,
								VolleyErrorHelper.getMessage(error, startPageActivity), Toast.LENGTH_SHORT).show();
					}
				});
	}


	private void fetchUserInfo() {
		// The profile request sends no parameters of its own.
		HashMap<String, String> map= new HashMap<String, String>();
		NetWorkProxy.getInstance(startPageActivity).RequestPost(TAG, NetUrlBean.POST_USER_INFO,map,
				RespondUserInfo.class, // Json解析类
				new Response.Listener<RespondUserInfo>() {

					@Override
					public void onResponse(RespondUserInfo response) {
						handleUserInfo(response);
					}

					/**
					 * 请求成功，保存数据
					 */
					private void handleUserInfo(RespondUserInfo userInfo) {
						// A null reply or a non-200 code stores nothing.
						if(userInfo == null) return;

						if (userInfo.getCode() != 200)
							return;

						// Each field of this profile payload is copied into SharedPreferenceUtil.
						// The invite block's status, share id, url and name are read through
						// getInvite().
						final RespondUserInfoData list = userInfo.getList();

						// 保存个人信息
						SharedPreferenceUtil.putUserId(list.getUser_id());
						SharedPreferenceUtil.putUserAvatarSmallUrl(list.getHeadimgurl());
						SharedPreferenceUtil.putUserNickName(list.getUsername());

						SharedPreferenceUtil.putUserRealName(list.getRealname());
						SharedPreferenceUtil.putUserRealNameStatus(list.getRealname_status());

						SharedPreferenceUtil.putUserPhone(list.getPhone());
						SharedPreferenceUtil.putUserPhoneStatus(list.getPhone_status());
						SharedPreferenceUtil.putUserBlockStatus(list.getBlock_status());

						SharedPreferenceUtil.putUserCom(list.getCom());

						// 是否投资过
						SharedPreferenceUtil.putUserIsInvest(list.getIsInvest());
						// 是否投资过投资体验标
						SharedPreferenceUtil.putUserIsExperience(list.getIsTenderTest());
						// 是否已绑定手机
						SharedPreferenceUtil.putUserPhoneBunding(list.getIsPhoneReg());

						// 手势密码
						SharedPreferenceUtil.putGestureLockPassword(list.getKey());
						// 是否打开手势密码
						SharedPreferenceUtil.putIsOpenGestureLock(list.getIskey());
						// 是否 第一次使用手势密码
						SharedPreferenceUtil.putIsFirstGestureLock(list.getSet_num());

						// 邀请码
						SharedPreferenceUtil.putInvitedCode(list.getInvite_code());

						// 论坛链接
						SharedPreferenceUtil.putBBSUrl(list.getBbsUrl());

						// 是否显示体验标
						SharedPreferenceUtil.putIsTestTender(list.getIsTestTender());

						// 是否显示邀请好友
						SharedPreferenceUtil.putIsPartner(list.getIsPartner());

						SharedPreferenceUtil.putIsRoyalty(list.getIsRoyalty());

						SharedPreferenceUtil.putIsMoney(list.getIsMoney());

						// 现金红包礼券对话框提示内容
						SharedPreferenceUtil.putCashTips(list.getIsMoneymsg());

						SharedPreferenceUtil.putPartner(list.getPartner());

						SharedPreferenceUtil.putPowerUrl(list.getPower_url());
						// 邀请好友红包状态
						SharedPreferenceUtil.putUserInvited(list.getInvite().getStatus());
						// 分享ID
						SharedPreferenceUtil.putUserInvitedId(list.getInvite().getShare_id());
						// 分享地址
						SharedPreferenceUtil.putUserInvitedUrl(list.getInvite().getUrl());
						// 分享描述
						SharedPreferenceUtil.putUserInvitedName(list.getInvite().getName());

						// 收货地址
						SharedPreferenceUtil.putAddressStataus(list.isAddres_status());
						
						//保存性别
						LoginFragment.saveSex(list.getRealname_status(), list.getSex());
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(startPageActivity,
								VolleyErrorHelper.getMessage(error, startPageActivity), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 检查维护
	 */
	private void checkMaintenance() {
		NetWorkProxy.getInstance(startPageActivity).RequestGet(NetUrlBean.GET_WEIHU, null,
				RequestWeiHu.class, // Json解析类
				new Response.Listener<RequestWeiHu>() {

					@Override
					public void onResponse(RequestWeiHu response) {
						handleWeihu(response);
					}

					public void handleWeihu(RequestWeiHu model) {
						// Only code 10000 with status true counts as maintenance: the maintenance
						// page opens with the returned URL and the start activity finishes. Any
						// other code, status false, or a network error all continue to
						// navigateNext, so a failed check never blocks startup.
						if(model.getCode() ==10000){
							// 维护
							if(model.isStatus()){
								WeihuActivity.start(startPageActivity, model.getUrl());
								startPageActivity.finish();
							}else{
								// 不维护
								navigateNext();
							}
						}else{
							navigateNext();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						navigateNext();
					}
				});
	}
	
	/**
	 * 请求配置信息
	 */
	private void fetchConfig() {
		NetWorkProxy.getInstance(startPageActivity).RequestGet(NetUrlBean.GET_PEIZHI, null,
				RespondPeiZhi.class, // Json解析类
				new Response.Listener<RespondPeiZhi>() {
					@Override
					public void onResponse(RespondPeiZhi response) {
						handlePeiZhi(response);
					}
					public void handlePeiZhi(RespondPeiZhi respond) {
						// On code 200, the tab icon, registration and registration-success config
						// values are stored. Other codes and errors leave the stored config
						// untouched.
						if(respond.getCode() ==200){
							SharedPreferenceUtil.putPeiZhiTabIcon(respond.getPeizhi().getTubiao());	
							SharedPreferenceUtil.putPeiZhiRegister(respond.getPeizhi().getRegister());
							SharedPreferenceUtil.putPeiZhiRegisterSuccess(respond.getPeizhi().getRes_success());
							
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}
	
	private void navigateNext() {
        // The guide branch is taken when the version names differ or the first-start flag is set.
        // It runs the StartPageActivity callback, which adds GuidePageFragment, and it does not
        // finish the host.
        if(!isVersionChanged(startPageActivity) || SharedPreferenceUtil.getIsFirstStart()) {
            final FragmentResultListener startPageListener = KeyedStack.getInstance().get(StartPageActivity.TAG);
            // The callback is absent once StartPageActivity has been destroyed and has removed it;
            // in that case nothing happens.
            if (startPageListener != null) {
                startPageListener.onFragmentUpdate();
            }
        } else {
            if (startPageActivity != null) {
                // A non-empty session id routes through the gesture-lock checks; an empty one goes
                // directly to MainActivity.
                if(!SharedPreferenceUtil.getSessionID().isEmpty()){
                    // The order of these checks matters: the first-use gesture flag wins over the
                    // open flag. An open lock with an empty stored password then takes a different
                    // flag set than one with a saved password. For example, not first use, lock
                    // open and password "" gives the flags false, true, true, true, false.
                    if(SharedPreferenceUtil.getIsFirstGestureLock()){
                        GestureLockActivity.start(startPageActivity, false, true, true, false, true);
                    }else if(SharedPreferenceUtil.getIsOpenGestureLock()){
                        if(SharedPreferenceUtil.getGestureLockPassWord().isEmpty()) {
                            GestureLockActivity.start(startPageActivity, false, true, true, true, false);
                        }else{
                            GestureLockActivity.start(startPageActivity, false, false, true, true, false);
                        }
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(startPageActivity, MainActivity.class);
                        startPageActivity.startActivity(intent);
                    }
                }else {

                    Intent intent = new Intent();
                    intent.setClass(startPageActivity, MainActivity.class);
                    startPageActivity.startActivity(intent);
                }
                // The host finishes after any of the three launches in this branch, so Back from
                // the next screen does not return to the splash.
                startPageActivity.finish();
            }
        }
	}
	
	private static class FadeInDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	    /**
	     * Static and synchronized, so all instances share one record of the URIs already shown;
	     * entries are never removed.
	     */
	    static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
	            boolean firstDisplay = !loadedUris.contains(imageUri);
	            if (firstDisplay) {
	                // Uses a 500 ms fade for a URI's first successful load. Later loads of the
	                // same URI appear without animation, and a null bitmap records nothing.
	                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
	                loadedUris.add(imageUri);
	            }
	        }
	    }
	}
}
