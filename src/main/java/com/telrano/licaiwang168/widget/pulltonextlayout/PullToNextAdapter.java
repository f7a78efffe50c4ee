/*
 * Holds the fragment manager and the ordered list of fragments for PullToNextLayout, which asks it
 * for the page count, for a fragment by position and for the manager that runs its page
 * transactions.
 */
package com.telrano.licaiwang168.widget.pulltonextlayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * PullToNextLayout的页面：按列表顺序排列的Fragment
 */
public class PullToNextAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public PullToNextAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    int getCount() {
        return fragments.size();
    }

    Fragment getItem(int position) {
        return fragments.get(position);
    }
}
