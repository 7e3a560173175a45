package cat.triangle.bcn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

import cat.triangle.bcn.database.GuideDatabase;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app as Android joins it: the manifest's Application, its permissions
 * granted as at install (target 28), and a fresh copy of the bundled database per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Application app;
	private Locale startLocale;

	@Before
	public void grantManifestPermissions() throws Exception {
		startLocale = Locale.getDefault();
		app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	/**
	 * The shared GuideDatabase outlives Robolectric's per-test application, so it is dropped here
	 * and the next test opens its own copy.
	 */
	@After
	public void dropSharedDatabase() throws Exception {
		Field instance = GuideDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		GuideDatabase db = (GuideDatabase) instance.get(null);
		if (db != null) {
			Field helper = GuideDatabase.class.getDeclaredField("dbHelper");
			helper.setAccessible(true);
			((cat.triangle.bcn.database.GuideDatabaseOpenHelper) helper.get(db)).close();
		}
		instance.set(null, null);
		Locale.setDefault(startLocale);
	}

	/** Runs one statement on this test's copy of the English database, as a data change would. */
	protected void exec(String sql) {
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(app.getDatabasePath("triangle_en.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		copy.execSQL(sql);
		copy.close();
	}

	/** Starts the activity that the given intent names, through its whole start-up. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps group g of the activity's expandable list (R.id.list), as a finger would. */
	protected static void clickGroup(Activity activity, int g) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
	}

	/** Taps child c of group g of the activity's expandable list; the group must be expanded. */
	protected static void clickChild(Activity activity, int g, int c) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
	}

	/** The text a TextView of the activity shows. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The intent the activity started last, which a test then follows with start(). */
	protected Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
