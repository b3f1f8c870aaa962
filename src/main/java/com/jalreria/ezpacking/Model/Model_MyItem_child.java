/*
 * Plain holder for one entry of a user's item list: two string ids, a display name and a checked
 * flag, each read and written through its own getter and setter with no checks.
 */
package com.jalreria.ezpacking.Model;

public class Model_MyItem_child {

    private String UserItem_ID;
    private String Item_ID;
    private String MyItemName;
    /**
     * Starts false, so a new entry is unchecked until setIsCheck(true).
     */
    private boolean IsCheck;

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

    public String getMyItemName() {
        return MyItemName;
    }

    public void setMyItemName(String MyItemName) {
        this.MyItemName = MyItemName;
    }

    public boolean getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(boolean IsCheck) {
        this.IsCheck = IsCheck;
    }
}
