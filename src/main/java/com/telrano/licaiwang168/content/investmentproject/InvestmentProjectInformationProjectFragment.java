/*
 * Shows one investment project's summary and animates its funding progress. initData reads the
 * "borrow_nid" argument, shows a loading dialog and calls loadBorrowView, and a pull-down refresh
 * calls it again. A successful response fills the views and starts two animations, a percentage
 * label sliding right and a progress bar driven by Timer ticks posted to a Handler. It also starts
 * the countdown and passes a Bundle of project fields to the listener stored in KeyedStack under
 * InvestmentProjectInformationFragment.TAG. borrowData and adLink are kept for onClick, and the
 * progress timer is cancelled before each new schedule and in onDestroy.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectInformationProjectBorrowView;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowView;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowViewData;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.widget.CountdownTimerTextView;
import com.telrano.licaiwang168.widget.ExplanationPromptDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 项目详情fragment
 * 
 */
public class InvestmentProjectInformationProjectFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Page name passed to MobclickAgent when the page starts in onResume and ends in onPause.
	 */
	private final String className = getClass().getSimpleName();// 标记类名
	private InvestmentProjectInformationActivity activity;
	private PtrClassicFrameLayout ptrFrame;// 上下拉刷新布局
	private ScrollView scrollView;// 滑动
	// 项目名称
	private TextView titleText;
	// 进度
	private ProgressBar progressBar;
	// 年化收益率
	private TextView annualYieldText;
	// 增加年化
	private TextView addAnnualYieldText;
	// 金额
	private TextView moneyText;
	// 总额
	private TextView allMoneyText;
	// 剩余时间
	private CountdownTimerTextView surplusTimeText;
	// 投资期限
	private TextView timeText;
	// 投资方式
	private TextView interestTypeText;
	// 起投额
	private TextView startMoneyText;
	// 抵扣
	private View deductibleLayout;
	// 红包
	private ImageView redBagImage;
	// 现金券
	private ImageView cashCouponsImage;

	// 奖励
	private LinearLayout prizeLayout;
	private ImageView prizeIcon;
	private TextView prizeText;
	/**
	 * Body of the last successful response, or null until one arrives; onClick reads it, so clicks
	 * before then do nothing.
	 */
	private RespondInvestmentProjectInformationProjectBorrowViewData borrowData;
	// 标id
	private String borrowNid;
	private LoadingDialog loadingDialog = null;
	private TextView percentageTextView;// 进度百分比
	private TextView deductibleText;
	// 额外利率说明
	private ExplanationPromptDialog explanationDialog = null;
	/**
	 * Reset to false for each new response and set true by the handler once the bar stops, which
	 * then cancels the timer.
	 */
	private boolean progressFinished = false;
	private Timer progressTimer = null;
	private TimerTask progressTask = null;
	/**
	 * Created inside onResponse, so it is bound to the thread delivering the response; TimerTask
	 * ticks run on the Timer's own thread and reach the bar only through this handler.
	 */
	private Handler progressHandler = null;// 推进进度条
	// 远程请求的进度
	private int targetProgress = 0;
	/**
	 * Screen width in pixels, set in initData; it maps a percentage to the label's left margin and
	 * back.
	 */
	private int screenWidth;

	/**
	 * Link taken from each response; clicking the prize text opens it only when non-empty.
	 */
	private String adLink;//促销

	@SuppressWarnings("ResourceType")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_investment_project_information_project_new, container, false);
		// The host activity must be InvestmentProjectInformationActivity, or this cast throws.
		activity = (InvestmentProjectInformationActivity) getActivity();

		ptrFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.investment_project_information_ptr_frame);
		scrollView = (ScrollView) contentView.findViewById(R.id.investment_project_information_project_scrollview);

		titleText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_title);

		progressBar = (ProgressBar) contentView.findViewById(R.id.investment_project_information_project_progressBar);

		annualYieldText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_annual_yield);
		addAnnualYieldText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_add_annual_yield);
		addAnnualYieldText.setOnClickListener(this);
		moneyText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_money);
		allMoneyText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_all_money);
		surplusTimeText = (CountdownTimerTextView) contentView.findViewById(R.id.investment_project_information_project_tv_surplus_time);

		timeText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_time);

		interestTypeText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_Interest_type);

		startMoneyText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_start_money);

		redBagImage = (ImageView) contentView.findViewById(R.id.investment_project_information_project_tv_red_bag);
		cashCouponsImage = (ImageView) contentView.findViewById(R.id.investment_project_information_project_tv_cash_coupons);
		prizeLayout = (LinearLayout) contentView.findViewById(R.id.investment_project_information_project_ll_prize);
		prizeIcon = (ImageView) contentView.findViewById(R.id.investment_project_information_project_iv_prize_icon);
		prizeText = (TextView) contentView.findViewById(R.id.investment_project_information_project_tv_prize);

		percentageTextView = (TextView) contentView.findViewById(R.id.investment_project_txt_percentage);
		deductibleText = (TextView) contentView.findViewById(R.id.investment_project_txt_deductible);
		deductibleLayout = contentView.findViewById(R.id.investment_project_ll_deductible);

		return contentView;
	}

	@Override
	public void initData() {
		// Must be set before the first response, because the pixel width of the percentage is
		// computed from it.
		screenWidth = DeviceUtil.getScreenWidth(activity);
		prizeText.setOnClickListener(this);
		// The fragment must be created with arguments, or getArguments() returns null and this
		// throws.
		borrowNid = getArguments().getString("borrow_nid");
		loadingDialog = new LoadingDialog(activity, R.style.loading);
		explanationDialog = new ExplanationPromptDialog(activity);
		// Built once here so onClick only has to set its text and show it.
		explanationDialog.onCreateView();
		ptrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh repeats the same request without the loading dialog; the pull header
				// is closed by refreshComplete in every response path.
				loadBorrowView();

			}
		});
		// Shown only for the first load; the success, failure and error paths all dismiss it.
		loadingDialog.show();
		loadBorrowView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown and the progress timer so neither keeps ticking after the fragment
		// is destroyed.
		surplusTimeText.stopRun();
		cancelProgressTimer();
	}

	/**
	 * 请求线上数据
	 */
	private void loadBorrowView() {
		RequestInvestmentProjectInformationProjectBorrowView requestInvestmentProjectInformationProjectBorrowView = new RequestInvestmentProjectInformationProjectBorrowView();
		requestInvestmentProjectInformationProjectBorrowView.setNid(borrowNid);
		NetWorkProxy.getInstance(activity).RequestGet(NetUrlBean.GET_BORROW_VIEW, requestInvestmentProjectInformationProjectBorrowView,
				RespondInvestmentProjectInformationProjectBorrowView.class, new Response.Listener<RespondInvestmentProjectInformationProjectBorrowView>() {

					@Override
					public void onResponse(RespondInvestmentProjectInformationProjectBorrowView respond) {

						// Only code 200 fills the page; any other code shows the server's msg in a
						// toast.
						if (respond.getCode() == 200) {
							borrowData = respond.getList();
							// A 200 response without a list leaves the views unchanged and only
							// ends the refresh and the dialog.
							if (borrowData != null) {
								titleText.setText(borrowData.getName());
								// Throws if the scale is null or not numeric.
								targetProgress = (int) Float.valueOf(borrowData.getBorrow_account_scale()).floatValue();
								// Integer maths: with target 66 and width 1080, 66 * 1080 / 100 =
								// 712.
								int percentageWidth = targetProgress * screenWidth / 100;
								startPercentageAnimation(percentageWidth);
								// The bar restarts from 0 on every response, so a refresh replays
								// the animation.
								progressFinished = false;
								progressBar.setProgress(0);
								progressHandler = new Handler() {

									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										// Each tick adds 2, capped at the target, while progress is
										// below the target and below 100; the first tick after that
										// marks it finished. With a target of 66 the bar goes 0, 2, …
										// 66 and then stops.
										if ((progressBar.getProgress() < targetProgress) && (progressBar.getProgress() < 100)) {
											progressBar.setProgress(Math.min(progressBar.getProgress() + 2, targetProgress));
										} else {
											progressFinished = true;
										}
										if (progressFinished) {
											cancelProgressTimer();
										}
									}
								};
								// Any timer from an earlier response is cancelled first, so two
								// timers never drive the bar together.
								cancelProgressTimer();
								progressTimer = new Timer();
								progressTask = new TimerTask() {

									@Override
									public void run() {
										progressHandler.sendEmptyMessage(0);
									}
								};

								if (progressTimer != null && progressTask != null) {
									// Ticks start after 1000 ms, the same delay as the label
									// animation, then come every 20 ms; reaching 66 at 2 per tick
									// takes 33 ticks, about 660 ms.
									progressTimer.schedule(progressTask, 1000, 20);
								}
								annualYieldText.setText(borrowData.getBorrow_apr());
                                String extend_rate = borrowData.getExtend_rate();
                                // Only the exact string "0.00" hides the label; INVISIBLE keeps
                                // its space in the layout.
                                if(extend_rate != null && "0.00".equals(extend_rate)){   //等于0.00隐藏
                                    addAnnualYieldText.setVisibility(View.INVISIBLE);
                                }else {
                                    addAnnualYieldText.setVisibility(View.VISIBLE);
                                    addAnnualYieldText.setText("+" + borrowData.getExtend_rate() + "%");
                                }
								addAnnualYieldText.setText("+" + borrowData.getExtend_rate() + "%");
								// Both amounts are formatted by CalculateUtils.decFormat and put
								// into the investment_init_amount_yuan string.
								moneyText.setText(activity.getResources().getString(R.string.investment_init_amount_yuan, CalculateUtils.decFormat(borrowData.getBorrow_account_wait())));
								allMoneyText.setText(activity.getResources().getString(R.string.investment_init_amount_yuan, CalculateUtils.decFormat(borrowData.getAccount())));
								// Requires a non-null status_name; the states over, repay and
								// repay_over show a zero countdown, and any other state parses
								// timediff as a long, which throws if it is not numeric.
								if (borrowData.getStatus_name().equals("over") || borrowData.getStatus_name().equals("repay") || borrowData.getStatus_name().equals("repay_over")) {
									surplusTimeText.setTimes(0);
								} else {
									surplusTimeText.setTimes(Long.parseLong(borrowData.getTimediff()));
								}
								surplusTimeText.beginRun();
								// Period and type are joined with no separator.
								timeText.setText(borrowData.getBorrow_period() + borrowData.getBorrow_type());
								interestTypeText.setText(borrowData.getStyle_name());
								startMoneyText.setText(borrowData.getTender_account_min() + "元");
								String adwords = borrowData.getAdwords();
								adLink = borrowData.getAdlink();
								// A null or empty adwords hides the layout, icon and text
								// together.
								if (TextUtils.isEmpty(adwords)) {
									prizeLayout.setVisibility(View.GONE);
									prizeIcon.setVisibility(View.GONE);
									prizeText.setVisibility(View.GONE);
								} else {
									prizeLayout.setVisibility(View.VISIBLE);
									prizeIcon.setVisibility(View.VISIBLE);
									prizeText.setVisibility(View.VISIBLE);
									prizeText.setText(adwords);
								}
								String temp = "";
								String s = borrowData.getRedbag_rate();
                                // A null redbag_rate counts as "0"; any value above zero, such as
                                // "0.5", shows the red-bag icon and its text.
                                if (Float.parseFloat(s == null ? "0" : s) > 0) {

									temp = "可使用红包抵扣";
									redBagImage.setVisibility(View.VISIBLE);
								}else {
                                    redBagImage.setVisibility(View.GONE);
                                }
								if(borrowData.getVoucher_status()){
									// A space is added only when both options apply, giving
									// "可使用红包抵扣 可使用现金券".
									if (!TextUtils.isEmpty(temp)) {
										temp = temp + " ";
									}
									cashCouponsImage.setVisibility(View.VISIBLE);
									temp = temp + "可使用现金券";
								}else{
									cashCouponsImage.setVisibility(View.GONE);
								}

								// With neither option the whole deductible row is hidden.
								if (TextUtils.isEmpty(temp)) {
									deductibleLayout.setVisibility(View.GONE);
								} else {
									deductibleLayout.setVisibility(View.VISIBLE);
									deductibleText.setText(temp);
								}
								// 将数据传递给InvestmentProjectInformationFragment
								FragmentResultListener readthListener = KeyedStack.getInstance().get(InvestmentProjectInformationFragment.TAG);
								if (readthListener != null) {
									Bundle bundle = new Bundle();
									bundle.putString("borrow_nid", borrowData.getBorrow_nid());
									bundle.putString("name", borrowData.getName());
									bundle.putString("account", borrowData.getAccount());
									bundle.putString("borrow_account_wait", borrowData.getBorrow_account_wait());
									bundle.putString("borrow_period", borrowData.getBorrow_period());
									bundle.putString("extend_rate", borrowData.getExtend_rate());
									bundle.putString("redbag_rate", borrowData.getRedbag_rate());
									bundle.putString("borrow_apr", borrowData.getBorrow_apr());
									bundle.putString("borrow_period", borrowData.getBorrow_period());
									bundle.putString("tender_account_min", borrowData.getTender_account_min());
									bundle.putString("tender_account_max", borrowData.getTender_account_max());
									bundle.putString("status_name", borrowData.getStatus_name());
									bundle.putString("borrow_type", borrowData.getBorrow_type());
									bundle.putInt("borrow_style", borrowData.getBorrow_style());
									readthListener.onFragmentResult(bundle);
								}
							}
							ptrFrame.refreshComplete();
						} else {
							Toast.makeText(activity, respond.getMsg(), Toast.LENGTH_SHORT).show();
							ptrFrame.refreshComplete();
						}
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error shows no message; it only closes the pull header and the
						// dialog.
						ptrFrame.refreshComplete();
						loadingDialog.dismiss();
					}
				});
	}

	/**
	 * 进度百分比右移
	 *
	 * @param width 右移的目标宽度
	 */
	private void startPercentageAnimation(int width) {
		// Starts from the left at 0% so that each refresh animates from the beginning.
		setPercentageLeftMargin(0);
		setPercentageText(0);
		// Animates a pixel offset from 0 to width over 1000 ms after a 1000 ms delay, and the
		// update listener moves the label.
		ValueAnimator animator = ValueAnimator.ofInt(0, width);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				// Converts the pixel value back to a percentage, rounded to the nearest whole
				// number, so 712 * 100 / 1080 ends at 66 for a target of 66.
				int percentage = Math.round(value * 100f / screenWidth);
				setPercentageText(percentage);
				// Keeps the label on screen with 20 px to spare: with a 1080 px screen and a 120
				// px label the margin stops at 940, even when value reaches 1000.
				int maxLeftMargin = screenWidth - percentageTextView.getWidth() - 20;
				int leftMargin = value < maxLeftMargin ? value : maxLeftMargin;
				setPercentageLeftMargin(leftMargin);
			}
		});
		animator.setDuration(1000);
		animator.setStartDelay(1000);
		animator.setTarget(percentageTextView);
		animator.start();
	}


	/**
	 * 修改进度百分比的文本
	 * @param percentageData 百分比
	 */
	private void setPercentageText(int percentageData){
		// Fills the app_percentage string with the whole-number percentage.
		percentageTextView.setText(activity.getResources().getString(R.string.app_percentage, percentageData));
	}

	private void setPercentageLeftMargin(int leftMargin){
		// The label's parent must give it MarginLayoutParams, or this cast throws; setting the
		// params back makes the new margin take effect.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)percentageTextView.getLayoutParams();
		layoutParams.leftMargin = leftMargin;
		percentageTextView.setLayoutParams(layoutParams);
	}
	/**
	 * Can be called repeatedly, because after the first call both fields are null and later calls
	 * do nothing; nulling them lets the next response create a fresh timer.
	 */
	private void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	/**
	 * 获得项目详情的ScrollView
	 */
	public ScrollView getScrollView(){
		// Returns null if called before onCreateView.
		return scrollView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.investment_project_information_project_tv_add_annual_yield:
				if (borrowData != null) {
					String title = "结合红包抵扣增加年化利率"+borrowData.getExtend_rate()+"%，"+borrowData.getBorrow_apr()+"%+"+ borrowData.getExtend_rate()+"%=13.98%";
					// With apr "12.00" and extend_rate "1.98" the text ends "12.00%+1.98%=13.98%".
					StringBuilder sb = new StringBuilder();
					// The total is the exact decimal sum of both rates, keeping their decimal
					// places; a non-numeric rate throws.
					sb.append("结合红包抵扣增加年化利率").append(borrowData.getExtend_rate()).append("%，\n").append(borrowData.getBorrow_apr()).append("%+").append(borrowData.getExtend_rate()).append("%=").append(new BigDecimal(borrowData.getBorrow_apr().trim()).add(new BigDecimal(borrowData.getExtend_rate().trim())).toPlainString()).append("%");
					explanationDialog.setPromptContent(sb.toString());
					explanationDialog.showDialog();
				}
				break;
			case R.id.investment_project_information_project_tv_prize: //去促销页
				// With no link from the last response the click does nothing.
				if(!TextUtils.isEmpty(adLink)){
					HuiFuWebViewActivity.startTypedPage(activity, "", adLink, "experience",true);
				}
				break;

		}
	}
}
