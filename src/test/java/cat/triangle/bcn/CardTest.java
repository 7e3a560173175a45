/*
 * Drives a place's Card and the PlacesOrderedMap of a theme's list in Robolectric, one fresh
 * database copy per test. Cards are opened through openCard, which first clears the stored face so
 * each card begins on its page face. Maps are opened through a theme list's footer map button, so
 * the map receives the intent the list builds. The tests reach the GoogleMap through the support
 * map fragment, read its markers and camera, and call its stored listeners directly to stand in
 * for taps.
 */
package cat.triangle.bcn;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.activities.PlacesOrderedList;
import cat.triangle.bcn.activities.PlacesOrderedMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card of a place with its three faces, and the map of a list's places. */
public class CardTest extends AppTestCase {

	/** Card: the page from the template, the photos face and back, the address link to the map face with its marker, and the favourite star. */
	@Test
	public void cardShowsThePlaceFlipsToPhotosAndMapAndKeepsFavourites() throws Exception {
		// The page face is child 0, the photos face child 1 and the map face child 2 of the
		// ViewAnimator.
		Card card = openCard(1);
		WebView page = (WebView) card.findViewById(R.id.cardWebView);
		// The card fills its template and hands it to loadDataWithBaseURL, so the last recorded
		// data is the whole filled page.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<div class=\"cs_title\">Sagrada Família</div>"));
		assertTrue(html.contains("<div class=\"cs_address\">Carrer de Mallorca 401</div>"));
		assertTrue(html.contains("<strong>Gaudí's</strong>"));
		assertTrue(html.contains("href=\"http://www.sagradafamilia.org\""));
		assertFalse(html.contains("%%"));

		ViewAnimator faces = (ViewAnimator) card.findViewById(R.id.viewFlipper);
		ImageView action = (ImageView) card.findViewById(R.id.iconAction);
		// The action icon toggles between the page face and the photos face. The second click
		// returns to child 0. This place has 2 photos in its gallery.
		action.performClick();
		assertEquals(1, faces.getDisplayedChild());
		assertEquals(2, ((Gallery) card.findViewById(R.id.imageGalleryView)).getAdapter().getCount());
		action.performClick();
		assertEquals(0, faces.getDisplayedChild());

		// The address text sits inside a link. The href is captured so the WebViewClient gets the
		// exact URL a tap would send, and that URL flips the card to its map face.
		Matcher address = Pattern.compile("href=\"([^\"]*)\"><div class=\"cs_address\"").matcher(html);
		assertTrue(address.find());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, address.group(1));
		assertEquals(2, faces.getDisplayedChild());
		GoogleMap map = mapOf(card);
		assertEquals(1, map.markers.size());
		Marker marker = map.markers.get(0);
		assertEquals("Sagrada Família", marker.title);
		// Both the marker and the camera target are on the place's own coordinates, and the zoom
		// is 17.
		assertEquals(41.4036, marker.position.latitude, 1e-9);
		assertEquals(2.1744, marker.position.longitude, 1e-9);
		assertEquals(R.drawable.pin_arquitectura_2x, marker.icon.resourceId);
		assertEquals(41.4036, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(2.1744, map.getCameraPosition().target.longitude, 1e-9);
		assertEquals(17f, map.getCameraPosition().zoom, 0);
		// An info window tap opens a maps app through a geo URI. The coordinates are printed with
		// six decimals (41.4036 becomes 41.403600), zoom is 17, and the place name follows the
		// query point in brackets.
		map.onInfoWindowClickListener.onInfoWindowClick(marker);
		Intent geo = nextStarted(card);
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals(Uri.parse("geo:41.403600,2.174400?z=17&q=41.403600,2.174400 (Sagrada Família)"), geo.getData());

		ImageView star = (ImageView) card.findViewById(R.id.iconFavourite);
		// Favourites are a string of place ids under "favouriteCards" in "appData". Starring place
		// 1 stores "1". Unstarring stores an empty string rather than removing the key. The star's
		// drawable follows the state.
		SharedPreferences prefs = app.getSharedPreferences("appData", 0);
		star.performClick();
		assertEquals("1", prefs.getString("favouriteCards", null));
		assertEquals(R.drawable.icon_favourite_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals("", prefs.getString("favouriteCards", null));
		assertEquals(R.drawable.icon_favourite, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	/** The face last shown is kept under "cardCurrentView", so the card opens again on its photos. */
	@Test
	public void cardOpensAgainOnTheFaceLastShown() {
		// After one action click the stored "cardCurrentView" is 2, while the face shown is child
		// 1.
		Card first = openCard(4);
		first.findViewById(R.id.iconAction).performClick();
		assertEquals(2, app.getSharedPreferences("appData", 0).getInt("cardCurrentView", 0));
		first.finish();

		// The second Card is started without the reset in openCard, so it reads the stored value
		// and opens on the photos face. Its action icon then shows icon_card, the way back to the
		// page.
		Card again = start(new Intent(app, Card.class).putExtra("placeId", 4));
		assertEquals(1, ((ViewAnimator) again.findViewById(R.id.viewFlipper)).getDisplayedChild());
		assertEquals(R.drawable.icon_card,
				shadowOf(((ImageView) again.findViewById(R.id.iconAction)).getDrawable()).getCreatedFromResId());
		// The page is still loaded behind the photos face. The pattern allows whitespace and an
		// optional paragraph tag between the list tags.
		String html = shadowOf((WebView) again.findViewById(R.id.cardWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(Pattern.compile("<ul>\\s*<li>(<p>)?The dragon stairway").matcher(html).find());
	}

	/** The list's map button opens the map of its places: a marker each, the camera on their middle, and a marker's info window opens that place in a maps app. */
	@Test
	public void listMapShowsThePlacesAndOpensTheTappedOneInAMapsApp() {
		// Subtheme 21 has six places. Titles are sorted before the check because only the set of
		// markers is asserted, not their order. Every marker uses the architecture pin.
		PlacesOrderedMap placesMap = openListMap(21, "Modernisme", "#0D47A1", "#1976D2");
		GoogleMap map = mapOf(placesMap);
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.markers) {
			titles.add(marker.title);
			assertEquals(R.drawable.pin_arquitectura_2x, marker.icon.resourceId);
		}
		titles.sort(null);
		assertEquals(Arrays.asList("Casa Batlló", "La Pedrera", "Palau de la Música Catalana", "Park Güell",
				"Sagrada Família", "Sant Pau"), titles);
		// The camera target is halfway between latitudes 41.4145 and 41.3875, which is 41.401, and
		// halfway between longitudes 2.1753 and 2.1527, which is 2.164.
		assertEquals((41.4145 + 41.3875) / 2, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals((2.1753 + 2.1527) / 2, map.getCameraPosition().target.longitude, 1e-9);

		Marker batllo = null;
		for (Marker marker : map.markers) {
			if (marker.title.equals("Casa Batlló")) batllo = marker;
		}
		// The marker is looked up by title because marker order is not fixed by this test.
		map.onInfoWindowClickListener.onInfoWindowClick(batllo);
		Intent geo = nextStarted(placesMap);
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals(Uri.parse("geo:41.391700,2.165000?z=17&q=41.391700,2.165000 (Casa Batlló)"), geo.getData());
	}

	/** A map of a single place zooms out by 5 on its first camera change only. */
	@Test
	public void mapOfOnePlaceZoomsOutOnceOnTheFirstCameraChange() {
		// Subtheme 33 has a single place, and the camera starts on it. The first camera change
		// lowers the zoom by 5; the second leaves it alone, so the zoom-out happens once.
		GoogleMap map = mapOf(openListMap(33, "Football", "#BF360C", "#E65100"));
		assertEquals(1, map.markers.size());
		assertEquals(41.3809, map.getCameraPosition().target.latitude, 1e-9);
		float zoom = map.getCameraPosition().zoom;
		map.onCameraChangeListener.onCameraChange(map.getCameraPosition());
		assertEquals(zoom - 5, map.getCameraPosition().zoom, 0);
		map.onCameraChangeListener.onCameraChange(map.getCameraPosition());
		assertEquals(zoom - 5, map.getCameraPosition().zoom, 0);
	}

	/** An itinerary map adds the start pin on its first place and the end pin on its last. */
	@Test
	public void itineraryMapMarksItsFirstAndLastPlace() {
		// The isItineraryMap extra is added to the intent the list built. Idling the main looper
		// lets work the map screen posted run before the markers are read.
		PlacesOrderedMap placesMap = start(listMapIntent(21, "Modernisme", "#0D47A1", "#1976D2").putExtra("isItineraryMap", true));
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap map = mapOf(placesMap);
		// Six places plus two pins make 8 markers. Each pin is added just before the place it
		// marks: start at index 0 on the first place at index 1, end at index 6 on the last place
		// at index 7.
		assertEquals(8, map.markers.size());
		assertEquals(R.drawable.start, map.markers.get(0).icon.resourceId);
		assertEquals(map.markers.get(1).position, map.markers.get(0).position);
		assertEquals(R.drawable.end, map.markers.get(6).icon.resourceId);
		assertEquals(map.markers.get(7).position, map.markers.get(6).position);
	}

	/** A phone link calls with the call permission and opens the dialler without it. */
	@Test
	public void phoneLinkCallsWithThePermissionAndDialsWithoutIt() {
		Card card = openCard(1);
		WebView page = (WebView) card.findViewById(R.id.cardWebView);
		// AppTestCase grants the manifest's permissions, so CALL_PHONE is held at first and a tel:
		// link calls at once. Once it is denied, the same link opens the dialler with the
		// unchanged tel: URI.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+34932080414");
		assertEquals(Intent.ACTION_CALL, nextStarted(card).getAction());
		shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+34932080414");
		Intent dial = nextStarted(card);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:+34932080414"), dial.getData());
	}

	/**
	 * Clearing the stored face first keeps a face saved by an earlier card from changing which
	 * face this card opens on.
	 */
	private Card openCard(int placeId) {
		Card.resetCurrentView(app);
		return start(new Intent(app, Card.class).putExtra("placeId", placeId));
	}

	/** Opens a theme's list as Themes does, taps its map button and starts the map it asks for. */
	private PlacesOrderedMap openListMap(int subthemeId, String title, String leftColor, String rightColor) {
		// Checks that the list's title reaches the map screen's header.
		PlacesOrderedMap map = start(listMapIntent(subthemeId, title, leftColor, rightColor));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(title, ((TextView) map.findViewById(R.id.titleText)).getText().toString());
		return map;
	}

	/** The intent a theme's list sends from its map button. */
	private Intent listMapIntent(int subthemeId, String title, String leftColor, String rightColor) {
		// Starts the list with the extras Themes passes; the footer map icon then asks for
		// PlacesOrderedMap.
		PlacesOrderedList list = start(new Intent(app, PlacesOrderedList.class)
				.putExtra("table", "themes").putExtra("selection", "theme").putExtra("selectionId", subthemeId)
				.putExtra("title", title).putExtra("leftColor", leftColor).putExtra("rightColor", rightColor));
		list.findViewById(R.id.footerMapIcon).performClick();
		Intent toMap = nextStarted(list);
		assertNotNull(toMap);
		assertEquals(PlacesOrderedMap.class.getName(), toMap.getComponent().getClassName());
		return toMap;
	}

	/**
	 * The map sits in the support map fragment with id mapView.
	 */
	private static GoogleMap mapOf(FragmentActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
	}
}
