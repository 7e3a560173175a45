package cat.triangle.bcn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery where a fling moves exactly one picture instead of sliding across several. Built from
 * layouts, hence the (Context, AttributeSet) constructor.
 */
public class NonSlidingGallery extends Gallery {
	
	public NonSlidingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * A fling of any speed is turned into one left or right key press, which moves the selection
	 * by one picture. At either end the key press does nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// A positive velocity means the finger moved to the right, which brings in the previous
		// picture.
		if (velocityX > 0) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		
		return true;
	}
}
