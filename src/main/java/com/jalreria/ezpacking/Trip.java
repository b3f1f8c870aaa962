/*
 * Collects a trip's name, start date and length in days, in one of three modes chosen from the
 * launching intent's extras: new, edit or copy. onCreate reads those extras, shows the matching
 * buttons and heading, and fills the fields either from the extras (edit) or from values saved in
 * shared preferences. Every action button calls submitForm, which checks the fields and the start
 * date. A new trip's values go to preferences before moving on to the traveler screen, while an
 * edit or copy is posted to the server by HTTP_saveEditOrCopyTrip. The start date comes from a
 * spinner date picker that snaps back to a stored date whenever the user scrolls before today.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhaarman.supertooltips.ToolTipView;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.InputFilterMinMax;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Trip extends Activity implements ToolTipView.OnToolTipViewClickedListener{
    private static final int TIME_INTERVAL = 2000;
    TextView txt_edityourtrip,txt_planyourtrip;
    private Button btn_next,btn_done,btn_edit;
    ImageView img_home,img_back;
    CoordinatorLayout coordinatorLayout;

    EditText edt_startdate,edt_trip_name,edt_total_tripdays;
    TextInputLayout ip_layout_trip_name,inputlay_startdate,inputlay_total_tripdays;

    /**
     * Date the picker opens on; set to today in onCreate and overwritten in onDateSet.
     */
    int year_x, month_x, day_x;
    Calendar cal;
    /**
     * Id passed to showDialog and tested again in onCreateDialog; both must use this same value.
     */
    int DialogId = 0;
    BaseClass baseClass;
    SharedPreferences shared_preference;

    String userid="";
    String TripName = "";
    String TripStartDate = "";
    String TripTotalDays = "";
    String tripid = "";
    ProgressDialog mProgressDialogpost;
    RequestQueue queue;
    private long mBackPressed;

    private boolean doubleBackToExitPressedOnce;
    ProgressDialog mProgressDialog;


    /**
     * Values of an unfinished new trip that were saved to preferences, used to refill the form
     * when not editing.
     */
    String share_trip_name,share_trip_stdate,share_trip_totaldays;

    private Handler mHandler = new Handler();

    /**
     * Server trip ids from the extras; each stays empty unless its mode's extras were read without
     * an exception.
     */
    String intent_copyTrip_id = "",IntentEditTripID = "";
    final Context context =this;
    /**
     * Mode flags that decide where submitForm sends the data and where back navigation goes.
     */
    Boolean IsEditTripClick=false,IsCopyTripClick=false;
    String IntentTripName = "", IntentTripdate = "", IntentTripTotalDays = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trip);

        Log.i("trip","trip");

        baseClass = new BaseClass();


        txt_edityourtrip = (TextView)findViewById(R.id.txt_edityourtrip);
        txt_planyourtrip = (TextView)findViewById(R.id.txt_planyourtrip);
        btn_next = (Button)findViewById(R.id.btn_next);
        btn_done = (Button)findViewById(R.id.btn_done);
        btn_edit = (Button)findViewById(R.id.btn_edit);
        img_home = (ImageView)findViewById(R.id.img_home);
        img_back = (ImageView)findViewById(R.id.img_back);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ip_layout_trip_name = (TextInputLayout)findViewById(R.id.ip_layout_trip_name);
        inputlay_startdate = (TextInputLayout)findViewById(R.id.inputlay_startdate);
        inputlay_total_tripdays = (TextInputLayout)findViewById(R.id.inputlay_total_tripdays);
        edt_startdate = (EditText)findViewById(R.id.edt_startdate);
        edt_trip_name = (EditText)findViewById(R.id.edt_trip_name);
        edt_total_tripdays = (EditText)findViewById(R.id.edt_total_tripdays);

        // One Volley queue per activity, handed to Connection.postconnection for the edit or copy
        // request.
        queue= Volley.newRequestQueue(context);

        // Default layout is new-trip mode: only Next is visible; the extras blocks below may
        // change this.
        txt_edityourtrip.setVisibility(View.GONE);
        btn_done.setVisibility(View.GONE);
        btn_next.setVisibility(View.VISIBLE);
        btn_edit.setVisibility(View.GONE);

        // If the activity was started without extras, getExtras() returns null and the call
        // throws; the catch keeps copy mode off. On success, Done replaces Next.
        try {
            intent_copyTrip_id = getIntent().getExtras().getString(SharedPrefrenceUtil.IntentCopyTripID);
            Log.i("intent_copyTrip_id", intent_copyTrip_id);
            IsCopyTripClick = getIntent().getExtras().getBoolean(SharedPrefrenceUtil.IsCopyTripClick);
            btn_done.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.GONE);
            txt_edityourtrip.setVisibility(View.GONE);
        } catch (Exception e) {
            intent_copyTrip_id = "";
            IsCopyTripClick = false;
        }

        // Runs after the copy block, so when edit extras are present their button and heading
        // choices override the copy ones. If anything here throws, only the id and the flag are
        // reset, and the visibility set above stays.
        try {
            IntentEditTripID = getIntent().getExtras().getString(SharedPrefrenceUtil.IntentTripID);

            IntentTripName = getIntent().getExtras().getString(SharedPrefrenceUtil.IntentTripName);
            IntentTripdate = getIntent().getExtras().getString(SharedPrefrenceUtil.IntentTripStartDate);
            IntentTripTotalDays = getIntent().getExtras().getString(SharedPrefrenceUtil.IntentTripTotalDays);
            if (IntentTripTotalDays.equals(null)) {
                IntentTripTotalDays = " ";
            }
            IsEditTripClick = getIntent().getExtras().getBoolean(SharedPrefrenceUtil.IsEditTripClick);
            Log.i("trip details", IntentTripName + " " + IntentTripTotalDays + "  " + IntentTripdate);
            Log.i("intent_EditTrip_details", IntentEditTripID);

            btn_done.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
            btn_edit.setVisibility(View.VISIBLE);
            txt_planyourtrip.setVisibility(View.GONE);
            txt_edityourtrip.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            IntentEditTripID = "";
            IsEditTripClick = false;
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Copy mode goes back to the copy list untouched; otherwise the saved traveler,
                // activity and trip-form preferences are reset before returning to the trip list,
                // so a later new trip starts blank.
                if(IsCopyTripClick){
                    baseClass.callAndFinishActivity(Trip.this, CopyTripList.class,null);
                }else {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_traveler", "NOPREFSAVED");
                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", "NOPREFSAVED");

                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripName, "");
                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripStartDate, "");
                    SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripTotalDays, "");


                    baseClass.callAndFinishActivity(Trip.this, TripList.class, null);
                }
            }
        });
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                baseClass.callAndFinishActivity(Trip.this,TripList.class,null);
            }
        });

        shared_preference = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "0" when no user id is saved; this value is sent as User_ID on edit and
        // copy.
        userid = shared_preference.getString(SharedPrefrenceUtil.USERID, "0");


      share_trip_name=  shared_preference.getString(SharedPrefrenceUtil.TripName, "");
      share_trip_stdate=  shared_preference.getString(SharedPrefrenceUtil.TripStartDate, "");
      share_trip_totaldays =  shared_preference.getString(SharedPrefrenceUtil.TripTotalDays, "");

        // Edit mode shows the trip from the extras; every other mode restores the partly entered
        // new trip from preferences.
        if (IsEditTripClick){
            edt_trip_name.setText(IntentTripName);
            edt_startdate.setText(IntentTripdate);



            // A total-days extra holding the literal text "null" is shown as an empty field.
            if(IntentTripTotalDays.equalsIgnoreCase("null")){
                IntentTripTotalDays = "";
                edt_total_tripdays.setText(IntentTripTotalDays);

            }
            else
            {
                Log.i("in check not null",IntentTripTotalDays+"not null data");
                edt_total_tripdays.setText(IntentTripTotalDays);
            }

        }
        else {

            edt_trip_name.setText(share_trip_name);
            edt_startdate.setText(share_trip_stdate);
            edt_total_tripdays.setText(share_trip_totaldays);
        }


        // cal holds the moment it was captured; onDateChanged later snaps the picker back to this
        // date.
        cal = Calendar.getInstance();
        year_x = cal.get(Calendar.YEAR);
        month_x = cal.get(Calendar.MONTH);
        day_x = cal.get(Calendar.DAY_OF_MONTH);


        /*for select start Date*/

        edt_startdate.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // showDialog builds the dialog through onCreateDialog on first use
                                // and reuses it afterwards, so the picker's starting date is fixed
                                // when it is first built.
                                showDialog(DialogId);

                            }
                        });

        edt_startdate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Opening the picker on focus as well as on click lets the field be set without a
                // first tap just to focus it; the soft keyboard is hidden because the date is
                // never typed.
                if (hasFocus) {

                    InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    showDialog(DialogId);

                }
            }
        });


        // Limits typed day counts to the range 1 to 365 through the project's min/max filter.
        edt_total_tripdays.setFilters(new InputFilter[]{new InputFilterMinMax("1", "365")});



        // Next, Done and Edit all run the same submitForm; the mode flags, not the button, decide
        // what happens next.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                try {
                    submitForm();
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // A parse error from the date check is only printed, so a start date that cannot be parsed
        // leaves the form as it is.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                try {
                    submitForm();

                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }


        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                try {
                    submitForm();
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }


        });

    }


    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView)
    {

    }


    /**
     * After the default back handling, opens the list matching the mode, as the back arrow does.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        if(IsCopyTripClick){
            baseClass.callAndFinishActivity(Trip.this, CopyTripList.class,null);
        }else {
            baseClass.callAndFinishActivity(Trip.this,TripList.class,null);
        }

    }


    /**
     * Checks the trip name or start date field after each edit, chosen by the id of the view it
     * was built with.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ip_layout_trip_name:
                    validateEmplty(edt_trip_name, ip_layout_trip_name, "Please Enter Trip Name");
                    break;
                case R.id.inputlay_startdate:
                    validateEmplty(edt_startdate,inputlay_startdate,"Please Enter Start Date");
                    break;


            }
        }
    }

    /**
     * Returns false and shows the message on the layout when the text is blank after trimming;
     * otherwise clears any earlier error and returns true.
     */
    private boolean validateEmplty(EditText edt,TextInputLayout textInputLayout,String Error_msg)
    {
        if (edt.getText().toString().trim().isEmpty())
        {
            textInputLayout.requestFocus();
            textInputLayout.setFocusable(true);
            textInputLayout.setError(Error_msg);
            return false;
        }
        else
        {
            textInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Fields are checked in order (name, start date, then whether the date is past), stopping at
     * the first failure so only one error shows.
     */
    private void submitForm() throws ParseException
    {
        cal = Calendar.getInstance();
        int year_n = cal.get(Calendar.YEAR);
        int month_n = cal.get(Calendar.MONTH);
        int day_n = cal.get(Calendar.DAY_OF_MONTH);

        // Today as M/d/yyyy with no zero padding; Calendar months start at 0, so month index 0
        // becomes "1".
        String date = String.valueOf(month_n+1) + "/" + String.valueOf(day_n) + "/" + String.valueOf(year_n);

        if (!validateEmplty(edt_trip_name, ip_layout_trip_name, "Please Enter Trip Name")){
            return;
        }

        if (!validateEmplty(edt_startdate,inputlay_startdate,"Please Enter Start Date")){
            return;
        }
        // IsValidDate returns true when the chosen date is before today, so true is the rejected
        // case here.
        if(IsValidDate(date))
        {
            inputlay_startdate.requestFocus();
            inputlay_startdate.setFocusable(true);
            inputlay_startdate.setError("Please enter valid date");
        }
        else
        {
            // Values are copied into fields because HTTP_saveEditOrCopyTrip builds its request
            // from them rather than from the views.
            TripName = edt_trip_name.getText().toString();
            TripStartDate = edt_startdate.getText().toString();
            TripTotalDays = edt_total_tripdays.getText().toString();

            // Copy is tested before edit, so copy handling applies if both flags are set.
            if(IsCopyTripClick) {
                HTTP_saveEditOrCopyTrip();
            }else
            if(IsEditTripClick){
                HTTP_saveEditOrCopyTrip();
            }
            else
            {
                // New trips are not sent yet; they are stored for the following screens and also
                // refill this form if the user comes back.
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripName, TripName);
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripStartDate, TripStartDate);
                SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripTotalDays, TripTotalDays);

                baseClass.callAndFinishActivity(Trip.this,TravlerNew.class,null);
            }
        }
    }

    public void HTTP_saveEditOrCopyTrip()/*to save the edited or copied trip on the server*/
    {
        String url = "";
        // The progress dialog is kept in a field so the error listener can dismiss it.
        mProgressDialogpost=ProgressDialog.show(this,"","Please wait. . .");

        // Edit and copy post to different URLs; both send Trip_ID, taken from the matching intent
        // extra.
        if (IsEditTripClick){
            url = WebUrls.EditTripDetails_URL ;
        }else if (IsCopyTripClick){
            url = WebUrls.saveCopyTrip_URL;
        }


        Map<String, String> params = new HashMap<>();
        if (IsEditTripClick){
            params.put("Trip_ID", IntentEditTripID);
        }else if(IsCopyTripClick) {
            params.put("Trip_ID", intent_copyTrip_id);
        }
        // Shared fields for both modes; TotalDay may be empty since the days field is never
        // checked.
        params.put("User_ID",userid);
        params.put("Trip_Name", TripName);
        params.put("TripStartDt", TripStartDate);
        params.put("TotalDay",TripTotalDays);
        Log.i("TotalDay",""+TripTotalDays);


        // A Statuscode of "0" means success and opens a fresh trip list task. Any other code
        // restarts this screen with the same extras so the user can retry. Either way the server's
        // Message is shown and this instance finishes.
        Response.Listener<String> lis_res=new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                String msg = "";
                Log.d("Response", "response=savelist: " + response);
                try
                {

                    JSONObject jobj = new JSONObject(response);

                    if(jobj.getString("Statuscode").equals("0"))
                    {
                        msg = jobj.getString("Message");

                        Intent i = new Intent(context,TripList.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                    else
                    {
                        msg = jobj.getString("Message");

                        // Copying the original extras keeps the retry in the same edit or copy
                        // mode.
                        Intent i = new Intent(context,Trip.class);
                        i.putExtras(getIntent());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }



                } catch (JSONException e)
                {
                    // An unreadable reply shows a generic message and returns before finish,
                    // leaving this screen open.
                    e.printStackTrace();
                    baseClass.showToast(Trip.this, "Something Wrong");
                    return;
                }
                baseClass.showToast(Trip.this, msg);
                finish();
            }
        };
        // On a network or server error only the progress dialog is closed and a message shown; the
        // form stays as entered.
        Response.ErrorListener lis_error=new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                mProgressDialogpost.dismiss();
                baseClass.showToast(Trip.this, "Something Wrong");
            }
        };
        Connection.postconnection(queue,url, params, context,
                mProgressDialogpost, lis_res, lis_error);
    }

    /**
     * Both strings are parsed with the same M/d/yyyy pattern; the picker writes the field in that
     * format. Because current_date has no time, comparison is by day: a start date of today is not
     * before it and returns false.
     */
    public boolean IsValidDate(String current_date) throws ParseException
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date strDate = sdf.parse(current_date);

        String start_date = edt_startdate.getText().toString();

        // A blank or malformed field makes parse throw ParseException, which goes up to the button
        // handlers.
        Date selecteddate = sdf.parse(start_date);
        Log.i("strDate",""+strDate);
        if (selecteddate.before(strDate))//date is past
        {
            return true;
        }

       return false;
    }

    /**
     * The soft keyboard is hidden before the picker opens so it does not cover the dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;


        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_startdate.getWindowToken(), 0);

        final Calendar now = Calendar.getInstance();


        if (id == DialogId)
        {

            // Subclassed so each scroll is checked against now; the three tests reject an earlier
            // year, an earlier month of this year, or an earlier day of this month.
            dialog= new DatePickerDialog(this,dPickerlistner, year_x, month_x,day_x)
            {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // Rejected dates are reset to cal, not now; cal is the time captured in
                    // onCreate or at the last submitForm.
                    if (year < now.get(Calendar.YEAR)) {
                        view.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    }

                    if  (monthOfYear < now.get(Calendar.MONTH) && year == now.get(Calendar.YEAR)) {
                        view.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    }

                    // For example, if now is the 15th and the user scrolls to the 10th of the same
                    // month and year, the picker is reset.
                    if  (dayOfMonth < now.get(Calendar.DAY_OF_MONTH) && year == now.get(Calendar.YEAR) && monthOfYear == now.get(Calendar.MONTH)) {
                        view.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    }

                }

            };

            ((DatePickerDialog) dialog).getDatePicker().setSpinnersShown(true);
            ((DatePickerDialog) dialog).getDatePicker().setCalendarViewShown(false);
        }

        return dialog;
    }
    /**
     * Writes the chosen date into the start field, then moves focus to the total-days field and
     * forces the keyboard open so the days can be typed next.
     */
    private DatePickerDialog.OnDateSetListener dPickerlistner = new DatePickerDialog.OnDateSetListener()
    {
        /*after selecting date*/
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day)
        {
           InputMethodManager imm =(InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt_startdate.getWindowToken(), 0);

            year_x = year;
            // DatePicker months start at 0, so 1 is added to make the text M/d/yyyy, the format
            // IsValidDate parses.
            month_x = month+1;
            day_x = day;
            edt_startdate.setText(month_x + "/" + day_x + "/" + year_x);

            edt_total_tripdays.requestFocus();
            edt_total_tripdays.setFocusable(true);
            // The keyboard is forced open only when the days field actually took focus.
            if (edt_total_tripdays.requestFocus()) {
                InputMethodManager totaltripdays_imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                totaltripdays_imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    };

}
