/*
 * Resizes the interest dialog's container each time its adapter reports a change, using the
 * dialog's expanded height for more than nine items and the collapsed height otherwise.
 */
package net.quameto.guluguluapp.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

class InterestGridObserver extends DataSetObserver {
    final InterestEditDialog dialog;
    final View container;

    InterestGridObserver(final InterestEditDialog dialog, final View container) {
        super();
        this.dialog = dialog;
        this.container = container;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        final ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        // For example, 10 items give expandedHeight, while exactly 9 still give collapsedHeight.
        if (this.dialog.adapter.getCount() > 9) {
            layoutParams.height = this.dialog.expandedHeight;
        } else {
            layoutParams.height = this.dialog.collapsedHeight;
        }
        this.container.setLayoutParams(layoutParams);
    }
}
