/*
 * Reads and writes strings in the app's default shared preferences, under the key constants
 * declared here or any other key. A list of strings is stored as the text of a JSON array under
 * one key. The list reader parses that text back and returns null when the key is absent, holds
 * the marker text, or does not parse as an array.
 */
package com.jalreria.ezpacking.custom;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPrefrenceUtil {

    public static final String USERID = "UserID";
    public static final String TripName = "TripName";
    public static final String TripStartDate = "TripStartDate";
    public static final String TripTotalDays = "TripTotalDays";
    public static final String IsGuide = "IsGuide";
    public static final String IntentTripID = "IntentTripID";
    public static final String IntentTripName = "IntentTripName";
    public static final String IntentTripStartDate = "IntentTripStartDate";
    public static final String IntentTripTotalDays = "IntentTripTotalDays";
    public static final String IsEditTripClick = "IsEditTripClick";
    public static final String IntentIsEditClick = "IntentIsEditClick";
    public static final String IntentCopyTripID = "IntentCopyTripID";
    public static final String IsCopyTripClick = "IsCopyTripClick";
    /**
     * Used as the default when reading, so a missing key and a stored value equal to this text
     * look the same.
     */
    static final String NOPREFSAVED = "NOPREFSAVED";

    public static void setPrefrence(Context context, String key, String value) {
        // commit writes synchronously on the calling thread and returns only after the value is
        // saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /* a list is kept as the text of a JSON array under its own key */
    public static void setPrefrence(Context context, String key, ArrayList<String> value) {
        // A list of "a" and "b" is stored as the text ["a","b"].
        setPrefrence(context, key, new JSONArray(value).toString());
    }

    public static String getPrefrence(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /* null when nothing is kept under the key or it was cleared with "NOPREFSAVED" */
    public static ArrayList<String> getPrefrence(Context context, String key) {
        String value = getPrefrence(context, key, NOPREFSAVED);
        if (value.equals(NOPREFSAVED)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        try {
            // Stored text that is not a JSON array throws here, and the method returns null, as it
            // does for a missing key.
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                // getString turns non-string elements, such as numbers, into their text.
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }
}
