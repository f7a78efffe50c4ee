/*
 * Builds and drives the app's home screen: a pull-to-refresh scroll view holding an auto-sliding
 * banner, a vertically scrolling announcement pager, seven image-and-text shortcut tiles and three
 * statistics. onCreateView only looks up views, and initData, which must run after the view
 * exists, wires clicks and the refresh handler and starts the first loads of home page data,
 * banners and, at most once per stored date value, a picture-ad dialog. Each loader issues a
 * request through NetWorkProxy and binds the result in its callback, sharing fields such as
 * layoutItems, banners and the dialogs with the click handler. onStart registers a listener in
 * KeyedStack through which other screens can trigger the project check or the pop-up ad.
 */
package com.telrano.licaiwang168.content.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telrano.licaiwang168.content.AutomaticActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.creditors.CreditorsActivity;
import com.telrano.licaiwang168.content.experience.ExperienceActivity;
import com.telrano.licaiwang168.content.forum.ForumActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTireProjectActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestHomeScrollpic;
import com.telrano.licaiwang168.net.bean.respond.HomePage;
import com.telrano.licaiwang168.net.bean.respond.RespondBanner;
import com.telrano.licaiwang168.net.bean.respond.RespondBannerItem;
import com.telrano.licaiwang168.net.bean.respond.RespondHomeAdvPop_ups;
import com.telrano.licaiwang168.net.bean.respond.RespondHomeInvestmentProject;
import com.telrano.licaiwang168.net.bean.respond.RespondHomeLayoutGonggaoListItem;
import com.telrano.licaiwang168.net.bean.respond.RespondHomeLayoutLayoutListItem;
import com.telrano.licaiwang168.net.bean.respond.RespondHomePicBlock;
import com.telrano.licaiwang168.net.bean.respond.RespondHomePicBlockData;
import com.telrano.licaiwang168.net.bean.respond.RespondHomePicBlockDataListItem;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.TimeUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.CustomViewPage.ViewPager;
import com.telrano.licaiwang168.widget.FixRequestDisallowTouchEventPtrFrameLayout;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.viewpageflow.AutoSlippingViewPager;
import com.telrano.licaiwang168.widget.viewpageflow.ToolUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = HomeFragment.class.getSimpleName();

    private FixRequestDisallowTouchEventPtrFrameLayout ptrFrame;
    private ScrollView scrollView;

    private ViewPager viewPager;
    private LinearLayout noNetworkPrompt;
    private View helperLayout;
    private View platformLayout;
    private View activityLayout;
    private View invitedLayout;
    private View noviceLayout;
    private View teamLayout;
    private View allianceLayout;

    private TextView operationValue;
    private TextView operationTitle;
    private TextView investmentValue;
    private TextView investmentTitle;
    private TextView earnValue;
    private TextView earnTitle;

    private ImageView platformImage;
    private TextView platformText;

    private ImageView invitedImage;
    private TextView invitedText;

    private ImageView activityImage;
    private TextView activityText;

    private ImageView helperImage;
    private TextView helperText;

    private ImageView noviceImage;

    private TextView teamText;
    private ImageView teamImage;

    private TextView allianceText;
    private ImageView allianceImage;

    /**
     * Filled only by the first successful home page response; later refreshes keep this list and
     * the pager built from it.
     */
    ArrayList<RespondHomeLayoutGonggaoListItem> announcements;

    private LinearLayout bannerLayout = null;
    private AutoSlippingViewPager bannerPager = null;

    private MainActivity mainActivity;

    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();

    DisplayImageOptions imageOptions;

    /**
     * Rebuilt on every banner response; holds a single blank item when the server returns an empty
     * list or a non-200 code, so the pager always has at least one page.
     */
    private ArrayList<RespondBannerItem> banners = null;
    private LoadingDialog loadingDialog = null;
    private CustomDialog advDialog = null;
    /**
     * Stays true until a non-empty banner list arrives; pull-to-refresh reloads banners only while
     * this is true or banners is null, so a filled banner is not refetched on every pull.
     */
    private boolean bannerEmpty = true;

    /**
     * Debounce flag for the no-network prompt: cleared on tap and restored 2000 ms later, so taps
     * in that window start no extra refresh.
     */
    private boolean refreshEnabled = true;

    private ArrayList<RespondHomeLayoutLayoutListItem> layoutList = new ArrayList<>();
    private com.telrano.licaiwang168.content.home.HomeModuleAdapter layoutAdapter;

    private CustomDialog picDialog;

    private View noviceRowLayout;

    private TextView teamTitle;
    private TextView allianceTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the hosting activity is always MainActivity; every later navigation and
        // request uses this reference as its Context.
        mainActivity = (MainActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_home_new_0421, container, false);
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.ll_banner);

        ptrFrame = (FixRequestDisallowTouchEventPtrFrameLayout) rootView.findViewById(R.id.home_ptr_frame);
        scrollView = (ScrollView) rootView.findViewById(R.id.home_scrollview);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        noNetworkPrompt = (LinearLayout) rootView.findViewById(R.id.home_ll_no_network_prompt);
        helperLayout = rootView.findViewById(R.id.home_column_ll_helper);
        platformLayout = rootView.findViewById(R.id.home_column_ll_platform);
        activityLayout = rootView.findViewById(R.id.home_column_ll_activity);
        invitedLayout = rootView.findViewById(R.id.home_column_ll_invited);
        noviceLayout = rootView.findViewById(R.id.home_ll_novice);
        teamLayout = rootView.findViewById(R.id.home_ll_team);
        allianceLayout = rootView.findViewById(R.id.home_ll_alliance);

        operationValue = (TextView) rootView.findViewById(R.id.home_txt_operation);
        operationTitle = (TextView) rootView.findViewById(R.id.home_txt_operation_title);
        investmentValue = (TextView) rootView.findViewById(R.id.home_txt_investment);
        investmentTitle = (TextView) rootView.findViewById(R.id.home_txt_investment_title);
        earnValue = (TextView) rootView.findViewById(R.id.home_txt_earn);
        earnTitle = (TextView) rootView.findViewById(R.id.home_txt_earn_title);

        platformImage = (ImageView) rootView.findViewById(R.id.home_img_platform);
        platformText = (TextView) rootView.findViewById(R.id.home_txt_platform);

        invitedImage = (ImageView) rootView.findViewById(R.id.home_img_invited);
        invitedText = (TextView) rootView.findViewById(R.id.home_txt_invited);

        activityImage = (ImageView) rootView.findViewById(R.id.home_img_activity);
        activityText = (TextView) rootView.findViewById(R.id.home_txt_activity);

        helperImage = (ImageView) rootView.findViewById(R.id.home_img_helper);
        helperText = (TextView) rootView.findViewById(R.id.home_txt_helper);

        noviceImage = (ImageView) rootView.findViewById(R.id.home_img_novice_big);

        teamText = (TextView) rootView.findViewById(R.id.home_txt_team);
        teamImage = (ImageView) rootView.findViewById(R.id.home_img_team);

        allianceText = (TextView) rootView.findViewById(R.id.home_txt_alliance);
        allianceImage = (ImageView) rootView.findViewById(R.id.home_img_alliance);

        noviceRowLayout = rootView.findViewById(R.id.home_rl_novice);

        teamTitle = (TextView) rootView.findViewById(R.id.home_txt_team_title);
        allianceTitle = (TextView) rootView.findViewById(R.id.home_txt_alliance_title);

        return rootView;
    }

    @Override
    public void initData() {
        noNetworkPrompt.setOnClickListener(this);
        helperLayout.setOnClickListener(this);
        platformLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        invitedLayout.setOnClickListener(this);
        noviceLayout.setOnClickListener(this);
        teamLayout.setOnClickListener(this);
        allianceLayout.setOnClickListener(this);
        noviceRowLayout.setOnClickListener(this);
        getView().findViewById(R.id.home_inverstment_project_iv_experience).setOnClickListener(this);
        getView().findViewById(R.id.home_rl_introduction).setOnClickListener(this);
        getView().findViewById(R.id.home_rl_investment_projects).setOnClickListener(this);
        getView().findViewById(R.id.home_rl_lazy_banking).setOnClickListener(this);
        getView().findViewById(R.id.home_rl_credit_transfer).setOnClickListener(this);

        bannerPager = new AutoSlippingViewPager(getActivity(), false);
        layoutAdapter = new com.telrano.licaiwang168.content.home.HomeModuleAdapter(layoutList);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default_750_408)
                .showImageForEmptyUri(R.drawable.banner_default_750_408)
                .showImageOnFail(R.drawable.banner_default_750_408)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Keeps the refresh header visible for at least 100 ms, even when the request returns at
        // once.
        ptrFrame.setLoadingMinTime(100);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the scroll view cannot scroll further up, so pulling
                // mid-page scrolls the content instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The home page always reloads on refresh; banners reload only when none have
                // arrived yet or the last list was empty.
                loadHomePage();
                if (null == banners || bannerEmpty) {
                    loadBanner();
                }
            }
        });
        // Shown before the first loads; it is cancelled in both callbacks of loadHomePage, and
        // loadInvestmentProject cancels it too when it runs.
        loadingDialog = new LoadingDialog(mainActivity, R.style.loading);
        loadingDialog.show();
        loadHomePage();
        loadBanner();

        //加载图片广告信息
        if (SharedPreferenceUtil.getHomeImageAdv() != Long.parseLong(TimeUtil.getDate())) {

            loadPicBlock();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; with density 2.0 and 10 dip,
     * 20.0 + 0.5 = 20.5 becomes 20, and 0 dip gives 0.
     */
    public static int dipToPx(Context ctx, int dipValue) {
        return (int) (ctx.getResources().getDisplayMetrics().density * dipValue + 0.5f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_inverstment_project_iv_experience:
                Intent intent = new Intent();
                intent.setClass(mainActivity, InvestmentProjectInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.home_rl_introduction:
                HuiFuWebViewActivity.startWebsite(mainActivity, "示例平台介绍", "http://3g.finance.example/zt/aqbz/");
                break;
            case R.id.home_rl_investment_projects:
                // Asks the activity's listener, stored under the key "MainActivity", to switch
                // tabs using tab_flag 1; if nothing is registered under that key the tap does
                // nothing.
                FragmentResultListener listener=KeyedStack.getInstance().get("MainActivity");
                if(listener != null){
                    Bundle bundle=new Bundle();
                    bundle.putInt("tab_flag",1);
                    listener.onFragmentResult(bundle);
                }
                break;
            case R.id.home_rl_lazy_banking:
                mainActivity.startActivity(new Intent(mainActivity, AutomaticActivity.class));
                break;
            case R.id.home_rl_credit_transfer:
                CreditorsActivity.start(mainActivity, new Bundle());
                break;
            case R.id.home_ll_no_network_prompt:
                // Hides the prompt and calls autoRefresh, which runs onRefreshBegin and so reloads
                // the home page and, if needed, the banners; the prompt comes back only if a
                // request fails again.
                if (refreshEnabled) {
                    refreshEnabled = false;
                    noNetworkPrompt.setVisibility(View.GONE);
                    ptrFrame.autoRefresh();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshEnabled = true;
                        }
                    }, 2000);
                }
                break;
            case R.id.home_column_ll_platform:
                // Tile position 0 supplies this URL; until a home page with at least one layout
                // item has arrived, the tap is ignored.
                if (layoutItems != null && layoutItems.size() > 0) {
                    HuiFuWebViewActivity.startWebsite(mainActivity, "平台数据", layoutItems.get(0).getUrl());
                }
                break;
            case R.id.home_column_ll_invited:
            case R.id.home_ll_alliance:
                // Both the invite tile and the alliance tile need a session and open the same
                // invite flow once logged in.
                if (SystemUtils.isSessionEmpty()) {
                    gotoLogin();
                } else {
                    openInvite();
                }
                break;
            case R.id.home_column_ll_activity:
                Intent intent1 = new Intent(mainActivity, ExperienceActivity.class);
                mainActivity.startActivity(intent1);
                break;
            case R.id.home_column_ll_helper:
                //使用攻略
                if (layoutItems != null && layoutItems.size() > 3) {
                    HuiFuWebViewActivity.startWebsite(mainActivity, "使用攻略", layoutItems.get(3).getUrl());
                }
                break;
            case R.id.home_rl_novice:
            case R.id.home_ll_novice:
                //新手入门
                InvestmentTireProjectActivity.start(mainActivity);
                break;
            case R.id.home_ll_team:
                // Same session check as the invite tiles, written with the branches swapped: with
                // a session the team screen opens, without one the login screen.
                if (!SystemUtils.isSessionEmpty()) {
                    TeamActivity.start(mainActivity);
                } else {
                    gotoLogin();
                }
                break;
        }
    }

    /**
     * Users already marked as invited get a web page built from their stored invite URL and id,
     * flagged as an invite page with sharing off; everyone else goes to InvitedActivity to take
     * part first.
     */
    private void openInvite() {
        if (SharedPreferenceUtil.isInvited()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", SharedPreferenceUtil.getUserInvitedUrl());
            bundle.putString("title", "邀请好友");
            bundle.putString("urlType", "experience");
            bundle.putBoolean("isAppend", true);
            bundle.putBoolean("isShare", false);
            bundle.putBoolean("isInvited", true);
            bundle.putString("id", SharedPreferenceUtil.getUserInvitedId());
            HuiFuWebViewActivity.startWithBundle(mainActivity, bundle);
        } else {
            Intent intent = new Intent(mainActivity, InvitedActivity.class);
            mainActivity.startActivity(intent);
        }
    }

    private void gotoLogin() {
        // The numeric "type" extra is read by LoginActivity; this screen always sends 3.
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.setClass(mainActivity, LoginActivity.class);
        mainActivity.startActivity(intent);
    }

    /**
     * Posts with an empty parameter map and uses only the response code: a null response or any
     * code other than 200 shows a toast. Both success and error cancel the loading dialog, and an
     * error also shows the no-network prompt.
     */
    private void loadInvestmentProject() {
        HashMap<String, String> params = new HashMap<String, String>();
        NetWorkProxy.getInstance(mainActivity).RequestPost(NetUrlBean.POST_HOME_PROJECT, params, RespondHomeInvestmentProject.class, new Response.Listener<RespondHomeInvestmentProject>() {
            @Override
            public void onResponse(RespondHomeInvestmentProject project) {
                if (project == null || project.getCode() != 200) {
                    Toast.makeText(mainActivity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.d(TAG, "volley_error=" + error.getMessage());
                noNetworkPrompt.setVisibility(View.VISIBLE);
                dismissLoading();
            }
        });

    }

    /**
     * Guarded so it can be called from any callback, even when the dialog was already cancelled.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Runs only when another screen delivers a result through the listener registered in onStart.
     */
    private void loadAdvPopUps() {
        NetWorkProxy.getInstance(mainActivity).RequestGet(NetUrlBean.GET_HOME_ADV_POP_UPS, null, RespondHomeAdvPop_ups.class, new Response.Listener<RespondHomeAdvPop_ups>() {
            @Override
            public void onResponse(RespondHomeAdvPop_ups pop_ups) {
                // Shows the pop-up only for code 200 with status true and a stored date value that
                // differs from today's; the date is saved before the dialog opens, so further
                // results with the same date value show nothing.
                if (pop_ups.getCode() == 200 && pop_ups.getStatus() && SharedPreferenceUtil.getHomeAdvPopUps() != Long.parseLong(TimeUtil.getDate())) {
                    SharedPreferenceUtil.putHomeAdvPopUps(Long.parseLong(TimeUtil.getDate()));
                    onAdvPopUpsLoaded(pop_ups);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errors are ignored, no pop-up is shown
            }
        });
    }

    /**
     * Text for the message and both buttons comes from the response; the confirm button opens the
     * response's page with its name, URL, app_active value and flag, then closes the dialog.
     */
    private void onAdvPopUpsLoaded(final RespondHomeAdvPop_ups popUps) {
        advDialog = new CustomDialog(mainActivity);

        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_home_adv_pop_ups, null);

        TextView TVContent = (TextView) view.findViewById(R.id.dialog_home_adv_pop_ups_tv_content);
        TextView TVCancel = (TextView) view.findViewById(R.id.dialog_home_adv_pop_ups_btn_cancel);
        TextView TVLookOver = (TextView) view.findViewById(R.id.dialog_home_adv_pop_ups_btn_look_over);
        TVContent.setText(popUps.getMsg());
        TVCancel.setText(popUps.getQuxiao());
        TVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advDialog.dismisDialog();
            }
        });
        TVLookOver.setText(popUps.getQueren());
        TVLookOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuiFuWebViewActivity.startSharablePageWithId(mainActivity, popUps.getName(), popUps.getUrl(), "experience", popUps.getApp_active(), true, popUps.getFlag());
                advDialog.dismisDialog();
            }
        });

        advDialog.showNoFullScreenCustomDialog(view, false);
    }

    /**
     * Any dialog already shown is dismissed first. Only the first call creates picDialog and binds
     * the close button and image pager to the inflated view; later calls inflate a new view
     * without binding it.
     */
    private void showHomeAdvDialog(final ArrayList<RespondHomePicBlockDataListItem> list) {
        if (picDialog != null) picDialog.dismisDialog();
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_home_adv, null);

        if (picDialog == null) {
            picDialog = new CustomDialog(mainActivity);
            view.findViewById(R.id.dialog_home_adv_iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picDialog.dismisDialog();
                }
            });
            android.support.v4.view.ViewPager viewPager = (android.support.v4.view.ViewPager) view.findViewById(R.id.dialog_home_adv_viewpage);
            viewPager.getLayoutParams().width = ToolUtil.getAppWidth(mainActivity);
            // The pager spans the app width and is 1.4 times that width less 80 px tall; a 1080 px
            // width gives (1080 - 80) * 1.4 = 1400 px.
            viewPager.getLayoutParams().height = (int) ((ToolUtil.getAppWidth(mainActivity) - 80) * 1.4);
            viewPager.setAdapter(new ImagerAdvAdapter(list, new ItemClickListener() {
                @Override
                public void onItemClick(int layoutPosition, int position) {
                    RespondHomePicBlockDataListItem item = list.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getUrl());
                    bundle.putString("title", item.getName());
                    bundle.putString("urlType", "experience");
                    bundle.putBoolean("isAppend", item.isApp_active());
                    bundle.putBoolean("isShare", item.isFlag());
                    bundle.putString("id", String.valueOf(item.getFlag()));
                    HuiFuWebViewActivity.startWithBundle(mainActivity, bundle);
                    picDialog.dismisDialog();
                }
            }));
        }
        picDialog.showNoFullScreenCustomDialog(view);
    }

    /**
     * Fetches the banner list and rebuilds the banner pager in the callback; the error path only
     * logs and shows the no-network prompt, so the previous banner stays on screen.
     */
    private void loadBanner() {
        Logg.d(TAG, "getHomeScrollpic");
        RequestHomeScrollpic requestHomeScrollpic = new RequestHomeScrollpic();
        NetWorkProxy.getInstance(mainActivity).RequestGet(NetUrlBean.GET_HOME_SCROLLPIC, requestHomeScrollpic, RespondBanner.class, new Response.Listener<RespondBanner>() {
            @Override
            public void onResponse(RespondBanner respond) {
                banners = new ArrayList<>();
                // An empty list and a non-200 code both become one blank item so the pager has a
                // page to show; only the empty-list case sets bannerEmpty, so a non-200 reply
                // leaves the flag as it was.
                if (respond.getCode() == 200) {
                    if (respond.getList().size() == 0) {
                        RespondBannerItem item = new RespondBannerItem();
                        banners.add(item);
                        bannerEmpty = true;

                    } else {
                        bannerEmpty = false;
                        banners.addAll(respond.getList());
                    }
                } else {
                    RespondBannerItem item = new RespondBannerItem();
                    banners.add(item);
                }
                bannerPager.setViews(banners);
                bannerPager.setIndicatorDrawable(R.drawable.banner_unchecked, R.drawable.banner_selected);
                bannerPager.setIndicatorPadding(6);
                bannerPager.setPadding(0, 0, 0, dipToPx(getActivity(), 0));
                bannerPager.setCurrentPage(0);
                bannerPager.setTitleEnable(true);
                bannerPager.setAutoLooper(true);
                bannerPager.setAutoSlipping(true);
                bannerPager.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
                    @Override
                    public void onItemClicked(int index) {
                        // The pager reports 1-based indexes: index 1 maps to banners.get(0), and
                        // the size check keeps index - 1 inside the list, so index 0 or a value
                        // past the end does nothing.
                        if (banners.size() >= index && index > 0) {
                            RespondBannerItem item = banners.get(index - 1);
                            // Banners without a URL, such as the blank placeholder, ignore taps.
                            if (!TextUtils.isEmpty(item.getUrl())) {
                                // Forum banners need a session and otherwise go to login; other
                                // banners open as a web page.
                                if (item.isBBS()) {
                                    //加载论坛
                                    if (!SystemUtils.isSessionEmpty()) {
                                        ForumActivity.startForumHome(mainActivity, item.getUrl());
                                    } else {
                                        gotoLogin();
                                    }
                                } else {

                                    //加载体验标
                                    if (item.getApp_active() == 1) {
                                        boolean isShare = item.getFlag() > 0;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", item.getUrl());
                                        bundle.putString("title", item.getName());
                                        bundle.putString("urlType", "experience");
                                        bundle.putBoolean("isAppend", true);
                                        bundle.putBoolean("isShare", isShare);
                                        bundle.putString("id", String.valueOf(item.getFlag()));
                                        HuiFuWebViewActivity.startWithBundle(mainActivity, bundle);
                                    } else {
                                        HuiFuWebViewActivity.startWebsite(mainActivity, item.getName(), item.getUrl());
                                    }
                                }
                            }
                        }
                    }
                });
                // Clearing the container before adding keeps the same pager instance from being
                // attached twice when banners are reloaded.
                bannerLayout.removeAllViews();
                bannerLayout.addView(bannerPager);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e(TAG, error.getMessage(), error);
                noNetworkPrompt.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Set from every successful home page; onClick reads entries 0 and 3 for their URLs, and
     * bindLayoutItems expects at least seven entries.
     */
    List<HomePage.LayoutListBean.DataBean> layoutItems;

    /**
     * Fetches announcements, layout tiles and statistics in one request. Both callbacks cancel the
     * loading dialog and end the pull-to-refresh, so the header retracts whether the call works or
     * fails.
     */
    private void loadHomePage() {

        NetWorkProxy.getInstance(mainActivity).RequestGet(NetUrlBean.GET_HOME_HOMEPAGE, null, HomePage.class, new Response.Listener<HomePage>() {
            @Override
            public void onResponse(HomePage homePage) {
                if (homePage.getCode() == 200) {
                    // Announcements are bound once only; a later refresh leaves the running pager
                    // and its list as they are.
                    if (announcements == null) {
                        announcements = homePage.getGonggaoList();
                        if (announcements != null) {
                            viewPager.setAdapter(new VerticalPagerAdapter(announcements, new VerticalPagerAdapter.OnAnnouncementClickListener() {
                                @Override
                                public void onAnnouncementClick(View v, int position) {
                                    Logg.d(TAG, "mAnnouncementList.get(position).getUrl():" + announcements.get(position).getUrl());
                                    HuiFuWebViewActivity.startWebsite(mainActivity, "公告", announcements.get(position).getUrl());
                                }
                            }));
                            viewPager.startAutomatic();
                        }
                    }
                    bindLayoutList(homePage.getLayoutList());

                } else {
                    // A non-200 reply shows the server's message but keeps the tiles and
                    // statistics from the last successful load.
                    Toast.makeText(mainActivity, homePage.getMsg(), Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
                ptrFrame.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e(TAG, error.toString(), error);
                noNetworkPrompt.setVisibility(View.VISIBLE);
                loadingDialog.cancel();
                ptrFrame.refreshComplete();
            }
        });
    }

    boolean hasLoaded = false;

    /**
     * A null layout section leaves layoutItems and all tiles as they were.
     */
    public void bindLayoutList(HomePage.LayoutListBean layoutList) {
        if (layoutList != null) {
            layoutItems = layoutList.getData();
            bindLayoutItems(layoutItems);
            bindTongji(layoutList.getTongji());
        }
    }

    private void bindLayoutItems(List<HomePage.LayoutListBean.DataBean> layoutItems) {
        // Needs at least seven items; with fewer, no tile is changed. Positions are fixed: 0
        // platform, 1 invite, 2 activity, 3 helper, 4 novice image only, 5 team, 6 alliance.
        if (HelperUtils.getListSize(layoutItems) > 6) {
            //列表
            HomePage.LayoutListBean.DataBean item = layoutItems.get(0);
            platformText.setText(item.getName());
            // Each tile uses its own bundled drawable while loading, for an empty URI and on
            // failure, so a missing server image still leaves the tile's default picture.
            ImageLoader.getInstance().displayImage(item.getImg(), platformImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_platform).showImageForEmptyUri(R.drawable.home_platform).showImageOnFail(R.drawable.home_platform).cacheInMemory(true).cacheOnDisk(true).build());

            item = layoutItems.get(1);
            invitedText.setText(item.getName());
            ImageLoader.getInstance().displayImage(item.getImg(), invitedImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_invited).showImageForEmptyUri(R.drawable.home_invited).showImageOnFail(R.drawable.home_invited).cacheInMemory(true).cacheOnDisk(true).build());

            item = layoutItems.get(2);
            activityText.setText(item.getName());
            ImageLoader.getInstance().displayImage(item.getImg(), activityImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_activity).showImageForEmptyUri(R.drawable.home_activity).showImageOnFail(R.drawable.home_activity).cacheInMemory(true).cacheOnDisk(true).build());

            item = layoutItems.get(3);
            helperText.setText(item.getName());
            ImageLoader.getInstance().displayImage(item.getImg(), helperImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_helper).showImageForEmptyUri(R.drawable.home_helper).showImageOnFail(R.drawable.home_helper).cacheInMemory(true).cacheOnDisk(true).build());

            item = layoutItems.get(4);
            ImageLoader.getInstance().displayImage(item.getImg(), noviceImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_novice).showImageForEmptyUri(R.drawable.home_novice).showImageOnFail(R.drawable.home_novice).cacheInMemory(true).cacheOnDisk(true).build());

            item = layoutItems.get(5);
            teamText.setText(item.getName());
            // A null server title falls back to a fixed label; an empty string is still shown as
            // given.
            String title = item.getTitle() == null ? "组队理财" : item.getTitle();
            teamTitle.setText(title);
            ImageLoader.getInstance().displayImage(item.getImg(), teamImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_team).showImageForEmptyUri(R.drawable.home_team).showImageOnFail(R.drawable.home_team).cacheInMemory(true).cacheOnDisk(true).build());

            item = layoutItems.get(6);
            title = item.getTitle() == null ? "联盟计划" : item.getTitle();
            allianceText.setText(item.getName());
            allianceTitle.setText(title);
            ImageLoader.getInstance().displayImage(item.getImg(), allianceImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_alliance).showImageForEmptyUri(R.drawable.home_alliance).showImageOnFail(R.drawable.home_alliance).cacheInMemory(true).cacheOnDisk(true).build());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        KeyedStack.getInstance().put(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                //更新项目信息
                if(!TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())){
                    loadInvestmentProject();
                }
            }

            @Override
            public void onFragmentResult(Bundle bundle) {
                super.onFragmentResult(bundle);
                loadAdvPopUps();
            }
        }, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so analytics time only the span
        // while this page is in the foreground.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }

    // Fades an image in the first time its URL has been loaded.
    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every listener instance for the life of the process and grows
         * by one entry per distinct URL that finishes loading.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap is ignored; otherwise the first completed load of a URL fades in over
            // 500 ms, and later loads of the same URL appear without the fade.
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }


    /**
     * On code 200 with status true and a non-empty list, the current date value is stored before
     * the dialog opens so it is not fetched again for that value; if status is false or the list
     * is empty nothing is stored and the next initData tries again.
     */
    private void loadPicBlock() {
        NetWorkProxy.getInstance(mainActivity).RequestGet(NetUrlBean.GET_HOME_PIC_BLOCK, null, RespondHomePicBlock.class, new Response.Listener<RespondHomePicBlock>() {
            @Override
            public void onResponse(RespondHomePicBlock respondHomePicBlock) {

                if (respondHomePicBlock.getCode() == 200) {
                    RespondHomePicBlockData data = respondHomePicBlock.getData();
                    if (data.isStatus()) {
                        if (data.getList().size() > 0) {
                            SharedPreferenceUtil.putHomeImageAdv(Long.parseLong(TimeUtil.getDate()));
                            showHomeAdvDialog(data.getList());
                            // The server time is used as a millisecond delay for postDelayed; zero
                            // or a negative value leaves the dialog open until the user closes it.
                            if (data.getTime() > 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        picDialog.dismisDialog();
                                    }
                                }, data.getTime());
                            }
                        }
                    }

                } else {
                    // A non-200 reply or a network error closes any picture dialog already showing
                    // instead of leaving it on screen.
                    if (picDialog != null) {
                        picDialog.dismisDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (picDialog != null) {
                    picDialog.dismisDialog();
                }
            }
        });
    }

    /**
     * Needs at least three entries: entry 0 fills the earnings figure and entry 1 the investment
     * figure, both prefixed with a yuan sign, and entry 2 fills the operation figure with no
     * prefix. With fewer entries every figure keeps its old text.
     */
    public void bindTongji(List<HomePage.LayoutListBean.TongjiBean> tongjis) {
        if (HelperUtils.getListSize(tongjis) > 2) {
            HomePage.LayoutListBean.TongjiBean tongji = tongjis.get(0);
            earnValue.setText("￥" + tongji.getNumber());
            earnTitle.setText(tongji.getName());
            tongji = tongjis.get(1);
            investmentValue.setText("￥" + tongji.getNumber());
            investmentTitle.setText(tongji.getName());
            tongji = tongjis.get(2);
            operationValue.setText(tongji.getNumber());
            operationTitle.setText(tongji.getName());
        }


    }


}
