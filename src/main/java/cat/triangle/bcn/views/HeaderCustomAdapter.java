/*
 * Renders section header rows as bold text on a left-to-right gradient between two colours fixed
 * at construction. Items are cast to String for display, so in practice T must be String.
 */
package cat.triangle.bcn.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.utils.Font;

public class HeaderCustomAdapter<T> extends ArrayAdapter<T> {
	
	private final String sectionHeaderLeftColor;
	private final String sectionHeaderRightColor;
	
	public HeaderCustomAdapter(Context context, int textViewResourceId, String hClrLeft,String hClrRight) {
		
		super(context, textViewResourceId);
		
		sectionHeaderLeftColor = hClrLeft;
		sectionHeaderRightColor = hClrRight;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 // A recycled row is assumed to be the TextView inflated from list_header.
		 TextView v = (TextView)convertView;
		 
		    if (v == null) {
		        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        v = (TextView) vi.inflate(R.layout.list_header, null);
		    }
		    
		    T item = getItem(position);
		    
		    if (item != null) {
		        // An item that is not a String fails here with ClassCastException.
		        v.setText((String)item);
		        v.setTypeface(Font.daxBoldFont);
		    }
		    
		    // Both colour strings are parsed again for every row, and a malformed one throws
		    // IllegalArgumentException.
		    GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT,
					new int[] {Color.parseColor(sectionHeaderLeftColor),
							Color.parseColor(sectionHeaderRightColor)});
			drawable.setCornerRadius(0f);
			v.setBackgroundDrawable(drawable);
		    
		    return v;	
	}
}
