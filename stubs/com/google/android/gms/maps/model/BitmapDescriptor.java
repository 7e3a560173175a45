// Stand-in for the Google Maps Android API class of the same name: holds the drawable resource id
// of a marker icon; no map is drawn.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
