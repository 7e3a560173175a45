/*
 * Walks Home's Gallery item (group 4) and Maps item (group 5) into the screens they start,
 * following each started intent with start(). Photos lead to the card of their place. The Maps
 * groups lead to an image map in a WebView and to a PlacesOrderedMap of the city.
 */
package cat.triangle.bcn;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;

import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.activities.GalleryFull;
import cat.triangle.bcn.activities.GalleryMenu;
import cat.triangle.bcn.activities.Home;
import cat.triangle.bcn.activities.Map;
import cat.triangle.bcn.activities.Maps;
import cat.triangle.bcn.activities.PlacesOrderedMap;
import cat.triangle.bcn.database.PhotoSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's Gallery and Maps items and the screens they lead to. */
public class GalleryAndMapsTest extends AppTestCase {

	/** Gallery: the sections grid, a section's photos with the header naming each photo's place, and the card of that place. */
	@Test
	public void galleryShowsSectionsAndNamesThePlaceOfTheSelectedPhoto() {
		Home home = start(new Intent(app, Home.class));
		clickGroup(home, 4);
		GalleryMenu menu = start(nextStarted(home));
		assertEquals("Gallery", text(menu, R.id.titleText));
		GridView grid = (GridView) menu.findViewById(R.id.gridView);
		// The grid holds one PhotoSection per gallery section, in the order shown.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Gaudí", ((PhotoSection) grid.getAdapter().getItem(0)).name);
		assertEquals("Museums", ((PhotoSection) grid.getAdapter().getItem(1)).name);

		// Tapping the second section sends its id, 2, to GalleryFull.
		grid.performItemClick(null, 1, 0);
		Intent toPhotos = nextStarted(menu);
		assertEquals(GalleryFull.class.getName(), toPhotos.getComponent().getClassName());
		assertEquals(2, toPhotos.getIntExtra("id", 0));

		GalleryFull photos = start(toPhotos);
		Gallery gallery = (Gallery) photos.findViewById(R.id.imageGalleryView);
		// The header first names the place of photo 0.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("Museu Picasso", text(photos, R.id.titleText));
		assertEquals("Picasso's early years", text(photos, R.id.subtitleText));

		// Idling the main looper lets the selection change reach the header, which then names
		// photo 1's place.
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MNAC", text(photos, R.id.titleText));
		assertEquals("Museu Nacional d'Art de Catalunya", text(photos, R.id.subtitleText));

		// The action icon opens the card of the selected photo's place, id 7.
		photos.findViewById(R.id.iconAction).performClick();
		Intent card = nextStarted(photos);
		assertEquals(Card.class.getName(), card.getComponent().getClassName());
		assertEquals(7, card.getIntExtra("placeId", 0));
	}

	/** Maps: the image map opens in a WebView on its asset; the map of places frames the city box when it has no places. */
	@Test
	public void mapsOpenTheMetroImageAndTheCityMap() {
		Home home = start(new Intent(app, Home.class));
		clickGroup(home, 5);
		Maps maps = start(nextStarted(home));
		assertEquals("Maps", text(maps, R.id.titleText));
		assertEquals(2, list(maps).getExpandableListAdapter().getGroupCount());

		// The first group is an image map: Map gets mapId 1 and loads its picture from the app
		// assets into a WebView.
		clickGroup(maps, 0);
		Intent toImage = nextStarted(maps);
		assertEquals(Map.class.getName(), toImage.getComponent().getClassName());
		assertEquals(1, toImage.getIntExtra("mapId", 0));
		Map image = start(toImage);
		assertEquals("Metro", text(image, R.id.titleText));
		assertEquals("file:///android_asset/Maps/metro.jpg",
				shadowOf((WebView) image.findViewById(R.id.mapWebView)).getLastLoadedUrl());

		// The second group opens PlacesOrderedMap with no places. The camera falls back to the
		// middle of the city box: (41.4753 + 41.3079) / 2 = 41.3916 and (2.24213 + 2.03843) / 2 =
		// 2.14028.
		clickGroup(maps, 1);
		Intent toCity = nextStarted(maps);
		assertEquals(PlacesOrderedMap.class.getName(), toCity.getComponent().getClassName());
		PlacesOrderedMap city = start(toCity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("City map", text(city, R.id.titleText));
		GoogleMap map = ((SupportMapFragment) city.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
		assertTrue(map.markers.isEmpty());
		CameraPosition camera = map.getCameraPosition();
		assertEquals((41.4753 + 41.3079) / 2, camera.target.latitude, 1e-6);
		assertEquals((2.24213 + 2.03843) / 2, camera.target.longitude, 1e-6);
	}

	/**
	 * Maps keeps its choices in the expandable list R.id.list, which this helper reads.
	 */
	private static ExpandableListView list(android.app.Activity activity) {
		return (ExpandableListView) activity.findViewById(R.id.list);
	}
}
