/*
 * Represents the in-progress tender step of one-key investment. View creation is left unchanged to
 * BaseFragment and initData does no work, so the screen shows only what the base class supplies.
 */
package com.telrano.licaiwang168.content.onekey.investment.tender;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrano.licaiwang168.content.BaseFragment;

/*
* 一键投资投标中
* */
public class OneKeyInvestmentingFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {

    }
}
