/*
 * Hosts the app's fragment container under a toolbar and opens the login page on start. The
 * current screen is tracked in the shared AppUtils.position: onCreate resets it to 0, and back on
 * positions 0, 1 or 2 asks before leaving the app instead of going back. A confirmed exit finishes
 * this activity and the others that share its task affinity, then moves the task to the
 * background.
 */
package com.ixdavia.payservice.recharge.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.utils.AppUtils;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    private Context context;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.imgToolBarBack)
    ImageView imgToolBarBack;
    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    FrameLayout container;

    String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        // Binding must come after setContentView, since ButterKnife looks up the annotated views
        // in the inflated layout.
        ButterKnife.bind(this);

        // Resetting to 0 before the login page opens makes back on that first screen show the exit
        // dialog.
        AppUtils.position = 0;
        openLoginPage();

    }


    @Override
    public void onBackPressed() {
        Log.e(TAG, "Mainactivity position: : " + AppUtils.position);
        // For example, position 3 takes the normal back path, while 0, 1 and 2 show the exit
        // dialog. If building the dialog fails, the error is ignored and back does nothing.
        if (AppUtils.position != 2 && AppUtils.position != 1 && AppUtils.position != 0) {
            super.onBackPressed();
        } else {
            Log.e(TAG, "in if : ");
            try {
                showExitDialog();
            } catch (Exception dd) {

            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false means a tapped item is not shown as selected; no navigation happens
        // here.
        return false;
    }



    private void showExitDialog() {
        try {
            final Dialog dialog = new Dialog(MainActivity.this);
            Window window = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
            textmsg.setText(getString(R.string.exit));
            textmsg.setMovementMethod(new ScrollingMovementMethod());
            // Not cancelable, so back and outside taps leave it open; only the two buttons close
            // it.
            dialog.setCancelable(false);
            final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
            buttonOK.setText(getString(R.string.exitbtn));
            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    finish();
                    try {
                        // finishAffinity also closes activities below this one in the task that
                        // share its affinity. A failure is swallowed so moveTaskToBack still runs.
                        finishAffinity();
                    } catch (Exception jy) {
                    }
                    moveTaskToBack(true);
                }
            });

            final Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
            buttonCancel.setText(getString(R.string.cancel));
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ty) {
        }
    }

}
