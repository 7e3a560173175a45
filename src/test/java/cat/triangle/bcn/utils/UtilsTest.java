package cat.triangle.bcn.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pure helpers behind favourites, distances, transport names and map icons. */
public class UtilsTest {

	/** Favourite ids survive implode/explode; empty and null input give an empty list; rounding is half-up; distances scale by 125000. */
	@Test
	public void utilsJoinSplitRoundAndMeasure() {
		ArrayList<String> ids = new ArrayList<String>(Arrays.asList("1", "17", "30"));
		assertEquals("1;17;30", Utils.implodeArray(ids, ";"));
		assertEquals(ids, Utils.explodeString(Utils.implodeArray(ids, ";"), ";"));
		assertEquals("", Utils.implodeArray(new ArrayList<String>(), ";"));
		assertTrue(Utils.explodeString("", ";").isEmpty());
		assertTrue(Utils.explodeString(null, ";").isEmpty());
		assertEquals(1.13, Utils.round(1.125, 2), 0);
		assertEquals(3.0, Utils.round(2.5, 0), 0);
		assertEquals(78125, Utils.getDistance(41.0, 2.0, 41.375, 2.5));
		assertEquals("Tibibus A", Utils.getNameTransport("T2A"));
		assertEquals("Transbordador del Port", Utils.getNameTransport("TBCN"));
		assertEquals("L3", Utils.getNameTransport("L3"));
	}

	/** Metro lines L1–L5 and L6–L8 get their own icons, other codes the bus; POI ids map to icons, unknown ones to routes. */
	@Test
	public void iconsForTransportCodesAndPlaceTypes() {
		String[] codes = { "L1", "L5", "L6", "L8", "L9", "V15", "TM" };
		String[] icons = { "metro_loc", "metro_loc", "ffcc_loc", "ffcc_loc", "bus_loc", "bus_loc", "aeri_montjuic_loc" };
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], icons[i], Icons.generateIconsTransport(codes[i]));
		}
		assertEquals("museus_locb", Icons.generateIconPOI("2"));
		assertEquals("allotjament_locb", Icons.generateIconPOI("9"));
		assertEquals("rutes_locb", Icons.generateIconPOI("42"));
	}
}
