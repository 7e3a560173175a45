/*
 * Lists zones from GuideDatabase.getZonesMenu as an expandable list whose groups are zones and
 * whose children are their subzones. A zone without subzones opens Card for that zone directly. A
 * zone with subzones expands as an accordion that keeps one group open, and tapping a subzone
 * opens PlacesOrderedList filtered to that zone. The screen title is the main menu label of the
 * ZONES item.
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

public class SubzonesMap extends Activity {

    /**
     * Kept as fields so the click listeners can read the adapter's parents and child counts.
     */
    GenericExpandableListAdapter adapter;
    ExpandableListView list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zones);
        this.setBackButtonEvents();

        GuideDatabase db = GuideDatabase.getInstance(getApplicationContext());


        ArrayList<MenuItem> parents = new ArrayList<MenuItem>();
        ArrayList<ArrayList<MenuItem>> children = new ArrayList<ArrayList<MenuItem>>();

        // parents and children are parallel lists: children.get(i) holds the subzones of
        // parents.get(i), and a zone with null children gets an empty list, so every group index
        // has an entry. Example: zones A (2 subzones) and B (none) give parents [A, B] and
        // children [[a1, a2], []].
        for (MenuItem item : db.getZonesMenu()) {
            parents.add(item);
            ArrayList<MenuItem> childItems = new ArrayList<MenuItem>();
            if (item.children != null) {
                for (MenuItem child: item.children) childItems.add(child);
            }
            children.add(childItems);
        }

        this.list = (ExpandableListView) findViewById(R.id.list);
        this.adapter = new GenericExpandableListAdapter(
                getApplicationContext(),
                parents,
                children,
                R.layout.zones_list_row,
                R.layout.zones_list_child_row,
                this
        );

        this.list.setAdapter(this.adapter);

        this.list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // A group with no children acts as a direct link: its zone id goes to Card as
                // "placeId" after Card.resetCurrentView, and returning true stops the list from
                // trying to expand it.
                if (adapter.getChildrenCount(groupPosition) == 0) {
                    Integer zoneId = adapter.parents.get(groupPosition).id;

                    Card.resetCurrentView(getApplicationContext());

                    Intent intent = new Intent(getApplicationContext(), Card.class);
                    intent.putExtra("placeId", zoneId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    return true;
                }
                // Collapsing every group before expanding the tapped one keeps at most one group
                // open. Returning true consumes the click, so the list's own toggling does not
                // undo this.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    for (int i=0; i< adapter.getGroupCount(); i++) {
                        parent.collapseGroup(i);
                    }
                    parent.expandGroup(groupPosition);
                }
                return true;
            }
        });

        this.list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition,
                                        long id) {

                // Reads the subzone from the adapter's parents rather than the local lists. Its
                // id, title and descriptionCardId become the "selectionId", "title" and
                // "selectionCardId" extras, with "selection" set to "zone".
                Integer zoneId = adapter.parents.get(groupPosition).children.get(childPosition).id;
                String title = adapter.parents.get(groupPosition).children.get(childPosition).title;
                Integer descriptionCardId =
                        adapter.parents.get(groupPosition).children.get(childPosition).descriptionCardId;

                Intent intent = new Intent(getApplicationContext(), PlacesOrderedList.class);
                intent.putExtra("title", title);
                intent.putExtra("selection", "zone");
                intent.putExtra("selectionId", zoneId);
                intent.putExtra("selectionCardId", descriptionCardId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                return true;
            }
        });

        TextView title = (TextView) this.findViewById(R.id.titleText);
        title.setTypeface(Font.daxBoldFont);
        // The label map is indexed by the ZONES item's id.
        title.setText(db.getMainMenuLabels().get(GuideDatabase.MainMenuItem.ZONES.id));
    }

    private void setBackButtonEvents() {
        final ImageView back = (ImageView) this.findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes, returning to whatever screen opened the zones list.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        // Same dimming as the other back buttons: half opacity while pressed, and false so the
        // click still fires.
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
}
