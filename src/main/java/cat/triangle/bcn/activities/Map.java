package cat.triangle.bcn.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.utils.Font;

/**
 *
 * Displays a map image from the assets in a WebView.
 * Extras:
 * <br />
 * - mapId: int, id of the map <br />
 * - title: String, name of the map (menu level)
 *
 */
public class Map extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // getExtras returns null when the intent has no extras, so this activity must be started
        // with mapId and title. A missing mapId reads as 0.
        Bundle b = this.getIntent().getExtras();

        //parse extra parameters
        int mapId = b.getInt("mapId");
        String title = b.getString("title"); //menu level name

        //set it on the header
        TextView h = (TextView)findViewById(R.id.titleText);
        h.setText(title);
        h.setTypeface(Font.daxBoldFont);

        //get image file name from the DB and load it to webview
        GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
        // The stored name has no extension. loadWebView adds the folder and ".jpg".
        String image = db.imageNameForMap(mapId);
        setBackButtonEvents();
        loadWebView(image);
    }

    /**
     * Custom back button action, exit to the left
     */
    private void setBackButtonEvents() {
        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map.this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        //clicky effect for button
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView img = (ImageView)v;
                // A zero-length animation with fillAfter dims the button to half opacity at once
                // and keeps it dimmed until ACTION_UP restores it. Returning false lets the click
                // listener still fire.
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
                return false;
            }
        });
    }

    private void loadWebView(String image) {
        WebView webview = (WebView) findViewById(R.id.mapWebView);
        webview.getSettings().setBuiltInZoomControls(true);
        // Overview mode with a wide viewport starts the image fitted to the screen width. Built-in
        // controls then let the user zoom in.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);

        webview.loadUrl("file:///android_asset/Maps/"+image+".jpg");
    }
}
