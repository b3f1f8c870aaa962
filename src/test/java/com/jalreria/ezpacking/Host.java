package com.jalreria.ezpacking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.TravelListsServer;

/* The host's part, for the start and the tests: the server stand-in on 127.0.0.1 with the app
   pointed at it, and the main looper idled while the app's background work runs. */
public final class Host {

    static final TravelListsServer SERVER;

    static {
        try {
            SERVER = new TravelListsServer(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("ezpacking.server", SERVER.url());
    }

    /* an answer of the stand-in to a GET, or to a POST of the form when one is given */
    static JSONObject call(String request, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.url() + "api/" + request).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /* idles the main looper, the clock going on 100 ms a turn, until the condition holds (false after ~4 s) */
    static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /* until no "Please wait" dialog shows: every server call of the app shows one until its answer */
    static void settle() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /* the screen that the given one starts next, set up and settled; null if it starts none */
    static Activity next(final Activity from) throws Exception {
        if (!await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        })) {
            return null;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }
}
