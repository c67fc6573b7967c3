/*
 * Runnable that starts a flip animation on the fragment's content layout. The animation is built
 * once and cached on the fragment: visible true uses outAnimation, false uses inAnimation. The
 * flag is also stored in fragment.animating, which ChatAnimationListener reads when an animation
 * ends.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.util.animation.FlipAnimation;

final class AnimationStarter implements Runnable {
    final ChatMainFragment fragment;
    private final boolean visible;

    public AnimationStarter(ChatMainFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Drops any pending post of this same runnable from the layout, so a queued copy cannot
        // start the animation again after this run.
        fragment.contentLayout.removeCallbacks(this);
        fragment.animating = visible;
        FlipAnimation animation = null;
        if (visible) {
            if (fragment.outAnimation == null) {
                fragment.outAnimation = fragment.createFlipAnimation(visible);
            }
            animation = fragment.outAnimation;
        } else {
            if (fragment.inAnimation == null) {
                fragment.inAnimation = fragment.createFlipAnimation(visible);
            }
            animation = fragment.inAnimation;
        }
        fragment.contentLayout.startAnimation(animation);
    }
}
