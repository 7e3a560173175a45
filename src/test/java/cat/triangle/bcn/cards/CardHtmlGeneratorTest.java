package cat.triangle.bcn.cards;

import org.junit.Before;
import org.junit.Test;

import cat.triangle.bcn.AppTestCase;
import cat.triangle.bcn.database.GuideDatabase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The HTML a card shows for a place, built from the template in the assets. */
public class CardHtmlGeneratorTest extends AppTestCase {

	private GuideDatabase db;
	private CardHtmlGenerator generator;

	@Before
	public void setUpGenerator() {
		db = GuideDatabase.getInstance(app);
		generator = new CardHtmlGenerator(app);
	}

	/** Every placeholder is filled, empty fields leave nothing, and links take the colour of the place's look. */
	@Test
	public void fillsEveryPlaceholderAndDropsEmptyFields() {
		String sagrada = html(1);
		lacks(sagrada, "%%");
		has(sagrada, "a { color: #1565C0; }");
		String santJordi = html(13);
		lacks(santJordi, "%%");
		for (String empty : new String[] { "cs_phoneNumber", "cs_webAddress", "cs_timetable", "cs_authorOrArchitect" }) {
			lacks(santJordi, "class=\"" + empty + "\"");
		}
		has(santJordi, "<div class=\"cs_prices\">Free</div>");
	}

	/** Address opens the map, phone dials, web gets http:// when missing and shows at most 30 characters. */
	@Test
	public void addressPhoneAndWebBecomeLinks() {
		String sagrada = html(1);
		has(sagrada, "<a href=\"map:\"><div class=\"cs_address\">Carrer de Mallorca 401</div></a>");
		has(sagrada, "<a href=\"tel:+34 932 080 414\"><div class=\"cs_phoneNumber\">+34 932 080 414</div></a>");
		has(sagrada, "<a href=\"http://www.sagradafamilia.org\"><div class=\"cs_webAddress\">www.sagradafamilia.org</div></a>");
		has(html(2), "<a href=\"https://www.casabatllo.es\">");
		has(html(7), "<a href=\"https://www.museunacional.cat/en\"><div class=\"cs_webAddress\">https://www.museunacional.cat/...</div></a>");
	}

	/** Markdown runs on multi-line fields and on the text only, keeps "1882." lines as text, and thin spaces become spaces. */
	@Test
	public void markdownOnlyOnMultiLineFieldsAndTheText() {
		String sagrada = html(1);
		has(sagrada, "<div class=\"cs_title\">Sagrada Família</div>");
		has(sagrada, "<div class=\"cs_timetable\"><p>Apr-Sep: 9:00-20:00</p>");
		has(sagrada, "<p><strong>Gaudí's</strong> unfinished masterpiece");
		has(sagrada, "<p>1882. First stone laid.</p>");
		lacks(sagrada, "<ol>");
		has(sagrada, "<div class=\"cs_prices\">From 26 €</div>");
		has(html(4), "<div class=\"cs_timetable\">Every day: 9:30-19:30</div>");
		has(html(7), "<div class=\"cs_text\"><p>Catalan art");
	}

	private String html(int placeId) {
		return generator.htmlForPlace(db.getPlace(placeId));
	}

	private static void has(String html, String part) {
		assertTrue("missing " + part, html.contains(part));
	}

	private static void lacks(String html, String part) {
		assertFalse("unexpected " + part, html.contains(part));
	}
}
