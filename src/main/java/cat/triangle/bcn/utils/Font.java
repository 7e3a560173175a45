/*
 * Loads the two Daxline typefaces from assets into static fields; SetUp must run before the
 * adapters read them, or they are null.
 */
package cat.triangle.bcn.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class Font {
	
	public static Typeface daxFont;
	public static Typeface daxBoldFont;
	
	public static void SetUp(AssetManager assets) {
		
		daxFont = Typeface.createFromAsset(assets, "fonts/DaxlineMobiPro.ttf");
		daxBoldFont = Typeface.createFromAsset(assets, "fonts/DaxlineMobiPro-Bold.ttf");
	}
}
