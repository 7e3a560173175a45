/*
 * Lets a list report which itinerary menu item was clicked.
 */
package cat.triangle.bcn.interfaces;

import cat.triangle.bcn.database.ItineraryMenuItem;

public interface ItemListCallback {

    public void onItemClick(ItineraryMenuItem item);
}
