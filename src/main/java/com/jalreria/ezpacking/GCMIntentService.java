/*
 * Turns each pushed message into a notification. onMessage reads the "message" extra and wraps a
 * launch of Splash_screen in a pending intent. It then posts a notification titled with the app
 * name that clears itself when tapped.
 */
package com.jalreria.ezpacking;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    /* shows the pushed message as a notification that opens the app */
    @Override
    protected void onMessage(Context context, Intent intent) {
        // Null when the push has no "message" extra, and the notification then shows only its
        // title.
        String message = intent.getStringExtra("message");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, Splash_screen.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is always 0, so a newer message replaces one still on screen instead
        // of adding a second.
        manager.notify(0, builder.build());
    }
}
