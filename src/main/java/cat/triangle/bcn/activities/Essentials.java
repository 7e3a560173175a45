/*
 * Shows the "essentials" menu: a translated page title and three entries, for top 20, heritage and
 * places close to Barcelona, whose labels are read from GuideDatabase's main menu labels. onCreate
 * loads the database first, and then the helper setup methods read labels from it. Tapping an
 * entry sends onClick an id, which opens PlacesOrderedList with the matching table constant, the
 * selection "table" and the same label as its title. The header back button jumps to Home, and the
 * system back key just closes the page; both use a slide-left transition.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;

/**
 * Essentials at Barcelona page activity
 */
public class Essentials extends Activity implements View.OnClickListener{

    protected GuideDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_essentials);

        // The application context is passed rather than the activity itself.
        db = GuideDatabase.getInstance(this.getApplicationContext());

        // These three calls must follow the db assignment, since each reads labels through
        // this.db.
        this.setUpUiLanguageResources();
        this.setBackButtonEvents();
        this.setUpListItems();
	}
	
	@Override 
    public void onBackPressed() 
    {
        super.onBackPressed();
    	finish();
    	// Called after finishing, so the slide-left animation is used for the exit transition.
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }


    /**
     * Sets up all visual resources in the right language
     */
    private void setUpUiLanguageResources() {
        TextView title = (TextView) findViewById(R.id.titleText);
        // The title uses the ESSENTIALS label, so the header follows the database's language like
        // the entries below it.
        title.setText(this.db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.ESSENTIALS.id));
    }

    /**
	 * Set actions on back button events
	 */
	private void setBackButtonEvents()
	{
		final ImageView backButton = (ImageView) findViewById(R.id.backButton);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home is started explicitly rather than simply returning to the previous page,
				// and this activity is then finished so it does not stay on the back stack.
				Intent myIntent = new Intent(getApplicationContext(), Home.class);
		        startActivity(myIntent);

		        finish(); //finish current activity
		    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		//Creating on touch event to simulate button behavior
		backButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView btn = (ImageView)v;
				
				// Gives press feedback: dims the image to half opacity on touch down and restores
				// full opacity on release.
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
				
				// Returning false leaves the event unconsumed, so the click listener set above
				// still fires on release.
				return false;
			}
		});
	}

    /**
     * Sets up all visual resources search menu items
     */
    private void setUpListItems() {
        //Set up top 20 Bcn menu entry
        RelativeLayout top20Btn = (RelativeLayout)findViewById(R.id.top20Item);
        ((TextView) top20Btn.findViewById(R.id.title)).setText(this.db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.TOP20.id));
        // The activity is the shared click listener, and onClick tells the three entries apart by
        // view id.
        top20Btn.setOnClickListener(this);

        //Set up patrimoni
        RelativeLayout patrimoni = (RelativeLayout)findViewById(R.id.patrimonyItem);
        ((TextView) patrimoni.findViewById(R.id.title)).setText(this.db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.HERITAGE.id));
        patrimoni.setOnClickListener(this);

        //Set up Close to bcn
        RelativeLayout closeToBcnBtn = (RelativeLayout)findViewById(R.id.nearBcnItem);
        ((TextView) closeToBcnBtn.findViewById(R.id.title)).setText(this.db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.CLOSE_TO_BCN.id));
        closeToBcnBtn.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
        // All three entries open the same list screen and differ only in the table constant and
        // the title label they pass.
        Intent myIntent = new Intent(getApplicationContext(), PlacesOrderedList.class);

        // A view id that matches none of the cases starts nothing, and the intent built above is
        // discarded.
        switch (v.getId()) {
            case R.id.top20Item:
                myIntent.putExtra("table", GuideDatabase.TOP20_TABLE);
                // "selection" is always the literal "table" here, so the target screen receives
                // the table name under the "table" key.
                myIntent.putExtra("selection", "table");
                myIntent.putExtra("title", this.db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.TOP20.id));
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

                break;
            case R.id.patrimonyItem:
                myIntent.putExtra("table", GuideDatabase.PATRIMONY_TABLE);
                myIntent.putExtra("selection", "table");
                myIntent.putExtra("title", this.db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.HERITAGE.id));
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

                break;
            case R.id.nearBcnItem:
                myIntent.putExtra("table", GuideDatabase.NEARBCN_TABLE);
                myIntent.putExtra("selection", "table");
                myIntent.putExtra("title", this.db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.CLOSE_TO_BCN.id));
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

                break;
        }

    }

}
