/*
 * Click handler that calls collapseIfExpanded on the owning DropDownMenuView, whichever view was
 * clicked.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class DropDownMenuCloseListener implements View.OnClickListener {
    final DropDownMenuView dropDownMenuView;

    DropDownMenuCloseListener(final DropDownMenuView dropDownMenuView) {
        this.dropDownMenuView = dropDownMenuView;
    }

    @Override
    public void onClick(final View view) {
        this.dropDownMenuView.collapseIfExpanded();
    }
}
