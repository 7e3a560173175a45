package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.Photo;
import cat.triangle.bcn.database.PlaceElement;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;
import cat.triangle.bcn.views.NonSlidingGallery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Full-screen photo gallery for one section, picked by the "id" extra. The header shows the place
 * of the selected photo.
 */
public class GalleryFull extends Activity {

	//Gallery image list
	private ArrayList<Photo> photos;
	//Time of the last touch down, to tell a tap that shows the header in horizontal orientation
	long touchDownTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallery_full);
		
		setBackButtonEvents();	
		setActionIconEvents();
		setUpImageGallery();
		// Runs last because it dims and hides header views that the previous calls have already
		// filled in.
		checkOrientation();
	}

	private void setUpImageGallery() {
		//Get the passed extras
		final Bundle extras = getIntent().getExtras();
		// getInt yields 0 when "id" is missing, but getExtras must not be null. The gallery always
		// opens at position 0.
		int photoSectionId = extras.getInt("id");
		int position = 0;

        GuideDatabase db = GuideDatabase.getInstance(GalleryFull.this.getApplicationContext());
        photos = db.getPhotosInSection(photoSectionId);
        // The section must hold at least one photo; an empty list makes get(0) throw.
        PlaceElement place = db.getPlace(photos.get(position).placeId);

        TextView title = ((TextView)findViewById(R.id.titleText));
        title.setText(place.title);
        title.setTypeface(Font.daxBoldFont);
        // The subtitle is written only in portrait, here and in onItemSelected.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	TextView subtitle = ((TextView)findViewById(R.id.subtitleText));
	        subtitle.setText(place.subtitle);
	        subtitle.setTypeface(Font.daxBoldFont);
        }
        
        
        NonSlidingGallery ga = ((NonSlidingGallery)findViewById(R.id.imageGalleryView));
                
        // Set the adapter to our custom adapter (below)
        ga.setAdapter(new ImageAdapter(this));
        ga.setSelection(position);
        // Keeps the header in step with the photo under selection; position indexes photos
        // directly.
        ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        GuideDatabase db = GuideDatabase.getInstance(GalleryFull.this.getApplicationContext());

                PlaceElement place = db.getPlace(photos.get(position).placeId);
		        
		        ((TextView)findViewById(R.id.titleText)).setText(place.title);
		        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			        ((TextView)findViewById(R.id.subtitleText)).setText(place.subtitle);				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	//Set up the header behaviour for landscape orientation
	private void checkOrientation() {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			//If orientation is landscape dim the header
			View headerContainer = findViewById(R.id.headerContainer);
			AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.5F);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); //Tell it to persist after the animation ends
			headerContainer.startAnimation(alpha);
	
			//Add listener to allow show the header when it's hide
			View gallery = findViewById(R.id.galleryContainer);
			gallery.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// DOWN stores the time, and an UP within 100 ms counts as a tap. Example: down
					// at 1000 ms, up at 1080 ms gives 80 < 100, so the header shows; a slower
					// swipe does not.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
						touchDownTime = System.currentTimeMillis();
					else if(event.getAction() == MotionEvent.ACTION_UP)
						if( (System.currentTimeMillis() - touchDownTime) < 100 )
							showLandscapeHeader();
					// Returning false lets the gallery still receive the touch and scroll.
					return false;
				}
			});
	
			//Adding listener on image as well
			View galleryImg = findViewById(R.id.imageGalleryView);
			// The same timing rule applies to taps on the image itself. Both listeners share
			// touchDownTime.
			galleryImg.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN)
						touchDownTime = System.currentTimeMillis();
					else if(event.getAction() == MotionEvent.ACTION_UP)
						if( (System.currentTimeMillis() - touchDownTime) < 100 )
							showLandscapeHeader();

					return false;
				}
			});
			
			//Create a handler to hide the view after 2 seconds if it's not touched
			Runnable r = new Runnable() {
				
				@Override
				public void run() {
					findViewById(R.id.headerSuperContainer).setVisibility(View.GONE);
					overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
				}
			};
			// In landscape the header is hidden 2 s after the activity is created, whether or not
			// it was touched.
			new Handler().postDelayed(r, 2000);
		}
		
	}
	
	public void showLandscapeHeader() {
		findViewById(R.id.headerSuperContainer).setVisibility(View.VISIBLE);
		overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
        
		//Create a handler to hide the view after 5 seconds if it's not touched
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				findViewById(R.id.headerSuperContainer).setVisibility(View.GONE);
				overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
			}
		};
		// Every call queues a new hide, and earlier pending ones stay queued. So the header can
		// vanish sooner than 5 s after the latest tap.
		new Handler().postDelayed(r, 5000);
	}
	
	private void setActionIconEvents() {
		ImageView action = ((ImageView)findViewById(R.id.iconAction));
		
		action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Get current selected item
				NonSlidingGallery ga = ((NonSlidingGallery)findViewById(R.id.imageGalleryView));
		        GuideDatabase db = GuideDatabase.getInstance(GalleryFull.this.getApplicationContext());
		        // The photo under the current selection decides which place the card opens for.
		        PlaceElement place = db.getPlace(photos.get(ga.getSelectedItemPosition()).placeId);
		        //Reset current view
		        Card.resetCurrentView(getApplicationContext());
		        Intent myIntent = new Intent(getApplicationContext(), Card.class);
		    	myIntent.putExtra("placeId", place.placeId);
		    	startActivity(myIntent);
		    	
		    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
	}
	
	private void setBackButtonEvents()
	{
		final ImageView backButton = (ImageView) findViewById(R.id.backButton);
		
		//Adding listener to go back to the menu
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				
				return false;
			}
		});
	}

	
	
	public class ImageAdapter extends BaseAdapter {
	    private final Context con;
	 
	    public ImageAdapter(Context c) {
	    	con = c;
	    }

	    @Override
		public int getCount() {
	    	// The count follows photos, which setUpImageGallery assigns before the adapter is
	    	// attached.
	    	return photos.size();
	    }
	 
	    @Override
		public Object getItem(int position) {
	        // Returns the position itself, not the Photo.
	        return position;
	    }

	    @Override
		public long getItemId(int position) {
	        return position;
	    }
	        
	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {	    	
	    	//Get current photo information from DB
	    	Photo photo = photos.get(position);

	        // If opening the asset fails, the trace is printed and stream stays null.
	        InputStream stream = null;
	        try {
	            // Assets are read from the photos folder, e.g. "photos/" + "a.jpg".
	            stream = con.getAssets().open("photos/" + photo.photoName);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	    	Bitmap b = BitmapFactory.decodeStream(stream);
	    	Utils.closeStream(stream);
	 
	        // convertView is ignored, so every call opens and decodes the asset again and builds a
	        // new view.
	        ImageView imageView = new ImageView(con);
	 
	        imageView.setImageBitmap(b);
	        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	        imageView.setAdjustViewBounds(true);
	        imageView.setLayoutParams(new Gallery.LayoutParams(
	        		ViewGroup.LayoutParams.FILL_PARENT,
	        		ViewGroup.LayoutParams.FILL_PARENT));
	 
	        return imageView;
	    }
	}

}
