/*
 * Holder for one category, its id and name, and the list of Model_ViewItemChild items shown under
 * it.
 */
package com.jalreria.ezpacking.Model;

import java.util.ArrayList;

public class Model_ViewItemParent {

    private String Category_ID;
    private String Category_Name;
    private ArrayList<Model_ViewItemChild> Array_item;

    public String getCategory_ID() {
        return Category_ID;
    }

    public void setCategory_ID(String Category_ID) {
        this.Category_ID = Category_ID;
    }

    public String getCategory_Name() {
        return Category_Name;
    }

    public void setCategory_Name(String Category_Name) {
        this.Category_Name = Category_Name;
    }

    public ArrayList<Model_ViewItemChild> getArray_item() {
        return Array_item;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getArray_item;
     * the field is null until this is called.
     */
    public void setArray_item(ArrayList<Model_ViewItemChild> Array_item) {
        this.Array_item = Array_item;
    }
}
