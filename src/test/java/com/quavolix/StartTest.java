/*
 * Checks the launcher's routing across two starts: the first opens the intro and finishes itself,
 * finishing the intro opens login, and a later start goes straight to login.
 */
package com.quavolix;

import android.content.Intent;

import com.quavolix.main.MainActivity;
import com.quavolix.ui.activities.IntroActivity;
import com.quavolix.ui.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Jobs 1 and 2: first start shows the intro; Done opens login, and later starts go to login. */
    @Test
    public void launcherOpensIntroThenLogin() {
        MainActivity first = start(MainActivity.class, null);
        Intent intro = nextStarted(first);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The launcher finishes itself once it has sent the user to the intro.
        assertTrue(first.isFinishing());

        IntroActivity introActivity = start(IntroActivity.class, intro);
        // Done on the intro is what opens the login screen here.
        introActivity.onDonePressed();
        assertEquals(LoginActivity.class.getName(), nextStarted(introActivity).getComponent().getClassName());

        // This second start of the launcher skips the intro and asks for login.
        MainActivity second = start(MainActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }
}
