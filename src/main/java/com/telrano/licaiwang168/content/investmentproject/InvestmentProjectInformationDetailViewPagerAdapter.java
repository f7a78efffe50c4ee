package com.telrano.licaiwang168.content.investmentproject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a project's detail tabs (description, repayment plan, bid records), in the order of
 * the caller's list.
 */
public class InvestmentProjectInformationDetailViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public InvestmentProjectInformationDetailViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
