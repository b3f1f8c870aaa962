/*
 * Shows the signed-in user's trips in a list fetched from the server, with header buttons for
 * help, rating, sharing, an ad-free edition and adding a trip. onCreate clears the saved
 * trip-draft preferences, wires the buttons and starts Http_triplist, whose onPostExecute attaches
 * an AdapterTripList over the parsed trips. Each row's view, edit and delete icons find their trip
 * through a position tag. The shared Trip_id field carries the chosen trip into intents and into
 * Http_TripDelete, which replaces the activity's list with the trips the server returns. Back must
 * be pressed twice within TIME_INTERVAL to leave.
 */
package com.jalreria.ezpacking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalreria.ezpacking.Model.Model_TripList;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.DialogBox;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen for trips; array_triplist is the list the row listeners and the add button read,
 * so it must match what the current adapter shows.
 */
public class TripList extends ActionBarActivity {

    ListView lv_triplist;
    AdapterTripList adapter_triplist;
    /**
     * array_triplist is replaced, not cleared, by both network tasks; the adapter keeps the
     * reference it was built with.
     */
    ArrayList<Model_TripList> array_triplist, array_copytriplist;

    /**
     * Trip_id holds the most recently tapped trip and is read later by the edit dialog and the
     * delete task, so each tap overwrites it before use.
     */
    String share_userid = "", Trip_id = "";
    ImageView img_help, img_review, img_share, img_no_ad, addnew_trip;
    LinearLayout lltitle;
    CoordinatorLayout coordinatorLayout;
    View visewtitle;
    BaseClass baseclass;
    SharedPreferences shared_preference;
    /**
     * Passed as intent extras to Trip and Item_list; once set true they stay true for this
     * activity instance.
     */
    Boolean IsEditClick = false, IsEditTripClick = false;
    private int year, month, day;
    private Handler mHandler = new Handler();
    /**
     * Posted TIME_INTERVAL after the first back press to close the double-press window again.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };
    AdView mAdView;
    private long mBackPressed;
    FloatingActionButton floting_button;
    private boolean doubleBackToExitPressedOnce;
    private static final int TIME_INTERVAL = 2000; // Milliseconds between the two back presses to exit

    /**
     * Sets up the ad banner and the buttons, clears the draft-trip preferences so a new trip
     * starts empty, then starts loading the trip list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_list);
        baseclass = new BaseClass();
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        img_help = (ImageView) findViewById(R.id.img_help);
        img_review = (ImageView) findViewById(R.id.img_review);
        addnew_trip = (ImageView) findViewById(R.id.addnew_trip);
        img_share = (ImageView) findViewById(R.id.img_share);
        visewtitle = findViewById(R.id.visewtitle);
        lltitle = (LinearLayout) findViewById(R.id.lltitle);
        img_no_ad = (ImageView) findViewById(R.id.img_no_ad);
        // The user id defaults to "0" when no id has been saved, and that value is then sent as
        // User_ID in the list and delete requests.
        share_userid = SharedPrefrenceUtil.getPrefrence(this, SharedPrefrenceUtil.USERID, "0");

        // The same keys are reset by the add button; IsGuide is cleared only here on launch.
        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_traveler", "NOPREFSAVED");
        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", "NOPREFSAVED");
        SharedPrefrenceUtil.setPrefrence(getApplicationContext(),SharedPrefrenceUtil.TripName, "");
        SharedPrefrenceUtil.setPrefrence(getApplicationContext(),SharedPrefrenceUtil.TripStartDate, "");
        SharedPrefrenceUtil.setPrefrence(getApplicationContext(),SharedPrefrenceUtil.TripTotalDays, "");
        SharedPrefrenceUtil.setPrefrence(getApplicationContext(),SharedPrefrenceUtil.IsGuide, "");


        img_no_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseClass.RedirectToPlayStore(TripList.this, "https://play.google.com/store/apps/details?id=com.jalreria.ezpackingpro");
            }
        });

        img_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseClass.RedirectToPlayStore(TripList.this, "https://play.google.com/store/apps/details?id=com.jalreria.ezpacking");
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("share message", getResources().getString(R.string.share_application));
                BaseClass.share_intent(TripList.this, getResources().getString(R.string.share_application));
            }
        });

        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox.help_dialog_main(TripList.this);
            }
        });
        // Starting a new trip clears the draft fields first so Trip or CopyTripList does not open
        // with values left from an earlier draft.
        addnew_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_traveler", "NOPREFSAVED");
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", "NOPREFSAVED");
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(),SharedPrefrenceUtil.TripName, "");
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(),SharedPrefrenceUtil.TripStartDate, "");
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(),SharedPrefrenceUtil.TripTotalDays, "");

                // With at least one trip loaded the user is asked whether to copy an existing one;
                // with none, Trip opens directly and this screen finishes.
                if(array_triplist.size()!=0){
                    DialogBox.dialog_intent(TripList.this, "Do you want to copy from existing trip(s)?", CopyTripList.class, null);
                }else{
                    baseclass.callAndFinishActivity(TripList.this, Trip.class, null);
                }
            }
        });

        array_triplist = new ArrayList<Model_TripList>();
        lv_triplist = (ListView) findViewById(R.id.lv_triplist);
        // array_triplist is assigned just above so the add button and row taps have a list even
        // before the task replaces it.
        new Http_triplist().execute();

        // Tapping a row body opens the same ViewItemList screen as the row's view icon.
        lv_triplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Trip_id = array_triplist.get(position).getTrip_ID();
                Log.i("Tripid_view", Trip_id);
                Intent i1 = new Intent(TripList.this, ViewItemList.class);
                i1.putExtra(SharedPrefrenceUtil.IntentTripID, Trip_id);
                startActivity(i1);
            }
        });

    }

    /**
     * Drops a pending reset of the back-press flag so the runnable does not fire after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) { mHandler.removeCallbacks(mRunnable); }
    }

    /**
     * Coming back to this screen starts the double-press window afresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doubleBackToExitPressedOnce = false;
    }


    void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }


    /**
     * First press arms the flag and shows a hint; a second press within TIME_INTERVAL (2000 ms)
     * calls super and finishes, otherwise mRunnable disarms it.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }

        doubleBackToExitPressedOnce = true;
        BaseClass.snackbar(coordinatorLayout, "Tap back again to exit");
        mHandler.postDelayed(mRunnable, TIME_INTERVAL);
    }

    /**
     * Loads the user's trips; the parsed list and status are handed from doInBackground to
     * onPostExecute through the activity field and res_flag/res_msg.
     */
    private class Http_triplist extends AsyncTask<String, Void, String> {

        ProgressDialog mProgressDialog;

        /**
         * res_flag holds the server's Statuscode, where "0" means success; "wrong" marks a request
         * or parse failure.
         */
        String res_flag = "wrong";
        String res_msg = "Welcome";
        String Traveler_ID = "0";

        @Override
        protected void onPreExecute() {

            mProgressDialog = ProgressDialog.show(TripList.this, "", "Please wait. . .");

        }


        /**
         * Builds a fresh list, fetches and parses the JSON reply, and fills one Model_TripList per
         * entry in Data.
         */
        @Override
        protected String doInBackground(String... params) {

            array_triplist = new ArrayList<Model_TripList>();
            try {

                // For example, with user id 17 the query part becomes "Trip_ID=0&User_ID=17"
                // appended to WebUrls.triplist_URL.
                String url = WebUrls.triplist_URL + "Trip_ID=0&User_ID=" + share_userid;
                String str_response = Connection.getconnection(url, TripList.this);
                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");
                Log.i("res_flag", res_flag);
                JSONArray jarray_triplist = jobj.getJSONArray("Data");
                // Trips are read only on status "0"; any other code keeps the server's Message for
                // display.
                if (res_flag.equalsIgnoreCase("0")) {

                    for (int i = 0; i < jarray_triplist.length(); i++) {

                        Model_TripList model_tripList = new Model_TripList();
                        JSONObject jobj_triplist = jarray_triplist.getJSONObject(i);

                        model_tripList.setTrip_ID(jobj_triplist.getString("Trip_ID"));
                        model_tripList.setTrip_Name(jobj_triplist.getString("Trip_Name"));                    model_tripList.setTotal_Item(jobj_triplist.getString("Total_Item"));
                        model_tripList.setTotalActive_Item(jobj_triplist.getString("TotalActive_Item"));
                        model_tripList.setTotalDay(jobj_triplist.getString("TotalDay"));
                        model_tripList.setTripStartDt(jobj_triplist.getString("TripStartDt"));
                        array_triplist.add(model_tripList);

                    }

                    res_msg = jobj.getString("Message");

                } else {
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception ex) {
                res_flag = "wrong";
                res_msg = "Something Wrong";
            }


            return "";
        }

        /**
         * On success the list header is shown and a new adapter is bound to the loaded trips; on
         * failure the server or fallback message appears in a snackbar.
         */
        @Override
        protected void onPostExecute(String result) {

            mProgressDialog.dismiss();
            if ((res_flag.equalsIgnoreCase("0"))) {

                lltitle.setVisibility(View.VISIBLE);
                visewtitle.setVisibility(View.VISIBLE);
                adapter_triplist = new AdapterTripList(TripList.this, array_triplist);
                lv_triplist.setAdapter(adapter_triplist);

            } else {
                BaseClass.snackbar(coordinatorLayout,res_msg);
            }
        }
    }

    /**
     * Renders one row per trip with name, start date, packed and total item counts, plus view,
     * edit and delete icons.
     */
    public class AdapterTripList extends BaseAdapter {

        private Context mContext;
        ArrayList<Model_TripList> array_triplist = new ArrayList<Model_TripList>();
        ViewHolder holder;

        /**
         * Keeps the caller's list reference, so the row listeners index into the list this adapter
         * was created with.
         */
        public AdapterTripList(Context c, ArrayList<Model_TripList> array_triplist) {
            Log.i("in adapter", "in adpater");
            mContext = c;
            this.array_triplist = array_triplist;

        }

        @Override
        public int getCount() {
            Log.i("arrayTriplist", "" + array_triplist.size());
            return array_triplist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * The row id is the position itself, so position 2 has id 2.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and wires a row only when no recycled view is given; recycled rows reuse the
         * holder stored in their tag and get fresh data and tags.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            holder = new ViewHolder();

            final Model_TripList model = array_triplist.get(position);

            LayoutInflater inflater = LayoutInflater.from(mContext);

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.trip_list_custom, null);
                holder.tv_trip_name = (TextView) convertView.findViewById(R.id.tv_trip_name);
                holder.tv_tripdate = (TextView) convertView.findViewById(R.id.tv_tripdate);
                holder.tv_item_packed = (TextView) convertView.findViewById(R.id.tv_item_packed);
                holder.tv_total_item = (TextView) convertView.findViewById(R.id.tv_total_item);
                holder.img_view = (ImageView) convertView.findViewById(R.id.img_view);
                holder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
                holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
                holder.txt_sr_no_tra_list = (TextView) convertView.findViewById(R.id.txt_sr_no_tra_list);
                // The icon's tag holds the row's current position, set further down on every
                // getView, so this reads the right trip after recycling.
                holder.img_view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        int row = (Integer) v.getTag();
                        Trip_id = array_triplist.get(row).getTrip_ID();
                        Log.i("Tripid_view", Trip_id);
                        Intent i1 = new Intent(TripList.this, ViewItemList.class);
                        i1.putExtra(SharedPrefrenceUtil.IntentTripID, Trip_id);
                        startActivity(i1);
                    }
                });

                // Offers a two-choice dialog; name, start date and day count are captured now,
                // while Trip_id is read from the field when a choice is made.
                holder.img_edit.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        int row = (Integer) v.getTag();
                        Trip_id = array_triplist.get(row).getTrip_ID();
                        final String Trip_name = array_triplist.get(row).getTrip_Name();
                        final String Tripdate = array_triplist.get(row).getTripStartDt();
                        final String TripTotalDays = array_triplist.get(row).getTotalDay();
                        CharSequence edit[] = new CharSequence[]{"1) Edit Trip Details", "2) Edit Items List"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(TripList.this);

                        builder.setItems(edit, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Choice 0 opens Trip with the trip's details for editing; choice
                                // 1 opens Item_list for the trip's items.
                                if (which == 0) {

                                    IsEditTripClick=true;
                                    Intent i = new Intent(TripList.this, Trip.class);
                                    i.putExtra(SharedPrefrenceUtil.IntentTripID, Trip_id);
                                    i.putExtra(SharedPrefrenceUtil.IsEditTripClick, IsEditTripClick);
                                    i.putExtra(SharedPrefrenceUtil.IntentTripName, Trip_name);
                                    i.putExtra(SharedPrefrenceUtil.IntentTripStartDate, Tripdate);
                                    i.putExtra(SharedPrefrenceUtil.IntentTripTotalDays, TripTotalDays);
                                    startActivity(i);

                                } else {

                                    IsEditClick = true;
                                    Log.i("Tripid_edit", Trip_id);
                                    Intent i1 = new Intent(TripList.this, Item_list.class);
                                    i1.putExtra(SharedPrefrenceUtil.IntentTripID, Trip_id);
                                    i1.putExtra(SharedPrefrenceUtil.IntentIsEditClick, IsEditClick);
                                    startActivity(i1);

                                }
                            }
                        });

                        builder.show();
                    }
                });


                // Records the trip to delete in Trip_id, which Http_TripDelete reads for its
                // request, and hands a new task to the confirmation dialog.
                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int row = (Integer) v.getTag();
                        Trip_id = array_triplist.get(row).getTrip_ID();
                        Log.i("Tripid_delete", Trip_id);
                        DialogBox.dialog_submit(TripList.this, "Are you sure you want to delete this Trip?", new Http_TripDelete());
                    }
                });
                convertView.setTag(holder);

            } else {

                // A recycled row already carries its holder and listeners, so only the data and
                // tags below need updating.
                holder = (ViewHolder) convertView.getTag();
            }

            // rows are recycled, so the listeners read the current row from the tag
            holder.img_view.setTag(position);
            holder.img_edit.setTag(position);
            holder.img_delete.setTag(position);

            // Numbers rows from one: position 0 shows "1) ".
            holder.txt_sr_no_tra_list.setText((position + 1) + ") ");

            holder.tv_trip_name.setText(model.getTrip_Name());



            holder.tv_tripdate.setText(model.getTripStartDt());

            // Packed count comes from TotalActive_Item and total count from Total_Item, both shown
            // as the server sent them.
            holder.tv_item_packed.setText(model.getTotalActive_Item());
            holder.tv_total_item.setText(model.getTotal_Item());

            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        public class ViewHolder {

            TextView txt_sr_no_tra_list, tv_trip_name, tv_tripdate, tv_total_item, tv_item_packed;
            ImageView img_view, img_edit, img_delete;

        }
    }

    /**
     * Deletes the trip named by Trip_id and rebuilds the screen from the remaining trips the
     * server sends back.
     */
    private class Http_TripDelete extends AsyncTask<String, Void, String> {

        ProgressDialog mProgressDialog;

        String res_flag = "wrong";
        String res_msg = "Something Wrong";
        /* the trips the server gives back; the screen's list takes them only once it has answered */
        ArrayList<Model_TripList> array_triplist;

        @Override
        protected void onPreExecute() {

            mProgressDialog = ProgressDialog.show(TripList.this, "", "Please wait. . .");

        }

        /**
         * Sends the delete request and, on status "0", parses the returned Data into a new list
         * the same way Http_triplist does.
         */
        @Override
        protected String doInBackground(String... params) {

            array_triplist = new ArrayList<Model_TripList>();
            try {

                // The delete endpoint takes the ids as TTrip_ID and TUser_ID; with trip 5 and user
                // 17 the query is "TTrip_ID=5&TUser_ID=17".
                String url = WebUrls.delete_trip_URL + "TTrip_ID=" + Trip_id + "&TUser_ID=" + share_userid;
                String str_response = Connection.getconnection(url, TripList.this);
                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");
                JSONArray jarray_triplist = jobj.getJSONArray("Data");
                if (res_flag.equalsIgnoreCase("0")) {

                    for (int i = 0; i < jarray_triplist.length(); i++) {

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

                    res_msg = jobj.getString("Message");

                } else {
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception ex) {

            }


            return "";
        }

        /**
         * Runs on the main thread, so swapping the activity's list and adapter here keeps row taps
         * and the add button consistent with what is shown.
         */
        @Override
        protected void onPostExecute(String result) {

            mProgressDialog.dismiss();
            if ((res_flag.equalsIgnoreCase("0"))) {

                // The activity's list now points at the returned trips, so the add button's empty
                // check and row lookups use the post-delete list.
                TripList.this.array_triplist = array_triplist;
                // When no trips remain the column header and its divider are hidden.
                if (array_triplist.size() <= 0) {

                    lltitle.setVisibility(View.GONE);
                    visewtitle.setVisibility(View.GONE);

                }

                // A new adapter is bound rather than notifying the old one, since the old adapter
                // still refers to the previous list.
                adapter_triplist = new AdapterTripList(TripList.this, array_triplist);
                lv_triplist.setAdapter(adapter_triplist);
                baseclass.showToast(TripList.this, res_msg);

            } else {
                // Shows the server's message, or the fallback one when the request or parsing
                // failed.
                baseclass.showToast(TripList.this, res_msg);

            }
        }
    }

}
