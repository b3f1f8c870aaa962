/*
 * Checks two helpers of BaseClass in one test. The first opens a store page when nothing can
 * handle it, and the second attaches a guide tooltip to a view.
 */
package com.jalreria.ezpacking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.nhaarman.supertooltips.ToolTipRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseClassTest {

    @Test
    public void playStoreWithNothingToOpenItAndAGuide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With activity checks on, Robolectric throws for an intent that no activity resolves, so
        // the call takes its failure path and must show the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        BaseClass.RedirectToPlayStore(activity, "https://play.google.com/store/apps/details?id=com.jalreria.ezpacking");
        assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());

        ToolTipRelativeLayout tips = new ToolTipRelativeLayout(activity);
        Button button = new Button(activity);
        tips.addView(button);
        activity.setContentView(tips);
        assertNotNull(BaseClass.ShowGuide(tips, "Add a trip here", null, button));
        // The tooltip is added inside the layout next to the button, raising its children from one
        // to two.
        assertEquals(2, tips.getChildCount());
    }
}
