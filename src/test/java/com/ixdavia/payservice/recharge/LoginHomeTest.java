package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertTrue;

import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in against the stand-in server and the home screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

    @Test
    public void loginOpensHomeWithBalance() throws Exception {
        NavigationDrawerActivity home = App.login("9000000004", "4444");
        assertTrue(App.fragment(home) instanceof HomeFragment);
        App.waitUntil("the balance", () -> App.texts(home.findViewById(R.id.tv_rs)).contains("."));
        System.out.println(App.texts(home.getWindow().getDecorView()));
    }
}
