/*
 * Main screen for a logged-in user. onCreate either redirects to the intro or login screen, or
 * schedules the periodic notification alarm, starts the notification service, builds the
 * navigation drawer, fetches replies to reported bugs, requests server-driven dialogs after a
 * delay and may load a banner ad. The drawer's click listener swaps fragments into the main
 * content area by matching the clicked item's title against string resources. adPreparing and its
 * ad listener share counterAd, today and saved, and keep a daily click count in preferences. Bug
 * reports are collected in a two-field dialog and sent through RestAPI.
 */
package com.quavolix.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.broadcast.StartService;
import com.quavolix.service.NotificationService;
import com.quavolix.ui.activities.BaseDownloadActivity;
import com.quavolix.ui.activities.IntroActivity;
import com.quavolix.ui.activities.LoginActivity;
import com.quavolix.ui.activities.SettingsActivity;
import com.quavolix.ui.fragments.AnimeListingFragment;
import com.quavolix.ui.fragments.InAppFragment;
import com.quavolix.ui.fragments.LastEpisodesFragment;
import com.quavolix.ui.fragments.UpcomingFragment;
import com.quavolix.ui.fragments.YamatoFragment;
import com.quavolix.utils.AccountUtils;
import com.quavolix.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity contiene la gestione dei Fragment, alcuni
 * Dialog, l'Header del NavigationDrawer e la
 * Navigazione del drawer, servizio di notifiche.
 * E' il Punto Principale della QuavoLix Application
 */
public class MainActivity extends BaseDownloadActivity{

    private AdRequest adRequest;
    /**
     * Day key in year/month/day form. Two dates fall on the same day exactly when their formatted
     * strings are equal, and the registration and ad-counter checks compare these strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Ad clicks counted for the current day. adPreparing sets it, and the ad listener raises it
     * and compares it with the clic_counter limit.
     */
    private int counterAd;
    /**
     * Day string computed by adPreparing and stored with the click count by the listener, so the
     * count is saved under the day the ad was requested.
     */
    private String today;
    private String saved;
    /**
     * Filled by ButterKnife.bind in onCreate and null until then, like mAdView.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.adView) AdView mAdView;
    /**
     * Created in prepareNavigationDrawer. addItemIfNecessary uses it, so it may only be called
     * after build() has assigned it.
     */
    Drawer drawer;
    /**
     * Alarm interval: 1000 ms × 60 × 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long REPEAT_TIME = 1000 * 60 * 30;
    /**
     * Lets the "ad" dialog be requested only for the first ad loaded in this activity instance.
     * Later loads just show the banner.
     */
    private boolean neverShowed = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView and before toolbar or mAdView are used, or both fields are
        // still null.
        ButterKnife.bind(this);
        ActivityUtils.setStatusBar(this);
        AccountUtils.init();
        toolbar.setTitle("QuavoLix");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (AccountUtils.isLogged()) {
            // A stored login with an empty username counts as invalid. The user is logged out and
            // onCreate returns at once, skipping the drawer, which displays the username.
            if (AccountUtils.getUser().username.equals("")) {
                AccountUtils.logout(this);
                return;
            }

            /**
             * Questo Thread imposta, se le notifiche sono attive,
             * un allarme ripetuto ogni 30 minuti per il servizio di notifiche
             */
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //checks every half hour
                    if (Prefs.getBoolean("notifications", true)) {
                        AlarmManager service = (AlarmManager) getSystemService(MainActivity.ALARM_SERVICE);
                        Intent i = new Intent(MainActivity.this, StartService.class);
                        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending
                        // intent for this broadcast and builds a new one on every launch.
                        PendingIntent pending = PendingIntent.getBroadcast(MainActivity.this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                        Calendar cal = Calendar.getInstance();
                        // The first trigger is 30 seconds from now, then roughly every
                        // REPEAT_TIME. The inexact repeat lets the system batch deliveries, and
                        // RTC_WAKEUP wakes the device.
                        cal.add(Calendar.SECOND, 30);
                        service.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), REPEAT_TIME, pending);
                    }
                }
            }).start();
            // Starts the notification service on every launch by a logged-in user, regardless of
            // the notifications preference checked in the thread above.
            startService(new Intent(MainActivity.this, NotificationService.class));
            prepareNavigationDrawer();
            responseBug();
            // After 3000 ms, asks RestAPI for the version and classic dialogs. The welcome dialog
            // is requested only while the welcome preference is false, which is also its default.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    RestAPI.getInstance(MainActivity.this).dialog("version");
                    RestAPI.getInstance(MainActivity.this).dialog("classic");
                    if (!Prefs.getBoolean("welcome", false))
                        RestAPI.getInstance(MainActivity.this).dialog("welcome");
                }
            }, 3000L);
            // Runs only on a fresh start. After recreation the fragment manager restores the
            // fragment that was showing, and replacing it here would reset the user's section.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_content, new LastEpisodesFragment())
                        .commit();
            }
            //Le pubblicità partono solo se la registrazione non è di oggi
            String today = sdf.format(new Date());
            // registeredAt falls back to today's string. With no stored value the two strings
            // match and no ad is prepared; any stored day other than today lets the delayed ad
            // setup run.
            if (!Prefs.getString("registeredAt", today).equals(today)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //account escluso dalle pubblicità
                        if (!AccountUtils.getUser().username.equals("adminuser")) {
                            adPreparing();
                        }
                    }
                }, 3000L);
            }
        } else {
            //Utente non loggato
            Intent intent;
            // A first launch goes to the intro, any other launch goes to login. finish() removes
            // this activity, so back does not return to an empty main screen.
            if (ActivityUtils.isFirstTime()) {
                intent = new Intent(this, IntroActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether to request a banner. The stored click count applies only when it was saved
     * under today's string; otherwise it starts from 0. An ad is requested only while the count is
     * below the clic_counter preference (default "1"). Example with limit "2": saved equals today
     * and clickAd is 1, so 1 < 2 and an ad loads. One click raises the count to 2, hides and
     * destroys the view and stores 2, so a relaunch that day skips the request. On the next day
     * the count resets to 0.
     */
    private void adPreparing() {
        saved = Prefs.getString("todayAd", "");
        today = sdf.format(new Date());
        if (!saved.equals(today)) {
            //New day: reset click counter
            counterAd = 0;
        } else {
            //Same day: use stored click counter
            counterAd = Prefs.getInt("clickAd", 0);
        }
        // clic_counter is stored as a string and parsed here and in the listener. It must hold a
        // decimal integer, or Integer.valueOf throws NumberFormatException.
        if (counterAd < Integer.valueOf(Prefs.getString("clic_counter", "1"))) {
            // Devices registered as test devices get test ads instead of live ones.
            adRequest = new AdRequest.Builder()
                    .addTestDevice("894EA32CA4BEBA0BD07E5755D6C4F68A")
                    .addTestDevice("F9A67D1538F59A8F4951677324267F11")
                    .build();
            mAdView.setAdListener(new AdListener() {
                // Treated as one ad click: logs a Flurry "Ads" event, then raises the daily count.
                @Override
                public void onAdLeftApplication() {
                    Map<String, String> articleParams = new HashMap<>();
                    articleParams.put("Ads Click", "+1");
                    FlurryAgent.logEvent("Ads", articleParams);
                    counterAd++;
                    //Click limit reached: hide ads for today
                    if (counterAd == Integer.valueOf(Prefs.getString("clic_counter", "1"))) {
                        mAdView.setVisibility(View.GONE);
                        mAdView.destroy();
                    }
                    // The count is persisted on every click with its day, so later launches that
                    // day go on from it, and once it equals the limit no ad is requested.
                    Prefs.putString("todayAd", today);
                    Prefs.putInt("clickAd", counterAd);
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                    if (neverShowed) {
                        //mostro il dialog della pubblicità una sola volta
                        RestAPI.getInstance(MainActivity.this).dialog("ad");
                        neverShowed = false;
                    }
                    super.onAdLoaded();
                }
            });
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Builds a compact account header that shows the username; clicking it logs the user out. Then
     * builds the drawer bound to the toolbar. The resulting item order is: the bug and settings
     * sticky items, chat and news if their preference flags are true, the four fixed sections,
     * then the next-anime and yamato items if enabled.
     */
    private void prepareNavigationDrawer() {
        // Mikepenz - DRAWER.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(true)
                .withProfileImagesVisible(false)
                .withDividerBelowHeader(true)
                .withSelectionListEnabled(false)
                .withHeaderBackground(R.color.primary)
                .withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                    @Override
                    public boolean onClick(View view, IProfile iProfile) {
                        AccountUtils.logout(MainActivity.this);

                        return false;
                    }
                })
                .addProfiles(
                        new ProfileDrawerItem().withName(AccountUtils.getUser().username).withEmail("clicca per disconnettere")
                )
                .build();
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withDelayOnDrawerClose(100)
                .withAccountHeader(headerResult)
                .withToolbar(toolbar)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Dispatch goes by displayed name: the clicked item's title is compared
                        // with each string resource. Renaming a resource or adding an item needs a
                        // matching branch here. The toolbar takes the new title first, and
                        // branches that only open a dialog put oldTitle back.
                        if (drawerItem instanceof Nameable) {
                            String title = ((Nameable) drawerItem).getName().getText(MainActivity.this);
                            String oldTitle = toolbar.getTitle().toString();
                            toolbar.setTitle(title);
                            if (title.equals(getString(R.string.item_last_episodes))) {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_content, new LastEpisodesFragment())
                                        .commit();
                            } else if (title.equals(getString(R.string.item_anime_on_going))) {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_content, AnimeListingFragment.section(AnimeListingFragment.ANIME_AIRING))
                                        .commit();
                            } else if (title.equals(getString(R.string.item_followed_series))) {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_content, AnimeListingFragment.section(AnimeListingFragment.FOLLOWED_SERIES))
                                        .commit();
                            } else if (title.equals(getString(R.string.item_ym))) {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_content, new YamatoFragment())
                                        .commit();
                            } else if (title.equals(getString(R.string.item_anime_upcoming))) {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_content, new UpcomingFragment())
                                        .commit();
                            } else if (title.equals(getString(R.string.item_in_app))) {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_content, new InAppFragment())
                                        .commit();
                            } else if (title.equals(getText(R.string.item_settings))) {
                                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                                startActivity(intent);
                            } else if (title.equals(getText(R.string.item_bug))) {
                                toolbar.setTitle(oldTitle);
                                showDialogBug();
                            } else {
                                toolbar.setTitle(oldTitle);
                                // Any other named item gets a placeholder dialog instead of a
                                // screen. The chat and news items, which no branch matches, end up
                                // here.
                                new MaterialDialog.Builder(MainActivity.this)
                                        .title(title)
                                        .content("Sezione disponibile con i prossimi aggiornamenti")
                                        .show();
                            }
                        }
                        // Returning false leaves the click unconsumed, so the drawer library goes
                        // on with its default handling.
                        return false;
                    }
                }).addStickyDrawerItems(
                        new SecondaryDrawerItem().withName(R.string.item_bug).withIcon(GoogleMaterial.Icon.gmd_bug).withSelectable(false),
                        new SecondaryDrawerItem().withName(R.string.item_settings).withIcon(GoogleMaterial.Icon.gmd_settings).withSelectable(false)
                )
                .build();
        addItemIfNecessary("chat", R.string.item_chat, GoogleMaterial.Icon.gmd_comments);
        addItemIfNecessary("news", R.string.item_news, GoogleMaterial.Icon.gmd_rss);
        drawer.addItems(
                new PrimaryDrawerItem().withName(R.string.item_last_episodes).withIcon(GoogleMaterial.Icon.gmd_home),
                new PrimaryDrawerItem().withName(R.string.item_followed_series).withIcon(GoogleMaterial.Icon.gmd_favorite),
                new PrimaryDrawerItem().withName(R.string.item_anime_on_going).withIcon(GoogleMaterial.Icon.gmd_time),
                new PrimaryDrawerItem().withName(R.string.item_in_app).withIcon(GoogleMaterial.Icon.gmd_smartphone)
        );
        addItemIfNecessary("next-anime", R.string.item_anime_upcoming, GoogleMaterial.Icon.gmd_movie);
        addItemIfNecessary("yamato", R.string.item_ym, GoogleMaterial.Icon.gmd_youtube_play);
    }

    /**
     * Appends one primary item to the end of the drawer only when the preference key is true. A
     * missing key defaults to false, so its item stays out of the drawer.
     */
    private void addItemIfNecessary(String key, int titleId, GoogleMaterial.Icon icon) {
        if (Prefs.getBoolean(key, false))
            drawer.addItem(new PrimaryDrawerItem().withName(titleId).withIcon(icon));
    }
    /**
     * Fetches replies to bug reports. When the "data" array is non-empty, lists them in one
     * dialog, each entry a bold "-title" line followed by the response on the next line. A
     * malformed payload is only logged, and a failed request shows nothing.
     */
    private void responseBug() {
        RestAPI.getInstance().bugResponse(new RestApiCallBack() {
            @Override
            public void success(JSONObject data) {
                //list setting
                try {
                    List<CharSequence> res = new ArrayList<>();
                    JSONArray array = data.getJSONArray("data");
                    for(int i = 0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        res.add(Html.fromHtml("<b>-"+obj.getString("title")+"</b>"+"<br>"+obj.getString("response")));
                    }
                    if (array.length()>0){
                        new MaterialDialog.Builder(MainActivity.this)
                                .title("Risposte Bug")
                                .items(res.toArray(new CharSequence[res.size()]))
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed() {
            }
        });
    }

    private void showDialogBug() {
        // Vertical container holding the title and description fields. It is passed to the dialog
        // as its custom view.
        LinearLayout ly = new LinearLayout(this);

        final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final AppCompatEditText title = new AppCompatEditText(this);
        title.setHint("Titolo");
        title.setLayoutParams(lparams);
        final AppCompatEditText bug = new AppCompatEditText(this);
        bug.setHint("Bug");
        bug.setLayoutParams(lparams);
        ly.setLayoutParams(lparams);
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.addView(title);
        ly.addView(bug);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // autoDismiss(false) keeps the dialog open after the button press, so it closes only from
        // the request callback. Success and failure each show a snackbar over the content view and
        // then dismiss it.
        new MaterialDialog.Builder(this)
                .title("Segnala Bug")
                .customView(ly,true)
                .autoDismiss(false)
                .positiveText("segnala")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        RestAPI.getInstance().bug(title.getText().toString(), bug.getText().toString(), new RestApiCallBack() {
                            @Override
                            public void success(JSONObject data) {
                                Snackbar.make(findViewById(android.R.id.content), "Bug segnalato", Snackbar.LENGTH_SHORT).show();
                                materialDialog.dismiss();
                            }

                            @Override
                            public void failed() {
                                Snackbar.make(findViewById(android.R.id.content), "Impossibile connettersi", Snackbar.LENGTH_SHORT).show();
                                materialDialog.dismiss();
                            }
                        });
                    }
                })
                .show();
        // Called after show(), forcing the soft keyboard up for the bug description field.
        imm.showSoftInput(bug, InputMethodManager.SHOW_FORCED);
    }
}
