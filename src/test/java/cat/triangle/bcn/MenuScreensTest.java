/*
 * Drives the screens reachable from Home's menu. Most tests start a screen, click a group or row,
 * and check the intent it starts next (target class and extras), then often start that intent to
 * check what the new screen shows. The helpers return the intent a Home group starts, find a
 * screen's expandable list, and collect place titles in sorted order so the checks don't depend on
 * the list's sort mode. The language tests set the stored preference or the default Locale before
 * any screen is started, because they expect screens started afterwards to show Spanish labels.
 */
package cat.triangle.bcn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.activities.Credits;
import cat.triangle.bcn.activities.Essentials;
import cat.triangle.bcn.activities.Home;
import cat.triangle.bcn.activities.PlacesOrderedList;
import cat.triangle.bcn.activities.Settings;
import cat.triangle.bcn.activities.Themes;
import cat.triangle.bcn.activities.Tickets;
import cat.triangle.bcn.activities.Welcome;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.PlaceElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's menu screens: Welcome, Essentials, Themes, Settings and Credits, and the Tickets screen. */
public class MenuScreensTest extends AppTestCase {

	/** A language stored by an earlier run, there before the application starts. */
	public static class SpanishStoredApplication extends GuideApplication {
		@Override
		public void onCreate() {
			// The preference must be committed before super.onCreate() runs, since
			// storedLanguageIsAppliedAtStart expects the default Locale to be Spanish as soon as
			// the application is up, before any activity exists.
			getSharedPreferences("settings", MODE_PRIVATE).edit().putString("language", "es").commit();
			super.onCreate();
		}
	}

	/**
	 * Starts a fresh Home, clicks main-menu group `group` and returns whatever Home started. With
	 * the order LaunchOpensHomeTest checks, 0 gives Welcome, 1 Essentials, 2 Themes and 8 Credits.
	 */
	private Intent fromHome(int group) {
		Home home = start(new Intent(app, Home.class));
		clickGroup(home, group);
		return nextStarted(home);
	}

	private static ExpandableListView list(Activity activity) {
		return (ExpandableListView) activity.findViewById(R.id.list);
	}

	/**
	 * Only items that are PlaceElement are kept, so header rows of other types are skipped.
	 * Sorting the titles makes the result independent of the list's current sort.
	 */
	private static List<String> placesListed(PlacesOrderedList places) {
		ListAdapter adapter = ((ListView) places.findViewById(R.id.listView)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof PlaceElement) {
				titles.add(((PlaceElement) adapter.getItem(i)).title);
			}
		}
		Collections.sort(titles);
		return titles;
	}

	/**
	 * Only the component's class name is compared, so the intent's other fields and extras are
	 * left to the caller.
	 */
	private static void assertOpens(Intent intent, Class<?> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** Welcome: a plain item opens its place's card, a small submenu expands to cards of its places, a submenu over 20 opens the ordered list. */
	@Test
	public void welcomeOpensCardsExpandsSmallSubmenusAndListsLargeOnes() {
		Welcome welcome = start(fromHome(0));
		assertEquals("Welcome", text(welcome, R.id.titleText));

		// Group 0 of Welcome is a plain item, so a tap opens Card at once with the place id from
		// the bundled data.
		clickGroup(welcome, 0);
		Intent card = nextStarted(welcome);
		assertOpens(card, Card.class);
		assertEquals(30, card.getIntExtra("placeId", -1));

		// Group 1 has children, so a tap only expands it and starts nothing (nextStarted gives
		// null). Its first child then opens a card whose place title must equal the title drawn in
		// that child's row.
		clickGroup(welcome, 1);
		assertTrue(list(welcome).isGroupExpanded(1));
		assertNull(nextStarted(welcome));
		clickChild(welcome, 1, 0);
		card = nextStarted(welcome);
		assertOpens(card, Card.class);
		// Builds the child row through the adapter with a null convertView to read the title
		// exactly as drawn.
		TextView row = (TextView) list(welcome).getExpandableListAdapter().getChildView(1, 0, false, null, list(welcome)).findViewById(R.id.title);
		assertEquals(row.getText().toString(), GuideDatabase.getInstance(app).getPlace(card.getIntExtra("placeId", -1)).title);

		// Group 3 has more than 20 places. A tap therefore opens PlacesOrderedList with selection
		// "welcome" and the submenu's id instead of expanding, and that list shows 21 places.
		clickGroup(welcome, 3);
		Intent all = nextStarted(welcome);
		assertOpens(all, PlacesOrderedList.class);
		assertEquals("welcome", all.getStringExtra("selection"));
		assertEquals(812, all.getIntExtra("selectionId", -1));
		assertEquals("All places A-Z", all.getStringExtra("title"));
		assertEquals(21, placesListed((PlacesOrderedList) start(all)).size());
	}

	/** Essentials: Top 20, heritage and near Barcelona each open the ordered list of their table; near Barcelona lists Montserrat and Sitges. */
	@Test
	public void essentialsOpenTheListOfTheirTable() {
		Essentials essentials = start(fromHome(1));
		// Three parallel arrays: index i pairs a row with its table name and its title, so their
		// orders must match.
		int[] rows = { R.id.top20Item, R.id.patrimonyItem, R.id.nearBcnItem };
		String[] tables = { "top20", "patrimoni", "a_prop" };
		String[] titles = { "Top 20", "World Heritage", "Close to Barcelona" };
		// After the loop, opened holds the last row's intent (Close to Barcelona), which is then
		// started.
		Intent opened = null;
		for (int i = 0; i < rows.length; i++) {
			assertEquals(titles[i], ((TextView) essentials.findViewById(rows[i]).findViewById(R.id.title)).getText().toString());
			essentials.findViewById(rows[i]).performClick();
			opened = nextStarted(essentials);
			assertOpens(opened, PlacesOrderedList.class);
			assertEquals("table", opened.getStringExtra("selection"));
			assertEquals(tables[i], opened.getStringExtra("table"));
			assertEquals(titles[i], opened.getStringExtra("title"));
		}
		PlacesOrderedList nearBarcelona = start(opened);
		assertEquals("Close to Barcelona", text(nearBarcelona, R.id.titleText));
		assertEquals("[Montserrat, Sitges]", placesListed(nearBarcelona).toString());
	}

	/** Themes: a subtheme opens the ordered list of its places; a subtheme with a link opens it in the browser. */
	@Test
	public void subthemeOpensItsListAndALinkedOneOpensTheBrowser() {
		Themes themes = start(fromHome(2));
		// The group is expanded first so that its children exist to be clicked.
		clickGroup(themes, 0);
		clickChild(themes, 0, 0);
		Intent art = nextStarted(themes);
		assertOpens(art, PlacesOrderedList.class);
		assertEquals("theme", art.getStringExtra("selection"));
		assertEquals(11, art.getIntExtra("selectionId", -1));
		assertEquals("Art museums", art.getStringExtra("title"));

		// The second subtheme carries a link, so it starts ACTION_VIEW on that URI instead of a
		// list.
		clickChild(themes, 0, 1);
		Intent card = nextStarted(themes);
		assertEquals(Intent.ACTION_VIEW, card.getAction());
		assertEquals(Uri.parse("https://www.barcelonaturisme.com"), card.getData());
	}

	/** Settings: choosing Spanish stores it, reloads Settings and the menus in Spanish from the Spanish database. */
	@Test
	public void choosingALanguageStoresItAndReloadsInThatLanguage() {
		Home home = start(new Intent(app, Home.class));
		// Group 7 is Settings. Home finishes itself when it opens Settings.
		clickGroup(home, 7);
		Intent toSettings = nextStarted(home);
		assertTrue(home.isFinishing());
		Settings settings = start(toSettings);
		assertEquals("Settings", text(settings, R.id.titleText));

		// The Spanish row stores "es" under "language" in the "settings" preferences. Settings
		// then starts a new Settings and finishes itself, which is how the reload happens.
		settings.findViewById(R.id.spanishLanguageRow).performClick();
		assertEquals("es", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language", null));
		Intent reload = nextStarted(settings);
		assertOpens(reload, Settings.class);
		assertTrue(settings.isFinishing());
		Settings reloaded = start(reload);
		assertEquals("Ajustes", text(reloaded, R.id.titleText));
		assertEquals("Idioma", text(reloaded, R.id.languageTitle));
		// A freshly started Home shows "Bienvenida" as group 0, so the menu is now read from the
		// Spanish data.
		assertEquals("Bienvenida", list(start(new Intent(app, Home.class))).getExpandableListAdapter().getGroup(0));
	}

	/** At the next start the application applies the stored language before any screen opens. */
	@Test
	@Config(application = SpanishStoredApplication.class)
	public void storedLanguageIsAppliedAtStart() {
		// The default Locale is already Spanish before any activity starts, set by
		// SpanishStoredApplication from the stored preference.
		assertEquals("es", Locale.getDefault().getLanguage());
		Home home = start(new Intent(app, Home.class));
		assertEquals("Bienvenida", list(home).getExpandableListAdapter().getGroup(0));
		assertEquals("Cancelar", text(home, R.id.globalSearchCancelButton));
	}

	/** Credits: the bundled page is loaded in the WebView under the main-menu label 9. */
	@Test
	public void creditsShowTheBundledPage() {
		Credits credits = start(fromHome(8));
		assertEquals("Credits", text(credits, R.id.titleText));
		// ShadowWebView records the last loadDataWithBaseURL call. Its baseUrl and data show which
		// bundled page was loaded.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) credits.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/credits/en/", page.baseUrl);
		assertTrue(page.data.contains("<p>A city guide to Barcelona.</p>"));
	}

	/** A language without its own credits page (Spanish) gets the English page. */
	@Test
	public void languageWithoutACreditsPageGetsTheEnglishOne() {
		// The Locale is set before Credits starts. The title comes out in Spanish, but the page
		// and its base URL stay those of the English credits.
		Locale.setDefault(new Locale("es"));
		Credits credits = start(new Intent(app, Credits.class));
		assertEquals("Créditos", text(credits, R.id.titleText));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) credits.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		assertTrue(page.data.contains("<p>A city guide to Barcelona.</p>"));
		assertEquals("file:///android_asset/credits/en/", page.baseUrl);
	}

	/** Without the call permission a phone link in the credits opens the dialler. */
	@Test
	public void creditsPhoneLinkDialsWithoutTheCallPermission() {
		// With CALL_PHONE denied, the tel: link is expected to start ACTION_DIAL.
		shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
		Credits credits = start(new Intent(app, Credits.class));
		WebView page = (WebView) credits.findViewById(R.id.webView);
		// The WebViewClient is called directly with the tel: URL, as a tap on the link in the page
		// would do.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+34932080414");
		assertEquals(Intent.ACTION_DIAL, nextStarted(credits).getAction());
	}

	/** Tickets: each of the six rows opens its link in the browser. */
	@Test
	public void eachTicketRowOpensItsLink() {
		Tickets tickets = start(new Intent(app, Tickets.class));
		// Parallel arrays by index: each row must show titles[i] and open links[i], both read from
		// string resources so the test follows the current language.
		int[] rows = { R.id.spacesItem, R.id.toursItem, R.id.leisureItem, R.id.showsItem, R.id.transportsItem, R.id.accomodationItem };
		int[] titles = { R.string.TICKETS_SPACES_TITLE, R.string.TICKETS_TOURS_TITLE, R.string.TICKETS_LEISURE_TITLE,
				R.string.TICKETS_SHOWS_TITLE, R.string.TICKETS_TRANSPORTS_TITLE, R.string.TICKETS_ACCOMODATION_TITLE };
		int[] links = { R.string.TICKETS_SPACES_LINK, R.string.TICKETS_TOURS_LINK, R.string.TICKETS_LEISURE_LINK,
				R.string.TICKETS_SHOWS_LINK, R.string.TICKETS_TRANSPORTS_LINK, R.string.TICKETS_ACCOMODATION_LINK };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(app.getString(titles[i]), ((TextView) tickets.findViewById(rows[i]).findViewById(R.id.title)).getText().toString());
			tickets.findViewById(rows[i]).performClick();
			Intent link = nextStarted(tickets);
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(Uri.parse(app.getString(links[i])), link.getData());
		}
	}
}
