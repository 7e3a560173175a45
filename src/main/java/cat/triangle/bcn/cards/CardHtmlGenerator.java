/*
 * Builds a place card's HTML by filling placeholders in a template asset that the constructor
 * reads once. htmlForPlace replaces each %%field placeholder with the fragment htmlDivForPlaceData
 * builds from PlaceElement.valueForTag, then sets the link colour from the category look.
 * Multi-line values and the text field go through Markdown, and address, phone and web fields are
 * wrapped in links.
 */
package cat.triangle.bcn.cards;

import android.content.Context;
import android.content.res.AssetManager;

import cat.triangle.bcn.database.PlaceElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.markdown4j.Markdown4jProcessor;

/**
 * 
 * Generate the specific html for a card
 *
 */
public class CardHtmlGenerator {
	public static final String TEMPLATE_ASSET_FILENAME = "HTMLTemplate/template.html";
	/**
	 * Template lines joined without newlines; empty or partial when the asset could not be read,
	 * since read errors are ignored.
	 */
	private String template;
	private Markdown4jProcessor processor; 
	
	public CardHtmlGenerator(Context context){
		this.processor = new Markdown4jProcessor(); 
		this.template = ReadFromfile(TEMPLATE_ASSET_FILENAME, context);
	}

	public String htmlForPlace(PlaceElement place) {
		String result = this.template;
		
		// Each name is also a valueForTag tag; a blank field yields an empty string, so its
		// placeholder simply disappears.
		String[] divs = { "title", "subtitle", "address", "phoneNumber",
				"webAddress", "transport", "timetable", "prices",
				"authorOrArchitect", "text" };
		for (String div : divs) {
			result = result.replace("%%" + div, this.htmlDivForPlaceData(place, div));
		}
		
		// With an empty colour the %%customStyle placeholder is left in the page untouched.
		if (!"".equals(place.categoryLook.backgroundColor)) {
			result = result.replace("%%customStyle", "a { color: "+place.categoryLook.backgroundColor+"; }");
		}
		
		return result;
	}

	private String htmlDivForPlaceData(PlaceElement place, String tag) {
		String value = place.valueForTag(tag);
		
		if (value.isEmpty() || value.trim().isEmpty()) {
			return "";
		}
		
		// thin spaces become plain spaces
		value = value.replace("\u2009", " ");
		
		String link = null;
		
		try {
	        // Single-line values other than text skip Markdown and are inserted as plain text.
	        String[] lines = value.split("\r\n|\r|\n");
	        if (lines.length > 1 || tag.equals("text")) {
	        	// keep one line breaks
	        	value = value.replace("\n", "\n\n\n");
	        	// escape the dot in 1. 2. because the parser likes to turn them into ordered lists
	        	Matcher m = Pattern.compile("^([ ]*[0-9]+)\\.", Pattern.MULTILINE).matcher(value);
	        	// The replacement inserts a backslash, so "  2. Visit" becomes "  2\. Visit",
	        	// which Markdown shows as literal text instead of a list item.
	        	value = m.replaceAll("$1\\\\.");
	        	value = this.processor.process(value);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        // Falls back to the raw field, which also undoes the thin-space replacement.
	        value = place.valueForTag(tag);
	    }
		
		if ("address".equals(tag)) {
			// The address link is the bare map: scheme; the address itself is not appended.
			link = "map:";
		} else if ("phoneNumber".equals(tag)) {
			link = "tel:"+value;
		} else if ("webAddress".equals(tag)) {
			value = value.trim();
			if (value.length() > 4 && !(value.substring(0,4)).equals("http")) {
				link = "http://" + value;
			} else {
				link = value;
			}
			
			// Only the shown text is cut to 30 characters plus "..."; the link keeps the full
			// address.
			if (value.length() > 30) {
				value = value.substring(0, 30) + "...";
			}
		}
		
		if (link != null) {
			return "<div class=\"shadow-top\"></div><div class=\"shadow\"><a href=\"" + link
					+ "\"><div class=\"cs_" + tag + "\">" + value + "</div></a></div>";
		} else {
			return "<div class=\"shadow-top\"></div><div class=\"shadow\"><div class=\"cs_" + tag + "\">" + 
			value + "</div></div>";
		}
	}
	
	
	/**
	 * Func que llegeix un fitxer com a string.
	 * 
	 * @param fileNameAssets
	 *            path al fitxer
	 * @param c
	 *            context de les dades
	 * @return string
	 */
	private String ReadFromfile(String fileNameAssets, Context c) {
		
		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try {
			android.content.res.Resources res = c.getResources();
			AssetManager assets = res.getAssets();
			fIn = assets.open(fileNameAssets, AssetManager.ACCESS_RANDOM);
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
				if (input != null)
					input.close();
			} catch (Exception e2) {
				e2.getMessage();
			}
		}
		
		return returnString.toString();
	}
}
