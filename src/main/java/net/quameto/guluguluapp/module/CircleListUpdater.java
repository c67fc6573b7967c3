/*
 * Base for visitors that the menu applies to circle entries; a subclass sets updated once it finds
 * and changes its target circle.
 */
package net.quameto.guluguluapp.module;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;

abstract class CircleListUpdater {
    protected boolean updated;
    final MainMenuFragment menu;

    CircleListUpdater(MainMenuFragment menu) {
        this.menu = menu;
        this.updated = false;
    }

    public abstract void update(List<FindCircleByUserNameModel> header,
                                int index, FindCircleByUserNameModel circleId);

    public void setUpdated(boolean update) {
        this.updated = update;
    }
}
