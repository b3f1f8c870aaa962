package com.jalreria.ezpacking;

import static com.jalreria.ezpacking.ItemListTest.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewItemListTest {

    @Test
    public void packsAndUnpacksOnTheServer() throws Exception {
        String user = Host.user("joy@example.com");
        String trip = Host.trip(user, "Goa", "19", "35", "38");
        TripList trips = Robolectric.buildActivity(TripList.class).setup().get();
        Host.settle();
        shadowOf((ListView) trips.findViewById(R.id.lv_triplist)).performItemClick(0);
        ViewItemList view = (ViewItemList) Host.next(trips);
        ExpandableListView items = (ExpandableListView) view.findViewById(R.id.eLv_viewSaveList);

        click(view.findViewById(R.id.img_expand));
        assertTrue(Host.whole(items, "Toys"));
        assertFalse(((CheckBox) Host.find(items, "Swimsuit")).isChecked());
        click(items, "Swimsuit");
        JSONObject swimsuit = Host.call("ViewItemList?VTrip_ID=" + trip + "&User_ID=" + user, null)
                .getJSONArray("Data").getJSONObject(0).getJSONArray("ViewTripData").getJSONObject(1);
        assertTrue(swimsuit.getString("Item_Name").equals("Swimsuit") && swimsuit.getBoolean("IsActive"));
        assertTrue(items.isGroupExpanded(0));
        assertTrue(((CheckBox) Host.find(items, "Swimsuit")).isChecked());
        click(items, "Swimsuit");
        assertFalse(((CheckBox) Host.find(items, "Swimsuit")).isChecked());

        ExpandableListView mine = (ExpandableListView) view.findViewById(R.id.eLv_myuser_viewList);
        click(mine, "Camera");
        assertTrue(Host.call("ViewItemList?MTrip_ID=" + trip + "&User_ID=" + user, null).getJSONObject("Data")
                .getJSONArray("lstViewItem").getJSONObject(0).getBoolean("IsActive"));
        assertTrue(((CheckBox) Host.find(mine, "Camera")).isChecked());

        click(view.findViewById(R.id.img_collapse));
        assertFalse(items.isGroupExpanded(0));
        view.findViewById(R.id.img_home).performClick();
        assertTrue(Host.next(view) instanceof TripList);
        view.findViewById(R.id.img_back).performClick();
        assertTrue(Host.next(view) instanceof TripList);
    }
}
