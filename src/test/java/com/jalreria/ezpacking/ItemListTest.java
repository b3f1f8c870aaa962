/*
 * Exercises the item list screen against the local server. newTrip fills the preferences the
 * earlier screens would leave and opens Item_list. click and yes follow each tap with Host.settle,
 * so the next assertion sees the server's answer. One test builds and saves a list and reads it
 * back through the API; the others cover an unreachable server, the help and home dialogs, and
 * refusals of empty input.
 */
package com.jalreria.ezpacking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    /* Item_list for a new trip, as the trip, traveller (Woman, Child) and activity (Hiking, Business) screens leave it */
    private static Item_list newTrip(String email) throws Exception {
        // Logs in with the given email and keeps the user id, so each test works as its own user.
        Host.user(email);
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefrenceUtil.setPrefrence(app, "selected_traveler", new ArrayList<>(Arrays.asList("2", "3")));
        SharedPrefrenceUtil.setPrefrence(app, "selected_activity", new ArrayList<>(Arrays.asList("2", "3")));
        SharedPrefrenceUtil.setPrefrence(app, SharedPrefrenceUtil.TripName, "Goa");
        SharedPrefrenceUtil.setPrefrence(app, SharedPrefrenceUtil.TripStartDate, "1/15/2030");
        SharedPrefrenceUtil.setPrefrence(app, SharedPrefrenceUtil.TripTotalDays, "5");
        // Built with no intent extras, so the screen reads everything from the preferences set
        // above.
        Item_list items = Robolectric.buildActivity(Item_list.class).setup().get();
        Host.settle();
        return items;
    }

    /**
     * Confirms the latest alert dialog, then waits for any server call the confirmation starts.
     */
    static void yes() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    static void click(View view) throws Exception {
        view.performClick();
        Host.settle();
    }

    /**
     * Host.find returns null when no shown view carries the text, so a missing label ends the test
     * with a NullPointerException.
     */
    static void click(View root, String text) throws Exception {
        click(Host.find(root, text));
    }

    @Test
    public void buildsAndSavesTheCheckedItems() throws Exception {
        Item_list items = newTrip("ben@example.com");
        ExpandableListView list = (ExpandableListView) items.findViewById(R.id.expandLv_item);
        // Four groups come from the chosen travellers and activities; after the expand button, the
        // last group (index 3) is open, which stands for all of them.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        click(items.findViewById(R.id.img_expand));
        assertTrue(list.isGroupExpanded(3));
        // The Toys row must end within the list's height, so expanding must leave the last row
        // fully visible.
        assertTrue(Host.whole(list, "Toys"));
        // Hiking boots starts checked and Sunscreen does not. The two clicks flip both, which is
        // why the saved set below has Sunscreen and lacks Hiking boots.
        assertTrue(((CheckBox) Host.find(list, "Hiking boots")).isChecked());
        assertFalse(((CheckBox) Host.find(list, "Sunscreen")).isChecked());
        click(list, "Hiking boots");
        click(list, "Sunscreen");

        click(items.findViewById(R.id.btn_AddMyitem));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_myitem_dialog)).setText("Sun hat");
        // The OK button is found by its text in the dialog's own view tree, not the activity's.
        click(dialog.getWindow().getDecorView(), "OK");
        // Sun hat is checked in the user's own items; adding Map afterwards must not clear that
        // check.
        click(items.findViewById(R.id.expandable_myitem), "Sun hat");
        click(items.findViewById(R.id.btn_AddMyitem));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_myitem_dialog)).setText("Map");
        click(dialog.getWindow().getDecorView(), "OK");
        assertTrue(((CheckBox) Host.find(items.findViewById(R.id.expandable_myitem), "Sun hat")).isChecked());

        // Collapse closes every group, and the last group is checked again as proof.
        click(items.findViewById(R.id.img_collapse));
        assertFalse(list.isGroupExpanded(3));
        click(items.findViewById(R.id.btn_save));
        yes();
        assertTrue(Host.next(items) instanceof TripList);

        String user = SharedPrefrenceUtil.getPrefrence(items, SharedPrefrenceUtil.USERID, "");
        // This user saved only this trip, so it is the first entry.
        JSONObject trip = Host.call("TripList?Trip_ID=0&User_ID=" + user, null).getJSONArray("Data").getJSONObject(0);
        assertEquals("Goa", trip.getString("Trip_Name"));
        // Saved items arrive in groups, each with a ViewTripData array; the names are flattened
        // into a set so that order and grouping don't matter.
        JSONArray saved = Host.call("ViewItemList?VTrip_ID=" + trip.getString("Trip_ID") + "&User_ID=" + user, null).getJSONArray("Data");
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < saved.length(); i++) {
            for (int j = 0; j < saved.getJSONObject(i).getJSONArray("ViewTripData").length(); j++) {
                names.add(saved.getJSONObject(i).getJSONArray("ViewTripData").getJSONObject(j).getString("Item_Name"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("T-shirts", "Dress", "Toothbrush", "Sunscreen", "Passport", "Tickets",
                "Backpack", "Laptop", "Toys")), names);
        // With MTrip_ID the server returns the user's own items for the trip instead.
        JSONArray mine = Host.call("ViewItemList?MTrip_ID=" + trip.getString("Trip_ID") + "&User_ID=" + user, null)
                .getJSONObject("Data").getJSONArray("lstViewItem");
        assertEquals("Sun hat", mine.getJSONObject(0).getString("Item_Name"));
        // Map was added but never checked, so Sun hat is the only own item saved.
        assertEquals(1, mine.length());
    }

    @Test
    public void reportsTheServerOutOfReach() throws Exception {
        Host.user("eli@example.com");
        // The screen's setup runs while every connection goes through a closed port, so its first
        // server call fails.
        Item_list items = Host.unreachable(new Callable<Item_list>() {
            public Item_list call() throws Exception {
                Item_list items = Robolectric.buildActivity(Item_list.class).setup().get();
                Host.settle();
                return items;
            }
        });
        // When loading fails, no adapter is set and a toast reports the failure.
        assertNull(((ExpandableListView) items.findViewById(R.id.expandLv_item)).getExpandableListAdapter());
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndHomeAsk() throws Exception {
        Item_list items = newTrip("cat@example.com");
        click(items.findViewById(R.id.img_help));
        assertEquals(items.getString(R.string.help_itemlist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(items.findViewById(R.id.img_home));
        // Home on an unsaved trip asks before leaving, and yes goes to TripList.
        assertEquals("Trip has not been saved yet, Do you want to leave?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        assertTrue(Host.next(items) instanceof TripList);
    }

    @Test
    public void refusesAnEmptyItemAndAListWithNothingChecked() throws Exception {
        Item_list items = newTrip("dan@example.com");
        click(items.findViewById(R.id.btn_AddMyitem));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK with an empty field leaves the dialog open and sets an error on the field, so the
        // dialog is dismissed by hand.
        click(dialog.getWindow().getDecorView(), "OK");
        assertEquals("Please enter item", ((EditText) dialog.findViewById(R.id.edt_myitem_dialog)).getError().toString());
        dialog.dismiss();

        // Uncheck-all asks first; after yes, even T-shirts, which starts checked, is unchecked.
        click(items.findViewById(R.id.img_unchecked));
        yes();
        click(items.findViewById(R.id.img_expand));
        assertFalse(((CheckBox) Host.find(items.findViewById(R.id.expandLv_item), "T-shirts")).isChecked());
        // A second uncheck-all has nothing to clear and shows a message instead, which is
        // dismissed so it doesn't cover the save button.
        click(items.findViewById(R.id.img_unchecked));
        assertEquals("Items are already unchecked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Saving with nothing checked shows a snackbar rather than the confirm dialog.
        click(items.findViewById(R.id.btn_save));
        assertEquals("Please select item to create list", ((TextView) items.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
