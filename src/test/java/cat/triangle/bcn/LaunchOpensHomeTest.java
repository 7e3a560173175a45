package cat.triangle.bcn;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cat.triangle.bcn.activities.Home;
import cat.triangle.bcn.activities.Splash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher intent of the manifest opens Splash2, a tap on its logo opens Home, and
 * Home lists the nine main-menu labels read from the bundled database.
 */
public class LaunchOpensHomeTest extends AppTestCase {

	@Test
	public void launcherOpensSplashAndTheLogoOpensHomeWithTheMainMenu() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Splash2 splash = start(launch);

		splash.findViewById(R.id.splashLogo).performClick();
		Intent toHome = nextStarted(splash);
		assertEquals(Home.class.getName(), toHome.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Home home = start(toHome);
		ExpandableListAdapter menu = ((ExpandableListView) home.findViewById(R.id.list)).getExpandableListAdapter();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < menu.getGroupCount(); i++) {
			labels.add(menu.getGroup(i).toString());
		}
		System.out.println("Home shows: " + labels);
		assertEquals(Arrays.asList("Welcome", "Essentials", "Themes", "Zones", "Gallery", "Maps",
				"Favourites", "Settings", "Credits"), labels);
	}

	/** Coming back to Home slides one panorama, not the old one beside the new. */
	@Test
	public void comingBackToHomeSlidesOnePanorama() {
		ValueAnimator.clearAllAnimations();
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
		home.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
	}
}
