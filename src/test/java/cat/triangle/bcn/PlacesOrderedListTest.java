/*
 * Tests PlacesOrderedList as opened from the Themes or Zones menus: the rows it draws under each
 * sort, the footer sort, filter, favourites and map buttons, and a zone's card icon. menuChild
 * captures the intent a menu would start, so each list gets its extras exactly as the menu builds
 * them. rows flattens the adapter into bracketed headers and titles, and it asserts on every call
 * that headers are disabled and places enabled. tapSort presses the sort button and returns the
 * label shown next. The cycle depends on the list: date first for festivals, category for hotels,
 * and distance only with a fresh location.
 */
package cat.triangle.bcn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.activities.PlacesOrderedFilter;
import cat.triangle.bcn.activities.PlacesOrderedList;
import cat.triangle.bcn.activities.PlacesOrderedMap;
import cat.triangle.bcn.activities.Themes;
import cat.triangle.bcn.activities.Zones;
import cat.triangle.bcn.database.PlaceMarker;
import cat.triangle.bcn.database.PlacesElements;
import cat.triangle.bcn.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the ordered list of a theme or zone, its sorts and its footer buttons. */
public class PlacesOrderedListTest extends AppTestCase {

	/** The intent a menu (Themes or Zones) starts for a tap on child c of group g. */
	static Intent menuChild(Activity menu, int g, int c) {
		// The group is clicked before the child so the child row exists. The shadow's queue is
		// read directly and gives the intent the menu started.
		clickGroup(menu, g);
		clickChild(menu, g, c);
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Convenience overload that starts the menu activity itself before taking the child's intent.
	 */
	Intent menuChild(Class<? extends Activity> menu, int g, int c) {
		return menuChild(start(new Intent(app, menu)), g, c);
	}

	/** The rows as drawn, "[header]" or a place title, joined by "|"; headers must be disabled. */
	static String rows(Activity activity) {
		ListView list = activity.findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Headers are adapter items of type String whose row view is itself a TextView. Place
			// rows show their title in titleText.
			boolean header = adapter.getItem(i) instanceof String;
			assertEquals("row " + i + " enabled", !header, adapter.isEnabled(i));
			rows.add(header ? "[" + ((TextView) row).getText() + "]" : ((TextView) row.findViewById(R.id.titleText)).getText().toString());
		}
		return String.join("|", rows);
	}

	static String tapSort(Activity activity) {
		activity.findViewById(R.id.footerOrderIcon).performClick();
		return ((TextView) activity.findViewById(R.id.topoOrderText)).getText().toString();
	}

	static int drawable(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Modernisme in A-Z order, with a letter header before the first place of each letter.
	 */
	static final String MODERNISME_AZ = "[C]|Casa Batlló|[L]|La Pedrera|[P]|Palau de la Música Catalana|Park Güell|[S]|Sagrada Família|Sant Pau";

	@Test
	public void modernismeOpensByLetterSortCyclesZonesAndAZAndARowOpensItsCard() {
		PlacesOrderedList list = start(menuChild(Themes.class, 1, 0));
		assertEquals("Modernisme", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
		assertEquals(MODERNISME_AZ, rows(list));

		ListView view = list.findViewById(R.id.listView);
		// Position 0 is the "[C]" header, so clicking it starts nothing. Counting headers,
		// position 6 is Park Güell ([C], Casa Batlló, [L], La Pedrera, [P], Palau, Park Güell),
		// which opens placeId 4.
		view.performItemClick(null, 0, 0);
		assertNull(nextStarted(list));
		view.performItemClick(null, 6, 0);
		Intent card = nextStarted(list);
		assertEquals(Card.class.getName(), card.getComponent().getClassName());
		assertEquals(4, card.getIntExtra("placeId", -1));

		assertEquals("Zone", tapSort(list));
		// Under the Zone sort, a place without a zone comes first under the empty header "[]".
		assertEquals("[]|Park Güell|[Ciutat Vella]|Palau de la Música Catalana|[Eixample]|Casa Batlló|La Pedrera|Sagrada Família|Sant Pau", rows(list));
		assertEquals("A-Z", tapSort(list));
		assertEquals(MODERNISME_AZ, rows(list));
	}

	@Test
	public void festivalsDefaultToDateAndHotelsToCategory() {
		PlacesOrderedList festivals = start(menuChild(Themes.class, 2, 0));
		// Festivals open in date order under a single "[ ]" header. Their cycle runs Date, A-Z,
		// Zone, then back to Date.
		assertEquals("[ ]|Sant Jordi|Grec Festival|La Mercè", rows(festivals));
		assertEquals("A-Z", tapSort(festivals));
		assertEquals("[G]|Grec Festival|[L]|La Mercè|[S]|Sant Jordi", rows(festivals));
		assertEquals("Zone", tapSort(festivals));
		assertEquals("Date", tapSort(festivals));

		PlacesOrderedList hotels = start(menuChild(Themes.class, 2, 1));
		// Hotels open grouped by star category, and their list has the filter icon disabled.
		assertEquals("[★★★★]|Hotel España|[★★★★★]|Hotel Arts Barcelona|Monument Hotel", rows(hotels));
		assertEquals("A-Z", tapSort(hotels));
		assertEquals("Zone", tapSort(hotels));
		assertEquals("Category", tapSort(hotels));
		assertFalse(hotels.findViewById(R.id.footerFilterIcon).isEnabled());
	}

	@Test
	public void aFreshFixAddsProximityBandsAndAStaleOneDoesNot() {
		Intent modernisme = menuChild(Themes.class, 1, 0);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(41.3917);
		here.setLongitude(2.1650);
		// The fix is at Casa Batlló's coordinates (41.3917, 2.165 in the map test), so it falls in
		// the under-100 m band. At 4 minutes old it counts as fresh; the 6-minute fix below does
		// not, so the freshness limit lies between the two.
		here.setTime(System.currentTimeMillis() - 4 * 60 * 1000);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		PlacesOrderedList near = start(modernisme);
		assertEquals("[Less than 100 m]|Casa Batlló|[100 m to 1 km]|La Pedrera|Palau de la Música Catalana|"
				+ "[1 km to 2 km]|Sagrada Família|[More than 2 km]|Sant Pau|Park Güell", rows(near));
		assertEquals("A-Z", tapSort(near));
		assertEquals("Zone", tapSort(near));
		// With a fresh fix the cycle is Distance, A-Z, Zone, then back to Distance.
		assertEquals("Distance", tapSort(near));

		here.setTime(System.currentTimeMillis() - 6 * 60 * 1000);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		PlacesOrderedList stale = start(modernisme);
		// With a stale fix the list opens in A-Z order and the cycle has no Distance step.
		assertEquals(MODERNISME_AZ, rows(stale));
		assertEquals("Zone", tapSort(stale));
		assertEquals("A-Z", tapSort(stale));
	}

	@Test
	public void aFilterResultNarrowsTheListAndCancelKeepsIt() {
		PlacesOrderedList list = start(menuChild(Themes.class, 1, 0));
		ShadowActivity shadow = shadowOf(list);
		list.findViewById(R.id.footerFilterIcon).performClick();
		ShadowActivity.IntentForResult toFilter = shadow.getNextStartedActivityForResult();
		assertEquals(PlacesOrderedFilter.class.getName(), toFilter.intent.getComponent().getClassName());

		PlacesOrderedFilter filter = start(toFilter.intent);
		ListView filters = filter.findViewById(R.id.listView);
		// Row 2 of the filter screen is Domènech i Montaner. Tapping it alone leaves only that
		// filter on, so the list narrows to Palau and Sant Pau.
		filters.getAdapter().getView(2, null, filters).findViewById(R.id.iconFilter).performClick();
		filter.findViewById(R.id.applyButton).performClick();
		// The filter's own result code and intent are passed back, just as the framework would
		// deliver them.
		shadow.receiveResult(toFilter.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		assertEquals("[P]|Palau de la Música Catalana|[S]|Sant Pau", rows(list));
		assertEquals(R.drawable.filtre_on, drawable(list, R.id.footerFilterIcon));

		list.findViewById(R.id.footerFilterIcon).performClick();
		// A cancelled result with an empty intent keeps the narrowed rows and the lit filter icon.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
		assertEquals("[P]|Palau de la Música Catalana|[S]|Sant Pau", rows(list));
		assertEquals(R.drawable.filtre_on, drawable(list, R.id.footerFilterIcon));
	}

	@Test
	public void theFavouritesButtonNarrowsToFavouritesAndBack() {
		// Favourites are stored in the "appData" preferences under "favouriteCards" as ids joined
		// by ";". Of these, only Casa Batlló and Sant Pau are among Modernisme's places.
		app.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putString("favouriteCards", "18;2;9").commit();
		PlacesOrderedList list = start(menuChild(Themes.class, 1, 0));
		list.findViewById(R.id.footerFavouriteIcon).performClick();
		assertEquals("[C]|Casa Batlló|[S]|Sant Pau", rows(list));
		assertEquals(R.drawable.icon_favourite_on, drawable(list, R.id.footerFavouriteIcon));
		list.findViewById(R.id.footerFavouriteIcon).performClick();
		assertEquals(MODERNISME_AZ, rows(list));
		assertEquals(R.drawable.icon_favourite, drawable(list, R.id.footerFavouriteIcon));
	}

	@Test
	public void favouritesOnlyWithNoneInAListSortedByZoneShowsTheMessageAndBackKeepsTheSort() {
		// The stored id matches no festival. So with favourites only, the no-favourites container
		// replaces the list, and tapping again brings back the rows in the Zone sort chosen
		// earlier.
		app.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putString("favouriteCards", "2").commit();
		PlacesOrderedList festivals = start(menuChild(Themes.class, 2, 0));
		tapSort(festivals);
		assertEquals("Zone", tapSort(festivals));
		festivals.findViewById(R.id.footerFavouriteIcon).performClick();
		assertEquals(View.VISIBLE, festivals.findViewById(R.id.noFavoritesContainer).getVisibility());
		assertEquals(View.GONE, festivals.findViewById(R.id.listViewContainer).getVisibility());
		festivals.findViewById(R.id.footerFavouriteIcon).performClick();
		assertEquals("[]|Grec Festival|[Ciutat Vella]|La Mercè|Sant Jordi", rows(festivals));
	}

	@Test
	public void favouritesOnlyInAListSortedByDateListsTheStarredOne() {
		// The single stored favourite is Sant Jordi, shown under the date sort's "[ ]" header.
		app.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putString("favouriteCards", "13").commit();
		PlacesOrderedList festivals = start(menuChild(Themes.class, 2, 0));
		festivals.findViewById(R.id.footerFavouriteIcon).performClick();
		assertEquals(View.GONE, festivals.findViewById(R.id.noFavoritesContainer).getVisibility());
		assertEquals(View.VISIBLE, festivals.findViewById(R.id.listViewContainer).getVisibility());
		assertEquals("[ ]|Sant Jordi", rows(festivals));
	}

	@Test
	public void theMapButtonSendsTheLoadedPlacesAsMarkers() {
		PlacesOrderedList list = start(menuChild(Themes.class, 1, 0));
		list.findViewById(R.id.footerMapIcon).performClick();
		Intent map = nextStarted(list);
		assertEquals(PlacesOrderedMap.class.getName(), map.getComponent().getClassName());
		assertEquals("Modernisme", map.getStringExtra("title"));
		List<String> markers = new ArrayList<String>();
		// The "places" extra is JSON decoded into PlacesElements. The markers are sorted because
		// the test doesn't rely on their order.
		for (PlaceMarker m : Utils.JsonToObject(map.getStringExtra("places"), PlacesElements.class).places) {
			markers.add(m.title + " " + m.iconName + " " + m.location.getLatitude() + "," + m.location.getLongitude());
		}
		Collections.sort(markers);
		assertEquals("[Casa Batlló Pin-Arquitectura 41.3917,2.165, La Pedrera Pin-Arquitectura 41.3954,2.1619, "
				+ "Palau de la Música Catalana Pin-Arquitectura 41.3875,2.1753, Park Güell Pin-Arquitectura 41.4145,2.1527, "
				+ "Sagrada Família Pin-Arquitectura 41.4036,2.1744, Sant Pau Pin-Arquitectura 41.4114,2.1744]", markers.toString());
	}

	@Test
	public void aZoneListShowsTheCardIconThatOpensTheZoneCard() {
		// Zones group 1, child 0. Its list shows the card icon, which opens the zone's own card.
		PlacesOrderedList zone = start(menuChild(Zones.class, 1, 0));
		assertEquals("[C]|Casa Batlló|[L]|La Pedrera|[M]|Monument Hotel", rows(zone));
		View cardIcon = zone.findViewById(R.id.iconCard);
		assertEquals(View.VISIBLE, cardIcon.getVisibility());
		cardIcon.performClick();
		Intent card = nextStarted(zone);
		assertEquals(Card.class.getName(), card.getComponent().getClassName());
		assertEquals(54, card.getIntExtra("placeId", -1));
	}
}
