/*
 * Feeds a list view with trip rows: each Model_TripList in the list given to the constructor
 * becomes one row showing its trip name and start date. The adapter holds the caller's list
 * reference, not a copy, so the list's size and contents when the view asks decide what is drawn.
 */
package com.jalreria.ezpacking.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalreria.ezpacking.Model.Model_TripList;
import com.jalreria.ezpacking.R;

import java.util.ArrayList;

public class AdapterCopyTriplist extends BaseAdapter {

    ArrayList<Model_TripList> array_copytriplist;
    private Context mContext;

    public AdapterCopyTriplist(ArrayList<Model_TripList> array_copytriplist, Context context) {
        this.array_copytriplist = array_copytriplist;
        mContext = context;
    }

    @Override
    public int getCount() {
        return array_copytriplist.size();
    }

    @Override
    public Object getItem(int position) {
        return array_copytriplist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only when none is given is the layout inflated, with parent
        // passed for layout params but not attached, since the list view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.copytriplist_custom, parent, false);
        }
        Model_TripList model = array_copytriplist.get(position);
        ((TextView) convertView.findViewById(R.id.tv_trip_name)).setText(model.getTrip_Name());
        ((TextView) convertView.findViewById(R.id.tv_tripdate)).setText(model.getTripStartDt());
        return convertView;
    }
}
