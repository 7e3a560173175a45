/*
 * Edits a list of place filters passed in as JSON and hands the edited list back as the activity
 * result. loadFilters parses the "filters" extra and puts a select-all entry in front of it. The
 * adapter draws every entry with an on/off icon, and checkFilter changes the shared filtersObject
 * list and then refreshes the adapter. Apply removes the select-all entry and returns the rest as
 * JSON with RESULT_OK, while back returns RESULT_CANCELED with no data. The header gradient and
 * the select-all title colour come from the "headerLeftColor" and "headerRightColor" extras.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.Filter;
import cat.triangle.bcn.database.PlacesFilter;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlacesOrderedFilter extends Activity {
	
	/**
	 * Wraps filtersObject.filters directly, so changes made by checkFilter show up once
	 * notifyDataSetChanged runs.
	 */
	private FilterListAdapter listAdapter;
	/**
	 * Parsed filters; index 0 holds the select-all entry added by loadFilters until the apply
	 * button removes it.
	 */
	private PlacesFilter filtersObject;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places_ordered_filter);
		
		setBackButtonEvents();
		setApplyButtonEvents();
		// loadFilters must run before setUpFilterList, because the adapter is built on
		// filtersObject.filters.
		loadFilters();
		setUpFilterList();
		
		Bundle extras = getIntent().getExtras();
		String title = extras.getString("title");
		
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		titleText.setTypeface(Font.daxBoldFont);
		
		String leftColor = extras.getString("headerLeftColor");
		String rightColor = extras.getString("headerRightColor");
		
		
		// One gradient instance is shared by the header and the apply button, so both show the
		// same two colours.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
		        new int[] {Color.parseColor(leftColor),Color.parseColor(rightColor)});
		gd.setCornerRadius(0f);
		View headerContainer = findViewById(R.id.headerContainer);
		headerContainer.setBackgroundDrawable(gd);
		
		View applyButton = findViewById(R.id.applyButton);
		applyButton.setBackgroundDrawable(gd);
	}
	
	private void setUpFilterList(){
		
		
    	listAdapter = new FilterListAdapter( this, R.layout.filter_list_row, filtersObject.filters );
    	ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
	}
	
	/**
	 * Draws one row per filter, including the select-all row at position 0.
	 */
	private class FilterListAdapter extends ArrayAdapter<Filter>
    {
    	private List<Filter> filterList;
    	
    	public FilterListAdapter(Context context, int layoutResID, ArrayList<Filter> filterList) {
    		
    		super(context, layoutResID, filterList);
    		
            this.filterList = filterList;
        }
    	
    	@Override
        public int getCount() {
    		
            return this.filterList.size();
        }
    	
    	@Override
        public long getItemId(int position) {
    		
            // The row position doubles as its ID.
            return position;
        }
    	
    	@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
    		
            final Filter filter = this.filterList.get(position);
            
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.filter_list_row, null);
            
            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(filter.title);
            // Only the select-all row gets the header's left colour for its title.
            if(position == 0){
            	title.setTextColor(Color.parseColor(getIntent().getExtras().getString("headerLeftColor")));
            }
            
            ImageView enabledImg = (ImageView) v.findViewById (R.id.iconFilter);
            if(filter.enabled){
            	enabledImg.setImageResource(R.drawable.filtre_on);
            }
            else{
            	enabledImg.setImageResource(R.drawable.filtre_off);
            }
            
            //Ghost the single filters while select all is active
        	if( filtersObject.filters.get(0).enabled && position != 0){
        		// Alpha 0.2 leaves the icons faded but still tappable; checkFilter handles such a
        		// tap by clearing select-all first.
        		AlphaAnimation alpha = new AlphaAnimation(1F, 0.2F);
				alpha.setDuration(0); // Make animation instant
	        	alpha.setFillAfter(true); // Tell it to persist after the animation ends
	        	enabledImg.startAnimation(alpha);
	        }
            
            // Only the icon is clickable, not the whole row, and each icon passes its own row
            // position to checkFilter.
            enabledImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					checkFilter(position);
				}
			});
            
            return v;
        }
    }
	
	private void setApplyButtonEvents(){
		
		LinearLayout applyButton = (LinearLayout) findViewById(R.id.applyButton);
		applyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				//Remove first all filter
				filtersObject.filters.remove(0);
				
				// Serialized after the select-all entry is gone, so the caller gets back only the
				// filters it sent, with their enabled flags updated.
				String filters = Utils.objectToJson(filtersObject);
				
				Intent mIntent = new Intent();
				mIntent.putExtra("filters", filters);
				setResult(RESULT_OK, mIntent);
				finish();
		    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}
	
	private void setBackButtonEvents(){
		
		ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent mIntent = new Intent();
				// RESULT_CANCELED with no extras; the edits made here are dropped along with this
				// activity.
				setResult(RESULT_CANCELED, mIntent);
				finish();
		    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		
		backButton.setOnTouchListener(new View.OnTouchListener() {

	 		  public boolean onTouch(View v, MotionEvent event) {
	 			 ImageView img = (ImageView) v;
	 			 
	 			 // Dims the button to half opacity while pressed and restores it on release.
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
	 			
	 			// Returning false leaves the event unconsumed, so the click listener still fires.
	 			return false;
	 		  }
	 		});
	}
	
	private void loadFilters(){
		
		Bundle extras = getIntent().getExtras();
		String filtersJson = extras.getString("filters");
		filtersObject = Utils.JsonToObject(filtersJson, PlacesFilter.class);
		
		//If all are active, check select all
		boolean allEnabled = true;
		// An empty list leaves allEnabled true, so select-all starts checked.
		for (Filter filter : filtersObject.filters) {
			
			if(!filter.enabled){
				
				allEnabled = false;
				break;
			}
		}
		
		//Select all entry
		Filter allFilter = new Filter();
		allFilter.filterId = 0;
		allFilter.enabled = allEnabled;
		allFilter.title = getString(R.string.select_all);
		
		// Must sit at index 0: the adapter, checkFilter and the apply button all rely on that
		// position.
		filtersObject.filters.add(0, allFilter);
	}
	
	//Active or desactive filter
 	protected void checkFilter(int position) {
 		
 		// Example: with select-all on, tapping row 3 clears every entry, select-all included, then
 		// enables only row 3; with select-all off, the tap just flips row 3.
 		if(position == 0){
 			//SelectAllFilter clicked
 			
 			Filter allFilter = filtersObject.filters.get(0);
 			
 			//Active or desactive all
 			if(allFilter.enabled){
 				
 				desactiveAll();
 			}
 			else{
 				
 				activeAll();
 			}
 		}
 		else{
 			
 			Filter allFilter = filtersObject.filters.get(0);
 			Filter filter = filtersObject.filters.get(position);
 			
 			if(allFilter.enabled){
 				
 				desactiveAll();
 				filter.enabled = true;
 			}
 			else{
 				
 				filter.enabled = !filter.enabled;
 			}
 		}
 		
 		// Same list reference as before; notifyDataSetChanged redraws the icons and the fading
 		// from the current flags.
 		listAdapter.filterList = filtersObject.filters;
 		listAdapter.notifyDataSetChanged();
	}
 	
 	private void activeAll(){
 		
 		for (Filter filter : filtersObject.filters) {
 			
 			// Includes the select-all entry at index 0, so it is enabled as well.
 			filter.enabled = true;
 		}
 	}
 	
 	private void desactiveAll(){
 		
 		for (Filter filter : filtersObject.filters) {
 			
 			// Also clears the select-all entry, which stops the fading of the other rows.
 			filter.enabled = false;
 		}
 	}
}
