/*
 * Tests the bottom sheet that an episode card opens and what each of its items starts: marking as
 * seen, streaming and downloading. card waits until a position has a view holder by scrolling to
 * it, and sheet reads the menu titles from the latest dialog and can click one. stream also picks
 * the player in the dialog that follows, and choose presses the folder chooser and returns the
 * DownloadManager request Robolectric recorded. Positions refer to the main screen's
 * other-episodes list unless a list is passed in.
 */
package com.quavolix;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.main.MainActivity;
import com.quavolix.main.R;
import com.quavolix.models.Anime;
import com.quavolix.ui.activities.AnimeSheet;
import com.quavolix.ui.activities.VideoPlayerActivity;
import com.quavolix.ui.activities.YoutubeActivity;
import com.quavolix.ui.fragments.EpisodesFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static com.quavolix.TestSupport.findText;
import static com.quavolix.TestSupport.loggedIn;
import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.start;
import static com.quavolix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpisodeSheetTest {

    /**
     * The direct link that the .mp4 episode behind card 1 resolves to; it is expected as the
     * player's url extra and as the download URI.
     */
    private static final String RESOLVED = "http://www.videoportal.example/media/lame-d-autunno-12.mp4";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** "seen" toggles the card's dimming; the sheet offers download only for .mp4 and names the seen state. */
    @Test
    public void seenTogglesDimmingAndMenuFitsEpisode() {
        Prefs.putBoolean("screen_ep", false); // no screenshots: every card on screen, so its change is animated
        MainActivity main = loggedIn();
        // Marking card 1 as seen dims it to alpha 0.4, and the next sheet offers the opposite
        // wording and restores alpha 1. Card 0 holds a YouTube link, so its menu has no Download.
        assertEquals(Arrays.asList("Segna come visto", "Streaming", "Download"), sheet(card(main, 1), "Segna come visto"));
        // The card is looked up again after each change, and the 0.01 tolerance allows for float
        // rounding in the alpha.
        assertEquals(0.4f, card(main, 1).getAlpha(), 0.01f);
        assertEquals(Arrays.asList("Segna come non visto", "Streaming", "Download"), sheet(card(main, 1), "Segna come non visto"));
        assertEquals(1f, card(main, 1).getAlpha(), 0.01f);
        assertEquals(Arrays.asList("Segna come visto", "Streaming"), sheet(card(main, 0), null));
    }

    /** Streaming a YouTube link plays its video id in the YouTube screen; other links open outside the app. */
    @Test
    public void streamingOpensYoutubeOrLeavesApp() {
        MainActivity main = loggedIn();
        // Card 0's YouTube link starts YoutubeActivity with the video id, and that id must show as
        // text in the started activity's window.
        sheet(card(main, 0), "Streaming");
        Intent youtube = nextStarted(main);
        assertEquals(YoutubeActivity.class.getName(), youtube.getComponent().getClassName());
        assertNotNull(findText(start(YoutubeActivity.class, youtube).getWindow().getDecorView(), "cdv0ep00002"));
        // Card 4 holds a web page link, which leaves the app as an ACTION_VIEW.
        sheet(card(main, 4), "Streaming");
        Intent out = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.vvvvid.it/#!show/901/cielo-di-vetro", out.getDataString());
    }

    /** An .mp4 plays in app or in an external player, through anime/check except on the direct hosts. */
    @Test
    public void mp4PlaysInAppOrExternalPlayer() {
        MainActivity main = loggedIn();
        // Card 1 is resolved first, so both players receive RESOLVED rather than the listed link;
        // cards 3 and 2 are on direct hosts and keep their own links.
        Intent play = stream(main, 1, "In App");
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(RESOLVED, play.getStringExtra("url"));
        // Starting the player checks that its onCreate accepts the url extra.
        start(VideoPlayerActivity.class, play);
        Intent external = stream(main, 1, "Player Esterno");
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(RESOLVED, external.getDataString());
        assertEquals("video/mp4", external.getType());
        assertEquals("http://www.nifteam.info/download/lame-d-autunno-special.mp4", stream(main, 3, "In App").getStringExtra("url"));
        assertEquals("http://www.animetubeitalia.it/animetube/stella-polare/ep01.mp4", stream(main, 2, "Player Esterno").getDataString());
    }

    /**
     * Download asks for a folder and hands DownloadManager the resolved link, named after the episode, saved
     * there; from an anime sheet, and afterwards from the main screen the sheet was closed to.
     */
    @Test
    public void downloadSavesResolvedLinkInChosenFolder() {
        // Read storage is granted before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh account is registered and MainActivity is built from the restart intent that the
        // registration produces; it is then paused and stopped, as it would be under the sheet
        // opened on top of it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                nextStarted(TestSupport.submit(TestSupport.unique("dl"), "secret", true))).setup();
        home.pause().stop();
        // The sheet gets an Anime with only a title and a category, and the category reappears in
        // the saved file name.
        Anime anime = new Anime().setTitle("Lame d'Autunno").setCategory("lame-d-autunno");
        ActivityController<AnimeSheet> sheet = Robolectric.buildActivity(AnimeSheet.class,
                new Intent(home.get(), AnimeSheet.class).putExtra("anime", anime)).setup();
        RecyclerView episodes = null;
        // The episodes page is found among the sheet's fragments, and its view is itself the
        // RecyclerView.
        for (Fragment page : sheet.get().getSupportFragmentManager().getFragments())
            if (page instanceof EpisodesFragment)
                episodes = (RecyclerView) page.getView();
        sheet(card(episodes, 0), "Download");
        DownloadManager.Request request = choose(sheet.get());
        assertEquals(RESOLVED, shadowOf(request).getUri().toString());
        // From the sheet the title is the series title plus "Episodio 12", while from the main
        // screen below it is the title followed by the bare episode number.
        assertEquals("Lame d'Autunno - Episodio 12", shadowOf(request).getTitle());
        // The sheet is finished and destroyed before the home resumes, so the second download must
        // work without the activity that handled the first.
        sheet.get().finish();
        sheet.pause().stop().destroy();
        home.restart().resume();
        sheet(card(home.get(), 1), "Download");
        request = choose(home.get());
        assertEquals(RESOLVED, shadowOf(request).getUri().toString());
        assertEquals("Lame d'Autunno 12", shadowOf(request).getTitle());
        // Pressing choose without moving accepts the chooser's starting folder, expected to be
        // QuavoLix under external storage, and the file is named category-episode.mp4.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "QuavoLix/lame-d-autunno-12.mp4").getPath(),
                shadowOf(request).getDestination().getPath());
        sheet(card(home.get(), 3), "Download");
        // Card 3 is the special, and its number shows as 00 in the title.
        assertEquals("Lame d'Autunno 00", shadowOf(choose(home.get())).getTitle());
    }

    /** The card at this position of the list, scrolled into view. */
    private static View card(RecyclerView list, int position) {
        // The one-element array lets the lambda hand back the holder it finds, since a lambda can
        // only read effectively final locals.
        final RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            // Scrolling on every poll brings the position into the laid-out range; until then the
            // holder is null.
            list.scrollToPosition(position);
            return (holder[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        // The clickable card is a child view inside the row, not the row itself.
        return holder[0].itemView.findViewById(R.id.card);
    }

    /** The card at this position of the main screen's "other" list. */
    private static View card(Activity main, int position) {
        return card((RecyclerView) main.findViewById(R.id.otherEpisodes), position);
    }

    /** Taps the card and picks the item with this title (if any) from its bottom sheet; returns the items offered. */
    static List<String> sheet(View card, String pick) {
        card.performClick();
        // The sheet's content root holds the menu as its last child, and each item's toString is
        // the title shown.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ListView menu = (ListView) root.getChildAt(root.getChildCount() - 1);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++)
            items.add(menu.getAdapter().getItem(i).toString());
        if (pick != null)
            menu.performItemClick(null, items.indexOf(pick), 0);
        return items;
    }

    /** Streams the other list's episode at this position with the player choice; returns what the app starts. */
    private static Intent stream(MainActivity main, int position, String choice) {
        sheet(card(main, position), "Streaming");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // getChildCount counts only rows that have views, so waiting for 2 means both player
        // choices are laid out and can be found by text.
        waitFor(() -> items.getChildCount() == 2);
        View row = findText(items, choice);
        // findText can return a view nested inside a row; climbing to the ListView's direct child
        // gives the row whose index is the click position.
        while (row.getParent() != items)
            row = (View) row.getParent();
        items.performItemClick(row, items.indexOfChild(row), 0);
        return nextStarted(main);
    }

    /** Presses the choose button of the folder chooser this activity shows; returns the request that follows. */
    private static DownloadManager.Request choose(FragmentActivity activity) {
        // The array lets the lambda pass back the chooser it finds.
        final FolderChooserDialog[] chooser = new FolderChooserDialog[1];
        waitFor(() -> {
            // The chooser is a fragment added to the activity's fragment manager once the sheet's
            // Download click has been handled, so the test polls for it.
            for (Fragment shown : activity.getSupportFragmentManager().getFragments())
                if (shown instanceof FolderChooserDialog)
                    chooser[0] = (FolderChooserDialog) shown;
            return chooser[0] != null;
        });
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        ((MaterialDialog) chooser[0].getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The most recently recorded request is the one the choose button produced.
        return downloads.getRequest(downloads.getRequestCount() - 1);
    }
}
