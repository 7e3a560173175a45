package cat.triangle.bcn.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Keeps the last known fix of every enabled provider fresh. The constructor asks each provider for
 * updates with this object as the listener. The updates are never removed, so fixes keep arriving
 * while the process lives, and PlacesOrderedList's getLastKnownLocation finds one younger than the
 * 5 minutes it accepts. The fixes are not used here; the location manager keeps them.
 */
public class LastKnownLocation implements LocationListener {
	
	/**
	 * One minute between updates, well within the 5 minutes PlacesOrderedList accepts.
	 */
	private static final long MIN_TIME_BETWEEN_UPDATES = 60 * 1000;
	
	/**
	 * Must be called on a thread with a Looper, e.g. the UI thread, which receives the updates.
	 */
	public LastKnownLocation(Context context) {
		
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		
		// Only enabled providers are asked. With none enabled no update is requested.
		for (String provider : providers) {
			
			try {
				locationManager.requestLocationUpdates(provider, MIN_TIME_BETWEEN_UPDATES, 0, this);
			}
			catch (SecurityException e) {
				// Location permission not granted: no updates, and the lists sort without a
				// location.
			}
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
}
