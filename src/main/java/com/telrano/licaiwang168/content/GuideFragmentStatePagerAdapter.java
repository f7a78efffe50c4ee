/*
 * Supplies a ViewPager with a fixed list of guide fragments: the page count is the list size, and
 * each position returns the fragment stored at that index.
 */
package com.telrano.licaiwang168.content;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class GuideFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public GuideFragmentStatePagerAdapter(FragmentManager fm,
            List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so changing it requires notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
