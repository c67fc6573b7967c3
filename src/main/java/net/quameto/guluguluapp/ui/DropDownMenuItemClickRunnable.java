/*
 * Delayed runnable that reports a chosen menu item to the DropDownMenuView's itemClickListener.
 * setItem must be called before it runs, because run reads the stored view.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class DropDownMenuItemClickRunnable implements Runnable {
    final DropDownMenuView dropDownMenuView;
    private int itemPosition;
    private View itemView;

    DropDownMenuItemClickRunnable(final DropDownMenuView dropDownMenuView) {
        this.dropDownMenuView = dropDownMenuView;
    }

    public void setItem(final int position, final View view) {
        this.itemPosition = position;
        this.itemView = view;
    }

    @Override
    public void run() {
        if (this.dropDownMenuView.itemClickListener != null) {
            // The parent AdapterView argument is null, and the item view's id is passed as the row
            // id.
            this.dropDownMenuView.itemClickListener.onItemClick(null, this.itemView, this.itemPosition,
                    this.itemView.getId());
        }
    }
}
