package cat.triangle.bcn.views;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.Button;

/**
 * Button for one zone on a zone map. The zone's point is given as fractions of the container, e.g.
 * x 0.5 and y 0.25 on a 800 x 600 container is the point (400, 150). Once measured, the button
 * centres itself on that point and is pushed back inside the container when it would overflow an
 * edge. The caller must give it AbsoluteLayout.LayoutParams, which onMeasure moves.
 */
public class ZoneMapButton extends Button {
	
	private final int containerWidth;
	private final int containerHeight;
	private final float relativeX;
	private final float relativeY;
	
	public ZoneMapButton(Context context, int containerWidth, int containerHeight, float x, float y) {
		super(context);
		
		this.containerWidth = containerWidth;
		this.containerHeight = containerHeight;
		relativeX = x;
		relativeY = y;
	}
	
	/**
	 * AbsoluteLayout measures its children before it reads their positions, so the position set
	 * here is the one used in the same layout pass. It is worked out again from the point on every
	 * measure, so measuring twice does not move the button twice.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		
		// Top left corner that puts the button's centre on the point.
		int left = (int) (relativeX * containerWidth) - width / 2;
		int top = (int) (relativeY * containerHeight) - height / 2;
		
		// Clamped to the container. A button larger than the container sticks to the top left.
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) getLayoutParams();
		params.x = Math.max(0, Math.min(left, containerWidth - width));
		params.y = Math.max(0, Math.min(top, containerHeight - height));
	}
}
