/*
 * Shows the result screen after an investment, using amounts and the project details passed in the
 * fragment arguments. initData wires the header and buttons and then calls loadArguments. That
 * fills the texts, may open the red-bag dialog, and sets the account-refresh flag. Buttons lead
 * back to the creditors or main screen, to the investment record, or to a share dialog that
 * reports its result through shareListener. The host must be an InvestmentActivity, because
 * onAttach casts to it and onCreateView registers the fragment with it.
 */
package com.telrano.licaiwang168.content.investmentproject;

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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.creditors.CreditorsActivity;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;

public class InvestmentSuccessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach. onCreateView uses it, so it depends on onAttach having run first.
     */
    private InvestmentActivity activity;
    private View backView, moreView, openedLayout, redbagImage;
    private ImageView shareButton, closeButton, openedCloseButton;
    private TextView titleView, moneyView, redBagView, voucherView, redbagAmountView,tipView;
    private Button lookButton, continueButton;
    private String type, voucherMoney, redbagCount,projectName;
    private double apr;
    private CustomDialog dialog;
    private Handler handler=new Handler();
    /**
     * randomSlogan indexes this array by its length, so entries can be added or removed freely.
     */
    public static String[] SLOGANS={"一个百分比 感谢有你","长期收益高 短期更灵活","拥抱合规 稳健经营","人人爱理财 人人有财理","凝心聚力 共创未来","时光不老 我们不散","您是我最想留住的幸运","靠谱，我们不是说说的","选你所爱 投你所好","一荐双赢 友钱同赚","爱理财 爱生活","钱生钱 更有钱"};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity is not an InvestmentActivity.
        this.activity = (InvestmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity.setCurrentFragment(this);
        View view = inflater.inflate(R.layout.fragment_investment_success, container, false);
        this.backView = view.findViewById(R.id.head_rl_back);
        this.titleView = (TextView) view.findViewById(R.id.head_txt_title);
        this.moneyView = (TextView) view.findViewById(R.id.investement_success_txt_money);
        this.redBagView = (TextView) view.findViewById(R.id.investement_success_txt_red_bag);
        this.shareButton = (ImageView) view.findViewById(R.id.head_ibtn);
        this.continueButton = (Button) view.findViewById(R.id.investment_success_btn_continue);
        this.lookButton = (Button) view.findViewById(R.id.investment_success_btn_look);
        this.moreView = view.findViewById(R.id.head_rl_more);
        this.voucherView = (TextView) view.findViewById(R.id.investment_success_txt_voucher);
        return view;
    }

    @Override
    public void initData() {
        this.titleView.setVisibility(View.VISIBLE);
        this.backView.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.investment_successs);
        this.backView.setOnClickListener(this);
        this.moreView.setOnClickListener(this);
        this.shareButton.setBackgroundResource(R.drawable.share);
        this.lookButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        // Runs after the listeners are attached, so a red-bag dialog opened from loadArguments
        // sits over a screen that already responds to clicks.
        loadArguments();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String money = bundle.getString("money");
            double redbagMoney = bundle.getDouble("redbagMoney");
            projectName=bundle.getString("name");
            apr=bundle.getDouble("apr");
            this.moneyView.setText(CalculateUtils.decFormat(money));
            this.redBagView.setText(CalculateUtils.decFormat(redbagMoney));
            this.type = bundle.getString("type");
            // When the keys are absent, voucherMoney defaults to "0" and robredbagCount to "0.00".
            // The second default keeps the dialog below closed.
            voucherMoney = bundle.getString("voucherMoney", "0");
            redbagCount = bundle.getString("robredbagCount", "0.00");
        }
        // The dialog opens for any value other than the exact string "0.00". A count of "0" would
        // still open it.
        if (!redbagCount.equals("0.00")) {
            showRedbagDialog(redbagCount);
        }
        voucherView.setText(StringHtml.getString("，现金券抵扣", "元", CalculateUtils.decFormat(voucherMoney), "#2692fd"));
        // Set while the success screen loads. The continue button sets it again before leaving.
        SharedPreferenceUtil.putIsRefreshAccount(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                goBack();
                break;
            case R.id.head_rl_more:
                // The share text embeds the project name and the annual rate from the arguments.
                // It is built on each click.
                showShareDialog("我刚在示例平台投资了" + projectName + ",年化收益高达" + apr + "%，别人我不告诉TA，赚钱so easy！");
                break;
            case R.id.investment_success_btn_look:
                Intent intent = new Intent(activity, InvestmentRecordActivity.class);
                // CLEAR_TOP removes the activities above any existing record screen. finish then
                // closes the investment flow so back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.investment_success_btn_continue:
                SharedPreferenceUtil.putIsRefreshAccount(true);
                goBack();
                break;
        }
    }

    public void goBack() {
        // Only the argument type "InvestmentBond" returns to the creditors screen. Any other
        // value, including a missing type, opens MainActivity.
        if ("InvestmentBond".equals(type)) {
            CreditorsActivity.start(activity, new Bundle());
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("type_quit", 3);
            activity.startActivity(intent);
        }

    }

    private void showShareDialog(String shareText) {
        final CustomDialog shareDialog = new CustomDialog(activity);
        ShareUtils.showShareDialog(shareDialog, activity, "选择示例平台，共享高收益安全理财", shareText, "http://m.example/static/images/activite_1.png", "http://m.example/app/", shareListener);
    }

    /**
     * Cancel and start are ignored. Success shows a fixed string, and errors show the throwable's
     * toString.
     */
    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onCancel(SHARE_MEDIA platform) {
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
        public void onStart(SHARE_MEDIA arg0) {
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so Umeng counts the time
        // spent on this screen.
        MobclickAgent.onPageStart("InvestmentSuccessFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestmentSuccessFragment");
    }

    /**
     * 投资红包拆红包对话框
     */

    private void showRedbagDialog(String amount) {
        // The dialog object is reused across calls, but the content view is inflated again each
        // time. The field references below always point at the newest one.
        if (dialog==null){
            dialog=new CustomDialog(activity);
        }
        View redbagView = LayoutInflater.from(activity).inflate(R.layout.dialog_demolition_redbag, null);
        redbagAmountView = (TextView) redbagView.findViewById(R.id.dialog_demolitition_tv_redbag_1);
        redbagImage = redbagView.findViewById(R.id.dialog_demolitition_iv_redbag_2);
        closeButton = (ImageView) redbagView.findViewById(R.id.dialog_demolitition_iv_redbag_close);
        openedLayout = redbagView.findViewById(R.id.dialog_demolitition_rl_redbag_opened);
        tipView=(TextView)redbagView.findViewById(R.id.dialog_demolitition_tv_redbag_tip);
        openedCloseButton=(ImageView)redbagView.findViewById(R.id.dialog_demolitition_iv_redbag_opened_close);
        redbagAmountView.setText(StringHtml.getString("", "元", amount, "#ffe2b1",72));
        String slogan= randomSlogan();
        tipView.setText(slogan);
        Animation anim= AnimationUtils.loadAnimation(activity,R.anim.rotate);
        redbagImage.startAnimation(anim);
        // Tapping the spinning bag swaps it for the opened layout, which shows the amount and the
        // slogan.
        redbagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedLayout.setVisibility(View.VISIBLE);
                redbagImage.setVisibility(View.GONE);
            }
        });
        openedCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close buttons dismiss the same dialog.
                dialog.dismisDialog();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(redbagView, false);
        // Runs on the Handler created with this fragment, on its thread. It stops the rotation
        // after 1000 ms, whether or not the bag was tapped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redbagImage.clearAnimation();
            }
        },1000);
    }

    private String randomSlogan(){
          // Math.random() is in [0, 1). With 12 slogans this gives (int)(0..12), i.e. indices
          // 0 to 11.
          int random=(int)(Math.random()*SLOGANS.length);
        return SLOGANS[random];
    }

}
