/*
 * Builds the app's alert dialogs and shows each one at once on the given activity. Two help
 * dialogs show a string resource with an OK button. dialog_intent offers a Yes/No choice that
 * opens one of two activities through BaseClass.callActivity, and dialog_submit starts a
 * background task only when Yes is tapped.
 */
package com.jalreria.ezpacking.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jalreria.ezpacking.BaseClass;
import com.jalreria.ezpacking.R;
import com.jalreria.ezpacking.Trip;

public class DialogBox {

    /* help for the trip list screen */
    public static void help_dialog_main(Activity activity) {
        dialog_help_text(activity, activity.getString(R.string.help_triplist));
    }

    /* help for the item list screen */
    public static void displayDialogWindow(Activity activity) {
        dialog_help_text(activity, activity.getString(R.string.help_itemlist));
    }

    public static void dialog_help_text(Activity activity, String msg) {
        // OK has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("OK", null).show();
    }

    /* Yes opens mClass, No plans a trip from scratch */
    public static void dialog_intent(final Activity activity, String msg, final Class mClass, final Bundle mBundle) {
        new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the requested activity with the caller's bundle.
                        BaseClass.callActivity(activity, mClass, mBundle);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No does not just close the dialog: it opens Trip with no bundle.
                        BaseClass.callActivity(activity, Trip.class, null);
                    }
                }).show();
    }

    public static void dialog_submit(Activity activity, String msg, final AsyncTask<String, Void, String> task) {
        new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The task is started with no arguments, and an AsyncTask can execute only
                        // once, so each call needs a fresh task.
                        task.execute();
                    }
                })
                .setNegativeButton("No", null).show();
    }
}
