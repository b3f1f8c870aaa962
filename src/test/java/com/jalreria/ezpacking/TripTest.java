package com.jalreria.ezpacking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TripTest {

    @Test
    public void firstTimeZoomsAndOpensTrip() throws Exception {
        FirstTime first = Robolectric.buildActivity(FirstTime.class).setup().get();
        assertNotNull(first.findViewById(R.id.img_tripadd).getAnimation());
        first.findViewById(R.id.img_tripadd).performClick();
        assertTrue(Host.next(first) instanceof Trip);
    }

    @Test
    public void planKeepsTheTripAndOpensTravellers() throws Exception {
        Trip trip = Robolectric.buildActivity(Trip.class).setup().get();
        ((EditText) trip.findViewById(R.id.edt_trip_name)).setText("Goa");
        trip.findViewById(R.id.edt_startdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        ((EditText) trip.findViewById(R.id.edt_total_tripdays)).setText("5");
        trip.findViewById(R.id.btn_next).performClick();

        assertTrue(Host.next(trip) instanceof TravlerNew);
        assertEquals("Goa", SharedPrefrenceUtil.getPrefrence(trip, SharedPrefrenceUtil.TripName, ""));
        assertEquals("1/15/2030", SharedPrefrenceUtil.getPrefrence(trip, SharedPrefrenceUtil.TripStartDate, ""));
        assertEquals("5", SharedPrefrenceUtil.getPrefrence(trip, SharedPrefrenceUtil.TripTotalDays, ""));
    }

    @Test
    public void refusesNoNameAPastDateAndDaysOutsideTheYear() throws Exception {
        Trip trip = Robolectric.buildActivity(Trip.class).setup().get();
        trip.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter Trip Name", ((TextInputLayout) trip.findViewById(R.id.ip_layout_trip_name)).getError());

        ((EditText) trip.findViewById(R.id.edt_trip_name)).setText("Goa");
        ((EditText) trip.findViewById(R.id.edt_startdate)).setText("01/01/2020");
        trip.findViewById(R.id.btn_next).performClick();
        assertEquals("Please enter valid date", ((TextInputLayout) trip.findViewById(R.id.inputlay_startdate)).getError());
        assertNull(shadowOf(trip).getNextStartedActivity());

        EditText days = trip.findViewById(R.id.edt_total_tripdays);
        days.setText("0");
        assertEquals("", days.getText().toString());
        days.setText("366");
        assertEquals("", days.getText().toString());
        days.setText("365");
        assertEquals("365", days.getText().toString());
    }
}
