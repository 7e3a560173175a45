/*
 * Follows Home's Favourites item into PlacesOrderedList and onto Cards, with the stars kept in
 * shared preferences carrying the state between the activities. The list is built with a
 * controller so it can be paused while a card is open and resumed afterwards.
 */
package cat.triangle.bcn;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.activities.Home;
import cat.triangle.bcn.activities.PlacesOrderedList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: Home's Favourites opens the list of the places starred on their cards. */
public class FavouritesTest extends AppTestCase {

	/**
	 * Group 6 of Home's menu is Favourites. The intent is returned without starting it, so each
	 * call yields a fresh list intent.
	 */
	Intent favouritesFromHome() {
		Home home = start(new Intent(app, Home.class));
		clickGroup(home, 6);
		return nextStarted(home);
	}

	void tapStarOnCard(Intent toCard) {
		Card card = start(toCard);
		card.findViewById(R.id.iconFavourite).performClick();
	}

	@Test
	public void noneShowsTheMessageStarredCardsAreListedAndResumeReloadsChanges() {
		Intent favourites = favouritesFromHome();
		assertEquals("favorites", favourites.getStringExtra("selection"));
		PlacesOrderedList empty = start(favourites);
		assertEquals("Favourites", ((TextView) empty.findViewById(R.id.titleText)).getText().toString());
		// With no stars the message container shows and the list container is hidden.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.noFavoritesContainer).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.listViewContainer).getVisibility());
		assertEquals("No favourites yet. Tap the star on a card to keep it here.",
				((TextView) empty.findViewById(R.id.footerFavouriteText)).getText().toString());

		tapStarOnCard(new Intent(app, Card.class).putExtra("placeId", 12));
		tapStarOnCard(new Intent(app, Card.class).putExtra("placeId", 2));
		// Home is asked again after starring, so the new list reads the stored stars.
		ActivityController<PlacesOrderedList> controller = Robolectric.buildActivity(PlacesOrderedList.class, favouritesFromHome()).setup();
		PlacesOrderedList list = controller.get();
		assertEquals(View.GONE, list.findViewById(R.id.noFavoritesContainer).getVisibility());
		// Going by the expected string, headers are letters in brackets before their places.
		// Position 1 is the first row below "[C]", which is Casa Batlló.
		assertEquals("[C]|Casa Batlló|[L]|La Mercè", PlacesOrderedListTest.rows(list));

		((ListView) list.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// The card is opened while the list is paused. Tapping its star again unstars Casa Batlló,
		// and resume reloads the list so only La Mercè is left.
		controller.pause();
		tapStarOnCard(nextStarted(list));
		controller.resume();
		assertEquals("[L]|La Mercè", PlacesOrderedListTest.rows(list));
	}
}
