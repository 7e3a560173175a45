// Stand-in for the Google Play services class of the same name: only the SUCCESS code that
// MapsInitializer.initialize returns.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
