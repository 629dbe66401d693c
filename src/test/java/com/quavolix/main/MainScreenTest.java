/*
 * Robolectric tests of the logged-in main screen: the drawer items each pref adds, sections placed
 * in main_content, the dialogs the server sends after a 3 s delay, logout, and bug reports sent to
 * the server. tap is public and is reused by other test classes; titles and items read dialogs and
 * drawer entries. Every test begins with TestSupport.reset, and titles counts every MaterialDialog
 * shown in the test, across launches.
 */
package com.quavolix.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import backend.StubServer;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.TestSupport;
import com.quavolix.ui.activities.LoginActivity;
import com.quavolix.ui.fragments.AnimeListingFragment;
import com.quavolix.utils.AccountUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.quavolix.TestSupport.findText;
import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.start;
import static com.quavolix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Taps the view showing this text (its clickable parent or list row), as a finger would. */
    public static void tap(Activity activity, String text) {
        // Idle first, so views that pending work adds or changes are present before the search.
        shadowOf(Looper.getMainLooper()).idle();
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs from the text to the first ancestor with a click listener or sitting directly in
        // an AdapterView.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView))
            view = (View) view.getParent();
        // List rows usually carry no click listener, so the row is clicked through its AdapterView
        // with its position and id.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int at = list.getPositionForView(view);
            list.performItemClick(view, at, list.getItemIdAtPosition(at));
        } else
            view.performClick();
        // Idle again, so work the click posts runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the titles of every MaterialDialog shown during the test, in any launch.
     */
    private static List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MaterialDialog)
                out.add(((MaterialDialog) d).getTitleView().getText().toString());
        return out;
    }

    /**
     * Reads the drawer entries' names in order; the cast assumes every item is Nameable.
     */
    private static List<String> items(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (IDrawerItem item : main.drawer.getDrawerItems())
            out.add(((Nameable) item).getName().getText(main));
        return out;
    }

    /** Optional drawer items follow their prefs; a section replaces main_content; chat is "coming soon". */
    @Test
    public void drawerFollowsPrefsAndSwapsSections() {
        MainActivity main = TestSupport.loggedIn();
        // With no optional prefs set, only these four items appear, in this order.
        assertEquals("[Ultimi Episodi, Serie Seguite, Anime in Corso, Catalogo In App]", items(main).toString());
        Prefs.putBoolean("chat", true);
        Prefs.putBoolean("news", true);
        Prefs.putBoolean("next-anime", true);
        Prefs.putBoolean("yamato", true);
        // A new MainActivity reads the prefs when it starts, so the optional items appear only on
        // this launch.
        main = start(MainActivity.class, null);
        assertEquals("[Chat, News, Ultimi Episodi, Serie Seguite, Anime in Corso, Catalogo In App, Prossimi Anime, YouTube]",
                items(main).toString());
        tap(main, "Serie Seguite");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof AnimeListingFragment);
        tap(main, "Chat");
        // Chat opens a dialog instead of a section.
        MaterialDialog soon = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sezione disponibile con i prossimi aggiornamenti", soon.getContentView().getText().toString());
    }

    /** 3 s after start the server's dialogs: version when newer, classic once per id, welcome once. */
    @Test
    public void serverDialogsAfterThreeSeconds() {
        MainActivity main = TestSupport.loggedIn();
        // The server dialogs come only after the 3 s delay, then after the replies; all three must
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> titles().size() == 3);
        assertTrue(titles().containsAll(Arrays.asList("Aggiornamento disponibile", "Avviso", "Benvenuto!")));
        // Setting the installed version to 1.1 stops the version dialog, and the classic and
        // welcome dialogs were already shown, so a new launch adds none.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
        start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Wall-clock wait while idling, so any late reply would have shown its dialog before the
        // count is checked.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(3, titles().size());
    }

    /** Jobs 4, 5, 14: header logs out; the next user's answers show and his reports carry his token, title and text. */
    @Test
    public void logoutThenNextUserReportsBug() {
        MainActivity first = TestSupport.loggedIn();
        tap(first, "clicca per disconnettere");
        // The logout asks for MainActivity, and that launcher, with no user, asks for login.
        MainActivity launcher = start(MainActivity.class, nextStarted(first));
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());

        // register=false logs in the existing account mario.
        MainActivity main = start(MainActivity.class, nextStarted(TestSupport.submit("mario", "password", false)));
        waitFor(() -> titles().contains("Risposte Bug"));
        // The first item of the "Risposte Bug" list pairs the report with its answer.
        String answer = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString();
        assertEquals("-Il video non parte\nRisolto: il link è stato aggiornato.", answer);

        // A unique title lets this report be found among all the bugs the server holds.
        String title = TestSupport.unique("t");
        report(main, title, "crash");
        waitFor(() -> findText(main.getWindow().getDecorView(), "Bug segnalato") != null);
        String stored = null;
        for (JSONObject bug : StubServer.bugs())
            if (bug.toString().contains(title))
                stored = bug.optString("user") + " " + bug.optString("title") + " " + bug.optString("content");
        assertEquals("mario " + title + " crash", stored);

        // A wrong token makes the server refuse the report, so the error text must show.
        AccountUtils.user.token = "bogus";
        report(main, "t", "c");
        waitFor(() -> findText(main.getWindow().getDecorView(), "Impossibile connettersi") != null);
    }

    private static void report(MainActivity main, String title, String text) {
        tap(main, "Segnala Bug");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Child 0 of the dialog's custom view is the title field and child 1 the text field.
        ViewGroup fields = (ViewGroup) dialog.getCustomView();
        ((AppCompatEditText) fields.getChildAt(0)).setText(title);
        ((AppCompatEditText) fields.getChildAt(1)).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
