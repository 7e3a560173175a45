/*
 * Splash screen that creates a LastKnownLocation with the application context when it starts, and
 * opens Home when the logo is tapped.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.utils.LastKnownLocation;

/*
   SPLASH SCREEN BEFORE HOME
 */
public class Splash2 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        //TAP LOGO EVENT
        ImageView splashLogo = (ImageView) findViewById(R.id.splashLogo);
        // Created only for the side effects of its constructor
        new LastKnownLocation(getApplicationContext());

        splashLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting Home takes the splash off the back stack, so pressing
                // back from Home does not return here.
                Intent homePageOfApp = new Intent(getApplicationContext(), Home.class);
                startActivity(homePageOfApp);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                Splash2.this.finish();
            }
        });
    }
}
