/*
 * Supplies place-name suggestions for an auto-complete text field. Its filter runs a database text
 * search on the typed constraint in performFiltering, which Android calls on a worker thread.
 * publishResults then replaces the adapter's contents with the matches and notifies the list.
 * getView renders each match's name as black text, and convertResultToString puts the chosen name
 * back into the field.
 */
package cat.triangle.bcn.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.PlaceIdName;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<PlaceIdName> implements Filterable {

	private LayoutInflater mInflater;
	private GuideDatabase db;
	
	public AutoCompleteAdapter(Context context) {
        // No layout id is given (-1) because getView inflates its own row layout instead of
        // relying on ArrayAdapter's.
        super(context,-1);
        mInflater = LayoutInflater.from(context);
        db = GuideDatabase.getInstance(context);
    }
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView view;

        // A recycled row is assumed to be the TextView that this method inflated earlier.
        if (convertView != null) {
            view = (TextView) convertView;
        } else {
            view = (TextView) mInflater.inflate(
                    android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(this.getItem(position).name);
        view.setTextColor(Color.BLACK);
        return view;
    }
	
	@Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
            	
            	List<PlaceIdName> results = new ArrayList<PlaceIdName>();
            	
                // A null constraint skips the query and yields an empty list with count 0.
                if (constraint != null) {
                	results = db.searchPlacesContaining(constraint.toString());
                }
                
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                filterResults.count = results.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            	
            	// Clearing first keeps earlier suggestions from staying among the new matches.
            	AutoCompleteAdapter.this.clear();
            	
           	    List<PlaceIdName> filteredList = (List<PlaceIdName>) results.values;
	          
	            for (PlaceIdName lc: filteredList) {
	            	AutoCompleteAdapter.this.add(lc);
	            }
        
               // An empty result invalidates the data set rather than reporting a change.
               if (results.count > 0) {
                    notifyDataSetChanged();
               } else {
                    notifyDataSetInvalidated();
               }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The chosen place's name becomes the field text; a null value gives an empty
                // string.
                return resultValue == null ? "" : ((PlaceIdName) resultValue).name;
            }
           };

    }
}
