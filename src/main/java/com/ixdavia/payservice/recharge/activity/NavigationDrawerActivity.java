/*
 * Hosts the app's main navigation drawer and keeps its header showing the current user's name,
 * type and balance. onCreate reads the saved login values from default shared preferences, fills
 * the header and picks one drawer menu from the user type. It then starts GetBalanceDetails, which
 * runs again each time the drawer opens. Drawer and action-bar selections go to open* helpers and
 * fragment replacement from BaseNavigationActivity. Logout and language change both finish this
 * activity and start another screen.
 */
package com.ixdavia.payservice.recharge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.fragments.PayRevertFragment;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerActivity extends BaseNavigationActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Header views found in onCreate; tv_balance is written later by
     * GetBalanceDetails.onPostExecute, so onCreate must set it before the first task starts.
     */
    TextView tv_user,tv_type,tv_balance;
    /**
     * status and Balance are set by the balance task on the UI thread, and Balance keeps its value
     * between runs.
     */
    String userName,usertype,status,Balance;
    String TAG = "NavigationDrawerActivity";

    /**
     * These ButterKnife fields point at the same ids that onCreate also looks up with
     * findViewById.
     */
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.imgToolBarBack)
    ImageView imgToolBarBack;
    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.tabs1)
    TabLayout tabs1;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        // Binding has to follow setContentView, because ButterKnife resolves the ids against the
        // layout that is already set.
        ButterKnife.bind(this);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and it also refreshes the
        // balance when the drawer opens.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){

            @Override
            public void onDrawerOpened(View drawerView) {

                // refresh the balance each time the drawer opens
                GetBalanceDetails balanceTask = new GetBalanceDetails();
                // From Honeycomb on, a plain execute() runs tasks one after another, so the thread
                // pool lets this fetch run alongside other AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    balanceTask.execute();
                }


            }
        };
        drawer.setDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon in its own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // The header is inflated against the navigation view for its layout params but not
        // attached, and addHeaderView then attaches it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_navigation_drawer, navigationView, false);
        navigationView.addHeaderView(headerView);

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These static AppUtils fields share the mobile number and PIN with other code. Each gets
        // an empty string if nothing was saved.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref","");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref","");

        usertype = mPrefs.getString("ut_type","");
        userName = mPrefs.getString("un_name","");

        tv_user = (TextView) headerView.findViewById(R.id.tv_user_inner);
        tv_type = (TextView) headerView.findViewById(R.id.tv_usertype);
        tv_balance = (TextView)headerView.findViewById(R.id.tv_amount_inner);
        tv_user.setText(userName);
        tv_type.setText(usertype);

        // First balance fetch; the header shows no amount until it finishes.
        GetBalanceDetails balanceTask = new GetBalanceDetails();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            balanceTask.execute();
        }

        // The user-type checks below ignore case, so "Dealer" gets drawermenu_dealer. An empty or
        // unknown type, for example when ut_type was never saved, falls through to
        // drawermenu_else.
        Log.e(TAG,"------>typenav"+usertype);
        // drawer menu depends on the user type
        if (usertype.equalsIgnoreCase("FOS")){
            navigationView.inflateMenu(R.menu.drawermenu_fos);
        }else if (usertype.equalsIgnoreCase("admin")){
            navigationView.inflateMenu(R.menu.drawermenu_admin);
        }else if (usertype.equalsIgnoreCase("masterdistributor")){
            navigationView.inflateMenu(R.menu.drawermenu_md);
        }else if (usertype.equalsIgnoreCase("distributor")){
            navigationView.inflateMenu(R.menu.drawermenu_dist);
        }else if (usertype.equalsIgnoreCase("dealer")){
            navigationView.inflateMenu(R.menu.drawermenu_dealer);
        }else if (usertype.equalsIgnoreCase("user")){
            navigationView.inflateMenu(R.menu.drawermenu_user);
        }else {
            navigationView.inflateMenu(R.menu.drawermenu_else);
        }

        // Shows the home page as soon as the activity is created, whichever menu was inflated.
        openHomePage();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_logout) {
            // On OK, this activity finishes and MainActivity starts; Cancel only closes the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawerActivity.this);
            builder.setTitle(getString(R.string.logout));
            builder.setMessage(getString(R.string.logoutmsg))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            Intent i = new Intent(NavigationDrawerActivity.this, MainActivity.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // The logout item also reaches super, because it returns the default handling result.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each id maps to one screen. An id that is missing from the inflated menu cannot be
        // selected, so each menu file limits which branches can run.
        if (id == R.id.nav_home) {
            openHomePage();

        } else if (id == R.id.nav_createuser) {
            openCreatuserPage();
        }else if (id == R.id.nav_reports){
            openReportsPage();
        }else if (id == R.id.nav_reportstoday){
            opentodayReportsPage();
        }else if (id == R.id.nav_last25){
            openLast25Page();
        }else if (id == R.id.nav_bank){
            openBankPage();
        }else if (id == R.id.nav_info){
            openInformationPage();
        }else if (id == R.id.nav_statement){
            openStatementPage();
        } else if (id == R.id.nav_changepin){
            openChangepinPage();
        }else if (id == R.id.nav_chglang){
            openchglang();
        }else if (id == R.id.nav_payment){
            openPaymentPage();
        }else if (id == R.id.nav_search){
            openSearchNumber();
        }else if (id == R.id.nav_dthbook){
            openDTHBookPage();
        }else if (id == R.id.nav_paymenttfr){
            openPaytransferPage();
        }else if (id == R.id.nav_payrevert){
            // Pay revert has no helper and replaces the container directly, using the fragment's
            // class name as its tag.
            replaceFragment(new PayRevertFragment(), R.id.container, PayRevertFragment.class.getName());
        }else if (id == R.id.nav_mycommission){
            openMyCommision();
        }
        else if (id == R.id.nav_dmrtransfer){
            openValidateDMR();
        }
        else if (id == R.id.nav_noti){
            openFCMPage();
        }
        else if (id == R.id.nav_offer){
            openOfferPage();
        }
        else if (id == R.id.nav_datewise_commision){
            openMyCommisionDatewise();
        }
        else if (id == R.id.nav_logout){
            // The same logout confirmation as the action-bar item.
            AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawerActivity.this);
            builder.setTitle(getString(R.string.logout));
            builder.setMessage(getString(R.string.logoutmsg))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            Intent i = new Intent(NavigationDrawerActivity.this, MainActivity.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any selection, including ids that no branch matches. Returning
        // true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sets languagepref to false, which makes SplashActivity route to ActivityLanguage. commit()
     * writes synchronously, so the flag is stored before this activity finishes.
     */
    private void openchglang() {

        // clear the language choice so the language screen is shown again
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(NavigationDrawerActivity.this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("languagepref",false);
        editor.commit();
        finish();
        Intent i = new Intent(NavigationDrawerActivity.this, ActivityLanguage.class);
        startActivity(i);
    }


    /**
     * Fetches the balance for the saved credentials. doInBackground returns the raw response, or
     * null on any exception. onPostExecute parses it on the UI thread and updates tv_balance.
     */
    private class GetBalanceDetails extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            String jsonStr = null;

            String balance_url = null;

            try {
                // Re-reads the credentials on every run, so a later PIN or number change is used
                // on the next drawer open.
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(NavigationDrawerActivity.this);
                AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref","");
                AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref","");

                String fnlbalurl = "";

                // The mobile number and PIN are sent as query parameters of a GET request.
                balance_url = "payapi.example/ReCharge/AndroidApi.asmx/Balance?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN;

                fnlbalurl = "https://" + balance_url;

                // the PIN is left out of the log
                Log.d("drawer balance_url : ",fnlbalurl.split("&PinNo=")[0]);

                // Any exception thrown here or above is caught below, and jsonStr stays null.
                jsonStr = CustomHttpClient.executeHttpGet(fnlbalurl);

            } catch (Exception e) {
                Log.e(TAG, "drawer balance_url  Error :  " + e);
            }


            return jsonStr;
        }



        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "drawer balance response : " + res);

            // A null response only shows the no-network toast and leaves the balance label
            // unchanged.
            if (res == null) {

                Toast.makeText(NavigationDrawerActivity.this, getString(R.string.no_network),Toast.LENGTH_SHORT).show();

            } else {

                try {
                    // Expects {"Status","Message","Data":{"Balance"}}. getString and getJSONObject
                    // throw if a key is missing, but optString gives "" when Balance is absent.
                    JSONObject jsonObj = new JSONObject(res);

                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONObject jsonobj = jsonObj.getJSONObject("Data");
                    Balance = jsonobj.optString("Balance");

                    Log.e(TAG, "drawer Balance : " + Balance);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // This also runs after a JSONException and then shows the Balance from the last
                // successful parse. For example, Balance "150.00" shows the ruppe_sign string, a
                // space, then 150.00.
                tv_balance.setText(getString(R.string.ruppe_sign)+" "+Balance);

            }
        }
    }
}
