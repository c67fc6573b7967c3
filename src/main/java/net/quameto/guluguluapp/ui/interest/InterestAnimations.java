package net.quameto.guluguluapp.ui.interest;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 1. Shake  : Rotate   back and forth
 * 2. Press  : Scale    clicked item
 * 3. Spin   : Rotate   indefinitely
 * 4. Pulse  : Scale    back and forth
 * 5. Burst  : Scale    with fade out
 * 6. Fade   : Alpha    from one value to another
 * 7. Linear : Move     along a line
 * 8. Move   : Move     between two points
 */
public final class InterestAnimations {

	/**
	 * Create a shake animation - 1. Shake : Rotate back and forth
	 */
	public static Animation createShakeAnimation() {
		// Rotates ±2 degrees about the centre and repeats forever, so the caller must cancel it.
		Animation anim = new RotateAnimation(-2, 2,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(100);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		return anim;
	}

	/**
	 * Create a press selection animation - 2. Press : Scale clicked item
	 */
	public static Animation createPressAnimation(int width, int height) {
		// The pivot is absolute pixels at the half size, which is the centre of a width by height
		// view.
		Animation anim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, width / 2,
				height / 2);
		anim.setDuration(200);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		return anim;
	}

	/**
	 * Create a linear vertical move animation - 7. Linear : Move along a line
	 */
	public static TranslateAnimation createLinearMove(float from, float to,
			long duration) {
		// from and to are fractions of the view's own height, so 1f moves it by one full height.
		TranslateAnimation moveAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF,
				to);

		moveAnim.setInterpolator(new LinearInterpolator());
		moveAnim.setDuration(duration);
		return moveAnim;
	}

	/**
	 * Create a move animation.
	 * 
	 * 8. Move : Move between two points
	 */
	public static TranslateAnimation createCurveMove(FloatPoint start,
			FloatPoint end) {
		// Point coordinates are used as fractions of the view size, not pixels.
		TranslateAnimation moveAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, start.centerX,
				Animation.RELATIVE_TO_SELF, end.centerX,
				Animation.RELATIVE_TO_SELF, start.centerY,
				Animation.RELATIVE_TO_SELF, end.centerY);
		moveAnim.setFillEnabled(true);
		moveAnim.setFillAfter(true);
		moveAnim.setDuration(500);
		moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());

		return moveAnim;
	}

	/**
	 * Create an indefinite spin animation - 3. Spin : Rotate indefinitely
	 */
	public static Animation createSpinAnimation() {
		Animation anim = new RotateAnimation(0f, 720f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(2000);
		anim.setInterpolator(new LinearInterpolator());
		return anim;
	}

	/**
	 * Create a fade animation - 6. Fade : Alpha from one value to another
	 */
	public static Animation createFadeAnimation(float from, float to,
			long duration) {
		Animation fader = new AlphaAnimation(from, to);
		fader.setInterpolator(new LinearInterpolator());
		fader.setDuration(duration);
		fader.setFillAfter(true);
		fader.setFillEnabled(true);
		return fader;
	}

	/**
	 * Create a pulse animation - 4. Pulse : Scale back and forth
	 */
	public static Animation createPulseAnimation() {
		Animation anim = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(250);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		return anim;
	}

	/**
	 * Create two animations; one that will scale up 4x, the other will fade out
	 * after a short delay.
	 */
	public static Animation createBurstAnimation() {
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation zoom = new ScaleAnimation(1f, 4f, 1f, 4f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		zoom.setDuration(4000);
		zoom.setInterpolator(new LinearInterpolator());
		zoom.setFillAfter(true);
		zoom.setFillEnabled(true);

		set.addAnimation(zoom);

		Animation fader = new AlphaAnimation(1f, 0f);
		fader.setStartOffset(500);
		fader.setDuration(3500);
		// The set shares one interpolator; the fade starts after 500 ms and ends together with the
		// 4000 ms zoom.
		fader.setFillAfter(false);

		set.addAnimation(fader);
		return set;
	}
}
