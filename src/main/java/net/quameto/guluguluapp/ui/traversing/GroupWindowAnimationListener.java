/*
 * Sets the backdrop colour of the window's content view according to which animation is starting,
 * checked by identity against owner.hideAnimation.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.animation.Animation;

/**
 * Dims the screen behind the group window when its show animation starts and clears the dim when
 * the hide animation starts.
 */
class GroupWindowAnimationListener implements Animation.AnimationListener {

    final TraversingGroupWindow owner;

    GroupWindowAnimationListener(TraversingGroupWindow groupWindow) {
        owner = groupWindow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == owner.hideAnimation) {
            owner.getContentView().setBackgroundColor(0x00000000);
        } else {
            // Any animation other than hideAnimation counts as showing and gets the dark backdrop.
            // The end and repeat hooks do nothing, so the colour changes when an animation starts.
            owner.getContentView().setBackgroundColor(0xAA000000);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
