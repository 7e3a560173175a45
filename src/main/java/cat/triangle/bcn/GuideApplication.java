package cat.triangle.bcn;

import android.app.Application;

import cat.triangle.bcn.activities.Settings;
import cat.triangle.bcn.utils.Font;

/**
 * Runs before any screen: loads the fonts and reapplies the language chosen in Settings.
 */
public class GuideApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Must run before any view reads Font.daxFont or Font.daxBoldFont.
		Font.SetUp(getAssets());
		
		// Settings stores the chosen language, e.g. "en", under "language" in the "settings"
		// preferences. Without a stored language the device locale is left as it is.
		String languageCode = getSharedPreferences("settings", MODE_PRIVATE).getString("language", null);
		
		if (languageCode != null) {
			
			// Setting the default locale here, before any screen opens the database, also makes
			// the database helper pick that language.
			Settings.applyLanguage(this, languageCode);
		}
	}
}
