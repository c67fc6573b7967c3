/*
 * Runnable that calls requestLayout on the HorizontalListView, so a relayout can be posted for
 * later instead of being requested inline.
 */
package net.quameto.guluguluapp.ui;

class HorizontalListViewLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListViewLayoutRunnable(final HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.requestLayout();
    }
}
