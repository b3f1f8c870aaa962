/*
 * Shows a grid of activities fetched from the server and lets the user tick any of them. Ticked
 * activity ids collect in selected_activity, which onCreate fills from shared preferences.
 * onCreate starts Http_activityURl. Its background step parses the JSON reply into array_activity,
 * and its onPostExecute binds that list to AdapterActivityGrid. Each cell's checkbox adds or
 * removes its id in the shared selected_activity list. The forward button saves the list and opens
 * Item_list; the back button and the back key save it and open TravlerNew.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalreria.ezpacking.Model.Model_activity;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activitynew_class extends Activity {

    BaseClass baseclass;
    GridView gridview_activi;
    AdapterActivityGrid adapterActivityGrid;
    LinearLayout img_forword_activity, img_backward_activity;
    /**
     * Filled by Http_activityURl in the background and then handed to the grid adapter, which
     * keeps a reference to this same list object.
     */
    ArrayList<Model_activity> array_activity;
    /**
     * Holds the activity ids the user has ticked. onCreate replaces this initializer with the
     * saved list or a fresh empty one, and the adapter's checkbox listeners change it in place.
     */
    ArrayList<String> selected_activity = new ArrayList<>();
    /**
     * Shown in the fetch task's onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        Log.i("activity_new", "activity_new");
        array_activity = new ArrayList<>();


        // Restores picks saved on an earlier visit so their cells come up ticked. A null result
        // means nothing was saved and is replaced with an empty list, so the later size, add and
        // remove calls have a list to work on.
        selected_activity = SharedPrefrenceUtil.getPrefrence(Activitynew_class.this, "selected_activity");
        if (selected_activity == null) {
            selected_activity = new ArrayList<>();
        }
        gridview_activi= (GridView) findViewById(R.id.gridview_activi);
        baseclass = new BaseClass();
        // Starts the fetch before the click listeners below are set. The grid stays empty until
        // onPostExecute attaches the adapter.
        new Http_activityURl().execute();

        gridview_activi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        img_forword_activity = (LinearLayout) findViewById(R.id.img_forword_activity);
        img_forword_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("arrayselected_traveler", selected_activity.toString());
                StringBuffer strbuffer = new StringBuffer();
                for(int i = 0; i < selected_activity.size(); i++) {
                    strbuffer.append(selected_activity.get(i));
                }

                // With at least one id, the list itself is saved. With none, the string
                // NOPREFSAVED is stored under the same key instead. Either way Item_list opens
                // next.
                if(selected_activity.size()>0) {
                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", selected_activity);
                    Log.i("selected_traveler", selected_activity.toString());
                    Intent myIntent = new Intent(Activitynew_class.this, Item_list.class);
                    startActivity(myIntent);
                }else{
                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", "NOPREFSAVED");
                    Intent myIntent = new Intent(Activitynew_class.this, Item_list.class);
                    startActivity(myIntent);
                }
            }
        });

        img_backward_activity = (LinearLayout) findViewById(R.id.img_backward_activity);
        img_backward_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current picks before leaving, so they are restored in onCreate when
                // this screen opens again.
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", selected_activity);
                Log.i("selected_traveler", selected_activity.toString());
                Intent myIntent = new Intent(Activitynew_class.this, TravlerNew.class);
                startActivity(myIntent);
            }
        });


        boolean isNetconnected = BaseClass.isNetworkAvailable(this);
        if (!isNetconnected) {

        }
    }

    /**
     * Runs the single network request for this screen. res_flag and res_msg carry the outcome from
     * the background thread to onPostExecute.
     */
    private class Http_activityURl extends AsyncTask<String, Void, String> {
        /**
         * Starts as "wrong", so any failure before Statuscode is read ends in the toast branch.
         */
        String res_flag = "wrong";
        String res_msg = "Something Wrong";

        String Activity_ID="0";
        @Override
        protected void onPreExecute() {

            mProgressDialog = ProgressDialog.show(Activitynew_class.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Activity_ID is fixed at "0", so the query always sends Activity_id=0.
                String   url = WebUrls.activity_URL+"Activity_id="+Activity_ID;

                String str_response = Connection.getconnection(url, Activitynew_class.this);

                JSONObject jobj = new JSONObject(str_response);
                // Statuscode "0" is the only value treated as success, here and in onPostExecute.
                res_flag = jobj.getString("Statuscode");

                // Data is read before the status is checked, so a reply without a Data array
                // throws and goes to the catch even when it carries a Message.
                JSONArray jarray_activity = jobj.getJSONArray("Data");
                if (res_flag.equalsIgnoreCase("0")) {


                    for (int i = 0; i < jarray_activity.length(); i++) {

                        Model_activity model_activity = new Model_activity();
                        JSONObject jobj_activity = jarray_activity.getJSONObject(i);
                        model_activity.setActivity_id(jobj_activity.getString("Activity_id"));
                        model_activity.setActivity_Name(jobj_activity.getString("Activity_Name"));
                        Log.i("Activity_Name", jobj_activity.getString("Activity_Name"));
                        model_activity.setActivity_Image(jobj_activity.getString("Activity_Image"));
                        // Appends to the activity's list on the background thread; the adapter is
                        // only built from it afterwards, in onPostExecute.
                        array_activity.add(model_activity);

                    }

                } else {
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception e) {
                // Any connection or parse error resets the flag. No Message has been read at this
                // point, so the toast shows the default "Something Wrong".
                res_flag = "wrong";

            }

            // The return value is ignored; results travel through the fields above.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before either branch, so the dialog closes on success and failure alike.
            mProgressDialog.dismiss();

            if (res_flag.equalsIgnoreCase("0")) {

                adapterActivityGrid = new AdapterActivityGrid(array_activity, Activitynew_class.this);
                gridview_activi.setAdapter(adapterActivityGrid);

            } else {
                BaseClass.showToast(Activitynew_class.this, res_msg);
            }

        }
    }


    /**
     * Binds each Model_activity to a cell with a network image and a checkbox. It shares the outer
     * activity's selected_activity list, so ticking a box changes what the forward and back
     * buttons save.
     */
    public class AdapterActivityGrid extends BaseAdapter {

        /**
         * The constructor replaces this with the list passed in, which is the same object the
         * fetch task filled.
         */
        ArrayList<Model_activity> array_activity = new ArrayList<>();
        ViewHolder holder;
        /**
         * Volley image loader from AppController, used by each cell's NetworkImageView to fetch
         * its Activity_Image URL.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        private Context mContext;
        private LruCache<String, Bitmap> mMemoryCache;

        public AdapterActivityGrid(ArrayList<Model_activity> array_activity, Context mContext) {
            this.array_activity = array_activity;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return array_activity.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call builds a new holder and inflates a new cell; convertView is not used.
            holder=new ViewHolder();
            Model_activity model = array_activity.get(position);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            if (view == null) {

                view = inflater.inflate(R.layout.activitynew_custom, null);

                holder.iv_activity = (NetworkImageView) view.findViewById(R.id.iv_activity);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                view.setTag(holder);

            }



            // When the saved list holds ids, the model's checked flag is recomputed from
            // membership. For example, with selected_activity ["3","7"], the cell for id "7" is
            // ticked and the cell for "5" is not. With an empty list, the model keeps the flag it
            // already has.
            if(selected_activity!=null) {

                if( selected_activity.size()>0) {

                    Log.i("if", "if");
                    if (selected_activity.contains(array_activity.get(position).getActivity_id())) {
                        Log.i("contain",array_activity.get(position).getActivity_Name());

                        model.setIschecked(true);

                    } else {

                        Log.i("contain not",array_activity.get(position).getActivity_Name());
                        model.setIschecked(false);
                    }
                }
            }else{
                Log.i("else", "else");
                holder.checkBox.setChecked(false);
            }

            // The box state is set before the listener below is attached, so restoring it does not
            // add or remove ids.
            holder.checkBox.setChecked(model.getIschecked());

            holder.iv_activity.setImageUrl(model.getActivity_Image(), imageLoader);

            // Ticking a box appends its id and unticking removes the first matching entry. The
            // model's flag is updated too, so a redrawn cell shows the same state.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    model.setIschecked(isChecked);
                    if (isChecked) {
                        selected_activity.add(array_activity.get(position).getActivity_id());

                    } else {
                        selected_activity.remove(array_activity.get(position).getActivity_id());
                    }
                }
            });




            return view;
        }




        /**
         * Holds the two views found in each inflated cell and is stored as that cell's tag.
         */
        public  class ViewHolder {

            NetworkImageView iv_activity;
            CheckBox checkBox;
        }


    }

    /**
     * super.onBackPressed finishes this screen first. The list is then saved and TravlerNew
     * started, as with the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", selected_activity);
        Log.i("selected_traveler", selected_activity.toString());
        Intent myIntent = new Intent(Activitynew_class.this, TravlerNew.class);
        startActivity(myIntent);

    }
}
