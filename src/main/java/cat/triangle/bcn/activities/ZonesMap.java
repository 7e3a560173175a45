/*
 * Shows a zone map image with a button for each sub-zone, at two levels: the root map, and one
 * child zone chosen through the "zoneId" extra. onCreate copies the zones menu from GuideDatabase
 * into two parallel lists, picks the map, and loads its JPEG from assets as the container
 * background. Buttons are placed only after the first layout pass, because their positions depend
 * on the container's size. The field rootMap is null at the root level and set in a child zone,
 * and it decides the title, the card icon, what a button click does and where the back button
 * goes.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.MenuItem;
import cat.triangle.bcn.database.ZoneMap;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;
import cat.triangle.bcn.views.GenericExpandableListAdapter;
import cat.triangle.bcn.views.ZoneMapButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ZonesMap extends Activity {
    ExpandableListView list;
    GenericExpandableListAdapter adapter;
    /**
     * Map whose image and child buttons are shown; its children supply button positions, names and
     * ids.
     */
    private ZoneMap map;
    /**
     * Null when the root map is shown; otherwise the root map, whose children are searched for the
     * selected zone.
     */
    private ZoneMap rootMap;
    /**
     * Top-level menu items, kept in the same order as the database returned them.
     */
    private ArrayList<MenuItem> parentsOptionsMenu;
    /**
     * Parallel to parentsOptionsMenu: the list at index i holds the children of parent i.
     */
    private ArrayList<ArrayList<MenuItem>> childrenOptionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zones_map);
        setBackButtonEvents();
        GuideDatabase guideDatabase = GuideDatabase.getInstance(getApplicationContext());

        // Initialize data for expandable list view menu
        parentsOptionsMenu = new ArrayList<MenuItem>();
        childrenOptionsMenu = new ArrayList<ArrayList<MenuItem>>();
        for (MenuItem parent : guideDatabase.getZonesMenu()) {
            parentsOptionsMenu.add(parent);
            ArrayList<MenuItem> children = new ArrayList<MenuItem>();
            // An empty list is still added for a parent without children, so that both lists keep
            // the same length and their indexes stay aligned.
            if(parent.children != null) {
                for (MenuItem child : parent.children) {
                    children.add(child);
                }
            }
            childrenOptionsMenu.add(children);
        }

        // Get the selected zone, 0 means the root map
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for an absent key, so a missing "zoneId" extra also selects the
        // root map.
        int zoneId = (extras != null)? extras.getInt("zoneId") : 0;
        // Get the root and childs
        if(zoneId == 0) {
            rootMap = null;
            map = guideDatabase.getZonesMenuMap();
        } else {
            rootMap = guideDatabase.getZonesMenuMap();
            // Linear search over the root's children by zoneId; if two children share an id, the
            // later one is kept.
            for (int i = 0; i < rootMap.children.size(); i++) {
                if(rootMap.children.get(i).zoneId == zoneId)
                    map = rootMap.children.get(i);
            }
        }

        AbsoluteLayout imgContainer = (AbsoluteLayout) findViewById(R.id.imageMapContainer);
        InputStream stream = null;
        try {
            // The asset name is built from the map name, so a map named "north" would load
            // "ZoneMaps/north.jpg".
            stream = getAssets().open("ZoneMaps/" + map.mapName + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        // The stream is closed once decoding has produced the bitmap, which is all the drawable
        // needs.
        Utils.closeStream(stream);
        imgContainer.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

        //Wait until loading the container to know its size
        ViewTreeObserver vto = imgContainer.getViewTreeObserver();
        // Before layout, getWidth and getHeight return 0, so every button would be placed at the
        // origin; the listener defers placement until the size is known.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AbsoluteLayout imgContainer = (AbsoluteLayout) findViewById(R.id.imageMapContainer);
                // Removing the listener first keeps later layout passes from calling
                // drawZoneButtons again and adding a second set of buttons.
                imgContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Once the container is loaded, we know its dimensions
                drawZoneButtons();
            }

        });

        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setTypeface(Font.daxBoldFont);
        if(rootMap == null) {
            titleText.setText(guideDatabase.getMainMenuLabels().get(GuideDatabase.MainMenuItem.ZONES.id));
        } else {
            titleText.setText(map.zoneName);
        }

        setUpCardIcon();
    }

    /**
     * The card icon shows only inside a child zone. Clicking it opens the Card screen for the
     * top-level menu item whose id equals the shown zone's id, passing that item's
     * descriptionCardId as "placeId".
     */
    private void setUpCardIcon() {
        final ImageView iconCardImage = (ImageView) findViewById(R.id.iconCard);
        if(rootMap == null) {
            iconCardImage.setVisibility(View.INVISIBLE);
            return;
        } else {
            iconCardImage.setVisibility(View.VISIBLE);
        }
        iconCardImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every matching parent starts its own Card activity, because the loop does not
                // stop at the first match.
                for (int i = 0; i < parentsOptionsMenu.size(); i++) {
                    if(parentsOptionsMenu.get(i).id == map.zoneId) {
                        int placeId = parentsOptionsMenu.get(i).descriptionCardId;
                        Card.resetCurrentView(getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Card.class);
                        intent.putExtra("placeId", placeId);
                        startActivity(intent);

                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

                    }
                }
            }
        });
        iconCardImage.setOnTouchListener(new View.OnTouchListener() {
            // Event fired when user presses, then when releases a button
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageView v = (ImageView) view;
                // The icon is dimmed to half opacity instantly on press and restored on release;
                // setFillAfter keeps each alpha after its zero-length animation ends.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
                    alpha.setDuration(0);
                    alpha.setFillAfter(true);
                    v.startAnimation(alpha);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
                    alpha.setDuration(0);
                    alpha.setFillAfter(true);
                    v.startAnimation(alpha);
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
    }

    /**
     * Must run after layout, since child.x and child.y are fractions of the container size. For
     * example, x = 0.25 in an 800-pixel-wide container puts the button's left edge at 200 pixels.
     */
    protected void drawZoneButtons() {
        AbsoluteLayout imgContainer = (AbsoluteLayout) findViewById(R.id.imageMapContainer);
        int containerWidth = imgContainer.getWidth();
        int containerHeight = imgContainer.getHeight();

        for (int i = 0; i < map.children.size(); i++) {
            ZoneMap child = map.children.get(i);
            ZoneMapButton button = new ZoneMapButton(this, containerWidth, containerHeight, child.x, child.y);
            button.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    (int) (child.x * containerWidth), (int) (child.y * containerHeight)
            ));
            // Each '-' in a zone name becomes a line break, so "Upper-Town" is shown on two lines.
            button.setText(child.zoneName.replace('-', '\n'));
            // The view id carries the zone id, so the shared click handler can tell which zone was
            // tapped from v.getId().
            button.setId(child.zoneId);
            button.setBackgroundResource(R.drawable.zones_map_round_button);
            button.setPadding(10, 8, 10, 8);

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int clickedZoneId = v.getId();

                    // From the root, the same activity is restarted for the tapped zone, and this
                    // one finishes so the back stack does not keep the root map.
                    if(rootMap == null) {
                        Intent intent = new Intent(getApplicationContext(), ZonesMap.class);
                        intent.putExtra("zoneId", clickedZoneId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        finish();
                    } else {
                        // Inside a zone, the tapped id is matched against every child of every
                        // top-level item; each match opens the ordered places list filtered by
                        // that zone.
                        for (int i = 0; i < parentsOptionsMenu.size(); i++) {
                            for (int j = 0; j < childrenOptionsMenu.get(i).size(); j++) {
                                if(childrenOptionsMenu.get(i).get(j).id == clickedZoneId) {
                                    Intent intent = new Intent(getApplicationContext(), PlacesOrderedList.class);
                                    intent.putExtra("title", childrenOptionsMenu.get(i).get(j).title);
                                    intent.putExtra("selection", "zone");
                                    intent.putExtra("selectionId", clickedZoneId);
                                    intent.putExtra("selectionCardId", childrenOptionsMenu.get(i).get(j).descriptionCardId);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                                }
                            }
                        }
                    }
                }
            });
            imgContainer.addView(button);
        }
    }

    /**
     * Back behaves differently by level: from the root it closes the screen, and from a child zone
     * it returns to the root map.
     */
    private void setBackButtonEvents(){
        ImageView backImage = (ImageView) findViewById(R.id.backButton);
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(rootMap == null) {
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else {
                    // The new intent carries no extras, so the restarted activity reads zoneId as
                    // 0 and shows the root; this one then finishes so the child zone is not left
                    // on the stack.
                    Intent intent2MainMenu = new Intent(getApplicationContext(), ZonesMap.class);
                    startActivity(intent2MainMenu);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    finish();
                }
            }
        });

        // Dim the back button while it is pressed
        backImage.setOnTouchListener(new View.OnTouchListener() {
            // Event fired when user presses, then when releases a button
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageView v = (ImageView) view;
                // The same press feedback as the card icon: half opacity while held, full opacity
                // on release, and false is returned so the click still fires.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
                    alpha.setDuration(0);
                    alpha.setFillAfter(true);
                    v.startAnimation(alpha);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
                    alpha.setDuration(0);
                    alpha.setFillAfter(true);
                    v.startAnimation(alpha);
                }
                return false;
            }
        });
    }
}
