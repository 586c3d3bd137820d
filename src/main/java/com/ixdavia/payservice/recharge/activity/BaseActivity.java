package com.ixdavia.payservice.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.fragments.CreatuserFragmentLogin;
import com.ixdavia.payservice.recharge.fragments.ForgetFragment;
import com.ixdavia.payservice.recharge.fragments.LoginFragment;
import com.ixdavia.payservice.recharge.permision.PermissionManager;

/**
 * Base for the logged-out screens (activity_main): a toolbar with a back image and a title, and
 * fragments swapped in R.id.container. The views are looked up on each call, so the getters work
 * whatever binding the subclass uses.
 */
public class BaseActivity extends AppCompatActivity {

    public AppBarLayout getAppbarLayout() {
        return (AppBarLayout) findViewById(R.id.appbarLayout);
    }

    public TextView getTextViewToolBarTitle() {
        return (TextView) findViewById(R.id.textViewToolBarTitle);
    }

    public ImageView getImgToolBarBack() {
        return (ImageView) findViewById(R.id.imgToolBarBack);
    }

    /**
     * Hides the keyboard, then swaps the container and adds a back-stack entry, so Back returns to
     * the previous screen. The entry is named by the fragment's toString.
     */
    void replaceFragment(Fragment mFragment, int id, String tag) {
        hideKeyboard();
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // Only enter and exit animations are set, so popping this entry with Back runs without
        // animation.
        mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        mTransaction.replace(id, mFragment);
        mTransaction.addToBackStack(mFragment.toString());
        mTransaction.commit();
    }

    /**
     * With no focused view there is no window token to close the keyboard from, so nothing is
     * done.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The login page is the bottom of this activity's stack: the first call puts it in the
     * container without a back-stack entry; later calls (from the sign-up screen) pop back to it.
     */
    public void openLoginPage() {
        hideKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with INCLUSIVE pops every entry, leaving the login page that sits under
            // them all.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // Added without a back-stack entry, so Back from the login page leaves the activity
            // instead of emptying the container.
            FragmentTransaction mTransaction = fragmentManager.beginTransaction();
            mTransaction.replace(R.id.container, new LoginFragment());
            mTransaction.commit();
        }
    }

    /** Sign-up screen, pushed above the login page. */
    public void openSignupPage() {
        replaceFragment(new CreatuserFragmentLogin(), R.id.container, CreatuserFragmentLogin.class.getName());
    }

    /** Forgotten-PIN screen, pushed above the login page by its "Forgot PIN" link (android:onClick). */
    public void openForgetPage(View view) {
        replaceFragment(new ForgetFragment(), R.id.container, ForgetFragment.class.getName());
    }

    /** The home page lives in the drawer activity, so it is started and this one is closed. */
    public void openHomePage() {
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        startActivity(intent);
        // Finished so Back from the home page does not return to the logged-out screens.
        finish();
    }

    /** PermissionManager asks through this activity, so the answer arrives here. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super still delivers results for requests made by this activity's fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }
}
