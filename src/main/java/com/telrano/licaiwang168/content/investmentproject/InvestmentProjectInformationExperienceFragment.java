/*
 * Shows the experience project: the remaining amount, the user's experience money and a circular
 * progress bar driven by the reply's rate. initData sets the shown money from a saved flag, then
 * posts to the server. A 200 reply fills the balance and progress, and forwards the project status
 * to the listener that InvestmentProjectInformationFragment registered in KeyedStack. From onStart
 * until onDestroy, this fragment keeps its own listener under TAG, which other code can use to
 * reset the shown money to 0.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowExperience;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.NumberCircleProgressBar;

import java.util.HashMap;

public class InvestmentProjectInformationExperienceFragment extends
		BaseFragment {

	public static final String TAG = InvestmentProjectInformationExperienceFragment.class
			.getSimpleName();
	private InvestmentProjectInformationActivity activity;
	private LoadingDialog loadingDialog = null;

	private TextView balanceText;
	private TextView myMoneyText;
	private NumberCircleProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_investment_project_information_experience,
						container, false);
		activity = (InvestmentProjectInformationActivity) getActivity();
		balanceText = (TextView) view
				.findViewById(R.id.experience_project_information_experice_tv_balance);
		myMoneyText = (TextView) view
				.findViewById(R.id.experience_project_information_experice_tv_my_money);
		progressBar = (NumberCircleProgressBar) view
				.findViewById(R.id.experience_numbercircleprogress_bar);

		return view;
	}

	@Override
	public void initData() {

		loadingDialog = new LoadingDialog(activity, R.style.loading);
		// 如果未点击体验标,把体验金初始化为10,点击后把体验金初始化为0,并请求服务器
		boolean isExperience = SharedPreferenceUtil.getUserIsExperience();
		if (isExperience) {
			myMoneyText.setText("0");
		} else {
			myMoneyText.setText("10");
		}
		requestExperience();

	}

	@Override
	public void onStart() {
		super.onStart();
		// 注册更新回调,需要更新时把体验金置为0
		KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
			@Override
			public void onFragmentUpdate() {
				myMoneyText.setText("0");
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		KeyedStack.getInstance().remove(TAG);
	}

	/**
	 * Must run after initData creates loadingDialog, since show() is called on it first. A
	 * non-empty session id is sent as PHPSESSID; otherwise the Umeng device token is sent under
	 * "device_tokens".
	 */
	private void requestExperience() {
		loadingDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())) {
			map.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
		} else {
			map.put("PHPSESSID", SharedPreferenceUtil.getSessionID());
		}
		NetWorkProxy.getInstance(activity).RequestPost(TAG,
				NetUrlBean.POST_BORROW_EXPERIENCE, map,
				RespondInvestmentProjectInformationProjectBorrowExperience.class,
				new Response.Listener<RespondInvestmentProjectInformationProjectBorrowExperience>() {

					@Override
					public void onResponse(
							RespondInvestmentProjectInformationProjectBorrowExperience response) {
						handleExperience(response);
					}

					private void handleExperience(
							RespondInvestmentProjectInformationProjectBorrowExperience response) {
						if (response.getCode() == 200) {
							balanceText.setText(response.getLeftmoney());
							
							progressBar.setActivity(activity);
							// The rate string is parsed as a float and truncated toward zero, so
							// "45.8" animates to 45. A non-numeric rate makes Float.valueOf throw
							// NumberFormatException.
							progressBar.startAnimation((int) (Float
									.valueOf(response.getRate()).floatValue()));
							
							FragmentResultListener fragmentResultListener = KeyedStack
									.getInstance().get(
											InvestmentProjectInformationFragment.TAG);
							// Skipped when InvestmentProjectInformationFragment has no listener
							// registered; the status goes into the bundle under "status_name".
							if (fragmentResultListener != null) {
								Bundle bundle = new Bundle();
								bundle.putString("status_name",
										response.getStatus());
								fragmentResultListener.onFragmentResult(bundle);
							}
						}
						// Cancels the dialog after any server reply; a non-200 code updates
						// nothing and shows no message.
						loadingDialog.cancel();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(activity, R.string.respond_no_network_msg,
								Toast.LENGTH_SHORT).show();
						loadingDialog.dismiss();
					}
				});
	}
}
