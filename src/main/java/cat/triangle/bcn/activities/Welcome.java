/*
 * Shows the welcome menu from GuideDatabase.getWelcomeMenu() as an expandable list, copying each
 * item and its children into the parallel lists the adapter takes. A click on a group takes one of
 * three paths based on its child count: more than 20 opens PlacesOrderedList for the group, none
 * opens Card for the group's id, and anything in between expands the group so that only one is
 * open at a time. A click on a child always opens Card for that child's id.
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

public class Welcome extends Activity {
	/**
	 * Kept as fields so the anonymous listeners can map positions back to items through
	 * adapter.parents.
	 */
	GenericExpandableListAdapter adapter;
	ExpandableListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);

		setBackButtonEvents();

		GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());

		ArrayList<MenuItem> parents = new ArrayList<MenuItem>();
		ArrayList<ArrayList<MenuItem>> children = new ArrayList<ArrayList<MenuItem>>();

		for (MenuItem item : db.getWelcomeMenu()) {
			parents.add(item);

			// Every parent gets a list, which is empty when item.children is null, so children
			// stays aligned by index with parents.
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
				parents, children, R.layout.welcome_list_row,
				R.layout.welcome_list_child_row, Welcome.this);

		list.setAdapter(adapter);

		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				//Groups with more than 20 children open as an ordered list instead of expanding
				if (adapter.getChildrenCount(groupPosition) > 20) {

					// The order of the tests matters because the > 20 check runs first. For
					// example, 25 children goes to the ordered list, 0 goes to a card, and 5
					// expands. Only the group's title, the "welcome" selection and its id are
					// sent.
					Integer welcomeItemId = adapter.parents.get(groupPosition).id;
					Intent orderedList = new Intent(getApplicationContext(), PlacesOrderedList.class);
					
					orderedList.putExtra("title", adapter.parents.get(groupPosition).title);
					orderedList.putExtra("selection", "welcome");
					orderedList.putExtra("selectionId", welcomeItemId);
					startActivity(orderedList);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

					return true;
				} else if (adapter.getChildrenCount(groupPosition) == 0) {
					Integer placeId = adapter.parents.get(groupPosition).id;

					Card.resetCurrentView(getApplicationContext());

					Intent card = new Intent(getApplicationContext(), Card.class);
					card.putExtra("placeId", placeId);
					startActivity(card);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

					return true;

				} else {
					// Tapping the open group closes it, and tapping another group collapses all
					// groups before expanding the new one. Returning true consumes the click, so
					// the list's default toggle does not undo this.
					if (parent.isGroupExpanded(groupPosition)) {
						parent.collapseGroup(groupPosition);
					} else {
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
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// Child rows are not split by content; every child opens its card by id.
				Integer placeId = adapter.parents.get(groupPosition).children.get(childPosition).id;

				Card.resetCurrentView(getApplicationContext());

				Intent card = new Intent(getApplicationContext(), Card.class);
				card.putExtra("placeId", placeId);
				startActivity(card);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

				return true;

			}
		});

		TextView headerTitle = (TextView) findViewById(R.id.titleText);
		// The header is the main-menu label stored under the WELCOME entry's id.
		headerTitle.setText(db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.WELCOME.id));
		headerTitle.setTypeface(Font.daxBoldFont);
	}

	/**
	 * A click on the back arrow finishes with the left-slide transition. A touch dims the arrow to
	 * half opacity on press and restores it on release, returning false so the click still fires.
	 */
	private void setBackButtonEvents() {
		final ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,	R.anim.slide_left_out);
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
