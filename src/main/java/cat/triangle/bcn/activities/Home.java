/*
 * Runs the app's start screen: a panorama picture that slides back and forth on its own, a global
 * place search, and a fixed nine-entry menu that opens the other screens. onCreate sets up the
 * window and layout, takes the GuideDatabase instance that supplies UI strings and menu labels,
 * asks every enabled location provider for one update, and wires up the search field. onStart then
 * loads a random panorama, starts its animator and rebuilds the menu, so both are redone each time
 * the screen becomes visible, and onStop cancels that animator. Touching the panorama stops the
 * slide and lets the finger drag the picture within the same limits the animation uses.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.MenuItem;
import cat.triangle.bcn.database.PlaceIdName;
import cat.triangle.bcn.utils.Utils;
import cat.triangle.bcn.views.AutoCompleteAdapter;
import cat.triangle.bcn.views.MainListAdapter;

import com.nineoldandroids.animation.ValueAnimator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 *
 * This is the main activity which has a horizontal scrollable view section on top.
 * On the bottom is the list containing all items
 * for the main menu.
 *
 */
public class Home extends Activity {
    ExpandableListView list;
    MainListAdapter adapter;
    protected ProgressDialog mProgressDialog;
    /**
     * Easy way to get a singleton instance of the database
     */
    protected GuideDatabase db;
    /**
     * The panorama's slide, stopped in onStop; onStart starts a new one.
     */
    private ValueAnimator panoramaAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);

        db = GuideDatabase.getInstance(getApplicationContext());

        // Needs db, so it has to run after the line above.
        setUpUiLanguageResources();

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Every single-update request below is delivered to this one PendingIntent rather than to
        // a listener.
        PendingIntent dummyPendingIntent = PendingIntent.getActivity(this, 1, new Intent(getApplicationContext(), MenuItem.class), 0);
        // With true, getProviders returns only the providers that are currently enabled. If none
        // are enabled, the loop does nothing.
        List<String> matchingProviders = locationManager.getProviders(true);
        for (String locationProvider : matchingProviders) {
            locationManager.requestSingleUpdate(locationProvider, dummyPendingIntent);
        }

        setUpGlobalSearch();
    }

    private void setUpUiLanguageResources() {
        ((Button)findViewById(R.id.globalSearchCancelButton)).setText(db.getString("cancel"));
    }

    private void setUpGlobalSearch() {
        AutoCompleteTextView globalSearchField = (AutoCompleteTextView) findViewById(R.id.globalSearchField);
        globalSearchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the cancel button. Losing focus for any reason runs the full
                // reset, so the text, the button and the keyboard go back to their idle state.
                if(hasFocus) {
                    ((Button)findViewById(R.id.globalSearchCancelButton)).setVisibility(View.VISIBLE);
                }
                else
                    resetGlobalSearch();
            }
        });
        // The adapter supplies the suggestion rows, and the click handler below casts each chosen
        // row to PlaceIdName.
        globalSearchField.setAdapter(new AutoCompleteAdapter(getApplicationContext()));
        globalSearchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int itemIndex, long id) {
                PlaceIdName place = (PlaceIdName) listView.getItemAtPosition(itemIndex);
                // Clears and closes the search before leaving, so the field is empty and the
                // keyboard is hidden when the user comes back.
                resetGlobalSearch();
                Card.resetCurrentView(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), Card.class);
                intent.putExtra("placeId", place.placeId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });

        ((Button)findViewById(R.id.globalSearchCancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGlobalSearch();
            }
        });
    }

    /**
     * Undoes everything a search can change: it hides the cancel button, empties the text, drops
     * focus and asks the input method service to hide the soft keyboard for the field's window.
     */
    protected void resetGlobalSearch() {
        ((Button)findViewById(R.id.globalSearchCancelButton)).setVisibility(View.INVISIBLE);
        AutoCompleteTextView searchField = (AutoCompleteTextView) findViewById(R.id.globalSearchField);
        searchField.setText("");
        searchField.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    protected void onStart() {
        super.onStart();
        // Both setup calls build new objects on every start: a newly chosen picture with a fresh
        // animator, and a fresh menu adapter.
        setupPanorama();
        setupMainMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the slide while the screen is hidden, and onStart starts a new one when it comes
        // back.
        panoramaAnimator.cancel();
    }

    /**
     * Configures the list menu below the panoramic view
     */
    private void setupMainMenu() {
        // The order of the adds below decides each group's position, and the switch in
        // onGroupClick maps positions 0 to 8 to screens in that same order, so the two must change
        // together.
        ArrayList<String> parent = new ArrayList<String>();
        // Left empty: none of the nine groups is given any child rows.
        ArrayList<ArrayList<String>> child = new ArrayList<ArrayList<String>>();
        ArrayList<String> mainMenuText = db.getMainMenuLabels();
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.WELCOME.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.ESSENTIALS.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.THEMES.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.ZONES.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.GALLERY.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.MAPS.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.FAVOURITES.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.SETTINGS.id));
        parent.add(mainMenuText.get(GuideDatabase.MainMenuItem.CREDITS.id));
        list = (ExpandableListView) findViewById(R.id.list);
        adapter = new MainListAdapter(
                Home.this, parent, child);
        list.setAdapter(adapter);
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView listView, View view, int i, long l) {
                // This local variable hides the db field. Both come from
                // GuideDatabase.getInstance.
                GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
                switch (i) {
                    case 0:
                        Intent welcome = new Intent(getApplicationContext(), Welcome.class);
                        startActivity(welcome);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                    case 1:
                        Intent essentials = new Intent(getApplicationContext(), Essentials.class);
                        startActivity(essentials);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                    case 2:
                        Intent themes = new Intent(getApplicationContext(), Themes.class);
                        startActivity(themes);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                    case 3:
                        Intent zonesMap = new Intent(getApplicationContext(), ZonesMap.class);
                        startActivity(zonesMap);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                    case 4:
                        Intent gallery = new Intent(getApplicationContext(), GalleryMenu.class);
                        // The gallery screen receives its title as an extra, read from the same
                        // label list that built the menu.
                        ArrayList<String> menu = db.getMainMenuLabels();
                        gallery.putExtra("title", menu.get(GuideDatabase.MainMenuItem.GALLERY.id));
                        startActivity(gallery);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                    case 5:
                        Intent maps = new Intent(getApplicationContext(), Maps.class);
                        startActivity(maps);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                    case 6:
                        Intent favourites = new Intent(getApplicationContext(), PlacesOrderedList.class);
                        // Reuses the ordered place list screen. The extras tell it which selection
                        // to show and what title to use.
                        favourites.putExtra("selection", "favorites");
                        favourites.putExtra("title", db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.FAVOURITES.id));
                        startActivity(favourites);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                    case 7:
                        Intent settings = new Intent(getApplicationContext(), Settings.class);
                        startActivity(settings);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        // Unlike the other entries, Settings also finishes Home, so it is no
                        // longer in the back stack below the settings screen.
                        finish();
                        break;
                    case 8:
                        Intent credits = new Intent(getApplicationContext(), Credits.class);
                        startActivity(credits);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        break;
                }
                // Consuming the click stops the list from expanding or collapsing the group
                // itself.
                return true; //don't expand/collapse indicators
            }
        });
    }

    /**
     * Logic to achieve endless scroll back and forth. It uses a nineoldandroids library to get Honeycomb
     * horizontal scroll animation.
     */
    private void setupPanorama(){
        InputStream inputStream=null;
        try {
            // Seeding with the clock picks a different picture from launch to launch. nextInt(4)
            // returns 0 to 3, giving panorama0.png to panorama3.png.
            Random rand = new Random(System.currentTimeMillis());
            //generate a photo num from 0 to 3 in our assets directory
            inputStream = getAssets().open("photos/pano/panorama"+rand.nextInt(4)+".png");
        } catch (IOException e) {
            // If opening the asset fails, inputStream stays null and the steps below still run
            // with it.
            e.printStackTrace();
        }
        //logic to change the panorama image
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Bitmap panorama = BitmapFactory.decodeStream(inputStream);
        Utils.closeStream(inputStream);
        final ImageView panoramaView = (ImageView) findViewById(R.id.panoView);
        panoramaView.setImageBitmap(panorama);
        float density = getResources().getDisplayMetrics().density;
        int imageSize = panoramaView.getDrawable().getIntrinsicWidth();
        // The limits are symmetric around scroll 0, each half the gap between picture width and
        // screen width. For example, a 2000 px picture on a 720 px screen gives max_right = 1000 -
        // 360 = 640 and max_left = -640.
        int max_right = imageSize / 2 - screenWidth/2;
        int max_left = max_right*-1;

        final ValueAnimator anim = ValueAnimator.ofInt(max_left, max_right);
        anim.setDuration(9000);
        // In REVERSE mode each repeat plays the range backwards, so the picture runs 9 s one way
        // and 9 s back, for up to 10000 repeats.
        anim.setRepeatCount(10000);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Scrolls the view's content horizontally to the animated offset. The vertical
                // offset stays at 0.
                panoramaView.scrollTo(value, 0);
            }
        });
        anim.start();
        panoramaAnimator = anim;
        panoramaView.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            int dx_int;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event cancels the slide, so after the first touch the picture stays
                // where the finger leaves it until onStart creates a new animator.
                anim.cancel();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        downX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        //scroll the image
                        float newX = event.getX();
                        // The finger's movement since the last event, in pixels, is divided by the
                        // screen density. For example, dragging 30 px to the left on a density-3
                        // screen gives dx_int = 10, which scrolls the content 10 px further right.
                        dx_int = (int)((downX-newX)/density);
                        int toScroll = panoramaView.getScrollX()+dx_int;
                        // Clamping to the animation's limits keeps a drag from scrolling past the
                        // range the automatic slide covers.
                        if(toScroll<max_left)
                            toScroll = max_left;
                        else if(toScroll>max_right)
                            toScroll = max_right;
                        panoramaView.scrollTo(toScroll, 0);
                        // Moving the reference point to the newest position makes each MOVE event
                        // add only its own small step, not the whole drag so far.
                        downX = newX;
                        break;
                    }
                }
                // Returning true consumes the gesture, so this view receives all of its later
                // events.
                return true;
            }
        });

    }

}
