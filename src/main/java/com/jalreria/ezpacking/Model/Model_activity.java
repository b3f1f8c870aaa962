/*
 * Plain holder for one selectable activity: id, name, image string and a checked flag, all stored
 * as set with no checks.
 */
package com.jalreria.ezpacking.Model;

public class Model_activity {

    private String Activity_id;
    private String Activity_Name;
    private String Activity_Image;
    /**
     * Starts false, so a new instance is unselected until setIschecked(true).
     */
    private boolean Ischecked;

    public String getActivity_id() {
        return Activity_id;
    }

    public void setActivity_id(String Activity_id) {
        this.Activity_id = Activity_id;
    }

    public String getActivity_Name() {
        return Activity_Name;
    }

    public void setActivity_Name(String Activity_Name) {
        this.Activity_Name = Activity_Name;
    }

    public String getActivity_Image() {
        return Activity_Image;
    }

    public void setActivity_Image(String Activity_Image) {
        this.Activity_Image = Activity_Image;
    }

    public boolean getIschecked() {
        return Ischecked;
    }

    public void setIschecked(boolean Ischecked) {
        this.Ischecked = Ischecked;
    }
}
