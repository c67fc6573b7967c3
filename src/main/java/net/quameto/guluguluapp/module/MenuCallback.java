/*
 * Pull-to-refresh listener that reloads the menu fragment's circles by calling loadCircles(1) on
 * each refresh.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.ui.OnRefreshListener;

class MenuCallback implements OnRefreshListener {
    final MainMenuFragment menu;

    MenuCallback(MainMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onRefresh() {
        this.menu.loadCircles(1);
    }

}
