/*
 * Sends a GCM receive broadcast and takes the service intent the app starts from it. It then runs
 * GCMIntentService on that intent and checks that a notification carries the message text.
 */
package com.jalreria.ezpacking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushedMessageIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "Pack your bags"));
        // Idling the main looper lets the broadcast reach its receiver.
        Host.settle();
        Intent message = shadowOf(app).getNextStartedService();
        // Robolectric records started services without running them, so the service is built and
        // started by hand with the recorded intent.
        Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // GCMBaseIntentService handles the intent on a worker thread, so the test polls until a
        // notification appears.
        Host.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).size() > 0;
            }
        });
        assertEquals("Pack your bags", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }
}
