/*
 * Shows one guide place as a card screen with three faces held in a ViewAnimator: an HTML
 * description, a photo gallery, and a map with the place's marker. onCreate loads the place from
 * GuideDatabase first, since every later setup step reads the place field, then wires the header
 * buttons, favourite icon, gallery, web view and map availability. The face on screen is kept in
 * currentView and also saved under cardCurrentView in the appData preferences, so checkOrientation
 * can reopen the same face when the activity is recreated. Favourites live in the same preferences
 * as a list of place ids split and joined on ';'. In landscape the header hides itself, and short
 * taps bring it back for five seconds.
 */
package cat.triangle.bcn.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cat.triangle.bcn.R;
import cat.triangle.bcn.animation.AnimationFactory;
import cat.triangle.bcn.cards.CardHtmlGenerator;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.PlaceElement;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;
import cat.triangle.bcn.views.NonSlidingGallery;

import com.cocoahero.android.gmaps.addons.mapbox.MapBoxOfflineTileProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class Card extends FragmentActivity {

    protected final static float MAX_ZOOM_ALLOWED = 17.5f;
    PlaceElement place;
    boolean isFavourite;
    ViewAnimator viewAnimator;
    /**
     * 1 = card, 2 = photos, 3 = map; starts on the card and changes only through saveCurrentView.
     */
    int currentView = 1;
    /**
     * Set in onCreate when MapsInitializer reports SUCCESS; while false, showMapView shows a
     * dialog instead of flipping to the map.
     */
    boolean mapsServicesAvailable = false;
    int TAG_CODE_PERMISSION_LOCATION;
    /**
     * Time of the last ACTION_DOWN on the web view or the gallery, shared by both touch listeners
     * to measure how long a press lasted.
     */
    long touchDownTime = 0;
    /**
     * Closed by the back button before finishing, when it is non-null.
     */
    private MapBoxOfflineTileProvider tileProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        viewAnimator = (ViewAnimator) findViewById(R.id.viewFlipper);
        // Must run first: every setup call below reads the place field it fills.
        loadPlace();
        setBackButtonEvents();
        setActionIconEvents();
        setUpFavouriteAction();
        setUpImageGallery();
        loadWebView();
        // This Maps API returns a status code from initialize; anything but SUCCESS leaves the map
        // face unavailable.
        if (MapsInitializer.initialize(Card.this) == ConnectionResult.SUCCESS) {
            mapsServicesAvailable = true;
        }

        // Runs last, once the animator and all listeners exist, so it can jump straight to the
        // saved face.
        checkOrientation();
    }

    private void checkOrientation() {
        // Landscape only: the header is dimmed to 70% opacity, short taps on the content reveal
        // it, and it removes itself two seconds after start.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View view = findViewById(R.id.headerContainer);
            AlphaAnimation alpha = new AlphaAnimation(1f, 0.7f);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            view.startAnimation(alpha);

            // Returning false lets the web view still scroll and follow links; a press shorter
            // than 100 ms counts as a tap, e.g. down at 1000 ms and up at 1080 ms gives 80 ms and
            // shows the header.
            findViewById(R.id.cardWebView).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownTime = System.currentTimeMillis();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - touchDownTime < 100) {
                            showLandscapeHeader();
                        }
                    }
                    return false;
                }
            });

            // Same tap test on the gallery, sharing touchDownTime with the web view listener.
            findViewById(R.id.imageGalleryView).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownTime = System.currentTimeMillis();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - touchDownTime < 100) {
                            showLandscapeHeader();
                        }
                    }
                    return false;
                }
            });


            // After two seconds the header is removed and, when the map fragment exists, map taps
            // are hooked to bring it back.
            Runnable hideHeader = new Runnable() {
                public void run() {
                    findViewById(R.id.headerSuperContainer).setVisibility(View.GONE);
                    overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
                    if (getSupportFragmentManager().findFragmentById(R.id.mapView) != null) {
                        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                showLandscapeHeader();
                            }
                        });
                    }
                }
            };
            // The Handler is created on the UI thread, so the runnable runs there and may touch
            // views.
            new Handler().postDelayed(hideHeader, 2000);
        }

        // Restores the face saved by saveCurrentView; the animator starts on its first child, the
        // card, so value 1 needs no change.
        ImageView iconAction = (ImageView) findViewById(R.id.iconAction);
        switch (getCurrentView()) {
            case 2:
                // showNext moves from the first child to the second, the photo face.
                viewAnimator.showNext();
                iconAction.setImageResource(R.drawable.icon_card);
                // Re-saves the value so the currentView field matches the face now shown.
                saveCurrentView(2);
                break;
            case 3:
                iconAction.setImageResource(R.drawable.icon_card);
                // showPrevious from the first child wraps round to the last child, which value 3
                // stands for.
                viewAnimator.showPrevious();
                saveCurrentView(3);
                break;
            default:
                break;
        }
    }

    private void setUpImageGallery() {

        // No photos means no adapter, so the gallery stays empty; setActionIconEvents also hides
        // the action icon in that case.
        if (place.photos.size() == 0) {
            return;
        }

        NonSlidingGallery gallery = (NonSlidingGallery) findViewById(R.id.imageGalleryView);
        gallery.setAdapter(new ImageAdapter(this));
    }

    private void setUpFavouriteAction() {
        ImageView iconFavourite = (ImageView) findViewById(R.id.iconFavourite);
        iconFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: removes or appends this place's id in the stored favourite list, writes
                // it back with commit, then swaps the icon and the flag so the next tap reverses
                // it.
                if (isFavourite) {
                    SharedPreferences sharedPreferences = getSharedPreferences("appData", Context.MODE_PRIVATE);
                    ArrayList<String> favouriteCards = Utils.explodeString(sharedPreferences.getString("favouriteCards", ""), ";");
                    favouriteCards.remove(favouriteCards.indexOf(String.valueOf(place.placeId)));
                    String strFavouriteCards = Utils.implodeArray(favouriteCards, ";");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("favouriteCards", strFavouriteCards);
                    editor.commit();

                    ((ImageView) view).setImageResource(R.drawable.icon_favourite);
                    isFavourite = false;
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("appData", Context.MODE_PRIVATE);
                    ArrayList<String> favouriteCards = Utils.explodeString(sharedPreferences.getString("favouriteCards", null), ";");
                    favouriteCards.add(String.valueOf(place.placeId));
                    String strFavouriteCards = Utils.implodeArray(favouriteCards, ";");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("favouriteCards", strFavouriteCards);
                    editor.commit();

                    ((ImageView) view).setImageResource(R.drawable.icon_favourite_on);
                    isFavourite = true;
                }
            }
        });

        // Startup scan: each stored entry is parsed as an int and compared with placeId, e.g.
        // entries 3, 12 and 40 with placeId 12 match at the second entry and mark the card
        // favourite.
        SharedPreferences sharedPreferences = getSharedPreferences("appData", Context.MODE_PRIVATE);
        ArrayList<String> favouriteCards = Utils.explodeString(sharedPreferences.getString("favouriteCards", null), ";");

        for (int i = 0; i < favouriteCards.size(); i++) {
            if (Integer.parseInt(favouriteCards.get(i)) == place.placeId) {
                // Favourite card!
                isFavourite = true;
                break;
            }
        }

        // isFavourite starts false, so the icon is only changed when a match was found.
        if (isFavourite) {
            iconFavourite.setImageResource(R.drawable.icon_favourite_on);
        }
    }

    private void setActionIconEvents() {
        ImageView iconAction = (ImageView) findViewById(R.id.iconAction);
        iconAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cycles by currentView: the card goes to photos, while photos and map both go
                // back to the card; the icon then shows what the next tap will open.
                if (currentView == 1) {
                    // Card -> photos
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT, true);
                    saveCurrentView(2);
                    ((ImageView) view).setImageResource(R.drawable.icon_card);

                } else if (currentView == 2) {
                    // Photos -> card
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, false);
                    saveCurrentView(1);
                    ((ImageView) view).setImageResource(R.drawable.icon_photo);

                } else if (currentView == 3) {
                    // Map -> card
                    findViewById(R.id.mapView).setVisibility(View.INVISIBLE);
                    // The map fragment was made invisible just above; the flip returns to the
                    // card, and with no photos the icon is hidden again because from the card its
                    // only target is the empty gallery.
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, true);
                    saveCurrentView(1);
                    ImageView iconAction = (ImageView) view;
                    iconAction.setImageResource(R.drawable.icon_photo);
                    if (place.photos.size() == 0) {
                        iconAction.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Initial state: a place without photos gets no action icon; showMapView makes it visible
        // again so the map can be left.
        if (place.photos.size() == 0) {
            iconAction.setVisibility(View.INVISIBLE);
        }
    }


    private void setBackButtonEvents() {
        ImageView backButton = (ImageView) findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes the offline tile provider, when one is set, before the activity finishes.
                if (tileProvider != null) {
                    tileProvider.close();
                }
                finish();
                // Called right after finish so the slide-left pair replaces the default exit
                // animation.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

            }
        });

        backButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView img = (ImageView) view;
                // Pressed feedback: dims to half opacity on down and restores on up; returning
                // false keeps the click listener working.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
                    alpha.setDuration(0); // Make animation instant
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    img.startAnimation(alpha);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
                    alpha.setDuration(0); // Make animation instant
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    img.startAnimation(alpha);
                }
                return false;
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadWebView() {
        // The card HTML is generated from the place rather than read from a file.
        CardHtmlGenerator htmlGenerator = new CardHtmlGenerator(getApplicationContext());
        String html = htmlGenerator.htmlForPlace(place);

        WebView cardWebView = (WebView) findViewById(R.id.cardWebView);
        // Render the web view in software
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Guarded because setLayerType exists only from Honeycomb (API 11).
            cardWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        // Routes every link click to CustomWebViewClient instead of navigating inside the view.
        cardWebView.setWebViewClient(new CustomWebViewClient());


        // A base URL at the assets root lets relative paths in the generated HTML load resources
        // from assets.
        cardWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    private void loadPlace() {
        Bundle extras = getIntent().getExtras();

        // getInt gives 0 when placeId is absent from the extras.
        int placeId = extras.getInt("placeId");

        place = GuideDatabase.getInstance(getApplicationContext()).getPlace(placeId);

        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(place.title);
        titleText.setTypeface(Font.daxBoldFont);

        // The subtitle is filled only in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextView subTitleText = (TextView) findViewById(R.id.subtitleText);
            subTitleText.setText(place.subtitle);
            subTitleText.setTypeface(Font.daxFont);
        }

        // Places with a category get a left-to-right gradient header from its two color strings,
        // parsed by Color.parseColor (e.g. "#RRGGBB").
        if (place.categoryLook != null) {
            LinearLayout headerContainer = (LinearLayout) findViewById(R.id.headerContainer);
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(place.categoryLook.leftBackgroundColor), Color.parseColor(place.categoryLook.rightBackgroundColor)});
            gd.setCornerRadius(0f);
            headerContainer.setBackgroundDrawable(gd);
        }
    }

    private void openMapsWithCurrentPlace() {
        // Locale.ENGLISH keeps a decimal point in %f; e.g. latitude 41.3851, longitude 2.1734 and
        // title Park give geo:41.385100,2.173400?z=17&q=41.385100,2.173400 (Park).
        String geoString = String.format(Locale.ENGLISH, "geo:%f,%f?z=%d&q=%f,%f (%s)",
                place.location.getLatitude(),
                place.location.getLongitude(),
                17,
                place.location.getLatitude(),
                place.location.getLongitude(),
                place.title);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoString));
        // Hands the geo URI to whatever installed app handles ACTION_VIEW for it.
        startActivity(intent);
    }

    public void showMapView() {

        //check if maps available
        if (!mapsServicesAvailable) {
            // Without Maps services a cancelable dialog is shown and the method returns before the
            // flip, leaving currentView unchanged.
            Dialog d = new Dialog(this);
            d.setTitle("Maps not available.\n Install from Play Store.");
            d.setCanceledOnTouchOutside(true);
            d.setCancelable(true);
            d.show();
            return;
        }

        AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT, false);

        GoogleMap map = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView))
                .getMap();

        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(true);

        // The location dot is enabled only when fine and coarse location are both already granted;
        // otherwise both are requested and the map opens without it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            map.setMyLocationEnabled(true);
        else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
        }

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView)).setRetainInstance(true);

        // Without a location there is no marker and no camera move, though the face still switches
        // to the map below.
        if (place.location != null) {
            LatLng destination = new LatLng(place.location.getLatitude(), place.location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(destination)
                    .zoom(17)
                    .build();
            if (place.categoryLook != null) {
                // The pin drawable name is derived from the category's pin file: dashes become
                // underscores, the name is lower-cased and _2x is added, e.g. Pin-Food becomes
                // pin_food_2x, then read by reflection from R.drawable.
                String pinResourceName = place.categoryLook.mapPinFile.replace('-', '_').toLowerCase() + "_2x";
                int resID;
                try {
                    resID = R.drawable.class.getField(pinResourceName).getInt(null);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resID);
                    map.addMarker(new MarkerOptions().position(destination).title(place.title).snippet(place.subtitle).icon(bitmap));

                    // Tapping the marker's info window hands the place to an external maps app
                    // through openMapsWithCurrentPlace.
                    map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            openMapsWithCurrentPlace();
                        }
                    });
                } catch (Exception e) {
                    // A missing drawable only logs; the marker and its info-window listener are
                    // skipped, but the camera still moves.
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }
            }
            // The camera animates to zoom 17 on the place whether or not a marker was added.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // In landscape the header is removed at once and map taps reveal it for five seconds.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.headerSuperContainer).setVisibility(View.GONE);
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        showLandscapeHeader();
                    }
                });
            }
        }

        // Recorded only after the map is set up; the icon is forced visible because it is the only
        // way back to the card, even for a place without photos.
        saveCurrentView(3);
        ImageView iconAction = (ImageView) findViewById(R.id.iconAction);
        iconAction.setImageResource(R.drawable.icon_card);
        iconAction.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the header for five seconds; each call queues its own hide, so the earliest pending
     * one decides when the header disappears.
     */
    public void showLandscapeHeader() {
        findViewById(R.id.headerSuperContainer).setVisibility(View.VISIBLE);
        overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);

        Runnable hideHeader = new Runnable() {
            public void run() {
                findViewById(R.id.headerSuperContainer).setVisibility(View.GONE);
                overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
            }
        };
        new Handler().postDelayed(hideHeader, 5000);

    }

    /**
     * Updates both the field and the stored preference, so the running screen and a recreated one
     * agree on the face; commit writes synchronously.
     */
    public void saveCurrentView(int currentView) {
        this.currentView = currentView;
        SharedPreferences sharedPreferences = getSharedPreferences("appData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("cardCurrentView", currentView);
        editor.commit();
    }

    /**
     * Reads the stored face, not the field, and gives 1 (the card) when nothing was saved.
     */
    public int getCurrentView() {
        SharedPreferences sharedPreferences = getSharedPreferences("appData", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("cardCurrentView", 1);
    }

    /**
     * Static so code without a Card instance can make the next card open on its description face.
     */
    public static void resetCurrentView(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("cardCurrentView", 1);
        editor.commit();
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Matching uses contains, so map: anywhere in the URL opens the in-card map, and it is
            // checked before tel:.
            if (url.contains("map:")) {
                showMapView();
            } else if (url.contains("tel:")) {
                // The call intent takes its action from Utils.callAction and the tel: URL as data.
                Intent callIntent = new Intent(Utils.callAction(Card.this));
                callIntent.setData(Uri.parse(url));
                startActivity(callIntent);
            } else {
                // Any other link opens in an external viewer.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

            // Returning true means the web view itself never navigates away from the card HTML.
            return true;
        }
    }

    /**
     * Feeds the gallery one ImageView per entry of place.photos, read from the photos folder in
     * assets.
     */
    public class ImageAdapter extends BaseAdapter {

        private final Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            return place.photos.size();
        }

        @Override
        public Object getItem(int i) {
            // Items are identified by position only; getItem and getItemId both return the index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Each call opens and decodes the asset afresh; the recycled view argument is not
            // reused.
            InputStream is = null;
            try {
                is = getAssets().open("photos/" + place.photos.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            Utils.closeStream(is);
            ImageView iv = new ImageView(context);
            iv.setImageBitmap(bitmap);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setAdjustViewBounds(true);
            // MATCH_PARENT with CENTER_INSIDE fits each photo inside the gallery without cropping.
            iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            return iv;
        }
    }
}
