/*
 * Shows a set of places as markers on a Google map and frames the camera around them. onCreate
 * reads the intent extras and parses the "places" JSON into placesObject. It then waits for the
 * map view's first layout, after which setUpMap adds the markers and fits the camera to the bounds
 * gathered from the places, or to the fixed bcn bounds when no places were parsed. markerMap ties
 * each icon marker back to its PlaceMarker, so tapping an info window can hand that place's
 * coordinates and title to an external maps app through a geo: URI.
 */
package cat.triangle.bcn.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.PlaceMarker;
import cat.triangle.bcn.database.PlacesElements;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;

import com.cocoahero.android.gmaps.addons.mapbox.MapBoxOfflineTileProvider;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Locale;

public class PlacesOrderedMap extends FragmentActivity {

    protected static final float MAX_ZOOM_ALLOWED = 17.5f;

    /**
     * Filled in setUpMap with one entry per icon marker. The start and end markers of an itinerary
     * are never stored, so only icon markers resolve to a place in openMapsWithCurrentPlace.
     */
    private final HashMap<Marker, PlaceMarker> markerMap = new HashMap<>();

    /**
     * Fixed camera bounds used only when placesObject is null: the max values give the northeast
     * corner and the min values the southwest corner.
     */
    final Double bcnMaxLat = 41.4753;
    final Double bcnMinLat = 41.3079;
    final Double bcnMaxLng = 2.24213;
    final Double bcnMinLng = 2.03843;

    protected GuideDatabase db;
    private String title;
    private boolean isItinerary;
    private boolean isDynamic;
    private GoogleMap map;
    private PlacesElements placesObject;
    /**
     * Running bounding box of the drawn places, null until the first place with a location is
     * seen. All four are set on that same place, so a null maxLat means no place had a location.
     */
    private Double maxLat;
    private Double maxLng;
    private Double minLat;
    private Double minLng;

    private ProgressDialog progressDialog;

    private MapBoxOfflineTileProvider tileProvider = null;
    /**
     * Lets the one-place zoom-out in the camera listener run a single time.
     */
    protected boolean isFirstCameraChange = true;
    private boolean isForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_ordered_map);
        db = GuideDatabase.getInstance(getApplicationContext());

        setBackButtonEvents();

        Bundle extras = getIntent().getExtras();

        // getExtras is used without a null check, so the intent must carry extras; the title,
        // header colors and places are all read from them.
        this.title = extras.getString("title");
        this.isItinerary = extras.getBoolean("isItineraryMap", false);
        this.isDynamic = extras.getBoolean("is_dynamic", false);
        this.isForm = extras.getBoolean("is_form", false);

        // Without a "places" extra placesObject stays null and the map falls back to the city
        // bounds.
        this.loadPlaces();

        MapsInitializer.initialize(getApplicationContext());

        // Wait until the view is drawn to process the map
        final View mapView = findViewById(R.id.mapView);
        // Fitting the camera to LatLngBounds with padding needs the view to already have a size,
        // so setUpMap waits for layout. The listener stays registered and fires on every layout
        // pass; the map null check makes setup happen only once.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (map == null) {
                    setUpMap();
                }
            }
        });

        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText(this.title);
        title.setTypeface(Font.daxBoldFont);

        // In form mode the diana image and the go button are shown. On click, the progress dialog
        // is created once and then reused, and the location is taken from the camera target, which
        // is the point at the map center.
        if (this.isForm) {
            ImageView diana = (ImageView) findViewById(R.id.diana);
            diana.setVisibility(View.VISIBLE);

            Button go = (Button) findViewById(R.id.btn_go);
            go.setVisibility(View.VISIBLE);
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (progressDialog == null)
                        progressDialog = Utils.createProgressDialog(PlacesOrderedMap.this);

                    Location location = new Location("SELECTION");
                    location.setLatitude(map.getCameraPosition().target.latitude);
                    location.setLongitude(map.getCameraPosition().target.longitude);
                }
            });
        }

        String headerLeftColor = extras.getString("headerLeftColor");
        String headerRightColor = extras.getString("headerRightColor");
        View headerContainer = this.findViewById(R.id.headerContainer);
        // Both header color extras must be strings that Color.parseColor accepts, for example
        // "#1565c0", or parsing throws before the header is drawn. The gradient runs from the left
        // color to the right color with square corners.
        GradientDrawable drawable =
                new GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{Color.parseColor(headerLeftColor),
                                Color.parseColor(headerRightColor)});
        drawable.setCornerRadius(0f);
        headerContainer.setBackgroundDrawable(drawable);
    }

    private void setBackButtonEvents() {
        final ImageView back = (ImageView)this.findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tileProvider != null) tileProvider.close();
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        // Pressing dims the button to half opacity at once (zero duration, held by fillAfter) and
        // lifting restores it. Returning false leaves the event unconsumed, so the click listener
        // above still fires.
        back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.5f);
                    alphaAnim.setDuration(0);
                    alphaAnim.setFillAfter(true);
                    view.startAnimation(alphaAnim);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
                    alphaAnim.setDuration(0);
                    alphaAnim.setFillAfter(true);
                    view.startAnimation(alphaAnim);
                }
                return false;
            }
        });
    }

    private void loadPlaces() {
        String placesJson = getIntent().getExtras().getString("places");
        placesObject = Utils.JsonToObject(placesJson, PlacesElements.class);
    }

    /**
     * This method will be called when the map view is instantiated and already drawn on screen
     */
    private void setUpMap() {

        // The map comes from the layout's map fragment; the camera listener looks up the same
        // fragment again.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
        UiSettings mapSettings = map.getUiSettings();
        mapSettings.setMyLocationButtonEnabled(true);

        // The current location layer is only enabled when both location permissions are granted
        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        if (placesObject != null) {

            for (PlaceMarker p : placesObject.places) {
                Location location = p.location;

                // A place without a location gets no marker and no share in the bounds.
                if (location == null) continue;

                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();
                LatLng coordinates = new LatLng(latitude, longitude);

                // Create LatLng boundaries to center the displayed map
                if (maxLat == null || latitude > maxLat) maxLat = latitude;
                // Example: places at (41.38, 2.17) and (41.40, 2.15) leave minLat 41.38, maxLat
                // 41.40, minLng 2.15 and maxLng 2.17. The bounds are updated before the icon
                // lookup, so a place whose icon fails still counts toward framing.
                if (maxLng == null || longitude > maxLng) maxLng = longitude;
                if (minLat == null || latitude < minLat) minLat = latitude;
                if (minLng == null || longitude < minLng) minLng = longitude;

                // A place without iconName is still framed but gets no marker at all.
                if (p.iconName != null) {
                    // Icon names are turned into drawable resource names: "Park-Entry" becomes
                    // "park_entry_2x".
                    String iconName = p.iconName.replace('-', '_').toLowerCase() + "_2x";
                    try {
                        // In itinerary mode the first place also gets a start marker and the last
                        // place an end marker, each added before the place's own marker at the
                        // same position. A one-place itinerary gets both.
                        if (isItinerary && placesObject.places.indexOf(p) == 0) {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.start);
                            map.addMarker(new MarkerOptions()
                                    .position(coordinates).icon(icon));
                        }
                        if (isItinerary && placesObject.places.indexOf(p) == placesObject.places.size() -1 ) {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.end);
                            map.addMarker(new MarkerOptions()
                                    .position(coordinates)
                                    .icon(icon));
                        }
                        // The drawable id is looked up by field name through reflection on
                        // R.drawable. An unknown name throws; the catch below logs it, and the
                        // place keeps any start or end marker already added but gets no icon
                        // marker.
                        int iconResource = R.drawable.class.getField(iconName).getInt(null);
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(iconResource);
                        Marker currentMarker = map.addMarker(new MarkerOptions()
                                .position(coordinates).title(p.title).snippet(p.subtitle).icon(icon));
                        this.markerMap.put(currentMarker, p);
                        // The listener is set again for every marker. The map holds only one, and
                        // every copy does the same thing.
                        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                openMapsWithCurrentPlace(marker);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("MyTag", "Failure to get drawable id.", e);
                    }
                }
            }

            // maxLat stays null when no place had a location, and the camera is then left where it
            // was.
            if (maxLat != null) {
                LatLng northeast = new LatLng(maxLat, maxLng);
                LatLng southwest = new LatLng(minLat, minLng);
                LatLngBounds bounds = new LatLngBounds(southwest, northeast);

                // The 50 pixel padding keeps markers at the edges away from the screen border.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                map.animateCamera(cu);
            }
        } else {

            LatLng northeast = new LatLng(bcnMaxLat, bcnMaxLng);
            LatLng southwest = new LatLng(bcnMinLat, bcnMinLng);

            LatLngBounds bounds = new LatLngBounds(southwest, northeast);

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
            map.animateCamera(cu);
        }

        // With exactly one place, the bounds collapse to a single point and the camera fits it at
        // a close zoom. The first camera change after that zooms out by 5 levels, and the flag
        // stops it from repeating.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                if (isFirstCameraChange && placesObject != null && placesObject.places.size() == 1) {
                    GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
                    isFirstCameraChange = false;
                    map.animateCamera(CameraUpdateFactory.zoomBy(-5));
                }
            }
        });
    }

    /**
     * Looks up the tapped marker's place and opens it with an ACTION_VIEW geo: intent at zoom 17,
     * labelled with its title. Locale.ENGLISH keeps a dot as the decimal separator, so lat 41.4,
     * lng 2.17 and title "X" give "geo:41.400000,2.170000?z=17&q=41.400000,2.170000 (X)".
     */
    private void openMapsWithCurrentPlace(Marker clickedMarker) {
        PlaceMarker currentMarker = this.markerMap.get(clickedMarker);
        String strUri = String.format(Locale.ENGLISH, "geo:%f,%f?z=%d&q=%f,%f (%s)",
                currentMarker.location.getLatitude(),
                currentMarker.location.getLongitude(),
                17,
                currentMarker.location.getLatitude(),
                currentMarker.location.getLongitude(),
                currentMarker.title);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
        startActivity(intent);
    }

    /**
     * Maps "0" to grey #757575, "red" to #b71c1c, and anything else through Color.parseColor. It
     * falls back to the same grey when parsing throws IllegalArgumentException.
     */
    private int findColor(String fromColor) {

        int parsed;

        Log.v("COLOR","COLOR->"+fromColor);

        if (fromColor.equals("0")) {
            parsed = Color.parseColor("#757575");
        } else if (fromColor.equals("red")) {
            parsed = Color.parseColor("#b71c1c");
        } else {
            try {
                parsed = Color.parseColor(fromColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                parsed = Color.parseColor("#757575");
            }
        }

        return parsed;
    }
}
