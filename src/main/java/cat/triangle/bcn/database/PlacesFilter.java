/*
 * Wraps a list of filters in one public field.
 */
package cat.triangle.bcn.database;

import java.util.ArrayList;

public class PlacesFilter {

    public ArrayList<Filter> filters;
}
