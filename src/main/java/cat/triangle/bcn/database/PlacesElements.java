/*
 * Wraps a list of place markers in one public field.
 */
package cat.triangle.bcn.database;

import java.util.ArrayList;

public class PlacesElements {

    public ArrayList<PlaceMarker> places;
}
