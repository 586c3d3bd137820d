/*
 * Lets the user pick English, Hindi or Gujarati, applies that choice to the app's resources, and
 * stores it as a language code under "languageprefchoos" in the default shared preferences. On
 * creation, the stored code (English when absent) decides which locale is applied and which of the
 * three options shows the tick. Clicking an option repeats the same steps for its own code and
 * saves it. The next button marks the language step as done, then opens either the main screen or
 * the welcome slides, depending on whether the welcome flag is set.
 */
package com.ixdavia.payservice.recharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;

import java.util.Locale;

public class ActivityLanguage extends Activity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here, before the stored locale is applied below, so its texts
        // come from the configuration in effect at this point.
        setContentView(R.layout.activity_language);


        final TextView button_english = (TextView) findViewById(R.id.button_english);

        final TextView button_hindi = (TextView) findViewById(R.id.button_hindi);

        final TextView button_gujarati = (TextView) findViewById(R.id.button_gujarati);

        final TextView next_action_button = (TextView) findViewById(R.id.next_action_button);

        final TextView language_select_hi = (TextView) findViewById(R.id.language_select_hi);

        button_english.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);

        SharedPreferences sharedPrefs= PreferenceManager
                .getDefaultSharedPreferences(ActivityLanguage.this);

        // An unset value yields "en", and any value other than "hi" or "gu" (compared ignoring
        // case) also falls through to the English branch.
        String lang =sharedPrefs.getString("languageprefchoos", "en");

        if (lang.equalsIgnoreCase("hi")){

            // Sets the JVM default locale and pushes a configuration holding only this locale into
            // the base context's resources, so later getString calls resolve to Hindi strings; the
            // tick sits in the right-hand compound drawable slot (third argument), and 0 clears a
            // slot.
            Locale locale = new Locale("hi");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            button_english.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            button_hindi.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);


        }
        else if (lang.equalsIgnoreCase("gu")){

            // Same steps as the Hindi branch, for Gujarati.
            Locale locale = new Locale("gu");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            button_english.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            button_hindi.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);
        }
        else
        {



            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            button_hindi.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            button_english.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);
        }

        // These two labels are read again after the locale change because they were filled when
        // the layout was inflated in the earlier configuration.
        language_select_hi.setText(getString(R.string.please_select_your_preferred_language));

        next_action_button.setText(getString(R.string.next_caps));



        // Each language option applies its locale at once, moves the tick to itself, refreshes the
        // two labels in the new language and saves the code, so the choice is kept even if the
        // user leaves without pressing next.
        button_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Locale locale = new Locale("hi");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

                button_hindi.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);
                button_english.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);


                language_select_hi.setText(getString(R.string.please_select_your_preferred_language));

                next_action_button.setText(getString(R.string.next_caps));


                SharedPreferences sharedPrefs= PreferenceManager
                .getDefaultSharedPreferences(ActivityLanguage.this);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("languageprefchoos", "hi");
                // commit writes synchronously before returning, so the value is stored before the
                // click handler ends; its boolean result is ignored.
                editor.commit();
            }
        });



        button_gujarati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Locale locale = new Locale("gu");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

                button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);
                button_english.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                button_hindi.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);


                language_select_hi.setText(getString(R.string.please_select_your_preferred_language));

                next_action_button.setText(getString(R.string.next_caps));

                SharedPreferences sharedPrefs= PreferenceManager
                        .getDefaultSharedPreferences(ActivityLanguage.this);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("languageprefchoos", "gu");
                editor.commit();
            }
        });


        button_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources()
                        .updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());

                button_hindi.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                button_english.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);
                button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);


                    language_select_hi.setText(getString(R.string.please_select_your_preferred_language));

                    next_action_button.setText(getString(R.string.next_caps));

                SharedPreferences sharedPrefs= PreferenceManager
                        .getDefaultSharedPreferences(ActivityLanguage.this);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("languageprefchoos", "en");
                editor.commit();
            }
        });




        // Sets "languagepref" to true before choosing the next screen; "welcomepref" is set by
        // ActivityWelcome when the user moves past its last slide, so the slides open from here
        // only until they have been completed once.
        next_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPrefs= PreferenceManager
                        .getDefaultSharedPreferences(ActivityLanguage.this);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("languagepref", true);
                editor.commit();



                boolean welyn=PreferenceManager.getDefaultSharedPreferences(ActivityLanguage.this)
                .getBoolean("welcomepref",false);



                if(welyn)
                {

                    // finish() removes this screen, so pressing Back on the next screen does not
                    // return here.
                    finish();
                    Intent in = new Intent(ActivityLanguage.this, MainActivity.class);
                    startActivity(in);

                }else {

                    finish();
                    Intent in = new Intent(ActivityLanguage.this, ActivityWelcome.class);
                    startActivity(in);
                }

            }
        });


    }


    /**
     * Replaces the default Back behaviour without calling super: the activity finishes and its
     * task goes to the background instead of returning to a previous screen.
     */
    public void onBackPressed() {
        finish();
        moveTaskToBack(true);
    }

}
