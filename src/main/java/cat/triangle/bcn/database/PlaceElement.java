/*
 * Holds one place's display fields, location and category look, and maps tag names to its text
 * fields through valueForTag. CardHtmlGenerator asks it for ten tags to fill a card template.
 */
package cat.triangle.bcn.database;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;

public class PlaceElement {
	public String title;
	public String subtitle;
	public String prices;
	public String phoneNumber;
	public String webAddress;
	public String transport;
	public String timetable;
	public String address;
	public String authorOrArchitect;
	public String text;
	public String festivalDateText;
	public Date festivalDate;
	public Location location;
	public int placeId;
	public String restaurantPrice;
	public String hotelCategory;
	public String stars;
	public String mainZone;
	public CategoryLook categoryLook;
	
	public Float distanceToMe;
	public ArrayList<String> photos;
	
	/**
	 * Tags match field names exactly and case-sensitively; hotelCategory and stars are served too,
	 * though the card generator never requests them. A matched field is returned as stored, even
	 * when null.
	 */
	public String valueForTag(String tag) {
		if (tag.equals("title")) {
			return title;
		} else if (tag.equals("subtitle")) {
			return subtitle;
		} else if (tag.equals("address")) {
			return address;
		} else if (tag.equals("phoneNumber")) {
			return phoneNumber;
		} else if (tag.equals("webAddress")) {
			return webAddress;
		} else if (tag.equals("transport")) {
			return transport;
		} else if (tag.equals("timetable")) {
			return timetable;
		} else if (tag.equals("prices")) {
			return prices;
		} else if (tag.equals("authorOrArchitect")) {
			return authorOrArchitect;
		} else if (tag.equals("text")) {
			return text;
		} else if (tag.equals("hotelCategory")) {
			return hotelCategory;
		} else if (tag.equals("stars")) {
			return stars;
		}
		// An unknown tag yields an empty string, which the card generator treats as a blank field
		// and drops.
		return "";
	}	
		
}
