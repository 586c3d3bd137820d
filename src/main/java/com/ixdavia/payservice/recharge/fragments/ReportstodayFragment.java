/*
 * Shows TodaylistFragment as the single page of a ViewPager, with its title on the activity's main
 * tabs row. The setup matches the other report hubs: ButterKnife binds the pager,
 * SectionPagerAdapter over the child fragment manager supplies the page, and setToolbarForFragment
 * shows the tabs row and hides the second one each time the screen resumes.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;

/** Today's report: the day's recharge summary as the one tab on the activity's tabs row. */
public class ReportstodayFragment extends BaseFragment {
    @BindView(R.id.pager)
    ViewPager pager;
    private SectionPagerAdapter sectionPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statement, container, false);
        ButterKnife.bind(this, view);
        // Stores 6 in the shared AppUtils position field.
        AppUtils.position = 6;
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        // The adapter is set before the tabs are linked, so the one tab can read its label from
        // getPageTitle.
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs().setupWithViewPager(pager);
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.report));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.VISIBLE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * There is only one page: getCount returns 1, so getItem and getPageTitle are only asked for
     * position 0.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = TodaylistFragment.newInstance("0");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    // The tab label reuses the report string that is also the toolbar title.
                    title = getString(R.string.report);
                    break;
            }
            return title;
        }
    }
}
