// Stand-in for the Google Maps Android API class of the same name: a plain latitude/longitude
// pair; no map is drawn.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
