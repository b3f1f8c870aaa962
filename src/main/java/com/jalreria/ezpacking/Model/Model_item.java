/*
 * Plain holder for one item: a TACI_ID, category id, item id, name and a default flag, each with a
 * plain getter and setter and no validation.
 */
package com.jalreria.ezpacking.Model;

public class Model_item {

    private String TACI_ID;
    private String Category_ID;
    private String Item_ID;
    private String Item_Name;
    /**
     * Starts false; only setIsDefault changes it.
     */
    private boolean IsDefault;

    public String getTACI_ID() {
        return TACI_ID;
    }

    public void setTACI_ID(String TACI_ID) {
        this.TACI_ID = TACI_ID;
    }

    public String getCategory_ID() {
        return Category_ID;
    }

    public void setCategory_ID(String Category_ID) {
        this.Category_ID = Category_ID;
    }

    public String getItem_ID() {
        return Item_ID;
    }

    public void setItem_ID(String Item_ID) {
        this.Item_ID = Item_ID;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String Item_Name) {
        this.Item_Name = Item_Name;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }
}
