/*
 * Shows the themes menu as a two-level expandable list built from GuideDatabase.getThemesMenu(),
 * with each top-level item as a group and its children as rows. onCreate copies the menu into
 * parallel parent and child lists for GenericExpandableListAdapter, then installs click handlers
 * that find the clicked item again through adapter.parents. A group with no children opens Card
 * for that item's id, and any other group toggles so that only one is open at a time. A child row
 * opens its url with ACTION_VIEW when it has one, and otherwise opens PlacesOrderedList for that
 * subtheme.
 */
package cat.triangle.bcn.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

public class Themes extends Activity {
	/**
	 * Kept as fields so the anonymous listeners below can map a clicked group or child position
	 * back to its MenuItem through adapter.parents.
	 */
	GenericExpandableListAdapter adapter;
	ExpandableListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_themes);

		setBackButtonEvents();

		GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());

		ArrayList<MenuItem> parents = new ArrayList<MenuItem>();
		ArrayList<ArrayList<MenuItem>> children = new ArrayList<ArrayList<MenuItem>>();

		for (MenuItem item : db.getThemesMenu()) {
			parents.add(item);

			// A fresh list is added for every parent, even when item.children is null, so children
			// stays index-aligned with parents and a childless group gets an empty list.
			ArrayList<MenuItem> childList = new ArrayList<MenuItem>();
			if (item.children != null) {
				for (MenuItem child : item.children) {
					childList.add(child);
				}
			}

			children.add(childList);
		}

		list = (ExpandableListView) findViewById(R.id.list);
		// The same row layout is passed for both group rows and child rows.
		adapter = new GenericExpandableListAdapter(getApplicationContext(),
				parents, children, R.layout.themes_list_row,
				R.layout.themes_list_row, Themes.this);

		list.setAdapter(adapter);

		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// A group with no children acts as a leaf and opens that item's card directly
				// instead of expanding. Returning true here and in the other branch consumes the
				// click, so the list's own expand toggle does not also run.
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
						// Collapsing every group first keeps at most one group open. For example,
						// with group 1 open, tapping group 3 collapses groups 0 through n-1 and
						// then expands only group 3.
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

				Integer subthemeId = adapter.parents.get(groupPosition).children
						.get(childPosition).id;
				String title = adapter.parents.get(groupPosition).children
						.get(childPosition).title;
				String url = adapter.parents.get(groupPosition).children
						.get(childPosition).url;

				// A child that carries a url opens it with ACTION_VIEW and leaves the app; the
				// subtheme id and title are not used on this path.
				if (url != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					Intent orderedList = new Intent(getApplicationContext(), PlacesOrderedList.class);

					orderedList.putExtra("table", "themes");
					orderedList.putExtra("selection", "theme");
					orderedList.putExtra("selectionId", subthemeId);
					orderedList.putExtra("title", title);
					// Both colours come from the parent group, not the child, so every subtheme
					// list under one theme shares that group's colours.
					orderedList.putExtra("leftColor", adapter.parents.get(groupPosition).leftColor);
					orderedList.putExtra("rightColor", adapter.parents.get(groupPosition).rightColor);

					startActivity(orderedList);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);

					return true;
				}
			}
		});

		TextView headerTitle = (TextView) findViewById(R.id.titleText);
		headerTitle.setTypeface(Font.daxBoldFont);
		// The header text is the main-menu label stored under the THEMES entry's id.
		headerTitle.setText(db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.THEMES.id));
	}

	/**
	 * A click on the back arrow closes this screen with the left-slide transition, and touches dim
	 * the icon while it is pressed.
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
					// A zero-length animation with fillAfter applies 50% opacity at once and holds
					// it until ACTION_UP restores full opacity.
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
				// Returning false leaves the touch unconsumed, so the click listener above still
				// receives it.
				return false;
			}
		});
	}
}
