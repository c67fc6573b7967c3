package net.quameto.guluguluapp.ui.traversing;

import android.view.animation.Animation;

/**
 * Keeps the owner's hintShown flag true from the start of an animation to its end.
 */
class TraversingAnimationListener implements Animation.AnimationListener {
    final TraversingView owner;

    TraversingAnimationListener(TraversingView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.hintShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.hintShown = true;
    }
}
