/*
 * Plain holder for one trip as listed: id, name, item totals, day count and start date, all kept
 * as strings exactly as set. AdapterCopyTriplist reads the name and start date for each row it
 * shows.
 */
package com.jalreria.ezpacking.Model;

public class Model_TripList {

    private String Trip_ID;
    private String Trip_Name;
    /**
     * The totals and day count are strings, so callers must parse them before any arithmetic; null
     * or non-numeric values are stored as given.
     */
    private String Total_Item;
    private String TotalActive_Item;
    private String TotalDay;
    private String TripStartDt;

    public String getTrip_ID() {
        return Trip_ID;
    }

    public void setTrip_ID(String Trip_ID) {
        this.Trip_ID = Trip_ID;
    }

    public String getTrip_Name() {
        return Trip_Name;
    }

    public void setTrip_Name(String Trip_Name) {
        this.Trip_Name = Trip_Name;
    }

    public String getTotal_Item() {
        return Total_Item;
    }

    public void setTotal_Item(String Total_Item) {
        this.Total_Item = Total_Item;
    }

    public String getTotalActive_Item() {
        return TotalActive_Item;
    }

    public void setTotalActive_Item(String TotalActive_Item) {
        this.TotalActive_Item = TotalActive_Item;
    }

    public String getTotalDay() {
        return TotalDay;
    }

    public void setTotalDay(String TotalDay) {
        this.TotalDay = TotalDay;
    }

    public String getTripStartDt() {
        return TripStartDt;
    }

    public void setTripStartDt(String TripStartDt) {
        this.TripStartDt = TripStartDt;
    }
}
