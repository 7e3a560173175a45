// Stand-in for the Google Maps Android API class of the same name: one camera move, either to a
// position, to the centre of some bounds (zoom kept), or by a zoom step; no map is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final float zoomStep;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, float zoomStep) {
        this.position = position;
        this.bounds = bounds;
        this.zoomStep = zoomStep;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            LatLng centre = new LatLng(
                    (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition.Builder().target(centre).zoom(current.zoom).build();
        }
        return new CameraPosition.Builder().target(current.target).zoom(current.zoom + zoomStep).build();
    }
}
