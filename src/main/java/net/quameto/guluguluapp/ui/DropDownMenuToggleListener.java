/*
 * Click handler that flips the owning DropDownMenuView between expanded and collapsed by calling
 * setExpanded with the negation of its current expanded flag.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class DropDownMenuToggleListener implements View.OnClickListener {
    final DropDownMenuView dropDownMenuView;

    DropDownMenuToggleListener(final DropDownMenuView dropDownMenuView) {
        this.dropDownMenuView = dropDownMenuView;
    }

    @Override
    public void onClick(final View view) {
        this.dropDownMenuView.setExpanded(!this.dropDownMenuView.expanded);
    }
}
