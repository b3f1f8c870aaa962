/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no reachable registry serves.
 * Only the members the app calls. register() stands in for Google's registration service: it issues
 * a new id made on the spot and keeps it, as the real service's answer would; offline, none comes.
 */
package com.google.android.gcm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    /* nothing to check on this host */
    public static void checkDevice(Context context) {
    }

    /* nothing to check on this host */
    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String senderId) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PROPERTY_REG_ID, senderId + ":" + UUID.randomUUID()).commit();
    }
}
