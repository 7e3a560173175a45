// Stand-in for the Google Maps Android API class of the same name: a marker's position, title,
// snippet and icon in plain fields (null when not given); no map is drawn.
package com.google.android.gms.maps.model;

public class Marker {
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }
}
