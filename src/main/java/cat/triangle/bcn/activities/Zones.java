/*
 * Shows the zones menu from GuideDatabase.getZonesMenu() as an expandable list, building the
 * adapter's parallel parent and child lists from each item and its children. A group without
 * children opens Card for its id, and any other group expands so that only one group is open at a
 * time. A child opens PlacesOrderedList with the "zone" selection, passing the child's title, id
 * and descriptionCardId.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.database.GuideDatabase;
import cat.triangle.bcn.database.MenuItem;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.views.GenericExpandableListAdapter;

import java.util.ArrayList;

public class Zones extends Activity {
	/**
	 * Kept as fields so the anonymous listeners can look up clicked items through adapter.parents.
	 */
	GenericExpandableListAdapter adapter;
	ExpandableListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zones);

		setBackButtonEvents();

		GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());

		ArrayList<MenuItem> parents = new ArrayList<MenuItem>();
		ArrayList<ArrayList<MenuItem>> children = new ArrayList<ArrayList<MenuItem>>();

		for (MenuItem item : db.getZonesMenu()) {
			parents.add(item);

			// The list is empty when item.children is null, which keeps children index-aligned
			// with parents.
			ArrayList<MenuItem> childList = new ArrayList<MenuItem>();
			if (item.children != null) {
				for (MenuItem child : item.children) {
					childList.add(child);
				}
			}

			children.add(childList);
		}

		list = (ExpandableListView) findViewById(R.id.list);
		adapter = new GenericExpandableListAdapter(getApplicationContext(),
				parents, children, R.layout.zones_list_row,
				R.layout.zones_list_child_row, Zones.this);

		list.setAdapter(adapter);

		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// A childless group is treated as a leaf and opens its card. Returning true in
				// both branches consumes the click, so the list's own toggle does not run.
				if (adapter.getChildrenCount(groupPosition) == 0) {

					Integer placeId = adapter.parents.get(groupPosition).id;

					Card.resetCurrentView(getApplicationContext());

					Intent card = new Intent(getApplicationContext(), Card.class);
					card.putExtra("placeId", placeId);
					startActivity(card);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);

					return true;
				} else {
					if (parent.isGroupExpanded(groupPosition)) {
						parent.collapseGroup(groupPosition);
					} else {
						// For example, if group 0 is open and group 2 is tapped, every group is
						// collapsed and then only group 2 is expanded.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							parent.collapseGroup(i);
						}

						parent.expandGroup(groupPosition);
					}

					return true;
				}
			}
		});

		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// These values are read from the MenuItem's own children list, not from the copy
				// handed to the adapter; both hold the same items because the copy was filled from
				// it in onCreate.
				Integer zoneId = adapter.parents.get(groupPosition).children
						.get(childPosition).id;
				String title = adapter.parents.get(groupPosition).children
						.get(childPosition).title;
				Integer descId = adapter.parents.get(groupPosition).children
						.get(childPosition).descriptionCardId;

				Intent orderedList = new Intent(getApplicationContext(),
						PlacesOrderedList.class);

				orderedList.putExtra("title", title);
				orderedList.putExtra("selection", "zone");
				orderedList.putExtra("selectionId", zoneId);
				// The child's descriptionCardId is passed on as selectionCardId next to the zone
				// id. Unlike the themes list, no table or colours are sent.
				orderedList.putExtra("selectionCardId", descId);
				startActivity(orderedList);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);

				return true;

			}
		});

		TextView headerTitle = (TextView) findViewById(R.id.titleText);
		headerTitle.setTypeface(Font.daxBoldFont);
		// The header is the main-menu label stored under the ZONES entry's id.
		headerTitle.setText(db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.ZONES.id));
	}

	/**
	 * A click on the back arrow finishes with the left-slide transition. Zero-duration, fill-after
	 * animations dim it to half opacity on ACTION_DOWN and restore it on ACTION_UP, and returning
	 * false keeps the click working.
	 */
	private void setBackButtonEvents() {
		final ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
		backButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
					alpha.setDuration(0);
					alpha.setFillAfter(true);
					view.startAnimation(alpha);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
					alpha.setDuration(0);
					alpha.setFillAfter(true);
					view.startAnimation(alpha);
				}
				return false;
			}
		});
	}
}
