/*
 * Tests the filter screen that the Modernisme ordered list opens for a result. It takes the list's
 * intent from PlacesOrderedListTest.menuChild, taps the footer filter icon, and starts the
 * captured for-result intent. Rows are toggled, and the drawn state and the JSON "filters" extra
 * of the result are checked. The result is fed back with receiveResult, so the second opening
 * starts from the filters the first one applied. The helpers read each row's title and icon state,
 * tap a row's icon, and decode the returned filters.
 */
package cat.triangle.bcn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cat.triangle.bcn.activities.PlacesOrderedFilter;
import cat.triangle.bcn.activities.PlacesOrderedList;
import cat.triangle.bcn.activities.Themes;
import cat.triangle.bcn.database.Filter;
import cat.triangle.bcn.database.PlacesFilter;
import cat.triangle.bcn.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the filter screen opened from the ordered list of Modernisme (filters 211 and 212). */
public class PlacesOrderedFilterTest extends AppTestCase {

	/** Each row as drawn, its title and "on"/"off" from its icon, e.g. "Gaudí on". */
	static String rows(PlacesOrderedFilter filter) {
		ListView list = filter.findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// The state is taken from the resource the icon drawable was created from:
			// R.drawable.filtre_on counts as on and any other as off.
			int icon = shadowOf(((ImageView) row.findViewById(R.id.iconFilter)).getDrawable()).getCreatedFromResId();
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + (icon == R.drawable.filtre_on ? " on" : " off"));
		}
		return rows.toString();
	}

	static void tap(PlacesOrderedFilter filter, int position) {
		ListView list = filter.findViewById(R.id.listView);
		// Clicks the icon of a freshly built row at position. Row 0 is Select all and the filters
		// follow it.
		list.getAdapter().getView(position, null, list).findViewById(R.id.iconFilter).performClick();
	}

	static String returned(PlacesOrderedFilter filter) {
		List<String> filters = new ArrayList<String>();
		// The "filters" extra is JSON decoded into PlacesFilter. Each entry is formatted as id,
		// title and state, e.g. "211 Gaudí on".
		for (Filter f : Utils.JsonToObject(shadowOf(filter).getResultIntent().getStringExtra("filters"), PlacesFilter.class).filters) {
			filters.add(f.filterId + " " + f.title + (f.enabled ? " on" : " off"));
		}
		return filters.toString();
	}

	@Test
	public void selectAllFlipsAllASingleTapLeavesOnlyItApplyReturnsTheFiltersAndBackCancels() {
		PlacesOrderedList list = start(PlacesOrderedListTest.menuChild(start(new Intent(app, Themes.class)), 1, 0));
		ShadowActivity shadow = shadowOf(list);
		list.findViewById(R.id.footerFilterIcon).performClick();
		Intent toFilter = shadow.getNextStartedActivityForResult().intent;

		PlacesOrderedFilter filter = start(toFilter);
		assertEquals("Modernisme", ((TextView) filter.findViewById(R.id.titleText)).getText().toString());
		assertEquals("[Select all off, Gaudí off, Domènech i Montaner off]", rows(filter));
		// With everything off, tapping Select all turns every row on.
		tap(filter, 0);
		assertEquals("[Select all on, Gaudí on, Domènech i Montaner on]", rows(filter));
		filter.findViewById(R.id.applyButton).performClick();
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		assertEquals("[211 Gaudí on, 212 Domènech i Montaner on]", returned(filter));
		// Handing the result back to the list makes the next filter screen open with both filters
		// on.
		shadow.receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

		list.findViewById(R.id.footerFilterIcon).performClick();
		filter = start(shadow.getNextStartedActivityForResult().intent);
		assertEquals("[Select all on, Gaudí on, Domènech i Montaner on]", rows(filter));
		// With all rows on, tapping one filter leaves only that filter on and turns Select all
		// off. Turning Gaudí back on then leaves Select all off even though both filters are on.
		tap(filter, 2);
		assertEquals("[Select all off, Gaudí off, Domènech i Montaner on]", rows(filter));
		tap(filter, 1);
		assertEquals("[Select all off, Gaudí on, Domènech i Montaner on]", rows(filter));
		// Back finishes with RESULT_CANCELED, so the toggles above are not returned.
		filter.findViewById(R.id.backButton).performClick();
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
	}
}
