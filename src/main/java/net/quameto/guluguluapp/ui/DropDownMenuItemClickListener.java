/*
 * Handles a tap on a menu item, but only while the menu is expanded: it collapses the menu, stores
 * the tapped position and view in the shared item runnable, and posts that runnable 250 ms later.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class DropDownMenuItemClickListener implements View.OnClickListener {
    final DropDownMenuView dropDownMenuView;

    DropDownMenuItemClickListener(final DropDownMenuView dropDownMenuView) {
        this.dropDownMenuView = dropDownMenuView;
    }

    @Override
    public void onClick(final View view) {
        if (this.dropDownMenuView.expanded) {
            this.dropDownMenuView.collapseIfExpanded();
            // The item view's tag must hold an Integer position; a missing or non-Integer tag
            // throws here.
            final int position = (Integer) view.getTag();
            this.dropDownMenuView.itemListener.setItem(position, view);
            this.dropDownMenuView.postDelayed(this.dropDownMenuView.itemListener, 250L);
        }
    }
}
