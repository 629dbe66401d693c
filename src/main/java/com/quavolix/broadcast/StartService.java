package com.quavolix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavolix.service.NotificationService;

/**
 * Receives the repeating alarm set by MainActivity and starts the notification service.
 */
public class StartService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, NotificationService.class));
    }
}
