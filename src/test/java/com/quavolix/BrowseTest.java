/*
 * Exercises the browsing screens of MainActivity after login: the latest-episodes home with its
 * followed and other lists, the on-going and followed series listings, and the anime sheet opened
 * from a card. Its static helpers, which CatalogueTest also imports, put a section fragment in
 * main_content, wait until a list shows an expected row count, force a tall layout so every row
 * has a view holder, and find rows by their text. Follows are made before the home or the followed
 * listing is opened, because those screens show what the server has recorded as followed.
 */
package com.quavolix;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.main.MainActivity;
import com.quavolix.main.R;
import com.quavolix.ui.activities.AnimeSheet;
import com.quavolix.ui.fragments.AnimeListingFragment;
import com.quavolix.ui.fragments.LastEpisodesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.quavolix.TestSupport.findText;
import static com.quavolix.TestSupport.loggedIn;
import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.start;
import static com.quavolix.TestSupport.toolbarBelowStatusBar;
import static com.quavolix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Puts a section in main_content as the drawer does; returns its view. */
    static View open(MainActivity main, Fragment section) {
        // commitNow runs the transaction synchronously, so the section's view already exists when
        // it is returned.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, section).commitNow();
        return section.getView();
    }

    /**
     * Opens the section until its list shows n rows, then detaches and attaches it, as a back stack or a pager does:
     * its view is made anew; returns it.
     */
    static View reopen(MainActivity main, Fragment section, int id, int n) {
        // Waiting for n rows first ensures the first view had loaded its data before it is torn
        // down.
        list(open(main, section), id, n);
        // Detach destroys the fragment's view but keeps the instance, and attach builds a new
        // view, so the returned view tests whether the section fills a fresh view again.
        main.getSupportFragmentManager().beginTransaction().detach(section).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(section).commitNow();
        return section.getView();
    }

    /** The list under root once it shows n rows. */
    static RecyclerView list(View root, int id, int n) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // The adapter can be set late, after the data arrives, so the check polls both for an
        // adapter and for exactly n items; any other count keeps it waiting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        return list;
    }

    /** Row pos after a layout pass tall enough for every row. */
    static View at(RecyclerView list, int pos) {
        // requestLayout makes the next pass run even when the size is unchanged, and a hand-made
        // 480 by 20000 pixel layout gives every row of a short list a view holder, so
        // findViewHolderForAdapterPosition finds pos.
        list.requestLayout();
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Returns the first row that holds the text anywhere in its view tree, or null when none does;
     * each check lays the list out again.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (findText(at(list, i), text) != null)
                return at(list, i);
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static TextView follow(RecyclerView list, String title) {
        // A title with no row gives a NullPointerException here. The click only starts the follow
        // request, so callers wait for the label to change.
        TextView follow = (TextView) row(list, title).findViewById(R.id.follow);
        follow.performClick();
        return follow;
    }

    private static int badge(View row) {
        // Compares badges by the drawable resource that Robolectric recorded when the background
        // was created, not by pixels.
        return shadowOf(row.findViewById(R.id.episode).getBackground()).getCreatedFromResId();
    }

    /**
     * After a follow the home splits the episodes into SEGUITI and ALTRI, once each when its view is made anew,
     * with badges by tags, the VVVVID line and the screenshot pref.
     */
    @Test
    public void lastEpisodesFollowTabsAndBadges() {
        MainActivity main = loggedIn();
        // Following from the airing list comes first; the label turning to NON SEGUIRE shows the
        // server has accepted the follow.
        RecyclerView ongoing = list(open(main, AnimeListingFragment.section(AnimeListingFragment.ANIME_AIRING)), R.id.list, 3);
        TextView follow = follow(ongoing, "Cielo di Vetro");
        waitFor(() -> "NON SEGUIRE".equals(follow.getText().toString()));

        // The home is opened only after the follow and is rebuilt once, so both the split and its
        // survival into a new view are checked; it waits for 4 rows in the other list.
        View home = reopen(main, new LastEpisodesFragment(), R.id.otherEpisodes, 4);
        RecyclerView followed = list(home, R.id.followedEpisodes, 2), other = list(home, R.id.otherEpisodes, 4);
        View ep2 = at(followed, 0), ep1 = at(followed, 1);
        assertEquals("02", text(ep2, R.id.episode));
        assertEquals(R.drawable.circle_bg_default, badge(ep2));
        assertEquals(View.GONE, ep2.findViewById(R.id.whereCont).getVisibility());
        assertEquals(View.VISIBLE, ep2.findViewById(R.id.image).getVisibility());
        assertEquals(R.drawable.circle_bg_green, badge(ep1));
        assertEquals(View.VISIBLE, ep1.findViewById(R.id.whereCont).getVisibility());
        assertEquals("Disponibile su VVVID", text(ep1, R.id.where));

        // The other list's four rows cover the badge colours by tag, and the type label is hidden
        // on one row but shown on the special and the movie.
        assertEquals(R.drawable.circle_bg_red, badge(at(other, 0)));
        assertEquals(R.drawable.circle_bg_green, badge(at(other, 1)));
        assertEquals(View.GONE, at(other, 1).findViewById(R.id.type).getVisibility());
        assertEquals(R.drawable.circle_bg_purple, badge(at(other, 2)));
        assertEquals("special", text(at(other, 2), R.id.type));
        View movie = at(other, 3);
        assertEquals(R.drawable.circle_bg_purple, badge(movie));
        assertEquals("movie", text(movie, R.id.type));
        assertEquals(View.VISIBLE, movie.findViewById(R.id.type).getVisibility());

        // The rebind alone must hide the image, so the test relies on screen_ep being read each
        // time rows are bound, not only when the adapter is built.
        Prefs.putBoolean("screen_ep", false);
        followed.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, at(followed, 0).findViewById(R.id.image).getVisibility());
    }

    /**
     * Case-insensitive prefix search; follow moves a series from on-going to followed on the server, unfollow
     * there drops the row, also for two rows tapped at once; the list comes back with its view.
     */
    @Test
    public void followedAndOnGoingSeries() {
        MainActivity main = loggedIn();
        View root = reopen(main, AnimeListingFragment.section(AnimeListingFragment.ANIME_AIRING), R.id.list, 3);
        RecyclerView list = list(root, R.id.list, 3);
        EditText search = (EditText) root.findViewById(R.id.search);
        // The search is a case-insensitive prefix match on the title: "sT" keeps only Stella
        // Polare, while "polare", which is inside the title but not at its start, keeps nothing.
        search.setText("sT");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Stella Polare", text(at(list, 0), R.id.title));
        search.setText("polare");
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the search brings all 3 rows back before following.
        search.setText("");
        assertEquals("SEGUI", text(row(list, "Cielo di Vetro"), R.id.follow));
        // Both follows are tapped before either answer arrives, so the two requests run at the
        // same time.
        TextView follow = follow(list, "Cielo di Vetro"), second = follow(list, "Stella Polare");
        waitFor(() -> "NON SEGUIRE".equals(follow.getText().toString()) && "NON SEGUIRE".equals(second.getText().toString()));

        // After both follows the airing listing holds only 1 row, and Cielo di Vetro is not among
        // them.
        assertNull(row(list(open(main, AnimeListingFragment.section(AnimeListingFragment.ANIME_AIRING)), R.id.list, 1), "Cielo di Vetro"));
        RecyclerView followed = list(open(main, AnimeListingFragment.section(AnimeListingFragment.FOLLOWED_SERIES)), R.id.list, 2);
        // In the followed listing the same button unfollows; two taps in a row must remove both
        // rows, leaving 0.
        follow(followed, "Cielo di Vetro");
        follow(followed, "Stella Polare");
        waitFor(() -> followed.getAdapter().getItemCount() == 0);
        // Once both are unfollowed, the airing listing shows all 3 rows again.
        list(open(main, AnimeListingFragment.section(AnimeListingFragment.ANIME_AIRING)), R.id.list, 3);
    }

    /** A series card opens its sheet: title, users count, synopsis, trailer link and episodes. */
    @Test
    public void animeSheetFromCard() {
        MainActivity main = loggedIn();
        RecyclerView list = list(open(main, AnimeListingFragment.section(AnimeListingFragment.ANIME_AIRING)), R.id.list, 3);
        TextView follow = follow(list, "Lame d'Autunno");
        waitFor(() -> "NON SEGUIRE".equals(follow.getText().toString()));
        row(list, "Lame d'Autunno").performClick();
        // The card click starts AnimeSheet; the test then starts it itself with that same intent.
        Intent intent = nextStarted(main);
        assertEquals(AnimeSheet.class.getName(), intent.getComponent().getClassName());

        AnimeSheet sheet = start(AnimeSheet.class, intent);
        toolbarBelowStatusBar(sheet, "Lame d'Autunno");
        Toolbar toolbar = (Toolbar) sheet.findViewById(R.id.toolbar);
        assertEquals("Lame d'Autunno", toolbar.getTitle().toString());
        // The subtitle holds the users count and arrives after the title, so the test waits for it
        // before parsing it as a number.
        waitFor(() -> toolbar.getSubtitle() != null);
        assertTrue(Integer.parseInt(toolbar.getSubtitle().toString()) >= 1);

        // The pager is a FragmentPagerAdapter: page 0 is the info fragment and page 1 the
        // episodes.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) sheet.findViewById(R.id.pager)).getAdapter();
        View info = pages.getItem(0).getView();
        // The trailer button becomes visible only once the details have loaded.
        waitFor(() -> info.findViewById(R.id.youtube).getVisibility() == View.VISIBLE);
        assertTrue(text(info, R.id.except).startsWith("Due samurai, un debito di sangue"));
        info.findViewById(R.id.youtube).performClick();
        Intent trailer = nextStarted(sheet);
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        // The trailer opens outside the app as an ACTION_VIEW on a YouTube watch URL.
        assertEquals("https://www.youtube.com/watch?v=lda0trailer", trailer.getDataString());

        // The episodes keep the order they are listed in: "Episodio 12", then "Special".
        RecyclerView episodes = list(pages.getItem(1).getView(), R.id.list, 2);
        assertEquals("Episodio 12", text(at(episodes, 0), R.id.title));
        assertEquals("Special", text(at(episodes, 1), R.id.title));
    }
}
