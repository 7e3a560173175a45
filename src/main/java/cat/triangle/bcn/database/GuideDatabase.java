/*
 * Reads the guide's content from a SQLite database through one shared instance and turns rows into
 * model objects such as places, menus, looks, filters, photos, zones and maps. getInstance opens
 * the database through GuideDatabaseOpenHelper and builds a fresh instance when the helper reports
 * a language change. Place lists come from getPlaces, which appends a SQL condition built by the
 * filterString methods. getPlaceFromCursor maps each place row and runs further queries for
 * photos, main zone and look. Menu trees come from nested or recursive queries, with colours taken
 * from temes_look rows, and each method closes its cursor before returning.
 */
package cat.triangle.bcn.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.text.TextUtils;

import cat.triangle.bcn.utils.Utils;

import java.io.IOException;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GuideDatabase {
	
	/**
	 * Names of tables that list place ids. Any of them can be passed to
	 * filterStringForPlacesInTable, and a_prop is also the table isNearBcn checks.
	 */
	public static final String PATRIMONY_TABLE = "patrimoni";
	public static final String NEARBCN_TABLE = "a_prop";
	public static final String TOP20_TABLE = "top20";
	
	/**
	 * Each constant carries its own int id, separate from ordinal(), so the numbers stay as
	 * written even if the constants are reordered.
	 */
	public enum MainMenuItem {
		WELCOME (0),
		ESSENTIALS (1),
		TOP20 (2),
		HERITAGE (3),
		CLOSE_TO_BCN (4),
		ZONES (5),
		THEMES (6),
		MAPS (7),
		FAVOURITES (8),
		CREDITS (9),
		SETTINGS (10),
		GALLERY (11),
		ITINERARIES (12);
		
		public final int id;
		
		private MainMenuItem (int id) {
			this.id = id;
		}
	};
	
	/**
	 * Kept after construction so getInstance can ask it whether the language changed.
	 */
	private final GuideDatabaseOpenHelper dbHelper; 
	/**
	 * Fetched once per instance; every query in this class runs on this connection.
	 */
	private final SQLiteDatabase database;
	
	/**
	 * Replaced when the language changes, and left null when opening the database fails.
	 */
	private static GuideDatabase instance;
	
	/**
	 * The IOException from the helper is passed up, and getInstance catches it.
	 */
	private GuideDatabase(Context context) throws IOException {
		this.dbHelper = new GuideDatabaseOpenHelper(context);
		this.database = dbHelper.getDatabase();
	}
	
	/**
	 * Returns the shared instance, building one on first use or after the helper reports a
	 * language change, so later queries read the data for the new language. If construction throws
	 * IOException, the trace is printed and null is returned. This also happens when an older
	 * instance existed, because that instance was cleared first.
	 */
	public static GuideDatabase getInstance(Context context) {
		
		if (instance != null) {
			// Language changed?
			if (instance.dbHelper.languageChanged()) {
				// Clearing the field makes the next block build a fresh instance.
				instance = null;
			}
		}
		
		if (instance == null) {
			try {
				GuideDatabase.instance = new GuideDatabase(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return GuideDatabase.instance;
	}
	
	/**
	 * Looks up a text by its id in cadenes; an id with no row gives an empty string rather than
	 * null.
	 */
	public String getString(String stringId) {
		
		Cursor c = database.rawQuery("select text from cadenes where id_cadena = ?", new String[] {stringId});
		
		String result;
		if (c.moveToNext()) {
			result = c.getString(0);
		} else result = "";
		
		c.close();

		return result;
	}
	
	/**
	 * Finds places whose indexed strings start with any word of the query, and ranks them by how
	 * many indexed rows matched.
	 */
	public ArrayList<PlaceIdName> searchPlacesContaining(String query) {
		
		// NFD splits each accented letter into a base letter plus a combining mark. The next line
		// strips everything non-ASCII, so the accents never reach the LIKE patterns.
		String string = Normalizer.normalize(query, Normalizer.Form.NFD);
		// Apostrophes and the characters ?.:; become spaces before the split on runs of
		// whitespace. So "Casa Batlló" gives the tokens Casa and Batllo, and no token carries a
		// quote into the SQL literal built below.
		String[] tokensArray =  string.replaceAll("[^\\p{ASCII}]", "").replaceAll("['?.:;]", " ").split("\\s+");
		
		ArrayList<String> tokens = new ArrayList<String>();
		
		for (String s : tokensArray) {
			// Each token becomes a prefix pattern: Casa turns into 'Casa%', which matches cadena
			// values starting with Casa.
			s = "'" + s + "%'";
			tokens.add("llocs_ts.cadena LIKE " + s);
		}
		
		// Whitespace or punctuation alone leaves no token and no condition to query with.
		if (tokens.isEmpty()) {
			return new ArrayList<PlaceIdName>();
		}
		
		// Choose which columns to return
		String columns = "llocs.id_lloc, llocs.nom, count(*) as count";
		
		// The conditions are ORed, so a place needs only one matching word; the two tokens above
		// give llocs_ts.cadena LIKE 'Casa%' OR llocs_ts.cadena LIKE 'Batllo%'.
		String condition = TextUtils.join(" OR ", tokens);
		
		// Grouping by place counts its matching llocs_ts rows, and ordering by that count puts
		// places with more matching rows first. A place with one row matching each word counts 2
		// and comes before a place counting 1.
		String sql = "select " + columns
				+ " from llocs, llocs_ts where llocs.id_lloc = llocs_ts.id_lloc AND" + "(" + condition + ") "
				+ "GROUP BY llocs.id_lloc"
				+ " ORDER BY count(*) DESC";
		
		Cursor cursor = database.rawQuery(sql, null);
		
		ArrayList<PlaceIdName> result = new ArrayList<PlaceIdName>();
		
		while (cursor.moveToNext()) {
			PlaceIdName item = new PlaceIdName();
			
			int i = 0;
			// Only the id and the name are read; the count column only drives the ordering.
			item.placeId = cursor.getInt(i++);
			item.name = cursor.getString(i++);
			result.add(item);
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * Lists every gallery with its id, name and cover image file, in the order the table returns
	 * them.
	 */
	public ArrayList<PhotoSection> getPhotoSections() {
		
		String columns = "id_galeria, nom_galeria, foto_galeria";
		String sql = "select " + columns + " from galeries";
		Cursor c = database.rawQuery(sql, null);
		
		ArrayList<PhotoSection> photosSections = new ArrayList<PhotoSection>();
		
		while (c.moveToNext()) {
			PhotoSection element = new PhotoSection();
			int i = 0;
			element.sectionId = c.getInt(i++);
			element.name = c.getString(i++);
			element.backgroundImage = c.getString(i++);
			photosSections.add(element);
		}
		c.close();
		
		return photosSections;
	}
	
	/**
	 * Inner joins link the gallery to its photos through galeries_fotos, and each photo to its
	 * place. A photo whose id_lloc has no llocs row is therefore not returned.
	 */
	public ArrayList<Photo> getPhotosInSection(int sectionId) {
		
		String columns = "galeries.id_galeria, nom_galeria, fotos.id_lloc, fotos.nom_foto, llocs.nom, llocs.subtitol";
		String tables = "galeries,galeries_fotos,fotos,llocs";
		
		String where0 = " galeries.id_galeria = galeries_fotos.id_galeria";
		String where1 = " AND fotos.id_lloc = llocs.id_lloc";
		String where2 = " AND galeries_fotos.nom_foto = fotos.nom_foto";
		String where3 = " AND galeries.id_galeria = ?";
		
		
		String sql = "select " + columns + " from " + tables + " where" + where0 + where1 + where2 + where3;
		Cursor c = database.rawQuery(sql, new String[] { Integer.toString(sectionId) });
		
		ArrayList<Photo> photos = new ArrayList<Photo>();
		
		while (c.moveToNext()) {
			Photo element = new Photo();
			int i = 0;
			element.galleryId = c.getInt(i++);
			element.galleryName = c.getString(i++);
			element.placeId = c.getInt(i++);
			element.photoName = c.getString(i++);
			element.placeName = c.getString(i++);
			element.placeSubtitle = c.getString(i++);
			photos.add(element);
		}
		c.close();
		
		return photos;
	}
	
	/**
	 * Returns null when no place has the id; otherwise returns the place with its photos loaded.
	 */
	public PlaceElement getPlace(int placeId) {
		
		// Choose which columns to return
		String columns = "id_lloc, nom, subtitol,adreca,telefon, web,latitud,longitud,transport,horari,text,preus, preu_restaurant, categoria_hotel, data_festivals, data_txt, estrelles_michelin, autor_arquitecte";

		// Condition to filter results
		String where = "id_lloc = ?";
		
		// The column order must match the positional reads in getPlaceFromCursor.
		String sql = "select " + columns +" from llocs where " + where;
		
		Cursor cursor = database.rawQuery(sql, new String[] {Integer.valueOf(placeId).toString()});
		
		PlaceElement placeElement = null;
		
		if (cursor.moveToNext()) {
			placeElement = getPlaceFromCursor(cursor, true);
			placeElement.categoryLook = getLookForPlace(placeId);
		}
		
		cursor.close();
		return placeElement;
	}
	
	/**
	 * Maps the current row of a query that selects the llocs columns in the order used by getPlace
	 * and getPlaces. Reading is by position, so adding or moving a column in either query means
	 * changing this method too. It also queries the main zone and the look, plus photos when
	 * includePhotos is true, so each place costs two or three extra queries.
	 */
	private PlaceElement getPlaceFromCursor(Cursor cursor, boolean includePhotos) {
		PlaceElement element = new PlaceElement();
		int i = 0;
		element.placeId = cursor.getInt(i++);
		element.title = cursor.getString(i++);
		element.subtitle = cursor.getString(i++);
		element.address = cursor.getString(i++);
		element.phoneNumber = cursor.getString(i++);
		element.webAddress = cursor.getString(i++);
		
		// A latitude or longitude of exactly 0 counts as no position, so location stays null. A
		// row with latitude 41.38 and longitude 0 therefore gets no location.
		if ((cursor.getDouble(i) == 0) || (cursor.getDouble(i + 1) == 0)) {
			element.location = null;
		} else {
			element.location = new Location("database");
			element.location.setLatitude(cursor.getDouble(i));
			element.location.setLongitude(cursor.getDouble(i + 1));
		}
		
		// Skip latitude and longitude
		i += 2;
		element.transport = cursor.getString(i++);
		element.timetable = cursor.getString(i++);
		element.text = cursor.getString(i++);

		element.prices = cursor.getString(i++);
		element.restaurantPrice = cursor.getString(i++);
		// Each H in the hotel category becomes a star character, so HHH is shown as ★★★.
		element.hotelCategory = cursor.getString(i++).replace("H", "★");
		try {
			// The index is advanced while the argument is evaluated, before parse can throw. So
			// when the text is not in dd/MM/yyyy form, festivalDate stays unset and the following
			// columns still line up.
			element.festivalDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(cursor.getString(i++));
		} catch (ParseException e) {
		}
		element.festivalDateText = cursor.getString(i++);
		// Each asterisk becomes a star character, so ** becomes ★★.
		element.stars = cursor.getString(i++).replace("*", "★");
		element.authorOrArchitect = cursor.getString(i++);
		
		if (includePhotos) {
			element.photos = getPhotosForPlace(element.placeId);
		}
		// The id is passed as text because getMainZoneForPlace binds a string argument.
		element.mainZone = getMainZoneForPlace("" + element.placeId);
		element.categoryLook = this.getLookForPlace(element.placeId);
		return element;
	}
	
	/**
	 * Returns the photo file names of a place; the list is empty when it has none.
	 */
	public ArrayList<String> getPhotosForPlace(int placeId) {
		
		// Choose which columns to return
		String columns = "nom_foto";
		
		// Condition to filter results
		String where = "id_lloc = ?";
		
		String sql = "select " + columns +" from fotos where " + where;
		
		Cursor cursor = database.rawQuery(sql, new String[] {Integer.valueOf(placeId).toString()});
		ArrayList<String> photos = new ArrayList<String>();
		
		while (cursor.moveToNext()) {
			photos.add(cursor.getString(0));
		}
		
		cursor.close();
		return photos;
	}

	/**
	 * Returns null when temes_look has no row for the theme id. getWelcomeMenu,
	 * getWelcomeSubMenuFor, getMapsMenu and getZonesMenuForParent read fields of the result
	 * without a null check, so the look rows they ask for must exist.
	 */
	public CategoryLook getLookForCategory(int categoryId) {
		CategoryLook look = null;
		
		String idTema = Integer.valueOf(categoryId).toString();
		
		String sql = "select icona, fons, color, imatge_pin, color_esquerre, color_dret from  temes_look where id_tema = ?";
		
		Cursor cursor = database.rawQuery(sql, new String[] {idTema});
		
		if (cursor.moveToNext()) {
			look = new CategoryLook();
			look.iconFile = cursor.getString(0);
			look.backgroundColor = cursor.getString(2);
			look.mapPinFile = cursor.getString(3);
			look.leftBackgroundColor = cursor.getString(4);
			look.rightBackgroundColor = cursor.getString(5);
		}
		
		cursor.close();
		
		return look;
	}

	/**
	 * Works like getLookForCategory, except that a subquery first finds the theme of the subtheme;
	 * an unknown subtheme gives null.
	 */
	public CategoryLook getLookForSubcategory(int subcategoryId) {
		CategoryLook look = null;
		
		String idSubtema = Integer.valueOf(subcategoryId).toString();
		
		String sql = "select icona, fons, color, imatge_pin, color_esquerre, color_dret from  temes_look where id_tema = (select id_tema from subtemes where id_subtema = ?)";
		
		Cursor cursor = database.rawQuery(sql, new String[] {idSubtema});
		
		if (cursor.moveToNext()) {
			look = new CategoryLook();
			look.iconFile = cursor.getString(0);
			look.backgroundColor = cursor.getString(2);
			look.mapPinFile = cursor.getString(3);
			look.leftBackgroundColor = cursor.getString(4);
			look.rightBackgroundColor = cursor.getString(5);
		}
		
		cursor.close();
		
		return look;
	}
	
	/**
	 * Lists every theme as a disabled filter; returns null, not an empty list, when there are
	 * none.
	 */
	public ArrayList<Filter> getThemesFilters() {
		
		String sql = "select id_tema,nom_tema from temes";
		Cursor cursor = database.rawQuery(sql, null);
		
		ArrayList<Filter> filters = new ArrayList<Filter>();
		
		while (cursor.moveToNext()) {
			Filter filter = new Filter();
			int i = 0;
			filter.filterId = cursor.getInt(i++);
			filter.title = cursor.getString(i++);
			filter.enabled = false;
			filters.add(filter);
		}
		cursor.close();
		
		if (filters.size() == 0) {
			return null;
		}
		
		return filters;
	}
	
	/**
	 * Lists the filters of one subtheme, each starting disabled; returns null when the subtheme
	 * has none.
	 */
	public ArrayList<Filter> getFiltersForSubtheme(int subthemeId) {
		
		String sql = "select id_filtre,nom_filtre from filtres where id_subtema = ?";
		Cursor cursor = database.rawQuery(sql, new String[] {Integer.valueOf(subthemeId).toString()});
		
		ArrayList<Filter> filters = new ArrayList<Filter>();
		
		while (cursor.moveToNext()) {
			Filter filter = new Filter();
			int i = 0;
			filter.filterId = cursor.getInt(i++);
			filter.title = cursor.getString(i++);
			filter.enabled = false;
			filters.add(filter);
		}
		cursor.close();
		
		if (filters.size() == 0) {
			return null;
		}
		return filters;
	}
	
	/**
	 * Builds a condition for getPlaces from the enabled filters only. Their ids are joined by
	 * Utils.implodeArray with a comma and placed inside id_tema IN (...). With no filter enabled,
	 * the result is an empty string.
	 */
	public String filterStringForThemeFilters(ArrayList<Filter> filters) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Filter filter: filters) {
			if (filter.enabled) {
				ids.add(Integer.valueOf(filter.filterId).toString());
			}
		}
		String result = "";
		if (ids.size() > 0) {
			result = "id_lloc IN (select id_lloc from llocs_temes where id_tema IN (";
			result += Utils.implodeArray(ids, ",");
			result += ") )";
		}
		
		return result;
	}
	
	/**
	 * Same shape as filterStringForThemeFilters, but it matches filter ids through llocs_filtres.
	 */
	public String filterStringForSubthemeFilters(ArrayList<Filter> filters) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Filter filter: filters) {
			if (filter.enabled) {
				ids.add(Integer.valueOf(filter.filterId).toString());
			}
		}
		String result = "";
		if (ids.size() > 0) {
			result = "id_lloc IN (select id_lloc from llocs_filtres where id_filtre IN (";
			result += Utils.implodeArray(ids, ",");
			result += ") )";
		}
		
		return result;
	}
	
	/**
	 * Returns the labels in ascending menu_id order, so a label's position in the list follows
	 * that order.
	 */
	public ArrayList<String> getMainMenuLabels() {
		
		Cursor c = database.rawQuery("select menu_title from mainmenu order by menu_id asc", null);
		
		ArrayList<String> labels = new ArrayList<String>();
		
		while (c.moveToNext()) {
			labels.add(c.getString(0));
		}
		
		c.close();

		return labels;
	}
	
	/**
	 * Reads the title of itinerary menu entry 1. If several rows match, the last one wins; with no
	 * row the result is an empty string.
	 */
	public String getCustomItinerariesLabel() {

		Cursor c = database.rawQuery("select nom_menu from menu_itineraris where id_menu = 1", null);
		String name = "";
		while (c.moveToNext()) {
			name = c.getString(0);
		}
		
		c.close();

		return name;
	}
	
	/**
	 * Builds the top itinerary menu. The left join keeps menus that have no submenu rows, and the
	 * group by gives one row per id_menu.
	 */
	public ArrayList<ItineraryMenuItem> getItinerariesMenu() {
		ArrayList<ItineraryMenuItem> itineraries = new ArrayList<ItineraryMenuItem>();
		
		Cursor c = database.rawQuery( 
				"select id_menu, nom_menu, menu_itineraris.id_itinerari, te_submenu, submenu_itineraris.id_itinerari from menu_itineraris " +
				"left join submenu_itineraris ON menu_itineraris.id_menu = submenu_itineraris.parent_id " +
				"group by id_menu", null);
		while (c.moveToNext()) {
			ItineraryMenuItem item = new ItineraryMenuItem();
			int i = 0;
			item.id = c.getInt(i++);
			item.title = c.getString(i++);
			item.itineraryId = c.getInt(i++);
			// A te_submenu value above zero marks a submenu. Entry 1 gets hasSubmenu but no
			// children here; getCustomItinerariesLabel reads its title separately.
			if (c.getInt(i++) > 0) {
				item.hasSubmenu = true;
				if (item.id != 1) {
					// After four reads i is 4, so i - 4 is column 0, the id_menu just stored in
					// item.id.
					item.children = getItinerariesSubMenuFor(c.getInt(i - 4));
				}
			}
			itineraries.add(item);
		}

		c.close();
		
		return itineraries;
	}
	
	/**
	 * Submenu entries always get id 0; they are told apart by itineraryId and parentId.
	 */
	public ArrayList<ItineraryMenuItem> getItinerariesSubMenuFor(int parentId) {
		ArrayList<ItineraryMenuItem> itineraries = new ArrayList<ItineraryMenuItem>();
		
		Cursor c = database.rawQuery("SELECT id_itinerari , nom_submenu FROM submenu_itineraris where parent_id = ?", new String[] { Integer.valueOf(parentId).toString()});
		while (c.moveToNext()) {
			ItineraryMenuItem item = new ItineraryMenuItem();
			int i = 0;
			item.id = 0;
			item.itineraryId = c.getInt(i++);
			item.title = c.getString(i++);
			item.parentId = parentId;
			itineraries.add(item);
		}

		c.close();
		
		return itineraries;
	}
	
	/**
	 * Grouping by nom_benvingut gives one row per distinct name. For a plain entry id is the place
	 * id. For a submenu entry, id is replaced by id_benvingut, which is also the key used to load
	 * its children. All entries share the colours of the welcome look.
	 */
	public ArrayList<MenuItem> getWelcomeMenu() {
		ArrayList<MenuItem> menu = null;
		
		Cursor c = database.rawQuery("select id_lloc, nom_benvingut, es_submenu, benvinguts.id_benvingut from benvinguts, llocs_benvinguts where benvinguts.id_benvingut = llocs_benvinguts.id_benvingut group by nom_benvingut order by benvinguts.id_benvingut", null);
		
		menu = new ArrayList<MenuItem>();
		
		// Fetched once and shared by every entry. Its fields are read below without a null check,
		// so the welcome look row must exist.
		CategoryLook look = this.getLookForCategory(CategoryLook.CATEGORY_LOOK_WELCOME);
		
		while (c.moveToNext()) {
			MenuItem mi = new MenuItem();
			int i = 0;
			
			mi.id = c.getInt(i++);
			mi.title = c.getString(i++);
			
			// When i is 3, reading column 3 (id_benvingut) moves i to 4. The children are loaded
			// with that value, and i - 1 reads column 3 again to replace the place id.
			if (c.getInt(i++) > 0) {
				mi.children = this.getWelcomeSubMenuFor(c.getInt(i++));
				mi.id = c.getInt(i - 1);
			}
			
			mi.leftColor = look.leftBackgroundColor;
			mi.rightColor = look.rightBackgroundColor;

			menu.add(mi);
		}
		c.close();
		
		return menu;
	}
	
	/**
	 * Children are places, with ids from llocs, coloured from the grey look.
	 */
	private ArrayList<MenuItem> getWelcomeSubMenuFor(int parentId) {
		ArrayList<MenuItem> submenu = null;

		// The inner join on llocs leaves out welcome links whose place row is missing.
		Cursor c = database.rawQuery("SELECT llocs.id_lloc,nom FROM llocs_benvinguts,llocs where llocs_benvinguts.id_lloc = llocs.id_lloc and id_benvingut = ?", new String[] { Integer.valueOf(parentId).toString()});
		submenu = new ArrayList<MenuItem>();
		
		CategoryLook look = this.getLookForCategory(CategoryLook.CATEGORY_LOOK_GREY);
		
		while (c.moveToNext()) {
			MenuItem mi = new MenuItem();
			int i = 0;
			
			mi.id = c.getInt(i++);
			mi.title = c.getString(i++);
			mi.parentId = parentId;
			
			mi.leftColor = look.leftBackgroundColor;
			mi.rightColor = look.rightBackgroundColor;
			
			submenu.add(mi);
		}
		c.close();
		
		return submenu;
	}
	
	/**
	 * filter is a SQL condition appended as given after where, such as one built by the
	 * filterString methods; null lists every place. Each row goes through getPlaceFromCursor, so
	 * its extra queries run once per place.
	 */
	public ArrayList<PlaceElement> getPlaces(String filter, boolean includePhotos) {
		
		ArrayList<PlaceElement> places = new ArrayList<PlaceElement>();
		String sql = null;
		
		// Choose which columns to return
		String columns = "id_lloc, nom, subtitol, adreca, telefon, web, latitud, longitud, transport, horari, text, preus, preu_restaurant, categoria_hotel, data_festivals, data_txt, estrelles_michelin, autor_arquitecte";

		if (filter != null) {
			sql = "select " + columns + " from llocs where " + filter;
		} else {
			sql = "select " + columns + " from llocs";
		}

		Cursor cursor = database.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			PlaceElement element = getPlaceFromCursor(cursor, includePhotos);
			places.add(element);
		}
		
		cursor.close();
		
		return places;
	}
	
	/**
	 * Joins the conditions with AND, so ["a", "b"] becomes "a AND b". No condition lists every
	 * place.
	 */
	public ArrayList<PlaceElement> getPlacesWithAllConditions(ArrayList<String> conditions, boolean includePhotos) {
		
		String filter = "";
		for (int i = 0; i < conditions.size(); ++i) {
			filter += conditions.get(i);
			if (i < (conditions.size() - 1)) {
				filter +=  " AND ";
			}
		}
		 
		return getPlaces(conditions.isEmpty() ? null : filter, includePhotos);
	}
	
	/**
	 * When the place has a theme, the first matching look is used. Otherwise the fallbacks are
	 * tried in a fixed order: zone card, consulate, near Barcelona, then welcome. A place in several
	 * of these groups gets the first one's look. Any fallback returns null if that look row is
	 * absent.
	 */
	public CategoryLook getLookForPlace(int placeId) {
		
		// Only the theme branch fills this object; every other branch replaces it with the result
		// of getLookForCategory.
		CategoryLook look = new CategoryLook();
		
		// The place is assumed to have only one category; the first match is used.
		String sql = "select icona, fons, color, imatge_pin, color_esquerre, color_dret from  temes_look,llocs_temes " 
				+ "  where llocs_temes.id_tema = temes_look.id_tema and id_lloc = ?";
		Cursor cursor = database.rawQuery(sql, new String[] {Integer.valueOf(placeId).toString()});
		if (cursor.moveToNext()) {	
			look.iconFile = cursor.getString(0);
			look.backgroundColor = cursor.getString(2);
			look.mapPinFile = cursor.getString(3);
			look.leftBackgroundColor = cursor.getString(4);
			look.rightBackgroundColor = cursor.getString(5);
		} else {
			// If zone card
			if (this.isZoneCard(placeId)) {
				look = this.getLookForCategory(CategoryLook.CATEGORY_LOOK_ZONES);
			} else
				// If it is a consulate
				if (this.isConsulate(placeId)) {
					look = this.getLookForCategory(CategoryLook.CATEGORY_LOOK_CONSULATES);
				} else 
					if (this.isNearBcn(placeId)) {
						look = this.getLookForCategory(CategoryLook.CATEGORY_LOOK_NEARBCN);
					} else {
						look = this.getLookForCategory(CategoryLook.CATEGORY_LOOK_WELCOME);
					}
		}
		cursor.close();
		
		return look;
	}
	
	/**
	 * Returns the first theme id of a place as text, or an empty string when the place has none.
	 */
	public String getThemeIdForPlace(String placeId) {
		
		String sql = "select id_tema from  llocs_temes   where id_lloc = ?";
		Cursor c = database.rawQuery(sql, new String[] {placeId});
		
		String theme = "";
		if (c.moveToNext()) {	
			theme = c.getString(0);
		} 
		c.close();
		return theme;
	}

	/**
	 * True when some zone uses this id as its description card. The argument is compared with
	 * zones.id_card, not with a zone id.
	 */
	public boolean isZoneCard(int cardId) {
		
		String sql = "SELECT * FROM zones WHERE id_card = ?";
		Cursor c = database.rawQuery(sql, new String[] {Integer.valueOf(cardId).toString()});
		boolean found = false;
		if (c.moveToNext()) {
			found = true;
		}
		c.close();
		return found;
	
	}
	
	public boolean isConsulate(int placeId) {
		
		// The consulates are in the same menu:
		int consulateMenuId = 811;
		
		// The menu id is written into the SQL text, while the place id is bound as an argument.
		String sql = "SELECT * FROM llocs_benvinguts WHERE id_benvingut = " + consulateMenuId + " AND id_lloc = ?";
		Cursor c = database.rawQuery(sql, new String[] {Integer.valueOf(placeId).toString()});
		boolean isConsulate = false;
		if (c.moveToNext()) {
			isConsulate = true;
		}
		c.close();
		return isConsulate;
	}
	
	/**
	 * Checks membership in a_prop, the table named by NEARBCN_TABLE.
	 */
	public boolean isNearBcn(int placeId) {
		
		String sql = "SELECT * FROM a_prop WHERE id_lloc = ?";
		Cursor c = database.rawQuery(sql, new String[] {Integer.valueOf(placeId).toString()});
		boolean isNearBcn = false;
		if (c.moveToNext()) {
			isNearBcn = true;
		}
		c.close();
		return isNearBcn;
	}
	
	/**
	 * The left outer join keeps themes that have no look row; their icon and colours are then
	 * null. Each theme loads its subthemes with one more query.
	 */
	public ArrayList<MenuItem> getThemesMenu() {
		
		ArrayList<MenuItem> menu = new ArrayList<MenuItem>();
		
		Cursor c = database.rawQuery("select temes.id_tema, temes.nom_tema, icona, fons, color_esquerre, color_dret from temes left outer join temes_look on temes.id_tema = temes_look.id_tema", null);
		
		while (c.moveToNext()) {
			MenuItem mi = new MenuItem();
			int i = 0;
			
			mi.id = c.getInt(i++);
			mi.parentId = 0;
			mi.title = c.getString(i++);
			mi.icon = c.getString(i++);
			// Skip the background column
			i++;
			mi.leftColor = c.getString(i++);
			mi.rightColor = c.getString(i++);
			mi.children = getSubThemesMenuFor(mi.id);
			menu.add(mi);
		}
		c.close();
		
		return menu;
	}
	
	private ArrayList<MenuItem> getSubThemesMenuFor(int parentId) {
		
		ArrayList<MenuItem> submenu = new ArrayList<MenuItem>();
		
		Cursor c = database.rawQuery("select subtemes.id_subtema, nom_subtema, icona, fons, color_esquerre, color_dret from subtemes left outer join temes_look on subtemes.id_tema = temes_look.id_tema  where subtemes.id_tema = ?", new String[] {Integer.valueOf(parentId).toString()});
		while (c.moveToNext()) {
			MenuItem mi = new MenuItem();
			int idx = 0;
			mi.id = c.getInt(idx++);
			mi.parentId = parentId;
			mi.title = c.getString(idx++);
			// A title of the form Name[URL] is split on both bracket characters, giving Name in
			// items[0] and the URL in items[1]. Titles that do not contain [http get no url.
			if (mi.title.contains("[http")) {
				// Split url
				String[] items = mi.title.split("[\\[\\]]");
				mi.title = items[0];
				mi.url = items[1];
			}
			mi.icon = c.getString(idx++);
			// Skip the background column
			idx++;
			mi.leftColor = c.getString(idx++);
			mi.rightColor = c.getString(idx++);
			submenu.add(mi);
		}
		c.close();
		
		return submenu;
	}
	
	/**
	 * Root of the zone-map tree: a fixed Barcelona node with id 0, whose children are the
	 * top-level zones loaded recursively.
	 */
	public ZoneMap getZonesMenuMap() {
		
		ZoneMap menu = new ZoneMap();
		
		menu.zoneId = 0;
		menu.mapName = "bcn_zones";
		menu.zoneName = "Barcelona";
		menu.children = this.getZonesMenuMapForParent(menu.zoneId);
		
		return menu;
	}
	
	/**
	 * Works depth-first: each zone's children are loaded before the next sibling is read, with one
	 * query per zone. Only zones that have a zones_mapes row appear. A zone with no such children
	 * gets null rather than an empty list, which ends the recursion.
	 */
	private ArrayList<ZoneMap> getZonesMenuMapForParent(int parentId) {
		
		ArrayList<ZoneMap> submenu = new ArrayList<ZoneMap>();
		
		String sql = "select zones.id_zona, zones.nom_zona, image_map, x_pos, y_pos from zones, zones_mapes"
				+ " where id_parent = ? and zones.id_zona = zones_mapes.id_zona";
		Cursor cursor = database.rawQuery(sql, new String[] {Integer.valueOf(parentId).toString()});
		while (cursor.moveToNext()) {
			ZoneMap item = new ZoneMap();
			int i = 0;

			item.zoneId = cursor.getInt(i++);
			item.zoneName = cursor.getString(i++);
			item.mapName = cursor.getString(i++);
			item.x = cursor.getFloat(i++);
			item.y = cursor.getFloat(i++);
			item.children = getZonesMenuMapForParent(item.zoneId);
			submenu.add(item);
		}
		cursor.close();
		
		if (submenu.size() == 0) {
			return null;
		}
		return submenu;
	}

	public ArrayList<MenuItem> getZonesMenu() {
		
		// Starts from the top-level zones with the zones look; every deeper level reuses the same
		// look object.
		return getZonesMenuForParent(0, this.getLookForCategory(CategoryLook.CATEGORY_LOOK_ZONES));
	}
	
	private ArrayList<MenuItem> getZonesMenuForParent(int parentId, CategoryLook look) {
		
		ArrayList<MenuItem> submenu = new ArrayList<MenuItem>();
		
		// The test id_card <> '' leaves out zones without a description card. Because of the
		// recursion below, a child zone is reached only through parents that pass this test.
		Cursor cursor = database.rawQuery("select id_zona, nom_zona, id_card from zones where id_parent = ? and id_card <>''", new String[] {Integer.valueOf(parentId).toString()});
		while (cursor.moveToNext()) {
			MenuItem item = new MenuItem();
			int i = 0;

			item.id = cursor.getInt(i++);
			item.parentId = parentId;
			item.title = cursor.getString(i++);
			item.descriptionCardId = cursor.getInt(i++);
			
			// Level one uses the left and right colours as given, and every deeper level swaps
			// them. So levels two, three and beyond all look alike.
			if (parentId == 0) {
				item.leftColor = look.leftBackgroundColor;
				item.rightColor = look.rightBackgroundColor;
			} else {
				item.leftColor = look.rightBackgroundColor;
				item.rightColor = look.leftBackgroundColor;
			}
			
			item.children = getZonesMenuForParent(item.id, look);
			submenu.add(item);
		}
		
		cursor.close();
		
		// A zone without qualifying children gets null, so leaf items have children set to null.
		if (submenu.size() == 0) {
			return null;
		}
		return submenu;
	}
	
	/**
	 * Lists every map as a grey item. Whether a map is an image, and its file name, come per map
	 * from isImageMap and imageNameForMap.
	 */
	public ArrayList<MenuItem> getMapsMenu() {
		
		CategoryLook look = this.getLookForCategory(CategoryLook.CATEGORY_LOOK_GREY);
		
		ArrayList<MenuItem> menu = new ArrayList<MenuItem>();
		
		Cursor c = database.rawQuery("select id_mapa, nom_mapa, es_imatge, nom_imatge from mapes", null);
		
		while (c.moveToNext()) {
			MenuItem mi = new MenuItem();
			int i = 0;
			
			mi.id = c.getInt(i++);
			mi.parentId = 0;
			mi.title = c.getString(i++);
			mi.leftColor = look.leftBackgroundColor;
			mi.rightColor = look.rightBackgroundColor;
			menu.add(mi);
		}
		c.close();
		
		return menu;
	}
	
	/**
	 * An es_imatge value above zero means an image map; an unknown map id gives false.
	 */
	public boolean isImageMap(int mapId) {
		boolean isImage = false;
		
		String sql = "select es_imatge from mapes where id_mapa = ?";
		Cursor cursor = database.rawQuery(sql, new String[] {Integer.valueOf(mapId).toString()});
		if (cursor.moveToNext()) {
			if (cursor.getInt(0) > 0) {
				isImage = true;
			}
		}
		cursor.close();
		
		return isImage;
	}
	
	/**
	 * Returns null when the map id is unknown.
	 */
	public String imageNameForMap(int mapId) {
		String imageName = null;
		
		String sql = "select nom_imatge from mapes where id_mapa = ?";
		Cursor cursor = database.rawQuery(sql, new String[] {Integer.valueOf(mapId).toString()});
		if (cursor.moveToNext()) {
			imageName = cursor.getString(0);
		}
		cursor.close();
		
		return imageName;
	}
	
	/**
	 * Returns an empty string when the map id is unknown.
	 */
	public String getMapNameById(int mapId) {
		String mapName = "";
		
		String sql = "select nom_mapa from mapes where id_mapa = ?";
		Cursor cursor = database.rawQuery(sql, new String[] {"" + mapId});
		if (cursor.moveToNext()) {
			mapName = cursor.getString(0);
		}
		cursor.close();
		return mapName;
	}

	/**
	 * Returns the names of zones with id_parent 0, the top level of the zones tree.
	 */
	public ArrayList<String> getMainZoneNames() {
		
		// Choose which columns to return
		String columns = "nom_zona";

		// Condition to filter results
		String where = "id_parent = 0";
		String sql = "select " + columns + " from zones where " + where;
		Cursor cursor = database.rawQuery(sql, null);
		
		ArrayList<String> mainZoneNames = new ArrayList<String>();
		while (cursor.moveToNext()) {
			mainZoneNames.add(cursor.getString(0));
		}
		cursor.close();
		
		return mainZoneNames;
	}
	
	/**
	 * Walks two levels: c links the place to zone b, b's parent is zone a, and a must be
	 * top-level. Only a place linked to a second-level zone gets a name. A place linked straight
	 * to a top-level zone, or to no zone, gets an empty string, and with several links the first
	 * row wins.
	 */
	public String getMainZoneForPlace(String placeId) {
		// Choose which columns to return
		String columns = "a.nom_zona ";

		// Condition to filter results
		String where = "c.id_lloc = ? and a.id_parent = 0 and b.id_parent = a.id_zona and b.id_zona = c.id_zona";
		
		String sql = "select " + columns + " from zones a, zones b, llocs_subzones c where " + where;
		Cursor cursor = database.rawQuery(sql, new String[] {placeId});
		
		String mainZoneName = "";
		if (cursor.moveToNext()) {
			mainZoneName = cursor.getString(0);
		}
		cursor.close();
		return mainZoneName;
	}
	
	/**
	 * Doubling quotes keeps the value inside the literal, so l'Eixample becomes nom LIKE
	 * '%l''Eixample%', which matches names containing that text anywhere.
	 */
	public String filterStringForPlaceNameLike(String queryString) {
		// Escape single quotes so the value stays inside the SQL literal
		String escaped = queryString == null ? null : queryString.replace("'", "''");
		return " nom LIKE '%" + escaped + "%' ";
	}
	
	/**
	 * Builds a membership test on the given table: top20 gives id_lloc in (select id_lloc from
	 * top20).
	 */
	public String filterStringForPlacesInTable(String table) {
		return " id_lloc in (select id_lloc from " + table + ") ";
	}
	
	/**
	 * The id is an int, so only digits reach the SQL; category 12 gives id_subtema = 12.
	 */
	public String filterStringForPlacesInCategory(int categoryId) {
		return " id_lloc in (select id_lloc from llocs_subtemes where id_subtema = " + Integer.valueOf(categoryId).toString() + " ) ";
	}
	
	public String filterStringForPlacesInZone(int zoneId) {
		return " id_lloc in (select id_lloc from llocs_subzones where id_zona = " + Integer.valueOf(zoneId).toString() + " ) ";
	}
	
	/**
	 * Lists the places linked to one welcome entry, the same link that getWelcomeSubMenuFor reads.
	 */
	public String filterStringForPlacesInWelcomeItem(int menuItemId) {
		return " id_lloc in (select id_lloc from llocs_benvinguts where id_benvingut = " + Integer.valueOf(menuItemId).toString() + " ) ";
	}
	
	/**
	 * The ids are placed inside IN (...) exactly as given, so each one must be a numeric literal
	 * for the condition to match place ids.
	 */
	public String filterStringForFavorites(ArrayList<String> favoriteIds) {
		return "id_lloc in (" + Utils.implodeArray(favoriteIds, ",") + ")";
	}
	
	
}
