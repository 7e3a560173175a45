/*
 * Loads the places for one guide selection from GuideDatabase and arranges them into named,
 * ordered groups for display. load() builds a list of SQL condition strings from the selection
 * kind, from the filters when only some are enabled, and from favorites when onlyFavorites is set,
 * then fetches the places that match all of them. It then rebuilds the list of sort orders that
 * fit those places and runs sort(), which fills the parallel lists sortGroupNames and sortGroups
 * (or clears both for the date order). Callers set favorites, location, filters and the
 * favorites-only flag before load(), and must call load() before any sort or sort-name method,
 * since those read db and availableSorts.
 */
package cat.triangle.bcn.database;

import android.location.Location;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PlaceSelection {

    /**
     * Selection kinds; load() compares mainSelection against these to choose the base condition.
     */
    public static final String SELECTION_WELCOME = "welcome";
    public static final String SELECTION_FAVORITES = "favorites";
    public static final String SELECTION_ZONE = "zone";
    public static final String SELECTION_THEME = "theme";
    public static final String SELECTION_TABLE = "table";

    /**
     * Sort keys stored in availableSorts and dispatched on in sort() and getCurrentSortName().
     */
    public static final String SORTORDER_HOTELCATEGORY = "category";
    public static final String SORTORDER_FESTIVALDATE = "date";
    public static final String SORTORDER_PROXIMITY = "proximity";
    public static final String SORTORDER_ALPHABETICAL = "alphabetic";
    public static final String SORTORDER_ZONES = "zones";

    private String mainSelection = null;
    /**
     * Used as the category, zone or welcome-item id in load(); selectionTable is used only for the
     * table kind.
     */
    private int selectionId = -1;
    private int selectionCardId = -1;
    private String selectionTable = null;
    private boolean onlyFavorites;
    /**
     * When non-null at load time the proximity order is offered, and sortProximity measures
     * distances from it.
     */
    private Location sortLocation = null;

    /**
     * Set only by load(); getCurrentSortName() and sortProximity() call it, so they need a prior
     * load().
     */
    private GuideDatabase db;
    private ArrayList<String> favorites;
    /**
     * Null until load() fetches it for theme or zone selections or setFilters() supplies it;
     * load() only fetches when null, so enabled flags survive reloads.
     */
    private ArrayList<Filter> filters;

    private ArrayList<PlaceElement> loadedPlaces;
    /**
     * Parallel to sortGroupNames: entry i of that list heads group i here.
     */
    private ArrayList<ArrayList<PlaceElement>> sortGroups;
    private ArrayList<String> sortGroupNames;

    private String[] availableSorts;
    /**
     * -1 until the first load(); afterwards an index into availableSorts.
     */
    private int currentSort = -1;

    public PlaceSelection(String type, int selectionId, int selectionCardId, String selectionTable) {
        this.mainSelection = type;
        this.selectionId = selectionId;
        this.selectionCardId = selectionCardId;
        this.selectionTable = selectionTable;
    }

    public String getSelectionType() {
        return mainSelection;
    }

    public int getSelectionId() {
        return selectionId;
    }

    public int getSelectionCardId() {
        return selectionCardId;
    }

    /**
     * Keeps the list reference as given; load() reads it for the favorites kind and for the
     * favorites-only condition.
     */
    public void updateFavorites(ArrayList<String> favorites) {
        this.favorites = favorites;
    }

    /**
     * The proximity option is added or dropped only when load() rebuilds the sort list, while
     * sort() uses whatever location is current.
     */
    public void updateSortLocation(Location loc) {
        sortLocation = loc;
    }

    public void load(GuideDatabase db) {
        this.db = db;

        // Conditions collected here are all passed together, so each one narrows the result
        // further.
        ArrayList<String> sqlExpressions = new ArrayList<>();

        // At most one base condition is added; a type matching none of the five kinds adds nothing
        // here.
        if (mainSelection.equals(SELECTION_FAVORITES)) {
            sqlExpressions.add(db.filterStringForFavorites(favorites));
        } else if (mainSelection.equals(SELECTION_THEME)) {
            sqlExpressions.add(db.filterStringForPlacesInCategory(this.selectionId));
        } else if (mainSelection.equals(SELECTION_ZONE)) {
            sqlExpressions.add(db.filterStringForPlacesInZone(selectionId));
        } else if (mainSelection.equals(SELECTION_TABLE)) {
            sqlExpressions.add(db.filterStringForPlacesInTable(selectionTable));
        } else if (mainSelection.equals(SELECTION_WELCOME)) {
            sqlExpressions.add(db.filterStringForPlacesInWelcomeItem(this.selectionId));
        }

        // Filters are fetched only for theme and zone selections, and only the first time.
        if (filters == null) {
             if (mainSelection.equals(SELECTION_THEME)) {
                filters = db.getFiltersForSubtheme(selectionId);
            } else if (mainSelection.equals(SELECTION_ZONE)) {
                filters = db.getThemesFilters();
            }
        }

        // A condition is added only for a strict subset: with 3 filters, 1 or 2 enabled narrows
        // the list, while 0 or 3 enabled adds nothing.
        if (filters != null && someFiltersAreEnabledButNotAll()) {
            if (mainSelection.equals(SELECTION_THEME)) {
                sqlExpressions.add(
                        db.filterStringForSubthemeFilters(filters));
            } else if (mainSelection.equals(SELECTION_ZONE)) {
                sqlExpressions.add(
                        db.filterStringForThemeFilters(filters));
            }
        }
        // Stacks on the base condition, so for example a zone selection can be cut down to
        // favorites in that zone.
        if (onlyFavorites) {
            sqlExpressions.add(db.filterStringForFavorites(favorites));
        }
        loadedPlaces = db.getPlacesWithAllConditions(sqlExpressions, false);

        // Sort options must be rebuilt from the new places before sort(), which indexes
        // availableSorts with currentSort.
        updateSortOptions();
        sort();
    }

    public ArrayList<String> getSortNames() {
        return sortGroupNames;
    }

    public ArrayList<ArrayList<PlaceElement>> getPlaceGroups() {
        return sortGroups;
    }

    public ArrayList<PlaceElement> getLoadedPlaces() {
        return loadedPlaces;
    }

    /**
     * Builds one marker per loaded place; iconName stays unset when a place has no categoryLook.
     * Needs load() first.
     */
    public ArrayList<PlaceMarker> getLoadedMarkers() {
        ArrayList<PlaceMarker> markers = new ArrayList<>();
        for (PlaceElement place : loadedPlaces) {
            PlaceMarker m = new PlaceMarker();
            m.title = place.title;
            m.subtitle = place.subtitle;
            m.location = place.location;
            if (place.categoryLook != null) {
                m.iconName = place.categoryLook.mapPinFile;
            }
            markers.add(m);
        }
        return markers;
    }

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<Filter> filters) {
        this.filters = filters;
    }

    /**
     * Counts enabled filters: 2 of 5 enabled gives true, 0 or 5 gives false; null filters give
     * false.
     */
    public boolean someFiltersAreEnabledButNotAll() {
        if (filters == null) {
            return false;
        }
        int sum = 0;
        for (Filter filter : filters) {
            if (filter.enabled) {
                sum++;
            }
        }
        return (sum > 0 && sum < filters.size());
    }

    /**
     * Wraps around: with 3 sorts and currentSort 2 it returns the key at index 0.
     */
    public String getNextSort() {
        if (currentSort == -1) {
            return null;
        }
        return availableSorts[(currentSort + 1) % availableSorts.length];
    }

    /**
     * Only moves the index; the caller must call sort() to regroup.
     */
    public boolean nextSort() {
        if (currentSort == -1) {
            return false;
        }
        currentSort = (currentSort + 1) % availableSorts.length;
        return true;
    }

    public String getCurrentSort() {
        if (currentSort == -1) {
            return null;
        }
        return availableSorts[currentSort];
    }

    /**
     * A type not in availableSorts leaves currentSort unchanged. availableSorts exists only after
     * load().
     */
    public void setCurrentSort(String type) {
        for (int i = 0; i < availableSorts.length; i++) {
            if (availableSorts[i].equals(type)) {
                currentSort = i;
                break;
            }
        }
    }

    /**
     * Maps the current key to a localized string from the database; HOTELCATEGORY uses the
     * "themes" string. Returns an empty string when no sort is set.
     */
    public String getCurrentSortName() {
        String name = "";
        if (availableSorts.length > 0 && currentSort != -1 && currentSort < availableSorts.length) {
            String type = availableSorts[currentSort];
            if (type.equals(SORTORDER_ALPHABETICAL)) {
                name = db.getString("az");
            } else if (type.equals(SORTORDER_HOTELCATEGORY)) {
                name = db.getString("themes");
            } else if (type.equals(SORTORDER_FESTIVALDATE)) {
                name = db.getString("date");
            } else if (type.equals(SORTORDER_PROXIMITY)) {
                name = db.getString("proximity");
            } else if (type.equals(SORTORDER_ZONES)) {
                name = db.getString("zone");
            }
        }
        return name;
    }

    public boolean getShowOnlyFavorites() {
        return onlyFavorites;
    }

    public void showOnlyFavorites(boolean only) {
        this.onlyFavorites = only;
    }

    private void updateSortOptions() {
        // Both flags start false for an empty list, so date and category orders are offered only
        // when every place has a non-empty value; one place out of 4 lacking hotelCategory drops
        // the category order.
        boolean hasDates = loadedPlaces.size() > 0;
        boolean hasCategories = loadedPlaces.size() > 0;
        for (PlaceElement c : loadedPlaces) {
            if (c.festivalDateText == null || c.festivalDateText.equals("")) {
                hasDates = false;
            }
            if (c.hotelCategory == null || c.hotelCategory.equals("")) {
                hasCategories = false;
            }
        }

        ArrayList<String> possibleTypes = new ArrayList<>();
        if (hasDates) {
            possibleTypes.add(SORTORDER_FESTIVALDATE);
        }
        if (hasCategories) {
            possibleTypes.add(SORTORDER_HOTELCATEGORY);
        }
        if (sortLocation != null) {
            possibleTypes.add(SORTORDER_PROXIMITY);
        }
        // Alphabetical is always added, so availableSorts is never empty and index 0 is always
        // valid.
        possibleTypes.add(SORTORDER_ALPHABETICAL);
        // Grouping by zone is left out inside a zone selection.
        if (!mainSelection.equals(SELECTION_ZONE)) {
            possibleTypes.add(SORTORDER_ZONES);
        }

        // The first load picks the default. Later loads keep the chosen sort by name, as the
        // option list may change; a sort no longer offered falls back to the default.
        String chosenSort = getCurrentSort();
        availableSorts = possibleTypes.toArray(new String[0]);
        // indexOf gives -1 for a sort no longer listed or for null on the first load, and max
        // turns that into 0.
        currentSort = Math.max(0, possibleTypes.indexOf(chosenSort));
    }

    public void sort() {
        String sortType = availableSorts[currentSort];

        if (sortType.equals(SORTORDER_ALPHABETICAL)) {
            sortAlphabetical();
        } else if (sortType.equals(SORTORDER_HOTELCATEGORY)) {
            sortCategory();
        } else if (sortType.equals(SORTORDER_FESTIVALDATE)) {
            sortDate();
        } else if (sortType.equals(SORTORDER_PROXIMITY)) {
            sortProximity();
        } else if (sortType.equals(SORTORDER_ZONES)) {
            sortZone();
        }
    }

    /**
     * Groups places by mainZone, orders the group names as strings, and orders each group by
     * title.
     */
    private void sortZone() {
        Map<String, ArrayList<PlaceElement>> groups = new HashMap<>();

        for (PlaceElement place : loadedPlaces) {
            if (!groups.containsKey(place.mainZone)) {
                groups.put(place.mainZone, new ArrayList<>());
            }
            groups.get(place.mainZone).add(place);
        }

        sortGroupNames = new ArrayList<>();
        sortGroups = new ArrayList<>();
        for (String name : groups.keySet()) {
            sortGroupNames.add(name);
        }
        Collections.sort(sortGroupNames);

        for (String name : sortGroupNames) {
            ArrayList<PlaceElement> group = groups.get(name);
            PlaceSelection.TitleComparator comparator = new PlaceSelection.TitleComparator();
            Collections.sort(group, comparator);
            sortGroups.add(group);
        }
    }

    /**
     * Puts places into four fixed distance bands, orders each band by distance, and keeps only
     * non-empty bands.
     */
    private void sortProximity() {
        sortGroupNames = new ArrayList<>();
        sortGroups = new ArrayList<>();

        ArrayList<ArrayList<PlaceElement>> groups = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            groups.add(new ArrayList<PlaceElement>());
        }

        for (PlaceElement place : loadedPlaces) {
            // Places without a location get 10000 metres and land in the last band.
            double distance = 10000;
            if (place.location != null) {
                distance = sortLocation.distanceTo(place.location);
            }

            // distances that match no range fall into the first group
            int group = 0;
            // Example: 150 m gives band 1, exactly 1000 m gives band 2, 2500 m gives band 3.
            if (distance < 100) {
                group = 0;
            } else if (distance >= 100 && distance < 1000) {
                group = 1;
            } else if (distance >= 1000 && distance < 2000) {
                group = 2;
            } else if (distance >= 2000) {
                group = 3;
            }
            groups.get(group).add(place);
        }

        // DistanceComparator recomputes each distance from sortLocation rather than reusing the
        // value above.
        for (ArrayList<PlaceElement> group : groups) {
            PlaceSelection.DistanceComparator comparator = new PlaceSelection.DistanceComparator();
            Collections.sort(group, comparator);
        }

        String[] groupNames = { "less_than_100m", "between_100m_and_1km", "between_1km_and_2km", "more_than_2km" };
        // Empty bands are skipped for both lists together, which keeps names and groups aligned.
        for (int i = 0; i < 4; i++) {
            if (groups.get(i).size() > 0) {
                sortGroupNames.add(db.getString(groupNames[i]));
                sortGroups.add(groups.get(i));
            }
        }
    }

    /**
     * Date order has no sections: both group lists become null and loadedPlaces itself is
     * reordered, so getLoadedPlaces() reflects this order.
     */
    private void sortDate() {
        sortGroupNames = null;
        sortGroups = null;
        PlaceSelection.DateComparator comparator = new PlaceSelection.DateComparator();
        Collections.sort(loadedPlaces, comparator);
    }

    /**
     * Same grouping as sortZone, keyed by hotelCategory instead of mainZone.
     */
    private void sortCategory() {
        Map<String, ArrayList<PlaceElement>> groups = new HashMap<>();

        for (PlaceElement place : loadedPlaces) {
            if (!groups.containsKey(place.hotelCategory)) {
                groups.put(place.hotelCategory, new ArrayList<>());
            }
            groups.get(place.hotelCategory).add(place);
        }

        sortGroupNames = new ArrayList<>();
        sortGroups = new ArrayList<>();
        for (String name : groups.keySet()) {
            sortGroupNames.add(name);
        }
        Collections.sort(sortGroupNames);

        for (String name : sortGroupNames) {
            ArrayList<PlaceElement> group = groups.get(name);
            PlaceSelection.TitleComparator comparator = new PlaceSelection.TitleComparator();
            Collections.sort(group, comparator);
            sortGroups.add(group);
        }
    }

    private void sortAlphabetical() {
        Map<String, ArrayList<PlaceElement>> groups = new HashMap<>();

        for (PlaceElement place : loadedPlaces) {
            // Needs a non-empty title, as substring(0, 1) fails on an empty one.
            String letter = place.title.substring(0, 1);
            // NFD splits an accented letter into base letter plus combining mark, and the mark is
            // removed: "É" becomes "E", so "École" joins the E group.
            letter = Normalizer.normalize(letter, Normalizer.Form.NFD)
                    .replaceAll("[^\\p{ASCII}]", "");
            if (!groups.containsKey(letter)) {
                groups.put(letter, new ArrayList<>());
            }
            groups.get(letter).add(place);
        }

        sortGroupNames = new ArrayList<>();
        sortGroups = new ArrayList<>();
        for (String letter : groups.keySet()) {
            sortGroupNames.add(letter);
        }
        // String ordering is case-sensitive, so an uppercase "Z" group comes before a lowercase
        // "a" group.
        Collections.sort(sortGroupNames);

        for (String letter : sortGroupNames) {
            ArrayList<PlaceElement> group = groups.get(letter);
            PlaceSelection.TitleComparator comparator = new PlaceSelection.TitleComparator();
            Collections.sort(group, comparator);
            sortGroups.add(group);
        }
    }

    /**
     * Returns 0 before any load().
     */
    public int placesWithCoordinates() {
        if (loadedPlaces == null) {
            return 0;
        }
        int count = 0;
        for (PlaceElement place : loadedPlaces) {
            if (place.location != null) {
                count++;
            }
        }
        return count;
    }

    // Comparators

    private class DateComparator implements Comparator<PlaceElement> {
        /**
         * Compares festivalDate, while updateSortOptions() checks festivalDateText when deciding
         * to offer this order.
         */
        @Override
        public int compare(PlaceElement x, PlaceElement y) {
            return x.festivalDate.compareTo(y.festivalDate);
        }
    }

    /**
     * Non-static so it can read the enclosing sortLocation. Places without a location sort after
     * those with one, and two such places compare equal.
     */
    public class DistanceComparator implements Comparator<PlaceElement> {
        @Override
        public int compare(PlaceElement x, PlaceElement y) {
            if (x.location == null) {
                return y.location == null ? 0 : 1;
            }
            if (y.location == null) {
                return -1;
            }
            return Float.compare(
                    sortLocation.distanceTo(x.location),
                    sortLocation.distanceTo(y.location));
        }
    }

    public class TitleComparator implements Comparator<PlaceElement> {
        @Override
        public int compare(PlaceElement x, PlaceElement y) {
            // Plain String comparison: case-sensitive, with accented letters after all ASCII ones.
            return x.title.compareTo(y.title);
        }
    }
}
