package cat.triangle.bcn;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.activities.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's global search: suggestions from the typed text, a picked one opens its card, cancel clears. */
public class HomeSearchTest extends AppTestCase {

	private Home home;
	private AutoCompleteTextView field;

	private void openHome() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		home = start(new Intent(app, Home.class));
		field = (AutoCompleteTextView) home.findViewById(R.id.globalSearchField);
	}

	private List<String> type(String text) {
		field.requestFocus();
		field.setText(text);
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter adapter = field.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, null)).getText().toString());
		}
		return rows;
	}

	/** Typing "Güell" suggests Park Güell; picking it opens its card and empties the field; cancel empties it too. */
	@Test
	public void typedNameIsSuggestedPickingOpensItsCardAndCancelClears() {
		openHome();
		assertEquals("[Park Güell]", type("Güell").toString());
		View cancel = home.findViewById(R.id.globalSearchCancelButton);
		assertEquals(View.VISIBLE, cancel.getVisibility());

		field.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		Intent card = nextStarted(home);
		assertEquals(Card.class.getName(), card.getComponent().getClassName());
		assertEquals(4, card.getIntExtra("placeId", -1));
		assertEquals("", field.getText().toString());

		type("pedr");
		cancel.performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.INVISIBLE, cancel.getVisibility());
	}

	/** A space or a lone punctuation mark, with no word to search for, suggests nothing and Home keeps running. */
	@Test
	public void queryWithoutAWordSuggestsNothing() {
		openHome();
		assertEquals("[]", type(" ").toString());
		assertEquals("[]", type("?").toString());
	}
}
