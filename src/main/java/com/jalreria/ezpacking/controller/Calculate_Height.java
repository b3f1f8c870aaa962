/*
 * Works out the pixel height an ExpandableListView needs to show all its rows at once, by asking
 * its adapter for each visible row's view, measuring it without limits and adding the divider
 * gaps.
 */
package com.jalreria.ezpacking.controller;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class Calculate_Height {

    /* the height that shows every group row and the child rows of the expanded groups */
    public static int calculateHeight_expandable(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        int height = 0;
        int rows = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Every group row counts, expanded or not; each view is built fresh because
            // convertView is null.
            height += measure(adapter.getGroupView(i, listView.isGroupExpanded(i), null, listView));
            rows++;
            if (listView.isGroupExpanded(i)) {
                int children = adapter.getChildrenCount(i);
                for (int j = 0; j < children; j++) {
                    // The isLastChild flag is true only for j == children - 1.
                    height += measure(adapter.getChildView(i, j, j == children - 1, null, listView));
                    rows++;
                }
            }
        }
        // Dividers sit only between rows: one expanded group with two children gives three rows,
        // so a divider of 2 adds 4; with no groups, max keeps the divider term at 0.
        return height + listView.getDividerHeight() * Math.max(rows - 1, 0);
    }

    private static int measure(View row) {
        // Both specs are UNSPECIFIED, so the row reports the height it wants with no width limit;
        // the result does not depend on the list's actual width.
        row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }
}
