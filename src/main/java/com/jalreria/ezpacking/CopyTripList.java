/*
 * Lists the user's trips so one can be copied. onCreate loads a banner ad, reads the user id from
 * preferences and starts Http_copytriplist. That task fetches the trips in the background and
 * binds them to AdapterCopyTriplist. Tapping a row opens Trip with the row's Trip_ID and a copy
 * flag as extras. The back icon, the home icon and the back key all return to TripList through
 * callAndFinishActivity.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalreria.ezpacking.Adapter.AdapterCopyTriplist;
import com.jalreria.ezpacking.Model.Model_TripList;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CopyTripList extends Activity {

    BaseClass baseClass;

    ListView lv_copytriplist;
    AdapterCopyTriplist adapterCopyTriplist;
    ArrayList<Model_TripList> array_copytriplist;
    ImageView img_home;
    ImageView img_back;
    TextView txt_planyourtrip;
    TextView txt_edityourtrip;
    /**
     * Set from preferences in onCreate before the task starts; it is "0" when no user id is saved.
     */
    String share_userid = "";
    String TripID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copytriplist);
        baseClass = new BaseClass();

        // Start Ads
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // End Ads

        lv_copytriplist = (ListView) findViewById(R.id.lv_copytriplist);

        img_home = (ImageView) findViewById(R.id.img_home);
        img_back = (ImageView) findViewById(R.id.img_back);

        txt_planyourtrip = (TextView) findViewById(R.id.txt_planyourtrip);
        txt_edityourtrip = (TextView) findViewById(R.id.txt_edityourtrip);

        // The shared header is relabeled as a copy screen, and its plan title is hidden.
        txt_edityourtrip.setText("Copy Your Trip");
        txt_planyourtrip.setVisibility(View.GONE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseClass.callAndFinishActivity(CopyTripList.this, TripList.class, null);
            }
        });

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseClass.callAndFinishActivity(CopyTripList.this, TripList.class, null);
            }
        });

        share_userid = SharedPrefrenceUtil.getPrefrence(this, SharedPrefrenceUtil.USERID, "0");
        array_copytriplist = new ArrayList<>();

        new Http_copytriplist().execute();

        lv_copytriplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(CopyTripList.this, Trip.class);
                // position indexes array_copytriplist, the same list the adapter was built from.
                i.putExtra(SharedPrefrenceUtil.IntentCopyTripID, array_copytriplist.get(position).getTrip_ID());
                i.putExtra(SharedPrefrenceUtil.IsCopyTripClick, true);

                startActivity(i);
            }
        });

    }

    /**
     * res_flag and res_msg pass the outcome from doInBackground to onPostExecute.
     */
    private class Http_copytriplist extends AsyncTask<String, Void, String> {


        ProgressDialog mProgressDialog;
        String res_flag = "wrong";
        String res_msg = "Something wrong";

        String Traveler_ID = "0";

        @Override
        protected void onPreExecute() {

            mProgressDialog = ProgressDialog.show(CopyTripList.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... params) {
            // The list is replaced on the background thread, so the one made in onCreate is never
            // filled. The adapter and the row click handler both use this new list.
            array_copytriplist = new ArrayList<>();
            try {
                // Trip_ID is always sent as 0; only User_ID varies, taken from share_userid.
                String url = WebUrls.CopyTripList_URL + "Trip_ID=0&User_ID=" + share_userid;

                String str_response = Connection.getconnection(url, CopyTripList.this);

                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");
                Log.i("res_flag", res_flag);
                JSONArray jarray_triplist = jobj.getJSONArray("Data");
                if (res_flag.equalsIgnoreCase("0")) {


                    for (int i = 0; i < jarray_triplist.length(); i++) {

                        Model_TripList model_tripList = new Model_TripList();

                        JSONObject jobj_triplist = jarray_triplist.getJSONObject(i);

                        model_tripList.setTrip_ID(jobj_triplist.getString("Trip_ID"));
                        model_tripList.setTrip_Name(jobj_triplist.getString("Trip_Name"));
                        model_tripList.setTripStartDt(jobj_triplist.getString("TripStartDt"));

                        array_copytriplist.add(model_tripList);

                    }

                    // Message is read on success too, so a success reply without it throws and is
                    // reported as a failure.
                    res_msg = jobj.getString("Message");
                } else {
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception e) {
                // Any error resets the flag. No Message has been read at this point, so the toast
                // shows the default "Something wrong".
                res_flag = "wrong";

            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed first, so the dialog closes whichever branch runs.
            mProgressDialog.dismiss();

            if (res_flag.equalsIgnoreCase("0")) {

                adapterCopyTriplist = new AdapterCopyTriplist(array_copytriplist, CopyTripList.this);
                lv_copytriplist.setAdapter(adapterCopyTriplist);

                // On success the server's Message is still shown as a toast after the list is
                // bound.
                BaseClass.showToast(CopyTripList.this, res_msg);
            } else {
                BaseClass.showToast(CopyTripList.this, res_msg);
            }

        }
    }

    /**
     * super.onBackPressed finishes this screen, then TripList is started in a cleared task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        baseClass.callAndFinishActivity(this, TripList.class, null);
    }
}
