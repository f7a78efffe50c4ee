/*
 * Shows the signed-in user's account screen: balances, red-bag and voucher counts, a grid of
 * eleven shortcut tiles and an unread-message badge, and routes taps on them to other activities.
 * A pull-to-refresh layout drives requestMyAccount, whose 200 reply applyAccount stores in fields
 * and draws through refreshAccountViews. requestAccountPage separately fills the tile names and
 * icons. When the account call reports an expired login, the code either signs in again with the
 * stored phone and password (reloginByPhone, then requestUserInfo, then the gesture lock screen)
 * or clears user info and opens the login screen. In onStart, flags in SharedPreferenceUtil decide
 * whether to blank the figures or refresh, and a listener registered in KeyedStack under TAG lets
 * other code ask for a refresh.
 */
package com.telrano.licaiwang168.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MyBorrowing.MyBorrowingActivity;
import com.telrano.licaiwang168.content.cache.LocalStore;
import com.telrano.licaiwang168.content.experience.ExperienceActivity;
import com.telrano.licaiwang168.content.investment.paymentPlanCalendar.PaymentPlanCalendarActivity;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.login.LoginFragment;
import com.telrano.licaiwang168.content.news.NewsActivity;
import com.telrano.licaiwang168.content.profit.ProfitActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.transfer.TransferClaimsActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.content.web.normal.NormalWebViewActivity;
import com.telrano.licaiwang168.content.withdrawal.WithdrawalActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.AccountPage;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondAppActive;
import com.telrano.licaiwang168.net.bean.respond.RespondLogin168;
import com.telrano.licaiwang168.net.bean.respond.RespondMyAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondUnreadMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Needs a MainActivity host, because onAttach casts to it. Every registered click comes back to
 * onClick, which tells views apart by id.
 */
public class ConsumerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Serves as the analytics event and page name, the KeyedStack key, the log tag and the request
     * tag in reloginByPhone and requestUserInfo.
     */
    private static final String TAG = "ConsumerFragment";
    /**
     * Created on the first call to showRealNameDialog and reused after that, so this fragment
     * holds at most one real-name dialog.
     */
    private CustomDialog dialog;
    private MainActivity mainActivity;
    private View borrowingView;  //我的借款
    private View transferClaimsView;   //转让债权
    private View investmentRecordView;  //投资记录
    private View paymentPlanView;      //回款计划
    private View redPacketsView;       //红包
    private View voucherView;//代金券
    private View automaticView;        //智投记录（自动投标）
    private View invitedView;  //邀请好友
    private View teamView;   //团队
    private View fundRecordView, experienceGoldView; //资金记录
    /**
     * Placeholder drawables for the eleven tiles. Index i must name the same tile as itemImages[i]
     * and itemTexts[i], because buildImageOptions(i) shows itemIcons[i] while loading, for an
     * empty URL and on failure.
     */
    private int[] itemIcons = new int[]{R.drawable.consumer_payment_plan,
            R.drawable.consumer_investment_record, R.drawable.consumer_fund_record,
            R.drawable.ic_consumer_borrowing, R.drawable.consumer_intelligent,
            R.drawable.consumer_transfer, R.drawable.consumer_alliance, R.drawable.consumer_team,
            R.drawable.consumer_rad_bag, R.drawable.ic_consumer_voucher,
            R.drawable.consumer_experience_gold};

    private ImageView headUserImage,cashImage, messageImage, allianceImage, automaticImage, borrowImage, experienceGoldImage,
            fundRecordImage, investmentRecordImage, paymentPlanImage, redImage, teamImage,
            transferImage;
    private TextView voucherText,availableAssetsText, totalAssetsText, cashText, allianceText, automaticText, borrowText, experienceGoldText, fundRecordText,
            investmentRecordText, paymentPlanText, redText, redBagMoneyText, teamText,
            transferText, waitProfitText;
    private View cumulativeAssetsView, availableAssetsView, rechargeButton, withdrawalsButton,
            totalAssetsView, headUserView, headMoreView;
    private DisplayImageOptions avatarOptions, activityOptions;
    /**
     * Built in initImageOptions. Slots 0 to 3 take the account list, slots 4 to 7 the fortune list
     * and slots 8 to 10 the discount list.
     */
    private ImageView[] itemImages;
    private TextView[] itemTexts;
    private PtrClassicFrameLayout refreshLayout;
    private ScrollView headerScrollView;
    /**
     * Body of the last 200 account reply. It is null until then and is handed as it stands to
     * ProfitActivity.
     */
    private RespondAccount account;
    /**
     * Amount strings produced by CalculateUtils.strValueOf. resetUserUiIfNeeded sets all of them
     * back to null.
     */
    private String waitProfit, totalAssets, totalProfit, frozenAmount, availableBalance;
    /**
     * Red-bag total shown in redBagMoneyText. A reset sets it to "0.00" rather than null.
     */
    private String redBagTotal;
    /**
     * Count drawn into voucherText. It is 0 until an account reply or after a reset.
     */
    private int voucherNum;
    /**
     * URL of the third account-list item. The fund-record tile does nothing while this is empty.
     */
    private String fundRecordUrl;
    /**
     * Built in applyAccount from app_tyj plus the session id. It keeps its old value when a later
     * reply has an empty app_tyj.
     */
    private String experienceUrl;
    /**
     * Activity banner data from the account reply. When it is null, the activity-image click sends
     * an empty bundle.
     */
    private RespondAppActive appActive;
    private ArrayList<AccountPage.ImgListBean> imageList;    //记录图片链接
    private LocalStore userAccountStore;     //用户账户本地存储

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MainActivity. Every request and
        // navigation below uses this reference.
        this.mainActivity = (MainActivity) activity;
        userAccountStore = LocalStore.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View content = inflater.inflate(R.layout.fragment_consumer, container, false);
        rechargeButton = content.findViewById(R.id.consumer_btn_recharge);
        withdrawalsButton = content.findViewById(R.id.consumer_btn_withdrawals);
        cumulativeAssetsView = content.findViewById(R.id.consumer_rl_cumulative_assets);
        totalAssetsView = content.findViewById(R.id.consumer_rl_total_assets);
        paymentPlanView = content.findViewById(R.id.consumer_rl_payment_plan);
        investmentRecordView = content.findViewById(R.id.consumer_rl_investment_record);
        redBagMoneyText = (TextView) content.findViewById(R.id.consumer_red_bag_money);
        fundRecordView = content.findViewById(R.id.consumer_rl_fund_record);
        borrowingView = content.findViewById(R.id.consumer_rl_borrowing);
        transferClaimsView = content.findViewById(R.id.consumer_rl_transfer_claims);
        experienceGoldView = content.findViewById(R.id.consumer_rl_my_experience_gold);
        waitProfitText = (TextView) content.findViewById(R.id.consumer_txt_wait_profit_money);
        totalAssetsText = (TextView) content.findViewById(R.id.consumer_txt_total_assets_string);
        availableAssetsText = (TextView) content.findViewById(R.id.consumer_txt_available_assets_string);
        headUserImage = (ImageView) content.findViewById(R.id.head_img_user);
        messageImage = (ImageView) content.findViewById(R.id.head_img_more);
        availableAssetsView = content.findViewById(R.id.consumer_rl_available_assets);
        // initRefresh uses both this layout and the header scroll view found next, so initRefresh
        // has to run after these lookups.
        refreshLayout = (PtrClassicFrameLayout) content.findViewById(R.id.consumer_ptr_frame);
        headerScrollView = (ScrollView) content.findViewById(R.id.consumer_header_scroll_view);
        redPacketsView = content.findViewById(R.id.consumer_ll_red_packets);
        voucherView = content.findViewById(R.id.consumer_ll_voucher);
        voucherText = (TextView) content.findViewById(R.id.consumer_voucher_txt_string);
        headUserView = content.findViewById(R.id.head_rl_user);
        headMoreView = content.findViewById(R.id.head_rl_more);
        invitedView = content.findViewById(R.id.consumer_rl_invited);
        teamView = content.findViewById(R.id.consumer_rl_team);
        automaticView = content.findViewById(R.id.consumer_ll_automatic);

        // collectImageViews and collectTextViews later gather the tile views found from here on in
        // a fixed order, and that order must match itemIcons.
        paymentPlanImage = (ImageView) content.findViewById(R.id.consumer_img_payment_plan);
        paymentPlanText = (TextView) content.findViewById(R.id.consumer_txt_payment_plan);
        investmentRecordImage =
                (ImageView) content.findViewById(R.id.consumer_img_investment_record);
        investmentRecordText = (TextView) content.findViewById(R.id.consumer_txt_investment_record);
        fundRecordImage = (ImageView) content.findViewById(R.id.consumer_img_fund_record);
        fundRecordText = (TextView) content.findViewById(R.id.consumer_txt_fund_record);
        borrowImage = (ImageView) content.findViewById(R.id.consumer_img_borrow);
        borrowText = (TextView) content.findViewById(R.id.consumer_txt_borrow);
        automaticImage = (ImageView) content.findViewById(R.id.consumer_img_automatic);
        automaticText = (TextView) content.findViewById(R.id.consumer_txt_automatic);
        transferImage = (ImageView) content.findViewById(R.id.consumer_img_transfer);
        transferText = (TextView) content.findViewById(R.id.consumer_txt_transfer);
        allianceImage = (ImageView) content.findViewById(R.id.consumer_img_alliance);
        allianceText = (TextView) content.findViewById(R.id.consumer_txt_alliance);
        teamImage = (ImageView) content.findViewById(R.id.consumer_img_team);
        teamText = (TextView) content.findViewById(R.id.consumer_txt_team);
        redImage = (ImageView) content.findViewById(R.id.consumer_img_red);
        redText = (TextView) content.findViewById(R.id.consumer_txt_red);
        cashImage = (ImageView) content.findViewById(R.id.consumer_img_cash);
        cashText = (TextView) content.findViewById(R.id.consumer_txt_cash);
        experienceGoldImage =
                (ImageView) content.findViewById(R.id.consumer_img_experience_gold);
        experienceGoldText = (TextView) content.findViewById(R.id.consumer_txt_experience_gold);
        return content;
    }

    @Override
    public void initData() {
        // initImageOptions builds the itemTexts and itemImages arrays that the bind methods index
        // into. It must therefore have run before a requestAccountPage reply arrives, and every
        // step here needs the views found in onCreateView.
        initRefresh();
        initImageOptions();
        // Shows the voucher tip with the current voucherNum, which is 0 unless an account has
        // already been applied. refreshAccountViews later replaces this text.
        showCashTips();
        bindClickListeners();
        requestUnreadMessages();
    }

    private void initRefresh() {
        // Records one analytics event named by TAG each time this setup runs.
        MobclickAgent.onEvent(mainActivity, TAG);
        // Keeps the refresh header visible for at least 100 ms, even when the reply comes back
        // sooner.
        refreshLayout.setLoadingMinTime(100);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests headerScrollView rather than the content view the library passes in. A
                // pull therefore starts a refresh only while that scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, headerScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh is one requestMyAccount call. Every branch of that chain ends with
                // refreshComplete, including the re-login path through reloginByPhone and
                // requestUserInfo.
                requestMyAccount();
            }
        });
    }

    /**
     * Called by the KeyedStack listener registered in onStart.
     */
    private void refreshIfLoggedIn() {
        // Skips the refresh when SystemUtils reports no session, so a signed-out screen never
        // starts the header this way.
        if (!SystemUtils.isSessionEmpty()) {
            autoRefreshDelayed();
        }
    }

    private void autoRefreshDelayed() {
        // Posts the autoRefresh call 150 ms later on the layout's queue. autoRefresh shows the
        // header and makes the library call onRefreshBegin, which requests the account.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    /**
     * Fetches tile definitions and banner images. It is called only from onStart, next to the
     * automatic refresh.
     */
    private void requestAccountPage() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(mainActivity).RequestPost(NetUrlBean.GET_ACCOUNT_PAGE,
                params, AccountPage.class, new Response.Listener<AccountPage>() {
                    @Override
                    public void onResponse(AccountPage response) {
                        // Only a 200 code is bound; any other code leaves the tiles as they were.
                        // The success path does not touch the refresh header, which the account
                        // request ends.
                        if (response.getCode() == 200) {
                            bindAccountList(response.getAccountList());
                            bindFortuneList(response.getFortuneList());
                            bindDiscountList(response.getDiscountList());
                            // Saved for the total-assets and available-assets clicks, which pass
                            // it to ProfitActivity as "Images_List".
                            imageList = response.getImgList();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e(TAG, error.getMessage(), error);
                        // Ends the header here as well, since onStart starts this request together
                        // with the automatic refresh.
                        refreshLayout.refreshComplete();
                        showRequestError();
                    }
                });
    }

    /**
     * Fills tile slots 0 to 3 with names and icons from the account list.
     */
    private void bindAccountList(List<AccountPage.AccountListBean> lists) {
        // A list is bound only when HelperUtils.getListSize reports exactly four entries. Any
        // other size leaves slots 0 to 3 untouched.
        int subItemCount = 4;
        int listSize = HelperUtils.getListSize(lists);
        if (listSize == subItemCount) {
            // Entry 2 lands in slot 2, the fund-record tile, so its URL becomes the target of the
            // fund-record click.
            fundRecordUrl = lists.get(2).getUrl();
            for (int j = 0; j < lists.size(); j++) {
                itemTexts[j].setText(lists.get(j).getName());
                String imageUrl = lists.get(j).getImg();
                // With an empty image URL the tile keeps the icon it already shows. A failed load
                // falls back to itemIcons[j] through buildImageOptions.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, itemImages[j],
                            buildImageOptions(j));
                }
            }
        }
    }

    /**
     * Fills slots 4 to 7 from the fortune list, under the same rule of exactly four entries.
     */
    private void bindFortuneList(List<AccountPage.AccountListBean> lists) {
        int subItemCount = 4;
        int listSize = HelperUtils.getListSize(lists);
        if (listSize == subItemCount) {
            for (int j = 0; j < lists.size(); j++) {
                // Shifts into the second block: entry 0 goes to slot 4 (automatic) and entry 3 to
                // slot 7 (team).
                int i = j + 4;
                itemTexts[i].setText(lists.get(j).getName());
                String imageUrl = lists.get(j).getImg();
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, itemImages[i],
                            buildImageOptions(i));
                }
            }
        }
    }

    private void bindDiscountList(List<AccountPage.AccountListBean> lists) {
        // Three entries map to slots 8, 9 and 10, the red-bag, cash and experience-gold tiles,
        // which are the last indexes of the eleven-slot arrays.
        int subItemCount = 3;
        int listSize = HelperUtils.getListSize(lists);
        if (listSize == subItemCount) {
            for (int j = 0; j < lists.size(); j++) {
                int i = j + 8;
                // only the remaining item slots can be filled
                if (i >= itemTexts.length) {
                    break;
                }
                itemTexts[i].setText(lists.get(j).getName());
                String imageUrl = lists.get(j).getImg();
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, itemImages[i],
                            buildImageOptions(i));
                }
            }
        }
    }

    private DisplayImageOptions buildImageOptions(int i) {
        // Builds a new options object on each call. i must be 0 to 10 or itemIcons throws
        // ArrayIndexOutOfBoundsException. Memory and disk caching let a repeated URL be served
        // from cache.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(itemIcons[i])
                .showImageForEmptyUri(itemIcons[i])
                .showImageOnFail(itemIcons[i]).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    private void bindClickListeners() {
        // Registers this fragment on each tappable view. onClick tells them apart by id, so a view
        // not listed here never reaches its case.
        rechargeButton.setOnClickListener(this);
        cumulativeAssetsView.setOnClickListener(this);
        withdrawalsButton.setOnClickListener(this);
        totalAssetsView.setOnClickListener(this);
        paymentPlanView.setOnClickListener(this);
        investmentRecordView.setOnClickListener(this);
        experienceGoldView.setOnClickListener(this);
        fundRecordView.setOnClickListener(this);
        borrowingView.setOnClickListener(this);
        transferClaimsView.setOnClickListener(this);
        availableAssetsView.setOnClickListener(this);
        redPacketsView.setOnClickListener(this);
        voucherView.setOnClickListener(this);
        invitedView.setOnClickListener(this);
        teamView.setOnClickListener(this);
        headUserView.setOnClickListener(this);
        headMoreView.setOnClickListener(this);
        automaticView.setOnClickListener(this);
    }

    private void initImageOptions() {
        // Uses the round default avatar for loading, an empty URL and failure.
        // RoundedBitmapDisplayer with a 1000 pixel corner radius rounds the loaded bitmap into a
        // circle at normal avatar sizes.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar_round)
                .showImageForEmptyUri(R.drawable.default_avatar_round)
                .showImageOnFail(R.drawable.default_avatar_round)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000)).build();
        activityOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.consumer_activity_in)
                .showImageForEmptyUri(R.drawable.consumer_activity_in)
                .showImageOnFail(R.drawable.consumer_activity_in)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Both arrays are built from fields set in onCreateView, so this needs the view to exist.
        // A null entry would fail when a bind method sets its text.
        itemImages = collectImageViews();
        itemTexts = collectTextViews();
    }

    private ImageView[] collectImageViews() {
        return new ImageView[]{
                paymentPlanImage, investmentRecordImage, fundRecordImage, borrowImage,
                automaticImage, transferImage, allianceImage, teamImage, redImage,
                cashImage, experienceGoldImage};
    }

    private TextView[] collectTextViews() {
        return new TextView[]{paymentPlanText, investmentRecordText, fundRecordText, borrowText,
                automaticText, transferText, allianceText, teamText, redText, cashText,
                experienceGoldText};
    }

    private void showCashTips() {
        // Fills the consumer_cash_tips format string, passing voucherNum as its argument.
        voucherText.setText(mainActivity.getResources().
                getString(R.string.consumer_cash_tips, String.valueOf(voucherNum)));
    }

    /**
     * 请求账户信息
     */
    public void requestMyAccount() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(mainActivity).RequestPost(NetUrlBean.ACCOUNT,
                params, RespondMyAccount.class, new Response.Listener<RespondMyAccount>() {
                    @Override
                    public void onResponse(RespondMyAccount respond) {
                        // A 200 code ends the header and applies the account, and 11000 forces a
                        // fresh login. Any other code shows its message and counts as an expired
                        // login only when source is "system" or the message contains 重新.
                        if (respond.getCode() == 200) {
                            refreshLayout.refreshComplete();
                            applyAccount(respond);
                        } else if (respond.getCode() == 11000) {
                            refreshLayout.refreshComplete();
                            showErrorToast(respond.getMsg());
                            // Clears stored user info before opening the login screen with type 3
                            // and flag 2. The no-gesture branch below does the same.
                            SharedPreferenceUtil.resetUserInfo();
                            LoginActivity.startWithTypeAndFlag(getActivity(), 3, 2);
                        } else {
                            showErrorToast(respond.getMsg());
                            String source = respond.getSource();
                            if ((!TextUtils.isEmpty(source) && ("system".equals(source))) ||
                                    (!TextUtils.isEmpty(respond.getMsg()) && respond.getMsg()
                                            .contains("重新"))) {
                                // With a gesture lock enabled, the user is signed back in silently
                                // with the stored phone and password. The header stays up until
                                // reloginByPhone or requestUserInfo ends it.
                                if (SharedPreferenceUtil.getIsOpenGestureLock()) {
                                    reloginByPhone();
                                } else {
                                    refreshLayout.refreshComplete();
                                    SharedPreferenceUtil.resetUserInfo();
                                    LoginActivity.startWithTypeAndFlag(
                                            getActivity(), 3, 2);
                                }
                            } else {
                                refreshLayout.refreshComplete();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e(TAG, error.getMessage(), error);
                        refreshLayout.refreshComplete();
                        showRequestError();
                    }
                });
    }

    /**
     * Sets the header message icon from the server's unread count.
     */
    private void requestUnreadMessages() {
        // Tagged "message" and sent with null parameters, unlike the other requests here, which
        // pass a map.
        NetWorkProxy.getInstance(mainActivity)
                .RequestPost("message", NetUrlBean.MESSAGE_COUNTMES, null,
                        RespondUnreadMessage.class, new Response.Listener<RespondUnreadMessage>() {
                            @Override
                            public void onResponse(RespondUnreadMessage response) {
                                // A null reply or a non-200 code leaves the badge as it was.
                                // Errors are only logged.
                                if (response != null && response.getCode() == 200) {
                                    int unreadCount = response.getData();
                                    // A nonzero count shows the new-message icon and stores the
                                    // count. Zero restores the plain icon without writing the
                                    // stored count.
                                    if (unreadCount != 0) {
                                        messageImage
                                                .setBackgroundResource(
                                                        R.drawable
                                                                .head_consumer_message_new);
                                        SharedPreferenceUtil.putMessageUnread((unreadCount));
                                    } else {
                                        messageImage
                                                .setBackgroundResource(
                                                        R.drawable.head_consumer_message);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logg.e(TAG, "error:" + error.getMessage());
                            }
                        });
    }

    /**
     * Signs in again with stored credentials. requestMyAccount calls it only when it detects an
     * expired login and a gesture lock is enabled.
     */
    private void reloginByPhone() {
        HashMap<String, String> params = new HashMap<>();
        // The only inputs are the phone, password and push device token that SharedPreferenceUtil
        // kept from an earlier login.
        params.put("phone", SharedPreferenceUtil.getUserPhone());
        params.put("password", SharedPreferenceUtil.getUserPassWord());
        params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
        NetWorkProxy.getInstance(mainActivity)
                .RequestPost(TAG, NetUrlBean.POST_LOGIN_PHONE, params, RespondLogin168.class,
                        new Response.Listener<RespondLogin168>() {
                            @Override
                            public void onResponse(RespondLogin168 response) {
                                // On success, stores the login time in milliseconds, the new
                                // session id and a phone-binding flag of true, all before
                                // requestUserInfo is sent. Other codes end the header and toast
                                // the message.
                                if (response.getCode() == 200) {
                                    SharedPreferenceUtil.putUserLoginDate((System.currentTimeMillis
                                            ()));
                                    SharedPreferenceUtil.putSessionID((response.getSession_id()));
                                    SharedPreferenceUtil.putUserPhoneBunding(true);
                                    requestUserInfo();
                                } else {
                                    refreshLayout.refreshComplete();
                                    Toast.makeText(mainActivity, response.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                refreshLayout.refreshComplete();
                                Toast.makeText(mainActivity, VolleyErrorHelper.getMessage(error,
                                        mainActivity),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Loads the full user profile after a silent re-login and copies it into SharedPreferenceUtil.
     */
    private void requestUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(mainActivity)
                .RequestPost(TAG, NetUrlBean.POST_USER_INFO, params, RespondUserInfo.class,
                        new Response.Listener<RespondUserInfo>() {
                            @Override
                            public void onResponse(RespondUserInfo response) {
                                // Ends the refresh header first, so every reply, null included,
                                // stops the spinner started by the pull.
                                refreshLayout.refreshComplete();
                                if (response != null) {
                                    if (response.getCode() == 200) {
                                        // Copies each profile field into SharedPreferenceUtil,
                                        // including the gesture-lock key and switch and the nested
                                        // invite fields. The invite object is read directly, so it
                                        // must be present.
                                        RespondUserInfoData resList = response.getList();
                                        SharedPreferenceUtil.putUserId(resList.getUser_id());
                                        SharedPreferenceUtil.putUserAvatarSmallUrl(resList
                                                .getHeadimgurl());
                                        SharedPreferenceUtil.putUserNickName(resList.getUsername());
                                        SharedPreferenceUtil.putUserRealName(resList.getRealname());
                                        SharedPreferenceUtil.putUserRealNameStatus(resList
                                                .getRealname_status());
                                        SharedPreferenceUtil.putUserPhone(resList.getPhone());
                                        SharedPreferenceUtil.putUserPhoneStatus(resList
                                                .getPhone_status());
                                        SharedPreferenceUtil.putUserBlockStatus(resList
                                                .getBlock_status());
                                        SharedPreferenceUtil.putUserCom(resList.getCom());
                                        SharedPreferenceUtil.putUserIsInvest(resList.getIsInvest());
                                        SharedPreferenceUtil.putUserPhoneBunding(resList
                                                .getIsPhoneReg());
                                        SharedPreferenceUtil
                                                .putUserIsExperience(resList.getIsTenderTest());
                                        SharedPreferenceUtil.putGestureLockPassword(resList.getKey
                                                ());
                                        SharedPreferenceUtil.putIsOpenGestureLock(resList.getIskey
                                                ());
                                        SharedPreferenceUtil.putIsFirstGestureLock(resList
                                                .getSet_num());
                                        SharedPreferenceUtil.putInvitedCode(resList.getInvite_code
                                                ());
                                        SharedPreferenceUtil.putBBSUrl(resList.getBbsUrl());
                                        SharedPreferenceUtil.putIsTestTender(resList
                                                .getIsTestTender());
                                        SharedPreferenceUtil.putIsPartner(resList.getIsPartner());
                                        SharedPreferenceUtil.putIsRoyalty(resList.getIsRoyalty());
                                        SharedPreferenceUtil.putIsMoney(resList.getIsMoney());
                                        SharedPreferenceUtil.putCashTips(resList.getIsMoneymsg());
                                        SharedPreferenceUtil.putPartner(resList.getPartner());
                                        SharedPreferenceUtil.putPowerUrl(resList.getPower_url());
                                        SharedPreferenceUtil.putUserInvited(resList
                                                .getInvite().getStatus());
                                        SharedPreferenceUtil.putUserInvitedId(resList.getInvite()
                                                .getShare_id());
                                        SharedPreferenceUtil.putUserInvitedUrl(resList.getInvite()
                                                .getUrl());
                                        SharedPreferenceUtil.putUserInvitedName(resList.getInvite()
                                                .getName());
                                        SharedPreferenceUtil.putAddressStataus(resList
                                                .isAddres_status());
                                        LoginFragment.saveSex(resList.getRealname_status(), resList
                                                .getSex());
                                        // Opened only after every field above is saved. A non-200
                                        // code shows the message as a toast and never opens it.
                                        openGestureLock();
                                    } else {
                                        if (response.getCode() == 10011) {
                                            Toast.makeText(mainActivity, response.getMsg(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        Toast.makeText(mainActivity, response.getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                refreshLayout.refreshComplete();
                                Toast.makeText(mainActivity,
                                        VolleyErrorHelper.getMessage(error, mainActivity),
                                        Toast.LENGTH_SHORT).show();

                            }
                        });
    }

    private void openGestureLock() {
        GestureLockActivity
                .start(mainActivity, false, false, true, true, false);
    }

    /**
     * Stores a 200 account reply in fields, redraws the figures and saves the account locally.
     */
    private void applyAccount(RespondMyAccount respond) {
        //刷新成功后标志位置为false
        SharedPreferenceUtil.putIsRefreshAccount((false));
        // With the flag cleared, onStart skips its automatic refresh until the flag is set true
        // again. A null account body changes nothing else.
        account = respond.getList();
        if (account != null) {
            // Each amount goes through CalculateUtils.strValueOf and is later shown through
            // decFormat. getZcze feeds total assets and getDsy pending profit. getKyye feeds the
            // available balance used by recharge and withdrawal.
            totalAssets = CalculateUtils.strValueOf(account.getZcze());
            totalProfit = CalculateUtils.strValueOf(account.getLjsy());
            waitProfit = CalculateUtils.strValueOf(account.getDsy());
            frozenAmount = CalculateUtils.strValueOf(account.getDjje());
            availableBalance = CalculateUtils.strValueOf(account.getKyye());
            redBagTotal = account.getRedbag_total();
            voucherNum = account.getVoucher_num();
            String appTyjUrl = account.getApp_tyj();
            SharedPreferenceUtil.putUserTiYanJinUrl(appTyjUrl);
            if (!TextUtils.isEmpty(appTyjUrl)) {
                // With app_tyj "P" and session id "S", the URL becomes
                // "P?logtype=andior&sessid=S". The raw value is saved through putUserTiYanJinUrl
                // whether it is empty or not.
                experienceUrl = appTyjUrl + "?logtype=andior&sessid="
                        + SharedPreferenceUtil.getSessionID();
            }
            refreshAccountViews();
            // Uses INVISIBLE, not GONE, so the tile keeps its place in the layout when isRoyalty
            // is anything other than 1.
            if (SharedPreferenceUtil.getIsRoyalty() == 1) {
                experienceGoldView.setVisibility(View.VISIBLE);
            } else {
                experienceGoldView.setVisibility(View.INVISIBLE);
            }
            // Saves the account object in userAccountStore under the key "user_account". The
            // red-bag amount and the activity banner come from the same body.
            userAccountStore.put("user_account", account);
            SharedPreferenceUtil.putRedMoney(account.getRedbag());
            appActive = account.getApp_active();
            //保存用户账户到本地
            userAccountStore.put("user_account", account);
        }
    }

    /**
     * Redraws the three amount texts, the red-bag total and the voucher count from the fields. It
     * serves both a fresh reply and a reset.
     */
    private void refreshAccountViews() {
        // Null amounts, as left by resetUserUiIfNeeded, are passed to decFormat as they are.
        waitProfitText.setText(CalculateUtils.decFormat(waitProfit));
        totalAssetsText.setText(CalculateUtils.decFormat(totalAssets));
        availableAssetsText.setText(CalculateUtils.decFormat(availableBalance));

        // Html.fromHtml turns the font tag into a colored span, so only the formatted number is
        // red and the trailing 元 keeps the normal color.
        String redFont = "<font color=\"#ef3737\">";
        String redBag = redFont + CalculateUtils.decFormat(redBagTotal) + "</font>" + "元";
        redBagMoneyText.setText(Html.fromHtml(redBag));

        String voucherRaw =
                redFont + voucherNum + "</font>张可使用";
        voucherText.setText(Html.fromHtml(voucherRaw));

        // The borrowing tile shows only when getUserCom is true. Otherwise INVISIBLE keeps its
        // space.
        if (SharedPreferenceUtil.getUserCom()) {
            borrowingView.setVisibility(View.VISIBLE);
        } else {
            borrowingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches by view id. Each case opens a screen or shows the real-name dialog, and ids with
     * no case fall through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consumer_rl_my_experience_gold:
                // Logs only whether experienceUrl is set, then starts the page with whatever
                // experienceUrl holds.
                Logg.d("ConsumerFragment", "mAppTyjUrlp set:" + !TextUtils.isEmpty(experienceUrl));
                HuiFuWebViewActivity.startWebsite(mainActivity, "我的体验金", experienceUrl);
                break;
            case R.id.consumer_rl_team:
                TeamActivity.start(mainActivity);
                break;
            case R.id.consumer_rl_invited:
                // Invited users get the invite page in the web activity, with the stored invite
                // URL and share id. Everyone else gets InvitedActivity.
                if (SharedPreferenceUtil.isInvited()) {
                    Bundle bundleInv = new Bundle();
                    bundleInv.putString("url", SharedPreferenceUtil.getUserInvitedUrl());
                    bundleInv.putString("title", "");
                    bundleInv.putString("urlType", "experience");
                    bundleInv.putBoolean("isAppend", true);
                    bundleInv.putBoolean("isShare", false);
                    bundleInv.putBoolean("isInvited", true);
                    bundleInv.putString("id", SharedPreferenceUtil.getUserInvitedId());
                    HuiFuWebViewActivity.startWithBundle(mainActivity, bundleInv);
                } else {
                    Intent intent = new Intent(mainActivity, InvitedActivity.class);
                    mainActivity.startActivity(intent);
                }
                break;
            case R.id.consumer_rl_payment_plan:
                PaymentPlanCalendarActivity.start(mainActivity);
                break;
            case R.id.consumer_rl_investment_record:
                InvestmentRecordActivity.start(mainActivity, new Bundle());
                break;
            case R.id.consumer_rl_experience:
                Intent intent = new Intent(mainActivity, ExperienceActivity.class);
                mainActivity.startActivity(intent);
                break;
            case R.id.consumer_rl_partner:
                HuiFuWebViewActivity.startTypedPage(
                        mainActivity, "合伙人", SharedPreferenceUtil.getPartner(),
                        "experience", true);
                break;
            case R.id.consumer_rl_fund_record:
                if (!TextUtils.isEmpty(fundRecordUrl)) {
                    NormalWebViewActivity.start(mainActivity, "资金记录", fundRecordUrl);
                }
                break;
            case R.id.consumer_rl_transfer_claims:
                // A transfer needs real-name status first and then the power authorization.
                // Without authorization, AuthorizeActivity opens on the stored power URL with
                // comingType 1.
                if (SharedPreferenceUtil.getUserRealNameStatus()) {
                    if (SharedPreferenceUtil.isPower()) {  //true 表示已经授权
                        TransferClaimsActivity.start(mainActivity);
                    } else {
                        Intent intent1 = new Intent(mainActivity, AuthorizeActivity.class);
                        intent1.putExtra("url", SharedPreferenceUtil.getPowerUrl());
                        intent1.putExtra("comingType", 1);
                        mainActivity.startActivity(intent1);
                    }
                } else {
                    showRealNameDialog();
                }
                break;
            case R.id.consumer_ll_automatic:
                mainActivity.startActivity(new Intent(mainActivity, AutomaticActivity.class));
                break;
            case R.id.consumer_rl_borrowing:
                MyBorrowingActivity.start(mainActivity, 1, "我的借款");
                break;
            case R.id.consumer_rl_my_bag:
                RedBagActivity.start(mainActivity, new Bundle());
                break;
            case R.id.consumer_btn_recharge:
                if (SharedPreferenceUtil.getUserRealNameStatus()) {
                    Bundle bundle = new Bundle();
                    // Passes the current available balance under "kyye". It is null before any
                    // account reply and after a reset.
                    bundle.putString("kyye", availableBalance);
                    RechargeActivity.launch(mainActivity, bundle);
                } else {
                    showRealNameDialog();
                }
                break;
            case R.id.consumer_btn_withdrawals:
                if (SharedPreferenceUtil.getUserRealNameStatus()) {
                    openWithdrawal();
                } else {
                    showRealNameDialog();
                }
                break;
            case R.id.consumer_rl_cumulative_assets:
            case R.id.consumer_ll_wait_profit:
                // The cumulative-assets and wait-profit ids share this case. account may still be
                // null here, and RespondAccount must stay Serializable for putSerializable.
                Bundle bundle = new Bundle();
                bundle.putString("page", "WaitProfitFragment");
                bundle.putSerializable("account", account);
                ProfitActivity.start(mainActivity, bundle);
                break;
            case R.id.consumer_rl_available_assets:
                Bundle bundleAccount = new Bundle();
                bundleAccount.putString("page", "TotalAssetsFragment");
                bundleAccount.putSerializable("account", account);
                // Available assets and total assets open the same TotalAssetsFragment page with
                // the same extras, including imageList, which stays null until requestAccountPage
                // succeeds.
                bundleAccount.putParcelableArrayList("Images_List", imageList);
                ProfitActivity.start(mainActivity, bundleAccount);
                break;
            case R.id.consumer_rl_frozen_assets:
                Bundle bundleFrost = new Bundle();
                // The frozen-assets page gets only the page name, with no account or images.
                bundleFrost.putString("page", "FrostListFragment");
                ProfitActivity.start(mainActivity, bundleFrost);
                break;
            case R.id.consumer_rl_total_assets:
                Bundle bundleTotal = new Bundle();
                bundleTotal.putString("page", "TotalAssetsFragment");
                bundleTotal.putSerializable("account", account);
                bundleTotal.putParcelableArrayList("Images_List", imageList);
                ProfitActivity.start(mainActivity, bundleTotal);
                break;
            case R.id.consumer_ll_red_packets:
                RedBagActivity.start(mainActivity, new Bundle());
                break;
            case R.id.head_rl_more:
                NewsActivity.startFromContext(mainActivity, new Bundle());
                break;
            case R.id.head_rl_user:
                Intent safetyIntent = new Intent(
                        mainActivity, SafetyCertificationActivity.class);
                mainActivity.startActivity(safetyIntent);
                break;
            case R.id.consumer_ll_voucher:
                VoucherActivity.start(mainActivity, new Bundle());
                break;
            case R.id.consumer_img_activity:
                Bundle bundleWeb = new Bundle();
                // With no activity data the bundle stays empty, but startWithBundleDirect is still
                // called.
                if (appActive != null) {
                    bundleWeb.putString("id", appActive.getFlag());
                    bundleWeb.putString("title", appActive.getName());
                    bundleWeb.putString("url", appActive.getUrl());
                    bundleWeb.putBoolean("isAppend", true);
                    bundleWeb.putString("urlType", "experience");
                    bundleWeb.putBoolean("isShare", true);
                }
                HuiFuWebViewActivity.startWithBundleDirect(mainActivity, bundleWeb);
                break;
            default:
                break;
        }
    }

    /**
     * 打开提现界面
     */
    private void openWithdrawal() {
        //isMoney 为 0 时不能提现，只显示提示
        if (SharedPreferenceUtil.getIsMoney() == 0) {
            ToastUtils.showToast(SharedPreferenceUtil.getCashTips());
        } else {
            // Any nonzero isMoney opens withdrawal with the available balance under "money".
            Bundle bundle = new Bundle();
            bundle.putString("money", availableBalance);
            WithdrawalActivity.start(mainActivity, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so the analytics page time covers only the time the
        // page is visible.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before the refresh check, so cleared figures show at once even when no refresh
        // follows.
        resetUserUiIfNeeded();
        // Refreshes only when the phone is bound, the refresh flag is set and a session exists.
        // autoRefreshDelayed drives requestMyAccount through the header while requestAccountPage
        // runs alongside it.
        if (SharedPreferenceUtil.getUserPhoneBuding() && SharedPreferenceUtil.isRefreshAccount()) {
            if (!SystemUtils.isSessionEmpty()) {
                // Scrolls headerScrollView back to its top before the automatic refresh starts.
                headerScrollView.scrollTo(0, 0);
                autoRefreshDelayed();
                requestAccountPage();
            }
        }
        // The badge and the avatar are refreshed on every start, whatever the login state. An
        // empty avatar URL shows the round default image.
        requestUnreadMessages();
        String avatarUrl = SharedPreferenceUtil.getUserAvatarSmallUrl();
        ImageLoader.getInstance().displayImage(avatarUrl, headUserImage, avatarOptions);
        // Registered under TAG so other code can call onFragmentUpdate on this fragment.
        // onDestroyView removes the same key.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                refreshIfLoggedIn();
            }
        });
    }

    private void resetUserUiIfNeeded() {
        //清空界面账务数据
        if (SharedPreferenceUtil.isResetUserUI()) {
            frozenAmount = null;
            waitProfit = null;
            availableBalance = null;
            totalProfit = null;
            totalAssets = null;
            redBagTotal = "0.00";
            voucherNum = 0;
            refreshAccountViews();
            // Clearing the flag makes this reset run once per request rather than on every start.
            SharedPreferenceUtil.putResetUserUI(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onStart, so KeyedStack no longer reaches this fragment
        // once its views are gone.
        KeyedStack.getInstance().remove(TAG);
    }

    /**
     * 实名认证提示对话框
     */
    private void showRealNameDialog() {
        if (dialog == null) {
            dialog = new CustomDialog(mainActivity);
        }
        // Inflates a new content view with a null parent on each call, so the reused dialog gets
        // fresh buttons and new listeners every time.
        View viewDialog = LayoutInflater.from(mainActivity).inflate(
                R.layout.dialog_borrowing_application_process,
                null);
        TextView dialogTv = (TextView) viewDialog.findViewById(R.id.dialog_tv_content);
        dialogTv.setText("为确保您的资金安全 \n " + "请先完成实名认证");
        dialogTv.setTextSize(18);

        Button btnOk = (Button) viewDialog.findViewById(R.id.dialog_btn_ok);
        btnOk.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        btnOk.setTextColor(Color.parseColor("#ffffff"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens SafetyCertificationActivity through launchWithPosition with 1 and 4,
                // then closes the dialog. Cancel only closes it.
                SafetyCertificationActivity.launchWithPosition(
                        mainActivity, 1, 4);
                dialog.dismisDialog();
            }
        });
        Button btnCancel = (Button) viewDialog.findViewById(R.id.dialog_btn_cancel);
        btnCancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        btnCancel.setTextColor(Color.parseColor("#2692fd"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(viewDialog, false);
    }
}
