/*
 * Shows a fixed menu of six ticket categories, each an included row whose title and subtitle come
 * from string resources. onCreate sets the header text, wires the back arrow and fills the rows,
 * registering the activity itself as the click listener for every row. onClick maps the tapped
 * row's view id to a link string and opens it with ACTION_VIEW.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cat.triangle.bcn.R;

/**
 * Implementing View.OnClickListener lets one onClick serve all six rows by switching on the view
 * id.
 */
public class Tickets extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_tickets);
    	
    	setUpUiLanguageResources();
    	setBackButtonEvents();
    	setUpListItems();
	}
	
	/**
	 * System back finishes with the same left-slide transition as the on-screen arrow, but unlike
	 * the arrow it does not start Home.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);		
	}
	
	/**
	 * The header title comes from the MENU_TICKETS string.
	 */
	private void setUpUiLanguageResources() {
		((TextView)findViewById(R.id.titleText)).setText(getString(R.string.MENU_TICKETS));
	}
	
	/**
	 * The on-screen back arrow starts Home explicitly, then finishes this screen and applies the
	 * left-slide transition.
	 */
	private void setBackButtonEvents() {
		final ImageView backButton = (ImageView) findViewById(R.id.backButton);
    	backButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent intent = new Intent(getApplicationContext(), Home.class);
    			startActivity(intent);
    			finish();
    			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    		}
    	});
    	// Press dims the arrow to half opacity and release restores it. The zero-duration
    	// animations use fillAfter, so each change is immediate and stays, and returning false
    	// lets the click still fire.
    	backButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
				  	AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);  
				    alpha.setDuration(0); 
				    alpha.setFillAfter(true);
				    view.startAnimation(alpha);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);  
				    alpha.setDuration(0); 
				    alpha.setFillAfter(true);
				    view.startAnimation(alpha);
				}
				return false;
			}
    		
    	});
	}
	
	/**
	 * Each row contains its own title and subtitle views, so the lookups go through
	 * item.findViewById rather than the activity; this keeps the six rows' identical child ids
	 * apart. A new row also needs a matching case in onClick, or taps on it do nothing.
	 */
	private void setUpListItems() {
		RelativeLayout item;
		TextView text;
		
		item = (RelativeLayout) findViewById(R.id.spacesItem);
		text = (TextView) item.findViewById(R.id.title);
		TextView sub = (TextView) item.findViewById(R.id.subtitle);
		text.setText(getString(R.string.TICKETS_SPACES_TITLE));
		sub.setText(getString(R.string.TICKETS_SPACES_SUBTITLE));
		item.setOnClickListener(this);

		item = (RelativeLayout) findViewById(R.id.toursItem);
		text = (TextView) item.findViewById(R.id.title);
		sub = (TextView) item.findViewById(R.id.subtitle);
		text.setText(getString(R.string.TICKETS_TOURS_TITLE));
		sub.setText(getString(R.string.TICKETS_TOURS_SUBTITLE));
		item.setOnClickListener(this);

		item = (RelativeLayout) findViewById(R.id.leisureItem);
		text = (TextView) item.findViewById(R.id.title);
		sub = (TextView) item.findViewById(R.id.subtitle);
		text.setText(getString(R.string.TICKETS_LEISURE_TITLE));
		sub.setText(getString(R.string.TICKETS_LEISURE_SUBTITLE));
		item.setOnClickListener(this);
		
		item = (RelativeLayout) findViewById(R.id.showsItem);
		text = (TextView) item.findViewById(R.id.title);
		sub = (TextView) item.findViewById(R.id.subtitle);
		text.setText(getString(R.string.TICKETS_SHOWS_TITLE));
		sub.setText(getString(R.string.TICKETS_SHOWS_SUBTITLE));
		item.setOnClickListener(this);
		
		item = (RelativeLayout) findViewById(R.id.transportsItem);
		text = (TextView) item.findViewById(R.id.title);
		sub = (TextView) item.findViewById(R.id.subtitle);
		text.setText(getString(R.string.TICKETS_TRANSPORTS_TITLE));
		sub.setText(getString(R.string.TICKETS_TRANSPORTS_SUBTITLE));
		item.setOnClickListener(this);
		
		item = (RelativeLayout) findViewById(R.id.accomodationItem);
		text = (TextView) item.findViewById(R.id.title);
		sub = (TextView) item.findViewById(R.id.subtitle);
		text.setText(getString(R.string.TICKETS_ACCOMODATION_TITLE));
		sub.setText(getString(R.string.TICKETS_ACCOMODATION_SUBTITLE));
		item.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// One ACTION_VIEW intent is built before the switch, and each case only sets its link and
		// starts it. A view id with no matching case starts nothing.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		switch (v.getId()) {
			case R.id.accomodationItem:
				intent.setData(Uri.parse(getString(R.string.TICKETS_ACCOMODATION_LINK)));
				startActivity(intent);
				break;
			case R.id.leisureItem:
				intent.setData(Uri.parse(getString(R.string.TICKETS_LEISURE_LINK)));
				startActivity(intent);
				break;
			case R.id.showsItem:
				intent.setData(Uri.parse(getString(R.string.TICKETS_SHOWS_LINK)));
				startActivity(intent);
				break;
			case R.id.spacesItem:
				intent.setData(Uri.parse(getString(R.string.TICKETS_SPACES_LINK)));
				startActivity(intent);
				break;
			case R.id.toursItem:
				intent.setData(Uri.parse(getString(R.string.TICKETS_TOURS_LINK)));
				startActivity(intent);
				break;
			case R.id.transportsItem:
				intent.setData(Uri.parse(getString(R.string.TICKETS_TRANSPORTS_LINK)));
				startActivity(intent);
				break;
		}
	}
}
