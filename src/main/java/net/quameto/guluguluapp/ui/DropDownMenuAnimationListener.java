/*
 * Animation listener for the drop-down menu that sets the menu's item layout to GONE once the
 * animation ends, but only when built with hideOnEnd false; with true it leaves visibility alone.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;
import android.view.animation.Animation;

class DropDownMenuAnimationListener implements Animation.AnimationListener {
    final DropDownMenuView dropDownMenuView;
    /**
     * Fixed at construction and read only in onAnimationEnd.
     */
    private boolean hideOnEnd;

    public DropDownMenuAnimationListener(final DropDownMenuView dropDownMenuView, final boolean hideOnEnd) {
        this.dropDownMenuView = dropDownMenuView;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (!this.hideOnEnd) {
            this.dropDownMenuView.menusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationStart(final Animation animation) {}
}
