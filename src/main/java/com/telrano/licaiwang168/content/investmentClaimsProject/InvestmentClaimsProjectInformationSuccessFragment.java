/*
 * Shows the result screen after a claim investment: it titles the header, wires the back,
 * view-records and continue buttons, and opens a red-bag dialog when the arguments carry an amount
 * other than "0.00". In that dialog the user taps a spinning icon to reveal the amount alongside a
 * random slogan. The host must be an InvestmentActivity, captured in onAttach, and this fragment
 * registers itself there as the current fragment when its view is created.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.creditors.CreditorsActivity;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentSuccessFragment;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.widget.CustomDialog;

public class InvestmentClaimsProjectInformationSuccessFragment extends BaseFragment implements View.OnClickListener {
	private InvestmentActivity investmentActivity;
	private Button continueButton;
	private Button lookButton;
	private View backLayout;
	private TextView titleView;
	private String redBagCount;
	private CustomDialog redBagDialog;
	private ImageView redBagCloseView;
	private View openedLayout;
	private ImageView openedCloseView;
	private TextView tipView;
	private View redBagIconView;
	private TextView redBagAmountView;
	private Handler handler = new Handler();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws unless the host is an InvestmentActivity; onCreateView and every click
		// handler rely on this field.
		investmentActivity = (InvestmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		investmentActivity.setCurrentFragment(this);
		
		View view = inflater.inflate(R.layout.fragment_investment_claims_project_success,
		container, false);

		backLayout = view.findViewById(R.id.head_rl_back);
         titleView = (TextView) view.findViewById(R.id.head_txt_title);
		continueButton = (Button) view.findViewById(R.id.investment_claims_project_success_btn_continue);
		lookButton = (Button) view.findViewById(R.id.investment_claims_project_success_btn_look);

		return view;
	}

	@Override
	public void initData() {
		titleView.setVisibility(View.VISIBLE);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setText(R.string.investment_successs);
		backLayout.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
         Bundle bundle=getArguments();
		if(bundle!=null){
			// A missing key falls back to "0.00", which suppresses the dialog.
			redBagCount = bundle.getString("robredbagCount","0.00");
		}

		// Exact string comparison: only "0.00" skips the dialog, so "0" or "0.0" would still show
		// it.
		if (!redBagCount.equals("0.00")) {  //有投资红包
			showRedBagDialog(redBagCount);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			// Opens the creditors screen with an empty Bundle and leaves this activity running.
			CreditorsActivity.start(investmentActivity,new Bundle());
			break;
		case R.id.investment_claims_project_success_btn_look:
			Intent intent = new Intent(investmentActivity, InvestmentRecordActivity.class);
			// CLEAR_TOP drops activities above an existing record screen, and finish() then closes
			// the investment activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			investmentActivity.startActivity(intent);
			investmentActivity.finish();
			break;
		case R.id.investment_claims_project_success_btn_continue:
			Intent intent2 = new Intent(investmentActivity, MainActivity.class);
			// type_quit 3 is passed to MainActivity; the investment activity is not finished here.
			intent2.putExtra("type_quit", 3);
			investmentActivity.startActivity(intent2);
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics use the fixed name "InvestmentSuccessFragment" rather than this class's own
		// name.
		String tag = "InvestmentSuccessFragment";
		MobclickAgent.onPageStart(tag);
	};

	@Override
	public void onPause() {
		super.onPause();
		String tag = "InvestmentSuccessFragment";
		MobclickAgent.onPageEnd(tag);
	}


	/**
	 * 显示投资红包
	 */
	private void showRedBagDialog(String redBagCount) {
		// The dialog object is kept across calls, but a new content view is inflated each time, so
		// the view fields always point at the latest one.
		if (redBagDialog == null) {
			redBagDialog = new CustomDialog(investmentActivity);
		}
		LayoutInflater mLi = LayoutInflater.from(investmentActivity);
		View view = mLi.inflate(R.layout.dialog_demolition_redbag, null);
		redBagAmountView = (TextView) view.findViewById(R.id.dialog_demolitition_tv_redbag_1);
		redBagIconView = view.findViewById(R.id.dialog_demolitition_iv_redbag_2);
		redBagCloseView = (ImageView) view.findViewById(R.id.dialog_demolitition_iv_redbag_close);
		openedLayout = view.findViewById(R.id.dialog_demolitition_rl_redbag_opened);
		tipView = (TextView) view.findViewById(R.id.dialog_demolitition_tv_redbag_tip);
		openedCloseView = (ImageView) view.findViewById(R.id.dialog_demolitition_iv_redbag_opened_close);

		// The amount is passed with a "元" suffix, a colour and a size of 72 to
		// StringHtml.getString.
		redBagAmountView.setText(StringHtml.getString("", "元", redBagCount, "#ffe2b1", 72));

		String tip = pickRandomTip();
		tipView.setText(tip);

		// The icon spins from the rotate animation until the delayed task below clears it, one
		// second after the dialog is shown.
		Animation animation = AnimationUtils.loadAnimation(investmentActivity, R.anim.rotate);
		redBagIconView.startAnimation(animation);

		redBagIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the icon swaps it for the opened layout.
				openedLayout.setVisibility(View.VISIBLE);
				redBagIconView.setVisibility(View.GONE);
			}
		});
		openedCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both close buttons dismiss the same dialog.
				redBagDialog.dismisDialog();
			}
		});
		redBagCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redBagDialog.dismisDialog();
			}
		});
		redBagDialog.showNoFullScreenCustomDialog(view, false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				redBagIconView.clearAnimation();
			}
		}, 1000);
	}

	/**
	 * 随机获取口号
	 */
	private String pickRandomTip() {
		// This picks an index from 0 to length - 1, so every entry can be chosen.
		int index = (int) (Math.random() * InvestmentSuccessFragment.SLOGANS.length);
		// Slogans come from InvestmentSuccessFragment's shared array.
		return InvestmentSuccessFragment.SLOGANS[index];
	}
}
