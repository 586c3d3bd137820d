/*
 * Robolectric tests that follow the app's start-up from SplashActivity. On a fresh run, the splash
 * leads to the language choice and then the welcome slides before the login page; after
 * App.pastFirstRun() it goes straight to the login page. App.next() gives the activity each step
 * is expected to start, so every assertion checks the screen the previous step led to. The last
 * test checks the exit dialog that a back press opens on the login page.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.ActivityLanguage;
import com.ixdavia.payservice.recharge.activity.ActivityWelcome;
import com.ixdavia.payservice.recharge.activity.MainActivity;
import com.ixdavia.payservice.recharge.activity.SplashActivity;
import com.ixdavia.payservice.recharge.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, language on a first run, welcome slides, the login screen and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesFromSplashToLanguageThenWelcomeToLogin() throws Exception {
        // setup() takes the splash through create, start and resume, which is expected to start
        // the next activity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity language = App.next();
        assertTrue(language instanceof ActivityLanguage);
        assertTrue(App.texts(language.getWindow().getDecorView()).contains("English"));

        TextView hindi = language.findViewById(R.id.button_hindi);
        hindi.performClick();
        // The choice is saved at click time under "languageprefchoos".
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(language).getString("languageprefchoos", ""));
        // Index 2 of getCompoundDrawables() is the right-hand drawable, the tick; only the chosen
        // row should have one.
        assertNotNull("tick on the chosen row", hindi.getCompoundDrawables()[2]);
        assertNull(((TextView) language.findViewById(R.id.button_english)).getCompoundDrawables()[2]);
        String hindiHeader = ((TextView) language.findViewById(R.id.language_select_hi)).getText().toString();
        // Characters in U+0900 to U+097F are Devanagari, so the header has switched to Hindi
        // without leaving the screen.
        assertTrue("header in Hindi: " + hindiHeader, hindiHeader.matches(".*[\\u0900-\\u097F].*"));

        language.findViewById(R.id.next_action_button).performClick();
        Activity welcome = App.next();
        assertTrue(welcome instanceof ActivityWelcome);
        // Four clicks on btn_next pass every slide, and the last one opens the login activity.
        for (int slide = 0; slide < 4; slide++) {
            welcome.findViewById(R.id.btn_next).performClick();
        }
        Activity main = App.next();
        assertTrue(main instanceof MainActivity);
        assertTrue(App.fragment(main) instanceof LoginFragment);
        // Finishing the slides sets "welcomepref", which later runs rely on to skip them.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("welcomepref", false));
    }

    @Test
    public void laterRunsStartOnTheLoginScreen() throws Exception {
        App.pastFirstRun();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = App.next();
        assertTrue(main instanceof MainActivity);
        assertTrue(App.fragment(main) instanceof LoginFragment);
    }

    @Test
    public void backOnTheLoginScreenAsksBeforeLeaving() throws Exception {
        App.pastFirstRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the login page opens a confirmation dialog instead of finishing at once.
        main.onBackPressed();
        assertTrue(App.dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.exit)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        // Only pressing OK in that dialog finishes the activity.
        assertTrue(main.isFinishing());
    }
}
