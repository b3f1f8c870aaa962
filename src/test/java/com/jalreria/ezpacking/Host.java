package com.jalreria.ezpacking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.TravelListsServer;

/* The host's part, for the start and the tests: before the run (surefire's listener) the server
   stand-in on 127.0.0.1 with the app pointed at it; then the main looper idled while the app's
   background work runs. */
public final class Host extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        System.setProperty("ezpacking.server", new TravelListsServer(0).url());
    }

    /* an answer of the stand-in to a GET, or to a POST of the form when one is given */
    static JSONObject call(String request, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(WebUrls.BASE_URL + "api/" + request).openConnection();
        if (form != null) {
            // Writing a body makes this a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // The "\A" delimiter reads the whole body as one token; an empty body throws
        // NoSuchElementException.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /* what the steps give, run with the server out of the app's reach: its calls go to a closed port */
    static <T> T unreachable(Callable<T> steps) throws Exception {
        ProxySelector before = ProxySelector.getDefault();
        // Binding port 0 and closing it yields a port nothing listens on, so connections through
        // the proxy are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
        try {
            return steps.call();
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    /* a user of the stand-in, kept as the app's user */
    static String user(String email) throws Exception {
        // Login answers with the user's ID in Data; kept under USERID, the app then acts as that
        // user.
        String user = call("Login?Email=" + email, null).getString("Data");
        SharedPrefrenceUtil.setPrefrence(RuntimeEnvironment.getApplication(), SharedPrefrenceUtil.USERID, user);
        return user;
    }

    /* a saved trip of the user: T-shirts and Swimsuit (TACI 1 and 5), any more TACIs, and the user's own item Camera */
    static String trip(String user, String name, String... more) throws Exception {
        // Form fields are indexed; extra TACIs are numbered from 2, e.g. more = {"7"} adds
        // &TACI_ID[2]=7.
        String tacis = "&TACI_ID[0]=1&TACI_ID[1]=5";
        for (int i = 0; i < more.length; i++) {
            tacis += "&TACI_ID[" + (i + 2) + "]=" + more[i];
        }
        // Takes the ID of the first entry of lstMyItem in the answer.
        String camera = call("MyItem?UserItem_ID=0&User_ID=" + user + "&Item_Name=Camera", null).getJSONObject("Data")
                .getJSONArray("lstMyItem").getJSONObject(0).getString("UserItem_ID");
        // Posted as a form; the answer's Data is returned.
        return call("TripTACI", "Trip_ID=0&User_ID=" + user + "&Trip_Name=" + name
                + "&TripStartDt=1/15/2030&TotalDay=5" + tacis + "&UserItem_ID[0]=" + camera).getString("Data");
    }

    /* the shown text view (check boxes too) under root with that text */
    static TextView find(View root, String text) {
        // Only shown views match, so rows of collapsed groups never do; contentEquals also matches
        // styled text. Depth first, the first match wins.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /* whether the list shows the row with that text whole, not cut off at its bottom */
    static boolean whole(ViewGroup list, String text) {
        View row = find(list, text);
        // Climbs to the list's direct child, the row; false when the text is not found.
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row != null && row.getBottom() <= list.getHeight();
    }

    /* idles the main looper, the clock going on 100 ms a turn, until the condition holds (false after 500 turns) */
    static boolean await(Callable<Boolean> condition) throws Exception {
        // 500 turns of 100 ms are 50 s of looper time; the 20 ms sleeps give background threads
        // real time to answer.
        for (int i = 0; i < 500; i++) {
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
        // await's result is ignored: after 500 turns this returns even if a dialog still shows.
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
        // Peeking leaves the intent in place; getNextStartedActivity below takes it, so the next
        // call sees the following one.
        if (!await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        })) {
            return null;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Built from the intent itself, so its extras reach the new screen.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }
}
