/*
 * Forwards adapter events to a DragSortGridView2: a removal notice removes the child with
 * animation, and any data change rebuilds every child.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

class GridObserver extends DragGridObserver {
    final DragSortGridView2 view;

    GridObserver(DragSortGridView2 view) {
        this.view = view;
    }

    @Override
    public void onItemRemoved(int position) {
        view.removeChildAt(position);
    }

    @Override
    public void onChanged() {
        view.refreshViews();
    }
}
