/*
 * Holder for a named group and the Model_MyItem_child entries in it.
 */
package com.jalreria.ezpacking.Model;

import java.util.ArrayList;

public class Model_myitem_parent {

    private String Myitem_parent_name;
    private ArrayList<Model_MyItem_child> Array_myitem_child;

    public String getMyitem_parent_name() {
        return Myitem_parent_name;
    }

    public void setMyitem_parent_name(String Myitem_parent_name) {
        this.Myitem_parent_name = Myitem_parent_name;
    }

    public ArrayList<Model_MyItem_child> getArray_myitem_child() {
        return Array_myitem_child;
    }

    /**
     * Stores the given list reference itself; getArray_myitem_child returns null until this is
     * called.
     */
    public void setArray_myitem_child(ArrayList<Model_MyItem_child> Array_myitem_child) {
        this.Array_myitem_child = Array_myitem_child;
    }
}
