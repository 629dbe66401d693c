package com.quavolix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import backend.StubServer;
import com.loopj.android.http.AsyncHttpClient;
import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.api.RestAPI;
import com.quavolix.main.MainActivity;
import com.quavolix.main.R;
import com.quavolix.ui.activities.LoginActivity;
import com.quavolix.utils.AccountUtils;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in backend, waiting for replies, logging in as a user would. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in backend (once per JVM); forgets the user and drops the replies a previous test left. The
     * cancelled client is dropped too: loopj leaves a connection leased when a cancel lands just after the reply.
     */
    public static void reset() {
        StubServer.startIfFree();
        AccountUtils.user = null;
        try {
            Field instance = RestAPI.class.getDeclaredField("mInstance"), client = RestAPI.class.getDeclaredField("client");
            instance.setAccessible(true);
            client.setAccessible(true);
            if (instance.get(null) != null)
                ((AsyncHttpClient) client.get(instance.get(null))).cancelAllRequests(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: network replies arrive on it. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity a started one asked for, waiting until it asks. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Fills the login form and taps register or login; returns the screen. */
    public static LoginActivity submit(String user, String password, boolean register) {
        Prefs.putBoolean("wax:firstAccess", false);
        MainActivity launcher = start(MainActivity.class, null);
        LoginActivity login = start(LoginActivity.class, nextStarted(launcher));
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(register ? R.id.register : R.id.login).performClick();
        return login;
    }

    /** Registers a new user through the login screen and returns the main screen the app restarts into. */
    public static MainActivity loggedIn() {
        LoginActivity login = submit(unique("user"), "secret", true);
        return start(MainActivity.class, nextStarted(login));
    }

    /** The first TextView under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Gives the window the status bar a device gives (Robolectric gives none) and lays it out again: the toolbar must
     * start below the bar, its title light on the blue.
     */
    public static void toolbarBelowStatusBar(Activity activity, String title) {
        View decor = activity.getWindow().getDecorView();
        Resources res = activity.getResources();
        int bar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, bar, 0, 0)).build());
        decor.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        decor.layout(0, 0, 480, 800);
        View toolbar = activity.findViewById(R.id.toolbar);
        int[] at = new int[2];
        toolbar.getLocationInWindow(at);
        assertTrue(bar > 0);
        assertEquals(bar, at[1]);
        assertTrue(Color.luminance(findText(toolbar, title).getCurrentTextColor()) > 0.5);
    }
}
