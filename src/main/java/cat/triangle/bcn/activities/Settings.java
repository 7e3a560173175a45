/*
 * Lets the user pick the app language from English, Spanish, German, French and Italian and stores
 * the choice. onCreate fills the labels from GuideDatabase strings, wires the back button and
 * highlights the stored language. Tapping a language's icon or row saves its code in the
 * "settings" preferences, applies it as the process locale and restarts this screen so it is drawn
 * again with the new choice. Leaving by the back key or the back button opens Home.
 */
package cat.triangle.bcn.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;

import java.util.Locale;

public class Settings extends Activity {

    protected GuideDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        db = GuideDatabase.getInstance(getApplicationContext());

        this.setUpUiLanguageResources();
        this.setBackButtonEvents();
        this.setUpLanguageSelection();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. Home is then started explicitly, so
        // leaving always lands on a new Home screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void setUpUiLanguageResources() {
        TextView mainTitle = (TextView) this.findViewById(R.id.titleText);
        // Screen texts come from db.getString keys, not from Android string resources.
        mainTitle.setText(db.getString("settings"));

        TextView languageTitle = (TextView) this.findViewById(R.id.languageTitle);
        languageTitle.setText(db.getString("language"));
    }

    private void setBackButtonEvents() {
        final ImageView back = (ImageView) this.findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the back key: open Home, then finish with the left-slide
                // transition.
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        // Dims the button to half opacity on press and restores it on release. Returning false
        // lets the click still fire.
        back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.5f);
                    alphaAnim.setDuration(0);
                    alphaAnim.setFillAfter(true);
                    view.startAnimation(alphaAnim);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
                    alphaAnim.setDuration(0);
                    alphaAnim.setFillAfter(true);
                    view.startAnimation(alphaAnim);
                }
                return false;
            }
        });
    }

    private void setUpLanguageSelection() {
        // EN:
        ImageView englishIcon = (ImageView) this.findViewById(R.id.englishLanguageIcon);
        // Each language can be chosen from its icon and from its whole row; both call
        // setNewLanguage with the same code.
        englishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("en");
            }
        });

        // ES:
        ImageView spanishIcon = (ImageView) this.findViewById(R.id.spanishLanguageIcon);
        spanishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("es");
            }
        });

        // DE:
        ImageView germanIcon = (ImageView) this.findViewById(R.id.germanLanguageIcon);
        germanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("de");
            }
        });

        // FR:
        ImageView frenchIcon = (ImageView) this.findViewById(R.id.frenchLanguageIcon);
        frenchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("fr");
            }
        });

        // IT:
        ImageView italianIcon = (ImageView) this.findViewById(R.id.italianLanguageIcon);
        italianIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("it");
            }
        });

        // EN:
        this.findViewById(R.id.englishLanguageRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("en");
            }
        });

        // ES:
        this.findViewById(R.id.spanishLanguageRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("es");
            }
        });

        // DE:
        this.findViewById(R.id.germanLanguageRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("de");
            }
        });

        // FR:
        this.findViewById(R.id.frenchLanguageRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("fr");
            }
        });

        // IT:
        this.findViewById(R.id.italianLanguageRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewLanguage("it");
            }
        });

        // Default is spanish
        String languageCode = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language", "es");

        // Only the stored language's icon is switched to the filtre_on image. A stored code
        // outside these five highlights none.
        switch (languageCode) {
            case "en":
                englishIcon.setImageResource(R.drawable.filtre_on);
                break;
            case "es":
                spanishIcon.setImageResource(R.drawable.filtre_on);
                break;
            case "de":
                germanIcon.setImageResource(R.drawable.filtre_on);
                break;
            case "fr":
                frenchIcon.setImageResource(R.drawable.filtre_on);
                break;
            case "it":
                italianIcon.setImageResource(R.drawable.filtre_on);
                break;
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void setNewLanguage(@NonNull String languageCode) {
        // commit writes synchronously, so the new code is stored before the restarted screen reads
        // it back.
        SharedPreferences.Editor userSettings =
                getSharedPreferences("settings", Context.MODE_PRIVATE).edit();

        userSettings.putString("language", languageCode);
        userSettings.commit();

        // The locale is applied first. Then a fresh Settings is started and this one finished, so
        // the screen is rebuilt and highlights the new code read from preferences.
        applyLanguage(getApplicationContext(), languageCode);

        Intent intent = new Intent(getApplicationContext(), Settings.class);
        startActivity(intent);
        finish();
    }

    /**
     * Makes languageCode the process locale. GuideApplication also calls this at start-up with
     * the stored choice.
     */
    public static void applyLanguage(Context context, String languageCode) {
        // Locale.setDefault also changes the JVM default used by locale-less formatting such as
        // String.format. The application context's resources then get a Configuration carrying
        // this locale, with null display metrics passed to updateConfiguration.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getApplicationContext().getResources()
                .updateConfiguration(
                        configuration, null);
    }
}
