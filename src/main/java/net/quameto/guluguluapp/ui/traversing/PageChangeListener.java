/*
 * Keeps the group window's page indicator in step with the drag grid. The value from onItemRemoved
 * sets the indicator's page count, and onPageChanged sets its current page.
 */
package net.quameto.guluguluapp.ui.traversing;

import net.quameto.guluguluapp.ui.dragsortpagegrid.PageListener;

class PageChangeListener implements PageListener {
    final TraversingGroupWindow owner;

    PageChangeListener(TraversingGroupWindow groupWindow) {
        owner = groupWindow;
    }

    @Override
    public void onItemRemoved(int currentItem) {
        owner.pointView.setPageSize(currentItem);
    }

    @Override
    public void onPageChanged(int page) {
        owner.pointView.setCurrentItem(page);
    }
}
