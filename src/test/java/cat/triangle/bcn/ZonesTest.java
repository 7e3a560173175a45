/*
 * Tests the zone screens. ZonesMap draws a button for each zone inside imageMapContainer, with the
 * zone id as the view id. A click opens either the map of that zone or, for a subzone,
 * PlacesOrderedList with a "zone" selection and the zone's card id. Zones and SubzonesMap show the
 * same zones as expandable lists. layOut idles the main looper so pending layout and posted work
 * run before sizes or child rows are read. One test adds a row to the zones table with exec, after
 * GuideDatabase.getInstance has opened the database.
 */
package cat.triangle.bcn;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.activities.Home;
import cat.triangle.bcn.activities.PlacesOrderedList;
import cat.triangle.bcn.activities.SubzonesMap;
import cat.triangle.bcn.activities.Zones;
import cat.triangle.bcn.activities.ZonesMap;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.views.ZoneMapButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The zones: the map of zones opened from Home, its zone maps and the Zones list. */
public class ZonesTest extends AppTestCase {

	/** Home's Zones item opens the map of top zones; a zone's button opens its map, whose buttons open its subzones' places and whose icon opens its card. */
	@Test
	public void zonesMapLeadsFromTopZonesToSubzonePlacesAndTheZoneCard() {
		Home home = start(new Intent(app, Home.class));
		clickGroup(home, 3);
		// Home group 3 is Zones. The top map has no zone of its own, so its card icon stays
		// invisible.
		ZonesMap root = layOut(start(nextStarted(home)));
		assertEquals("Zones", text(root, R.id.titleText));
		assertEquals(View.INVISIBLE, root.findViewById(R.id.iconCard).getVisibility());
		assertEquals(Arrays.asList("Ciutat Vella", "Eixample"), buttonLabels(root));

		// View id 1 is Ciutat Vella's button. Opening that zone's map finishes the top map.
		root.findViewById(1).performClick();
		Intent toZone = nextStarted(root);
		assertEquals(ZonesMap.class.getName(), toZone.getComponent().getClassName());
		assertEquals(1, toZone.getIntExtra("zoneId", 0));
		assertTrue(root.isFinishing());

		ZonesMap zone = layOut(start(toZone));
		assertEquals("Ciutat Vella", text(zone, R.id.titleText));
		assertEquals(Arrays.asList("Barri Gòtic", "La Ribera"), buttonLabels(zone));

		// View id 12 is the La Ribera subzone. It opens its places with selectionId 12 and card id
		// 53.
		zone.findViewById(12).performClick();
		Intent places = nextStarted(zone);
		assertEquals(PlacesOrderedList.class.getName(), places.getComponent().getClassName());
		assertEquals("La Ribera", places.getStringExtra("title"));
		assertEquals("zone", places.getStringExtra("selection"));
		assertEquals(12, places.getIntExtra("selectionId", 0));
		assertEquals(53, places.getIntExtra("selectionCardId", 0));

		assertEquals(View.VISIBLE, zone.findViewById(R.id.iconCard).getVisibility());
		// A zone map's card icon opens the card of the zone itself, here placeId 50.
		zone.findViewById(R.id.iconCard).performClick();
		Intent card = nextStarted(zone);
		assertEquals(Card.class.getName(), card.getComponent().getClassName());
		assertEquals(50, card.getIntExtra("placeId", 0));
	}

	/** A top zone without subzones in the menu does not stop a zone button from opening its places. */
	@Test
	public void aZoneButtonOpensItsPlacesWhenATopZoneHasNoSubzones() {
		GuideDatabase.getInstance(app);
		// getInstance comes first so the database exists before the insert. The new top zone 3 has
		// no subzones.
		exec("insert into zones values (3, 'Montjuïc', 0, 50)");
		ZonesMap zone = layOut(start(new Intent(app, ZonesMap.class).putExtra("zoneId", 1)));
		zone.findViewById(12).performClick();
		assertEquals("La Ribera", nextStarted(zone).getStringExtra("title"));
	}

	/** ZoneMapButton: a '-' in the name breaks the label, the centre sits on the zone's point, and a point at an edge is pulled inside. */
	@Test
	public void zoneButtonsCentreOnTheirPointAndStayInsideTheMap() {
		ZonesMap eixample = layOut(start(new Intent(app, ZonesMap.class).putExtra("zoneId", 2)));
		// The '-' in "Sagrada Família-Sant Pau" becomes a line break on the button.
		assertEquals(Arrays.asList("Passeig de Gràcia", "Sagrada Família\nSant Pau"), buttonLabels(eixample));
		AbsoluteLayout map = (AbsoluteLayout) eixample.findViewById(R.id.imageMapContainer);
		int w = map.getWidth(), h = map.getHeight();
		assertTrue(w > 0 && h > 0);
		// The expected centre is the zone's fractional point times the map size, e.g. 0.30 × w and
		// 0.55 × h. assertCentredOn allows 1 px for rounding.
		assertCentredOn(eixample.findViewById(21), (int) (0.30f * w), (int) (0.55f * h));
		assertCentredOn(eixample.findViewById(22), (int) (0.65f * w), (int) (0.25f * h));

		// A button whose layout x is w and y is 0 sits at the top-right corner. Centred there it
		// would stick out past the right and top edges, so it is pulled in until its right edge is
		// exactly w and its top is 0.
		ZoneMapButton corner = new ZoneMapButton(eixample, w, h, 1f, 0f);
		corner.setText("Corner");
		corner.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, w, 0));
		map.addView(corner);
		layOut(eixample);
		assertEquals(w, corner.getRight());
		assertEquals(0, corner.getTop());
	}

	/** Zones list: the top zones expand one at a time to their subzones, a subzone opens its places, and a zone row's card icon opens the zone's card. */
	@Test
	public void zonesListExpandsToSubzonesThatOpenTheirPlaces() {
		Zones zones = layOut(start(new Intent(app, Zones.class)));
		assertEquals("Zones", text(zones, R.id.titleText));
		ExpandableListView list = (ExpandableListView) zones.findViewById(R.id.list);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Ciutat Vella", rowTitle(list, 0));
		assertEquals("Eixample", rowTitle(list, 1));

		// Flat child 1 is the Eixample row. Its card icon opens placeId 51.
		list.getChildAt(1).findViewById(R.id.iconCard).performClick();
		Intent card = nextStarted(zones);
		assertEquals(Card.class.getName(), card.getComponent().getClassName());
		assertEquals(51, card.getIntExtra("placeId", 0));

		// Opening group 1 collapses group 0, so only one zone is expanded. Eixample's subzones
		// then sit at flat positions 2 and 3.
		clickGroup(zones, 0);
		clickGroup(zones, 1);
		layOut(zones);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		assertEquals("Passeig de Gràcia", rowTitle(list, 2));
		assertEquals("Sagrada Família-Sant Pau", rowTitle(list, 3));

		// Child 1 of group 1 is Sagrada Família-Sant Pau, which opens selectionId 22 with card id
		// 55.
		clickChild(zones, 1, 1);
		Intent places = nextStarted(zones);
		assertEquals(PlacesOrderedList.class.getName(), places.getComponent().getClassName());
		assertEquals("Sagrada Família-Sant Pau", places.getStringExtra("title"));
		assertEquals("zone", places.getStringExtra("selection"));
		assertEquals(22, places.getIntExtra("selectionId", 0));
		assertEquals(55, places.getIntExtra("selectionCardId", 0));
	}

	/** SubzonesMap lists the zones the same way; a subzone opens the ordered list of its places. */
	@Test
	public void subzonesListOpensTheListOfASubzone() {
		SubzonesMap subzones = layOut(start(new Intent(app, SubzonesMap.class)));
		ExpandableListView list = (ExpandableListView) subzones.findViewById(R.id.list);
		clickGroup(subzones, 0);
		assertTrue(list.isGroupExpanded(0));
		clickChild(subzones, 0, 0);
		Intent places = nextStarted(subzones);
		assertEquals(PlacesOrderedList.class.getName(), places.getComponent().getClassName());
		assertEquals("Barri Gòtic", places.getStringExtra("title"));
		assertEquals(11, places.getIntExtra("selectionId", 0));
		assertEquals(52, places.getIntExtra("selectionCardId", 0));
	}

	private static <T extends android.app.Activity> T layOut(T activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * getChildAt counts the rows as drawn, groups and expanded children together. With group 1
	 * open: 0 Ciutat Vella, 1 Eixample, 2 Passeig de Gràcia.
	 */
	private static String rowTitle(ExpandableListView list, int flatPosition) {
		return ((TextView) list.getChildAt(flatPosition).findViewById(R.id.title)).getText().toString();
	}

	private static List<String> buttonLabels(ZonesMap map) {
		ViewGroup container = (ViewGroup) map.findViewById(R.id.imageMapContainer);
		List<String> labels = new ArrayList<String>();
		// Each child of the container is cast to Button, so anything else added there would fail
		// the cast.
		for (int i = 0; i < container.getChildCount(); i++) {
			labels.add(((Button) container.getChildAt(i)).getText().toString());
		}
		return labels;
	}

	private static void assertCentredOn(View button, int x, int y) {
		// The centre is left plus half the width, compared with a delta of 1 to absorb integer
		// division.
		assertEquals(x, button.getLeft() + button.getWidth() / 2, 1);
		assertEquals(y, button.getTop() + button.getHeight() / 2, 1);
	}
}
