/*
 * Renders a list of places as rows showing a category icon, title, subtitle, one detail line, zone
 * and an optional distance from a given location. getView fills each row from the adapter's own
 * list. It loads the icon from assets and picks the detail text from the first of several fields
 * that is filled. The Font typefaces must already be loaded, or the text views get null typefaces.
 */
package cat.triangle.bcn.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.PlaceElement;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ComplexListAdapter extends ArrayAdapter<PlaceElement> {
    /**
     * Same list that is passed to the super constructor; getView reads rows from it directly by
     * position.
     */
    private final ArrayList<PlaceElement> items;
    /**
     * Reference point for distances; when it is null no distance is shown.
     */
    private final Location location;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.list_complex, null);
        }

        PlaceElement poiItem = items.get(position);

        if (poiItem != null) {

            if (poiItem.categoryLook != null) {

                Drawable icon = null;
                InputStream imgStream = null;

                try {
                    // The icon asset path is the category's icon file plus "@2x.png"; a missing
                    // file is only printed and leaves imgStream null.
                    imgStream = getContext().getAssets().open(poiItem.categoryLook.iconFile + "@2x.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                icon = Drawable.createFromStream(imgStream, null);
                // closeStream skips a null stream, so a failed open needs no extra check here.
                Utils.closeStream(imgStream);

                ImageView icon_poi_img = (ImageView) view.findViewById(R.id.iconImage);
                icon_poi_img.setImageDrawable(icon);
            }

            TextView tt = (TextView) view.findViewById(R.id.titleText);
            tt.setText(poiItem.title);
            tt.setTypeface(Font.daxBoldFont);

            TextView bt = (TextView) view.findViewById(R.id.subtitleText);
            bt.setText(poiItem.subtitle);
            bt.setTypeface(Font.daxFont);

            TextView commonText = (TextView) view.findViewById(R.id.commonText);
            // Cleared first because a recycled row may still show another place's text; the
            // distance text is reset for the same reason.
            commonText.setText("");

            // Detail priority is price with stars, then author or architect, then hotel category,
            // then festival date, and the first non-blank one wins. Each of these fields must be
            // non-null, since trim is called on it.
            if (!(poiItem.restaurantPrice.trim().isEmpty())) {
                commonText.setText(poiItem.restaurantPrice + " " + poiItem.stars);
            } else if (!(poiItem.authorOrArchitect.trim().isEmpty())) {
                commonText.setText(poiItem.authorOrArchitect);
            } else if (!(poiItem.hotelCategory.trim().isEmpty())) {
                commonText.setText(poiItem.hotelCategory);
            } else if (!(poiItem.festivalDateText.trim().isEmpty())) {
                commonText.setText(poiItem.festivalDateText);
            }

            commonText.setTypeface(Font.daxFont);

            TextView rt = (TextView) view.findViewById(R.id.zoneText);
            rt.setText(poiItem.mainZone);
            rt.setTypeface(Font.daxFont);

            TextView distanceText = (TextView) view.findViewById(R.id.distanceText);
            distanceText.setText("");

            if (location != null && poiItem.location != null) {

                // distanceTo returns metres, and dividing by 1000 gives kilometres: 1234 m becomes
                // 1.234, shown as "1.2 km" in the default locale's number format.
                float distance = location.distanceTo(poiItem.location) / 1000;

                // Places 2000 km or more away get no distance text.
                if (distance < 2000) {
                    distanceText.setText(String.format("%.1f", distance) + " km");
                }
                distanceText.setTypeface(Font.daxFont);
            }
        }

        return view;
    }

    /**
     * textViewResourceId goes to ArrayAdapter, but getView builds its rows from list_complex
     * instead.
     */
    public ComplexListAdapter(Context context, Location location, String hClrLeft, int textViewResourceId, ArrayList<PlaceElement> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.location = location;
    }
}
