/*
 * Robolectric tests of what the main screen starts once a user is logged in: alarm-driven
 * notifications for followed series, ads gated by registration day and a daily click cap, no ads
 * for adminuser, and binding in MessageAdapter. Every test begins with TestSupport.reset, so no
 * user or pending reply carries over from another test. Tests steer the app through Prefs values,
 * server calls and Robolectric shadows, then read the outcome from the shadows. Notification
 * counts are cumulative within a test, because the shadow notification manager keeps what earlier
 * rings posted.
 */
package com.quavolix;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.adapters.MessageAdapter;
import com.quavolix.holder.MessageHolder;
import com.quavolix.main.MainActivity;
import com.quavolix.main.R;
import com.quavolix.models.Message;
import com.quavolix.service.NotificationService;
import com.quavolix.utils.AccountUtils;
import com.quavolix.utils.Constant;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.quavolix.TestSupport.findText;
import static com.quavolix.TestSupport.loggedIn;
import static com.quavolix.TestSupport.nextStarted;
import static com.quavolix.TestSupport.shown;
import static com.quavolix.TestSupport.start;
import static com.quavolix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyAdsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * The alarm the main screen sets starts NotificationService through StartService, which posts one
     * notification per new episode of the followed series, with lights, sound and vibration as the prefs say.
     */
    @Test
    public void alarmNotifiesNewEpisodesOfFollowedSeries() throws Exception {
        MainActivity main = loggedIn();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The alarm may be set only after replies to the main screen arrive, so run the looper
        // until at least one alarm exists before reading it.
        waitFor(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        // The repeat interval is 30 × 60 × 1000 = 1,800,000 ms, half an hour.
        assertEquals(30 * 60 * 1000, alarm.interval);

        follow("lame-d-autunno");
        // The service reads these prefs when it builds each notification; "sound" stays unset
        // here, and the assertions below expect sound on.
        Prefs.putBoolean("led", false);
        Prefs.putBoolean("vibration", false);
        // The total of 2 counts both new episodes of the one series followed so far.
        ShadowNotificationManager posted = ring(alarm, 2);
        assertEquals("Lame d'Autunno", title(posted.getNotification(5005)));
        assertEquals("Episodio 12", text(posted.getNotification(5005)));
        assertEquals("Episodio 00", text(posted.getNotification(5003)));
        // Masking with FLAG_SHOW_LIGHTS gives 0 when the led pref is off.
        assertEquals(0, posted.getNotification(5005).flags & Notification.FLAG_SHOW_LIGHTS);
        // defaults equals DEFAULT_SOUND alone, so the vibrate bit is absent, matching vibration
        // off.
        assertEquals(Notification.DEFAULT_SOUND, posted.getNotification(5005).defaults);

        follow("stella-polare");
        Prefs.putBoolean("led", true);
        Prefs.putBoolean("sound", false);
        Prefs.putBoolean("vibration", true);
        // A total of 4 is the earlier 2 plus 2 for the newly followed series, since earlier posts
        // stay in the shadow.
        ring(alarm, 4);
        assertEquals("Stella Polare", title(posted.getNotification(5004)));
        assertEquals("Episodio 01", text(posted.getNotification(5001)));
        assertEquals(Notification.FLAG_SHOW_LIGHTS, posted.getNotification(5004).flags & Notification.FLAG_SHOW_LIGHTS);
        // Now only DEFAULT_VIBRATE is set: sound is off and vibration on.
        assertEquals(Notification.DEFAULT_VIBRATE, posted.getNotification(5004).defaults);
        // not sent again: still as first posted
        assertEquals(Notification.DEFAULT_SOUND, posted.getNotification(5005).defaults);
    }

    /**
     * From the day after registration the ad and the "ad" dialog show; the clic_counter-th click of the
     * day hides the ad, whichever launch it falls in, and a later main screen that day requests none.
     */
    @Test
    public void adsShowFromDayAfterRegistrationUntilDailyClickCap() {
        // Ads apply from the day after registration, so registration is dated yesterday.
        registeredYesterday();
        // The daily cap is stored as a string; with "2", the second click of the day hides the ad.
        Prefs.putString("clic_counter", "2");
        MainActivity main = loggedIn();
        // Advances the looper clock past the main screen's 3 s delay, then waits for the server
        // replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shown(main, R.id.adView) && adDialogs() == 1);
        main.findViewById(R.id.adView).performClick();
        // One click is below the cap of 2, so the ad stays.
        assertTrue(shown(main, R.id.adView));

        // The dialog count becomes 2 because ShadowDialog keeps dialogs from every launch in the
        // test.
        MainActivity second = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shown(second, R.id.adView) && adDialogs() == 2);
        second.findViewById(R.id.adView).performClick();
        // This click is the second of the day, though the first was in another launch, so the cap
        // is reached and the ad hides.
        assertFalse(shown(second, R.id.adView));

        // A third launch the same day shows no ad and opens no new ad dialog, so the count stays
        // 2.
        MainActivity again = start(MainActivity.class, null);
        afterStart();
        assertFalse(shown(again, R.id.adView));
        assertEquals(2, adDialogs());
    }

    /** The adminuser account gets no ads. */
    @Test
    public void adminuserGetsNoAds() {
        registeredYesterday();
        // Registers adminuser through the login form, then opens the main screen the login screen
        // asks for.
        MainActivity main = start(MainActivity.class, nextStarted(TestSupport.submit("adminuser", "secret", true)));
        afterStart();
        assertFalse(shown(main, R.id.adView));
    }

    /** MessageAdapter binds each message's user and text into item_message. */
    @Test
    public void messageAdapterBindsUserAndText() {
        Application app = RuntimeEnvironment.getApplication();
        // Two messages; binding position 1 must show the second one, luigi's.
        MessageAdapter adapter = new MessageAdapter(new ArrayList<>(Arrays.asList(
                new Message().setUser("mario").setText("Ciao"), new Message().setUser("luigi").setText("Buonasera"))), app);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // View type 0 is passed; the holder's user and text views are read after binding.
        MessageHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("luigi", holder.getUser().getText().toString());
        assertEquals("Buonasera", holder.getText().getText().toString());
    }

    /**
     * Calendar.add with DATE -1 also rolls back across month and year ends; the pref holds the
     * yyyy/MM/dd text.
     */
    private static void registeredYesterday() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Prefs.putString("registeredAt", new SimpleDateFormat("yyyy/MM/dd").format(yesterday.getTime()));
    }

    /** Past the main screen's 3 s delay, and past the replies to the server dialogs it asks for then. */
    private static void afterStart() {
        // The 4 s looper advance fires the delayed start work; then 1 s of wall time is spent
        // idling, so the network replies land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Follows the series for the logged-in user, as the app's follow button does. */
    private static void follow(String category) throws Exception {
        // POSTs the logged-in user's token to the follow endpoint, so it needs a user set up by
        // loggedIn first.
        HttpURLConnection post = (HttpURLConnection) new URL(Constant.getUrl("anime/follow/" + category + "/new")).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("token=" + AccountUtils.getUser().token).getBytes("UTF-8"));
        // Any status other than 200 fails the test here, before the alarm is rung.
        assertEquals(200, post.getResponseCode());
    }

    /** Delivers the alarm's broadcast as the system would, runs the service it starts and waits for the notifications. */
    private static ShadowNotificationManager ring(ShadowAlarmManager.ScheduledAlarm alarm, int total) throws Exception {
        // The loop below drains services left by earlier starts, so the next one read after send
        // is the one this broadcast started.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) ;
        // send fires the alarm's PendingIntent; idle then runs the receiver on the main looper,
        // which starts the service.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services itself, so the service is built and given one
        // start command, flags 0 and start id 1.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // total is the cumulative number of notifications expected after this ring, not the number
        // this ring adds.
        waitFor(() -> posted.size() == total);
        return posted;
    }

    private static String title(Notification posted) {
        return posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(Notification posted) {
        return posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Counts every dialog shown so far in the test whose views contain the text "Pubblicità", so
     * the count grows across launches.
     */
    private static int adDialogs() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (findText(dialog.getWindow().getDecorView(), "Pubblicità") != null)
                n++;
        return n;
    }
}
