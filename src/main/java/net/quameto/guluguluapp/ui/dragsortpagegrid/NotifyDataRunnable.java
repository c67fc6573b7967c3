/*
 * When run, asks the adapter of a DragSortGridView to notify its observers; does nothing while no
 * adapter is set.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

class NotifyDataRunnable implements Runnable {
    final DragSortGridView view;

    NotifyDataRunnable(DragSortGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.adapter != null) {
            view.adapter.notifyDataSetChanged();
        }
    }
}
