/*
 * Shared string keys for the itinerary settings: a form-filled flag, the from and to latitude and
 * longitude, speed, several interest options and the number of days. Each value is distinct, so
 * code reading and writing through these names never collides on a key.
 */
package cat.triangle.bcn.utils;

public class Constants {

    public static final String PREF_IS_FORM_FILLED = "itineraries_prefs_filled";
    public static final String PREF_TO_LAT = "pref_to_lat";
    public static final String PREF_TO_LON = "pref_to_lon";
    public static final String PREF_FROM_LAT = "pref_from_lat";
    public static final String PREF_FROM_LON = "pref_from_lon";
    public static final String PREF_SPEED = "pref_speed";
    public static final String PREF_MUSEUMS = "pref_museums";
    public static final String PREF_ICONS = "pref_icons";
    public static final String PREF_SHOPPING = "pref_shopping";
    public static final String PREF_CHILDREN = "pref_children";
    public static final String PREF_SURPRISE = "pref_surprise";
    public static final String PREF_RESTAURANT = "pref_restaurant";
    public static final String PREF_DAYS = "pref_days";

}
