/*
 * Runs the More tab of MainActivity, covering sharing the app, feedback and about pages, support
 * contacts, version checks and logout. Every clickable view is routed to one onClick that switches
 * on the view id. The update path runs checkVersionUpdate, then showUpdateDialog on a 200 reply,
 * then downloadApk when the user confirms; the download dialog requires a double Back press to
 * cancel. Logout clears session state locally and tells the listeners registered in KeyedStack
 * under MainActivity and HomeFragment's tag to refresh. In onStart the fragment registers its own
 * static listener, which updates the quit button through a weak reference.
 */
package com.telrano.licaiwang168.content.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.home.HomeFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondLoginQuit;
import com.telrano.licaiwang168.net.bean.respond.RespondUpdateVersion;
import com.telrano.licaiwang168.net.bean.respond.RespondUpdateVersionData;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.DownloadFileAsync;
import com.telrano.licaiwang168.widget.DownloadFileAsync.IDownLoad;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MoreFragment extends BaseFragment implements OnClickListener {

	/**
	 * Captured in onAttach. The cast requires a MainActivity host, and the dialogs, toasts, share
	 * calls and network calls all use it as their Context.
	 */
	private MainActivity activity;
	private LoadingDialog loadingDialog;
	
	// - Title  
	private TextView titleView;
	
	// - Body
	private TextView shareToFriendView;
	private TextView feedbackView;
	private RelativeLayout versionUpdateLayout;
	private TextView aboutView;
	private TextView versionView;
	private TextView newVersionView;
	private RelativeLayout telLayout;
	private RelativeLayout wxLayout;
	private RelativeLayout wbLayout;
	private Button quitButton;
	
	// - Dialogs
	private CustomDialog dialog;
	private CustomDialog downloadDialog;
	/**
	 * Set by the last successful version check. The update dialog's OK button reads its file path
	 * when clicked, not when the dialog is built.
	 */
	private RespondUpdateVersionData versionData;
	private DownloadFileAsync downloadTask;
	
	/**
	 * Result callbacks passed to every ShareUtils call. Each outcome except onStart shows a toast
	 * on the host activity.
	 */
	UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, R.string.sharesdk_complete, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, "取消了", Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_more, container, false);

		// - Title
		this.titleView = (TextView) mView.findViewById(R.id.head_txt_title);
		
		// - Body
		this.shareToFriendView = (TextView) mView.findViewById(R.id.more_tv_send_to_friend);
		this.feedbackView = (TextView) mView.findViewById(R.id.more_tv_feedback);
		this.versionUpdateLayout = (RelativeLayout) mView.findViewById(R.id.more_rl_version_update);
		this.aboutView = (TextView) mView.findViewById(R.id.more_tv_about);
		this.versionView = (TextView) mView.findViewById(R.id.more_tv_version);
		this.newVersionView = (TextView) mView.findViewById(R.id.more_tv_version_update_new);
		this.telLayout = (RelativeLayout) mView.findViewById(R.id.more_rl_tel);
		this.wxLayout = (RelativeLayout) mView.findViewById(R.id.more_rl_wx);
		this.wbLayout = (RelativeLayout) mView.findViewById(R.id.more_rl_wb);
		this.quitButton = (Button) mView.findViewById(R.id.consumer_btn_quit);
		
		return mView;
	}

	@Override
	public void initData() {
		// The loading dialog must exist before bindClickListeners attaches its key listener, and
		// the view fields must already be set by onCreateView.
		initLoadingDialog();
		initTitle();
		bindClickListeners();
		showVersionInfo();
	}
	
	private void initLoadingDialog() {
		this.loadingDialog = new LoadingDialog(activity, R.style.loading);
	}
	
	private void initTitle() {
		this.titleView.setText(R.string.more_title);
	}

	private void bindClickListeners() {
		this.shareToFriendView.setOnClickListener(this);
		this.feedbackView.setOnClickListener(this);
		this.versionUpdateLayout.setOnClickListener(this);
		this.aboutView.setOnClickListener(this);
		this.telLayout.setOnClickListener(this);
		this.wxLayout.setOnClickListener(this);
		this.wbLayout.setOnClickListener(this);
		this.quitButton.setOnClickListener(this);
		
		
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first Back event (repeat count 0) cancels the pending requests tagged
                // MoreFragment, the tag that checkVersionUpdate uses. Returning false leaves the
                // event unconsumed, so the dialog's own Back handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 判断是否为返回键
                    NetWorkProxy.getInstance(activity).onCancelTag("MoreFragment");
                }
                return false;
            }
        });
	}
	
	private void showVersionInfo() {
		// For version name 2.1.0 this gives the app name, a tab, then V2.1.0.
		String versionInfo = activity.getResources().getString(R.string.app_name) + "\t" + "V" + DeviceUtil.getAppVersionName(activity);
		// The new-version badge shows only when the installed version code is below the server
		// code stored in preferences. For example, 15 against 16 shows it, while 16 against 16
		// hides it.
		if (DeviceUtil.getAppVersionCode(activity) < SharedPreferenceUtil
				.getServerAppVersionCode()) {
			newVersionView.setVisibility(View.VISIBLE);
		}else{
			newVersionView.setVisibility(View.GONE);
		}
		this.versionView.setText(versionInfo);
	}
	
	@Override
	public void onClick(View resource) {
		switch (resource.getId()) {
		case R.id.head_rl_back:
			// Close the activity.
			activity.finish();
			break;

		case R.id.more_tv_send_to_friend:
			showShareDialog("http://mobile.example/static/images/logo.png",
					"http://mobile.example/app/");
			break;

		case R.id.more_tv_feedback:
			// Enter feedback fragment.
			Intent intent = new Intent(activity, MoreActivity.class);
			intent.putExtra("fragment_flag", 2);
			startActivity(intent);
			break;
			
		case R.id.more_rl_version_update:
			checkVersionUpdate();
			break;

		case R.id.more_tv_about:
			HuiFuWebViewActivity.startWebsite(activity, "示例应用介绍", "http://mobile.example/zt/aqbz/");
			break;
		case R.id.more_rl_tel:
			Intent intentdail = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
			activity.startActivity(intentdail);
			break;
		case R.id.more_rl_wx:
			Helper.copyText(activity, "example-wechat-id");
			showToastRes(R.string.formal_wx);
			break;
		case R.id.more_rl_wb:
			Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.weibo.cn/u/0000000000"));
			// Without this check, a device with no app able to view the link would make
			// startActivity throw ActivityNotFoundException.
			if (intent2.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(intent2);
			}
			break;
		case R.id.consumer_btn_quit:
			// An empty session id counts as logged out. The return leaves onClick without building
			// the dialog.
			if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())) {
				Toast.makeText(activity, "还没登录", Toast.LENGTH_SHORT).show();
				return;
			}
			dialog = new CustomDialog(activity);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.dialog_exit_account, null);
			view.findViewById(R.id.exit_account_cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					});
			view.findViewById(R.id.exit_account_ok).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
							// The logout request goes out before the session id is cleared,
							// because requestLogout reads the id while building its parameters.
							requestLogout();
							MyApplication.enabled = true;
							// The local sign-out runs whatever the server answers. It resets the
							// session, user info, gesture lock password and flag, and removes the
							// host's cookies.
							SharedPreferenceUtil.putSessionID("");
							SharedPreferenceUtil.resetUserInfo();
							SharedPreferenceUtil.putGestureLockPassword("");
							SharedPreferenceUtil.putIsOpenGestureLock(false);
							activity.removeCookies(activity);
							// Listeners are looked up by key and may not be registered, so each
							// one is null-checked before it is asked to refresh.
							FragmentResultListener listener = KeyedStack
									.getInstance()
									.get("MainActivity");
							if (listener != null) {
								listener.onFragmentUpdate();
							}
							FragmentResultListener listener2 = KeyedStack
									.getInstance().get(HomeFragment.TAG);
							if (listener2 != null) {
								listener2.onFragmentUpdate();
							}
							quitButton.setVisibility(View.INVISIBLE);
						}
					});
			dialog.showNoFullScreenCustomDialog(view);
			dialog.showDialog();
			break;
		}
	}
	
	private void requestLogout() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("PHPSESSID", SharedPreferenceUtil.getSessionID());
		NetWorkProxy.getInstance(activity).RequestPost(
				NetUrlBean.GET_LOGIN_QUIT, map,
				RespondLoginQuit.class, new Listener<RespondLoginQuit>() {

					@Override
					public void onResponse(RespondLoginQuit response) {
						if (response.getCode() == 200) {
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyErrorHelper.getMessage(error, activity);
					}
				});
	}

	
	/**
	 * Shows a bottom sheet of share targets. Each button dismisses the sheet and then shares the
	 * same image and link. The WeChat Moments target gets its own title and text; the other
	 * targets share one pair.
	 */
	private void showShareDialog(final String imageUrl, final String linkUrl) {
		// Replacing the shared dialog field lets the target and cancel buttons dismiss this sheet.
		dialog = new CustomDialog(activity, "acShare");
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_activity_share, null);

		// - Share to wechat
		view.findViewById(R.id.btn_share_to_wechat).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						ShareUtils.shareToWechat(activity, "示例应用，你的掌上理财神器",
								"新用户下载示例应用APP，立得168元理财红包！", imageUrl,
								linkUrl, shareListener);
					}
				});

		// - Share to wechat moments
		view.findViewById(R.id.btn_share_to_wechat_moments).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						ShareUtils
								.shareToWechatMoments(
										activity,
										"示例应用，掌上理财神器，边走边赚",
										"下载示例应用，马上就赚到，带你理财带你飞，新用户注册立即获得10万元体验金！",
										imageUrl, linkUrl, shareListener);
					}
				});

		// - Share to sina weibo
		view.findViewById(R.id.btn_share_to_sina_weibo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						ShareUtils.shareToWeibo(activity, "示例应用，你的掌上理财神器",
								"新用户下载示例应用APP，立得168元理财红包！", imageUrl,
								linkUrl, shareListener);
					}
				});

		// - Share to qq
		view.findViewById(R.id.btn_share_to_qq).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				ShareUtils.shareToQq(activity, "示例应用，你的掌上理财神器",
						"新用户下载示例应用APP，立得168元理财红包！", imageUrl, linkUrl,
						shareListener);
			}
		});

		// - Cancle share
		view.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showBottomCustomDialog(activity,view);
	}

	
	private void checkVersionUpdate() {
		// The loading dialog stays up until one of the callbacks cancels it. Pressing Back on it
		// cancels this request through the MoreFragment tag passed below.
		loadingDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends the installed integer version code as a string, for example 15 becomes "15".
		map.put("ver", String.valueOf(DeviceUtil.getAppVersionCode(activity)));
		map.put("type", "0");
		NetWorkProxy.getInstance(activity).RequestPost("MoreFragment",
				NetUrlBean.POST_VERSION_UPDATE, map,
				RespondUpdateVersion.class,
				new Listener<RespondUpdateVersion>() {

					@Override
					public void onResponse(RespondUpdateVersion response) {
						// Code 200 is treated as a newer version being available. Any other code
						// is reported as already up to date.
						if (response.getCode() == 200) {
							// Cached so the update dialog's OK button can get the download path
							// later.
							versionData = response.getList();
							showUpdateDialog(versionData.getName(),
									versionData.getContents());
							// showUpdateDialog only builds the content, so the dialog is shown
							// here after it returns.
							dialog.showDialog();
						} else {
							showToast(activity.getString(R.string.is_new_version));
						}
						loadingDialog.cancel();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						String message = VolleyErrorHelper.getMessage(error,
								activity);
						loadingDialog.cancel();
						Toast.makeText(activity, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	
	@SuppressLint("InflateParams")
	private void showUpdateDialog(String title, String content) {
		// Reuses whatever dialog the field already holds and creates one only if it is null.
		if (this.dialog == null) {
			this.dialog = new CustomDialog(activity);
		}
		// The header gets a fixed string. The server content is rendered through Html.fromHtml, so
		// markup such as line-break tags becomes formatting.
		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_updata_version, null);
		((TextView) view.findViewById(R.id.updata_version_tv_title))
		.setText("检测到新版本");
		((TextView) view.findViewById(R.id.updata_version_tv_content))
				.setText(Html.fromHtml(content));
		view.findViewById(R.id.updata_version_btn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
		// OK starts the download but leaves the update dialog open. The download's success
		// callback dismisses it.
		view.findViewById(R.id.updata_version_btn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 下载地址
						downloadApk(versionData.getFile_path());
					}
				});
		this.dialog.showNoFullScreenCustomDialog(view);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The quit button is visible only when a session id exists and the phone-binding flag is
		// set. quitListener applies the same rule.
		if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())
				|| !SharedPreferenceUtil.getUserPhoneBuding()) {
			quitButton.setVisibility(View.INVISIBLE);
		} else {
			quitButton.setVisibility(View.VISIBLE);
		}
		final String TAG = "MoreFragment";
		// current is refreshed on every start. The static listener reads it when called, so it
		// updates whichever instance started last, even if an earlier listener stays registered
		// under the tag.
		current = new WeakReference<MoreFragment>(this);
		KeyedStack.getInstance().addIfAbsent(TAG, quitListener());
	}

	/**
	 * Held weakly so this static field does not keep a destroyed fragment and its views reachable.
	 * A cleared reference makes the listener return without doing anything.
	 */
	private static WeakReference<MoreFragment> current = new WeakReference<MoreFragment>(null);

	/**
	 * The returned listener holds no fragment itself and only reads current when it is invoked.
	 */
	private static FragmentResultListener quitListener() {
		return new FragmentResultListener() {

			@Override
			public void onFragmentUpdate() {
				MoreFragment fragment = current.get();
				if (fragment == null) {
					return;
				}
				if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())
						|| !SharedPreferenceUtil.getUserPhoneBuding()) {
					fragment.quitButton.setVisibility(View.INVISIBLE);
				} else {
					fragment.quitButton.setVisibility(View.VISIBLE);
				}
			}
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Must use the same page name as onPageEnd so the page view is paired.
		MobclickAgent.onPageStart("MoreFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreFragment");
	}
	
	/**
	 * Double-press state for cancelling a download. The first Back sets it, and a timer resets it
	 * after 2000 ms.
	 */
	private boolean backPressedOnce = false;

	public void downloadApk(String path) {
		// Each call creates a new dialog and task. The task is started before the progress dialog
		// is shown.
		downloadDialog = new CustomDialog(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_download, null);
		// Saves the file under a fixed apk name in /mydownloads/ and drives the progress view
		// inflated above.
		downloadTask = new DownloadFileAsync(activity, path, "示例应用.apk", "/mydownloads/",
				view, new IDownLoad() {

					@Override
					public void onSuccess(int roleid, String roleName) {
						// On success it closes both the update prompt held in dialog and the
						// download dialog.
						dialog.dismissDialog();
						downloadDialog.dismisDialog();
					}

					@Override
					public void onFial(int roleid, String error) {
						downloadDialog.dismisDialog();
						Toast.makeText(activity, error, Toast.LENGTH_SHORT)
								.show();
					}
				});
		downloadTask.execute();
		downloadDialog.showNoFullScreenCustomDialog(view, false);
		downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only ACTION_DOWN is counted, so one press is not counted twice through its UP
				// event. Returning true consumes every Back event, so the dialog never closes
				// through default Back handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// A second back press within two seconds cancels the download.
					if (!backPressedOnce) {
						backPressedOnce = true;
						Toast.makeText(activity, "下载中，再按一次取消下载",
								Toast.LENGTH_SHORT).show();
						// The timer thread clears the flag after 2000 ms. Presses at 0 s and 1.5 s
						// cancel the download; presses at 0 s and 2.5 s only show the toast twice.
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								backPressedOnce = false;
							}
						}, 2000);
					} else {
						downloadDialog.dismisDialog();
						if (downloadTask != null
								&& downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
							downloadTask.cancel(true);
						}
					}
				}
				return true;
			}
		});
	}
}
