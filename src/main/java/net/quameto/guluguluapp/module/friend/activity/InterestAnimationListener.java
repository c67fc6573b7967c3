/*
 * Reacts to the end of an interest selection animation by hiding the target MoveView and reporting
 * the stored position to InterestBaseActivity. setAnimationTarget must be called before the
 * animation ends; otherwise no view is hidden and position 0 is reported.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.view.animation.Animation;

import net.quameto.guluguluapp.ui.interest.MoveView;

class InterestAnimationListener implements Animation.AnimationListener{
	final InterestBaseActivity activity;
	private MoveView moveView;
	private int position;
	InterestAnimationListener(InterestBaseActivity activity){
		this.activity = activity;
	}
	public void setAnimationTarget(MoveView moveView, int position){
		this.moveView = moveView;
		this.position = position;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(moveView != null){
			moveView.setVisibility(View.GONE);
		}
		activity.onPositionSelected(position);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
