/*
 * Checks the login screen's three outcomes under Robolectric: a successful registration, a refused
 * login and an unreachable server. Each test starts from TestSupport.reset, drives LoginActivity
 * through the TestSupport helpers, and then asserts on the stored preferences and on which views
 * are shown.
 */
package com.quavolix;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.okhttp.OkHttpClient;
import com.quavolix.main.MainActivity;
import com.quavolix.main.R;
import com.quavolix.ui.activities.LoginActivity;
import com.quavolix.utils.AccountUtils;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.start;
import static com.quavolix.TestSupport.submit;
import static com.quavolix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Registering (over TLS: the stand-in takes passwords and tokens no other way) stores the token and
     * restarts the app into the main screen.
     */
    @Test
    public void registerStoresTokenAndRestarts() {
        String name = TestSupport.unique("reg");
        LoginActivity login = submit(name, "secret", true);
        Intent restart = nextStarted(login);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(name, Prefs.getString("wax:username", null));
        assertNotNull(Prefs.getString("wax:token", null));
        // Starting MainActivity with the restart intent must show the logged-in state, with the
        // user's name somewhere in its view tree.
        MainActivity main = start(MainActivity.class, restart);
        assertTrue(AccountUtils.isLogged());
        assertNotNull(TestSupport.findText(main.getWindow().getDecorView(), name));
    }

    /** A refused login shows the server's message and keeps the user out. */
    @Test
    public void refusedLoginShowsServerMessage() {
        LoginActivity login = submit("mario", "wrong", false);
        final TextView error = (TextView) login.findViewById(R.id.error);
        // The error appears only after the server answers, so the test polls instead of reading
        // the view at once.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Password errata", error.getText().toString());
        assertTrue(TestSupport.shown(login, R.id.form));
        // No token is stored, so the user stays logged out.
        assertEquals(null, Prefs.getString("wax:token", null));
    }

    /** With the server out of reach the form comes back. */
    @Test
    public void unreachableServerBringsFormBack() throws Exception {
        Prefs.putBoolean("wax:firstAccess", false);
        LoginActivity login = start(LoginActivity.class, null);
        // Binding port 0 takes a free port, and closing it at once leaves a port that nothing
        // listens on, so any connection to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The activity's private OkHttpClient is reached by reflection and routed through that
        // dead proxy, so the login request fails without touching the network.
        Field client = LoginActivity.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(login)).setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
        login.findViewById(R.id.login).performClick();
        // After the failure the form must return and the progress wheel must be hidden.
        waitFor(() -> TestSupport.shown(login, R.id.form));
        assertFalse(TestSupport.shown(login, R.id.progress_wheel));
    }
}
