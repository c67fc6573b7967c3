/*
 * Bridges adapter events to a DragSortGridView. A removal hides the dragged item, a move goes to
 * the swap listener, an insertion passes its position to scrollToPage, and any data change
 * rebuilds the views.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

class PageObserver extends DragGridObserver {
    final DragSortGridView view;

    PageObserver(DragSortGridView view) {
        this.view = view;
    }

    @Override
    public void onItemRemoved(int position) {
        view.hideDraggedItem(position);
    }

    @Override
    public void onItemMoved(int startIndex, int stopIndex) {
        if (view.swapListener != null) {
            view.swapListener.onItemMoved(startIndex, stopIndex);
        }
    }

    @Override
    public void onItemAdded(int position) {
        view.scrollToPage(position);
    }

    @Override
    public void onChanged() {
        view.refreshViews();
    }
}
