/*
 * Forwards refresh-state changes from the circle fragment to the main menu fragment; each call
 * toggles the menu, and the enabled value is never read.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.module.circle.fragment.OnRefreshStateListener;

class CircleCallback implements OnRefreshStateListener {
    @Override
    public void onEnabledChanged(boolean enabled) {
        owner.mainMenuFragment.toggleMenu();
    }

    final MainActivity owner;

    CircleCallback(MainActivity activity) {
        owner = activity;
    }

}
