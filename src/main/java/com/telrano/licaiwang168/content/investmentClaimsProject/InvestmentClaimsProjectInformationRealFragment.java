/*
 * Builds a two-page pull-to-next view with the claim's project page first and its detail page
 * second, both given the same arguments Bundle, so each reads the same borrow_nid and claims_nid.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.widget.pulltonextlayout.PullToNextAdapter;
import com.telrano.licaiwang168.widget.pulltonextlayout.PullToNextLayout;

import java.util.ArrayList;

public class InvestmentClaimsProjectInformationRealFragment extends BaseFragment{
	/**
	 * Public so other code can reach the layout; it stays null until onCreateView runs.
	 */
	public PullToNextLayout pullToNextLayout;
	private Bundle arguments;
	private ArrayList<Fragment> pages;
	private String tag = InvestmentClaimsProjectInformationRealFragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_investment_project_information_real,
				container, false);

		pullToNextLayout = (PullToNextLayout) v.findViewById(R.id.pull_to_next_layout);

		return v;
	}
	@Override
	public void initData() {
		arguments = getArguments();
		InvestmentClaimsProjectInformationProjectFragment projectFragment = new InvestmentClaimsProjectInformationProjectFragment();
		projectFragment.setArguments(arguments);
		InvestmentClaimsProjectInformationDetailFragment plansFragment = new InvestmentClaimsProjectInformationDetailFragment();
		plansFragment.setArguments(arguments);
		pages = new ArrayList<Fragment>();
		pages.add(projectFragment);
		pages.add(plansFragment);

		// The pages are handed to this fragment's child fragment manager, which ties them to this
		// fragment's lifecycle.
		pullToNextLayout.setAdapter(new PullToNextAdapter(
				getChildFragmentManager(), pages), true);
	}

}
