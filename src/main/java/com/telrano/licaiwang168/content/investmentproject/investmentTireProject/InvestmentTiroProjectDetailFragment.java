/*
 * Builds the project detail screen: a header with a back button and three tabs over a ViewPager of
 * description, repayment plan and bid records. initData reads the borrow id from the arguments,
 * shows a loading dialog and requests the borrow content. Only a code-200 reply creates the three
 * child fragments, feeds them parts of that reply and installs the pager adapter. Tab taps and
 * page swipes both go through selectTab, so the highlight follows the current page. The bid record
 * page fetches its data the first time it is selected rather than when it is built.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationDetailViewPagerAdapter;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectInformationProjectBorrowContent;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContent;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

public class InvestmentTiroProjectDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The class name is used as the analytics page key for the paired start and end calls.
	 */
	private static final String TAG = InvestmentTiroProjectDetailFragment.class
			.getSimpleName();

	private InvestmentTireProjectActivity projectActivity;
	private RelativeLayout backButton;
    private TextView titleView;
	private TextView descTabText;
	private RelativeLayout descTab;
	private TextView planTabText;
	private RelativeLayout planTab;
	private TextView recordTabText;
	private RelativeLayout recordTab;
	private ViewPager pager;
	private LoadingDialog loadingDialog;
	private int currentPage = 0;
	/**
	 * The order of the pages is the tab index: 0 is the description, 1 is the repayment plan and 2
	 * is the bid records. onClick and selectTab use the same numbers.
	 */
	private ArrayList<Fragment> pages = new ArrayList<>();
	private String borrowNid;
    
    @Override  
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to InvestmentTireProjectActivity, whose popBackStack handles
		// the back button.
		projectActivity=(InvestmentTireProjectActivity) activity;
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_investment_tiro_project_detail, container, false);
		backButton=(RelativeLayout) view.findViewById(R.id.head_rl_back);
        backButton.setOnClickListener(this);
        titleView=(TextView) view.findViewById(R.id.head_txt_title);
		descTab=(RelativeLayout) view.findViewById(R.id.investment_tiro_project_detail_tab_rl_description);
		descTab.setOnClickListener(this);
		descTabText=(TextView) view.findViewById(R.id.investment_tiro_project_detail_tab_tv_description);
		planTab=(RelativeLayout) view.findViewById(R.id.investment_tiro_project_detail_tab_rl_repayment_plan);
		planTab.setOnClickListener(this);
		planTabText=(TextView) view.findViewById(R.id.investment_tiro_project_detail_tab_tv_repayment_plan);
		recordTab=(RelativeLayout) view.findViewById(R.id.investment_tiro_project_detail_tab_rl_bid_record);
		recordTab.setOnClickListener(this);
		recordTabText=(TextView) view.findViewById(R.id.investment_tiro_project_detail_tab_tv_bid_record);
		pager=(ViewPager) view.findViewById(R.id.investment_tiro_project_detail_viewpager);
		return view;
	}

	@Override
	public void initData() {
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("项目详情");
		// The fragment must be created with an arguments bundle holding "borrow_nid". With no
		// bundle, getArguments returns null and this line throws.
		borrowNid=getArguments().getString("borrow_nid");
		// No page events fire until loadBorrowContent sets an adapter, so pages is filled whenever
		// position is read here.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageSelected(int position) {
				currentPage=position;
				selectTab(position);
				// Only the bid record page is told to load. Its own empty-list check stops it from
				// refetching when it is selected again after a successful load.
				if(pages.get(position) instanceof InvestmentTiroProjectDetailBidRecordFragment){ 
					((InvestmentTiroProjectDetailBidRecordFragment)pages.get(position)).loadBidRecords();
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// The dialog is dismissed in both callbacks of loadBorrowContent.
		loadingDialog = new LoadingDialog(projectActivity,R.style.loading);
        loadingDialog.show();
		loadBorrowContent(borrowNid);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back://返回
			// Back is delegated to the host activity rather than popping a fragment manager here.
			projectActivity.popBackStack();   
			break;
		case R.id.investment_tiro_project_detail_tab_rl_description://项目简介
			// The tab is highlighted immediately. setCurrentItem then moves the pager, and if the
			// page changes, onPageSelected calls selectTab again with the same index, which does
			// no harm.
			selectTab(0);
			pager.setCurrentItem(0);
			break;
		case R.id.investment_tiro_project_detail_tab_rl_repayment_plan://还款计划
			selectTab(1);
			pager.setCurrentItem(1);
			break;
		case R.id.investment_tiro_project_detail_tab_rl_bid_record://投标记录
			selectTab(2);
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

  // 选择TAB
	private void selectTab(int position) {
		// Every tab is reset to the default background and grey text first, so at most one stays
		// highlighted. For example, position 2 leaves only the record tab blue, and a position
		// outside 0 to 2 leaves all three grey.
		descTab.setBackgroundResource(R.drawable.tab_project_default);
		descTabText.setTextColor(Color.parseColor("#666666"));
		planTab.setBackgroundResource(R.drawable.tab_project_default);
		planTabText.setTextColor(Color.parseColor("#666666"));
		recordTab.setBackgroundResource(R.drawable.tab_project_default);
		recordTabText.setTextColor(Color.parseColor("#666666"));
		switch (position) {
		case 0:
			descTab.setBackgroundResource(R.drawable.tab_project_selected);
			descTabText.setTextColor(Color.parseColor("#2692fd"));
			break;
		case 1:
			planTab.setBackgroundResource(R.drawable.tab_project_selected);
			planTabText.setTextColor(Color.parseColor("#2692fd"));
			break;
		case 2:
			recordTab.setBackgroundResource(R.drawable.tab_project_selected);
			recordTabText.setTextColor(Color.parseColor("#2692fd"));
			break;
		default:
			break;
		}
	} 
	
	private void loadBorrowContent(String borrowNid){
		RequestInvestmentProjectInformationProjectBorrowContent request=new RequestInvestmentProjectInformationProjectBorrowContent();
		request.setNid(borrowNid);
		NetWorkProxy.getInstance(projectActivity).RequestGet(NetUrlBean.GET_BORROW_CONTENT, request, RespondInvestmentProjectInformationProjectBorrowContent.class, new Response.Listener<RespondInvestmentProjectInformationProjectBorrowContent>() {
			
			@Override
			public void onResponse(RespondInvestmentProjectInformationProjectBorrowContent response) {
				// Any code other than 200 shows a toast and builds no pages, so the pager stays
				// without an adapter.
				if(response.getCode()==200){
					InvestmentTiroProjectDetailDescriptionFragment descFragment=new InvestmentTiroProjectDetailDescriptionFragment();
					descFragment.setIntroContent(response.getList().getContents());
					descFragment.setRiskContent(response.getList().getRisk_contents());
					descFragment.setImages(response.getList().getUpfilesImg());
					pages.add(descFragment);
					InvestmentTiroProjectDetailRepaymentPlanFragment repayFragment=new InvestmentTiroProjectDetailRepaymentPlanFragment();
					repayFragment.setRepayItems(response.getList().getRepaylist());
					repayFragment.setBorrowStyle(response.getList().getBorrow_style());
					pages.add(repayFragment);
					InvestmentTiroProjectDetailBidRecordFragment bidFragment=new InvestmentTiroProjectDetailBidRecordFragment();
					// The outer field is named explicitly because the method parameter of the same
					// name shadows it inside this callback. Both hold the same value, since
					// initData passes the field.
					bidFragment.setBorrowNid(InvestmentTiroProjectDetailFragment.this.borrowNid);
					pages.add(bidFragment);
					// The child fragment manager is used because the pages live inside this
					// fragment, not directly in the activity.
					pager.setAdapter(new InvestmentProjectInformationDetailViewPagerAdapter(getChildFragmentManager(),pages));
					pager.setCurrentItem(0);
					// The first tab is highlighted directly so the header matches page 0 whether
					// or not setCurrentItem raises a page-selected event.
					selectTab(0);
				}else{
					Toast.makeText(projectActivity, R.string.respond_10011_msg, Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed for both the success and the error-code branches.
				loadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(projectActivity, R.string.respond_no_network_msg, Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}
		});
	}
}
