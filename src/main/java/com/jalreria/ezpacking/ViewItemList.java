/*
 * shows a trip's packing list as two expandable checkbox lists: server categories with their
 * items, and one group of the user's own items. onCreate starts one AsyncTask per list against the
 * same endpoint, using the intent's trip id and the stored user id. Each task parses JSON off the
 * main thread, then on the main thread swaps the result into the activity field, sets a new
 * adapter, resizes the list and reopens remembered groups. Toggling a row resends the request with
 * that item's id and IsActive, rebuilding the list from the response with the touched group
 * reopened.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalreria.ezpacking.Model.Model_ViewItemChild;
import com.jalreria.ezpacking.Model.Model_ViewItemParent;
import com.jalreria.ezpacking.Model.Model_ViewMyItemChild;
import com.jalreria.ezpacking.Model.Model_ViewMyItemParent;
import com.jalreria.ezpacking.controller.Calculate_Height;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewItemList extends Activity {

    /**
     * trip and user ids read in onCreate; every request URL below, first loads and checkbox
     * updates alike, is built from these two values.
     */
    String Trip_id="",shareUserId="";

    BaseClass baseclass;
    ImageView img_back, img_home, img_expand, img_collapse;

    ExpandableListView eLv_viewSaveList, eLv_myuser_viewList;

    Adapter_expandableViewItem adapter_expandableViewItem;
    Adapter_Viewmyitem adapter_viewmyitem;
    /**
     * group positions to reopen after the next reload of each list. A checkbox change replaces the
     * list with a one-element list. Both lists start empty, so the first load shows every group
     * collapsed.
     */
    ArrayList<Integer> array_group_position, array_myitemgroup_position;

    /**
     * data the two adapters currently show; a finished task replaces each list wholesale rather
     * than editing it in place.
     */
    ArrayList<Model_ViewMyItemParent> array_myitem_parent_child;
    ArrayList<Model_ViewItemParent> array_cat_item = new ArrayList<>();

    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_itemlist);


        baseclass = new BaseClass();

        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        img_expand = (ImageView) findViewById(R.id.img_expand);
        img_collapse = (ImageView) findViewById(R.id.img_collapse);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_back = (ImageView) findViewById(R.id.img_back);
        // only one of the expand and collapse icons is visible at a time, starting with expand.
        img_collapse.setVisibility(View.GONE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseclass.callAndFinishActivity(ViewItemList.this, TripList.class, null);
            }
        });

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseclass.callAndFinishActivity(ViewItemList.this, TripList.class, null);
            }
        });

        img_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // opens every category group; the icon swap sits inside this loop, so it happens
                // only when at least one category group is loaded.
                for (int i = 0; i < array_cat_item.size(); i++) {

                    img_collapse.setVisibility(View.VISIBLE);
                    img_expand.setVisibility(View.GONE);

                    eLv_viewSaveList.expandGroup(i);


                }

                // the user's item list is expanded separately, using its own group count.
                for (int k = 0; k < array_myitem_parent_child.size(); k++) {
                    eLv_myuser_viewList.expandGroup(k);
                }
            }
        });

        img_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mirrors the expand handler; with no category groups the icons stay as they are
                // while the user's groups still collapse.
                for (int j = 0; j < array_cat_item.size(); j++) {

                    img_expand.setVisibility(View.VISIBLE);
                    img_collapse.setVisibility(View.GONE);
                    eLv_viewSaveList.collapseGroup(j);


                }
                for (int l = 0; l < array_myitem_parent_child.size(); l++) {
                    eLv_myuser_viewList.collapseGroup(l);
                }
            }
        });

        // the lists and adapters are set up after the click listeners that use them; this order
        // works because click handlers only run after onCreate returns.
        eLv_viewSaveList = (ExpandableListView) findViewById(R.id.eLv_viewSaveList);
        eLv_myuser_viewList= (ExpandableListView) findViewById(R.id.eLv_myuser_viewList);
        adapter_expandableViewItem = new Adapter_expandableViewItem();
        adapter_viewmyitem = new Adapter_Viewmyitem();
        array_myitem_parent_child = new ArrayList<>();

        array_group_position = new ArrayList<>();
        array_myitemgroup_position = new ArrayList<>();

        shareUserId = SharedPrefrenceUtil.getPrefrence(this, SharedPrefrenceUtil.USERID,"0");

        // getExtras() is read without a null check, so the activity must be started with an extras
        // bundle carrying the trip id under SharedPrefrenceUtil.IntentTripID.
        Trip_id = getIntent().getExtras().getString(SharedPrefrenceUtil.IntentTripID);

        Log.i("Intent_Tripid",Trip_id);

        // first load of the category list, with Trip_TACI_ID and IsActive left empty, whereas the
        // checkbox handlers fill them in. For trip 12 and user 5 the query part reads
        // VTrip_ID=12&User_ID=5&Trip_TACI_ID=&IsActive=.
        String url = WebUrls.ViewItemlist_URL+"VTrip_ID="+Trip_id+"&User_ID="+shareUserId+"&Trip_TACI_ID=&IsActive=";
        Log.i("oncreate_url",url);
        new HTTP_API_ViewItemlist(url).execute();

        // same endpoint, but the MTrip_ID and UserItem_ID parameters select the user's own items;
        // each of the two tasks shows its own progress dialog.
        String url_myitem = WebUrls.ViewItemlist_URL+"MTrip_ID="+Trip_id+"&User_ID="+shareUserId+"&UserItem_ID=&IsActive=";
                new HTTP_API_ViewMyitemlist(url_myitem).execute();

        // attached after the tasks are started, which is still in time: onPostExecute runs on the
        // main thread, so no response can expand a group before onCreate returns. Each collapse
        // resets the layout height to what Calculate_Height.calculateHeight_expandable returns for
        // the list.
        eLv_viewSaveList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {

                eLv_viewSaveList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(eLv_viewSaveList)));
            }
        });

        // same height reset on every expand, including the expandGroup calls made after a reload.
        eLv_viewSaveList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

                eLv_viewSaveList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(eLv_viewSaveList)));
            }
        });



        // the same height reset for the user's item list, on expand and on collapse.
        eLv_myuser_viewList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

                eLv_myuser_viewList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(eLv_myuser_viewList)));
            }
        });

        eLv_myuser_viewList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
               eLv_myuser_viewList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(eLv_myuser_viewList)));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // after the default back handling, this goes to TripList through BaseClass, the same
        // destination as the back and home icons.
        baseclass.callAndFinishActivity(ViewItemList.this, TripList.class, null);
    }

    /**
     * adapter for the category list. It holds no data of its own and reads the activity's
     * array_cat_item on each call, so it shows whatever list that field points to at that moment.
     */
    public class Adapter_expandableViewItem extends BaseExpandableListAdapter {

        /**
         * scratch fields overwritten on every getChildView and getGroupView call; the checkbox
         * listener captures gp and cp instead of reading them.
         */
        Model_ViewItemParent model_viewItemParent;
        Model_ViewItemChild model_viewItemChild;

        Hold_G hg;
        HolderChild hc;

        /**
         * getChild and getChildId return the child position itself, not the model item; with
         * hasStableIds false these ids are not kept stable across data changes.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int gp, final int cp, boolean isLastChild, View v, ViewGroup parent) {

            // the recycled view v is never used. Because view starts as null, every call inflates
            // a new row and builds a new holder, so hc always refers to this row's widgets.
            hc = new HolderChild();
            View view = null;
            model_viewItemChild = array_cat_item.get(gp).getArray_item().get(cp);



            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {

                Log.i("Position","Group : "+gp+" child : "+cp+" isdefailt : "+array_cat_item.get(gp).getArray_item().get(cp).getIsActive());
                view = inflater.inflate(R.layout.item_list_child, parent, false);

                hc.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
                hc.check_child = (CheckBox) view.findViewById(R.id.check_child);


                view.setTag(hc);
            }
            hc.check_child.setTag(cp);

            // the checked state is set before the listener is attached, on a freshly inflated row
            // with no earlier listener, so filling the row does not send a request.
            hc.check_child.setChecked(model_viewItemChild.getIsActive());
            // the item name is shown as the checkbox's own label.
            hc.check_child.setText(array_cat_item.get(gp).getArray_item().get(cp).getItem_Name());

            hc.check_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {


                   // the item's Trip_TACI_ID tells the server which trip item to update.
                   String Trip_TACI_ID =  array_cat_item.get(gp).getArray_item().get(cp).getTrip_TACI_ID();
                    Log.i("Trip_TACI_ID",Trip_TACI_ID);

                    // both branches remember only the touched group, replacing any earlier list.
                    // For example, ticking an item in group 2 gives [2], and after the reload the
                    // new adapter shows group 2 open and the rest closed. The branches differ only
                    // in IsActive=True or IsActive=False.
                    if(ischeck){

                        array_group_position = new ArrayList<>();
                        array_group_position.add(gp);

                        String url=WebUrls.ViewItemlist_URL+"VTrip_ID="+Trip_id+"&User_ID="+shareUserId+"&Trip_TACI_ID="+Trip_TACI_ID+"&IsActive=True";
                                new HTTP_API_ViewItemlist(url).execute();

                    }else{

                        array_group_position = new ArrayList<>();
                        array_group_position.add(gp);

                           String url=WebUrls.ViewItemlist_URL+"VTrip_ID="+Trip_id+"&User_ID="+shareUserId+"&Trip_TACI_ID="+Trip_TACI_ID+"&IsActive=False";
                                        new HTTP_API_ViewItemlist(url).execute();
                    }

                }
            });

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // the number of items parsed from that category's ViewTripData array.
            return array_cat_item.get(groupPosition).getArray_item().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            Log.i("array_cat", "" + array_cat_item.size());
            // the number of categories in the last successful response, or zero before the first
            // one.
            return array_cat_item.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int gp, boolean isExpanded, View v, ViewGroup parent) {
            // group rows, unlike child rows, reuse v. A fresh one is inflated and tagged with its
            // holder; a recycled one hands its holder back through getTag, and the new Hold_G
            // built above is dropped.
            hg = new Hold_G();
            model_viewItemParent = array_cat_item.get(gp);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (v == null) {
                v = inflater.inflate(R.layout.item_list_parent, parent, false);
                hg.tv_categories = (TextView) v.findViewById(R.id.tv_categories);

                v.setTag(hg);
            } else {

                hg = (Hold_G) v.getTag();
            }

            hg.tv_categories.setText(model_viewItemParent.getCategory_Name());


            return v;
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * children are not selectable; rows respond only through their checkboxes.
         */
        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }

        private class Hold_G {
            TextView tv_categories;
        }

        private class HolderChild {

            CheckBox check_child;
            TextView tv_item_name;

        }
    }

    /**
     * fetches the category list from url and, on success, replaces what the first list shows; both
     * the initial load and each checkbox change go through this task.
     */
    public class HTTP_API_ViewItemlist extends AsyncTask<String, Void, String> {


        ProgressDialog mProgressDialog;

        /**
         * res_flag starts as success and ends as the server's Statuscode text, or "wrong" if the
         * request or parsing threw. res_msg keeps its default unless status "1" supplies a
         * Message.
         */
        String res_flag = "0";
        String res_msg = "Something Wrong";
        String url;
        /* the trip's items as the server gives them back; the screen takes them once it has answered */
        ArrayList<Model_ViewItemParent> array_cat_item = new ArrayList<>();
        public HTTP_API_ViewItemlist(String urls) {
            url=urls;
        }


        @Override
        protected void onPreExecute() {
            // shown before the request and dismissed in onPostExecute on every outcome.
            mProgressDialog = ProgressDialog.show(ViewItemList.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... servises) {


            try {
                // runs on the background thread; the response text must parse as a JSON object
                // with a Statuscode field.
                String str_response = Connection.getconnection(url,ViewItemList.this);


                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");

                // status "0": Data holds a JSON array as a string, one entry per category, each
                // with its items under ViewTripData.
                if (res_flag.equalsIgnoreCase("0")) {


                    JSONArray jarray_categories = new JSONArray(jobj.getString("Data"));

                    for(int i = 0;i<jarray_categories.length();i++)
                    {
                        JSONObject jobj_categories = jarray_categories.getJSONObject(i);
                        Model_ViewItemParent model_viewItemParent = new Model_ViewItemParent();
                        ArrayList<Model_ViewItemChild> array_item = new ArrayList<>();

                        model_viewItemParent.setCategory_ID(jobj_categories.getString("Category_ID"));
                        model_viewItemParent.setCategory_Name(jobj_categories.getString("Category_Name"));

                        JSONArray jarray_item =jobj_categories.getJSONArray("ViewTripData");

                        for(int j =0 ; j<jarray_item.length();j++)
                        {
                            JSONObject jobj_item = jarray_item.getJSONObject(j);
                            Model_ViewItemChild model_item = new Model_ViewItemChild();
                            model_item.setItem_ID(jobj_item.getString("Item_ID"));
                            model_item.setTrip_TACI_ID(jobj_item.getString("Trip_TACI_ID"));
                            model_item.setCategory_ID(jobj_item.getString("Category_ID"));
                            model_item.setItem_Name(jobj_item.getString("Item_Name"));
                            // IsActive must be a JSON boolean or the text true or false, as
                            // org.json's getBoolean requires; anything else throws and the whole
                            // response counts as "wrong".
                            model_item.setIsActive(jobj_item.getBoolean("IsActive"));

                            Log.i("infor","infor");

                            array_item.add(model_item);

                            Log.i("sub - item name",""+model_item.getItem_Name());
                            Log.i("item id",""+model_item.getItem_ID());
                            Log.i("item name",""+model_item.getItem_Name());
                            Log.i("getIsActive",""+model_item.getIsActive());
                        }
                        model_viewItemParent.setArray_item(array_item);
                        array_cat_item.add(model_viewItemParent);

                        Log.i("getCategory_ID",""+model_viewItemParent.getCategory_ID());
                        Log.i("getCategory_Name",""+model_viewItemParent.getCategory_Name());
                    }

                } else if(res_flag.equalsIgnoreCase("1")) {
                    // status "1" carries a Message to show. Any other status keeps res_flag as
                    // sent and res_msg at its default.
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception e) {
                // any failure, network or JSON, lands here. Items parsed before the failure are
                // dropped, because onPostExecute only uses the list when res_flag is "0".
                e.printStackTrace();
                res_flag = "wrong";
            }
            // the return value is unused; results travel through the task's fields.
            return "";

        }

        @Override
        protected void onPostExecute(String result) {

            mProgressDialog.dismiss();
            if (res_flag.equalsIgnoreCase("0")) {

                // the activity field is swapped only here on the main thread, so the adapter never
                // reads the list while doInBackground is still filling it.
                ViewItemList.this.array_cat_item = array_cat_item;
                Log.i("dataset in expandable","dataset");
                // a new adapter is set instead of notifying the old one, which also leaves every
                // group collapsed; the loop below reopens the remembered ones.
                adapter_expandableViewItem = new Adapter_expandableViewItem();
                eLv_viewSaveList.setAdapter(adapter_expandableViewItem);

                // computed right after setAdapter, while every group is closed; each expandGroup
                // below fires the expand listener, which recomputes the height.
                eLv_viewSaveList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(eLv_viewSaveList)));

                for (int i1 = 0; i1 < array_group_position.size(); i1++) {
                    eLv_viewSaveList.expandGroup(array_group_position.get(i1));
                }

                adapter_expandableViewItem.notifyDataSetChanged();

            } else {
                // covers status "1", other codes and "wrong"; the text is "Something Wrong" unless
                // status "1" gave a Message.
                Toast.makeText(ViewItemList.this, "" + res_msg, Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * fetches the user's own items and, on success, replaces what the second list shows; the
     * initial load and each checkbox change use it.
     */
    public class HTTP_API_ViewMyitemlist extends AsyncTask<String, Void, String> {


        ProgressDialog mProgressDialog;

        String res_flag = "0";
        String res_msg = "Something Wrong";
        String url;
        /* the trip's my items as the server gives them back; the screen takes them once it has answered */
        ArrayList<Model_ViewMyItemParent> array_myitem_parent_child = new ArrayList<>();
        public HTTP_API_ViewMyitemlist(String urls) {
            url=urls;
        }


        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(ViewItemList.this, "", "Please wait. . .");
        }

        @Override
        protected String doInBackground(String... servises) {


            try {
                String str_response = Connection.getconnection(url,ViewItemList.this);


                JSONObject jobj = new JSONObject(str_response);
                res_flag = jobj.getString("Statuscode");

                if (res_flag.equalsIgnoreCase("0")) {


                    // here Data is a single JSON object, so a successful response always yields
                    // exactly one group. It is named by Category_Name and holds the entries under
                    // lstViewItem.
                    JSONObject jobj1 = new JSONObject(jobj.getString("Data"));

                        Model_ViewMyItemParent model_viewMyItemParent = new Model_ViewMyItemParent();
                        ArrayList<Model_ViewMyItemChild> array_viewMyItemChild = new ArrayList<>();

                        model_viewMyItemParent.setCategory_Name(jobj1.getString("Category_Name"));

                        JSONArray jarray_myitem_child = jobj1.getJSONArray("lstViewItem");

                        for(int j= 0 ; j<jarray_myitem_child.length();j++)
                        {
                        JSONObject jobj_item_child = jarray_myitem_child.getJSONObject(j);
                        Model_ViewMyItemChild model_viewMyItemChild = new Model_ViewMyItemChild();
                            model_viewMyItemChild.setUserItem_ID(jobj_item_child.getString("UserItem_ID"));
                            model_viewMyItemChild.setItem_ID(jobj_item_child.getString("Item_ID"));
                            model_viewMyItemChild.setItem_Name(jobj_item_child.getString("Item_Name"));
                            model_viewMyItemChild.setIsActive(jobj_item_child.getBoolean("IsActive"));

                            array_viewMyItemChild.add(model_viewMyItemChild);

                            Log.i("sub - item name",""+model_viewMyItemChild.getItem_Name());
                            Log.i("item id",""+model_viewMyItemChild.getItem_ID());
                            Log.i("item name",""+model_viewMyItemChild.getItem_Name());
                            Log.i("getUserItem_ID",""+model_viewMyItemChild.getUserItem_ID());


                        }
                        model_viewMyItemParent.setArray_item(array_viewMyItemChild);
                        array_myitem_parent_child.add(model_viewMyItemParent);

                        Log.i("getMyitem_parent_name",""+model_viewMyItemParent.getCategory_Name());

                        // unlike the category task, the success path also reads Message, so a
                        // success response without one throws and is treated as "wrong".
                        res_msg = jobj.getString("Message");

                } else {
                    // any nonzero status keeps res_flag as sent and reads the server's Message.
                    res_msg = jobj.getString("Message");
                }
            } catch (Exception e) {
                e.printStackTrace();
                res_flag = "wrong";
            }
            return "";

        }

        @Override
        protected void onPostExecute(String result) {

            mProgressDialog.dismiss();
            if (res_flag.equalsIgnoreCase("0")) {

                // swapped on the main thread only, as in the category task, so the adapter never
                // sees a half-filled list.
                ViewItemList.this.array_myitem_parent_child = array_myitem_parent_child;
                Log.i("dataset in expandable","dataset");
               adapter_viewmyitem = new Adapter_Viewmyitem();
                eLv_myuser_viewList.setAdapter(adapter_viewmyitem);

                eLv_myuser_viewList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Calculate_Height.calculateHeight_expandable(eLv_myuser_viewList)));

                // reopens only the group touched by the last checkbox change; with a single group
                // this is group 0 or nothing.
                for (int i1 = 0; i1 < array_myitemgroup_position.size(); i1++) {
                    eLv_myuser_viewList.expandGroup(array_myitemgroup_position.get(i1));
                }

                adapter_viewmyitem.notifyDataSetChanged();

            } else if (res_flag.equals("wrong")) {
                Toast.makeText(ViewItemList.this, "" + res_msg, Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * adapter for the user's items, built like the category adapter but reading
     * array_myitem_parent_child and sending UserItem_ID instead of Trip_TACI_ID.
     */
    public class Adapter_Viewmyitem extends BaseExpandableListAdapter {

        Model_ViewMyItemParent model_viewMyItemParent;
        Model_ViewMyItemChild modelViewMyItemChild;

        Hold_G hg;
        HolderChild hc;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int gp, final int cp, boolean isLastChild, View v, ViewGroup parent) {

            // as in the category adapter, every call inflates a new row with a new holder, and v
            // is ignored.
            hc = new HolderChild();
            modelViewMyItemChild = array_myitem_parent_child.get(gp).getArray_item().get(cp);
           View view = null;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {

                Log.i("Position","Group : "+gp+" child : "+cp+" isdefailt : "+array_myitem_parent_child.get(gp).getArray_item().get(cp).getIsActive());
                view = inflater.inflate(R.layout.myitem_child, parent, false);

                hc.tv_myitem_name = (TextView) view.findViewById(R.id.tv_myitem_name);
                hc.check_myitem = (CheckBox) view.findViewById(R.id.check_myitem);

                view.setTag(hc);
            }

            // the state is set before the listener is attached, so filling the row sends nothing
            // to the server.
            hc.check_myitem.setChecked(modelViewMyItemChild.getIsActive());
            hc.check_myitem.setText(array_myitem_parent_child.get(gp).getArray_item().get(cp).getItem_Name());

            hc.check_myitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {


                  // UserItem_ID tells the server which user item to update.
                  String UserItem_ID =  array_myitem_parent_child.get(gp).getArray_item().get(cp).getUserItem_ID();
                    Log.i("UserItem_ID",UserItem_ID);

                    // remembers the touched group so the reload reopens it; the two branches
                    // differ only in IsActive.
                    if(ischeck){

                        array_myitemgroup_position = new ArrayList<>();
                        array_myitemgroup_position.add(gp);

                       String url = WebUrls.ViewItemlist_URL+"MTrip_ID="+Trip_id+"&User_ID="+shareUserId+"&UserItem_ID="+UserItem_ID+"&IsActive=True";
                                new HTTP_API_ViewMyitemlist(url).execute();
                    }else{

                        array_myitemgroup_position = new ArrayList<>();
                        array_myitemgroup_position.add(gp);

                        String url =WebUrls.ViewItemlist_URL+"MTrip_ID="+Trip_id+"&User_ID="+shareUserId+"&UserItem_ID="+UserItem_ID+"&IsActive=False";
                                new HTTP_API_ViewMyitemlist(url).execute();
                    }

                }
            });

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // the number of entries parsed from that group's lstViewItem array.
            return array_myitem_parent_child.get(groupPosition).getArray_item().size();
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

        @Override
        public View getGroupView(int gp, boolean isExpanded, View v, ViewGroup parent) {
            // reuses v with its tagged holder, as the category adapter does; the new Hold_G is
            // dropped when v is recycled.
            hg = new Hold_G();
            model_viewMyItemParent = array_myitem_parent_child.get(gp);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (v == null) {
                v = inflater.inflate(R.layout.myitem_parent, parent, false);
                hg.tv_myitem_header = (TextView) v.findViewById(R.id.tv_myitem_header);

                v.setTag(hg);
            } else {

                hg = (Hold_G) v.getTag();
            }

            hg.tv_myitem_header.setText(model_viewMyItemParent.getCategory_Name());

            return v;
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }

        private class Hold_G {
            TextView tv_myitem_header;
        }

        private class HolderChild {

            CheckBox check_myitem;
            TextView tv_myitem_name;

        }
    }
}
