/*
 * Cleans up after a TraversingView move animation. With no overlay it drives the shared
 * moveImageView, making it visible at the start and invisible at the end. With an overlay, that
 * view has its animation cleared and is removed from moveLayout when the animation ends.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.View;
import android.view.animation.Animation;

import net.quameto.guluguluapp.R;

class TraversingViewAnimationListener implements Animation.AnimationListener {
    final TraversingView owner;

    private View overlay;

    public TraversingViewAnimationListener(TraversingView traversingView, View view) {
        owner = traversingView;
        overlay = view;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Every end also hides the CheBian view and refreshes the self-disable image from
        // owner.complete, whichever mode is in use.
        owner.setCheBianVisibility(View.GONE);
        owner.setSelfDisableViewImage(owner.complete);
        if (overlay == null) {
            owner.moveImageView.setVisibility(View.INVISIBLE);
            owner.moveImageView.clearAnimation();
        } else {
            overlay.clearAnimation();
            owner.moveLayout.removeView(overlay);
        }

        // Only the slide animation clears dragDisableView: its image becomes transparent and the
        // reference is dropped, so later ends leave it alone.
        if (animation == owner.slideAnimation && owner.dragDisableView != null) {
            owner.dragDisableView.setImageResource(R.color.transparent);
            owner.dragDisableView = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (overlay == null) {
            owner.moveImageView.setVisibility(View.VISIBLE);
        }
    }
}
