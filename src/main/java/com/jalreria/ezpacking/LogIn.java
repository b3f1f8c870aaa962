/*
 * Collects an email address twice, checks it, and signs the device in to the web service before
 * routing to the trip screens. A tap on continue runs the checks in a fixed order, and once the
 * static GCM id in Splash_screen is non-empty it starts Http_loginURl; the skip button goes
 * straight to that task. Http_loginURl stores the returned user id and starts Http_triplist, whose
 * result picks TripList or FirstTime. The tasks share state through the activity's fields:
 * stR_emailid, device_id and user_id feed the request URLs, and array_triplist carries the parsed
 * trips to the routing choice.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.jalreria.ezpacking.Model.Model_TripList;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;
import com.jalreria.ezpacking.custom.SnButton;
import com.jalreria.ezpacking.custom.SnEditText;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogIn extends Activity
{

    /**
     * Used here for the network, field and email checks, for toasts and for switching activities,
     * in both click handlers and both tasks.
     */
    BaseClass baseclass = new BaseClass();
    SnEditText edt_Email, edt_confoirm_Email;
    SnButton btn_continue;
    private CoordinatorLayout coordinatorLayout;
    String stR_emailid = "";
    /**
     * Starts as "0", but onCreate replaces it with the ANDROID_ID before any request can be built.
     */
    String device_id = "0";
    /**
     * Filled from the login response's Data value and then read by Http_triplist, so the trip
     * request has to run only after a successful login.
     */
    String user_id = "";
    String stR_confirm_emailid = "";
    /**
     * Shown and dismissed by Http_loginURl; Http_triplist declares its own dialog with the same
     * name, which hides this field inside that task.
     */
    ProgressDialog mProgressDialog;
    /**
     * Its size after a trip-list parse decides which screen opens next.
     */
    ArrayList<Model_TripList> array_triplist;
    AnimationDrawable myAnimationDrawable;
    SnButton btn_skip_ani, btn_con_ani, btn_skip_main;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        
        edt_confoirm_Email = (SnEditText) findViewById(R.id.edt_confoirm_Email);
        // The ANDROID_ID becomes the Device_id parameter of the login URL.
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        edt_Email = (SnEditText) findViewById(R.id.edt_Email);
        btn_continue = (SnButton) findViewById(R.id.btn_continue);
        array_triplist = new ArrayList<Model_TripList>();
        btn_continue.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both texts are captured before validation, so the equality check and the request
                // URL use the values typed at this tap.
                stR_emailid = edt_Email.getText().toString();
                stR_confirm_emailid = edt_confoirm_Email.getText().toString();
                // The checks stop at the first failure, in this order: network, email not empty,
                // confirm not empty, email format, confirm format, then equality. A failing field
                // gets focus and an inline error.
                if (baseclass.isNetworkAvailable(LogIn.this))
                {
                    if (baseclass.isEditTextValid(edt_Email))
                    {
                        if (baseclass.isEditTextValid(edt_confoirm_Email))
                        {
                            if (baseclass.isValidEmail(edt_Email))
                            {
                                if (baseclass.isValidEmail(edt_confoirm_Email))
                                {
                                    if (stR_emailid.equals(stR_confirm_emailid))
                                    {
                                        Log.i("if rid ", Splash_screen.rid);
                                        // The login request sends the GCM id as its Token. When
                                        // the id is still empty it is fetched again, which also
                                        // starts registration if none exists, and the user is
                                        // asked to tap again; no request is sent on this tap.
                                        if (Splash_screen.rid.equals(""))
                                        {
                                            Splash_screen.rid = getGcmRegistrationId();
                                            BaseClass.snackbar(coordinatorLayout, "Please Try again");
                                        } else
                                        {
                                            new Http_loginURl().execute();
                                        }
                                    } else
                                    {
                                        Toast.makeText(LogIn.this, "EmailID and Confirm EmailID didn't match", Toast.LENGTH_LONG).show();
                                    }
                                } else
                                {
                                    edt_confoirm_Email.requestFocus();
                                    edt_confoirm_Email.setFocusable(true);
                                    edt_confoirm_Email.setError("Please enter valid confirm Emailid");
                                }
                            } else
                            {
                                edt_Email.requestFocus();
                                edt_Email.setFocusable(true);
                                edt_Email.setError("Please enter valid Emailid");
                            }
                        } else
                        {
                            edt_confoirm_Email.requestFocus();
                            edt_confoirm_Email.setFocusable(true);
                            edt_confoirm_Email.setError("Please enter confirm Email id");
                        }
                    } else
                    {
                        edt_Email.requestFocus();
                        edt_Email.setFocusable(true);
                        edt_Email.setError("Please Enter Emailid");
                    }
                } else
                {
                    BaseClass.snackbar_Action(coordinatorLayout,
                            "No Internet Connection!", LogIn.this, LogIn.class,null);
                }
            }
        });
        btn_skip_main = (SnButton) findViewById(R.id.btn_skip_main);
        btn_skip_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseclass.isNetworkAvailable(LogIn.this))
                {

                    // Skip sends the same login request without the email checks, so the URL
                    // carries whatever stR_emailid holds: "" unless continue was tapped earlier.
                    if (Splash_screen.rid.equals(""))
                    {
                        BaseClass.snackbar(coordinatorLayout, "Please Try again");
                    } else
                    {
                        new Http_loginURl().execute();
                    }
                } else
                {
                    BaseClass.snackbar_Action(coordinatorLayout,
                            "No Internet Connection!", LogIn.this, LogIn.class,null);
                }
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    /**
     * Returns the id GCMRegistrar already holds, or "" when there is none. In the empty case it
     * also asks GCM to register with Splash_screen.GcmProjectID; that finishes later, so this call
     * still returns "" and only a later call can see the new id.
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
            GCMRegistrar.register(getApplicationContext(), Splash_screen.GcmProjectID);
        } else
        {
            // Device is already registered on GCM
            Log.d("Registration Info", "Already registered");
        }
        return regId;
    }
    /**
     * Sends the login request and leaves the outcome in res_flag and res_msg for onPostExecute.
     * Any exception sets res_flag to "wrong", so only a parsed Statuscode of "0" leads on to the
     * trip list.
     */
    private class Http_loginURl extends AsyncTask<String, Void, String>
    {

        String res_flag = "0";
        String res_msg = "Something Wrong";

        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialog.show(LogIn.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... params)
        {

            try
            {
                String url = WebUrls.login_URL + "User_Id=0&DeviceType_id=2&Device_id=" + device_id + "&Token=" + Splash_screen.rid + "&Email=" + URLEncoder.encode(stR_emailid, "UTF-8");
                String str_response = Connection.getconnection(url, LogIn.this);
                JSONObject jobj = new JSONObject(str_response);
                // Statuscode "0" means success, with the user id in Data. Any other code takes its
                // text from a lowercase "message" key; if that key is missing, the exception jumps
                // to the catch and res_msg keeps its default.
                res_flag = jobj.getString("Statuscode");
                if (res_flag.equalsIgnoreCase("0"))
                {
                    res_msg = jobj.getString("Message");
                    user_id = jobj.getString("Data");
                    
                    Log.i("userid",user_id);
                } else
                {
                    res_msg = jobj.getString("message");
                }
            } catch (Exception e)
            {
                res_flag = "wrong";
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread, where the dialog from onPreExecute is closed and where toasts
            // and the next task can be started.
            mProgressDialog.dismiss();
            if (res_flag.equalsIgnoreCase("0"))
            {
                if (user_id != null)
                {
                    // The user id is saved before the trip list is requested, so it stays stored
                    // even if the trip request then fails.
                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.USERID,user_id);
                    baseclass.showToast(LogIn.this, res_msg);
                    new Http_triplist().execute();
                }

            } else
            {
                baseclass.showToast(LogIn.this, res_msg);
            }
        }
    }
    /**
     * Fetches the user's trips with Trip_ID 0 and the user_id set by the login task, fills
     * array_triplist, and picks the next screen from the result.
     */
    private class Http_triplist extends AsyncTask<String, Void, String>
    {
        ProgressDialog mProgressDialog;
        String res_flag = "wrong";
        String res_msg = "Welcome";
        String Traveler_ID = "0";

        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialog.show(LogIn.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... params)
        {
            // A fresh list on every run keeps trips from an earlier run out of this result.
            array_triplist = new ArrayList<Model_TripList>();
            try
            {
                String url = WebUrls.triplist_URL + "Trip_ID=" + "0" + "&User_ID=" + user_id;
                String str_response = Connection.getconnection(url, LogIn.this);
                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");
                Log.i("res_flag", res_flag);
                // Data is read as an array before the status check, so a response whose Data is
                // not an array ends in the catch, even when the status is non-zero.
                JSONArray jarray_triplist = jobj.getJSONArray("Data");
                if (res_flag.equalsIgnoreCase("0"))

                {
                    // Each element becomes one Model_TripList with six fields copied as strings. A
                    // missing key throws and sends the parse to the catch, and models added before
                    // that point stay in the list.
                    for (int i = 0; i < jarray_triplist.length(); i++)
                    {
                        Model_TripList model_tripList = new Model_TripList();
                        JSONObject jobj_triplist = jarray_triplist.getJSONObject(i);
                        model_tripList.setTrip_ID(jobj_triplist.getString("Trip_ID"));
                        model_tripList.setTrip_Name(jobj_triplist.getString("Trip_Name"));
                        model_tripList.setTotal_Item(jobj_triplist.getString("Total_Item"));
                        model_tripList.setTotalActive_Item(jobj_triplist.getString("TotalActive_Item"));
                        model_tripList.setTotalDay(jobj_triplist.getString("TotalDay"));
                        model_tripList.setTripStartDt(jobj_triplist.getString("TripStartDt"));
                        array_triplist.add(model_tripList);
                    }
                    res_msg =  jobj.getString("Message");
                } else
                {
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception e)
            {
                res_flag = "wrong";
                res_msg = "Something Wrong";
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            mProgressDialog.dismiss();
            // There are three outcomes. Any exception gives "wrong" and a toast, at least one
            // parsed trip opens TripList, and anything else opens FirstTime; that includes a
            // non-zero status with an array in Data.
            if (res_flag.equals("wrong"))
            {
                baseclass.showToast(LogIn.this, res_msg);
            } else if (array_triplist.size()>0)
            {
                Log.i("in if","inif");
                baseclass.callAndFinishActivity(LogIn.this,TripList.class,null);

            }else {
                Log.i("in else","inelse");
                baseclass.callAndFinishActivity(LogIn.this,FirstTime.class,null);
            }
        }
    }
}
