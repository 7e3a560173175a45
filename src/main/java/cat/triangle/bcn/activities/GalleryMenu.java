/*
 * Shows a grid of photo sections loaded from GuideDatabase, under a header title passed in by the
 * calling screen. Tapping a grid cell opens GalleryFull for that section by passing its sectionId
 * as the "id" extra, which GalleryFull reads with getInt. The back button closes this page with a
 * slide-left transition, and tapping it dims the icon while it is pressed.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.MenuItem;
import cat.triangle.bcn.database.PhotoSection;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.views.GenericExpandableListAdapter;
import cat.triangle.bcn.views.ImageMenuAdapter;

import java.util.ArrayList;

public class GalleryMenu extends Activity {

	GenericExpandableListAdapter adapter;
	ExpandableListView list;
	private ImageMenuAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallery_menu);
		
		setBackButtonEvents();
	    setUpGalleryMenu();

		// The caller must start this activity with extras that contain "title"; if getExtras
		// returns null, this line throws.
		String title = getIntent().getExtras().getString("title");
		TextView t = ((TextView)findViewById(R.id.titleText));
		t.setText(title);
        t.setTypeface(Font.daxBoldFont);
	}

	/**
	 * Set actions on back button events
	 */
	private void setBackButtonEvents()
	{
		final ImageView backButton = (ImageView) findViewById(R.id.backButton);
		
		//Adding listener to go back to the menu
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Only finishes, so control returns to whichever screen started this one.
		    	finish(); //finish current activity
		    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		
		//Creating on touch event to simulate button behavior
		backButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView btn = (ImageView)v;
				
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
					alpha.setDuration(0); // Make alpha animation instantly
					alpha.setFillAfter(true); // Tell it to persist after the animation ends
					btn.startAnimation(alpha);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
					alpha.setDuration(0); // Make alpha animation instantly
					alpha.setFillAfter(true); // Tell it to persist after the animation ends
					btn.startAnimation(alpha);
				}
				
				// Returning false lets the click listener still receive the release and close the
				// page.
				return false;
			}
		});
	}
		
	/**
	 * Sets up gallery menu
	 */
	private void setUpGalleryMenu() {
        final GuideDatabase db = GuideDatabase.getInstance(GalleryMenu.this.getApplicationContext());
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		// The grid adapter below is built from this same list, so grid positions match indexes in
		// photoSections.
		ArrayList<PhotoSection> photoSections = db.getPhotoSections();

        //Add parsed sections following expandable list schema
        for(PhotoSection section : photoSections)
        {
            MenuItem i = new MenuItem();
            i.id = section.sectionId;
            i.title = section.name;
            items.add(i);
        }

    	final GridView gridView = (GridView) findViewById(R.id.gridView);
        
        // Built with the application context; ImageMenuAdapter turns each PhotoSection into a grid
        // cell.
        imageAdapter = new ImageMenuAdapter(getApplicationContext(), photoSections);
        gridView.setAdapter(imageAdapter);
        
        //Adding listener to open the gallery when grid item is clicked
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// getItem(position) gives the PhotoSection in that cell, and only its sectionId is
				// forwarded to the full gallery.
				Integer category = imageAdapter.getItem(position).sectionId;

		        Intent myIntent = new Intent(getApplicationContext(), GalleryFull.class);
		    	myIntent.putExtra("id", category);
                startActivity(myIntent);
		    	
                // Slides the new page in from the right, the opposite of the back button's
                // slide-left.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
    }
	
}
