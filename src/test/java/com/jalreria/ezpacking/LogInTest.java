/*
 * Checks the log-in screen against the local server. logIn resets the kept user to "0" and follows
 * the splash screen to LogIn. login fills both email fields and taps a button, and refused expects
 * no next screen. The tests cover routing by whether the user has trips, the device log-in by
 * skip, the field checks, a failed call and the offline retry.
 */
package com.jalreria.ezpacking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    /* a fresh start of the app: no user kept yet */
    static LogIn logIn() throws Exception {
        // With user "0" the splash screen is expected to start LogIn; the cast fails if it starts
        // another screen.
        SharedPrefrenceUtil.setPrefrence(RuntimeEnvironment.getApplication(), SharedPrefrenceUtil.USERID, "0");
        return (LogIn) Host.next(Robolectric.buildActivity(Splash_screen.class).setup().get());
    }

    static Activity login(LogIn logIn, String email, String confirm, int button) throws Exception {
        enter(logIn, email, confirm);
        logIn.findViewById(button).performClick();
        // Null when the tap starts no screen within Host.await's turns.
        return Host.next(logIn);
    }

    /* Continue with what the fields hold, refused: no screen follows */
    private static void refused(LogIn logIn, String email, String confirm) throws Exception {
        enter(logIn, email, confirm);
        logIn.findViewById(R.id.btn_continue).performClick();
        // Waiting for any server call first makes the empty next-activity check meaningful.
        Host.settle();
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }

    private static void enter(LogIn logIn, String email, String confirm) {
        ((EditText) logIn.findViewById(R.id.edt_Email)).setText(email);
        ((EditText) logIn.findViewById(R.id.edt_confoirm_Email)).setText(confirm);
    }

    @Test
    public void continueStoresTheUserThenRoutesByTheirTrips() throws Exception {
        // A new email leads to FirstTime.
        Activity first = login(logIn(), "ann@example.com", "ann@example.com", R.id.btn_continue);
        assertTrue(first instanceof FirstTime);
        // The server gives the same id for the same email, and the screen must have kept that id.
        String user = Host.call("Login?Email=ann@example.com", null).getString("Data");
        assertEquals(user, SharedPrefrenceUtil.getPrefrence(first, SharedPrefrenceUtil.USERID, ""));

        // A one-item trip is saved for this user straight from Item_list, so the next log-in finds
        // a trip.
        SharedPrefrenceUtil.setPrefrence(first, "selected_traveler", new ArrayList<>(Collections.singletonList("1")));
        SharedPrefrenceUtil.setPrefrence(first, SharedPrefrenceUtil.TripName, "Goa");
        Item_list items = Robolectric.buildActivity(Item_list.class).setup().get();
        Host.settle();
        items.findViewById(R.id.btn_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.next(items) instanceof TripList);

        // With a trip saved, the same log-in now goes to TripList instead of FirstTime.
        assertTrue(login(logIn(), "ann@example.com", "ann@example.com", R.id.btn_continue) instanceof TripList);
    }

    @Test
    public void skipLogsInAsTheDevice() throws Exception {
        // Skip with empty fields still logs in as a user tied to the device, and a second skip
        // must give back the same id.
        Activity first = login(logIn(), "", "", R.id.btn_skip_main);
        assertTrue(first instanceof FirstTime);
        String user = SharedPrefrenceUtil.getPrefrence(first, SharedPrefrenceUtil.USERID, "");
        login(logIn(), "", "", R.id.btn_skip_main);
        assertEquals(user, SharedPrefrenceUtil.getPrefrence(first, SharedPrefrenceUtil.USERID, ""));
    }

    @Test
    public void refusesEmptyInvalidAndMismatchedEmails() throws Exception {
        LogIn logIn = logIn();
        EditText email = (EditText) logIn.findViewById(R.id.edt_Email);
        // The three cases each fail before any screen starts: an empty email and a malformed one
        // set different field errors, and a mismatch shows a toast instead.
        refused(logIn, "", "ann@example.com");
        assertEquals("Please Enter Emailid", email.getError().toString());
        refused(logIn, "ann@", "ann@");
        assertEquals("Please enter valid Emailid", email.getError().toString());
        refused(logIn, "ann@example.com", "bob@example.com");
        assertEquals("EmailID and Confirm EmailID didn't match", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLogInKeepsNoUser() throws Exception {
        final LogIn logIn = logIn();
        // The log-in call meets a closed port and fails, so the kept user must stay "0" and a
        // toast reports it; note the capital W, unlike the item list's message.
        Host.unreachable(new Callable<Void>() {
            public Void call() throws Exception {
                refused(logIn, "ann@example.com", "ann@example.com");
                return null;
            }
        });
        assertEquals("0", SharedPrefrenceUtil.getPrefrence(logIn, SharedPrefrenceUtil.USERID, ""));
        assertEquals("Something Wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOffersRetry() throws Exception {
        LogIn logIn = logIn();
        // With no active network, Continue stops at a snackbar.
        shadowOf((ConnectivityManager) logIn.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        refused(logIn, "ann@example.com", "ann@example.com");
        assertEquals("No Internet Connection!", ((TextView) logIn.findViewById(R.id.snackbar_text)).getText().toString());
        ((TextView) logIn.findViewById(R.id.snackbar_action)).performClick();
        // The snackbar's action starts LogIn again.
        assertTrue(Host.next(logIn) instanceof LogIn);
    }
}
