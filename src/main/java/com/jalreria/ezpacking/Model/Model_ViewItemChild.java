/*
 * Plain holder for one item within a category: its id, a trip-related id, the id of its category,
 * its name and an active flag, with unchecked accessors. Model_ViewItemParent groups these under
 * one category.
 */
package com.jalreria.ezpacking.Model;

public class Model_ViewItemChild {

    private String Item_ID;
    private String Trip_TACI_ID;
    private String Category_ID;
    private String Item_Name;
    /**
     * Starts false; only setIsActive changes it.
     */
    private boolean IsActive;

    public String getItem_ID() {
        return Item_ID;
    }

    public void setItem_ID(String Item_ID) {
        this.Item_ID = Item_ID;
    }

    public String getTrip_TACI_ID() {
        return Trip_TACI_ID;
    }

    public void setTrip_TACI_ID(String Trip_TACI_ID) {
        this.Trip_TACI_ID = Trip_TACI_ID;
    }

    public String getCategory_ID() {
        return Category_ID;
    }

    public void setCategory_ID(String Category_ID) {
        this.Category_ID = Category_ID;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String Item_Name) {
        this.Item_Name = Item_Name;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }
}
