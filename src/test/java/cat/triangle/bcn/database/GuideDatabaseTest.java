package cat.triangle.bcn.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import cat.triangle.bcn.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The queries the screens read from the bundled database, and how the database copy is chosen and kept. */
public class GuideDatabaseTest extends AppTestCase {

	/** Search drops accents, splits on apostrophes and punctuation, matches prefixes and ranks more matching tokens first. */
	@Test
	public void searchFoldsAccentsSplitsTokensAndRanksByMatches() {
		GuideDatabase db = GuideDatabase.getInstance(app);
		assertEquals("[3, 2]", ids(db.searchPlacesContaining("Casa.Mil")).toString());
		List<Integer> art = ids(db.searchPlacesContaining("Museu d'Àrt"));
		assertEquals(Integer.valueOf(7), art.get(0));
		assertEquals(new TreeSet<Integer>(Arrays.asList(6, 10)), new TreeSet<Integer>(art.subList(1, art.size())));
	}

	/** A themed place gets its theme's look; otherwise zone card, consulate, near Barcelona, then welcome. */
	@Test
	public void looksComeFromTheThemeOrTheFallbacksInOrder() {
		GuideDatabase db = GuideDatabase.getInstance(app);
		int[] places = { 1, 50, 40, 15, 30 };
		String[] pins = { "Pin-Arquitectura", "Pin-Zones", "Pin-Consolats", "Pin-Aprop", "Pin-Benvinguda" };
		for (int i = 0; i < places.length; i++) {
			assertEquals("place " + places[i], pins[i], db.getLookForPlace(places[i]).mapPinFile);
		}
		assertEquals("Pin-Museus", db.getLookForSubcategory(11).mapPinFile);
	}

	/** Filter conditions keep only the enabled filters, and are empty when none is. */
	@Test
	public void filterStringsUseOnlyEnabledFilters() {
		GuideDatabase db = GuideDatabase.getInstance(app);
		ArrayList<Filter> themes = db.getThemesFilters();
		ArrayList<Filter> gaudi = db.getFiltersForSubtheme(21);
		assertEquals("", db.filterStringForThemeFilters(themes));
		assertEquals("", db.filterStringForSubthemeFilters(gaudi));
		themes.get(0).enabled = true;
		gaudi.get(1).enabled = true;
		assertEquals("[6, 7, 8]", placeIds(db.getPlaces(db.filterStringForThemeFilters(themes), false)));
		assertEquals("[5, 18]", placeIds(db.getPlaces(db.filterStringForSubthemeFilters(gaudi), false)));
	}

	/** Zone map tree from root 0 "bcn_zones"; zone menu swaps colours below the top and skips zones without a card. */
	@Test
	public void zoneTreesNestSubzonesAndSwapColoursBelowTheTop() {
		GuideDatabase db = GuideDatabase.getInstance(app);
		exec("insert into zones values (13, 'El Raval', 1, NULL)");
		ZoneMap root = db.getZonesMenuMap();
		assertEquals(0, root.zoneId);
		assertEquals("bcn_zones", root.mapName);
		assertEquals("ciutat_vella", root.children.get(0).mapName);
		assertEquals("eixample", root.children.get(1).mapName);
		assertEquals("Sagrada Família-Sant Pau", root.children.get(1).children.get(1).zoneName);
		assertNull(root.children.get(1).children.get(1).children);

		ArrayList<MenuItem> zones = db.getZonesMenu();
		MenuItem ciutatVella = zones.get(0);
		assertEquals(50, ciutatVella.descriptionCardId);
		assertEquals("#4E342E", ciutatVella.leftColor);
		assertEquals("#6D4C41", ciutatVella.rightColor);
		assertEquals(2, ciutatVella.children.size());
		assertEquals("La Ribera", ciutatVella.children.get(1).title);
		assertEquals("#6D4C41", ciutatVella.children.get(1).leftColor);
		assertEquals("#4E342E", ciutatVella.children.get(1).rightColor);
		assertNull(ciutatVella.children.get(1).children);
	}

	/** A plain welcome item carries its place id; a submenu item carries its own id and its places. */
	@Test
	public void welcomeMenuLoadsSubmenusUnderTheirOwnId() {
		ArrayList<MenuItem> welcome = GuideDatabase.getInstance(app).getWelcomeMenu();
		assertEquals(4, welcome.size());
		assertEquals(30, welcome.get(0).id);
		assertNull(welcome.get(0).children);
		assertEquals(802, welcome.get(1).id);
		assertEquals("[10, 11, 17]", new TreeSet<Integer>(menuIds(welcome.get(1).children)).toString());
		assertEquals(21, welcome.get(3).children.size());
	}

	/** A subtheme named "Title[http…]" is split into its title and its link. */
	@Test
	public void subthemeWithBracketedUrlIsSplitIntoTitleAndLink() {
		ArrayList<MenuItem> museums = GuideDatabase.getInstance(app).getThemesMenu().get(0).children;
		assertEquals("Art museums", museums.get(0).title);
		assertNull(museums.get(0).url);
		assertEquals("Barcelona Card", museums.get(1).title);
		assertEquals("https://www.barcelonaturisme.com", museums.get(1).url);
	}

	/** Reading a place turns hotel H and Michelin * into stars, parses the festival date, drops zero coordinates and finds the main zone. */
	@Test
	public void placeReadingConvertsStarsDatesCoordinatesAndZone() throws Exception {
		GuideDatabase db = GuideDatabase.getInstance(app);
		PlaceElement monument = db.getPlace(17);
		assertEquals("★★★★★", monument.hotelCategory);
		assertEquals("★★★", monument.stars);
		assertEquals("Eixample", monument.mainZone);
		PlaceElement merce = db.getPlace(12);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse("24/09/2026"), merce.festivalDate);
		assertEquals("Ciutat Vella", merce.mainZone);
		assertEquals(41.3826, merce.location.getLatitude(), 0);
		assertNull(db.getPlace(13).location);
		assertEquals(Arrays.asList("sagrada1.jpg", "sagrada2.jpg"), db.getPlace(1).photos);
		assertNull(db.getPlace(99));
	}

	/** No condition at all lists every place. */
	@Test
	public void noConditionListsEveryPlace() {
		assertEquals(27, GuideDatabase.getInstance(app).getPlacesWithAllConditions(new ArrayList<String>(), false).size());
	}

	/** The main menu labels come in menu id order. */
	@Test
	public void mainMenuLabelsFollowTheirIds() {
		assertEquals(Arrays.asList("Welcome", "Essentials", "Top 20", "World Heritage", "Close to Barcelona", "Zones",
				"Themes", "Maps", "Favourites", "Credits", "Settings", "Gallery", "Itineraries"),
				GuideDatabase.getInstance(app).getMainMenuLabels());
	}

	/** Menu 1 is marked as a submenu without children; another submenu menu gets its days. */
	@Test
	public void itinerariesMenuLoadsChildrenExceptForMenuOne() {
		ArrayList<ItineraryMenuItem> menu = GuideDatabase.getInstance(app).getItinerariesMenu();
		assertEquals(3, menu.size());
		assertTrue(menu.get(0).hasSubmenu);
		assertNull(menu.get(0).children);
		assertFalse(menu.get(1).hasSubmenu);
		assertEquals("Day 2", menu.get(2).children.get(1).title);
		assertEquals(32, menu.get(2).children.get(1).itineraryId);
	}

	/** An installed copy older than version 8 is replaced by the bundled one; a copy at version 8 is kept. */
	@Test
	public void installedCopyIsReplacedOnlyWhenOlderThanVersion8() throws Exception {
		assertEquals(Arrays.asList("Welcome"), menuLabelsOfHelperOver(7));
		assertEquals(Arrays.asList("Kept"), menuLabelsOfHelperOver(8));
	}

	/** Catalan reads the Spanish database, an unbundled language the English one, and a language change reopens it. */
	@Test
	public void languagePicksTheDatabase() {
		Locale.setDefault(new Locale("ca", "ES"));
		assertEquals("Bienvenida", GuideDatabase.getInstance(app).getMainMenuLabels().get(0));
		Locale.setDefault(Locale.GERMANY);
		assertEquals("Welcome", GuideDatabase.getInstance(app).getMainMenuLabels().get(0));
	}

	private List<String> menuLabelsOfHelperOver(int version) throws Exception {
		File file = app.getDatabasePath("triangle_en.sqlite");
		file.getParentFile().mkdirs();
		file.delete();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table mainmenu (menu_id INTEGER PRIMARY KEY, menu_title TEXT)");
		old.execSQL("insert into mainmenu values (0, 'Kept')");
		old.setVersion(version);
		old.close();
		GuideDatabaseOpenHelper helper = new GuideDatabaseOpenHelper(app);
		try {
			Cursor c = helper.getDatabase().rawQuery("select menu_title from mainmenu where menu_id = 0", null);
			List<String> labels = new ArrayList<String>();
			while (c.moveToNext()) {
				labels.add(c.getString(0));
			}
			c.close();
			return labels;
		} finally {
			helper.close();
		}
	}

	private static List<Integer> ids(List<PlaceIdName> found) {
		List<Integer> ids = new ArrayList<Integer>();
		for (PlaceIdName place : found) {
			ids.add(place.placeId);
		}
		return ids;
	}

	private static List<Integer> menuIds(List<MenuItem> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (MenuItem item : items) {
			ids.add(item.id);
		}
		return ids;
	}

	private static String placeIds(List<PlaceElement> places) {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (PlaceElement place : places) {
			ids.add(place.placeId);
		}
		return ids.toString();
	}
}
