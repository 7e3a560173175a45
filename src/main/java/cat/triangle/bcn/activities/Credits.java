/*
 * Loads a static HTML credits page from assets into a web view and titles the screen with the
 * credits label from GuideDatabase's main-menu labels. getCreditsPageHTML chooses the language
 * folder and records it in pageLangCode, and loadWebView then uses that value in the base URL, so
 * the read must happen before the load. Links in the page go through CustomWebViewClient, which
 * never lets the web view navigate itself.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Shows the credits page from assets in the device language, falling back to English. The
 * main-menu credits label is the title.
 */
public class Credits extends Activity {

    /** Language folder of the page getCreditsPageHTML read, "en" after the fallback. */
    private String pageLangCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        setBackButtonEvents();
        loadWebView();

        GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());
        TextView titleText = (TextView) findViewById(R.id.titleText);
        // The title is the label stored under the CREDITS menu item id.
        titleText.setText(db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.CREDITS.id));
        titleText.setTypeface(Font.daxBoldFont);
    }

    private void setBackButtonEvents() {
        ImageView backButton = (ImageView) findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

            }
        });

        // Same half-opacity press feedback as in Card; returning false still lets the click fire.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView img = (ImageView) view;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
                    alpha.setDuration(0); // Make animation instant
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    img.startAnimation(alpha);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
                    alpha.setDuration(0); // Make animation instant
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    img.startAnimation(alpha);
                }
                return false;
            }
        });

    }

    private void loadWebView() {
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new CustomWebViewClient());

        // The empty string is what comes back when both reads fail.
        String pageHtml = "";
        pageHtml = getCreditsPageHTML(pageHtml);

        // The base URL is the folder of the page read, so relative images and links in the page
        // resolve next to it.
        webView.loadDataWithBaseURL("file:///android_asset/credits/" + pageLangCode + "/", pageHtml, "text/html", "utf-8", null);
    }

    /**
     * Returns the passed-in text unchanged when reading fails; otherwise returns the whole file
     * decoded with the platform default charset.
     */
    private String getCreditsPageHTML(String pageHtml) {
        String languageCode = getLangCode();
        pageLangCode = languageCode;

        InputStream is = null;
        try {
            is = getAssets().open("credits/" + languageCode + "/page1.html");
        } catch (IOException e) {
            // File for current language not found, will load english version.
        }

        try {
            if (is == null) {
                pageLangCode = "en";
                is = getAssets().open("credits/en/page1.html");
            }
            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            pageHtml = new String(buffer);


        } catch (IOException e) {
            e.printStackTrace();
        }
        return pageHtml;
    }

    /**
     * Longer language codes are cut to their first two letters, and Catalan (ca) is pointed at the
     * es folder.
     */
    private String getLangCode() {
        String languageCode = Locale.getDefault().getLanguage();
        if (languageCode.length() > 2) {
            languageCode = languageCode.substring(0, 2);
        }
        if (languageCode.equals("ca")) languageCode = "es";

        return languageCode;
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // map: links are swallowed: returning true with no action means nothing happens on
            // this page.
            if (url.contains("map:")) {
                return true;
            } else if (url.contains("tel:")) {
                // The call intent takes its action from Utils.callAction and the tel: URL as data.
                Intent callIntent = new Intent(Utils.callAction(Credits.this));
                callIntent.setData(Uri.parse(url));
                startActivity(callIntent);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

            // Every branch returns true, so the web view keeps showing the credits page.
            return true;
        }
    }
}
