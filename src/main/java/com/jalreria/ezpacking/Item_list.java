/*
 * Builds a packing checklist for one trip from two server lists: a catalog of items grouped by
 * category, and the user's own "my items". Each list is shown in its own ExpandableListView with a
 * checkbox per item. Two AsyncTasks fetch the lists in onCreate, and the adapters read the
 * activity's shared lists. Each tick or untick updates an ID in array_TACI_ID_check or
 * array_myitem_check. HTTP_API_SaveItemlist posts those two ID lists with the trip details held in
 * shared preferences. uncheckall empties both ID lists and rebuilds both adapters, leaving flags
 * that the adapters act on when they next build a child row.
 */
package com.jalreria.ezpacking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhaarman.supertooltips.ToolTipView;
import com.jalreria.ezpacking.Model.Model_MyItem_child;
import com.jalreria.ezpacking.Model.Model_category;
import com.jalreria.ezpacking.Model.Model_item;
import com.jalreria.ezpacking.Model.Model_myitem_parent;
import com.jalreria.ezpacking.controller.Calculate_Height;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.DialogBox;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IsEditClick, read from the launch intent, decides whether this screen creates or edits a trip.
 * It switches the fetch URLs, the Trip_ID sent on save, and where the back actions lead.
 */
public class Item_list extends AppCompatActivity implements ToolTipView.OnToolTipViewClickedListener {
    ExpandableListView expandLv_item, expandable_myitem;
    Adapter_expandableItem adapter_expandableItem;
    /**
     * Catalog categories, each holding its items, filled by HTTP_API_Itemlist and indexed by group
     * position in Adapter_expandableItem. An item's IsDefault flag doubles as its checked state on
     * screen.
     */
    ArrayList<Model_category> array_cat_item = new ArrayList<Model_category>();
    ArrayList<String> array_traveler = new ArrayList<>();
    ArrayList<String> array_activity = new ArrayList<>();
    String shared_tripname = "";
    String shared_sdate = "";
    String shared_totaldays = "";
    String str_activity = "", str_traveler = "";
    int lastExpandedPosition = -1;
    final Context context = this;
    ProgressDialog mProgressDialogpost;
    RequestQueue queue;
    ImageView img_collapse, img_expand, img_home, img_back, img_help, btn_AddMyitem, btn_save, img_unchecked;
    /**
     * Used once in onCreate to join the selected activity and traveler IDs into comma-separated
     * query values.
     */
    StringBuffer strbuffer_acitvity, strbuffer_traveler;
    BaseClass baseclass;
    /**
     * TACI_ID of every checked catalog item. It is pre-filled with IsDefault items when the
     * catalog loads, grown and shrunk by the child checkbox listener, and posted as TACI_ID[i] on
     * save.
     */
    ArrayList<String> array_TACI_ID_check;
    /**
     * Pending-clear flags for the two adapters. uncheckall sets them to 1, and the next child row
     * each adapter builds clears every check in its data and moves the flag to 2, so the clear
     * runs once per request.
     */
    int uncheckall = 0;
    int uncheckall_myitem = 0;
    String UserID = "";
    Adapter_myitem adapter_myitem;
    /**
     * Groups of the user's own items, replaced as a whole each time HTTP_API_Myitemlist succeeds.
     */
    ArrayList<Model_myitem_parent> array_myitem_parent_child;
    ArrayList<Model_MyItem_child> arraylist_Myitem;
    /**
     * Name of an item to send through the my-items request, URL-encoded. It is empty on the first
     * load, so that request then sends Item_Name with no value.
     */
    String str_myitem = "";
    /**
     * UserItem_ID of every checked my item. It is posted as UserItem_ID[i] on save and used to
     * carry checks over when the my-items list is reloaded.
     */
    ArrayList<String> array_myitem_check = new ArrayList<>();
    AlertDialog dialog;
    EditText edt_addmyitem;
    Boolean IsEditClick = false;
    /**
     * Trip ID from the launch intent. It is used only when IsEditClick is true, in both fetch URLs
     * and as Trip_ID on save.
     */
    String intent_Trip_id = "";
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_list);

        edt_addmyitem = new EditText(Item_list.this);
        queue = Volley.newRequestQueue(context);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Traveler and activity IDs chosen on earlier screens. The code below treats a null list
        // as nothing chosen, both in the joins and in the catalog URL.
        array_traveler = SharedPrefrenceUtil.getPrefrence(Item_list.this, "selected_traveler");
        array_activity = SharedPrefrenceUtil.getPrefrence(Item_list.this, "selected_activity");
        // Trip details stored by earlier screens; they are sent unchanged on save and cleared once
        // a save succeeds.
        shared_tripname = SharedPrefrenceUtil.getPrefrence(Item_list.this, SharedPrefrenceUtil.TripName, "0");
        shared_sdate = SharedPrefrenceUtil.getPrefrence(Item_list.this, SharedPrefrenceUtil.TripStartDate, "0");
        shared_totaldays = SharedPrefrenceUtil.getPrefrence(Item_list.this, SharedPrefrenceUtil.TripTotalDays, "");
        btn_save = (ImageView) findViewById(R.id.btn_save);
        img_unchecked = (ImageView) findViewById(R.id.img_unchecked);


        img_home = (ImageView) findViewById(R.id.img_home);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_help = (ImageView) findViewById(R.id.img_help);
        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox.displayDialogWindow(Item_list.this);
            }
        });
        // Mirrors onBackPressed: an edited trip returns to TripList, a new one to
        // Activitynew_class.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsEditClick)
                    baseclass.callAndFinishActivity(Item_list.this, TripList.class, null);
                else
                    baseclass.callAndFinishActivity(Item_list.this, Activitynew_class.class, null);
            }
        });


        // Home asks for confirmation first because the trip is not saved yet. Only Yes goes to
        // TripList; No just closes the dialog.
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Item_list.this);
                builder.setMessage("Trip has not been saved yet, Do you want to leave?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                    }
                });

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                baseclass.callAndFinishActivity(Item_list.this, TripList.class, null);
                            }
                        }

                );
                builder.create();
                builder.show();
            }
        });
        // getExtras() is null when the activity starts without extras. The resulting exception is
        // caught, and the screen falls back to creating a new trip.
        try {
            intent_Trip_id = getIntent().getExtras().getString(SharedPrefrenceUtil.IntentTripID);
            IsEditClick = getIntent().getExtras().getBoolean(SharedPrefrenceUtil.IntentIsEditClick);
        } catch (Exception ex) {
            intent_Trip_id = "";
            IsEditClick = false;
        }
        expandLv_item = (ExpandableListView) findViewById(R.id.expandLv_item);
        expandable_myitem = (ExpandableListView) findViewById(R.id.expandable_myitem);
        strbuffer_acitvity = new StringBuffer();
        strbuffer_traveler = new StringBuffer();
        array_TACI_ID_check = new ArrayList<>();
        array_myitem_check = new ArrayList<>();
        btn_AddMyitem = (ImageView) findViewById(R.id.btn_AddMyitem);
        array_myitem_parent_child = new ArrayList<>();
        UserID = SharedPrefrenceUtil.getPrefrence(Item_list.this, SharedPrefrenceUtil.USERID, "0");
        Log.i("userid=", UserID);
        baseclass = new BaseClass();
        // Joins the activity IDs and then appends the fixed IDs 18 and 19. For example, ["3","7"]
        // builds "3,7," in the buffer, the substring drops the trailing comma to give "3,7", and
        // the result is "3,7,18,19".
        if (array_activity != null) {
            for (int i = 0; i < array_activity.size(); i++) {

                strbuffer_acitvity.append(array_activity.get(i) + ",");
                Log.i("strbuffer_acitvity", strbuffer_acitvity.toString());
            }
            Log.i("str_activity", str_activity);
            str_activity = strbuffer_acitvity.substring(0, strbuffer_acitvity.length() - 1);
            str_activity = str_activity + ",18,19";
            Log.i("str_activity", str_activity);
        }
        // Same join for travelers without extra IDs, so ["1","2"] becomes "1,2". If array_traveler
        // is null, str_traveler stays "" and the catalog URL carries an empty Traveler_ID.
        if (array_traveler != null) {
            for (int i = 0; i < array_traveler.size(); i++) {
                strbuffer_traveler.append(array_traveler.get(i) + ",");
                Log.i("strbuffer_traveler", strbuffer_traveler.toString());
            }

            str_traveler = strbuffer_traveler.substring(0, strbuffer_traveler.length() - 1);
            Log.i("str_traveler", str_traveler);

        }

        // Only one of the expand and collapse icons is visible at a time; collapse starts hidden
        // while the groups start closed.
        img_expand = (ImageView) findViewById(R.id.img_expand);
        img_collapse = (ImageView) findViewById(R.id.img_collapse);
        img_collapse.setVisibility(View.GONE);
        // Expands every group in both lists. The icon swap sits inside the catalog loop, so when
        // array_cat_item is empty the icons stay as they are while my-item groups still expand.
        img_expand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < array_cat_item.size(); i++) {
                    img_collapse.setVisibility(View.VISIBLE);
                    img_expand.setVisibility(View.GONE);
                    expandLv_item.expandGroup(i);
                }

                for (int i = 0; i < array_myitem_parent_child.size(); i++) {

                    expandable_myitem.expandGroup(i);
                }

            }
        });

        // Mirror of the expand handler: collapses every group in both lists and swaps the icons
        // back, with the same behavior when the catalog is empty.
        img_collapse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < array_cat_item.size(); i++) {
                    img_expand.setVisibility(View.VISIBLE);
                    img_collapse.setVisibility(View.GONE);
                    expandLv_item.collapseGroup(i);
                }

                for (int i = 0; i < array_myitem_parent_child.size(); i++) {

                    expandable_myitem.collapseGroup(i);
                }

            }
        });
        // Refuses to save when nothing is ticked in either list. Otherwise the save request runs
        // only after the user confirms.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (array_TACI_ID_check.size() == 0 && array_myitem_check.size() == 0) {
                    baseclass.snackbar(coordinatorLayout, "Please select item to create list");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Item_list.this);

                    builder.setMessage("Are you sure you want to save your trip?");

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {

                        }
                    });

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    HTTP_API_SaveItemlist();
                                }
                            }

                    );
                    builder.create();
                    builder.show();

                }
            }
        });

        // When both check lists are already empty there is nothing to clear, so a notice is shown
        // instead of the confirmation.
        img_unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (array_myitem_check.size() == 0 && array_TACI_ID_check.size() == 0)
                    DialogBox.dialog_help_text(Item_list.this, "Items are already unchecked");
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Item_list.this);

                    builder.setMessage("Are you sure you want to uncheck all items?");

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {

                        }
                    });

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    uncheckall();
                                }
                            }

                    );

                    builder.create();
                    builder.show();
                }
            }
        });
        // Opens the add-item dialog; the request is sent only after its OK button passes the
        // empty-name check.
        btn_AddMyitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialogWindow();

            }
        });
        (new HTTP_API_Itemlist()).execute();
        (new HTTP_API_Myitemlist()).execute();
        // After every expand and collapse, the list's layout height is reset from Calculate_Height
        // and given as a fixed value. The same is done in all four listeners, for both lists.
        expandLv_item.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                expandLv_item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(expandLv_item)));
            }
        });
        expandable_myitem.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                expandable_myitem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(expandable_myitem)));
            }
        });
        expandLv_item.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandLv_item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(expandLv_item)));
            }
        });
        expandable_myitem.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandable_myitem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(expandable_myitem)));
            }
        });
    }

    /**
     * Runs the default back handling, then opens the same screen the back icon would: TripList for
     * an edited trip, Activitynew_class otherwise.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (IsEditClick) {
            baseclass.callAndFinishActivity(Item_list.this, TripList.class, null);
        } else
            baseclass.callAndFinishActivity(Item_list.this, Activitynew_class.class, null);
    }

    /**
     * Required by ToolTipView.OnToolTipViewClickedListener; a tooltip click does nothing here.
     */
    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {

    }

    /*http request  get*/
    public class HTTP_API_Itemlist extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        /**
         * Starts as success with a fallback message. Any exception below turns the flag to "1", so
         * the user then sees this default text.
         */
        String res_flag = "0", res_msg = "Something wrong";

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(Item_list.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Reset before parsing so the checked list holds only this response's default
                // items.
                array_TACI_ID_check = new ArrayList<>();
                String url = "";
                // Editing fetches the saved trip's items. A new trip asks for the cross-reference
                // of travelers and activities, and with no activity list only IDs 18 and 19 are
                // requested.
                if (IsEditClick) {
                    url = WebUrls.EditItemlist_URL + "ETrip_ID=" + intent_Trip_id + "&User_ID=" + UserID;
                } else if (array_activity != null) {
                    url = WebUrls.TACICrossRef + "Traveler_ID=" + str_traveler + "&Activity_ID=" + str_activity;

                } else {
                    url = WebUrls.TACICrossRef + "Traveler_ID=" + str_traveler + "&Activity_ID=18,19";

                }

                // Statuscode "0" means data follows and "1" carries a Message to show. Any other
                // value leaves nothing to display in onPostExecute.
                String str_response = Connection.getconnection(url, Item_list.this);
                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");
                if (res_flag.equalsIgnoreCase("0")) {
                    // Data arrives as a string holding a JSON array of categories, each with an
                    // ItemData array of items.
                    JSONArray jarray_categories = new JSONArray(jobj.getString("Data"));
                    for (int i = 0; i < jarray_categories.length(); i++) {
                        JSONObject jobj_categories = jarray_categories.getJSONObject(i);
                        Model_category model_category = new Model_category();
                        ArrayList<Model_item> array_item = new ArrayList<>();
                        model_category.setCategory_ID(jobj_categories.getString("Category_ID"));

                        model_category.setCategory_Name(jobj_categories.getString("Category_Name"));
                        JSONArray jarray_item = jobj_categories.getJSONArray("ItemData");
                        for (int j = 0; j < jarray_item.length(); j++) {
                            JSONObject jobj_item = jarray_item.getJSONObject(j);
                            Model_item model_item = new Model_item();
                            model_item.setTACI_ID(jobj_item.getString("TACI_ID"));
                            model_item.setCategory_ID(jobj_item.getString("Category_ID"));
                            model_item.setItem_ID(jobj_item.getString("Item_ID"));
                            model_item.setItem_Name(jobj_item.getString("Item_Name"));
                            model_item.setIsDefault(jobj_item.getBoolean("IsDefault"));
                            Log.i("infor", "infor");
                            array_item.add(model_item);

                            Log.i("sub - item name", "" + model_item.getItem_Name());
                            Log.i("item id", "" + model_item.getItem_ID());
                            Log.i("item name", "" + model_item.getItem_Name());
                            Log.i("getIsDefault", "" + model_item.getIsDefault());
                            // Items the server marks as default are pre-checked by adding their
                            // TACI_ID here. The checkbox later reads the same IsDefault flag, so
                            // the list and the screen agree.
                            if (model_item.getIsDefault()) {
                                array_TACI_ID_check.add(model_item.getTACI_ID());
                            }

                        }
                        model_category.setArray_item(array_item);
                        array_cat_item.add(model_category);
                        Log.i("getCategory_ID", "" + model_category.getCategory_ID());
                        Log.i("getCategory_Name", "" + model_category.getCategory_Name());

                    }

                } else if (res_flag.equalsIgnoreCase("1")) {
                    res_msg = jobj.getString("Message");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                res_flag = "1";
            }
            return ("");
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();

            // On success a new adapter is set. A Statuscode of "1", whether from the server or
            // from a caught exception, shows res_msg instead.
            if (res_flag.equalsIgnoreCase("0")) {
                Log.i("dataset in expandable", "dataset");
                adapter_expandableItem = new Adapter_expandableItem();
                expandLv_item.setAdapter(adapter_expandableItem);
                expandLv_item.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height
                        .calculateHeight_expandable(expandLv_item)));
                adapter_expandableItem.notifyDataSetChanged();
            } else if (res_flag.equalsIgnoreCase("1")) {
                Toast.makeText(Item_list.this, "" + res_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter over array_cat_item: groups are categories and children are items. Each child is a
     * checkbox whose state is the item's IsDefault flag and whose changes keep array_TACI_ID_check
     * in step.
     */
    public class Adapter_expandableItem extends BaseExpandableListAdapter {

        private Context mContext;

        Hold_G hg;
        Model_category model_categories;
        Model_item model_item;
        HolderChild hc;

        public Adapter_expandableItem() {
            super();
        }


        /**
         * Returns the position itself, not the category model.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            Log.i("array_cat", "" + array_cat_item.size());
            return array_cat_item.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Reuses convertView through the Hold_G tag and inflates only when none is given. The
         * count beside each category is the size of array_TACI_ID_check, so every header shows the
         * total number of ticked catalog items; for example, five ticks spread over two categories
         * show 5 on both.
         */
        @Override
        public View getGroupView(final int gp, boolean isExpanded, View v, ViewGroup parent) {
            hg = new Hold_G();
            model_categories = array_cat_item.get(gp);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if ((v == null)) {

                v = inflater.inflate(R.layout.item_list_parent, parent, false);
                hg.ll_itemlistparent = (LinearLayout) v.findViewById(R.id.ll_itemlistparent);
                hg.tv_categories = (TextView) v.findViewById(R.id.tv_categories);
                hg.txt_totalitem = (TextView) v.findViewById(R.id.txt_totalitem);
                v.setTag(hg);

            } else {
                hg = (Hold_G) v.getTag();
            }

            hg.tv_categories.setText(model_categories.getCategory_Name());
            int count = 0;
            count = array_TACI_ID_check.size();
            Log.i("total count", "" + count);
            hg.txt_totalitem.setText(String.valueOf(count));

            return v;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            Log.i("childcount", "" + array_cat_item.get(groupPosition).getArray_item().size() + "nodata");
            return array_cat_item.get(groupPosition).getArray_item().size();


        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Builds a checkbox row for one item, and the order matters. A pending uncheck-all is
         * applied to the data first, then setChecked copies the item's IsDefault, and only then is
         * the listener attached. Restoring the state on this new checkbox therefore never fires
         * the listener or adds a duplicate ID.
         */
        @Override
        public View getChildView(final int gp, final int cp, boolean isLastChild, View v, ViewGroup parent) {

            hc = new HolderChild();
            model_item = array_cat_item.get(gp).getArray_item().get(cp);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // child rows are always inflated fresh; recycled views are not reused
            Log.i("Position", "Group : " + gp + " child : " + cp + " isdefailt : " + array_cat_item.get(gp).getArray_item().get(cp).getIsDefault());


            v = inflater.inflate(R.layout.item_list_child, parent,
                    false);
            hc.tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);

            hc.check_child = (CheckBox) v.findViewById(R.id.check_child);

            v.setTag(hc);

            hc.check_child.setTag(cp);

            Log.i("uncheck out", "" + uncheckall);
            // Right after uncheckall, the first child built clears IsDefault on every item in
            // every category and sets the flag to 2 so later rows skip the loop. model_item is one
            // of those objects, so its state below reads false.
            if (uncheckall == 1) {
                Log.i("uncheck in if before", "" + uncheckall);

                uncheckall = 2;
                for (int i = 0; i < array_cat_item.size(); i++) {
                    for (int j = 0; j < array_cat_item.get(i).getArray_item().size(); j++) {
                        array_cat_item.get(i).getArray_item().get(j).setIsDefault(false);

                    }
                    Log.i("uncheck in if before ", "" + uncheckall);
                }

            }
            hc.check_child.setChecked(model_item.getIsDefault());
            hc.check_child.setText(array_cat_item.get(gp).getArray_item().get(cp).getItem_Name());

            // Ticking sets IsDefault and adds the TACI_ID; unticking clears it and removes one
            // matching ID, so the list mirrors the visible ticks. The field is read when the box
            // changes, so the listener uses whatever list uncheckall has put in place.
            hc.check_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        array_cat_item.get(gp).getArray_item().get(cp).setIsDefault(isChecked);
                        Log.i("array_cat_item add", array_cat_item.get(gp).getArray_item().get(cp).getItem_Name());
                        array_TACI_ID_check.add(array_cat_item.get(gp).getArray_item().get(cp).getTACI_ID());
                    } else {
                        array_cat_item.get(gp).getArray_item().get(cp).setIsDefault(isChecked);
                        Log.i("array_cat_item remove", array_cat_item.get(gp).getArray_item().get(cp).getItem_Name());
                        array_TACI_ID_check.remove(array_cat_item.get(gp).getArray_item().get(cp).getTACI_ID());
                    }

                }
            });

            return v;
        }

        private class HolderChild {
            TextView tv_item_name;
            CheckBox check_child;


        }

        private class Hold_G {
            TextView tv_categories, txt_totalitem;
            LinearLayout ll_itemlistparent;

        }
    }

    /**
     * Clears every check in both lists. The ID lists are replaced with empty ones at once, but the
     * models' flags are cleared lazily: the flags set to 1 here make each adapter reset its data
     * on the next child row it builds. New adapters are set so every visible row is rebuilt, and
     * the icons are put back in their collapsed state to match the new adapters' closed groups.
     */
    public void uncheckall() {

        uncheckall = 1;
        uncheckall_myitem = 1;

        img_collapse.setVisibility(View.GONE);
        img_expand.setVisibility(View.VISIBLE);


        array_TACI_ID_check = new ArrayList<>();
        array_myitem_check = new ArrayList<>();
        adapter_expandableItem = new Adapter_expandableItem();
        expandLv_item.setAdapter(adapter_expandableItem);
        expandLv_item.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height
                .calculateHeight_expandable(expandLv_item)));
        adapter_expandableItem.notifyDataSetChanged();
        adapter_myitem = new Adapter_myitem();
        expandable_myitem.setAdapter(adapter_myitem);
        expandable_myitem.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height
                .calculateHeight_expandable(expandable_myitem)));
        adapter_myitem.notifyDataSetChanged();


    }

    /**
     * Shows a dialog with a text field for a new my item. OK rejects an empty name with a field
     * error. Otherwise the name is URL-encoded (for example "sun cream" becomes "sun+cream"),
     * stored in str_myitem, and sent by a new HTTP_API_Myitemlist, which also reloads the list.
     * Cancel only dismisses.
     */
    public void displayDialogWindow() {
        AlertDialog.Builder myItemDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(Item_list.this, android.R.style.Theme_DeviceDefault_Light_Dialog));
        LayoutInflater inflater = LayoutInflater.from(Item_list.this);
        final View dialogView = inflater.inflate(R.layout.dialog_addmyitem, null);
        myItemDialog.setTitle("My Items");
        myItemDialog.setView(dialogView);
        // show() both builds and displays the dialog, and the returned instance is the one the OK
        // and Cancel handlers dismiss.
        final AlertDialog dialog = myItemDialog.show();
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);

        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edt_myitem = (EditText) dialogView.findViewById(R.id.edt_myitem_dialog);
                str_myitem = edt_myitem.getText().toString();

                if (str_myitem.equals("")) {
                    edt_myitem.setError("Please enter item");
                } else {
                    try {
                        // UTF-8 is a standard charset in Java, so this catch is not expected to
                        // run; if it did, the unencoded text would be sent.
                        str_myitem = URLEncoder.encode(str_myitem, "UTF-8");
                        Log.i("str_myitem", str_myitem);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    (new HTTP_API_Myitemlist()).execute();
                    dialog.dismiss();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the user's own items and, when str_myitem is not empty, passes that name as
     * Item_Name in the same request. The response holds a single group, parsed into this task's
     * own lists, which onPostExecute hands to the activity in one step.
     */
    public class HTTP_API_Myitemlist extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        String res_flag = "0", res_msg = "Select Items for your Trip.";
        /* the my items and their checks as the server gives them back; the screen takes them once it has answered */
        ArrayList<Model_myitem_parent> array_myitem_parent_child = new ArrayList<>();
        /**
         * Shadows the activity's field of the same name. The parse reads the old checks from
         * Item_list.this.array_myitem_check and writes the new ones here.
         */
        ArrayList<String> array_myitem_check;

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(Item_list.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                array_myitem_check = new ArrayList<>();
                String url = "";
                // Editing uses the edit URL with the trip and user IDs; a new trip uses the
                // my-item URL with UserItem_ID=0. In both cases the encoded str_myitem goes in
                // Item_Name.
                if (IsEditClick) {
                    url = WebUrls.EditItemlist_URL + "MYTrip_ID=" + intent_Trip_id + "&MYUser_ID=" + UserID + "&Item_Name=" + str_myitem;
                } else {
                    url = WebUrls.MyItem + "UserItem_ID=0&User_ID=" + UserID + "&Item_Name=" + str_myitem;
                }

                String str_response = Connection.getconnection(url, Item_list.this);
                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");
                // Unlike the catalog request, both "0" and "1" carry Data here, so both are parsed
                // and both count as success later.
                if (res_flag.equalsIgnoreCase("0") || res_flag.equalsIgnoreCase("1")) {
                    // Data is a string holding one JSON object, a Category_Name with its lstMyItem
                    // array, which gives exactly one group.
                    JSONObject jobj1 = new JSONObject(jobj.getString("Data"));
                    Model_myitem_parent model_myitem_parent = new Model_myitem_parent();
                    ArrayList<Model_MyItem_child> array_MyItemChild = new ArrayList<>();
                    model_myitem_parent.setMyitem_parent_name(jobj1.getString("Category_Name"));


                    JSONArray jarray_myitem_child = jobj1.getJSONArray("lstMyItem");
                    for (int j = 0; j < jarray_myitem_child.length(); j++) {
                        JSONObject jobj_item_child = jarray_myitem_child.getJSONObject(j);
                        Model_MyItem_child model_myItem_child = new Model_MyItem_child();
                        model_myItem_child.setUserItem_ID(jobj_item_child.getString("UserItem_ID"));
                        model_myItem_child.setItem_ID(jobj_item_child.getString("Item_ID"));
                        model_myItem_child.setMyItemName(jobj_item_child.getString("Item_Name"));
                        // An item stays checked across reloads when its UserItem_ID was checked
                        // before. For example, with "12" checked earlier, a reload returning "12"
                        // and "15" ticks only 12 and puts only "12" in the new list.
                        model_myItem_child.setIsCheck(Item_list.this.array_myitem_check.contains(model_myItem_child.getUserItem_ID()));
                        array_MyItemChild.add(model_myItem_child);
                        Log.i("sub - item name", "" + model_myItem_child.getMyItemName());
                        Log.i("item id", "" + model_myItem_child.getItem_ID());
                        Log.i("item name", "" + model_myItem_child.getMyItemName());
                        Log.i("getUserItem_ID", "" + model_myItem_child.getUserItem_ID());
                        if (model_myItem_child.getIsCheck()) {
                            array_myitem_check.add(model_myItem_child.getUserItem_ID());
                        }

                    }
                    model_myitem_parent.setArray_myitem_child(array_MyItemChild);
                    array_myitem_parent_child.add(model_myitem_parent);
                    Log.i("getMyitem_parent_name", "" + model_myitem_parent.getMyitem_parent_name());
                    res_msg = jobj.getString("Message");
                } else {
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception ex) {

                // Any failure, including unparsable JSON, sets a flag that matches neither success
                // code. onPostExecute then keeps the old lists and only shows "Something wrong".
                ex.printStackTrace();
                res_flag = "wrong";
                res_msg = "Something wrong";
            }
            return ("");
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();

            if (res_flag.equalsIgnoreCase("0") || res_flag.equalsIgnoreCase("1")) {
                // Swapping both lists together keeps the checks in step with the groups the new
                // adapter shows.
                Item_list.this.array_myitem_parent_child = array_myitem_parent_child;
                Item_list.this.array_myitem_check = array_myitem_check;
                Log.i("dataset in expandable", "dataset");
                // A local adapter; the activity's adapter_myitem field is assigned only in
                // uncheckall. All my-item groups are expanded right away, unlike the catalog list.
                Adapter_myitem adapter_myitem = new Adapter_myitem();
                expandable_myitem.setAdapter(adapter_myitem);
                expandable_myitem.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height
                        .calculateHeight_expandable(expandable_myitem)));
                for (int i = 0; i < array_myitem_parent_child.size(); i++) {

                    expandable_myitem.expandGroup(i);
                }
                baseclass.showToast(Item_list.this, res_msg);
                adapter_myitem.notifyDataSetChanged();
                // A second toast with the same message appears only when Statuscode is "0" and an
                // item name was sent.
                if (res_flag.equals("0") && str_myitem.length() != 0) {
                    Toast.makeText(Item_list.this, "" + res_msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Item_list.this, "" + res_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter over array_myitem_parent_child with the same shape as the catalog adapter: one
     * header per group and a checkbox row per item. Each row's IsCheck flag and array_myitem_check
     * are kept in step, and both are read from the activity fields on every call.
     */
    public class Adapter_myitem extends BaseExpandableListAdapter {

        private Context mContext;

        Hold_G hg;
        Model_myitem_parent model_myitem_parent;
        Model_MyItem_child model_myItem_child;
        HolderChild hc;

        public Adapter_myitem() {
            super();
        }


        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {

            Log.i("array_myitem_gp", "" + array_myitem_parent_child.size());
            return array_myitem_parent_child.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Reuses convertView through its Hold_G tag and inflates only when none is given; the
         * header shows the group's name.
         */
        @Override
        public View getGroupView(final int gp, boolean isExpanded, View v, ViewGroup parent) {
            hg = new Hold_G();
            model_myitem_parent = array_myitem_parent_child.get(gp);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if ((v == null)) {

                v = inflater.inflate(R.layout.myitem_parent, parent, false);
                hg.tv_myitem_header = (TextView) v.findViewById(R.id.tv_myitem_header);
                v.setTag(hg);

            } else {
                hg = (Hold_G) v.getTag();
            }

            hg.tv_myitem_header.setText(model_myitem_parent.getMyitem_parent_name());
            return v;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            Log.i("childcount", "" + array_myitem_parent_child.get(groupPosition).getArray_myitem_child().size() + "nodata");
            return array_myitem_parent_child.get(groupPosition).getArray_myitem_child().size();


        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * As in the catalog adapter, a pending uncheck-all is applied first, then the saved
         * IsCheck is copied to the new checkbox, and only then is the listener attached. Restoring
         * the state therefore does not touch array_myitem_check.
         */
        @Override
        public View getChildView(final int gp, final int cp, boolean isLastChild, View v, ViewGroup parent) {
            Log.i("cp", cp + "");
            hc = new HolderChild();
            model_myItem_child = array_myitem_parent_child.get(gp).getArray_myitem_child().get(cp);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // child rows are always inflated fresh; recycled views are not reused
            Log.i("Position", "Group : " + gp + " child : " + cp + " isdefailt : " + array_myitem_parent_child.get(gp).getArray_myitem_child().get(cp).getIsCheck());
            v = inflater.inflate(R.layout.myitem_child, parent,
                    false);
            hc.tv_myitem_name = (TextView) v.findViewById(R.id.tv_myitem_name);
            hc.check_myitem = (CheckBox) v.findViewById(R.id.check_myitem);
            v.setTag(hc);
            Log.i("uncheck out if", "" + uncheckall_myitem);
            // The first child built after uncheckall clears IsCheck on every my item and moves the
            // flag to 2, so the loop runs once per request.
            if (uncheckall_myitem == 1) {
                Log.i("uncheck in if before", "" + uncheckall_myitem);
                uncheckall_myitem = 2;
                for (int i = 0; i < array_myitem_parent_child.size(); i++) {
                    for (int j = 0; j < array_myitem_parent_child.get(i).getArray_myitem_child().size(); j++) {
                        array_myitem_parent_child.get(i).getArray_myitem_child().get(j).setIsCheck(false);
                        Log.i("uncheck in if after", "" + uncheckall_myitem);
                    }
                }

            }
            hc.check_myitem.setChecked(model_myItem_child.getIsCheck());
            hc.check_myitem.setText(array_myitem_parent_child.get(gp).getArray_myitem_child().get(cp).getMyItemName());

            hc.check_myitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Ticking adds the UserItem_ID and unticking removes one matching entry. The
                    // field is read when the box changes, so the listener follows any list swapped
                    // in by a reload or by uncheckall.
                    if (isChecked) {
                        array_myitem_parent_child.get(gp).getArray_myitem_child().get(cp).setIsCheck(isChecked);
                        array_myitem_check.add(array_myitem_parent_child.get(gp).getArray_myitem_child().get(cp).getUserItem_ID());
                    } else {
                        array_myitem_parent_child.get(gp).getArray_myitem_child().get(cp).setIsCheck(isChecked);
                        array_myitem_check.remove(array_myitem_parent_child.get(gp).getArray_myitem_child().get(cp).getUserItem_ID());
                    }

                }
            });

            return v;
        }

        private class HolderChild {
            TextView tv_myitem_name;
            CheckBox check_myitem;


        }

        private class Hold_G {
            TextView tv_myitem_header;


        }
    }

    /**
     * Posts the trip and its ticked items. Trip_ID is the edited trip's ID, or "0" for a new trip,
     * and each checked ID becomes an indexed form field: two catalog ticks and one my-item tick
     * give TACI_ID[0], TACI_ID[1] and UserItem_ID[0]. Connection.postconnection sends it on the
     * activity's Volley queue with the two listeners below.
     */
    public void HTTP_API_SaveItemlist() {

        // Kept in a field so the error listener can dismiss it.
        mProgressDialogpost = ProgressDialog.show(Item_list.this, "", "Please wait. . .");
        String url = WebUrls.TripTACI;
        Map<String, String> params = new HashMap<String, String>();
        if (IsEditClick) {
            params.put("Trip_ID", intent_Trip_id);
        } else {
            params.put("Trip_ID", "0");
        }
        params.put("User_ID", UserID);
        params.put("Trip_Name", shared_tripname);
        params.put("TripStartDt", shared_sdate);
        params.put("TotalDay", shared_totaldays);
        Log.i("TotalDay", shared_totaldays + "");
        // Indexes follow the order of the check lists, so they run from 0 with no gaps.
        for (int i = 0; i < array_TACI_ID_check.size(); i++) {
            params.put("TACI_ID[" + i + "]", array_TACI_ID_check.get(i));
            Log.i("TACI_ID[" + i + "]", array_TACI_ID_check.get(i));
        }
        Log.i("jsonarray system ", array_TACI_ID_check.toString());
        for (int i = 0; i < array_myitem_check.size(); i++) {
            params.put("UserItem_ID[" + i + "]", array_myitem_check.get(i));
            Log.i("UserItem_ID[" + i + "]", array_myitem_check.get(i));
        }
        Log.i("jsonarra myitemy", array_myitem_check.toString());
        // Statuscode "0" resets the traveler, activity and trip preferences so the next trip
        // starts empty, then opens TripList as a new task. Any other code reopens this screen with
        // the same extras, also as a new task. In both cases the message is toasted and this
        // activity finishes; unparsable JSON only shows "Something wrong" and leaves the screen
        // open.
        Response.Listener<String> lis_res = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String message = "";
                Log.d("Response", "response=savelist: " + response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("Statuscode").equals("0")) {
                        message = jobj.getString("Message");
                        jobj.getString("Data");
                        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_traveler", "NOPREFSAVED");
                        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), "selected_activity", "NOPREFSAVED");
                        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripName, "");
                        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripStartDate, "");
                        SharedPrefrenceUtil.setPrefrence(getApplicationContext(), SharedPrefrenceUtil.TripTotalDays, "");
                        Intent i = new Intent(context, TripList.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                    } else {

                        Intent i = new Intent(context, Item_list.class);
                        i.putExtras(getIntent());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    baseclass.showToast(Item_list.this, "Something wrong");
                    return;
                }

                baseclass.showToast(Item_list.this, message);
                finish();
            }


        };

        // On a network or server error the user stays on this screen with the selection intact and
        // can try saving again.
        Response.ErrorListener lis_error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //remove progress dialog
                mProgressDialogpost.dismiss();
                baseclass.showToast(Item_list.this, "Something wrong");
            }
        };
        Connection.postconnection(queue, url, params, context, mProgressDialogpost, lis_res, lis_error);

    }
}
