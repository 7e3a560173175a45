/*
 * Lists the places of one selection, read from intent extras into a PlaceSelection that holds the
 * favourites, filters, sort and loaded places. onCreate reads the device location, loads the
 * selection, applies the category look, builds a list split into sections and sets up the footer
 * buttons. Later rebuilds go through setUpListView and setMenuButtons again. Filter edits go to
 * PlacesOrderedFilter and come back as JSON through startActivityForResult, and the map screen
 * gets the loaded markers as JSON too. Across pauses the activity keeps the current sort and the
 * stored favourites string, and on resume it reloads when the favourites have changed in prefs.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.CategoryLook;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.PlaceElement;
import cat.triangle.bcn.database.PlaceSelection;
import cat.triangle.bcn.database.PlacesElements;
import cat.triangle.bcn.database.PlacesFilter;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;
import cat.triangle.bcn.views.ComplexListAdapter;
import cat.triangle.bcn.views.SeparatedListAdapter;

import com.google.android.gms.maps.MapsInitializer;

import java.util.ArrayList;
import java.util.List;

public class PlacesOrderedList extends Activity {
	
	public static String THEMES_TABLE = "themes";
	public static String ZONES_TABLE = "zones";
	public static String FAVOURITES_TABLE = "favourites";

	/**
	 * Place ID opened by the zone card icon; copied from the selection in loadPlaces.
	 */
	private int cardId;
	
	/**
	 * Sort captured in onPause; the reloads in onActivityResult and onResume set it again before
	 * sorting.
	 */
	private String savedSort;
	/**
	 * Copy of the "favouriteCards" preference taken in onPause; onResume reloads only when the
	 * current value differs from it.
	 */
	private String savedFavorites;

	/**
	 * Default section header colours; each look setup method replaces both, stored swapped
	 * relative to the look.
	 */
	private String sectionHeaderLeftColor = "#000000";
	private String sectionHeaderRightColor = "#000027";
	private SeparatedListAdapter adapter;
    private Location location;
    private String orderType;
    private boolean mapsServicesAvailable;
    
    /**
     * Shared model read by every rebuild of the list and footer.
     */
    PlaceSelection selection;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places_ordered_list);
        
        MapsInitializer.initialize(this);
        mapsServicesAvailable = true;
        
        // Location must be read before loadPlaces, which hands it to selection.updateSortLocation.
        loadLocation();
    	// loadPlaces also sets the section header colours, so it has to run before setUpListView,
    	// which reads them.
    	loadPlaces();
    	setUpListView();
    	setMenuButtons();
    	setBackButtonEvents();
    	
    	Bundle extras = getIntent().getExtras();
		String title = extras.getString("title");
		
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		titleText.setTypeface(Font.daxBoldFont);
    	
    	GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
		
		TextView favouriteText = (TextView) findViewById(R.id.footerFavouriteText);
		// The empty-favourites text comes from the guide database, not from Android string
		// resources.
		favouriteText.setText(db.getString("no_favorites"));
		favouriteText.setTypeface(Font.daxBoldFont);
	}
	
	private void setMenuButtons(){
    	
    	ImageView iconMap = (ImageView) findViewById(R.id.footerMapIcon);		
		// The map button works only when at least one loaded place has coordinates; otherwise it
		// is disabled and dimmed to alpha 150 of 255.
		if(selection.placesWithCoordinates() > 0 )    		
		{
	    	iconMap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					openMapActivity();
				}
			});
			
			iconMap.setEnabled(true);
    		iconMap.setAlpha(255);
		}
		else
		{
			iconMap.setOnClickListener(null);
			iconMap.setEnabled(false);
    		iconMap.setAlpha(150);
		}
		
		ImageView iconFilter = (ImageView) findViewById(R.id.footerFilterIcon);
		// The filter button is available only for a non-empty filter list; its icon switches to
		// filtre_on only when some filters are on but not all.
		if(selection.getFilters() != null && selection.getFilters().size() > 0 ){
			
			iconFilter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					openFilterActivity();
				}
			});
			
			iconFilter.setEnabled(true);
			iconFilter.setAlpha(255);
			
			if(selection.someFiltersAreEnabledButNotAll()){
				
				iconFilter.setImageResource(R.drawable.filtre_on);
			}
			else{
				
				iconFilter.setImageResource(R.drawable.filtre);
			}
		}
		else
		{
			iconFilter.setOnClickListener(null);
			iconFilter.setEnabled(false);
			iconFilter.setAlpha(150);
		}
		    	
		ImageView iconOrder = (ImageView) findViewById(R.id.footerOrderIcon);
		iconOrder.setOnClickListener(new View.OnClickListener() {
		 	     
		 	 @Override
		 	 public void onClick(View v) {
		 		
		 		// Moves to the next sort, sorts the loaded places again and rebuilds the whole
		 		// list with the new sections.
		 		selection.nextSort();
		 		selection.sort();
		 		setUpListView();
		 		
		 		LinearLayout topoOrder = (LinearLayout) findViewById (R.id.topoOrder);
		 		TextView currentTextSort = (TextView) findViewById (R.id.topoOrderText);
		 		
		 		currentTextSort.setText(selection.getCurrentSortName());
		 		
		 		topoOrder.setVisibility(View.VISIBLE);
		 		
		 		// Shows the sort name, then fades it from opaque to clear over 500 ms; fill-after
		 		// keeps it hidden while its container stays VISIBLE.
		 		AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
		 		alpha.setDuration(500);
		 		alpha.setFillAfter(true);
		 		topoOrder.startAnimation(alpha);
		 		
		 	}
	    });
		
		ImageView iconFavourite = (ImageView) findViewById(R.id.footerFavouriteIcon);
		iconFavourite.setOnClickListener(new View.OnClickListener() {
		 	     
		 	 @Override
		 	 public void onClick(View v) {
		 		
		 		// Toggling favourites needs a fresh load, and the footer is rebuilt as well,
		 		// because map and filter availability can change.
		 		selection.showOnlyFavorites(!selection.getShowOnlyFavorites());
		 		selection.load(GuideDatabase.getInstance(getApplicationContext()));
		 		setUpListView();
		 		setMenuButtons();
		 		
		 		if(selection.getShowOnlyFavorites()){
		 			
		 			((ImageView)v).setImageResource(R.drawable.icon_favourite_on);
		 		}
		 		else{
		 					
		 			((ImageView)v).setImageResource(R.drawable.icon_favourite);
		 		}
		 	 }
	    });
	}
    
    private void setUpListView(){
    	
    	// A new adapter is built on every call, using the current header colours.
    	adapter = new SeparatedListAdapter(this, sectionHeaderLeftColor, sectionHeaderRightColor);
    	
    	ArrayList<String> sortSectionNames = selection.getSortNames();
    	ArrayList<ArrayList<PlaceElement>> group = selection.getPlaceGroups();
    	
    	if(sortSectionNames != null){
	    	
	    	// Relies on getPlaceGroups having a group for each sort name, matched by index.
	    	for (int i = 0; i < sortSectionNames.size(); i++) {

	    		ComplexListAdapter cardListAdapter = new ComplexListAdapter( getApplicationContext(), location, orderType, R.layout.list_complex, group.get(i) );
	    		
		    	String section = sortSectionNames.get(i);
		    	adapter.addSection(section, cardListAdapter);
			}
    	}
    	else{
    		
    		// Without sort sections, every place goes into one section whose header is a single
    		// space.
    		ComplexListAdapter cardListAdapter = new ComplexListAdapter( getApplicationContext(), location, orderType, R.layout.list_complex, selection.getLoadedPlaces() );
    		adapter.addSection(" ", cardListAdapter);
    	}
		
    	ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	
        		//Because of the separated list we get a string on some positions instead the Place object
	        	if(adapter.getItem(position) instanceof String){
	        		return;
	        	}
	        	
	            // Header positions were filtered out above, so the item here is a place; its
	            // placeId opens the Card screen.
	            PlaceElement place = (PlaceElement) adapter.getItem(position);
        		
	        	Card.resetCurrentView(getApplicationContext());
	        	
	        	Intent myIntent = new Intent(getApplicationContext(), Card.class);
	            myIntent.putExtra("placeId", place.placeId);
	            startActivity(myIntent);
	            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	        }
	    });
        
        //Show favorites message
        if((sortSectionNames == null ? selection.getLoadedPlaces().size() == 0 : sortSectionNames.size() == 0) &&
        		(selection.getShowOnlyFavorites() || 
        		selection.getSelectionType().compareTo("favorites") == 0)){
			
			// The empty-favourites message shows only when nothing was loaded (no sections, or an
			// empty flat list) and the selection is limited to favourites.
			findViewById(R.id.noFavoritesContainer).setVisibility(View.VISIBLE);
        	findViewById(R.id.listViewContainer).setVisibility(View.GONE);
		}
        else{
        	
        	findViewById(R.id.noFavoritesContainer).setVisibility(View.GONE);
        	findViewById(R.id.listViewContainer).setVisibility(View.VISIBLE);
        }
    }
	
	private void loadPlaces(){
			
    	Bundle extras = getIntent().getExtras();
    	
    	String selectionStr = extras.getString("selection");
		String table = extras.getString("table");
		// When an extra is missing, -1 is what PlaceSelection receives.
		int selectionId = extras.getInt("selectionId", -1);
		int selectionCardId = extras.getInt("selectionCardId", -1);
		
		selection = new PlaceSelection(
			selectionStr, 
			selectionId, 
			selectionCardId,
			table
		);
	      
    	SharedPreferences prefs = getSharedPreferences("appData", Activity.MODE_PRIVATE);
    	// Favourites are stored as a single string split on ';'; a missing preference reaches
    	// Utils.explodeString as null.
    	String savedFavs = prefs.getString("favouriteCards", null);
	    ArrayList<String> favoritesArray = Utils.explodeString( savedFavs, ";");

	    GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
	    
	    // Favourites and location are handed over before load, so the loaded data reflects both.
	    selection.updateFavorites(favoritesArray);
	    selection.updateSortLocation(location);
	    selection.load(db);
	    
	    cardId = selection.getSelectionCardId();
	    
	    // Zone, theme and welcome each get their own look; any other type gets none and hides the
	    // footer menu.
	    if(selection.getSelectionType().equals("zone")){
	    	
			setupZoneList();
		}
		else if(selection.getSelectionType().equals("theme")){
			
			setupThemeLook(selection.getSelectionId());
		}
		else if(selection.getSelectionType().equals("welcome")){
			
			setupWelcomeLook();
		}
		else{
		
			View footer = findViewById(R.id.menuFooter);
			footer.setVisibility(View.GONE);
		}
	}
	
	private void setupWelcomeLook(){
		
		GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
	    CategoryLook look = db.getLookForCategory(CategoryLook.CATEGORY_LOOK_CONSULATES);
		
		View parentContainer = findViewById(R.id.parentContainer);
    	
    	GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
 		        new int[] {Color.parseColor(look.leftBackgroundColor),Color.parseColor(look.rightBackgroundColor)});
 	    gd.setCornerRadius(0f);
 	    parentContainer.setBackgroundDrawable(gd);
 	    
 	    // Colours are stored swapped, left taking the look's right colour; openMapActivity and
 	    // openFilterActivity swap them back, so the next screen's header starts with the look's
 	    // left colour.
 	    sectionHeaderLeftColor = look.rightBackgroundColor;
 		sectionHeaderRightColor = look.leftBackgroundColor;
	}
	
	private void setupThemeLook(int themeId){
			
	    GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
		CategoryLook look = db.getLookForSubcategory(themeId);
		
		View parentContainer = findViewById(R.id.parentContainer);
    	
    	GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
 		        new int[] {Color.parseColor(look.leftBackgroundColor),Color.parseColor(look.rightBackgroundColor)});
 	    gd.setCornerRadius(0f);
 	    parentContainer.setBackgroundDrawable(gd);
 	    
 	    sectionHeaderLeftColor = look.rightBackgroundColor;
 		sectionHeaderRightColor = look.leftBackgroundColor;
	}
	
	private void setupZoneList(){
		
		View parentContainer = findViewById(R.id.parentContainer);
    	// Zones use a drawable background instead of a gradient, but still take their header
    	// colours from the zones look.
    	parentContainer.setBackgroundResource(R.drawable.zones_list_row_background);
    	
    	GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
	    CategoryLook look = db.getLookForCategory(CategoryLook.CATEGORY_LOOK_ZONES);
    	    
		sectionHeaderLeftColor = look.rightBackgroundColor;
 		sectionHeaderRightColor = look.leftBackgroundColor;
 		
 		ImageView cardIcon = (ImageView) findViewById(R.id.iconCard);
 		cardIcon.setVisibility(View.VISIBLE);
 		// Opens the card of the zone itself, using cardId from the selection.
 		cardIcon.setOnClickListener(new View.OnClickListener() {
	 	     
		 	 @Override
		 	 public void onClick(View v) {
		 		
		 		Card.resetCurrentView(getApplicationContext());
			    	
		 		Intent myIntent = new Intent(getApplicationContext(), Card.class);
		 		myIntent.putExtra("placeId", cardId);
		 		startActivity(myIntent);
	        	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		 	 }
		});
 		
 		cardIcon.setOnTouchListener(new View.OnTouchListener() {

	  		public boolean onTouch(View v, MotionEvent event) {
	  			
	  			 ImageView img = (ImageView) v;
	  			 
	  			 if (event.getAction() == MotionEvent.ACTION_DOWN) {
	  				 
	  				 AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
  					 alpha.setDuration(0); // Make animation instant
  					 alpha.setFillAfter(true); // Tell it to persist after the animation ends
  					 img.startAnimation(alpha);
	  			 }
	  			 else if (event.getAction() == MotionEvent.ACTION_UP) {
	  				 
	  				 AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
  					 alpha.setDuration(0); // Make animation instant
  					 alpha.setFillAfter(true); // Tell it to persist after the animation ends
  					 img.startAnimation(alpha);
	  			 }
	  			
	  			// Returning false lets the click listener still run after the press feedback.
	  			return false;
	  		  }
	  		});
	}
	
	private void loadLocation(){
    	
 	    LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
 	    List<String> providers = locationManager.getProviders(true);
    
 	    // Reset so that only fixes read in this call are compared.
 	    location = null;
 	    for (String provider : providers) {
 				
 	    	Location l;
     	
 			try {
 				l = locationManager.getLastKnownLocation(provider);
     	
 			    // Keeps the newest fix across the enabled providers; a provider that throws is
 			    // skipped by the catch below.
 			    if (location == null || l.getTime() > location.getTime()) {
 			      location = l;
 			    }
 			} 
 	    	catch (Exception e) {
 				//Provider not available
 			} 
 	    }
 		
 	    //Location older than 5 minutes
 		if(location != null && location.getTime() < System.currentTimeMillis() - 5 * 60 * 1000){
 			
 			// 5 * 60 * 1000 = 300000 ms, so a fix taken more than five minutes ago is dropped and
 			// location stays null for the sort and the adapters.
 			location = null;
 		}
 	}
	
	private void setBackButtonEvents(){
		
		ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Leaves without setting a result.
				finish();
		    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		
		backButton.setOnTouchListener(new View.OnTouchListener() {

	 		  public boolean onTouch(View v, MotionEvent event) {
	 			 ImageView img = (ImageView) v;
	 			 
	 			 if (event.getAction() == MotionEvent.ACTION_DOWN) {
	 				 
	 				 AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
	 					alpha.setDuration(0); // Make animation instant
	 				 alpha.setFillAfter(true); // Tell it to persist after the animation ends
	 				img.startAnimation(alpha);
	 			 }
	 			 else if (event.getAction() == MotionEvent.ACTION_UP) {
	 				 
	 				 AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
	 					alpha.setDuration(0); // Make animation instant
	 				 alpha.setFillAfter(true); // Tell it to persist after the animation ends
	 				img.startAnimation(alpha);
	 			 }
	 			
	 			return false;
	 		  }
	 		});
	}
	
	protected void openMapActivity() {
    	
		if(!mapsServicesAvailable){
			
			Dialog d = new Dialog(this);
			d.setTitle("Maps not available.\n Install from Play Store.");
			d.setCanceledOnTouchOutside(true);
			d.setCancelable(true);
			d.show();
			return;
		}
		
    	PlacesElements places = new PlacesElements( );
    	// Only the loaded markers go to the map, wrapped in PlacesElements and sent as JSON.
    	places.places = selection.getLoadedMarkers();
    	
    	String placesJson = Utils.objectToJson(places);

    	Bundle extras = getIntent().getExtras();
		String title = extras.getString("title");
    	
    	Intent intent = new Intent( getApplicationContext(), PlacesOrderedMap.class );
    	intent.putExtra("places", placesJson);
    	// Swapping back gives the map header the look's own left-to-right colour order.
    	intent.putExtra("headerLeftColor", sectionHeaderRightColor);
    	intent.putExtra("headerRightColor", sectionHeaderLeftColor);
    	intent.putExtra("title", title);
        startActivity(intent);
        
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
	
	protected void openFilterActivity(){
		
		PlacesFilter filtersObject = new PlacesFilter();
		// Hands over the selection's current filter list; PlacesOrderedFilter adds its select-all
		// entry and removes it again before returning.
		filtersObject.filters = selection.getFilters();
		
		String filtersString = Utils.objectToJson(filtersObject);
		
    	Bundle extras = getIntent().getExtras();
		String title = extras.getString("title");
    	
    	Intent mIntent = new Intent( getApplicationContext(), PlacesOrderedFilter.class );
    	mIntent.putExtra("filters", filtersString);
    	mIntent.putExtra("headerLeftColor", sectionHeaderRightColor);
    	mIntent.putExtra("headerRightColor", sectionHeaderLeftColor);
    	mIntent.putExtra("title", title);
        // Request code 0 is the one onActivityResult handles.
        startActivityForResult( mIntent, 0 );
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	
    	switch(requestCode) { 
	    	
	    	case 0: 
	    		
	    		if(resultCode == RESULT_OK){
	    			
	    			String jsonFilters = data.getExtras().getString("filters");
		    		// The returned list replaces the selection's filters. After the reload,
		    		// savedSort, captured in onPause when the filter screen opened, is set again
		    		// and applied.
		    		PlacesFilter filtersObject = Utils.JsonToObject(jsonFilters, PlacesFilter.class);
		    		selection.setFilters(filtersObject.filters);
		    		selection.load(GuideDatabase.getInstance(getApplicationContext()));
		    		selection.setCurrentSort(savedSort);
		    		selection.sort();
		    		setUpListView();
	    		}
	    		// Runs on cancel too, so the footer icons match the selection's current filters.
	    		setMenuButtons();
	    		
				break; 
    	} 
    } 
	
	@Override
	protected void onPause() {
		super.onPause();
		
		SharedPreferences prefs = getSharedPreferences("appData", Activity.MODE_PRIVATE);
		// Copy that lets onResume notice favourites changed while this screen was paused.
		savedFavorites = prefs.getString("favouriteCards", null);
		savedSort = selection.getCurrentSort();
	}
	
	@Override
	protected void onResume() {
		
		SharedPreferences prefs = getSharedPreferences("appData", Activity.MODE_PRIVATE);
	    // Defaults to an empty string, so on the first resume, while savedFavorites is still null,
	    // the reload branch always runs.
	    String favs = prefs.getString("favouriteCards", "");
	    
	    if(!favs.equals(savedFavorites)){
	    	
	    	ArrayList<String> favoritesArray = Utils.explodeString( favs, ";");
	    	selection.updateFavorites(favoritesArray);
	    	selection.load(GuideDatabase.getInstance(getApplicationContext()));
			selection.setCurrentSort(savedSort);
			selection.sort();
			setUpListView();
	    }
	   
		super.onResume();
	}
}
