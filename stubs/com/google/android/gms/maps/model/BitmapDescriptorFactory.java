// Stand-in for the Google Maps Android API class of the same name: makes a BitmapDescriptor that
// holds the given resource id; no map is drawn.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
