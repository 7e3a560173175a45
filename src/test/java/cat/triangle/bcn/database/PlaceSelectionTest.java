package cat.triangle.bcn.database;

import android.location.Location;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import cat.triangle.bcn.AppTestCase;

import static cat.triangle.bcn.database.PlaceSelection.*;
import static org.junit.Assert.assertEquals;

/** The rules behind the ordered place lists: sort options, grouping, filters and favourites. */
public class PlaceSelectionTest extends AppTestCase {

	private GuideDatabase db;

	@Before
	public void openDatabase() {
		db = GuideDatabase.getInstance(app);
	}

	/** Date and category only when every place has one, proximity only with a location, no zones inside a zone; nextSort wraps. */
	@Test
	public void offersTheSortsThePlacesAllowAndStartsWithTheFirst() {
		assertEquals(Arrays.asList(SORTORDER_FESTIVALDATE, SORTORDER_ALPHABETICAL, SORTORDER_ZONES, SORTORDER_FESTIVALDATE),
				cycle(loaded(new PlaceSelection(SELECTION_THEME, 31, -1, null), null), 4));
		assertEquals(Arrays.asList(SORTORDER_HOTELCATEGORY, SORTORDER_PROXIMITY, SORTORDER_ALPHABETICAL, SORTORDER_ZONES, SORTORDER_HOTELCATEGORY),
				cycle(loaded(new PlaceSelection(SELECTION_THEME, 32, -1, null), db.getPlace(30).location), 5));
		assertEquals(Arrays.asList(SORTORDER_ALPHABETICAL, SORTORDER_ALPHABETICAL),
				cycle(loaded(new PlaceSelection(SELECTION_ZONE, 21, 54, null), null), 2));
	}

	/** Proximity bands are half-open (<100, [100,1000), [1000,2000), >=2000) and a place without location goes last. */
	@Test
	public void proximityBandsStartAtTheirLowerBoundAndPlacesWithoutLocationGoLast() {
		Location merce = db.getPlace(12).location;
		float[] metres = { 99.99f, 100, 1000, 2000 };
		String[] expected = {
				"Less than 100 m=[12]; More than 2 km=[13]",
				"100 m to 1 km=[12]; More than 2 km=[13]",
				"1 km to 2 km=[12]; More than 2 km=[13]",
				"More than 2 km=[12, 13]" };
		for (int i = 0; i < metres.length; i++) {
			PlaceSelection barriGotic = loaded(new PlaceSelection(SELECTION_ZONE, 11, 52, null), northOf(merce, metres[i]));
			barriGotic.setCurrentSort(SORTORDER_PROXIMITY);
			barriGotic.sort();
			assertEquals(metres[i] + " m", expected[i], groups(barriGotic));
		}
	}

	/** A-Z groups fold accents, so "Édifice" joins "Edifici" under E. */
	@Test
	public void alphabeticGroupsFoldAccentedInitials() {
		exec("update llocs set nom = 'Édifice Batlló' where id_lloc = 2");
		exec("update llocs set nom = 'Edifici Milà' where id_lloc = 3");
		PlaceSelection modernisme = loaded(new PlaceSelection(SELECTION_THEME, 21, -1, null), null);
		assertEquals(SORTORDER_ALPHABETICAL, modernisme.getCurrentSort());
		assertEquals("E=[3, 2]; P=[5, 4]; S=[1, 18]", groups(modernisme));
	}

	/** Filters restrict only when some but not all are on (place 30 has no filter): subtheme filters for a theme, themes for a zone. */
	@Test
	public void filtersRestrictOnlyWhenSomeButNotAllAreEnabled() {
		exec("insert into llocs_subtemes values (30, 11)");
		PlaceSelection artMuseums = loaded(new PlaceSelection(SELECTION_THEME, 11, -1, null), null);
		assertEquals("[6, 7, 8, 30]", ids(artMuseums));
		artMuseums.getFilters().get(0).enabled = true;
		artMuseums.load(db);
		assertEquals("[6, 8]", ids(artMuseums));
		artMuseums.getFilters().get(1).enabled = true;
		artMuseums.load(db);
		assertEquals("[6, 7, 8, 30]", ids(artMuseums));

		PlaceSelection passeig = loaded(new PlaceSelection(SELECTION_ZONE, 21, 54, null), null);
		assertEquals("[2, 3, 17]", ids(passeig));
		passeig.getFilters().get(2).enabled = true;
		passeig.load(db);
		assertEquals("[17]", ids(passeig));
	}

	/** Favourites-only keeps the theme's own condition and narrows it to the favourites. */
	@Test
	public void favouritesOnlyNarrowsTheThemeList() {
		PlaceSelection modernisme = new PlaceSelection(SELECTION_THEME, 21, -1, null);
		modernisme.updateFavorites(new ArrayList<String>(Arrays.asList("2", "9")));
		modernisme.showOnlyFavorites(true);
		modernisme.load(db);
		assertEquals("[2]", ids(modernisme));
	}

	/** The sort the user chose survives a reload that changes the options offered (favourites-only leaving no hotel). */
	@Test
	public void chosenSortSurvivesAReloadThatChangesTheOptions() {
		PlaceSelection hotels = loaded(new PlaceSelection(SELECTION_THEME, 32, -1, null), null);
		hotels.setCurrentSort(SORTORDER_ZONES);
		hotels.sort();
		hotels.updateFavorites(new ArrayList<String>(Arrays.asList("9")));
		hotels.showOnlyFavorites(true);
		hotels.load(db);
		assertEquals(SORTORDER_ZONES, hotels.getCurrentSort());
		assertEquals("", groups(hotels));
	}

	private PlaceSelection loaded(PlaceSelection selection, Location location) {
		selection.updateFavorites(new ArrayList<String>());
		selection.updateSortLocation(location);
		selection.load(db);
		return selection;
	}

	private static List<String> cycle(PlaceSelection selection, int steps) {
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < steps; i++) {
			seen.add(selection.getCurrentSort());
			selection.nextSort();
		}
		return seen;
	}

	private static String ids(PlaceSelection selection) {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (PlaceElement place : selection.getLoadedPlaces()) {
			ids.add(place.placeId);
		}
		return ids.toString();
	}

	private static String groups(PlaceSelection selection) {
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < selection.getSortNames().size(); g++) {
			List<Integer> ids = new ArrayList<Integer>();
			for (PlaceElement place : selection.getPlaceGroups().get(g)) {
				ids.add(place.placeId);
			}
			out.append(g > 0 ? "; " : "").append(selection.getSortNames().get(g)).append('=').append(ids);
		}
		return out.toString();
	}

	/** The point due north of a place at exactly the given distance, as Location.distanceTo measures it. */
	private static Location northOf(Location place, float metres) {
		Location point = new Location("test");
		point.setLongitude(place.getLongitude());
		double near = place.getLatitude(), far = near + 0.1;
		for (int i = 0; i < 100; i++) {
			point.setLatitude((near + far) / 2);
			if (point.distanceTo(place) < metres) {
				near = point.getLatitude();
			} else {
				far = point.getLatitude();
			}
		}
		point.setLatitude(far);
		assertEquals(metres, point.distanceTo(place), 0f);
		return point;
	}
}
