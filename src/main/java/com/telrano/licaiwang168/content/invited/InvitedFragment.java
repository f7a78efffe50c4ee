/*
 * Shows the invitation screen: a pull-to-refresh page with the user's invite code, reward amount
 * and invitee count, plus a bottom dialog that shares an invite link to chat and social channels
 * or by text message. initData starts two POST requests in parallel, one for the per-channel share
 * settings and one for the invite info. A successful share response also triggers a second invite
 * request. Each callback, success or error, sets its loaded flag, and the empty layout is hidden
 * only once both flags are true. Sharing and copying do nothing until a 200 invite response has
 * filled inviteCode, and onDestroy cancels pending requests by their shared tag.
 */
package com.telrano.licaiwang168.content.invited;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.contact.ContactsActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvited;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedShare;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

public class InvitedFragment extends BaseFragment implements OnClickListener {

	/**
	 * Set by the cast in onAttach, so the host activity must be an InvitedActivity or attaching
	 * throws ClassCastException; all requests, dialogs and toasts use it as their context.
	 */
	private InvitedActivity invitedActivity;
	private View backView;
	private TextView titleView;
	private TextView readView;
	private View moreView;
	private TextView inviteCodeView;
	private TextView awardAmountView;
	private TextView invitationView;

	private View lineView;
	private View shareLayout;
	private View copyLayout;
	private View topLayout;

	private PtrClassicFrameLayout refreshLayout;
	private ScrollView scrollView;
	private EmptyViewLayout emptyLayout;
	private CustomDialog shareDialog;

	/**
	 * Filled only by bindInvited from a 200 invite response and null before that; an empty
	 * inviteCode makes the share and copy clicks do nothing.
	 */
	private String inviteCode;
	private String money;
	private String total;

	private String shareTitle;
	private String shareDesc;
	private String shareImageUrl;
	/**
	 * Used as the network request tag for cancelling, as the back-stack tag for the detail
	 * fragment, and as the analytics page name.
	 */
	private String tag = "InvitedFragment";

	/**
	 * Set only from a 200 share response and null until then; each share button checks its own
	 * entity, so a channel missing from the response makes its button only close the dialog.
	 */
	private RespondInvitedShare.PhoneEntity phoneShare;
	private RespondInvitedShare.QqEntity qqShare;
	private RespondInvitedShare.WeiboEntity weiboShare;
	private RespondInvitedShare.WeixinEntity weixinShare;

	/**
	 * These flags are set to true once and never reset, so a later pull-to-refresh cannot bring
	 * the empty layout back.
	 */
	private boolean inviteLoaded;
	private boolean shareLoaded;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		invitedActivity = (InvitedActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_invited, container,
				false);
		setRootView(root);

		backView = findViewById(R.id.head_rl_back);
		titleView = (TextView) findViewById(R.id.head_txt_title);
		readView = (TextView) findViewById(R.id.head_txt_read);
		moreView = findViewById(R.id.head_rl_more);

		inviteCodeView = (TextView) findViewById(R.id.invited_txt_invited_copy_code);
		awardAmountView = (TextView) findViewById(R.id.invited_txt_award_amount);
		invitationView = (TextView) findViewById(R.id.invited_txt_invitation);
		lineView = findViewById(R.id.invited_rl_line);
		shareLayout = findViewById(R.id.invited_ll_share);
		copyLayout = findViewById(R.id.invited_ll_copy);
		topLayout = findViewById(R.id.invited_ll_top);

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		scrollView = (ScrollView) findViewById(R.id.rotate_header_scroll_view);

		emptyLayout = (EmptyViewLayout) findViewById(R.id.invited_empty);
		return root;
	}

	@Override
	public void initData() {
		// Requests start before the click listeners are bound, but responses arrive
		// asynchronously, so views are bound before any callback touches them.
		initRefresh();
		initViews();
		loadData();
		bindListeners();
	}

	private void initRefresh() {
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The scroll view is checked instead of the content argument, so a pull only
				// starts a refresh when the scroll view is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull reloads only the invite info; the share settings fetched at start stay as
				// they were.
				requestInvitedInfo();
			}
		});
	}

	@SuppressLint("NewApi")
	private void initViews() {
		backView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.VISIBLE);
		readView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.invited_friends);
		readView.setText(R.string.invited);
		// Switches this one view to software rendering, with hardware acceleration off for it
		// only.
		lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private void loadData() {
		requestData();
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		copyLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
	};

	private void requestData() {

		// Both requests are in flight together, and a 200 share response issues one more invite
		// request, so the invite info is usually fetched twice on first load.
		requestInvitedInfo();
		requestShareInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			invitedActivity.popBackStack();
			break;
		case R.id.head_rl_more:
			// The header more button and the share row act alike: each opens the dialog only after
			// an invite code has loaded, and otherwise the click is ignored.
			if (!TextUtils.isEmpty(inviteCode)) {
				showShareDialog();
			}
			break;
		case R.id.invited_ll_share:
			if (!TextUtils.isEmpty(inviteCode)) {
				showShareDialog();
			}
			break;
		case R.id.invited_ll_top:
			invitedActivity.addFragment(new InvitedDetailFragment(), tag, true);
			break;
		case R.id.invited_ll_copy:
			if (!TextUtils.isEmpty(inviteCode)) {
				// Copies the code itself, not a link, and shows the success toast right after.
				HelperUtils.copyText(invitedActivity, inviteCode);
				showToastRes(R.string.copy_success);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showShareDialog() {

		// A new dialog is built on every open and replaces the field, and each button's listener
		// dismisses whatever dialog the field holds when it is clicked.
		shareDialog = new CustomDialog(invitedActivity, "invited");
		View view = LayoutInflater.from(invitedActivity).inflate(
				R.layout.dialog_invited_share, null);
		view.findViewById(R.id.btn_share_to_wechat).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismissDialog();
						if (weixinShare != null) {
							shareTitle = weixinShare.getTitle();
							shareDesc = weixinShare.getFriend();
							shareImageUrl = weixinShare.getImg();
							// The code is appended with a leading "&", so the configured link is
							// expected to already have a query string; for example "x?from=app"
							// with code "AB12" becomes "x?from=app&invited_code=AB12".
							String url = weixinShare.getUrl() + "&invited_code="
									+ inviteCode;
							ShareUtils.shareToWechat(invitedActivity, shareTitle,
									shareDesc, shareImageUrl, url,
									shareListener);
						}
					}
				});
		view.findViewById(R.id.btn_share_to_wechat_moments)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismissDialog();
						// Moments sharing reuses the same weixin entity as the plain chat share
						// and differs only in the ShareUtils call.
						if (weixinShare != null) {
							shareTitle = weixinShare.getTitle();
							shareDesc = weixinShare.getFriend();
							shareImageUrl = weixinShare.getImg();
							String url = weixinShare.getUrl() + "&invited_code="
									+ inviteCode;
							ShareUtils.shareToWechatMoments(invitedActivity,
									shareTitle, shareDesc, shareImageUrl, url,
									shareListener);
						}
					}
				});
		view.findViewById(R.id.btn_share_to_sina_weibo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismissDialog();
						if (weiboShare != null) {
							shareTitle = weiboShare.getTitle();
							shareDesc = weiboShare.getFriend();
							shareImageUrl = weiboShare.getImg();
							String url = weiboShare.getUrl() + "&invited_code="
									+ inviteCode;
							ShareUtils.shareToWeibo(invitedActivity, shareTitle,
									shareDesc, shareImageUrl, url,
									shareListener);
						}
					}
				});
		view.findViewById(R.id.btn_share_to_qq).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismissDialog();
						if (qqShare != null) {
							shareTitle = qqShare.getTitle();
							shareDesc = qqShare.getFriend();
							shareImageUrl = qqShare.getImg();
							String url = qqShare.getUrl() + "&invited_code="
									+ inviteCode;
							ShareUtils.shareToQq(invitedActivity, shareTitle,
									shareDesc, shareImageUrl, url,
									shareListener);
						}
					}
				});
		view.findViewById(R.id.btn_share_to_qq_zone).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismissDialog();
						// QZone reuses the QQ entity, so both QQ buttons share one title, text,
						// image and link.
						if (qqShare != null) {
							shareTitle = qqShare.getTitle();
							shareDesc = qqShare.getFriend();
							shareImageUrl = qqShare.getImg();
							String url = qqShare.getUrl() + "&invited_code="
									+ inviteCode;
							ShareUtils.shareToQzone(invitedActivity, shareTitle,
									shareDesc, shareImageUrl, url,
									shareListener);
						}
					}
				});
		view.findViewById(R.id.btn_share_to_message).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismissDialog();
						if (phoneShare != null) {
							shareTitle = phoneShare.getTitle();
							shareDesc = phoneShare.getFriend();
							shareImageUrl = phoneShare.getImg();
							// The message text is the description, a space, then the coded link.
							// It is handed to ContactsActivity under "urlString" instead of going
							// through ShareUtils, so shareListener gives no toast for this
							// channel.
							String url = shareDesc + " "
									+ phoneShare.getUrl() + "&invited_code="
									+ inviteCode;
							Intent contactsIntent = new Intent(invitedActivity,
									ContactsActivity.class);
							contactsIntent.putExtra("urlString", url);
							invitedActivity.startActivity(contactsIntent);
						}

					}
				});
		view.findViewById(R.id.dialog_invited_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismissDialog();
					}
				});
		shareDialog.showBottomCustomDialog(invitedActivity, view);
	}

	private void requestShareInfo() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The suffix "1" is appended straight onto the share endpoint constant, and the request
		// sends an empty parameter map.
		String url = NetUrlBean.GET_SHARE + "1";
		NetWorkProxy.getInstance(invitedActivity).RequestPost(tag, url, paramsMap,
				RespondInvitedShare.class,
				new Listener<RespondInvitedShare>() {
					@Override
					public void onResponse(RespondInvitedShare response) {
						// Set before the code check, so a non-200 answer still counts as loaded
						// and lets the empty layout hide.
						shareLoaded = true;
						if (response.getCode() == 200) {
							phoneShare = response.getPhone();
							qqShare = response.getQq();
							weiboShare = response.getWeibo();
							weixinShare = response.getWeixin();
							// After the share settings arrive, the invite info is requested again,
							// and its own callbacks update the texts and flags.
							requestInvitedInfo();
						}
						updateEmptyView();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						shareLoaded = true;
						// The share error path does not call refreshComplete, since only invite
						// requests come from a pull.
						Logg.e(tag, error.toString(), error);
						if (HelperUtils.isNetworkProblem(error)) {
							showNetError();
						} else {
							showRequestError();
						}
						updateEmptyView();
					}
				});
	}

	private void requestInvitedInfo() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		NetWorkProxy.getInstance(invitedActivity).RequestPost(tag,
				NetUrlBean.POST_INVITED, paramsMap, RespondInvited.class,
				new Listener<RespondInvited>() {
					@Override
					public void onResponse(RespondInvited response) {
						// Called on both paths, including the first, non-pull request, so the pull
						// header never stays stuck spinning.
						refreshLayout.refreshComplete();
						inviteLoaded = true;
						// Any code but 200 leaves the previous invite fields and texts unchanged;
						// the load still counts as answered.
						if (response.getCode() == 200) {
							bindInvited(response);
						}
						updateEmptyView();
					}

				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logg.e(tag, error.getMessage(), error);
						refreshLayout.refreshComplete();
						inviteLoaded = true;
						if (HelperUtils.isNetworkProblem(error)) {
							showNetError();
						} else {
							showRequestError();
						}
						updateEmptyView();
					}
				});
	}

	private void updateEmptyView() {
		// Errors also count as loaded, so the layout is hidden even when both requests failed;
		// nothing here makes it visible again.
		if (shareLoaded && inviteLoaded) {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void bindInvited(RespondInvited response) {
		// Overwrites all three fields on each 200 response, so a refresh replaces the old values
		// outright.
		inviteCode = response.getInvite_key();
		money = response.getMoney();
		total = response.getTotal();
		showInviteTexts();
	}

	private void showInviteTexts() {
		inviteCodeView.setText(inviteCode);
		// The amount goes through CalculateUtils.decFormat before it is handed to StringHtml with
		// the unit "元", the colour "#ffffff" and 20.
		awardAmountView.setText(StringHtml.getString("", "元",
				CalculateUtils.decFormat(money), "#ffffff", 20));
		// An empty or null total is stored back as "0", so later displays also show 0 people;
		// money gets no such default and is left to decFormat.
		if (TextUtils.isEmpty(total)) {
			total = "0";
		}
		invitationView.setText(StringHtml.getString("", "人", total, "#ffffff",
				20));
	}

	/**
	 * The result callback shows the completion toast, and the error callback shows the Throwable's
	 * text; start and cancel show nothing.
	 */
	UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}

		@Override
		public void onResult(SHARE_MEDIA arg0) {
			Toast.makeText(invitedActivity, R.string.sharesdk_complete,
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onError(SHARE_MEDIA arg0, Throwable arg1) {
			Toast.makeText(invitedActivity, arg1.toString(), Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onCancel(SHARE_MEDIA arg0) {
		}
	};

	/**
	 * onPageEnd here pairs with onPageStart in onResume under the same tag, so each visible period
	 * is recorded once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests sent with this fragment's tag, so their callbacks do not update
		// views after the fragment is destroyed.
		getNetProxy().onCancelTag(tag);
	}

}
