package com.ixdavia.payservice.recharge.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the screens shown in an activity's R.id.container. Each screen sets the activity's
 * toolbar (title, tab rows, app bar) in setToolbarForFragment, which runs every time the screen
 * comes to the front, also when it returns from the back stack.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so each screen must set the title and both tab rows itself.
        setToolbarForFragment();
    }

    public abstract void setToolbarForFragment();
}
