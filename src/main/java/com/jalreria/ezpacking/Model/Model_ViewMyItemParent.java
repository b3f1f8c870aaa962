/*
 * Groups Model_ViewMyItemChild items under a category name, with no category id kept.
 */
package com.jalreria.ezpacking.Model;

import java.util.ArrayList;

public class Model_ViewMyItemParent {

    private String Category_Name;
    private ArrayList<Model_ViewMyItemChild> Array_item;

    public String getCategory_Name() {
        return Category_Name;
    }

    public void setCategory_Name(String Category_Name) {
        this.Category_Name = Category_Name;
    }

    public ArrayList<Model_ViewMyItemChild> getArray_item() {
        return Array_item;
    }

    /**
     * Keeps the list passed in rather than a copy; getArray_item returns null until this is
     * called.
     */
    public void setArray_item(ArrayList<Model_ViewMyItemChild> Array_item) {
        this.Array_item = Array_item;
    }
}
