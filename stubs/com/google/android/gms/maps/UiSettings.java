// Stand-in for the Google Maps Android API class of the same name: keeps the my-location button
// flag in a plain field; no map is drawn.
package com.google.android.gms.maps;

public class UiSettings {
    public boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
