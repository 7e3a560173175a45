/*
 * Backs an expandable menu built from two parallel lists: parents holds one item per group, and
 * children holds that group's items at the same index. Rows are inflated from layouts chosen by
 * the caller and painted with a two-colour horizontal gradient taken from each item's hex colours.
 * The card icon and the theme icon are filled only when the layout contains them. Tapping a
 * group's card icon opens the Card activity for that group's description card id. getChild and
 * getGroup return null and every id is 0, so callers read the public lists directly.
 */
package cat.triangle.bcn.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cat.triangle.bcn.R;
import cat.triangle.bcn.activities.Card;
import cat.triangle.bcn.database.MenuItem;
import cat.triangle.bcn.utils.Font;
import cat.triangle.bcn.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GenericExpandableListAdapter extends BaseExpandableListAdapter  {

    private final Context context;
	private final Activity activity;

    /**
     * Index i of parents must match index i of children, because getChildrenCount and getChildView
     * index children by the group position.
     */
    public final ArrayList<MenuItem> parents;
    public final ArrayList<ArrayList<MenuItem>> children;
     
    private int parentRowLayout = 0;
    private int childRowLayout = 0;

    /**
     * The field is static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater=null;
    
    public GenericExpandableListAdapter(Context context, ArrayList<MenuItem> parents,
                        ArrayList<ArrayList<MenuItem>> children, int parentRowRes, int childRowRes, Activity activ) {
    	this.context = context;
    	this.activity = activ;
        this.parents = parents;        
        this.children = children;
        parentRowLayout = parentRowRes;
        childRowLayout = childRowRes;
        
        inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
    						 ViewGroup parent) {
        
    	
		// Reuses a recycled row when one is given; otherwise inflates childRowLayout.
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(childRowLayout, null);
		}
		
		TextView text = (TextView) vi.findViewById(R.id.title);	
		text.setText(children.get(groupPosition).get(childPosition).title);
		text.setTypeface(Font.daxBoldFont);
		
		ImageView iconThemes = (ImageView)vi.findViewById(R.id.iconTheme); 
			
		// Layouts without an iconTheme view skip both the icon and the gradient background.
		if (iconThemes != null) {
			
			InputStream imgStream = null;
			
			// Children with a url show the fixed tourism logo; the others hide the icon but keep
			// its space, since INVISIBLE is used rather than GONE.
			if (null != children.get(groupPosition).get(childPosition).url) {
				
				try {
					imgStream = context.getAssets().open("Icons/logoturisme@2x.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				iconThemes.setImageBitmap(BitmapFactory.decodeStream(imgStream));
				Utils.closeStream(imgStream);
				iconThemes.setVisibility(View.VISIBLE);
			} else {
				iconThemes.setVisibility(View.INVISIBLE);
			}
				
			// The child gradient runs from rightColor on the left to leftColor on the right, the
			// reverse of group rows. Color.parseColor throws IllegalArgumentException on a
			// malformed colour string.
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT,
					new int[] {Color.parseColor(children.get(groupPosition).get(childPosition).rightColor),
						Color.parseColor(children.get(groupPosition).get(childPosition).leftColor)});
			drawable.setCornerRadius(0f);
			vi.setBackgroundDrawable(drawable);
		}
			     
        return vi;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
       // Throws IndexOutOfBoundsException if children has fewer lists than parents has groups.
       return children.get(groupPosition).size();    
    }


    @Override
    public int getGroupCount() {        
        return parents.size();
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(parentRowLayout, null);
		}
		
		
		TextView text = (TextView) vi.findViewById(R.id.title);	
		text.setText(parents.get(groupPosition).title);
		text.setTypeface(Font.daxBoldFont);
		
		ImageView iconCard = (ImageView)vi.findViewById(R.id.iconCard);
		
		// A new listener is set on every bind, so a recycled row always opens the card of its
		// current group.
		if (iconCard != null) {
			iconCard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					
					Card.resetCurrentView(view.getContext());
					Intent intent = new Intent(view.getContext(), Card.class);
					// The group's descriptionCardId is passed as the "placeId" extra. The launch
					// goes through the stored activity so that the slide transition can be applied
					// to it.
					intent.putExtra("placeId", parents.get(groupPosition).descriptionCardId);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}
			});
			 iconCard.setOnTouchListener(new View.OnTouchListener() {

		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		                final ImageView view = (ImageView) v;
		                // Pressing dims the icon to half opacity at once, and releasing restores
		                // full opacity; fillAfter keeps each state after the zero-length
		                // animation.
		                if (event.getAction() == MotionEvent.ACTION_DOWN) {
		                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
		                    alphaAnimation.setDuration(0);
		                    alphaAnimation.setFillAfter(true);
		                    view.startAnimation(alphaAnimation);

		                } else if (event.getAction() == MotionEvent.ACTION_UP) {
		                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
		                    alphaAnimation.setDuration(0);
		                    alphaAnimation.setFillAfter(true);
		                    view.startAnimation(alphaAnimation);
		                }
		                // Returning false leaves the event unconsumed, so the click listener above
		                // still fires.
		                return false;
		            }
		        });

		}
			
		
		
		// Theme icon and gradient are applied only when the group layout has an iconTheme view.
		ImageView iconThemes = (ImageView)vi.findViewById(R.id.iconTheme); 
			
		if (iconThemes != null) {
			
			InputStream imgStream = null;
			
			try {
				imgStream = context.getAssets().open(parents.get(groupPosition).icon+"_bn@2x.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			iconThemes.setImageBitmap(BitmapFactory.decodeStream(imgStream));
			Utils.closeStream(imgStream);
			iconThemes.setVisibility(View.VISIBLE);
			
				
			// The group gradient runs from leftColor to rightColor.
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT,
					new int[] {Color.parseColor(parents.get(groupPosition).leftColor),
						Color.parseColor(parents.get(groupPosition).rightColor)});
			drawable.setCornerRadius(0f);
			vi.setBackgroundDrawable(drawable);
		}
			        
        return vi;
    }


    @Override
    public boolean hasStableIds() {
        // Ids are reported as unstable, which matches the constant 0 ids returned below.
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
	/**
	 * Returns null; child data is read from the public children list instead.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}


	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}


	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}    
}
