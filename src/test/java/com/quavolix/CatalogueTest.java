/*
 * Tests the catalogue sections reached from the main screen: the in-app listing with its pictures,
 * sheet, search and filter dialog, the upcoming listing, and the YouTube listing with its single
 * videos and playlists. Local helpers open the filter dialog from a section's filter button, pick
 * entries in a MaterialDialog list, and wait for a row's picture to load through Picasso. The list
 * helpers come from BrowseTest and the bottom-sheet helper from EpisodeSheetTest.
 */
package com.quavolix;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kennyc.bottomsheet.BottomSheet;
import com.quavolix.main.MainActivity;
import com.quavolix.main.R;
import com.quavolix.ui.activities.AnimeSheetInApp;
import com.quavolix.ui.fragments.InAppFragment;
import com.quavolix.ui.fragments.UpcomingFragment;
import com.quavolix.ui.fragments.YamatoFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.quavolix.BrowseTest.at;
import static com.quavolix.BrowseTest.list;
import static com.quavolix.BrowseTest.open;
import static com.quavolix.BrowseTest.reopen;
import static com.quavolix.BrowseTest.row;
import static com.quavolix.BrowseTest.text;
import static com.quavolix.EpisodeSheetTest.sheet;
import static com.quavolix.TestSupport.findText;
import static com.quavolix.TestSupport.loggedIn;
import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.start;
import static com.quavolix.TestSupport.toolbarBelowStatusBar;
import static com.quavolix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Taps the filter button and then one of the filter dialog's entries (or none); returns the dialog on top. */
    private static MaterialDialog filter(View root, int entry) {
        // Clicking an entry in the filter dialog can open a further dialog, so the latest dialog
        // is fetched again after the click; entry 0 means no entry, since Android resource ids are
        // never 0.
        root.findViewById(R.id.filter).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (entry != 0)
            dialog.getCustomView().findViewById(entry).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog dialog, int i) {
        ListView items = dialog.getListView();
        // performItemClick needs a view, so the adapter builds a fresh one for position i to be
        // passed as the clicked row, and i is also passed as the row id.
        items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
    }

    private static String only(RecyclerView list) {
        // Fails the test unless exactly one row is left.
        assertEquals(1, list.getAdapter().getItemCount());
        return text(at(list, 0), R.id.title);
    }

    /** The colour of the picture a row shows, once it has loaded. */
    private static int picture(View row) {
        ImageView picture = (ImageView) row.findViewById(R.id.picture);
        waitFor(() -> {
            // Picasso hands its pictures on in batches, 200 ms apart by the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Only a BitmapDrawable counts as loaded, so a drawable of any other type keeps the
            // wait going.
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        // The top-left pixel is enough to tell apart pictures from two different sites.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** The af and at entries show their sites' pictures; an in-app entry opens AnimeSheetInApp with its synopsis and episodes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inAppEntryOpensSheet() {
        MainActivity main = loggedIn();
        RecyclerView list = list(open(main, new InAppFragment()), R.id.list, 3);
        // The NATIVE graphics mode gives bitmaps real pixels, so the two rows' colours can differ.
        assertNotEquals(picture(row(list, "Cielo di Vetro")), picture(row(list, "Lame d'Autunno")));
        row(list, "Lame d'Autunno").performClick();
        AnimeSheetInApp sheet = start(AnimeSheetInApp.class, nextStarted(main));
        toolbarBelowStatusBar(sheet, "Lame d'Autunno");
        RecyclerView episodes = list(sheet.getWindow().getDecorView(), R.id.list, 2);
        // trim drops the whitespace around the synopsis text before the comparison.
        assertEquals("Due samurai e un debito di sangue.", text(sheet.getWindow().getDecorView(), R.id.except).trim());
        assertEquals("Episodio 02", text(at(episodes, 1), R.id.title));
    }

    /**
     * The list comes back with its view; prefix search, every selected genre required, site filter, and the
     * starred switch (local star) overriding them.
     */
    @Test
    public void inAppFilters() {
        MainActivity main = loggedIn();
        View root = reopen(main, new InAppFragment(), R.id.list, 3);
        RecyclerView list = list(root, R.id.list, 3);
        // Here the follow button acts as a local star: the label is checked straight away, with no
        // wait for a server answer as in BrowseTest.
        View star = row(list, "Lame d'Autunno").findViewById(R.id.follow);
        star.performClick();
        assertEquals("NON SEGUIRE", text(row(list, "Lame d'Autunno"), R.id.follow));
        assertEquals("SEGUI", text(row(list, "Stella Polare"), R.id.follow));

        ((EditText) root.findViewById(R.id.search)).setText("C");
        assertEquals("Cielo di Vetro", only(list));
        // filter(root, 0) opens the dialog without picking an entry. With the favorites switch on,
        // only the starred row shows, even though the search "C" excludes it.
        CompoundButton starred = (CompoundButton) filter(root, 0).getCustomView().findViewById(R.id.favorites);
        starred.setChecked(true);
        assertEquals("Lame d'Autunno", only(list));
        // Turning the switch off and clearing the search must bring back all 3 rows.
        starred.setChecked(false);
        ((EditText) root.findViewById(R.id.search)).setText("");
        assertEquals(3, list.getAdapter().getItemCount());

        // Picking genres 0 and 2 and then confirming keeps only the series that have both of them.
        MaterialDialog genres = filter(root, R.id.genere);
        pick(genres, 0);
        pick(genres, 2);
        genres.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Cielo di Vetro", only(list));
        // Reopening the genres and pressing the negative button clears the genre filter.
        filter(root, R.id.genere).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(3, list.getAdapter().getItemCount());

        // Picking a site applies at once, with no confirm button.
        pick(filter(root, R.id.sito), 2);
        assertEquals("Stella Polare", only(list));
    }

    /** Upcoming list, back with its view, and its search; a null episode count shows "??? Episodi". */
    @Test
    public void upcomingListAndSearch() {
        MainActivity main = loggedIn();
        View root = reopen(main, new UpcomingFragment(), R.id.list, 3);
        RecyclerView list = list(root, R.id.list, 3);
        assertEquals("24 Episodi", text(row(list, "Vento del Nord"), R.id.episodes));
        // A null episode count is shown as "???" rather than a number.
        assertEquals("??? Episodi", text(row(list, "Ombre di Luna"), R.id.episodes));
        ((EditText) root.findViewById(R.id.search)).setText("pic");
        assertEquals("Piccoli Eroi", only(list));
    }

    /**
     * A YouTube video opens the episode sheet; a playlist opens a dialog listing its videos, and an embed link
     * among them plays its id; the list comes back with its view, and a late failure finds none.
     */
    @Test
    public void youtubeVideoAndPlaylist() {
        MainActivity main = loggedIn();
        // The fragment is kept in a variable so that it can be detached and called afterwards.
        YamatoFragment yamato = new YamatoFragment();
        RecyclerView list = list(reopen(main, yamato, R.id.list, 3), R.id.list, 3);
        // A single video opens the bottom sheet titled with the video, the same sheet
        // EpisodeSheetTest drives; it is dismissed before the next tap.
        row(list, "Stella Polare - Sigla").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheet);
        assertNotNull(findText(sheet.getWindow().getDecorView(), "Stella Polare - Sigla"));
        sheet.dismiss();

        row(list, "Lame d'Autunno - Extra").performClick();
        // A playlist's dialog shows only after its videos are fetched, so the test waits for a
        // MaterialDialog on top.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog playlist = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(playlist.getWindow().getDecorView(), "Lame d'Autunno - Extra"));
        // The dialog's custom view is itself the RecyclerView of the playlist's videos.
        RecyclerView videos = (RecyclerView) playlist.getCustomView();
        assertEquals(2, videos.getAdapter().getItemCount());
        // Streaming the second video from its sheet, titled "Extra 2", starts YoutubeActivity with
        // the id taken from its embed link.
        sheet(at(videos, 1), "Streaming");
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Extra 2"));
        assertEquals("lda0extra02", nextStarted(main).getStringExtra("id"));

        main.getSupportFragmentManager().beginTransaction().detach(yamato).commitNow();
        // failed() runs after the detach, as a late failure would, and must complete with no view
        // to update.
        yamato.failed();
    }
}
