/*
 * Hosts one project as two pages in a PullToNextLayout: the summary fragment first and the detail
 * fragment second. Each page gets this fragment's "borrow_nid" argument, and the pages are nested
 * through the child fragment manager.
 */
package com.telrano.licaiwang168.content.investmentproject;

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

/**
 * 我要投资-投资项目页
 * 
 */
public class InvestmentProjectInformationRealFragment extends BaseFragment {
	private String tag = InvestmentProjectInformationRealFragment.class.getSimpleName();
	/**
	 * Bound in onCreateView; initData uses it, so it must run after onCreateView.
	 */
	public PullToNextLayout pullToNextLayout;
	private ArrayList<Fragment> fragments;
	private String borrowNid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate( R.layout.fragment_investment_project_information_real, container, false );
		this.pullToNextLayout = (PullToNextLayout) contentView.findViewById( R.id.pull_to_next_layout );
		return contentView;
	}

	@Override
	public void initData() {
		// The fragment must be created with arguments holding "borrow_nid", which is forwarded to
		// both pages.
		this.borrowNid =  getArguments().getString( "borrow_nid" );

		InvestmentProjectInformationProjectFragment projectFragment = new InvestmentProjectInformationProjectFragment();
		Bundle projectBundle = new Bundle();
		projectBundle.putString( "borrow_nid", this.borrowNid );
		projectFragment.setArguments( projectBundle );

		InvestmentProjectInformationDetailFragment detailFragment = new InvestmentProjectInformationDetailFragment();
		Bundle detailBundle = new Bundle();
		detailBundle.putString( "borrow_nid", this.borrowNid );
		detailFragment.setArguments( detailBundle );

		// The list order sets the page order: the summary comes first and the details are reached
		// by pulling to the next page.
		this.fragments = new ArrayList<>();
		this.fragments.add(projectFragment);
		this.fragments.add(detailFragment);
		// The child fragment manager keeps both pages nested under this fragment.
		this.pullToNextLayout.setAdapter( new PullToNextAdapter(this.getChildFragmentManager(), this.fragments), false );

	}
}
