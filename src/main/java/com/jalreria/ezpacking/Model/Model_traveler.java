/*
 * Plain holder for one selectable traveler: id, name, image string and a checked flag, each stored
 * exactly as set.
 */
package com.jalreria.ezpacking.Model;

public class Model_traveler {

    private String Traveler_ID;
    private String Traveler_Name;
    private String Traveler_Image;
    /**
     * Starts false, so a new traveler is unselected until setIschecked(true).
     */
    private boolean Ischecked;

    public String getTraveler_ID() {
        return Traveler_ID;
    }

    public void setTraveler_ID(String Traveler_ID) {
        this.Traveler_ID = Traveler_ID;
    }

    public String getTraveler_Name() {
        return Traveler_Name;
    }

    public void setTraveler_Name(String Traveler_Name) {
        this.Traveler_Name = Traveler_Name;
    }

    public String getTraveler_Image() {
        return Traveler_Image;
    }

    public void setTraveler_Image(String Traveler_Image) {
        this.Traveler_Image = Traveler_Image;
    }

    public boolean getIschecked() {
        return Ischecked;
    }

    public void setIschecked(boolean Ischecked) {
        this.Ischecked = Ischecked;
    }
}
