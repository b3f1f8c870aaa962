/*
 * Shows the splash layout, obtains the GCM registration id into the static rid that LogIn reads,
 * and then routes to TripList or LogIn. onCreate asks for the id once and reads the stored user
 * id, which defaults to "0". onResume schedules Http_rid after SPLASH_TIME_OUT milliseconds and
 * onStop cancels it, so the delay starts over each time the screen comes back. Http_rid polls for
 * the id on a background thread, then opens TripList when a user id is stored and LogIn otherwise.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash_screen extends Activity
{

    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Delay in milliseconds between onResume and the start of Http_rid.
     */
    private static int SPLASH_TIME_OUT = 3000;
    static String GcmProjectID = "YOUR_GCM_SENDER_ID";
    /**
     * Static so that LogIn can read and update it; it holds "" while GCM registration has not
     * finished.
     */
    static String rid;
    BaseClass baseclass = new BaseClass();
    SharedPreferences shared_preference;
    String userId = "";
    Boolean IsTrip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        rid = getGcmRegistrationId();
        shared_preference = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference reads as "0", which the routing treats like an empty id: both mean
        // there is no signed-in user.
        userId = shared_preference.getString(SharedPrefrenceUtil.USERID, "0");
        Log.i("rid_out", rid);
        mHandler = new Handler();
        mRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                new Http_rid().execute();
            }
        };
    }

    /**
     * Works like the lookup in LogIn: it returns the current id, or "" after starting a
     * registration that completes later.
     */
    private String getGcmRegistrationId()
    {

        GCMRegistrar.checkDevice(getApplicationContext());
        GCMRegistrar.checkManifest(getApplicationContext());
        final String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
        Log.i("Registration Info", "registration id: " + regId);
        if (regId.equals(""))
        {
            // Registration is not present, register now with GCM
            GCMRegistrar.register(getApplicationContext(), GcmProjectID);
        } else
        {
            // Device is already registered on GCM
            Log.d("Registration Info", "Already registered");
        }
        return regId;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Posting here and removing the task in onStop means that leaving the screen before 3000
        // ms cancels the pending task, and each return to the screen starts a full new delay.
        mHandler.postDelayed(mRunnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mHandler.removeCallbacks(mRunnable);
    }
    private class Http_triplist extends AsyncTask<String, Void, String>
    {
        ProgressDialog mProgressDialog;
        String res_flag = "wrong";
        String res_msg = "Something Wrong";
        String Traveler_ID = "0";

        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialog.show(Splash_screen.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... params)
        {
                try
                {
                    String url = WebUrls.triplist_URL + "Trip_ID=" + "0" + "&User_ID=" + userId;
                    String str_response = Connection.getconnection(url, Splash_screen.this);
                    JSONObject jobj = new JSONObject(str_response);
                    res_flag = jobj.getString("Statuscode");
                    JSONArray jarray_triplist = jobj.getJSONArray("Data");
                    if (res_flag.equalsIgnoreCase("0"))
                    {
                        if (jarray_triplist.length() > 0)
                        {
                             IsTrip = true;
                        }else {
                            IsTrip=false;
                        }
                    }
                } catch (Exception e)
                {
                }
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            mProgressDialog.dismiss();
            if (!userId.equals("") && !userId.equals("0"))
            {
                if (IsTrip)
                {
                    baseclass.callAndFinishActivity(Splash_screen.this, TripList.class, null);
                }else {
                    baseclass.callAndFinishActivity(Splash_screen.this, Trip.class, null);
                }

            } else
            {
                baseclass.callAndFinishActivity(Splash_screen.this, LogIn.class, null);
            }
        }
    }
    /**
     * Runs after the splash delay: it waits for a non-empty GCM id and then chooses the first real
     * screen.
     */
    private class Http_rid extends AsyncTask<String, Void, String>
    {
        ProgressDialog mProgressDialog1;

        @Override
        protected void onPreExecute()
        {
            mProgressDialog1 = ProgressDialog.show(Splash_screen.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Keep asking, a few seconds at most, until GCM hands out a registration id
            int tries = 0;
            // At most five lookups happen. Each empty result sleeps 1000 ms and ++tries counts up
            // to 5, so a device that never gets an id waits about five seconds and leaves rid as
            // "". A non-empty id ends the loop at once, without sleeping.
            do
            {
                rid = getGcmRegistrationId();
                SystemClock.sleep(rid.equals("") ? 1000 : 0);
            } while (rid.equals("") && ++tries < 5);
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            mProgressDialog1.dismiss();
            // Only the stored user id decides the screen here. A rid that is still "" is left for
            // LogIn, whose buttons check it again before any request.
            if (!userId.equals("") && !userId.equals("0"))
            {
                baseclass.callAndFinishActivity(Splash_screen.this, TripList.class, null);
            } else
            {
                baseclass.callAndFinishActivity(Splash_screen.this, LogIn.class, null);
            }
        }
    }
}
