package com.jalreria.ezpacking;

import static com.jalreria.ezpacking.ItemListTest.click;
import static com.jalreria.ezpacking.ItemListTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripListTest {

    private static TripList tripList() throws Exception {
        TripList trips = Robolectric.buildActivity(TripList.class).setup().get();
        Host.settle();
        return trips;
    }

    private static View row(Activity activity, int list, int position) {
        return ((ListView) activity.findViewById(list)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static JSONArray trips(String user) throws Exception {
        return Host.call("TripList?Trip_ID=0&User_ID=" + user, null).getJSONArray("Data");
    }

    /* the edit icon of the first trip, and one of its two choices */
    private static Activity edit(TripList trips, int choice) throws Exception {
        click(row(trips, R.id.lv_triplist, 0).findViewById(R.id.img_edit));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return Host.next(trips);
    }

    @Test
    public void listsTheTripsAndItsActions() throws Exception {
        String trip = Host.trip(Host.user("eve@example.com"), "Goa");
        TripList trips = tripList();
        assertEquals(View.VISIBLE, trips.findViewById(R.id.lltitle).getVisibility());
        View row = row(trips, R.id.lv_triplist, 0);
        assertEquals("1) Goa 1/15/2030 0 3", text(row, R.id.txt_sr_no_tra_list) + text(row, R.id.tv_trip_name) + " "
                + text(row, R.id.tv_tripdate) + " " + text(row, R.id.tv_item_packed) + " " + text(row, R.id.tv_total_item));

        shadowOf((ListView) trips.findViewById(R.id.lv_triplist)).performItemClick(0);
        assertEquals(trip, shadowOf(trips).getNextStartedActivity().getStringExtra(SharedPrefrenceUtil.IntentTripID));
        row.findViewById(R.id.img_view).performClick();
        assertEquals(trip, shadowOf(trips).getNextStartedActivity().getStringExtra(SharedPrefrenceUtil.IntentTripID));

        trips.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(trips).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(trips.getString(R.string.share_application), share.getStringExtra(Intent.EXTRA_TEXT));
        trips.findViewById(R.id.img_review).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalreria.ezpacking", shadowOf(trips).getNextStartedActivity().getDataString());
        trips.findViewById(R.id.img_no_ad).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalreria.ezpackingpro", shadowOf(trips).getNextStartedActivity().getDataString());
        trips.findViewById(R.id.img_help).performClick();
        assertEquals(trips.getString(R.string.help_triplist), message());
        assertEquals(trips.getString(R.string.banner_ad_unit_id), ((AdView) trips.findViewById(R.id.adView)).getAdUnitId());

        trips.onBackPressed();
        assertFalse(trips.isFinishing());
        trips.onBackPressed();
        assertTrue(trips.isFinishing());
    }

    @Test
    public void addCopiesFromATripOrPlansANewOne() throws Exception {
        Host.user("fay@example.com");
        TripList trips = tripList();
        click(trips.findViewById(R.id.addnew_trip));
        assertTrue(Host.next(trips) instanceof Trip);

        String user = Host.user("gus@example.com");
        Host.trip(user, "Goa");
        trips = tripList();
        click(trips.findViewById(R.id.addnew_trip));
        assertEquals("Do you want to copy from existing trip(s)?", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.next(trips) instanceof Trip);
        click(trips.findViewById(R.id.addnew_trip));
        yes();
        CopyTripList copy = (CopyTripList) Host.next(trips);

        assertEquals("Goa", text(row(copy, R.id.lv_copytriplist, 0), R.id.tv_trip_name));
        shadowOf((ListView) copy.findViewById(R.id.lv_copytriplist)).performItemClick(0);
        Trip trip = (Trip) Host.next(copy);
        assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_done).getVisibility());
        ((EditText) trip.findViewById(R.id.edt_trip_name)).setText("Goa again");
        ((EditText) trip.findViewById(R.id.edt_startdate)).setText("2/1/2030");
        ((EditText) trip.findViewById(R.id.edt_total_tripdays)).setText("4");
        trip.findViewById(R.id.btn_done).performClick();
        trips = (TripList) Host.next(trip);

        View row = row(trips, R.id.lv_triplist, 1);
        assertEquals("Goa again 2/1/2030 3", text(row, R.id.tv_trip_name) + " " + text(row, R.id.tv_tripdate) + " " + text(row, R.id.tv_total_item));
        assertEquals("4", trips(user).getJSONObject(1).getString("TotalDay"));
    }

    @Test
    public void editsTheDetailsAndTheItemsOfATrip() throws Exception {
        String user = Host.user("hal@example.com");
        String trip = Host.trip(user, "Goa");
        Trip details = (Trip) edit(tripList(), 0);
        assertEquals("Goa", ((EditText) details.findViewById(R.id.edt_trip_name)).getText().toString());
        assertEquals("5", ((EditText) details.findViewById(R.id.edt_total_tripdays)).getText().toString());
        ((EditText) details.findViewById(R.id.edt_trip_name)).setText("Goa 2");
        details.findViewById(R.id.btn_edit).performClick();
        TripList trips = (TripList) Host.next(details);
        assertEquals("Goa 2", text(row(trips, R.id.lv_triplist, 0), R.id.tv_trip_name));

        Item_list items = (Item_list) edit(trips, 1);
        click(items.findViewById(R.id.img_expand));
        View list = items.findViewById(R.id.expandLv_item);
        assertTrue(((CheckBox) Host.find(list, "T-shirts")).isChecked());
        assertTrue(((CheckBox) Host.find(list, "Swimsuit")).isChecked());
        assertFalse(((CheckBox) Host.find(list, "Toothbrush")).isChecked());
        assertTrue(Host.find(items.findViewById(R.id.expandable_myitem), "Camera") != null);
        click(list, "Toothbrush");
        click(items.findViewById(R.id.btn_save));
        yes();
        assertTrue(Host.next(items) instanceof TripList);
        assertEquals(1, trips(user).length());
        assertEquals(trip, trips(user).getJSONObject(0).getString("Trip_ID"));
        assertEquals("Goa 2", trips(user).getJSONObject(0).getString("Trip_Name"));
        assertEquals("3", trips(user).getJSONObject(0).getString("Total_Item"));

        items = (Item_list) edit(trips, 1);
        Host.call("DeleteTrip?TTrip_ID=" + trip + "&TUser_ID=" + user, null);
        click(items.findViewById(R.id.btn_save));
        yes();
        Intent again = shadowOf(items).getNextStartedActivity();
        assertEquals(trip, again.getStringExtra(SharedPrefrenceUtil.IntentTripID));
        assertTrue(again.getBooleanExtra(SharedPrefrenceUtil.IntentIsEditClick, false));
    }

    @Test
    public void deletesATripAndTheRestStayEditable() throws Exception {
        String user = Host.user("ida@example.com");
        Host.trip(user, "Goa");
        String rome = Host.trip(user, "Rome");
        final TripList trips = tripList();
        click(row(trips, R.id.lv_triplist, 0).findViewById(R.id.img_delete));
        assertEquals("Are you sure you want to delete this Trip?", message());
        yes();
        assertEquals("Trip deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, trips(user).length());
        assertEquals("Rome", text(row(trips, R.id.lv_triplist, 0), R.id.tv_trip_name));
        assertEquals(View.VISIBLE, edit(trips, 0).findViewById(R.id.btn_edit).getVisibility());

        Host.unreachable(new Callable<Void>() {
            public Void call() throws Exception {
                click(row(trips, R.id.lv_triplist, 0).findViewById(R.id.img_delete));
                yes();
                return null;
            }
        });
        assertEquals("Something Wrong", ShadowToast.getTextOfLatestToast());
        shadowOf((ListView) trips.findViewById(R.id.lv_triplist)).performItemClick(0);
        assertEquals(rome, shadowOf(trips).getNextStartedActivity().getStringExtra(SharedPrefrenceUtil.IntentTripID));
    }

    @Test
    public void showsTheServersRefusal() throws Exception {
        SharedPrefrenceUtil.setPrefrence(Robolectric.buildActivity(Activity.class).get(), SharedPrefrenceUtil.USERID, "999");
        TripList trips = tripList();
        assertEquals("Unknown user", ((TextView) trips.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
