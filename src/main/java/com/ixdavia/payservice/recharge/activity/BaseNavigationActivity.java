/*
 * Hosts a navigation-drawer layout and swaps screens into the R.id.container view, exposing its
 * bound views through getters and setters. Most open methods build a fresh fragment and pass it to
 * replaceFragment, which hides the keyboard and pushes a new back-stack entry. addFragment instead
 * first pops any earlier entry of the same fragment class. The back key reads the shared static
 * AppUtils.position: values 0 to 2 show an exit confirmation dialog, and any other value shows the
 * home fragment. openchglangm and openFCMPage leave the fragment flow and start other activities.
 */
package com.ixdavia.payservice.recharge.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.fragments.BankFragment;
import com.ixdavia.payservice.recharge.fragments.BaseFragment;
import com.ixdavia.payservice.recharge.fragments.ChangepinFragment;
import com.ixdavia.payservice.recharge.fragments.CreatuserFragment1;
import com.ixdavia.payservice.recharge.fragments.DateWiseCommissionFragment;
import com.ixdavia.payservice.recharge.fragments.DthFragment;
import com.ixdavia.payservice.recharge.fragments.DthSchemeFragment;
import com.ixdavia.payservice.recharge.fragments.ExpDthFragment;
import com.ixdavia.payservice.recharge.fragments.ExpMobileFragment;
import com.ixdavia.payservice.recharge.fragments.FragmentDMTValidatecby;
import com.ixdavia.payservice.recharge.fragments.FragmentRechargeEleinfo;
import com.ixdavia.payservice.recharge.fragments.FragmentRechargeMplanoperator;
import com.ixdavia.payservice.recharge.fragments.HomeFragment;
import com.ixdavia.payservice.recharge.fragments.InformationFragment;
import com.ixdavia.payservice.recharge.fragments.InsuranceFragment;
import com.ixdavia.payservice.recharge.fragments.LandlineFragment;
import com.ixdavia.payservice.recharge.fragments.Last10transacationFragment;
import com.ixdavia.payservice.recharge.fragments.MobileFragment;
import com.ixdavia.payservice.recharge.fragments.MyCommisionFragment;
import com.ixdavia.payservice.recharge.fragments.OfferFragment;
import com.ixdavia.payservice.recharge.fragments.PayTransferFragment;
import com.ixdavia.payservice.recharge.fragments.PostpaidFragment;
import com.ixdavia.payservice.recharge.fragments.ReportsFragment;
import com.ixdavia.payservice.recharge.fragments.ReportstodayFragment;
import com.ixdavia.payservice.recharge.fragments.SearchNumberFragment;
import com.ixdavia.payservice.recharge.fragments.StatementFragment;
import com.ixdavia.payservice.recharge.fragments.TransferFragment;
import com.ixdavia.payservice.recharge.fragments.UtilityOpFragment;
import com.ixdavia.payservice.recharge.fragments.UtilityOpFragmentEle;
import com.ixdavia.payservice.recharge.fragments.UtilityOpFragmentGAS;
import com.ixdavia.payservice.recharge.fragments.UtilityOpFragmentWater;
import com.ixdavia.payservice.recharge.utils.AppUtils;

public class BaseNavigationActivity  extends AppCompatActivity {
    /**
     * These view fields are null until ButterKnife.bind runs in onCreate, after the layout has
     * been set.
     */
    @BindView(R.id.nav_view)
    NavigationView navView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.tabs1)
    TabLayout tabs1;

    /**
     * Log tag used by the Log.e calls in onBackPressed.
     */
    String TAG="BaseNavigationActivity";

    public TextView getTextViewToolBarTitle() {
        return textViewToolBarTitle;
    }

    /**
     * Like the other setters here, this only swaps the stored reference. The view shown in the
     * layout does not change.
     */
    public void setTextViewToolBarTitle(TextView textViewToolBarTitle) {
        this.textViewToolBarTitle = textViewToolBarTitle;
    }

    public TabLayout getTabs() {
        return tabs;
    }

    public void setTabs(TabLayout tabs) {
        this.tabs = tabs;
    }

    public TabLayout getTabs1() {
        return tabs1;
    }

    public void setTabs1(TabLayout tabs1) {
        this.tabs1 = tabs1;
    }

    public NavigationView getNavView() {
        return navView;
    }

    public void setNavView(NavigationView navView) {
        this.navView = navView;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // setContentView must come before ButterKnife.bind, because binding looks up the ids in
        // the inflated layout. Binding first would leave the fields null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        ButterKnife.bind(this);
    }


    /**
     * The back-stack entry name is the fragment's class name. Opening a screen of a class already
     * on the stack first removes that entry and everything above it, so the same screen type is
     * never stacked twice. For example, with stack Home, Mobile, Dth, adding a new Mobile pops
     * back to Home and then pushes Mobile.
     */
    public void addFragment(BaseFragment fragment, boolean isReplace) {
        hideKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss does not throw if the activity's state was already saved. In
        // that case the transaction may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Each call pushes a new back-stack entry, named by mFragment.toString(), so repeated calls
     * stack up entries. The two-argument setCustomAnimations sets only the enter and exit
     * animations, so popping the stack plays none.
     */
    void replaceFragment(Fragment mFragment, int id, String tag) {
        hideKeyboard();
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
              mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        mTransaction.replace(id, mFragment);
        mTransaction.addToBackStack(mFragment.toString());
              // Unlike addFragment, commit throws IllegalStateException if it runs after the
              // activity has saved its state.
              mTransaction.commit();
    }
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = getCurrentFocus();
        // The keyboard is tied to the window token of the focused view. With no focus there is no
        // token to use, and the call does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /////////////////////////////////************************in out method for fragment  *********************************/////////////////////////////////////////////
    public void openHomePage() {
        // Every open method creates a new fragment instance and passes it through replaceFragment,
        // so calling one twice pushes two entries.
        replaceFragment(new HomeFragment(), R.id.container, HomeFragment.class.getName());
    }
    public void openCreatuserPage() {
        replaceFragment(new CreatuserFragment1(), R.id.container, CreatuserFragment1.class.getName());

    }
    public void openRechargePagemobile() {
        replaceFragment(new MobileFragment(), R.id.container, MobileFragment.class.getName());
    }
    public void openExpRechargePagemobile() {
        replaceFragment(new ExpMobileFragment(), R.id.container, ExpMobileFragment.class.getName());
    }
    public void openExpRechargePagedth() {
        replaceFragment(new ExpDthFragment(), R.id.container, ExpDthFragment.class.getName());
    }
    public void openRechargePagedth() {
        replaceFragment(new DthFragment(), R.id.container, DthFragment.class.getName());
    }
    public void openPaymentPage() {
        replaceFragment(new TransferFragment(), R.id.container, TransferFragment.class.getName());
    }
    public void openPaytransferPage() {
        replaceFragment(new PayTransferFragment(), R.id.container, PayTransferFragment.class.getName());
    }
    public void openPostpaidpp() {
        replaceFragment(new PostpaidFragment(), R.id.container, PostpaidFragment.class.getName());
    }
    public void openLandline() {
        replaceFragment(new LandlineFragment(), R.id.container, LandlineFragment.class.getName());
    }
    public void openInsurance() {
        replaceFragment(new InsuranceFragment(), R.id.container, InsuranceFragment.class.getName());
    }
    public void openUtilityele() {
        replaceFragment(new UtilityOpFragmentEle(), R.id.container, UtilityOpFragmentEle.class.getName());
    }
    public void openUtilitygas() {
        replaceFragment(new UtilityOpFragmentGAS(), R.id.container, UtilityOpFragmentGAS.class.getName());
    }
    public void openUtilitywater() {
        replaceFragment(new UtilityOpFragmentWater(), R.id.container, UtilityOpFragmentWater.class.getName());
    }
    public void openUtility() {
        replaceFragment(new UtilityOpFragment(), R.id.container, UtilityOpFragment.class.getName());
    }
    public void openValidateDMR() {
        replaceFragment(new FragmentDMTValidatecby(), R.id.container, FragmentDMTValidatecby.class.getName());
    }
    public void openSearchNumber() {
        replaceFragment(new SearchNumberFragment(), R.id.container, SearchNumberFragment.class.getName());
    }
    public void openReportsPage() {
        replaceFragment(new ReportsFragment(), R.id.container, ReportsFragment.class.getName());
    }
    public void opentodayReportsPage() {
        replaceFragment(new ReportstodayFragment(), R.id.container, ReportstodayFragment.class.getName());
    }
    public void openLast25Page() {
        replaceFragment(new Last10transacationFragment(), R.id.container, Last10transacationFragment.class.getName());
    }
    public void openBankPage() {
        replaceFragment(new BankFragment(), R.id.container, BankFragment.class.getName());
    }
    /**
     * Clears the languagepref flag and then hands over to ActivityLanguage.
     */
    public void openchglangm() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("languagepref",false);
        // commit writes synchronously, so the value is stored before this activity finishes.
        editor.commit();
        // finish only marks the activity to close. The code after it still runs, so
        // ActivityLanguage is started from this same call.
        finish();
        Intent i = new Intent(this, ActivityLanguage.class);
        startActivity(i);
    }
    public void openInformationPage() {
        replaceFragment(new InformationFragment(), R.id.container, InformationFragment.class.getName());
    }
    public void openStatementPage() {
        replaceFragment(new StatementFragment(), R.id.container, StatementFragment.class.getName());
    }
    public void openUtilityinfo() {
        replaceFragment(new FragmentRechargeEleinfo(), R.id.container, FragmentRechargeEleinfo.class.getName());
    }
    public void openCheckoperator() {
        replaceFragment(new FragmentRechargeMplanoperator(), R.id.container, FragmentRechargeMplanoperator.class.getName());
    }
    public void openChangepinPage() {
        replaceFragment(new ChangepinFragment(), R.id.container, ChangepinFragment.class.getName());
    }
    public void openDTHBookPage() {
        replaceFragment(new DthSchemeFragment(), R.id.container, DthSchemeFragment.class.getName());
    }
    public void openOfferPage() {
        replaceFragment(new OfferFragment(), R.id.container, OfferFragment.class.getName());
    }
    public void openFCMPage() {
        // Starts FCMmessageActivity on top of this one without finishing it, so pressing back
        // there returns here.
        Intent intent = new Intent(this, FCMmessageActivity.class);
        startActivity(intent);
    }
    public void openMyCommision() {
        replaceFragment(new MyCommisionFragment(), R.id.container, MyCommisionFragment.class.getName());
             }
    public void openMyCommisionDatewise() {
        replaceFragment(new DateWiseCommissionFragment(), R.id.container, DateWiseCommissionFragment.class.getName());
    }

    @Override
    public void onBackPressed() {
        // AppUtils.position is shared static state set elsewhere. This method only reads it, so
        // its value decides what the back key does.
        Log.e(TAG, "postion : " + AppUtils.position);
        // super.onBackPressed is never called, so the back key never pops the fragment back stack
        // directly. At positions 0, 1 or 2 the only way out is the dialog.
        if(AppUtils.position==0 || AppUtils.position==1 || AppUtils.position==2)
        {
            //show dialog for exit the application
            Log.e(TAG, "in if : " );
            showExitDialog();
        }
        else if (AppUtils.position==3)
        {
            // Position 3 and every other position above 2 take the same path. For example,
            // position 5 pushes a new HomeFragment entry instead of returning to an earlier one.
            replaceFragment(new HomeFragment(), R.id.container, HomeFragment.class.getName());
        }
        else
        {
            replaceFragment(new HomeFragment(), R.id.container, HomeFragment.class.getName());
        }
    }
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature must be called before setContentView, or the dialog rejects it.
        // That is why the no-title request comes first.
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        // Setting the layout after the content view makes the dialog span the full screen width
        // while its height follows its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The layout R.layout.customdialog must contain textViewmsg1, BTN_OK1 and BTN_CANCEL1.
        // Otherwise findViewById returns null and the following setText calls throw.
        TextView textmsg=(TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(getString(R.string.exit));
        // ScrollingMovementMethod lets the message scroll inside the TextView when it is longer
        // than the space given.
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        // With cancelling off, neither the back key nor a tap outside closes the dialog. The two
        // buttons are the only way out.
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText(getString(R.string.exitbtn));
        buttonOK.setOnClickListener(new View.OnClickListener() {

            //on click listener for ok to exit from app
            public void onClick(View v) {

                // Dismissing before finishing lets the dialog close while its window is still
                // valid, so it is not left attached to a destroyed activity.
                dialog.dismiss();
                BaseNavigationActivity.this.finish();
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity. moveTaskToBack(true) then sends the task behind other apps.
                BaseNavigationActivity.this.finishAffinity();
                BaseNavigationActivity.this.moveTaskToBack(true);
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setText(getString(R.string.cancel));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog. AppUtils.position and the current fragment stay
                // as they were.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
