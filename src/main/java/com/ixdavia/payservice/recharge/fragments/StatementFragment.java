/*
 * Shows the statement section as six swipeable pages, each built by its own fragment factory. The
 * activity's second tab strip is bound to the pager for page titles. onCreateView builds a
 * SectionPagerAdapter on the child fragment manager and hands the pager to getTabs1().
 * setToolbarForFragment shows that strip and hides the first one. The adapter maps positions 0 to
 * 5 to both a fragment and a title, so its count has to agree with both switches.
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

public class StatementFragment extends BaseFragment {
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
        // Records the statement screen in the shared position index as 9.
        AppUtils.position = 9;
        // The pages are nested fragments, so this fragment's child manager owns them and they are
        // removed along with it.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.statement));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);
    }

    /**
     * Keeps each visited page fragment in the child manager instead of rebuilding it on every
     * swipe.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new instance whose msg argument is its own index as a string.
            // The pager calls this only when it has no fragment stored for that position.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = DailyFragment.newInstance("0");


                    break;
                case 1:
                    fragment = StatementsFragment.newInstance("1");
                    break;
                case 2:
                    fragment = REchargesFragment.newInstance("2");
                    break;
                 case 3:
                    fragment = RefundListFragment.newInstance("3");
                     break;
                case 4:
                    fragment = MyTopUpFragment.newInstance("4");
                    break;
                case 5:
                    fragment = MydownLinePaymentFragment.newInstance("5");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This must equal the six cases in getItem and getPageTitle, because any position past
            // them gets a null fragment and a null title.
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from string resources, and an unmatched position returns null.
            String title = null;
            switch (position) {

                case 0:
                    title = getString(R.string.day);
                    break;
                case 1:
                    title = getString(R.string.statement);
                    break;
                case 2:
                    title = getString(R.string.rech);
                    break;
                case 3:
                    title = getString(R.string.ek_refund);
                    break;
                case 4:
                    title = getString(R.string.purchase);
                    break;
                case 5:
                    title = getString(R.string.paymentst);
                    break;
            }
            return title;
        }
    }
}
