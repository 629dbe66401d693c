/*
 * One test that walks the settings screen from the drawer, checks its layout and listed
 * preferences, and verifies that the YouTube pref only reaches the drawer through the restart that
 * leaving settings asks for.
 */
package com.quavolix;

import android.content.Intent;
import android.view.View;

import com.quavolix.main.MainActivity;
import com.quavolix.ui.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavolix.TestSupport.findText;
import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.start;
import static com.quavolix.TestSupport.toolbarBelowStatusBar;
import static com.quavolix.main.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Both tabs list their preferences; ticking YouTube and leaving restarts into a drawer with it. */
    @Test
    public void yamatoPrefAddsDrawerItemAfterRestart() {
        MainActivity main = TestSupport.loggedIn();
        // Before the pref is ticked, no view in the main window shows "YouTube".
        assertNull(findText(main.getWindow().getDecorView(), "YouTube"));
        tap(main, "Impostazioni");
        SettingsActivity settings = start(SettingsActivity.class, nextStarted(main));
        // Asserts the toolbar sits just below a simulated status bar and its title is light.
        toolbarBelowStatusBar(settings, "Impostazioni");
        View screen = settings.getWindow().getDecorView();
        for (String text : new String[]{"APP", "NOTIFICHE", "Anteprima episodi", "Prossimi Anime", "Notifiche", "Vibrazione"})
            assertNotNull(text, findText(screen, text));
        tap(settings, "YouTube");
        settings.onBackPressed();
        // Leaving settings asks for MainActivity again; that intent is taken and started by hand.
        Intent restart = nextStarted(settings);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        main = start(MainActivity.class, restart);
        tap(main, "YouTube");
        // Tapping the new drawer item sets the action bar title to the section's name.
        assertEquals("YouTube", main.getSupportActionBar().getTitle());
    }
}
