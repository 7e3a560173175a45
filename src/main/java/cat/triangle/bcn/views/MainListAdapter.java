package cat.triangle.bcn.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.utils.Font;

import java.util.ArrayList;

/**
 * Two-level list of plain labels for the main menu. Group i is parents.get(i) and its rows are
 * children.get(i). A group with no list at its index in children has no rows, so children may be
 * shorter than parents or empty.
 */
public class MainListAdapter extends BaseExpandableListAdapter {

	private final ArrayList<String> parents;
	private final ArrayList<ArrayList<String>> children;
	
	private final LayoutInflater inflater;
	
	public MainListAdapter(Activity activity, ArrayList<String> parents, ArrayList<ArrayList<String>> children) {
		this.parents = parents;
		this.children = children;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getGroupCount() {
		return parents.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups past the end of children have no child list, hence no rows.
		if (groupPosition >= children.size()) {
			return 0;
		}
		return children.get(groupPosition).size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when the lists change.
		return false;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.home_list_row, null);
		}
		
		TextView text = (TextView) vi.findViewById(R.id.title);
		text.setText(parents.get(groupPosition));
		text.setTypeface(Font.daxBoldFont);
		
		return vi;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.home_list_child_row, null);
		}
		
		TextView text = (TextView) vi.findViewById(R.id.title);
		text.setText(children.get(groupPosition).get(childPosition));
		text.setTypeface(Font.daxBoldFont);
		
		return vi;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
