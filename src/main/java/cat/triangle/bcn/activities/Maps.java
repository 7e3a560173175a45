/*
 * Shows the maps menu as an expandable list built from the menu items that GuideDatabase returns.
 * Each top-level item becomes a group, and its children are copied into a matching list, so group
 * and child indexes in the adapter line up with the database menu. A group with no children opens
 * a single map, either an image map or a place map, depending on what the database says about its
 * id. A group with children works as an accordion, and clicking a child opens that place's card.
 * The header title and the back button with its press effect are set up as well.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.CategoryLook;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.MenuItem;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.views.GenericExpandableListAdapter;

import java.util.ArrayList;

/**
 *
 * Activity to display the maps main menu.
 * It is an adapter based ExpandableListView to allow for dynamic lists of menu items.
 * Groups without children open either a photo map or a map of places.
 * It also supports expand/collapse events like a standard expandable list.
 *
 */
public class Maps extends Activity {

    ExpandableListView list;
    GenericExpandableListAdapter adapter;
    protected GuideDatabase db;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maps);
        setBackButtonEvents();

        db = GuideDatabase.getInstance(getApplicationContext());
        ArrayList<MenuItem> parent = new ArrayList<MenuItem>();
        ArrayList<ArrayList<MenuItem>> child = new ArrayList<ArrayList<MenuItem>>();
        ArrayList<MenuItem> mapMenu = db.getMapsMenu();

        //build menu items from the list of children
        for(int i=0; i<mapMenu.size(); i++){
            MenuItem item = mapMenu.get(i);
            parent.add(item);
            //add related children
            ArrayList<MenuItem> children = new ArrayList<MenuItem>();
            if(item.children!=null)
            	for(int j=0; j<item.children.size(); j++){
                    MenuItem childItem = item.children.get(j);
                    children.add(childItem);
            	}
 
            child.add(children);
        }

        //adapter will take care of displaying data in the expandable list
        list = (ExpandableListView) findViewById(R.id.list);
        // The same row layout serves both group and child rows.
        adapter = new GenericExpandableListAdapter(getApplicationContext(), parent, child, R.layout.home_list_child_row, R.layout.home_list_child_row, this);
        list.setAdapter(adapter);

        // Every branch returns true, so this handler alone decides whether a group opens a screen,
        // expands or collapses.
        ExpandableListView.OnGroupClickListener click = new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
                // A group with no children opens a map. Image maps go to Map with their id. Other
                // maps go to PlacesOrderedMap, using the header colours of the neutral look.
                if(adapter.getChildrenCount(groupPosition)==0){
                    //group without children
                    Integer mapId = adapter.parents.get(groupPosition).id;
                    String title = adapter.parents.get(groupPosition).title;
                    // isImageMap chooses the target. Image maps go to the Map screen with their
                    // id. Other maps go to PlacesOrderedMap with the neutral look's colours and no
                    // id.
                    if(!db.isImageMap(mapId)){
                        CategoryLook catLook = GuideDatabase.getInstance(getApplicationContext()).getLookForCategory(CategoryLook.CATEGORY_LOOK_NEUTRAL);
                        Intent intent = new Intent(Maps.this.getApplicationContext(), PlacesOrderedMap.class);
                        // The extras take the look's colours crossed over: headerLeftColor gets
                        // rightBackgroundColor and headerRightColor gets leftBackgroundColor.
                        intent.putExtra("headerLeftColor", catLook.rightBackgroundColor);
                        intent.putExtra("headerRightColor", catLook.leftBackgroundColor);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                    else{
                        //image map
                        Intent intent = new Intent(Maps.this.getApplicationContext(), Map.class);
                        intent.putExtra("mapId", mapId);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                    // Both branches slide the new screen in from the right.
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                }
                else{ //has children
                    // Clicking an open group closes it. Clicking a closed one first collapses
                    // every group, so at most one group is ever open.
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        //collapse all
                        for (int i=0;i<adapter.getGroupCount();i++)
                            listView.collapseGroup(i);
                        listView.expandGroup(groupPosition);
                    }
                }
                return true; //don't expand/collapse indicators
            }

        };

        //adds the onGroupClick method to the list
        list.setOnGroupClickListener(click);

        ExpandableListView.OnChildClickListener childClick = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // The id is read from the parent item's own children list. This matches the
                // adapter's child rows because onCreate copied them from that list in the same
                // order.
                Integer placeId = adapter.parents.get(groupPosition).children.get(childPosition).id;
                // Called before the Card intent is built, just like the search result click on
                // Home.
                Card.resetCurrentView(getApplicationContext());
                Intent intent = new Intent(Maps.this.getApplicationContext(), Card.class);
                intent.putExtra("placeId", placeId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                return true;
            }
        };

        list.setOnChildClickListener(childClick);

        //UI language
        TextView h = (TextView)findViewById(R.id.titleText);
        // The title uses the same MAPS label that Home shows for this menu entry.
        ArrayList<String> mainMenuLabels = db.getMainMenuLabels();
        h.setText(mainMenuLabels.get(GuideDatabase.MainMenuItem.MAPS.id));
        h.setTypeface(Font.daxBoldFont);
    }

    /**
     * Finishing the activity and then applying the left-slide transition makes the screen leave to
     * the left, the reverse of how menus enter.
     */
    private void setBackButtonEvents() {
        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Maps.this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        //clicky effect for button
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A zero-duration AlphaAnimation with fillAfter set stays in effect, so the icon
                // dims to half opacity on press and returns to full opacity on release.
                ImageView img = (ImageView)v;
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    AlphaAnimation alphaUp = new AlphaAnimation(1f,0.5f);
                    alphaUp.setDuration(0);
                    alphaUp.setFillAfter(true);
                    img.startAnimation(alphaUp);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP){
                    AlphaAnimation alphaDown = new AlphaAnimation(0.5f,1f);
                    alphaDown.setDuration(0);
                    alphaDown.setFillAfter(true);
                    img.startAnimation(alphaDown);
                }
                // Returning false lets the event go on to the click listener, so the button still
                // closes the screen.
                return false;
            }
        });
    }
}
