/*
 * Shows a web page inside a NormalWebViewActivity host and lets that page call back into native
 * screens. Fragment arguments supply a url and a title; the url gets the session id appended and
 * is loaded, while a WebViewClient switches the loading and error views and keeps loadState at 1
 * for normal loads and 2 after a failure. JavascriptBridge methods, exposed to the page under the
 * name "demo", mostly post to handler so they run on the main thread, and open login, recharge,
 * withdrawal, profit, voucher, borrow detail and similar screens, sending the user to login when
 * no session exists. Share requests fetch a RespondShare once, keep it in share, and build a
 * bottom dialog whose buttons pass per-platform data to ShareUtils. A receiver registered in
 * onAttach and unregistered in onDestroy loads urls delivered with the "action_umeng_message"
 * broadcast.
 */
package com.telrano.licaiwang168.content.web.normal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.experience.ExperienceActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTireProjectActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.login.RegisterActivity;
import com.telrano.licaiwang168.content.profit.ProfitActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.team.TeamWelfareFragment;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.content.withdrawal.WithdrawalActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.net.bean.respond.RespondShare;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

public class CashFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set by a cast in onAttach, so attaching this fragment to any other activity type throws
	 * ClassCastException.
	 */
	private NormalWebViewActivity hostActivity;
	private View moreView;
	private View backView;
	private TextView titleView;
	private WebView webView;
	private ProgressBar progressBar;
	private ImageView filterButton;
	/**
	 * When true, every page title replaces the header text; when false, a page title is shown only
	 * if no title argument was given.
	 */
	private boolean useWebTitle;
	private PopupWindow popupWindow;
	private CustomDialog shareDialog;
	/**
	 * Cached share data; null until handleShareData receives a response with code 200, after which
	 * later share requests reuse it without another request.
	 */
	private RespondShare share;
	private CustomDialog realnameDialog;
	private View loadingView;
	private View errorView;
	/**
	 * 1 after initState or after recovering from an error, 2 after onReceivedError or
	 * onReceivedSslError; onPageStarted reads it to hide the error view on the next load.
	 */
	private int loadState;
	private LoadingDialog loadingDialog;
	private String url;
	private String title;

	/**
	 * Built on the thread that creates the fragment and bound to that thread's looper; the bridge
	 * posts runnables here, and a message with what 200 carrying a RespondMsg replaces url with
	 * its message and loads it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RespondMsg respond = null;
			switch (msg.what) {
			case 200:
				respond = (RespondMsg) msg.obj;
				url = respond.getMsg();
				webView.loadUrl(url);
				break;
			}
		};
	};
	/**
	 * True selects the full share layout with Weibo, QQ and cancel buttons; andiordShareWeiXin
	 * sets it false, and nothing here sets it back to true.
	 */
	private boolean fullShareLayout = true;
	private boolean wasShown = false;
	private String shareId;
	private boolean isWeixinShare = false;
	/**
	 * Gates onReceivedTitle; while true, page titles may reach the header according to
	 * useWebTitle.
	 */
	private boolean titleEnabled = true;
	/**
	 * successUrl and falseUrl are copied from the chosen platform's share data each time a share
	 * button is pressed.
	 */
	private String successUrl;
	private String falseUrl;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		registerUmengReceiver(activity);
		hostActivity = (NormalWebViewActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_web_url, container,
				false);
		this.backView = result.findViewById(R.id.head_rl_back);
		this.titleView = (TextView) result.findViewById(R.id.head_txt_title);
		this.webView = (WebView) result
				.findViewById(R.id.huifu_name_verified_webview);
		this.progressBar = (ProgressBar) result
				.findViewById(R.id.webview_progress_bar);
		this.moreView = result.findViewById(R.id.head_rl_more);
		this.filterButton = (ImageView) result.findViewById(R.id.head_ibtn);
		this.loadingView = result.findViewById(R.id.webview_ll_loading);
		this.errorView = result.findViewById(R.id.huifu_loading_error);
		return result;
	}

	@Override
	public void initData() {
		initState();
		setupWebView();
		loadUrlFromArgs();
		bindListeners();
	}

	private void initState() {
		loadState = 1;
		hostActivity.setCurrentFragment(this);
		loadingDialog = new LoadingDialog(hostActivity, R.style.loading);
	}

	private void loadUrlFromArgs() {
		Bundle args = getArguments();
		if (args != null) {
			url = args.getString("url");
			title = args.getString("title");
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(url)) {
			url += "?sessid=" + SharedPreferenceUtil.getSessionID()
					+ "&logtype=andior";
			webView.loadUrl(url);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
				hostActivity.closeKeyboard();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoading();
				if (loadState == 2) {
					hideError();
					loadState = 1;
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
				hideLoading();
				showError();
				loadState = 2;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showError();
				loadState = 2;
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		backView.setVisibility(View.VISIBLE);
		filterButton.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.VISIBLE);
		filterButton.setBackgroundResource(R.drawable.icon_filter);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 支持js
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAppCacheEnabled(true);

		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Page scripts reach the bridge methods through this name, for example
		// demo.androidLogin().
		webView.addJavascriptInterface(new JavascriptBridge(), "demo");
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setDownloadListener(new DownloadHandler());
		webView.clearCache(true);
		webView.setTag(true);
	}

	/**
	 * At 100 the bar is hidden; any lower value, such as 40, makes it visible again if hidden and
	 * sets its progress to 40.
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (titleEnabled) {
				if (useWebTitle) {
					titleView.setText(title);
				} else {
					if (StringUtil.isNull(CashFragment.this.title)) {
						titleView.setText(title);
					}
				}
			}
		}
	}

	/**
	 * Hands each download url to whichever app views it through ACTION_VIEW, so the file is not
	 * fetched inside the WebView.
	 */
	class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			hostActivity.startActivity(intent);
		}
	}

	/**
	 * Listens only for "action_umeng_message"; registration goes through Helper and removal
	 * happens in onDestroy.
	 */
	private void registerUmengReceiver(Activity activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_umeng_message");
		Helper.registerAppReceiver(activity, umengReceiver, filter);
	}

	private BroadcastReceiver umengReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_umeng_message")) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					String url = extras.getString("url");
					if (!TextUtils.isEmpty(url)) {
						webView.loadUrl(url);
					}
				}
			}
		}
	};

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	private void showError() {
		errorView.setVisibility(View.VISIBLE);
	}

	private void hideError() {
		errorView.setVisibility(View.GONE);
	}

	@Override
	@JavascriptInterface
	@SuppressLint("NewApi")
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_rl_back:
			hostActivity.popBackStack();
			break;
		case R.id.head_rl_more:
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:filterBoxShow('')");
				}
			});
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showRealnameDialog() {
		realnameDialog = new CustomDialog(hostActivity, "invited");
		View view = LayoutInflater.from(hostActivity).inflate(
				R.layout.dialog_url_activity, null);
		realnameDialog.setContentView(view);
		view.findViewById(R.id.url_activity_btn_authentication)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						realnameDialog.dismisDialog();
						Intent intent = new Intent(hostActivity,
								SafetyCertificationActivity.class);
						hostActivity.startActivity(intent);
					}
				});
		view.findViewById(R.id.url_share_img_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						realnameDialog.dismisDialog();
					}
				});
		realnameDialog.showBottomCustomDialog(hostActivity, view);
	}

	/**
	 * Checks both null and isShowing so calling it when the dialog was never shown does nothing.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * An empty shareId or "0" stops early with a toast; otherwise the id is appended to
	 * NetUrlBean.GET_SHARE (id "12" gives GET_SHARE + "12") and both callbacks dismiss the loading
	 * dialog, with failures only logged.
	 */
	private void requestShareData() {
		if (TextUtils.isEmpty(shareId) || "0".equals(shareId)) {
			showToastRes(R.string.loading_failure_repeat);
			dismissLoading();
		} else {
			String getShareUrl = NetUrlBean.GET_SHARE + shareId;
			NetWorkProxy.getInstance(hostActivity).RequestGet(
					"UrlFragment", getShareUrl, null,
					RespondShare.class, new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							dismissLoading();
							handleShareData((RespondShare) response);
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							Logg.e("UrlFragment",
									error.getMessage(), error);
						}
					});
		}
	}

	/**
	 * Only a non-null response with code 200 is cached and shown; anything else leaves share
	 * unchanged and shows a retry toast.
	 */
	private void handleShareData(RespondShare arg0) {
		if (arg0 == null || arg0.getCode() != 200) {
			showToast("加载失败，请重新获取数据");
			return;
		}
		share = arg0;
		showShareDialog();
	}

	/**
	 * WebView calls these methods on its own background thread, so most of them post to handler
	 * before starting activities or touching views.
	 */
	final class JavascriptBridge {
		/**
		 * 登录
		 */
		@JavascriptInterface
		public void androidLogin() {
			handler.post(new Runnable() {
				public void run() {
					if (SystemUtils.isSessionEmpty()) {
						Intent intent = new Intent();
						intent.putExtra("type", 3);
						intent.setClass(hostActivity, LoginActivity.class);
						hostActivity.startActivity(intent);
					}
				}
			});
		}

		/**
		 * 会员注册
		 */
		@JavascriptInterface
		public void androidRegistered() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Uses getActivity() rather than hostActivity, which is the same activity
					// while the fragment is attached.
					RegisterActivity.start(getActivity());
				}
			});
		}

		/**
		 * 充值
		 */
		@JavascriptInterface
		public void androidRecharge() {
			handler.post(new Runnable() {
				public void run() {
					// Recharge and withdrawal both start with an empty bundle, so the page passes
					// no data to them.
					Bundle bundle = new Bundle();
					RechargeActivity.launch(hostActivity, bundle);
				}
			});
		}

		/**
		 * 提现
		 */
		@JavascriptInterface
		public void androidWithdrawal() {
			handler.post(new Runnable() {
				public void run() {
					Bundle bundle = new Bundle();
					WithdrawalActivity.start(hostActivity, bundle);
				}
			});
		}

		/**
		 * 我的体验金
		 */
		@JavascriptInterface
		public void androidExperience() {
			handler.post(new Runnable() {
				public void run() {
					hostActivity.startActivity(new Intent(hostActivity,
							ExperienceActivity.class));
				}
			});
		}

		/**
		 * 待收收益
		 */
		@JavascriptInterface
		public void androidWaitProfit() {
			Toast.makeText(hostActivity, "androidWaitProfit", Toast.LENGTH_SHORT)
					.show();
			handler.post(new Runnable() {
				public void run() {
					// Opens ProfitActivity with an empty bundle, unlike androidCumulativeAssets,
					// which names a page and passes account data.
					Bundle bundle = new Bundle();
					ProfitActivity.start(hostActivity, bundle);
				}
			});
		}

		/**
		 * 累计资产
		 */
		@JavascriptInterface
		public void androidCumulativeAssets(final String ljsy,
				final String lxsy, final String redbag) {
			handler.post(new Runnable() {
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("page", "AccumulatedEarningsFragment");
					RespondAccount account = new RespondAccount();
					account.setLjsy(ljsy);
					account.setLxsy(lxsy);
					account.setRedbag(redbag);
					bundle.putSerializable("account", account);
					ProfitActivity.start(hostActivity, bundle);
				}
			});
		}

		/**
		 * 我的优惠券
		 */
		@JavascriptInterface
		public void androidVoucher() {
			handler.post(new Runnable() {
				public void run() {
					// Opens vouchers with an empty bundle when a session exists, else sends the
					// user to login.
					if (!SystemUtils.isSessionEmpty()) {// 判断是否有Session
						VoucherActivity
								.start(hostActivity, new Bundle());
					} else {
						gotoLogin();
					}
				}
			});
		}

		/**
		 * 团队福利红包领取回调，延时关闭页面
		 */
		@JavascriptInterface
		public void androidTeamVoucher() {
			// Waits 1000 ms before finishing the host, then sets the static flag
			// TeamWelfareFragment.isReward.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hostActivity.finish();
					TeamWelfareFragment.isReward = true;
				}
			}, 1000);
		}

		/**
		 * 新手攻略点击
		 */
		@JavascriptInterface
		public void androidNovice() {
			handler.post(new Runnable() {
				public void run() {
					InvestmentTireProjectActivity.start(hostActivity);
				}
			});
		}

		/**
		 * 借款列表页，借款详细信息
		 */
		@JavascriptInterface
		public void androidBorrow(final String borrowId) {
			handler.post(new Runnable() {
				public void run() {
					// The session check here tests the stored session id with StringUtil.isNull;
					// the borrow id travels as "borrow_nid" inside a nested bundle stored under
					// the extra "bundle", with isClaims false.
					if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
						Logg.d("UrlFragment", "borrowId:"
								+ borrowId);
						String nid = borrowId;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(hostActivity,
								InvestmentProjectInformationActivity.class);
						bundle.putString("borrow_nid", nid);
						bundle.putBoolean("isClaims", false);
						intent.putExtra("bundle", bundle);
						hostActivity.startActivity(intent);
					} else {
						gotoLogin();
					}
				}
			});

		}

		/**
		 * 是否登陆
		 */
		@JavascriptInterface
		public boolean androidIsLogin() {
			// Answers synchronously on the bridge thread, which is possible because it only reads
			// the session state and touches no views.
			return !SystemUtils.isSessionEmpty();
		}

		/**
		 * 实名认证提示
		 */
		@JavascriptInterface
		public void andiordRealname() {
			handler.post(new Runnable() {
				public void run() {
					// The dialog appears only when the stored real-name status is false.
					if (!SharedPreferenceUtil.getUserRealNameStatus()) {
						showRealnameDialog();
					}
				}
			});
		}

		/**
		 * 微信分享
		 */
		@JavascriptInterface
		public void andiordShareWeiXin() {
			handler.post(new Runnable() {
				public void run() {
					// Switches to the WeChat-only layout, then fetches share data on first use or
					// reuses the cached share.
					fullShareLayout = false;
					isWeixinShare = true;
					if (share == null) {
						requestShareData();
					} else {
						showShareDialog();
					}
				}
			});
		}

		/**
		 * 体验标
		 */
		@JavascriptInterface
		public void andiordTiYan(String url) {
			// Runs directly on the bridge thread without posting to handler; an empty url does
			// nothing.
			if (!TextUtils.isEmpty(url)) {
				HuiFuWebViewActivity.startWebsite(hostActivity, "我的体验金", url);
			}
		}

		/**
		 * 打开活动页面，url_h5为"1"时以可分享页面打开
		 */
		@JavascriptInterface
		public void andiordTiYanActivity(String title, String url,
				String url_h5, String share_wx, String share_type,
				String type_id) {
			// Each flag is true only for the exact string "1"; null or any other value gives
			// false, so url_h5 "1" with share_wx "0" opens a sharable page with WeChat sharing
			// off.
			boolean url_h5_b = "1".equals(url_h5) ? true : false;
			boolean share_wx_b = "1".equals(share_wx) ? true : false;
			boolean share_type_b = "1".equals(share_type) ? true : false;
			if (!TextUtils.isEmpty(url)) {
				if (url_h5_b == false) {
					HuiFuWebViewActivity.startWebsite(hostActivity, title, url);
				} else {
					HuiFuWebViewActivity.startSharablePageWithId(hostActivity,
							title, url, "experience", share_wx_b, share_type_b,
							type_id);
				}
			}
		}

		/**
		 * 跳转BBS
		 */
		@JavascriptInterface
		public void androidBBS(final String url) {
			// Starts MainActivity in a new task with type_quit 5, tab_flag 4 and the BBS url as
			// extras.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Logg.d("UrlFragment", "jumpUrl:" + url);
					Intent intent = new Intent(hostActivity, MainActivity.class);
					intent.putExtra("type_quit", 5);
					intent.putExtra("tab_flag", 4);
					intent.putExtra("bbs_url", url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					hostActivity.startActivity(intent);

				}
			});
		}

		/**
		 * 我要领红包点击事件
		 */
		@JavascriptInterface
		public void androidRedbag() {
			handler.post(new Runnable() {
				public void run() {
					// Red bags and invitations check the session id the same way and fall back to
					// login.
					if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
						RedBagActivity.start(hostActivity, new Bundle());
					} else {
						gotoLogin();
					}
				}
			});
		}

		/**
		 * 邀请好友点击事件
		 */
		@JavascriptInterface
		public void androidInvitend() {
			handler.post(new Runnable() {
				public void run() {
					if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {// 先检查Session是否有值
						Intent intent = new Intent(hostActivity,
								InvitedActivity.class);
						hostActivity.startActivity(intent);
					} else {
						gotoLogin();
					}
				}
			});
		}

		/**
		 * 跳转到主页面
		 */
		@JavascriptInterface
		public void androidInvestment() {
			handler.post(new Runnable() {
				public void run() {
					// Passes tab_flag 1 to the object registered in KeyedStack under
					// "MainActivity", then starts MainActivity with type_quit 3.
					Bundle bundle = new Bundle();
					bundle.putInt("tab_flag", 1);
					KeyedStack.getInstance().get("MainActivity")
							.onFragmentResult(bundle);
					Intent intent = new Intent(hostActivity, MainActivity.class);
					intent.putExtra("type_quit", 3);
					hostActivity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Clears the field after dismissing so a second call finds null and does nothing.
	 */
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@SuppressLint("InflateParams")
	private void showShareDialog() {
		// Any earlier dialog is dismissed and replaced, so only one share dialog is visible at a
		// time.
		if (shareDialog != null) {
			shareDialog.dismissDialog();
		}
		shareDialog = new CustomDialog(hostActivity, "acShare");

		View contentView = null;
		// The full layout adds Weibo, QQ and cancel; both layouts contain the WeChat and Moments
		// buttons, which are therefore bound after this branch.
		if (fullShareLayout) {
			contentView = LayoutInflater.from(hostActivity).inflate(
					R.layout.dialog_activity_share2, null);
			contentView.findViewById(R.id.dialog_activity_share_ll_sina_weibo)
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showToast("请稍后...");
							isWeixinShare = false;
							shareDialog.dismissDialog();
							String title = share.getWeibo().getTitle();
							String friend = share.getWeibo().getFriend();
							String img = share.getWeibo().getImg();
							String url = share.getWeibo().getUrl();
							successUrl = share.getWeibo().getSuccess_url();
							falseUrl = share.getWeibo().getFalse_url();
							// Weibo sharing calls ShareUtils.create() before sharing; the QQ and
							// WeChat paths call the share methods directly.
							ShareUtils.create();
							ShareUtils.shareToWeibo(hostActivity, title,
									friend, img, url, shareListener);
						}
					});
			contentView.findViewById(R.id.dialog_activity_share_ll_qq)
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showToast("请稍后...");
							shareDialog.dismissDialog();
							isWeixinShare = false;
							String title = share.getQq().getTitle();
							String friend = share.getQq().getFriend();
							String img = share.getQq().getImg();
							String url = share.getQq().getUrl();
							successUrl = share.getQq().getSuccess_url();
							falseUrl = share.getQq().getFalse_url();
							ShareUtils.shareToQq(hostActivity, title, friend,
									img, url, shareListener);
						}
					});
			contentView.findViewById(R.id.dialog_invited_cancle)
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							shareDialog.dismissDialog();
						}
					});
		} else {
			contentView = LayoutInflater.from(hostActivity).inflate(
					R.layout.dialog_url_share, null);
			contentView.findViewById(R.id.url_share_img_close)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shareDialog.dismisDialog();
						}
					});
		}

		contentView.findViewById(R.id.dialog_activity_share_ll_wechat)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showToast("请稍后...");
						shareDialog.dismissDialog();
						isWeixinShare = true;
						String title = share.getWeixin().getTitle();
						String friend = share.getWeixin().getFriend();
						String img = share.getWeixin().getImg();
						String url = share.getWeixin().getUrl()
								+ "&invited_code="
								+ SharedPreferenceUtil.getInvitedCode();
						successUrl = share.getWeixin().getSuccess_url();
						falseUrl = share.getWeixin().getFalse_url();
						ShareUtils.shareToWechat(hostActivity, title, friend,
								img, url, shareListener);
					}
				});
		contentView
				.findViewById(R.id.dialog_activity_share_ll_wechat_moments)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showToast("请稍后...");
						shareDialog.dismissDialog();
						isWeixinShare = true;
						String title = share.getWeixin().getTitle();
						// Moments uses the friends text while a chat share uses the friend text;
						// title, image and url come from the same WeChat data.
						String friends = share.getWeixin().getFriends();
						String img = share.getWeixin().getImg();
						String url = share.getWeixin().getUrl()
								+ "&invited_code="
								+ SharedPreferenceUtil.getInvitedCode();
						successUrl = share.getWeixin().getSuccess_url();
						falseUrl = share.getWeixin().getFalse_url();
						ShareUtils.shareToWechatMoments(hostActivity, title,
								friends, img, url, shareListener);
					}
				});
		shareDialog.showBottomCustomDialog(hostActivity, contentView);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hostActivity.unregisterReceiver(umengReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start and end under the name "UrlFragment" in matching onResume and
		// onPause calls.
		MobclickAgent.onPageStart("UrlFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UrlFragment");
		// Dismissing the popup here keeps it from staying on screen after the fragment leaves the
		// foreground.
		dismissPopup();
	}

	/**
	 * Same login launch as androidLogin, with type 3, but without checking the session first.
	 */
	private void gotoLogin() {
		Intent intent = new Intent();
		intent.putExtra("type", 3);
		intent.setClass(hostActivity, LoginActivity.class);
		hostActivity.startActivity(intent);
	}

	/**
	 * Shows a toast on success and the error text on failure; cancel and start need no action.
	 */
	UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(hostActivity, R.string.sharesdk_complete,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(hostActivity, t.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}
	};
}
