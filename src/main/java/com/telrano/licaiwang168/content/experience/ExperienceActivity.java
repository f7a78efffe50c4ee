/*
 * Shows the experience-fund screen by inflating a layout and adding one ExperienceFragment into
 * the container whose id getContentAreaId returns; initView and initData are empty, so all loading
 * and display happen in the fragment.
 */
package com.telrano.licaiwang168.content.experience;

import android.os.Bundle;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 我的体验金
 */
public class ExperienceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);
        addFragment(new ExperienceFragment(), false);
    }


    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }
}
