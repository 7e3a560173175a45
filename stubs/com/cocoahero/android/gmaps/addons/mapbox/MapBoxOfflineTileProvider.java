// Stand-in for the MapBox offline tile provider add-on class of the same name: only close(), which
// does nothing here (the app never creates one).
package com.cocoahero.android.gmaps.addons.mapbox;

public class MapBoxOfflineTileProvider {
    public void close() {
    }
}
