/*
 * Plain holder for one item of the user's own list: user item id, item id, name and active flag,
 * with unchecked accessors. Model_ViewMyItemParent groups these by category name.
 */
package com.jalreria.ezpacking.Model;

public class Model_ViewMyItemChild {

    private String UserItem_ID;
    private String Item_ID;
    private String Item_Name;
    /**
     * Starts false; only setIsActive changes it.
     */
    private boolean IsActive;

    public String getUserItem_ID() {
        return UserItem_ID;
    }

    public void setUserItem_ID(String UserItem_ID) {
        this.UserItem_ID = UserItem_ID;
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

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }
}
