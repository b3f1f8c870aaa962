/*
 * Builds every server endpoint once, when the class loads, from one base address. The
 * ezpacking.server property must therefore be set before anything first touches this class, as
 * Host does when the test run starts.
 */
package com.jalreria.ezpacking.controller;

public class WebUrls {

    /* the app's web server; the system property ezpacking.server points runs and tests at another */
    public static final String BASE_URL = System.getProperty("ezpacking.server", "https://www.travel-lists.example/");

    /**
     * Endpoints ending in ? expect the caller to append a query string.
     */
    public static final String login_URL = BASE_URL + "api/Login?";
    public static final String triplist_URL = BASE_URL + "api/TripList?";
    public static final String delete_trip_URL = BASE_URL + "api/DeleteTrip?";
    public static final String CopyTripList_URL = BASE_URL + "api/CopyTripList?";
    public static final String traveler_URL = BASE_URL + "api/Traveler?";
    public static final String activity_URL = BASE_URL + "api/Activity?";
    public static final String TACICrossRef = BASE_URL + "api/TACICrossRef?";
    public static final String EditItemlist_URL = BASE_URL + "api/EditItemList?";
    public static final String MyItem = BASE_URL + "api/MyItem?";
    public static final String ViewItemlist_URL = BASE_URL + "api/ViewItemList?";
    /**
     * The last three have no ?, and Host.trip posts a form to TripTACI rather than adding a query.
     */
    public static final String TripTACI = BASE_URL + "api/TripTACI";
    public static final String EditTripDetails_URL = BASE_URL + "api/EditTripDetails";
    public static final String saveCopyTrip_URL = BASE_URL + "api/SaveCopyTrip";
}
