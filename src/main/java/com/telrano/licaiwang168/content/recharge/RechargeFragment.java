/*
 * Recharge form that, on start, fetches the available balance and a list of recharge limits, then
 * lets the user type an amount or pick one of six presets. A text watcher trims typed input to a
 * money format and enables the button whenever the field is not empty. Pressing recharge checks
 * that the amount is at least 1, shows a loading dialog and posts the amount. A 200 reply opens a
 * web page with the returned content, using the invest or pay variant depending on is_investment.
 * Requests are tagged with the class's simple name so the dialog's back key and onDestroy can
 * cancel them.
 */
package com.telrano.licaiwang168.content.recharge;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondMyAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondRechargeLimit;
import com.telrano.licaiwang168.net.bean.respond.RespondSendCode;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.math.BigDecimal;
import java.util.HashMap;

public class RechargeFragment extends BaseFragment implements View.OnClickListener {

	private RechargeActivity rechargeActivity;
	private View backView;
	private TextView titleView;
	private ImageView headIcon;
	private View moreView;
	private EditText amountInput;
	private GridView amountGrid;
	private Button rechargeButton;
	private TextView balanceView;
	private LoadingDialog loadingDialog;
	private ListView limitList;
	private EmptyViewLayout emptyView;
	/**
	 * Normalized amount written by validateAmount; it is sent as "money" and passed on to the
	 * result page, so it must be set before requestRecharge runs.
	 */
	private String amount;
	private RechargeAmountAdapter amountAdapter;
	private RechargeLimitAdapter limitAdapter;
	/** 是否来源于投资页面 */
	private boolean isInvestment = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if this fragment is attached to any activity other than
		// RechargeActivity.
		rechargeActivity = (RechargeActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge, container, false);
		backView = view.findViewById(R.id.head_rl_back);
		titleView = (TextView) view.findViewById(R.id.head_txt_title);
		headIcon = (ImageView) view.findViewById(R.id.head_ibtn);
		moreView = view.findViewById(R.id.head_rl_more);
		amountInput = (EditText) view.findViewById(R.id.recharge_edt_bank_money);
		amountGrid = (GridView) view.findViewById(R.id.recharge_gridview_amount);
		rechargeButton = (Button) view.findViewById(R.id.recharge_btn_recharge);
		balanceView = (TextView) view.findViewById(R.id.recharge_txt_balance);
		limitList = (ListView) view.findViewById(R.id.recharge_lv_limit);
		emptyView = (EmptyViewLayout) view.findViewById(R.id.recharge_empty);
		return view;
	}
	
	@Override
	public void initData() {
		// Defaults to false when the key is absent, but getArguments() itself must not be null.
		isInvestment = getArguments().getBoolean("is_investment", false);
		setupViews();
		setupListeners();
		loadAccount();
		loadRechargeLimit();
	}

	private void setupViews() {
		backView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.recharge);
		headIcon.setVisibility(View.VISIBLE);
		headIcon.setBackgroundResource(R.drawable.ab_ic_desc);
		rechargeButton.setEnabled(false); //充值按钮初始不可用
		amountInput.addTextChangedListener(amountWatcher);
		amountAdapter = new RechargeAmountAdapter();
		// The six presets must be whole-number strings because the adapter parses them with
		// Long.valueOf.
		amountAdapter.addItem(new RechargeAmount("1000"));
		amountAdapter.addItem(new RechargeAmount("5000"));
		amountAdapter.addItem(new RechargeAmount("10000"));
		amountAdapter.addItem(new RechargeAmount("20000"));
		amountAdapter.addItem(new RechargeAmount("50000"));
		amountAdapter.addItem(new RechargeAmount("100000"));
		amountGrid.setAdapter(amountAdapter);
		limitAdapter = new RechargeLimitAdapter();
		limitList.setAdapter(limitAdapter);
	}
	
	private void setupListeners() {
		moreView.setOnClickListener(this);
		backView.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener () {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RechargeAmount amount = (RechargeAmount) amountAdapter.getItem(position);
				// setText fires amountWatcher synchronously, and its afterTextChanged re-enables
				// every cell; unchecking after that call leaves only the tapped cell disabled,
				// whereas the reverse order would re-enable it at once.
				amountInput.setText(amount.getAmount());
				amountInput.setSelection(amountInput.length());
				amountAdapter.uncheck(position);
				amountAdapter.notifyDataSetChanged();
			}
		});
	}
	
	// 动态获取用户余额
	public void loadAccount() {
		HashMap<String, String> params = new HashMap<String, String>();
		NetWorkProxy.getInstance(rechargeActivity).RequestPost("RechargeFragment", NetUrlBean.POST_ONE_ACCOUNT, params,
				RespondMyAccount.class, new Response.Listener<RespondMyAccount>() {
					@Override
					public void onResponse(RespondMyAccount o) {
						RespondMyAccount data = o;
						// A non-200 code shows the server's message; in either case the empty view
						// is hidden once any reply arrives.
						if (data.getCode() == 200) {
							showBalance((RespondMyAccount) data);
						} else {
							showErrorToast(data.getMsg());
						}
						setEmptyViewVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						setEmptyViewVisibility(View.GONE);
						Logg.e("RechargeFragment", error.getMessage(), error);
						showRequestError();
					}
				});
	}
	
	private void showBalance(RespondMyAccount account) {
		RespondAccount list = account.getList();
		// With no account object in the reply, the previous balance text is left as it is.
		if (list != null) {
			balanceView.setText(CalculateUtils.decFormat(list.getKyye()));
		}
	}
	
	private void setEmptyViewVisibility(int visibility) {
		emptyView.setVisibility(visibility);
	}

	TextWatcher amountWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			String editable = s.toString();
			int length = editable.length();
			// A leading point gets a zero: ".5" becomes "0.5", and ".567" is first cut to ".56"
			// and then becomes "0.56".
			if (editable.startsWith(".")) {
				String str = editable;
				if (length > 3) {
					str = editable.substring(0, 3);
				}
				str = "0" + str;
				// setText fires this watcher again with the rewritten text, which then takes the
				// branch for text containing a point; "0.56" matches neither rewrite there, so the
				// chain stops.
				amountInput.setText(str);
				amountInput.setSelection(str.length());
			} else if(editable.contains(".")) { //包含点
					// Drops a leading zero before a nonzero digit, so "05.1" becomes "5.1", while
					// "0.5" is kept.
					if(editable.startsWith("0") && length > 1 && !editable.substring(1, 2).equals(".") && !editable.substring(1, 2).equals("0")) {
						String str = editable.substring(1, length);
						amountInput.setText(str);
						amountInput.setSelection(str.length());
					}
					// More than two digits after the point are cut, so "12.345" becomes "12.34".
					if(length - 1 - editable.indexOf(".") > 2) {
						String str = editable.substring(0, editable.indexOf(".") + 3);
						amountInput.setText(str);
						amountInput.setSelection(str.length());
					} 
					
			} else {
				//不包含点
				if(editable.startsWith("0") && length > 1 && !editable.substring(1, 2).equals(".") && !editable.substring(1, 2).equals("0")) {
					// The same leading-zero rule without a point: "05" becomes "5", while "0" on
					// its own stays.
					String str = editable.substring(1, length);
					amountInput.setText(str);
					amountInput.setSelection(str.length());
				} 
			}
		}

		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		public void afterTextChanged(Editable s) {
			String strNum = s.toString();
			if (!TextUtils.isEmpty(strNum)) {
				rechargeButton.setEnabled(true);
			}else{
				rechargeButton.setEnabled(false);
			}
			// Every edit, whether typed or from a preset tap, re-enables all preset cells.
			amountAdapter.selectAll();
			amountAdapter.notifyDataSetChanged();
		}
	};

	private void recharge() {
		if (isAmountValid()) {
			showLoading();
			requestRecharge();
		}
	}

	private boolean isAmountValid() {
		boolean valid = false;
		String amountStr = amountInput.getText().toString();
		if (!TextUtils.isEmpty(amountStr)) {
			double price = 0;
			try {
				// On a parse failure price stays 0, which validateAmount rejects with the same
				// toast as any amount under 1.
				price = Double.parseDouble(amountStr);
			} catch (NumberFormatException e) {
				Logg.e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			valid = validateAmount(price);
		}
		return valid;
	}
	
	private boolean validateAmount(double price) {
		boolean valid = true;
		// new BigDecimal(double) keeps the exact binary value, so this is a plain price < 1 check:
		// 0.99 is rejected and 1 is accepted.
		BigDecimal bigDecimal = new BigDecimal(price);
		if (BigDecimal.ONE.compareTo(bigDecimal) > 0) { //price 小于1
			showToastRes(R.string.no_less_one);
			valid = false;
		} else {
			// valueOf goes through Double.toString, and toPlainString removes any exponent, so
			// "1000" becomes "1000.0" and "10000000" stays "10000000" rather than becoming
			// "1.0E7".
			amount = BigDecimal.valueOf(price).toPlainString();
		}
		return valid;
	}

	private void requestRecharge() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("money", amount);
		params.put("bankCode", "");
		// Sent under the literal tag "RechargeFragment", the same string that onCancelTag derives
		// from the class name; changing either one alone would stop cancellation from matching.
		getNetProxy().RequestPost("RechargeFragment", NetUrlBean.POST_RECHARGE, params,
				RespondSendCode.class, new Response.Listener<RespondSendCode>() {
					@Override
					public void onResponse(RespondSendCode o) {
						RespondSendCode data = (RespondSendCode) o;
						// The dialog is dismissed before the code is checked, so it closes on
						// every reply.
						hideLoading();
						if (data.getCode() == 200) {
							showRechargeResult(data.getMsg());
						} else {
							showErrorToast(data.getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoading();
						Logg.e("RechargeFragment", error.getMessage(), error);
						showToastRes(R.string.recharge_failure);
					}
				});
	}
	
	private void loadRechargeLimit() {
		getNetProxy().RequestGet(NetUrlBean.GET_RECHARGE_LIMIT, null, RespondRechargeLimit.class, new Response.Listener<RespondRechargeLimit>() {
			@Override
			public void onResponse(RespondRechargeLimit response) {
				RespondRechargeLimit data = (RespondRechargeLimit) response;
				// A reply other than 200 shows the server message as a toast; a network failure
				// leaves the list as it was.
				if (data.getCode() == 200) {
					Log.i("json", "json="+data.getData().size());
					limitAdapter.setItems(data.getData());
				} else {
					ToastUtils.showToast(data.getMsg());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}
	
	private void showRechargeResult(String html) {
		// isInvestment picks the page variant, and only the invest variant also receives the flag;
		// both get the path and the validated amount.
		if (isInvestment) {
			HuiFuWebViewActivity.startInvestPage(rechargeActivity, "充值", html, "account/recharge/rechargeSuccess", amount, isInvestment);
		} else {
			HuiFuWebViewActivity.startPayPage(rechargeActivity, "充值", html, "account/recharge/rechargeSuccess", amount);
		}
	}

	private void hideKeyboard() {
		if (rechargeActivity != null) {
			rechargeActivity.closeKeyboard();
		}
	}
	
	private void showLoading() {
		// Built once on first use and reused for later recharges.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(rechargeActivity);
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						// Back on the dialog cancels the requests sent under this fragment's tag,
						// and returning false lets the dialog's own back handling run as well.
						getNetProxy().onCancelTag(RechargeFragment.class.getSimpleName());
					}
					return false;
				}
			});
		}
		loadingDialog.show();
	}

	private void hideLoading() {
		// The guard lets hideLoading run from onDestroy when no dialog was ever created or it is
		// already closed.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			hideKeyboard();
			// Pops one fragment through the activity rather than finishing it.
			rechargeActivity.popBackStack();
			break;
			
		case R.id.recharge_btn_recharge:
			recharge();
			break;
			
		case R.id.head_rl_more:
			hideKeyboard();
			HuiFuWebViewActivity.startWebsite(rechargeActivity, "充值说明", "http://m.example/index.php/protocal/recharge");
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing for the analytics agent, ended in onPause under the same name.
		MobclickAgent.onPageStart("RechargeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RechargeFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests still pending under this fragment's tag and closes any open loading
		// dialog.
		getNetProxy().onCancelTag(this.getClass().getSimpleName());
		hideLoading();
	}

}
