/*
 * Shows two child pages, a project list at index 0 and a credit-transfer page at index 1, in a
 * ViewPager under a RadioGroup tab bar, and keeps the two in step. Tapping a radio button moves
 * the pager, and swiping the pager checks the matching button. onCreateView inflates and binds the
 * views, and initData then wires both listeners, fills the page list, attaches the adapter and
 * opens the tab chosen by the creation argument. selectTab lets the host switch tabs later, but
 * only while the views are bound.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;

import java.util.ArrayList;

public class InvestmentProjectNewFragment extends BaseFragment {
    private Unbinder unbinder;
    private MainActivity mainActivity;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Tab selector read from the arguments: 1 opens the project list and any other value opens the
     * credit-transfer page.
     */
    private int projectType = 0;
    private MyFrageStatePagerAdapter pagerAdapter;
    @BindView(R.id.investment_project_new_rg)
    RadioGroup rgTab;
    @BindView(R.id.investment_project_new_viewpager)
    ViewPager viewPager;

    /**
     * Always stores the key, so initData's default of 1 applies only when the arguments were built
     * some other way.
     */
    public static InvestmentProjectNewFragment newInstance(int projectType) {
        Bundle bundle = new Bundle();
        bundle.putInt("investment_project_type", projectType);
        InvestmentProjectNewFragment fragment = new InvestmentProjectNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_investment_project_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // Maps each radio id to a fixed page index; any other id leaves the pager alone.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.investment_project_new_rbtn_investment_projects) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.investment_project_new_rbtn_credit_transfer) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        // Pages must be in the list before the adapter is attached, because getCount and getItem
        // read this list and its order fixes the page indices.
        fragments.add(InvestmentProjectNewInvestmentProjectFragment.newInstance());
        fragments.add(InvestmentProjectNewCreditTransferFragment.newInstance());
        // The child fragment manager nests the pages inside this fragment's lifecycle rather than
        // the activity's.
        pagerAdapter = new MyFrageStatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rgTab.check(R.id.investment_project_new_rbtn_investment_projects); //标
                } else {
                    rgTab.check(R.id.investment_project_new_rbtn_credit_transfer); //债权
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For example, newInstance(2) leads here to the else branch, which checks the
        // credit-transfer button and shows page 1.
        projectType = getArguments().getInt("investment_project_type", 1);
        if (projectType == 1) {
            rgTab.check(R.id.investment_project_new_rbtn_investment_projects);
            viewPager.setCurrentItem(0);
        } else {
            rgTab.check(R.id.investment_project_new_rbtn_credit_transfer);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets rgTab and viewPager back to null, which is what selectTab tests for.
        unbinder.unbind();
    }

    /**
     * Serves the pages stored in fragments by position, so the pager receives the same instances
     * that initData created.
     */
    public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            viewPager.getCurrentItem();
        }
    }

    /**
     * @param tabType 1:投资项目  其他:债权
     */
    public void selectTab(int tabType) {
        // Before binding or after onDestroyView both views are null, and the call then does
        // nothing.
        if (rgTab == null || viewPager == null) {
            return;
        }
        if (tabType == 1) {
            rgTab.check(R.id.investment_project_new_rbtn_investment_projects);
            viewPager.setCurrentItem(0);
        } else {
            rgTab.check(R.id.investment_project_new_rbtn_credit_transfer);
            viewPager.setCurrentItem(1);
        }
    }
}
