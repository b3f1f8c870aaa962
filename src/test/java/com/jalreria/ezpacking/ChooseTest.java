/*
 * Drives the traveller and activity picker screens against the local server that Host starts. Each
 * test checks a box, leaves by back or forward, and reads the choice from shared preferences. It
 * then opens a fresh screen to see the box restored. The data gives three entries per grid, and
 * the expected ids tie position 0 of the traveller grid to "1" and position 1 of the activity grid
 * to "2".
 */
package com.jalreria.ezpacking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

    /**
     * getChildAt gives a laid-out row, not an adapter position, so the position must be among the
     * rows currently drawn.
     */
    private static CheckBox box(Activity activity, int grid, int position) {
        return ((GridView) activity.findViewById(grid)).getChildAt(position).findViewById(R.id.checkbox);
    }

    @Test
    public void travellersAreChosenAndKept() throws Exception {
        TravlerNew travellers = Robolectric.buildActivity(TravlerNew.class).setup().get();
        Host.settle();
        assertEquals(3, ((GridView) travellers.findViewById(R.id.gridview_traveler)).getCount());
        final NetworkImageView image = ((GridView) travellers.findViewById(R.id.gridview_traveler)).getChildAt(0).findViewById(R.id.iv_traveler);
        // Polls until the first traveller's network image has a drawable, which shows images load
        // from the server as well.
        assertTrue(Host.await(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        }));

        // Forward with nothing chosen must stay on the screen and show a snackbar.
        travellers.findViewById(R.id.img_forword).performClick();
        Host.settle();
        assertEquals("Please select Traveller", ((TextView) travellers.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(travellers).getNextStartedActivity());

        box(travellers, R.id.gridview_traveler, 0).performClick();
        // Back leads to Trip yet still saves the choice, so a choice survives leaving in either
        // direction.
        travellers.findViewById(R.id.img_backward).performClick();
        assertTrue(Host.next(travellers) instanceof Trip);
        assertEquals(Collections.singletonList("1"), SharedPrefrenceUtil.getPrefrence(travellers, "selected_traveler"));

        // The new screen gets no extras, so a checked box can only come from the saved preference.
        travellers = Robolectric.buildActivity(TravlerNew.class).setup().get();
        Host.settle();
        assertTrue(box(travellers, R.id.gridview_traveler, 0).isChecked());
        travellers.findViewById(R.id.img_forword).performClick();
        assertTrue(Host.next(travellers) instanceof Activitynew_class);
    }

    @Test
    public void activitiesAreChosenAndKept() throws Exception {
        Activitynew_class activities = Robolectric.buildActivity(Activitynew_class.class).setup().get();
        Host.settle();
        assertEquals(3, ((GridView) activities.findViewById(R.id.gridview_activi)).getCount());

        box(activities, R.id.gridview_activi, 1).performClick();
        activities.findViewById(R.id.img_backward_activity).performClick();
        assertTrue(Host.next(activities) instanceof TravlerNew);
        assertEquals(Collections.singletonList("2"), SharedPrefrenceUtil.getPrefrence(activities, "selected_activity"));

        activities = Robolectric.buildActivity(Activitynew_class.class).setup().get();
        Host.settle();
        assertTrue(box(activities, R.id.gridview_activi, 1).isChecked());
        box(activities, R.id.gridview_activi, 1).performClick();
        ((BaseAdapter) ((GridView) activities.findViewById(R.id.gridview_activi)).getAdapter()).notifyDataSetChanged();
        Host.settle();
        assertFalse(box(activities, R.id.gridview_activi, 1).isChecked());
        // Checking the box again after unchecking must leave a single "2" in the preference, not a
        // duplicate.
        box(activities, R.id.gridview_activi, 1).performClick();
        activities.findViewById(R.id.img_forword_activity).performClick();
        assertTrue(Host.next(activities) instanceof Item_list);
        assertEquals(Collections.singletonList("2"), SharedPrefrenceUtil.getPrefrence(activities, "selected_activity"));
    }
}
