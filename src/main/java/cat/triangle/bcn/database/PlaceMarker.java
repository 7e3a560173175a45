package cat.triangle.bcn.database;

import android.location.Location;

/**
 * Data for one map marker: position, title, subtitle and icon name.
 */
public class PlaceMarker {
	public Location location;
	public String title;
	public String subtitle;
	public String iconName;
}
