package cat.triangle.bcn.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import cat.triangle.bcn.R;

import java.util.ArrayList;

/**
 * One list made of sections. Each section is a header row with the section name, followed by the
 * rows of the section's own adapter. Header rows are drawn by a HeaderCustomAdapter with the two
 * given colours and cannot be clicked.
 * 
 * Example: sections "A" with 2 rows and "B" with 1 row give positions 0 header "A", 1 and 2 the
 * rows of A, 3 header "B", 4 the row of B.
 */
public class SeparatedListAdapter extends BaseAdapter {
	
	private final static int TYPE_SECTION_HEADER = 0;
	
	/**
	 * Header i names section i, so headers and sections always grow together in addSection.
	 */
	private final HeaderCustomAdapter<String> headers;
	private final ArrayList<Adapter> sections = new ArrayList<Adapter>();
	
	public SeparatedListAdapter(Context context, String headerLeftColor, String headerRightColor) {
		
		headers = new HeaderCustomAdapter<String>(context, R.layout.list_header, headerLeftColor, headerRightColor);
	}
	
	/**
	 * Sections must be added before the adapter is set on the list, because the list reads the
	 * number of view types only once.
	 */
	public void addSection(String section, Adapter adapter) {
		
		headers.add(section);
		sections.add(adapter);
	}
	
	/**
	 * The header's String on a header row, otherwise the section adapter's item.
	 */
	@Override
	public Object getItem(int position) {
		
		for (int i = 0; i < sections.size(); i++) {
			
			Adapter adapter = sections.get(i);
			// The header takes one row before the section's own rows.
			int size = adapter.getCount() + 1;
			
			if (position == 0) {
				return headers.getItem(i);
			}
			if (position < size) {
				return adapter.getItem(position - 1);
			}
			
			position -= size;
		}
		
		return null;
	}
	
	@Override
	public int getCount() {
		
		int total = 0;
		for (Adapter adapter : sections) {
			total += adapter.getCount() + 1;
		}
		return total;
	}
	
	/**
	 * One type for the headers plus every type of every section, so a recycled row is only handed
	 * to the adapter that made it.
	 */
	@Override
	public int getViewTypeCount() {
		
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// Section types start after the header type and follow each other in section order.
		int type = 1;
		for (Adapter adapter : sections) {
			
			int size = adapter.getCount() + 1;
			
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}
			
			position -= size;
			type += adapter.getViewTypeCount();
		}
		
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * Header rows are disabled, so the list never reports a click on them.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		for (int i = 0; i < sections.size(); i++) {
			
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;
			
			if (position == 0) {
				return headers.getView(i, convertView, parent);
			}
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			
			position -= size;
		}
		
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
