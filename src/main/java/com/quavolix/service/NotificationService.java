/*
 * Background service that fetches pending episode notifications for the logged-in account and
 * posts one system notification per episode. onStartCommand initialises accounts and caches the
 * notification manager and application context. It then calls RestAPI.notifications with itself as
 * callback, or stops at once when no one is logged in. success parses the response into Episode
 * objects and hands them to startNotifications. Both success and failed end with stopSelf, so each
 * start handles a single request.
 */
package com.quavolix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.utils.AccountUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service implements RestApiCallBack {

    private Context context;
    private NotificationManager mNotificationManager;
    private SharedPreferences impostazioni;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println(" --------- Service started ----------");
        // Must run before isLogged, and the context and manager must be set before the callback
        // reaches startNotifications.
        AccountUtils.init();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        context = getApplicationContext();
        impostazioni = PreferenceManager.getDefaultSharedPreferences(this);
        if (AccountUtils.isLogged())
            RestAPI.getInstance().notifications(this);
        else
            stopSelf();
        // If the system kills the service before the response arrives, it is not recreated until
        // it is started again.
        return START_NOT_STICKY;
    }

    private void startNotifications(ArrayList<Episode> notifications) {
        for (int i = 0; i < notifications.size(); i++) {
            Episode ep = notifications.get(i);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(ep.getTitle())
                    .setContentText("Episodio " + ep.getEpisode())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // LED, sound and vibration each default to on when their key was never set; the light
            // blinks 200 ms on and 200 ms off.
            if (Prefs.getBoolean("led", true))
                mBuilder.setLights(ContextCompat.getColor(context, R.color.primary), 200, 200);
            // sound and vibration are combined so one doesn't replace the other
            int defaults = 0;
            if (Prefs.getBoolean("sound", true))
                defaults |= Notification.DEFAULT_SOUND;
            if (Prefs.getBoolean("vibration", true))
                defaults |= Notification.DEFAULT_VIBRATE;
            if (defaults != 0)
                mBuilder.setDefaults(defaults);
            // The episode id must parse as an int, and it becomes the notification id, so posting
            // the same id again replaces the earlier notification instead of adding one.
            int id = Integer.valueOf(ep.getId());
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    @Override
    public void success(JSONObject data) {
        // title, id and num are required; image is optional. A missing field throws JSONException
        // before startNotifications, so nothing is posted.
        ArrayList<Episode> notifications = new ArrayList<>();
        try {
            JSONArray array = data.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Episode model = new Episode()
                        .setTitle(item.getString("title"))
                        .setId(item.getString("id"))
                        .setEpisode(item.getString("num"));
                if (item.has("image"))
                    model.setImage(item.getString("image"));
                notifications.add(model);
            }
            startNotifications(notifications);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached whether or not parsing threw, so the service stops once the batch is handled.
        stopSelf();
    }

    @Override
    public void failed() {
        stopSelf();
    }
}
