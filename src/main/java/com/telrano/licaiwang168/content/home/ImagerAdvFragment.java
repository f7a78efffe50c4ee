/*
 * Fragment whose initData does nothing beyond what BaseFragment provides.
 */
package com.telrano.licaiwang168.content.home;

import com.telrano.licaiwang168.content.BaseFragment;

public class ImagerAdvFragment extends BaseFragment {

    @Override
    public void initData() {

    }
}
