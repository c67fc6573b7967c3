/*
 * Runs when a flip animation ends: it shows or hides the main activity's content according to the
 * opposite of fragment.animating, then makes the root background transparent. Start and repeat are
 * ignored.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.animation.Animation;

import net.quameto.guluguluapp.module.MainActivity;

class ChatAnimationListener implements Animation.AnimationListener {
    final ChatMainFragment fragment;

    ChatAnimationListener(ChatMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        // AnimationStarter sets animating to its visible flag, so a run with visible true hides
        // the content here, and false shows it.
        activity.setContentVisible(!fragment.animating);
        activity.setRootBackground(android.R.color.transparent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
