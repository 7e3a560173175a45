/*
 * Node of an itinerary menu tree linked through parentId and children; hasSubmenu starts false.
 */
package cat.triangle.bcn.database;

import java.util.ArrayList;

public class ItineraryMenuItem {
		public int id;
		public int parentId;
		public String title;
		public String icon;
		public int itineraryId;
		public int descriptionCardId;
		public boolean hasSubmenu = false;
		public ArrayList<ItineraryMenuItem> children;
		public int backgroundImage;
}
