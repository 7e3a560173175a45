/*
 * Shows photo sections as menu rows, each with a background image from the assets' photos folder
 * and the section name in bold. The adapter holds the list it was given by reference, so the count
 * and rows follow that list.
 */
package cat.triangle.bcn.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.PhotoSection;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageMenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PhotoSection> photoSections;

    public ImageMenuAdapter(Context context, ArrayList<PhotoSection> photoSections) {
        this.context = context;
        this.photoSections = photoSections;
    }

    @Override
    public int getCount() {
        return photoSections.size();
    }

    @Override
    public PhotoSection getItem(int i) {
        return photoSections.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the section ids, so two sections sharing an id also share a row id.
        return photoSections.get(i).sectionId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoSection photoSection = photoSections.get(i);

        InputStream imgStream = null;

        try {
            // The image is decoded from assets on every call, even when the row view is recycled;
            // a failed open is only printed.
            imgStream = context.getAssets().open("photos/" + photoSection.backgroundImage);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap image_bitmap = BitmapFactory.decodeStream(imgStream);
        Utils.closeStream(imgStream);

        // Only the row layout is reused; the bitmap above is always decoded anew.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.image_menu_item, null);
        }

        ImageView pic = (ImageView) view.findViewById(R.id.galleryImageField);
        pic.setImageBitmap(image_bitmap);

        TextView tv = (TextView) view.findViewById(R.id.galleryTitleField);
        tv.setText(photoSection.name);
        tv.setTypeface(Font.daxBoldFont);

        return view;
    }
}
