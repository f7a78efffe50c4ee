/*
 * Shows the detail screen for one project. It reads the nested "bundle" extra that start() builds
 * and places either the claims detail fragment or the project detail fragment, passing that bundle
 * to it. When the borrow nid is empty and the stored version code differs from the app's current
 * one, a guide overlay covers the screen. Dismissing the overlay stores the current version code,
 * so it appears at most once per app version.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.investmentClaimsProject.InvestmentClaimsProjectInformationFragment;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

/**
 * 投资项目详情页面
 *
 */
public class InvestmentProjectInformationActivity extends BaseActivity {
    /**
     * Chooses which detail fragment is shown.
     */
    private boolean isClaims;
    private String claimsNid;
    private String borrowNid;
    private View guideView;
    /**
     * Simple name of the runtime class.
     */
    private final String className = getClass().getSimpleName();

    @Override
    protected void initView(Bundle b) {
        setContentView(R.layout.activity_investment_project_information);
        // Reads the nested bundle that start() puts under "bundle". If isClaims is missing, it
        // defaults to true. The experience entries (home, activity list) start this screen with
        // no extras at all: the experience project (an empty borrow nid), not a claim.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // With no nested bundle, the nids are empty and isClaims is false, so the project fragment
        // is used.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putBoolean("isClaims", false);
        }
        borrowNid = bundle.getString("borrow_nid", "");
        claimsNid = bundle.getString("claims_nid", "");
        isClaims = bundle.getBoolean("isClaims", true);
        Bundle b1 = new Bundle();
        bundle.putString("borrow_nid", borrowNid);
        if (isClaims) {
            b1.putString("claims_nid", claimsNid);
            addFragment(new InvestmentClaimsProjectInformationFragment(), bundle, false);
        } else {
            addFragment(new InvestmentProjectInformationFragment(), bundle, false);
        }
        // For example, a stored value of 12 with a current version code of 13 shows the guide. A
        // stored value of 13 skips it.
        if (TextUtils.isEmpty(borrowNid) && SharedPreferenceUtil.getIsFirstExperience() != DeviceUtil.getAppVersionCode(this)) {
            guideView = findViewById(R.id.guide_enter);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideView.setVisibility(View.GONE);
                    // Storing the current version code keeps the guide hidden until the app's
                    // version code changes.
                    SharedPreferenceUtil.putIsFirstExperience(DeviceUtil.getAppVersionCode(InvestmentProjectInformationActivity.this));
                }
            });
            guideView.setBackgroundResource(R.drawable.guide_experience);
            guideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs all three values into one nested bundle under "bundle", the key that initView reads.
     */
    public static void start(Context context, String borrowNid, String claimsNid, boolean isClaims) {
        Intent intent = new Intent(context, InvestmentProjectInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("borrow_nid", borrowNid);
        bundle.putString("claims_nid", claimsNid);
        bundle.putBoolean("isClaims", isClaims);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentAreaId() {
        // The container id of this activity's body layout, handed to BaseActivity.
        return R.id.investment_project_information_fl_body;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session timing for this activity. It is resumed here and paused in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
