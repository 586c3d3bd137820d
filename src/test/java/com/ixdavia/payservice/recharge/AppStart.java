/*
 * Runs the launcher activity, then follows each activity the app starts by itself. For every
 * screen it prints the activity's class, the fragment in its container if there is one, and every
 * visible text. The test passes at the first screen after which no further activity starts.
 */
package com.ixdavia.payservice.recharge;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixdavia.payservice.recharge.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: runs the launcher and prints each screen the app reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        while (true) {
            try {
                // App.next fails after 400 polls with no new activity. Here that failure ends the
                // walk and the test still passes.
                screen = App.next();
            } catch (AssertionError waitingForTheUser) {
                return;
            }
            print(screen);
        }
    }

    static void print(Activity a) {
        Fragment f = a instanceof android.support.v4.app.FragmentActivity ? App.fragment(a) : null;
        System.out.println("== " + a.getClass().getSimpleName() + (f == null ? "" : " / " + f.getClass().getSimpleName()));
        System.out.println(App.texts(a.getWindow().getDecorView()));
    }
}
