package cat.triangle.bcn.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Face changes for a ViewAnimator.
 */
public class AnimationFactory {
	
	/**
	 * Way the flip turns: LEFT_RIGHT moves from the left edge to the right one, RIGHT_LEFT the
	 * other way.
	 */
	public enum FlipDirection {
		LEFT_RIGHT,
		RIGHT_LEFT
	}
	
	/**
	 * Each half of the flip lasts this long, so the whole flip takes twice as long.
	 */
	private static final long HALF_FLIP_DURATION = 150;
	
	/**
	 * Flips the animator to its next child when next is true and to its previous child otherwise.
	 * The shown face folds to nothing towards the edge the flip moves to, then the new face unfolds
	 * from the opposite edge. For LEFT_RIGHT the old face folds into its right edge and the new one
	 * opens out from its left edge.
	 * 
	 * The animations stay set on the animator, so any later showNext or showPrevious also flips.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction, boolean next) {
		
		// Horizontal pivots as fractions of the view's width: 0 is the left edge, 1 the right one.
		float outPivot = (direction == FlipDirection.LEFT_RIGHT) ? 1f : 0f;
		float inPivot = 1f - outPivot;
		
		Animation outAnimation = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, outPivot, Animation.RELATIVE_TO_SELF, 0.5f);
		outAnimation.setDuration(HALF_FLIP_DURATION);
		outAnimation.setInterpolator(new AccelerateInterpolator());
		
		// The new face waits for the old one to fold. Until it starts it is held at width 0, so it
		// is not seen behind the folding face.
		Animation inAnimation = new ScaleAnimation(0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, inPivot, Animation.RELATIVE_TO_SELF, 0.5f);
		inAnimation.setDuration(HALF_FLIP_DURATION);
		inAnimation.setStartOffset(HALF_FLIP_DURATION);
		inAnimation.setInterpolator(new DecelerateInterpolator());
		
		viewAnimator.setOutAnimation(outAnimation);
		viewAnimator.setInAnimation(inAnimation);
		
		if (next) {
			viewAnimator.showNext();
		} else {
			viewAnimator.showPrevious();
		}
	}
}
