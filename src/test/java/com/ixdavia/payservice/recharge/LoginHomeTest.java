package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixdavia.payservice.recharge.activity.ActivityLanguage;
import com.ixdavia.payservice.recharge.activity.MainActivity;
import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.fragments.HomeFragment;
import com.ixdavia.payservice.recharge.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;


/** Log in against the stand-in server, the home screen, the drawer, log out and the language choice. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

    /**
     * Each check needs the previous field filled: an empty number is refused first, then an empty
     * PIN, and only a number with a PIN reaches the server.
     */
    @Test
    public void loginRefusesEmptyFieldsAndAWrongPin() throws Exception {
        App.pastFirstRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.click(main.findViewById(R.id.Login_btn));
        assertEquals(main.getString(R.string.err_msg_number), ShadowToast.getTextOfLatestToast());
        App.type(main, R.id.login_Email, "9000000005");
        App.click(main.findViewById(R.id.Login_btn));
        assertEquals("PIN field is blank.", ShadowToast.getTextOfLatestToast());
        App.type(main, R.id.login_Password, "9999");
        App.click(main.findViewById(R.id.Login_btn));
        // The refusal comes back from the server off the main thread, so the toast is waited for
        // instead of read at once.
        App.waitUntil("the refusal", () -> main.getString(R.string.loginerror).equals(ShadowToast.getTextOfLatestToast()));
        // A refused log in keeps the login screen shown.
        assertTrue(App.fragment(main) instanceof LoginFragment);
    }

    @Test
    public void homeShowsBalanceNewsBannersTheUsersGridAndTopics() throws Exception {
        NavigationDrawerActivity home = App.login("9000000005", "5555");
        assertEquals("user", PreferenceManager.getDefaultSharedPreferences(home).getString("ut_type", ""));
        App.waitUntil("the balance", () -> App.texts(home.findViewById(R.id.tv_rs)).matches("\\d+\\.\\d\\d\\n"));
        App.waitUntil("the news", () -> App.texts(home.findViewById(R.id.news)).contains("Electricity bill payments"));
        ImageView banner = (ImageView) ((android.view.ViewGroup) home.findViewById(R.id.banner_slider1)).getChildAt(0);
        App.waitUntil("a banner image from the server", () -> banner.getDrawable() != null);
        AdapterView<?> grid = home.findViewById(R.id.grid_home);
        // everyGridItemOpensItsScreen skips one of these fourteen items, the language item.
        assertEquals(14, grid.getCount());
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("User"));
        assertTrue(App.updatePrompt.contains(home.getString(R.string.updatenewver)));
    }

    @Test
    public void requestsUseHttpsWhateverTheStoredChoice() throws Exception {
        // The stored choice asks for plain http; the test proves requests still go over https.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("httpselect", false).commit();
        // With no held part, no request waits or fails; the selector only records the urls.
        MobileTest.Net net = new MobileTest.Net(null, false); // sees the address of each request the app makes
        try {
            NavigationDrawerActivity home = App.login("9000000003", "3333");
            App.waitUntil("the news", () -> App.texts(home.findViewById(R.id.news)).contains("Electricity bill payments"));
            // The drawer's balance is the last request waited for, so all the requests checked
            // below are made before the selector is put back.
            App.waitUntil("the drawer's balance", () -> String.join("\n", net.urls).contains("payapi.example/ReCharge/AndroidApi.asmx/Balance?"));
        } finally {
            // Restoring the previous selector in finally keeps later tests off this one, even when
            // a wait times out.
            net.off();
        }
        String all = String.join("\n", net.urls);
        // Log in, balance and news each go to their own host, and all three must be seen.
        assertTrue(all, all.contains("/Authentication?") && all.contains("://api.example/ReCharge/AndroidApi.asmx/Balance?")
                && all.contains("APIs.aspx?Mob=9000000003&message=news"));
        for (String url : net.urls) {
            // The store link is the only address allowed on plain http.
            assertTrue(url, url.startsWith("https://") || url.startsWith("http://play.google.com/"));
        }
    }

    @Test
    public void failedNewsRequestKeepsTheStoredNews() throws Exception {
        NavigationDrawerActivity home = App.login("9000000005", "5555");
        App.waitUntil("the news", () -> App.texts(home.findViewById(R.id.news)).contains("Electricity bill payments"));
        // This is the news stored by the first, successful request; a failed request must not
        // overwrite it.
        String stored = PreferenceManager.getDefaultSharedPreferences(home).getString("newmsg", "");
        BillsTest.offline(true);
        try {
            // The home page is opened again while offline, so its balance and news requests fail.
            home.openHomePage();
            // A "-" in the balance strip marks the failed balance request.
            App.waitUntil("the balance to fail", () -> App.fragment(home) instanceof HomeFragment && "-".equals(App.text(home, R.id.tv_rs)));
            // The news request runs on the AsyncTask pool; waiting until the pool is idle and then
            // draining the main looper lets its failure handling run before the stored news is
            // compared.
            App.waitUntil("the news request to end", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            // Done in finally so later tests get the network back even when a wait times out.
            BillsTest.offline(false);
        }
        assertEquals(stored, PreferenceManager.getDefaultSharedPreferences(home).getString("newmsg", ""));
        String ticker = App.texts(home.findViewById(R.id.news));
        // The ticker must still show the stored news, not the text "null" of a missing reply.
        assertTrue(ticker, ticker.contains("Electricity bill payments") && !ticker.contains("null"));
    }

    @Test
    public void everyGridItemOpensItsScreen() throws Exception {
        NavigationDrawerActivity home = App.login("9000000004", "4444");
        AdapterView<?> grid = home.findViewById(R.id.grid_home);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // App.texts ends each line with a newline, so the title is trimmed before it is
            // compared.
            String title = App.texts(grid.getAdapter().getView(i, null, grid)).trim();
            if (title.equals(home.getString(R.string.title_nav_language))) {
                continue; // leaves the home screen: changeLanguageFromTheGridAndTheDrawer
            }
            grid.performItemClick(null, i, i);
            // An item either swaps the fragment or starts another activity, so either one ends the
            // wait.
            App.waitUntil(title + " to open", () -> !(App.fragment(home) instanceof HomeFragment)
                    || shadowOf(home).peekNextStartedActivity() != null);
            Intent started = shadowOf(home).getNextStartedActivity();
            // Activities are recorded by component; an intent with no component, such as a web
            // link, is recorded by its data uri.
            opened.add(started != null ? String.valueOf(started.getComponent() != null ? started.getComponent() : started.getData())
                    : App.fragment(home).getClass().getSimpleName());
            home.openHomePage();
            App.waitUntil("home again", () -> App.fragment(home) instanceof HomeFragment && App.fragment(home).isResumed());
        }
        // Every item but the skipped language item must open something of its own, so two items
        // that reach the same screen fail the count.
        assertEquals(grid.getCount() - 1, opened.size());
        assertTrue(opened.toString(), opened.contains("https://wa.me/910000000000"));
    }

    @Test
    public void drawerShowsTheUserAndOpensEachItem() throws Exception {
        NavigationDrawerActivity home = App.login("9000000003", "3333");
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The balance line is removed because it arrives later from the server; the other header
        // lines come from the log in.
        assertEquals("Divya Distributor\ndistributor\n", App.texts(header).replaceAll("₹.*\\n", ""));
        App.waitUntil("the balance in the header", () -> App.texts(header).contains("₹ "));
        // Opening the drawer asks for the balance again; this count is what the wait below
        // compares against.
        int asked = count(App.portalLog(), "Balance?MobileNo=9000000003");
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        App.waitUntil("the balance asked again", () -> count(App.portalLog(), "Balance?MobileNo=9000000003") > asked);

        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertNotNull(menu.findItem(R.id.nav_createuser));
        Set<Class<?>> opened = new HashSet<>();
        // These three items open fragments; nav_createuser is present for this user type.
        for (int id : new int[] {R.id.nav_createuser, R.id.nav_changepin, R.id.nav_search}) {
            menu.performIdentifierAction(id, 0);
            App.waitUntil("drawer item to open", () -> !(App.fragment(home) instanceof HomeFragment));
            opened.add(App.fragment(home).getClass());
            home.openHomePage();
            App.waitUntil("home again", () -> App.fragment(home) instanceof HomeFragment);
        }
        assertEquals(3, opened.size());
    }

    @Test
    public void logoutFromTheMenuAndTheDrawerReturnsToLogin() throws Exception {
        NavigationDrawerActivity home = App.login("9000000002", "2222");
        shadowOf(home).clickMenuItem(R.id.action_logout);
        assertTrue(App.dialogTexts().contains(home.getString(R.string.logoutmsg)));
        // button1 is the positive button of the confirm dialog.
        App.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // Logging out finishes the home screen and starts the login screen.
        assertTrue(home.isFinishing());
        Activity login = App.next();
        assertTrue(App.fragment(login) instanceof LoginFragment);

        NavigationDrawerActivity again = App.login("9000000002", "2222");
        ((NavigationView) again.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        App.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(App.next() instanceof MainActivity);

        NavigationDrawerActivity third = App.login("9000000002", "2222");
        // Back on the home screen asks to exit instead of leaving at once.
        third.onBackPressed();
        assertTrue(App.dialogTexts().contains(third.getString(R.string.exit)));
    }

    @Test
    public void changeLanguageFromTheGridAndTheDrawer() throws Exception {
        NavigationDrawerActivity home = App.login("9000000005", "5555");
        App.grid(home, R.string.title_nav_language);
        Activity language = App.next();
        assertTrue(language instanceof ActivityLanguage);
        // The language screen replaces the home screen; confirming a language starts over from
        // MainActivity.
        assertTrue(home.isFinishing());
        App.click(language.findViewById(R.id.button_gujarati));
        App.click(language.findViewById(R.id.next_action_button));
        assertTrue(App.next() instanceof MainActivity);
        // The choice is applied to the application's configuration, not only to the language
        // screen.
        assertEquals("gu", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());

        NavigationDrawerActivity again = App.login("9000000005", "5555");
        ((NavigationView) again.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chglang, 0);
        assertTrue(App.next() instanceof ActivityLanguage);
        // The read defaults to true, so false here means opening from the drawer wrote the key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(again).getBoolean("languagepref", true));
    }

    @Test
    public void hindiChosenOnTheLanguageScreenShowsTheAppInHindiUntilEnglishIsChosen() throws Exception {
        NavigationDrawerActivity home = App.login("9000000004", "4444");
        App.grid(home, R.string.title_nav_language);
        Activity language = App.next();
        App.click(language.findViewById(R.id.button_hindi));
        App.click(language.findViewById(R.id.next_action_button));
        Activity login = App.next();
        hindi(App.text(login, R.id.Login_btn));
        hindi(App.text(login, R.id.login_forgot));

        NavigationDrawerActivity again = App.login("9000000004", "4444");
        hindi(again.getString(R.string.recharge));
        App.grid(again, R.string.recharge);
        hindi(App.texts(App.fragment(again).getView()));
        MobileTest.tap(again, R.id.gridView1mob, "AIRTEL");
        hindi(String.valueOf(((android.support.design.widget.TextInputLayout) again.findViewById(R.id.input_amount)).getHint()));
        Menu menu = ((NavigationView) again.findViewById(R.id.nav_view)).getMenu();
        hindi(menu.findItem(R.id.nav_chglang).getTitle().toString());

        menu.performIdentifierAction(R.id.nav_chglang, 0);
        Activity back = App.next();
        App.click(back.findViewById(R.id.button_english));
        App.click(back.findViewById(R.id.next_action_button));
        // Choosing English again brings back the English label.
        assertEquals("Login", App.text(App.next(), R.id.Login_btn));
    }

    private static void hindi(String text) {
        // (?s) lets . cross the newlines that App.texts puts between lines; the range is the
        // Devanagari block.
        assertTrue("in Hindi: " + text, text.matches("(?s).*[\\u0900-\\u097F].*"));
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
        // "aXbX" split on "X" gives 3 pieces, that is 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
